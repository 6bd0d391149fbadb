/*
 * Runs the extension once on a file named by the sql property and prints every status event it
 * sends. The file is read as UTF-8. The num property becomes an int object when it parses and a
 * string object otherwise. The extension is initialized, asked for a context and called before
 * anything is printed.
 */
package com.melviZa.threadTF;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Host example, doing the AIR runtime's and the ActionScript side's part under Robolectric:
 * mvn -q test -Dtest=ThreadTFHost -Dsql=query.sql -Dnum=1
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadTFHost 
{
	@Test
	public void run() throws Exception
	{
		String text = new String(Files.readAllBytes(Paths.get(System.getProperty("sql"))), StandardCharsets.UTF_8);
		// An ActionScript caller may hand over a string where an int is due.
		String num = System.getProperty("num", "1");
		FREObject numObject;
		try{
			numObject = FREObject.newObject(Integer.parseInt(num));
		}catch(NumberFormatException e){
			numObject = FREObject.newObject(num);
		}
		
		FREExtension extension = new ThreadTFExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.getFunctions().get("getThreadTF").call(context, new FREObject[]{FREObject.newObject(text), numObject});
		
		String[] event = context.takeStatusEvent(5000);
		if(event == null) System.out.println("no event");
		// Later waits are shorter than the first, so the loop ends once 2000 ms pass without a
		// further event.
		for(; event != null; event = context.takeStatusEvent(2000))
		{
			System.out.println(event[0] + " " + event[1]);
		}
		context.dispose();
		extension.dispose();
	}
}
