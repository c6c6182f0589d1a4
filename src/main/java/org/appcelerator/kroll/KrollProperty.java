package org.appcelerator.kroll;

/**
 * A property that script reads and writes by name. The converters carry values from script to
 * native (javascript) and back (native).
 */
public abstract class KrollProperty
{
	protected final String name;
	/**
	 * KrollProxy reads these flags. A property without get reads as UNDEFINED, and a write to one
	 * without set is dropped.
	 */
	protected final boolean supportsGet;
	protected final boolean supportsSet;
	/**
	 * A reflection property calls both converters without a null check, so both must be set before
	 * it is used.
	 */
	protected KrollConverter javascriptConverter;
	protected KrollConverter nativeConverter;

	public KrollProperty(String name, boolean supportsGet, boolean supportsSet)
	{
		this.name = name;
		this.supportsGet = supportsGet;
		this.supportsSet = supportsSet;
	}

	public void setJavascriptConverter(KrollConverter javascriptConverter)
	{
		this.javascriptConverter = javascriptConverter;
	}

	public void setNativeConverter(KrollConverter nativeConverter)
	{
		this.nativeConverter = nativeConverter;
	}

	public abstract Object get(KrollInvocation invocation);

	public abstract void set(KrollInvocation invocation, Object value);
}
