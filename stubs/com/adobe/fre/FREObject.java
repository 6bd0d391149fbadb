// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: only the
// members that this project and its host example call. The runtime supplies the real class.
package com.adobe.fre;

/**
 * An ActionScript value handed to or from a native function. Reading it as the other type fails,
 * here with a ClassCastException.
 */
public class FREObject
{
	private final Object value;

	private FREObject(Object value)
	{
		this.value = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(value);
	}

	/**
	 * Unlike AIR's getAsInt, this declares none of the checked exceptions, such as
	 * FRETypeMismatchException.
	 */
	public int getAsInt()
	{
		return (Integer) value;
	}

	public String getAsString()
	{
		return (String) value;
	}
}
