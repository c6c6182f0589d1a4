package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.titanium.TiContext;

/**
 * A native object that script reaches. Its properties hold what native code stores for script.
 * get, set and call are what script does to it: each goes through the binding of the proxy's
 * class, the class named like it with "BindingGen" after, made once a class.
 */
public class KrollProxy
{
	/**
	 * A distinct marker for a write-only property, so it is not confused with a readable property
	 * whose value is null.
	 */
	public static final Object UNDEFINED = new Object() {
		@Override public String toString()
		{
			return "undefined";
		}
	};

	/**
	 * One binding per proxy class, shared by all its instances.
	 */
	private static final Map<Class<?>, KrollProxyBindingGen> BINDINGS = new HashMap<>();

	private final TiContext tiContext;
	/**
	 * Raw native values. Reads through a KrollReflectionProperty convert them; getProperty does
	 * not.
	 */
	private final KrollDict properties = new KrollDict();

	public KrollProxy(TiContext tiContext)
	{
		this.tiContext = tiContext;
	}

	public TiContext getTiContext()
	{
		return tiContext;
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	/** Script reads name: a property's value, a constant as it is, or a method. */
	public Object get(String name)
	{
		// An unknown name gives null.
		Object bound = getBinding().getBinding(name);
		if (bound instanceof KrollProperty) {
			KrollProperty property = (KrollProperty) bound;
			return property.supportsGet ? property.get(new KrollInvocation(this)) : UNDEFINED;
		}
		return bound;
	}

	/** Script writes name; only a writable property takes the value. */
	public void set(String name, Object value)
	{
		Object bound = getBinding().getBinding(name);
		// Writes to constants, unknown names and read-only properties are dropped silently.
		if (bound instanceof KrollProperty && ((KrollProperty) bound).supportsSet) {
			((KrollProperty) bound).set(new KrollInvocation(this), value);
		}
	}

	/** Script calls the method name with args. */
	public Object call(String name, Object... args) throws Exception
	{
		// An unknown name fails with NullPointerException; a name bound to a constant or property
		// fails with ClassCastException.
		return ((KrollMethod) getBinding().getBinding(name)).invoke(new KrollInvocation(this), args);
	}

	private KrollProxyBindingGen getBinding()
	{
		KrollProxyBindingGen binding = BINDINGS.get(getClass());
		if (binding == null) {
			try {
				// PersonProxy, for example, loads
				// ti.modules.titanium.contacts.PersonProxyBindingGen. That class needs a
				// no-argument constructor.
				binding = (KrollProxyBindingGen) Class.forName(getClass().getName() + "BindingGen").getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("No binding for " + getClass().getName(), e);
			}
			// A binding is cached only once it is made, so a class without one throws again on
			// every access.
			BINDINGS.put(getClass(), binding);
		}
		return binding;
	}
}
