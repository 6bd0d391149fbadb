/*
 * Registers one native function, getThreadTF, in a fresh map holding a new GetThreadTF on every
 * getFunctions call; dispose releases nothing.
 */
package com.melviZa.threadTF;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension context that the ActionScript side calls into. GetThreadTF sends its results
 * through it as status events.
 */
public class ThreadTFExtensionContext extends FREContext 
{
	/**
	 * Maps the name the ActionScript side calls to the native function.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		// The key must match exactly the name that callers look up in the map.
		functionMap.put("getThreadTF", new GetThreadTF());
		return functionMap;
	}
	
	@Override
	public void dispose() 
	{
	}
}
