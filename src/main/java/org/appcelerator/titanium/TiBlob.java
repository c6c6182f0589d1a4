package org.appcelerator.titanium;

/** Binary data handed between script and native code. */
public class TiBlob
{
	private final byte[] bytes;

	public TiBlob(byte[] bytes)
	{
		// Keeps the given array rather than a copy, so later changes to it show through getBytes.
		this.bytes = bytes;
	}

	public byte[] getBytes()
	{
		return bytes;
	}
}
