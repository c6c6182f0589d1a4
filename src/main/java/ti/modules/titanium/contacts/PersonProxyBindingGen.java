/*
 * Exposes a Person proxy's fields and image to JavaScript through a map of named bindings. The
 * constructor puts in twenty-two field names, one dynamic image property and two image methods,
 * all with null placeholders. getBinding builds the matching binding on first lookup and stores
 * it, so later lookups return it directly; unknown names go to the superclass. Fields become
 * KrollReflectionProperty objects named after the field. The image property and the setImage and
 * getImage methods all delegate to PersonProxy's getImage and setImage, converting between
 * JavaScript values and TiBlob with the shared KrollConverter.
 */
package ti.modules.titanium.contacts;

import org.appcelerator.kroll.KrollArgument;
import org.appcelerator.kroll.KrollConverter;
import org.appcelerator.kroll.KrollDynamicProperty;
import org.appcelerator.kroll.KrollInvocation;
import org.appcelerator.kroll.KrollMethod;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyBindingGen;
import org.appcelerator.kroll.KrollReflectionProperty;
import org.appcelerator.kroll.util.KrollBindingUtils;
import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.kroll.KrollBridge;

public class PersonProxyBindingGen extends KrollProxyBindingGen
{
	private static final String TAG = "PersonProxyBindingGen";

	/**
	 * Each constant is the JavaScript name, and the same text is repeated as a literal for the
	 * fourth KrollReflectionProperty argument in its block below; renaming the constant alone
	 * leaves that literal unchanged.
	 */
	private static final String PROP_middleName = "middleName";
	private static final String PROP_lastName = "lastName";
	private static final String PROP_birthday = "birthday";
	private static final String PROP_phone = "phone";
	private static final String PROP_nickname = "nickname";
	private static final String PROP_department = "department";
	private static final String PROP_suffix = "suffix";
	private static final String PROP_lastPhonetic = "lastPhonetic";
	private static final String PROP_kind = "kind";
	private static final String PROP_modified = "modified";
	private static final String PROP_id = "id";
	private static final String PROP_firstPhonetic = "firstPhonetic";
	private static final String PROP_organization = "organization";
	private static final String PROP_created = "created";
	private static final String PROP_email = "email";
	private static final String PROP_address = "address";
	private static final String PROP_middlePhonetic = "middlePhonetic";
	private static final String PROP_prefix = "prefix";
	private static final String PROP_fullName = "fullName";
	private static final String PROP_firstName = "firstName";
	private static final String PROP_note = "note";
	private static final String PROP_jobTitle = "jobTitle";
	/**
	 * image is bound as a dynamic property rather than by reflection, so reading or assigning it
	 * runs code that calls getImage or setImage on the proxy.
	 */
	private static final String DYNPROP_image = "image";

	/**
	 * The same accessors are also exposed as callable methods, so the image can be read or set
	 * either as a property or by a call.
	 */
	private static final String METHOD_setImage = "setImage";
	private static final String METHOD_getImage = "getImage";

	private static final String SHORT_API_NAME = "Person";
	private static final String FULL_API_NAME = "Person";
	private static final String ID = "ti.modules.titanium.contacts.PersonProxy";

