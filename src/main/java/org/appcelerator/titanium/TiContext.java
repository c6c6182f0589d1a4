package org.appcelerator.titanium;

/** What native code runs in: the app's activity. */
public class TiContext
{
	/**
	 * Native code reaches the content resolver and activity launches through this.
	 */
	private final TiActivity activity;

	public TiContext(TiActivity activity)
	{
		this.activity = activity;
	}

	public TiActivity getActivity()
	{
		return activity;
	}
}
