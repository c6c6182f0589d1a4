/*
 * Exposes the contacts module to JavaScript through a map of named bindings. The constructor
 * stores the four sort and kind constants by value and puts the four method names in with null
 * placeholders. getBinding returns any non-null entry straight from the map. Otherwise it builds a
 * KrollMethod for a matching method name, caches it in the map and returns it, and it hands any
 * other name to the superclass. Each method wrapper converts its JavaScript arguments with the
 * shared KrollConverter, records them on the invocation, calls the ContactsModule held by the
 * invocation's proxy, and converts any result back for JavaScript.
 */
package ti.modules.titanium.contacts;

import org.appcelerator.kroll.KrollArgument;
import org.appcelerator.kroll.KrollConverter;
import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollInvocation;
import org.appcelerator.kroll.KrollMethod;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleBindingGen;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.util.KrollBindingUtils;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.kroll.KrollBridge;

public class ContactsModuleBindingGen extends KrollModuleBindingGen
{
	private static final String TAG = "ContactsModuleBindingGen";

	private static final String CONST_CONTACTS_KIND_PERSON = "CONTACTS_KIND_PERSON";
	private static final String CONST_CONTACTS_SORT_FIRST_NAME = "CONTACTS_SORT_FIRST_NAME";
	private static final String CONST_CONTACTS_SORT_LAST_NAME = "CONTACTS_SORT_LAST_NAME";
	private static final String CONST_CONTACTS_KIND_ORGANIZATION = "CONTACTS_KIND_ORGANIZATION";

	private static final String METHOD_getAllPeople = "getAllPeople";
	private static final String METHOD_getPersonByID = "getPersonByID";
	private static final String METHOD_showContacts = "showContacts";
	private static final String METHOD_getPeopleWithName = "getPeopleWithName";

	private static final String SHORT_API_NAME = "Contacts";
	private static final String FULL_API_NAME = "Contacts";
	private static final String ID = "ti.modules.titanium.contacts.ContactsModule";

	public ContactsModuleBindingGen()
	{
		super();

		// Constants go into the map with their real values, so every later lookup of them is
		// answered by the non-null check in getBinding without building anything.
		bindings.put(CONST_CONTACTS_KIND_PERSON, ContactsModule.CONTACTS_KIND_PERSON);
		bindings.put(CONST_CONTACTS_SORT_FIRST_NAME, ContactsModule.CONTACTS_SORT_FIRST_NAME);
		bindings.put(CONST_CONTACTS_SORT_LAST_NAME, ContactsModule.CONTACTS_SORT_LAST_NAME);
		bindings.put(CONST_CONTACTS_KIND_ORGANIZATION, ContactsModule.CONTACTS_KIND_ORGANIZATION);

		// Methods start as null entries; the null makes getBinding fall through to its name
		// checks, which build the wrapper on first lookup and overwrite the entry.
		bindings.put(METHOD_getAllPeople, null);
		bindings.put(METHOD_getPersonByID, null);
		bindings.put(METHOD_showContacts, null);
		bindings.put(METHOD_getPeopleWithName, null);
	}

	/**
	 * No binding here depends on the bridge or the proxy, so nothing is added per context.
	 */
	public void bindContextSpecific(KrollBridge krollBridge, KrollProxy krollProxy)
	{
	}

