package org.appcelerator.kroll;

import java.util.Map;

/**
 * Converts values between script and native code. To native, a number becomes a Long when a Long
 * is asked for and a Map becomes a KrollDict; anything else is returned unchanged, so a value of
 * the wrong type fails at the binding's cast. To script, whole numbers become Double.
 */
public class KrollConverter
{
	private static final KrollConverter INSTANCE = new KrollConverter();

	public static KrollConverter getInstance()
	{
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public Object convertJavascript(KrollInvocation invocation, Object value, Class<?> target)
	{
		// Script numbers arrive as Double. Asked for a Long, 2.0 becomes 2L and 2.7 is truncated
		// to 2.
		if (target == Long.class && value instanceof Number) {
			return ((Number) value).longValue();
		}
		// A KrollDict passes through as the same object. Any other Map is copied into a new
		// KrollDict.
		if (value instanceof Map && !(value instanceof KrollDict)) {
			return new KrollDict((Map<String, Object>) value);
		}
		return value;
	}

	public Object convertNative(KrollInvocation invocation, Object value)
	{
		// Whole numbers become Double: 1700000000000L becomes 1.7e12. Values already Double, and
		// non-numbers, pass unchanged.
		if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return ((Number) value).doubleValue();
		}
		return value;
	}

	public Object getDefaultValue(Class<?> type)
	{
		// A left-out KrollDict becomes an empty dict; any other type defaults to null.
		return type == KrollDict.class ? new KrollDict() : null;
	}
}
