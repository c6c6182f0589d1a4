package org.appcelerator.kroll;

import org.appcelerator.titanium.TiContext;

/** A proxy that script reaches as a module. */
public class KrollModule extends KrollProxy
{
	/**
	 * Its binding is found by class name, like any proxy's.
	 */
	public KrollModule(TiContext tiContext)
	{
		super(tiContext);
	}
}