	@Override
	public Object getBinding(String name)
	{
		// A non-null entry is a constant or a wrapper built earlier; a null value or a missing key
		// falls through to the name checks below.
		Object bound = bindings.get(name);
		if (bound != null) {
			return bound;
		}

		if (name.equals(METHOD_getAllPeople)) {
			KrollMethod __getAllPeople_method = new KrollMethod(METHOD_getAllPeople) {
				@Override public Object invoke(KrollInvocation __invocation, Object[] __args)
					throws Exception
				{
					KrollArgument __options_argument = new KrollArgument("options");
					__options_argument.setOptional(true);
					KrollDict options;
					// Only the first argument is read and any extra ones are ignored; a value the
					// converter cannot turn into a KrollDict fails the cast and is reported as an
					// IllegalArgumentException naming the argument and the method.
					if (__args.length >= 1) {
						Object __getAllPeople_tmp = KrollConverter.getInstance().convertJavascript(__invocation, __args[0], KrollDict.class);
						try {
							options = (KrollDict) __getAllPeople_tmp;
						} catch (ClassCastException ex) {
							throw new IllegalArgumentException("Expected " + KrollDict.class.getName() + " type for " + "argument " + "\"" + "options" + "\"" + " in " + "\""
							        + METHOD_getAllPeople + "\"" + ", but got " + __getAllPeople_tmp);
						}
					} else {
						// With no arguments the record is flagged as defaulted and options comes
						// from the converter's default for KrollDict, so getAllPeople receives
						// that value rather than a missing argument.
						__options_argument.setValueDefault(true);
						options = ((KrollDict) KrollConverter.getInstance().getDefaultValue(KrollDict.class));
					}
					// The argument is attached to the invocation before the module call, so it is
					// already recorded even if that call throws.
					__options_argument.setValue(options);
					__invocation.addArgument(__options_argument);

					// The invocation's proxy must be a ContactsModule; the returned array is
					// converted to a JavaScript value before it is returned.
					Object[] __retVal = ((ContactsModule) __invocation.getProxy()).getAllPeople(options);
					return KrollConverter.getInstance().convertNative(__invocation, __retVal);
				}
			};
			// Caching replaces the null placeholder, so later lookups return this same wrapper
			// from the check at the top.
			bindings.put(METHOD_getAllPeople, __getAllPeople_method);
			return __getAllPeople_method;
		}

		if (name.equals(METHOD_getPersonByID)) {
			KrollMethod __getPersonByID_method = new KrollMethod(METHOD_getPersonByID) {
				@Override public Object invoke(KrollInvocation __invocation, Object[] __args)
					throws Exception
				{
					// id is required: with zero arguments assertRequiredArgs rejects the call
					// before __args[0] is read.
					KrollBindingUtils.assertRequiredArgs(__args, 1, METHOD_getPersonByID);
					KrollArgument __id_argument = new KrollArgument("id");
					__id_argument.setOptional(false);
					Object __getPersonByID_tmp = KrollConverter.getInstance().convertJavascript(__invocation, __args[0], Long.class);
					long id;
					try {
						// The converted Long is unboxed into a primitive long, so a null
						// conversion result would raise a NullPointerException here rather than
						// the IllegalArgumentException below.
						id = (Long) __getPersonByID_tmp;
					} catch (ClassCastException ex) {
						throw new IllegalArgumentException("Expected " + "Long" + " type for " + "argument " + "\"" + "id" + "\"" + " in " + "\""
						        + METHOD_getPersonByID + "\"" + ", but got " + __getPersonByID_tmp);
					}
					__id_argument.setValue(id);
					__invocation.addArgument(__id_argument);

					PersonProxy __retVal = ((ContactsModule) __invocation.getProxy()).getPersonByID(id);
					return KrollConverter.getInstance().convertNative(__invocation, __retVal);
				}
			};
			bindings.put(METHOD_getPersonByID, __getPersonByID_method);
			return __getPersonByID_method;
		}

		if (name.equals(METHOD_showContacts)) {
			KrollMethod __showContacts_method = new KrollMethod(METHOD_showContacts) {
				@Override public Object invoke(KrollInvocation __invocation, Object[] __args)
					throws Exception
				{
					// Same optional options handling as getAllPeople, including the converter
					// default when no argument is passed.
					KrollArgument __options_argument = new KrollArgument("options");
					__options_argument.setOptional(true);
					KrollDict options;
					if (__args.length >= 1) {
						Object __showContacts_tmp = KrollConverter.getInstance().convertJavascript(__invocation, __args[0], KrollDict.class);
						try {
							options = (KrollDict) __showContacts_tmp;
						} catch (ClassCastException ex) {
							throw new IllegalArgumentException("Expected " + KrollDict.class.getName() + " type for " + "argument " + "\"" + "options" + "\"" + " in " + "\"" + METHOD_showContacts
							        + "\"" + ", but got " + __showContacts_tmp);
						}
					} else {
						__options_argument.setValueDefault(true);
						options = ((KrollDict) KrollConverter.getInstance().getDefaultValue(KrollDict.class));
					}
					__options_argument.setValue(options);
					__invocation.addArgument(__options_argument);

					((ContactsModule) __invocation.getProxy()).showContacts(__invocation, options);
					// showContacts receives the invocation itself as well as options and yields no
					// result, so JavaScript gets undefined.
					return KrollProxy.UNDEFINED;
				}
			};
			bindings.put(METHOD_showContacts, __showContacts_method);
			return __showContacts_method;
		}

		if (name.equals(METHOD_getPeopleWithName)) {
			KrollMethod __getPeopleWithName_method = new KrollMethod(METHOD_getPeopleWithName) {
				@Override public Object invoke(KrollInvocation __invocation, Object[] __args)
					throws Exception
				{
					// name is required and converted to String; a conversion result that is not a
					// String is reported as an IllegalArgumentException.
					KrollBindingUtils.assertRequiredArgs(__args, 1, METHOD_getPeopleWithName);
					KrollArgument __name_argument = new KrollArgument("name");
					__name_argument.setOptional(false);
					Object __getPeopleWithName_tmp = KrollConverter.getInstance().convertJavascript(__invocation, __args[0], String.class);
					String name;
					try {
						name = (String) __getPeopleWithName_tmp;
					} catch (ClassCastException ex) {
						throw new IllegalArgumentException("Expected " + String.class.getName() + " type for " + "argument " + "\"" + "name" + "\"" + " in " + "\""
						        + METHOD_getPeopleWithName + "\"" + ", but got " + __getPeopleWithName_tmp);
					}
					__name_argument.setValue(name);
					__invocation.addArgument(__name_argument);

					Object[] __retVal = ((ContactsModule) __invocation.getProxy()).getPeopleWithName(name);
					return KrollConverter.getInstance().convertNative(__invocation, __retVal);
				}
			};
			bindings.put(METHOD_getPeopleWithName, __getPeopleWithName_method);
			return __getPeopleWithName_method;
		}

		// Any name that no check above matches is resolved by the superclass.
		return super.getBinding(name);
	}

	public String getAPIName()
	{
		return FULL_API_NAME;
	}

	public String getShortAPIName()
	{
		return SHORT_API_NAME;
	}

	public String getId()
	{
		return ID;
	}

	/**
	 * Creates the module for the given context; isModule below returns true to match.
	 */
	public KrollModule newInstance(TiContext tiContext)
	{
		return new ContactsModule(tiContext);
	}

	public Class<? extends KrollProxy> getProxyClass()
	{
		return ContactsModule.class;
	}

	public boolean isModule()
	{
		return true;
	}

}
