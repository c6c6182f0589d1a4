package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a proxy class's generated binding: what script can reach on that class, by name. An
 * entry is a constant, a KrollProperty or a KrollMethod.
 */
public class KrollProxyBindingGen
{
	/**
	 * Subclasses fill this map. A name with no entry gives null.
	 */
	protected final Map<String, Object> bindings = new HashMap<>();

	public Object getBinding(String name)
	{
		return bindings.get(name);
	}
}
