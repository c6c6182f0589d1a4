/*
 * Checks that a script call got enough arguments; otherwise it throws, naming the method.
 */
package org.appcelerator.kroll.util;

public class KrollBindingUtils
{
	public static void assertRequiredArgs(Object[] args, int required, String methodName)
	{
		if (args.length < required) {
			throw new IllegalArgumentException(methodName + ": expected " + required + " argument(s), got " + args.length);
		}
	}
}
