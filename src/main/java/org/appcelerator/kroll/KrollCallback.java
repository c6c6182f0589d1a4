package org.appcelerator.kroll;

/** A script function handed to native code; the host implements it. */
public interface KrollCallback
{
	/**
	 * args are what native code hands the script function, for example one event KrollDict.
	 */
	void call(Object... args);
}
