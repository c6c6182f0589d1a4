package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

/** A script object on the native side: its properties by name. */
public class KrollDict extends HashMap<String, Object>
{
	public KrollDict()
	{
	}

	/**
	 * Copies the entries, so later changes to map do not show here.
	 */
	public KrollDict(Map<String, Object> map)
	{
		super(map);
	}
}
