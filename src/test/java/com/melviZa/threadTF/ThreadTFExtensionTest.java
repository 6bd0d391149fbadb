/*
 * Drives the extension as the runtime would and checks the status events it sends back. Each call
 * of getThreadTF with a text and a number should yield one CHANGE event. Its level is "num=" plus
 * that number, then "&json=" plus four groups of [start],[end] offsets with the end exclusive. The
 * groups hold keywords, numbers, strings and comments, in that order.
 */
package com.melviZa.threadTF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Goes in as the AIR runtime does: the extension, its context and the "getThreadTF" function,
 * then reads the status events that the context sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadTFExtensionTest 
{
	private FREContext context;
	private FREFunction getThreadTF;
	
	@Before
	public void createContext()
	{
		// The context type is ignored, so an empty one will do.
		context = new ThreadTFExtension().createContext("");
		getThreadTF = context.getFunctions().get("getThreadTF");
	}
	
	private void scan(String text, int num)
	{
		getThreadTF.call(context, new FREObject[]{FREObject.newObject(text), FREObject.newObject(num)});
	}
	
	/**
	 * The level of the next "CHANGE" event, or null when none comes within the timeout.
	 */
	private String nextLevel(long timeoutMillis) throws InterruptedException
	{
		String[] event = context.takeStatusEvent(timeoutMillis);
		if(event == null) return null;
		assertEquals("CHANGE", event[0]);
		return event[1];
	}
	
	@Test
	public void scanSendsKeywordAndNumberRanges() throws Exception
	{
		scan("select 1", 1);
		// "select" spans 0 to 6 and "1" spans 7 to 8, with no strings or comments.
		assertEquals("num=1&json=[[[[0],[6]]],[[[7],[8]]],[],[]]", nextLevel(5000));
	}
	
	/**
	 * The older text takes far longer to scan than the newer call takes to arrive, and far less
	 * than the wait for a further event.
	 */
	@Test
	public void newerCallOvertakesOlderOne() throws Exception
	{
		StringBuilder longText = new StringBuilder();
		// 45000 characters, whose scan must still be running when the second call arrives.
		for(int i=0; i<5000; i++) longText.append("select 1 ");
		scan(longText.toString(), 1);
		scan("select 1", 2);
		assertEquals("num=2&json=[[[[0],[6]]],[[[7],[8]]],[],[]]", nextLevel(5000));
		// The older call's result is never sent, not even late.
		assertNull(nextLevel(5000));
	}
	
	@Test
	public void unreadableArgumentsSendNothing() throws Exception
	{
		// Three bad calls: a missing number, a string where the number is due, and a number where
		// the text is due.
		getThreadTF.call(context, new FREObject[]{FREObject.newObject("select 1")});
		getThreadTF.call(context, new FREObject[]{FREObject.newObject("select 1"), FREObject.newObject("1")});
		getThreadTF.call(context, new FREObject[]{FREObject.newObject(1), FREObject.newObject(1)});
		assertNull(nextLevel(2000));
	}
	
	/**
	 * Strings and comments are found independently of each other, and a block comment may span
	 * lines and hold asterisks.
	 */
	@Test
	public void quotedStringsAndComments() throws Exception
	{
		scan("'it''s' \"a\" // x 'q'\n/* a*b\nc */", 1);
		assertEquals("num=1&json=[[],[],[[[0],[4]],[[4],[7]],[[8],[11]],[[17],[20]]],[[[12],[20]],[[21],[32]]]]", nextLevel(5000));
	}
	
	/**
	 * "end" and "end-exec" stand in different groups, "END" and "END-EXEC" in one, where the first
	 * word wins; hits come group by group, case-sensitively, and "ZONE" is in the last, short group.
	 */
	@Test
	public void keywordGroupsOverlapAndMatchCase() throws Exception
	{
		scan("end-exec Select SELECT END-EXEC ZONE", 1);
		// "Select" gives nothing because case counts, and "END-EXEC" yields END at 23 to 26 and
		// EXEC at 27 to 31 rather than one range.
		assertEquals("num=1&json=[[[[0],[3]],[[0],[8]],[[23],[26]],[[27],[31]],[[16],[22]],[[32],[36]]],[],[],[]]", nextLevel(5000));
	}
}
