package org.appcelerator.kroll;

/**
 * A property whose reads and writes run native code: the binding implements dynamicGet and
 * dynamicSet. The last flag of the generated constructor is taken as it is; nothing reads it.
 */
public abstract class KrollDynamicProperty extends KrollProperty
{
	public KrollDynamicProperty(String name, boolean supportsGet, boolean supportsSet, boolean retain)
	{
		super(name, supportsGet, supportsSet);
	}

	public abstract Object dynamicGet(KrollInvocation invocation);

	public abstract void dynamicSet(KrollInvocation invocation, Object value);

	/**
	 * Forwards without checks. KrollProxy tests supportsGet and supportsSet before it gets here.
	 */
	@Override
	public Object get(KrollInvocation invocation)
	{
		return dynamicGet(invocation);
	}

	@Override
	public void set(KrollInvocation invocation, Object value)
	{
		dynamicSet(invocation, value);
	}
}
