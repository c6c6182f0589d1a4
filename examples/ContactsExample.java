/*
 * Runs the Contacts module under Robolectric the way script would. It registers a contacts
 * provider, starts the app's activity and writes data rows for three contacts, then prints what
 * get, set and call return. The people array read first supplies the proxies and the id used
 * later, and each showContacts call needs its own activity result afterwards.
 */
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.appcelerator.kroll.KrollCallback;
import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiActivity;
import org.appcelerator.titanium.TiBlob;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DisplayNameSources;
import device.ContactsProvider;
import ti.modules.titanium.contacts.ContactsModuleBindingGen;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's activity with the Contacts module in it, used as script would use it.
 * It fills the device's contacts (the stand-in provider in stubs/) and prints what script gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsExample
{
	/**
	 * The properties printed per person; the TreeMap in printPeople prints them sorted by name.
	 */
	private static final String[] FIELDS = {"id", "fullName", "kind", "modified", "created", "firstName", "middleName", "lastName",
		"prefix", "suffix", "firstPhonetic", "middlePhonetic", "lastPhonetic", "nickname", "organization", "jobTitle", "department",
		"note", "birthday", "phone", "email", "address"};

	@Test
	public void run() throws Exception
	{
		// Sends every Data query from the activity's ContentResolver to this provider, so it must
		// come before any insert or query.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		TiActivity activity = Robolectric.buildActivity(TiActivity.class).setup().get();
		ContentResolver resolver = activity.getContentResolver();
		// Each insert adds one data row: a contact id, a display name, then column and value
		// pairs. A contact is the sum of its rows, so Ann Lee is spread over ten calls.
		ContactsProvider.insert(resolver, 1, "Ann Lee", StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ann",
			StructuredName.MIDDLE_NAME, "Marie", StructuredName.FAMILY_NAME, "Lee", StructuredName.PREFIX, "Dr.",
			Data.CONTACT_LAST_UPDATED_TIMESTAMP, 1700000000000L);
		ContactsProvider.insert(resolver, 1, "Ann Lee", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-0101", Phone.TYPE, Phone.TYPE_HOME);
		ContactsProvider.insert(resolver, 1, "Ann Lee", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-0102", Phone.TYPE, Phone.TYPE_MOBILE);
		ContactsProvider.insert(resolver, 1, "Ann Lee", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@home.example", Email.TYPE, Email.TYPE_HOME);
		ContactsProvider.insert(resolver, 1, "Ann Lee", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@work.example", Email.TYPE, Email.TYPE_WORK);
		ContactsProvider.insert(resolver, 1, "Ann Lee", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS,
			"1 Main St, Springfield", StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
		ContactsProvider.insert(resolver, 1, "Ann Lee", Event.CONTENT_ITEM_TYPE, Event.START_DATE, "1990-04-01", Event.TYPE, Event.TYPE_BIRTHDAY);
		ContactsProvider.insert(resolver, 1, "Ann Lee", Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, "Annie");
		ContactsProvider.insert(resolver, 1, "Ann Lee", Note.CONTENT_ITEM_TYPE, Note.NOTE, "Met at the conference");
		ContactsProvider.insert(resolver, 1, "Ann Lee", Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, new byte[] {1, 2, 3, 4, 5});
		// Because this contact's display name comes from the organization, its kind is the
		// organization constant, and it has no first or last name.
		ContactsProvider.insert(resolver, 2, "Acme Corp", Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Acme Corp",
			Organization.TITLE, "Supplier", Organization.DEPARTMENT, "Sales", Data.DISPLAY_NAME_SOURCE, DisplayNameSources.ORGANIZATION);
		ContactsProvider.insert(resolver, 2, "Acme Corp", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-0200", Phone.TYPE, Phone.TYPE_WORK);
		ContactsProvider.insert(resolver, 3, "Bob Zeller", StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Bob",
			StructuredName.FAMILY_NAME, "Zeller", StructuredName.PHONETIC_FAMILY_NAME, "Tsel-ler");
		ContactsProvider.insert(resolver, 3, "Bob Zeller", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-0300", Phone.TYPE, Phone.TYPE_OTHER);

		// The module reaches the ContentResolver and starts the picker through the activity's
		// TiContext.
		KrollModule module = new ContactsModuleBindingGen().newInstance(activity.getTiContext());
		for (String constant : new String[] {"CONTACTS_KIND_PERSON", "CONTACTS_KIND_ORGANIZATION", "CONTACTS_SORT_FIRST_NAME", "CONTACTS_SORT_LAST_NAME"}) {
			// Constants come back unconverted, so these print as the ints 1, 0, 0 and 1.
			System.out.println(constant + " = " + module.get(constant));
		}
		// With no argument the call throws an IllegalArgumentException that names the method, and
		// tryCall prints it.
		tryCall(module, "getPersonByID");

		System.out.println("getAllPeople():");
		// With no options, people come in display-name order, ignoring case: Acme Corp, Ann Lee,
		// Bob Zeller.
		Object[] people = (Object[]) module.call("getAllPeople");
		printPeople(people);
		System.out.println("getAllPeople({sortBy: CONTACTS_SORT_LAST_NAME}):");
		// Sorting by last name gives Ann Lee (Lee), then Bob Zeller (Zeller), then Acme Corp,
		// whose null last name sorts last.
		printPeople((Object[]) module.call("getAllPeople", Map.of("sortBy", module.get("CONTACTS_SORT_LAST_NAME"))));
		// The display names are matched lower-cased on both sides, so ZELL finds only Bob Zeller.
		System.out.println("getPeopleWithName(\"ZELL\"): " + names((Object[]) module.call("getPeopleWithName", "ZELL")));
		// These indexes rely on the display-name order printed above.
		KrollProxy acme = (KrollProxy) people[0];
		KrollProxy ann = (KrollProxy) people[1];
		// The id is stored as a long but reaches script as the Double 1.0, and it is passed back
		// unchanged.
		Object id = ann.get("id");
		System.out.println("getPersonByID(" + id + "): " + ((KrollProxy) module.call("getPersonByID", id)).get("fullName"));
		System.out.println("getPersonByID(99): " + module.call("getPersonByID", 99.0));
		tryCall(module, "getPeopleWithName");

		KrollCallback selectedPerson = args -> System.out.println("selectedPerson: " + ((KrollProxy) ((KrollDict) args[0]).get("person")).get("fullName"));
		KrollCallback cancel = args -> System.out.println("cancel ran");
		Map<String, Object> callbacks = Map.of("selectedPerson", selectedPerson, "cancel", cancel);
		module.call("showContacts", callbacks);
		// showContacts started a pick intent for a result; Robolectric records it rather than
		// opening a picker.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		System.out.println("showContacts started " + pick.getAction() + " on " + pick.getData());
		// The result is RESULT_OK with a contact URI ending in 3. The module parses that id,
		// fetches Bob Zeller and passes him to selectedPerson.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 3)));
		module.call("showContacts", callbacks);
		// On RESULT_CANCELED the handler reads no data, so a null intent is enough and only cancel
		// runs.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

		// Ann's photo row holds 5 bytes, read from the provider on first use.
		System.out.println("Ann Lee: image " + ((TiBlob) ann.get("image")).getBytes().length + " bytes, getImage() "
			+ ((TiBlob) ann.call("getImage")).getBytes().length + " bytes");
		System.out.println("Acme Corp: image " + acme.get("image") + ", getImage() " + acme.call("getImage"));
		// Setting a blob replaces the image; later reads return it without going back to the
		// provider.
		ann.set("image", new TiBlob(new byte[] {9, 9}));
		System.out.println("after person.image = blob of 2 bytes: " + ((TiBlob) ann.get("image")).getBytes().length + " bytes");
		try {
			ann.set("image", "not a blob");
		} catch (IllegalArgumentException e) {
			System.out.println("person.image = \"not a blob\": " + e);
		}
	}

	/**
	 * Any exception other than IllegalArgumentException propagates out of run().
	 */
	private static void tryCall(KrollProxy proxy, String method) throws Exception
	{
		try {
			proxy.call(method);
		} catch (IllegalArgumentException e) {
			System.out.println(method + "(): " + e);
		}
	}

	private static void printPeople(Object[] people)
	{
		for (Object person : people) {
			Map<String, String> fields = new TreeMap<>();
			for (String field : FIELDS) {
				fields.put(field, show(((KrollProxy) person).get(field)));
			}
			System.out.println("  " + fields);
		}
	}

	/**
	 * Expands the label-to-array maps of phone, email and address so that the arrays print their
	 * values.
	 */
	private static String show(Object value)
	{
		if (value instanceof Map) {
			Map<String, String> shown = new TreeMap<>();
			((Map<?, ?>) value).forEach((key, item) -> shown.put((String) key, Arrays.toString((Object[]) item)));
			return shown.toString();
		}
		return String.valueOf(value);
	}

	private static String names(Object[] people)
	{
		return Arrays.toString(Arrays.stream(people).map(person -> ((KrollProxy) person).get("fullName")).toArray());
	}
}
