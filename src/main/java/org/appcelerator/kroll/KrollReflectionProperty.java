package org.appcelerator.kroll;

/** A property that reads and writes the proxy's own property of the native name. */
public class KrollReflectionProperty extends KrollProperty
{
	private final String nativeName;

	public KrollReflectionProperty(String name, boolean supportsGet, boolean supportsSet, String nativeName)
	{
		super(name, supportsGet, supportsSet);
		this.nativeName = nativeName;
	}

	@Override
	public Object get(KrollInvocation invocation)
	{
		// A stored Long id of 2 reads as 2.0.
		return nativeConverter.convertNative(invocation, invocation.getProxy().getProperty(nativeName));
	}

	@Override
	public void set(KrollInvocation invocation, Object value)
	{
		// The target is Object.class, so numbers are stored unchanged. A plain Map is stored as a
		// KrollDict.
		invocation.getProxy().setProperty(nativeName, javascriptConverter.convertJavascript(invocation, value, Object.class));
	}
}