	public PersonProxyBindingGen()
	{
		super();

		// Every entry starts null, so getBinding builds each binding lazily on first lookup; a key
		// missing from the map behaves the same way, since get returns null for both.
		bindings.put(PROP_middleName, null);
		bindings.put(PROP_lastName, null);
		bindings.put(PROP_birthday, null);
		bindings.put(PROP_phone, null);
		bindings.put(PROP_nickname, null);
		bindings.put(PROP_department, null);
		bindings.put(PROP_suffix, null);
		bindings.put(PROP_lastPhonetic, null);
		bindings.put(PROP_kind, null);
		bindings.put(PROP_modified, null);
		bindings.put(PROP_id, null);
		bindings.put(PROP_firstPhonetic, null);
		bindings.put(PROP_organization, null);
		bindings.put(PROP_created, null);
		bindings.put(PROP_email, null);
		bindings.put(PROP_address, null);
		bindings.put(PROP_middlePhonetic, null);
		bindings.put(PROP_prefix, null);
		bindings.put(PROP_fullName, null);
		bindings.put(PROP_firstName, null);
		bindings.put(PROP_note, null);
		bindings.put(PROP_jobTitle, null);
		bindings.put(DYNPROP_image, null);

		bindings.put(METHOD_setImage, null);
		bindings.put(METHOD_getImage, null);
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
		// Returns a binding already built and cached; null means not yet built and falls through
		// to the name checks.
		Object bound = bindings.get(name);
		if (bound != null) {
			return bound;
		}

		if (name.equals(PROP_middleName)) {
			// Every field uses this same pattern: two true flags, the field name as the fourth
			// argument, and the shared KrollConverter set as both the JavaScript and the native
			// converter.
			KrollReflectionProperty middleName_property = new KrollReflectionProperty(PROP_middleName, true, true, "middleName");

			middleName_property.setJavascriptConverter(KrollConverter.getInstance());
			middleName_property.setNativeConverter(KrollConverter.getInstance());

			// Storing the property replaces the null placeholder, so the next lookup returns this
			// instance from the check at the top of getBinding.
			bindings.put(PROP_middleName, middleName_property);
			return middleName_property;
		}

		// The field blocks differ only in the name, and names are distinct, so their order changes
		// only how many string comparisons a first lookup makes, not which binding it gets.
		if (name.equals(PROP_lastName)) {
			KrollReflectionProperty lastName_property = new KrollReflectionProperty(PROP_lastName, true, true, "lastName");

			lastName_property.setJavascriptConverter(KrollConverter.getInstance());
			lastName_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_lastName, lastName_property);
			return lastName_property;
		}

