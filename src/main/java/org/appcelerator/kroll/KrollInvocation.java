package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.titanium.TiContext;

/** One script call on a proxy: the proxy called and the arguments the binding converted. */
public class KrollInvocation
{
	/**
	 * KrollProxy makes a new invocation for every get, set and call, so arguments only ever hold
	 * one call's.
	 */
	private final KrollProxy proxy;
	private final List<KrollArgument> arguments = new ArrayList<>();

	public KrollInvocation(KrollProxy proxy)
	{
		this.proxy = proxy;
	}

	public KrollProxy getProxy()
	{
		return proxy;
	}

	public TiContext getTiContext()
	{
		return proxy.getTiContext();
	}

	public void addArgument(KrollArgument argument)
	{
		arguments.add(argument);
	}
}
