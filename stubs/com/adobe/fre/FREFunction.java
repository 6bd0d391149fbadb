// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: only the
// members that this project and its host example call. The runtime supplies the real class.
package com.adobe.fre;

/**
 * A native function that the ActionScript side calls through its extension context.
 */
public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
