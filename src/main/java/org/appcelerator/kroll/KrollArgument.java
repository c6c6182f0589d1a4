package org.appcelerator.kroll;

/**
 * One argument of a script call, as a binding converted it: its name, its value, and whether it
 * was optional and left out.
 */
public class KrollArgument
{
	private final String name;
	/**
	 * A binding sets optional and valueDefault; this class only stores them.
	 */
	private boolean optional;
	private boolean valueDefault;
	private Object value;

	public KrollArgument(String name)
	{
		this.name = name;
	}

	public void setOptional(boolean optional)
	{
		this.optional = optional;
	}

	public void setValueDefault(boolean valueDefault)
	{
		this.valueDefault = valueDefault;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
