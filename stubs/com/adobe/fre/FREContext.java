// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: only the
// members that this project and its host example call. The runtime supplies the real class.
package com.adobe.fre;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An extension context. Status events are queued in the order sent, from any thread, and the host
 * takes them as the runtime hands them to the ActionScript side.
 */
public abstract class FREContext
{
	private final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public void dispatchStatusEventAsync(String code, String level)
	{
		// The stub only queues the event for takeStatusEvent, unlike AIR, which delivers it to
		// ActionScript.
		statusEvents.add(new String[]{code, level});
	}

	/**
	 * The host's side: the next status event as {code, level}, or null when none came in time.
	 */
	public String[] takeStatusEvent(long timeoutMillis) throws InterruptedException
	{
		return statusEvents.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}
}
