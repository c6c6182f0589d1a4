package org.appcelerator.titanium.kroll;

/** The script engine's bridge. No engine is part of this module: bindings only name it. */
public class KrollBridge
{
}
