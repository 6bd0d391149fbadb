/*
 * Gives the AIR runtime a new ThreadTFExtensionContext on every createContext call, whatever the
 * context type; initialize and dispose do nothing.
 */
package com.melviZa.threadTF;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The initializer that the AIR runtime loads; it hands out the extension context.
 */
public class ThreadTFExtension implements FREExtension 
{
	@Override
	public FREContext createContext(String contextType) 
	{
		return new ThreadTFExtensionContext();
	}
	
	@Override
	public void initialize() 
	{
	}
	
	@Override
	public void dispose() 
	{
	}
}
