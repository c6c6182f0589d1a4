package org.appcelerator.kroll;

/** A native method that script calls by name; bindings implement invoke. */
public abstract class KrollMethod
{
	protected final String name;

	public KrollMethod(String name)
	{
		this.name = name;
	}

	/**
	 * KrollProxy.call hands args over exactly as script passed them.
	 */
	public abstract Object invoke(KrollInvocation invocation, Object[] args) throws Exception;
}