		if (name.equals(PROP_birthday)) {
			KrollReflectionProperty birthday_property = new KrollReflectionProperty(PROP_birthday, true, true, "birthday");

			birthday_property.setJavascriptConverter(KrollConverter.getInstance());
			birthday_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_birthday, birthday_property);
			return birthday_property;
		}

		if (name.equals(PROP_phone)) {
			KrollReflectionProperty phone_property = new KrollReflectionProperty(PROP_phone, true, true, "phone");

			phone_property.setJavascriptConverter(KrollConverter.getInstance());
			phone_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_phone, phone_property);
			return phone_property;
		}

		if (name.equals(PROP_nickname)) {
			KrollReflectionProperty nickname_property = new KrollReflectionProperty(PROP_nickname, true, true, "nickname");

			nickname_property.setJavascriptConverter(KrollConverter.getInstance());
			nickname_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_nickname, nickname_property);
			return nickname_property;
		}

		if (name.equals(PROP_department)) {
			KrollReflectionProperty department_property = new KrollReflectionProperty(PROP_department, true, true, "department");

			department_property.setJavascriptConverter(KrollConverter.getInstance());
			department_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_department, department_property);
			return department_property;
		}

		if (name.equals(PROP_suffix)) {
			KrollReflectionProperty suffix_property = new KrollReflectionProperty(PROP_suffix, true, true, "suffix");

			suffix_property.setJavascriptConverter(KrollConverter.getInstance());
			suffix_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_suffix, suffix_property);
			return suffix_property;
		}

		if (name.equals(PROP_lastPhonetic)) {
			KrollReflectionProperty lastPhonetic_property = new KrollReflectionProperty(PROP_lastPhonetic, true, true, "lastPhonetic");

			lastPhonetic_property.setJavascriptConverter(KrollConverter.getInstance());
			lastPhonetic_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_lastPhonetic, lastPhonetic_property);
			return lastPhonetic_property;
		}

		if (name.equals(PROP_kind)) {
			KrollReflectionProperty kind_property = new KrollReflectionProperty(PROP_kind, true, true, "kind");

			kind_property.setJavascriptConverter(KrollConverter.getInstance());
			kind_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_kind, kind_property);
			return kind_property;
		}

		if (name.equals(PROP_modified)) {
			KrollReflectionProperty modified_property = new KrollReflectionProperty(PROP_modified, true, true, "modified");

			modified_property.setJavascriptConverter(KrollConverter.getInstance());
			modified_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_modified, modified_property);
			return modified_property;
		}

		if (name.equals(PROP_id)) {
			KrollReflectionProperty id_property = new KrollReflectionProperty(PROP_id, true, true, "id");

			id_property.setJavascriptConverter(KrollConverter.getInstance());
			id_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_id, id_property);
			return id_property;
		}

		if (name.equals(PROP_firstPhonetic)) {
			KrollReflectionProperty firstPhonetic_property = new KrollReflectionProperty(PROP_firstPhonetic, true, true, "firstPhonetic");

			firstPhonetic_property.setJavascriptConverter(KrollConverter.getInstance());
			firstPhonetic_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_firstPhonetic, firstPhonetic_property);
			return firstPhonetic_property;
		}

		if (name.equals(PROP_organization)) {
			KrollReflectionProperty organization_property = new KrollReflectionProperty(PROP_organization, true, true, "organization");

			organization_property.setJavascriptConverter(KrollConverter.getInstance());
			organization_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_organization, organization_property);
			return organization_property;
		}

		if (name.equals(PROP_created)) {
			KrollReflectionProperty created_property = new KrollReflectionProperty(PROP_created, true, true, "created");

			created_property.setJavascriptConverter(KrollConverter.getInstance());
			created_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_created, created_property);
			return created_property;
		}

		if (name.equals(PROP_email)) {
			KrollReflectionProperty email_property = new KrollReflectionProperty(PROP_email, true, true, "email");

			email_property.setJavascriptConverter(KrollConverter.getInstance());
			email_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_email, email_property);
			return email_property;
		}

		if (name.equals(PROP_address)) {
			KrollReflectionProperty address_property = new KrollReflectionProperty(PROP_address, true, true, "address");

			address_property.setJavascriptConverter(KrollConverter.getInstance());
			address_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_address, address_property);
			return address_property;
		}

		if (name.equals(PROP_middlePhonetic)) {
			KrollReflectionProperty middlePhonetic_property = new KrollReflectionProperty(PROP_middlePhonetic, true, true, "middlePhonetic");

			middlePhonetic_property.setJavascriptConverter(KrollConverter.getInstance());
			middlePhonetic_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_middlePhonetic, middlePhonetic_property);
			return middlePhonetic_property;
		}

		if (name.equals(PROP_prefix)) {
			KrollReflectionProperty prefix_property = new KrollReflectionProperty(PROP_prefix, true, true, "prefix");

			prefix_property.setJavascriptConverter(KrollConverter.getInstance());
			prefix_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_prefix, prefix_property);
			return prefix_property;
		}

		if (name.equals(PROP_fullName)) {
			KrollReflectionProperty fullName_property = new KrollReflectionProperty(PROP_fullName, true, true, "fullName");

			fullName_property.setJavascriptConverter(KrollConverter.getInstance());
			fullName_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_fullName, fullName_property);
			return fullName_property;
		}

		if (name.equals(PROP_firstName)) {
			KrollReflectionProperty firstName_property = new KrollReflectionProperty(PROP_firstName, true, true, "firstName");

			firstName_property.setJavascriptConverter(KrollConverter.getInstance());
			firstName_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_firstName, firstName_property);
			return firstName_property;
		}

		if (name.equals(PROP_note)) {
			KrollReflectionProperty note_property = new KrollReflectionProperty(PROP_note, true, true, "note");

			note_property.setJavascriptConverter(KrollConverter.getInstance());
			note_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_note, note_property);
			return note_property;
		}

		// Adding a field needs a constant, a constructor entry and a block like this one; without
		// the block, a lookup of the new name falls through to super.getBinding.
		if (name.equals(PROP_jobTitle)) {
			KrollReflectionProperty jobTitle_property = new KrollReflectionProperty(PROP_jobTitle, true, true, "jobTitle");

			jobTitle_property.setJavascriptConverter(KrollConverter.getInstance());
			jobTitle_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(PROP_jobTitle, jobTitle_property);
			return jobTitle_property;
		}

		// The first lookup of image compares the name against all 22 field names before reaching
		// this check; later lookups return the cached property from the top.
		if (name.equals(DYNPROP_image)) {
			// Unlike the field properties, this one takes three flags and overrides dynamicGet and
			// dynamicSet, so reading or assigning image runs the proxy's accessors instead of
			// going through a KrollReflectionProperty.
			KrollDynamicProperty image_property = new KrollDynamicProperty(DYNPROP_image, true, true, true) {
				@Override public Object dynamicGet(KrollInvocation invocation)
				{
					// The proxy must be a PersonProxy or the cast fails; its TiBlob is converted
					// for JavaScript on every read, not cached.
					TiBlob __retVal = ((PersonProxy) invocation.getProxy()).getImage();
					return KrollConverter.getInstance().convertNative(invocation, __retVal);
				}

				@Override public void dynamicSet(KrollInvocation __invocation, Object value)
				{
					// An assignment supplies exactly one value, so no argument-count check is
					// made; the value is recorded under the name blob, as the setImage method
					// records its argument.
					KrollArgument __blob_argument = new KrollArgument("blob");
					__blob_argument.setOptional(false);
					// The converter is asked for a TiBlob; a result of another type fails the cast
					// below.
					Object __setImage_tmp = KrollConverter.getInstance().convertJavascript(__invocation, value, TiBlob.class);
					TiBlob blob;
					try {
						blob = (TiBlob) __setImage_tmp;
					} catch (ClassCastException ex) {
						// The message uses METHOD_setImage, so a bad assignment to image is
						// reported as an error in setImage.
						throw new IllegalArgumentException("Expected " + TiBlob.class.getName() + " type for " + "argument " + "\"" + "blob" + "\"" + " in " + "\"" + METHOD_setImage
						        + "\"" + ", but got " + __setImage_tmp);
					}
					// The argument is attached to the invocation before setImage runs, the same
					// order as in the method form.
					__blob_argument.setValue(blob);
					__invocation.addArgument(__blob_argument);

					((PersonProxy) __invocation.getProxy()).setImage(blob);
				}

			};

			// The dynamic property gets the same shared converters as the reflection fields.
			image_property.setJavascriptConverter(KrollConverter.getInstance());
			image_property.setNativeConverter(KrollConverter.getInstance());

			bindings.put(DYNPROP_image, image_property);
			return image_property;
		}

		// setImage as a callable method: the same conversion as assigning image, plus a check for
		// at least one argument.
		if (name.equals(METHOD_setImage)) {
			KrollMethod __setImage_method = new KrollMethod(METHOD_setImage) {
				@Override public Object invoke(KrollInvocation __invocation, Object[] __args)
					throws Exception
				{
					// With no argument the call is rejected here, before __args[0] would be read.
					KrollBindingUtils.assertRequiredArgs(__args, 1, METHOD_setImage);
					KrollArgument __blob_argument = new KrollArgument("blob");
					__blob_argument.setOptional(false);
					Object __setImage_tmp = KrollConverter.getInstance().convertJavascript(__invocation, __args[0], TiBlob.class);
					TiBlob blob;
					try {
						blob = (TiBlob) __setImage_tmp;
					} catch (ClassCastException ex) {
						throw new IllegalArgumentException("Expected " + TiBlob.class.getName() + " type for " + "argument " + "\"" + "blob" + "\"" + " in " + "\"" + METHOD_setImage
						        + "\"" + ", but got " + __setImage_tmp);
					}
					__blob_argument.setValue(blob);
					__invocation.addArgument(__blob_argument);

					((PersonProxy) __invocation.getProxy()).setImage(blob);
					// setImage yields no result, so JavaScript receives undefined.
					return KrollProxy.UNDEFINED;
				}
			};
			bindings.put(METHOD_setImage, __setImage_method);
			return __setImage_method;
		}

		if (name.equals(METHOD_getImage)) {
			// getImage reads no arguments, so any passed are ignored; it returns the same
			// converted TiBlob that reading image does.
			KrollMethod __getImage_method = new KrollMethod(METHOD_getImage) {
				@Override public Object invoke(KrollInvocation __invocation, Object[] __args)
					throws Exception
				{
					TiBlob __retVal = ((PersonProxy) __invocation.getProxy()).getImage();
					return KrollConverter.getInstance().convertNative(__invocation, __retVal);
				}
			};
			bindings.put(METHOD_getImage, __getImage_method);
			return __getImage_method;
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
	 * Person is not a module, so no instance is created from a context and this returns null;
	 * isModule below agrees.
	 */
	public KrollModule newInstance(TiContext tiContext)
	{
		return null;
	}

	/**
	 * Bound objects are PersonProxy instances, which matches the PersonProxy casts in the image
	 * accessors.
	 */
	public Class<? extends KrollProxy> getProxyClass()
	{
		return PersonProxy.class;
	}

	public boolean isModule()
	{
		return false;
	}

}
