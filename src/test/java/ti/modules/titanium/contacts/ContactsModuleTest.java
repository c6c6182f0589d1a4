/*
 * Tests the Contacts module under Robolectric. setUp fills a contacts provider with three contacts
 * and builds the module, and each test then uses only get, set and call, as script would. Bob Lee
 * has only name rows, Ann Zimmer has every kind of row including repeated and unlabelled types,
 * and Acme Corp is named by its organization. Values are checked as script sees them: numbers as
 * doubles and constants as ints.
 */
package ti.modules.titanium.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollCallback;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiActivity;
import org.appcelerator.titanium.TiBlob;
import org.junit.Before;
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

@RunWith(RobolectricTestRunner.class)
public class ContactsModuleTest
{
	private TiActivity activity;
	private KrollProxy module;

	@Before
	public void setUp()
	{
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		activity = Robolectric.buildActivity(TiActivity.class).setup().get();
		ContentResolver r = activity.getContentResolver();
		ContactsProvider.insert(r, 1, "Bob Lee", StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Bob", StructuredName.FAMILY_NAME, "Lee");
		ContactsProvider.insert(r, 2, "Ann Zimmer", StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ann", StructuredName.MIDDLE_NAME, "May",
			StructuredName.FAMILY_NAME, "Zimmer", StructuredName.PREFIX, "Dr.", StructuredName.SUFFIX, "Jr.", StructuredName.PHONETIC_GIVEN_NAME, "an",
			StructuredName.PHONETIC_MIDDLE_NAME, "mei", StructuredName.PHONETIC_FAMILY_NAME, "tsimmer", Data.CONTACT_LAST_UPDATED_TIMESTAMP, 1700000000000L);
		ContactsProvider.insert(r, 2, "Ann Zimmer", Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, "Annie");
		ContactsProvider.insert(r, 2, "Ann Zimmer", Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Zimmer Ltd", Organization.TITLE, "Owner",
			Organization.DEPARTMENT, "Board");
		ContactsProvider.insert(r, 2, "Ann Zimmer", Note.CONTENT_ITEM_TYPE, Note.NOTE, "a note");
		ContactsProvider.insert(r, 2, "Ann Zimmer", Event.CONTENT_ITEM_TYPE, Event.START_DATE, "1990-04-01", Event.TYPE, Event.TYPE_BIRTHDAY);
		// An anniversary beside the birthday checks that only the birthday reaches the birthday
		// property.
		ContactsProvider.insert(r, 2, "Ann Zimmer", Event.CONTENT_ITEM_TYPE, Event.START_DATE, "2015-06-01", Event.TYPE, Event.TYPE_ANNIVERSARY);
		ContactsProvider.insert(r, 2, "Ann Zimmer", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-1", Phone.TYPE, Phone.TYPE_HOME);
		// Both home phones must land in the home array in order; the work fax has no label and
		// goes to other.
		ContactsProvider.insert(r, 2, "Ann Zimmer", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-2", Phone.TYPE, Phone.TYPE_HOME);
		ContactsProvider.insert(r, 2, "Ann Zimmer", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-3", Phone.TYPE, Phone.TYPE_FAX_WORK);
		ContactsProvider.insert(r, 2, "Ann Zimmer", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@m", Email.TYPE, Email.TYPE_MOBILE);
		ContactsProvider.insert(r, 2, "Ann Zimmer", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, "1 Main St",
			StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
		ContactsProvider.insert(r, 2, "Ann Zimmer", Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, new byte[] {1, 2, 3});
		// Named by its organization, Acme Corp has kind 0 and no first or last name.
		ContactsProvider.insert(r, 3, "Acme Corp", Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Acme Corp",
			Data.DISPLAY_NAME_SOURCE, DisplayNameSources.ORGANIZATION);
		module = new ContactsModuleBindingGen().newInstance(activity.getTiContext());
	}

	/**
	 * Maps each returned person to its fullName, so that order and membership compare as plain
	 * lists.
	 */
	private static List<Object> names(Object people)
	{
		return Arrays.stream((Object[]) people).map(person -> ((KrollProxy) person).get("fullName")).toList();
	}

	/**
	 * The id is passed as a double, as script numbers are.
	 */
	private KrollProxy person(double id) throws Exception
	{
		return (KrollProxy) module.call("getPersonByID", id);
	}

	@Test
	public void constantsReachScript()
	{
		// Constants come back unconverted, so they compare equal to Integer values, not to
		// doubles.
		assertEquals(List.of(1, 0, 0, 1), List.of(module.get("CONTACTS_KIND_PERSON"), module.get("CONTACTS_KIND_ORGANIZATION"),
			module.get("CONTACTS_SORT_FIRST_NAME"), module.get("CONTACTS_SORT_LAST_NAME")));
	}

	@Test
	public void missingOrWrongArgumentsNameTheMethod() throws Exception
	{
		KrollProxy ann = person(2);
		// Each case is a method with its single argument, or null for no argument; a missing or
		// mistyped argument must throw an IllegalArgumentException naming the method.
		String[][] cases = {
			{"getPersonByID", null}, {"getPersonByID", "two"}, {"getPeopleWithName", null}, {"setImage", null}, {"setImage", "blob"}};
		for (String[] c : cases) {
			KrollProxy target = c[0].equals("setImage") ? ann : module;
			Object[] args = c[1] == null ? new Object[0] : new Object[] {c[1]};
			assertTrue(assertThrows(IllegalArgumentException.class, () -> target.call(c[0], args)).getMessage().contains(c[0]));
		}
		assertTrue(assertThrows(IllegalArgumentException.class, () -> ann.set("image", "blob")).getMessage().contains("setImage"));
	}

	@Test
	public void getAllPeopleSortsByDisplayNameOrTheChosenNamePart() throws Exception
	{
		// The default order is display name ignoring case; null options behave as no options.
		assertEquals(List.of("Acme Corp", "Ann Zimmer", "Bob Lee"), names(module.call("getAllPeople")));
		assertEquals(List.of("Acme Corp", "Ann Zimmer", "Bob Lee"), names(module.call("getAllPeople", (Object) null)));
		// sortBy 1.0 sorts by last name, Lee before Zimmer, with Acme Corp's null last name at the
		// end.
		assertEquals(List.of("Bob Lee", "Ann Zimmer", "Acme Corp"), names(module.call("getAllPeople", Map.of("sortBy", 1.0))));
		// sortBy 0.0 sorts by first name, Ann before Bob, with Acme Corp last again.
		assertEquals(List.of("Ann Zimmer", "Bob Lee", "Acme Corp"), names(module.call("getAllPeople", Map.of("sortBy", 0.0))));
	}

	@Test
	public void getPersonByIDTakesAnIdReadFromAPerson() throws Exception
	{
		// Index 1 in display-name order is Ann Zimmer; her id comes back as the Double 2.0 and is
		// passed back unchanged.
		Object id = ((KrollProxy) ((Object[]) module.call("getAllPeople"))[1]).get("id");
		assertEquals("Ann Zimmer", person((Double) id).get("fullName"));
		// No row has contact id 99, so the lookup returns null rather than throwing.
		assertNull(person(99));
	}

	@Test
	public void getPeopleWithNameMatchesPartOfTheNameIgnoringCase() throws Exception
	{
		// zIMM matches zimmer once both are lower-cased; Carl matches nobody and gives an empty
		// array.
		assertEquals(List.of("Ann Zimmer"), names(module.call("getPeopleWithName", "zIMM")));
		assertEquals(List.of(), names(module.call("getPeopleWithName", "Carl")));
	}

	@Test
	public void personFieldsReadTheDeviceAndTakeWrites() throws Exception
	{
		KrollProxy ann = person(2);
		// Pairs of a property name and its expected value. Native whole numbers reach script as
		// Double, and the module never fills created, so it reads null.
		Object[] expected = {"id", 2.0, "fullName", "Ann Zimmer", "kind", 1.0, "modified", 1.7e12, "created", null, "firstName", "Ann",
			"middleName", "May", "lastName", "Zimmer", "prefix", "Dr.", "suffix", "Jr.", "firstPhonetic", "an", "middlePhonetic", "mei",
			"lastPhonetic", "tsimmer", "nickname", "Annie", "organization", "Zimmer Ltd", "jobTitle", "Owner", "department", "Board",
			"note", "a note", "birthday", "1990-04-01"};
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals((String) expected[i], expected[i + 1], ann.get((String) expected[i]));
		}
		Map<?, ?> phone = (Map<?, ?>) ann.get("phone");
		// Repeated types append: both home numbers appear in insertion order, and TYPE_FAX_WORK,
		// which is not in the label table, falls to other.
		assertArrayEquals(new Object[] {"555-1", "555-2"}, (Object[]) phone.get("home"));
		assertArrayEquals(new Object[] {"555-3"}, (Object[]) phone.get("other"));
		assertArrayEquals(new Object[] {"ann@m"}, (Object[]) ((Map<?, ?>) ann.get("email")).get("mobile"));
		assertArrayEquals(new Object[] {"1 Main St"}, (Object[]) ((Map<?, ?>) ann.get("address")).get("work"));

		// A write changes only this proxy's property; a fresh lookup rereads the provider and
		// still sees Annie.
		ann.set("nickname", "Zim");
		assertEquals("Zim", ann.get("nickname"));
		assertEquals("Annie", person(2).get("nickname"));
	}

	@Test
	public void kindIsOrganizationWhenTheNameComesFromTheOrganization() throws Exception
	{
		// Acme's name source is the organization, which gives 0.0; Bob's name does not come from
		// one, which gives 1.0.
		assertEquals(0.0, person(3).get("kind"));
		assertEquals(1.0, person(1).get("kind"));
	}

	@Test
	public void imageIsTheContactsPhotoUntilABlobReplacesIt() throws Exception
	{
		KrollProxy ann = person(2);
		assertArrayEquals(new byte[] {1, 2, 3}, ((TiBlob) ann.get("image")).getBytes());
		assertArrayEquals(new byte[] {1, 2, 3}, ((TiBlob) ann.call("getImage")).getBytes());
		assertNull(person(1).get("image"));

		TiBlob blob = new TiBlob(new byte[] {9});
		ann.set("image", blob);
		// Once a blob is set, getImage returns that same object rather than the provider's photo.
		assertSame(blob, ann.call("getImage"));
		TiBlob other = new TiBlob(new byte[] {8});
		ann.call("setImage", other);
		assertSame(other, ann.get("image"));
	}

	/**
	 * Starts the picker with the given options or with recording callbacks, checks the pick
	 * intent, then answers it with resultCode and contact 1's URI.
	 */
	private List<Object> showContacts(int resultCode, Map<String, Object> options) throws Exception
	{
		List<Object> calls = new ArrayList<>();
		KrollCallback selectedPerson = args -> calls.add(((KrollProxy) ((Map<?, ?>) args[0]).get("person")).get("fullName"));
		KrollCallback cancel = args -> calls.add("cancel");
		module.call("showContacts", options != null ? options : Map.of("selectedPerson", selectedPerson, "cancel", cancel));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Contacts.CONTENT_URI, pick.getData());
		// The URI is sent even for a cancel; the module reads it only on RESULT_OK.
		shadowOf(activity).receiveResult(pick, resultCode, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 1)));
		return calls;
	}

	@Test
	public void showContactsHandsThePickedPersonToSelectedPerson() throws Exception
	{
		// Contact 1 is Bob Lee, so selectedPerson records his name once.
		assertEquals(List.of("Bob Lee"), showContacts(Activity.RESULT_OK, null));
	}

	@Test
	public void showContactsCallsCancelWhenTheUserBacksOutAndSkipsMissingCallbacks() throws Exception
	{
		assertEquals(List.of("cancel"), showContacts(Activity.RESULT_CANCELED, null));
		// With an empty options map there is no callback to run, and neither result may throw.
		showContacts(Activity.RESULT_OK, Map.of());
		showContacts(Activity.RESULT_CANCELED, Map.of());
	}
}
