// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: only the
// members that this project and its host example call. The runtime supplies the real class.
package com.adobe.fre;

/**
 * The extension's initializer, which the runtime loads, asks for a context and disposes last.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
