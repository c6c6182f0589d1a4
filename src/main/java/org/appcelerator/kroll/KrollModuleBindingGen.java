package org.appcelerator.kroll;

/** Base of a module's generated binding. */
public class KrollModuleBindingGen extends KrollProxyBindingGen
{
}
