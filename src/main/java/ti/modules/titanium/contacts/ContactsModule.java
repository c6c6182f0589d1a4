/*
 * Turns the rows of the contacts provider's Data table into PersonProxy objects for script, and
 * starts the system contact picker. Every query goes through queryPeople. It reads the matching
 * rows sorted by display name, makes one proxy per contact from that contact's first row, and
 * passes every row to readRow, which fills properties by mime type. showContacts registers a
 * handler that later maps the picked contact back through getPersonByID.
 */
package ti.modules.titanium.contacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.appcelerator.kroll.KrollCallback;
import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollInvocation;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiContext;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DisplayNameSources;

/** The Contacts module: reads the device's contacts and opens its contact picker. */
public class ContactsModule extends KrollModule
{
	public static final int CONTACTS_KIND_ORGANIZATION = 0;
	public static final int CONTACTS_KIND_PERSON = 1;
	public static final int CONTACTS_SORT_FIRST_NAME = 0;
	public static final int CONTACTS_SORT_LAST_NAME = 1;

	// For each kind of data row: the Person properties it fills, each followed by its column.
	private static final Map<String, String[]> FIELDS = Map.of(
		StructuredName.CONTENT_ITEM_TYPE, new String[] {"firstName", StructuredName.GIVEN_NAME, "middleName", StructuredName.MIDDLE_NAME,
			"lastName", StructuredName.FAMILY_NAME, "prefix", StructuredName.PREFIX, "suffix", StructuredName.SUFFIX,
			"firstPhonetic", StructuredName.PHONETIC_GIVEN_NAME, "middlePhonetic", StructuredName.PHONETIC_MIDDLE_NAME,
			"lastPhonetic", StructuredName.PHONETIC_FAMILY_NAME},
		Nickname.CONTENT_ITEM_TYPE, new String[] {"nickname", Nickname.NAME},
		Organization.CONTENT_ITEM_TYPE, new String[] {"organization", Organization.COMPANY, "jobTitle", Organization.TITLE,
			"department", Organization.DEPARTMENT},
		Note.CONTENT_ITEM_TYPE, new String[] {"note", Note.NOTE});

	// For each kind of row that is listed by label: the Person property, the value's column, and
	// the labels of its types; every other type is "other".
	private static final Map<String, String[]> LABELLED = Map.of(
		Phone.CONTENT_ITEM_TYPE, new String[] {"phone", Phone.NUMBER},
		Email.CONTENT_ITEM_TYPE, new String[] {"email", Email.ADDRESS},
		StructuredPostal.CONTENT_ITEM_TYPE, new String[] {"address", StructuredPostal.FORMATTED_ADDRESS});
	/**
	 * A type missing from its map, such as a work fax phone, is listed under other.
	 */
	private static final Map<String, Map<Integer, String>> LABELS = Map.of(
		Phone.CONTENT_ITEM_TYPE, Map.of(Phone.TYPE_HOME, "home", Phone.TYPE_MOBILE, "mobile", Phone.TYPE_WORK, "work"),
		Email.CONTENT_ITEM_TYPE, Map.of(Email.TYPE_HOME, "home", Email.TYPE_WORK, "work", Email.TYPE_MOBILE, "mobile"),
		StructuredPostal.CONTENT_ITEM_TYPE, Map.of(StructuredPostal.TYPE_HOME, "home", StructuredPostal.TYPE_WORK, "work"));

	public ContactsModule(TiContext tiContext)
	{
		super(tiContext);
	}

	/**
	 * Reads every person. When options is null or has no sortBy, the display-name order stands.
	 */
	public Object[] getAllPeople(KrollDict options)
	{
		List<PersonProxy> people = queryPeople(null, null);
		Object sortBy = options == null ? null : options.get("sortBy");
		// Script numbers arrive as doubles and are truncated with intValue; a value other than 0
		// or 1 leaves the order as it is.
		if (sortBy instanceof Number) {
			int order = ((Number) sortBy).intValue();
			String field = order == CONTACTS_SORT_FIRST_NAME ? "firstName" : order == CONTACTS_SORT_LAST_NAME ? "lastName" : null;
			if (field != null) {
				// A stable sort: people with the same name part keep their display-name order.
				people.sort(Comparator.comparing(person -> (String) person.getProperty(field), Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
			}
		}
		return people.toArray();
	}

	public PersonProxy getPersonByID(long id)
	{
		// The id is bound as a string parameter to the contact-id selection; an unknown id matches
		// no row and yields null.
		List<PersonProxy> people = queryPeople(Data.CONTACT_ID + " = ?", new String[] {String.valueOf(id)});
		return people.isEmpty() ? null : people.get(0);
	}

	public Object[] getPeopleWithName(String name)
	{
		// Lower-casing both sides with Locale.ROOT makes the match ignore case in the same way in
		// every locale; for example, zIMM becomes zimm, which is found in ann zimmer.
		String part = name.toLowerCase(Locale.ROOT);
		return queryPeople(null, null).stream()
			.filter(person -> {
				String fullName = (String) person.getProperty("fullName");
				return fullName != null && fullName.toLowerCase(Locale.ROOT).contains(part);
			})
			.toArray();
	}

	public void showContacts(KrollInvocation invocation, KrollDict options)
	{
		Intent pick = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		// The handler runs later, when the activity result for this request arrives, not during
		// this call.
		invocation.getTiContext().getActivity().launchActivityForResult(pick, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				KrollDict event = new KrollDict();
				// The picked contact's URI ends in its id; parseId reads the id and the person is
				// queried again as a new proxy.
				event.put("person", getPersonByID(ContentUris.parseId(data.getData())));
				callback(options, "selectedPerson", event);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				callback(options, "cancel");
			}
		});
	}

	private static void callback(KrollDict options, String name, Object... args)
	{
		// Nothing runs when options is null, when the entry is missing, or when the entry is not a
		// KrollCallback.
		Object callback = options == null ? null : options.get(name);
		if (callback instanceof KrollCallback) {
			((KrollCallback) callback).call(args);
		}
	}

	/** The people whose data rows match selection, in display-name order, one per contact. */
	private List<PersonProxy> queryPeople(String selection, String[] selectionArgs)
	{
		// The LinkedHashMap merges all rows of one contact into a single proxy and keeps contacts
		// in the order they first appear in the cursor.
		Map<Long, PersonProxy> people = new LinkedHashMap<>();
		// Rows are sorted by display name ignoring case, then by contact id, so contacts with
		// equal names keep a fixed order.
		try (Cursor c = getTiContext().getActivity().getContentResolver().query(Data.CONTENT_URI, null, selection, selectionArgs,
				Data.DISPLAY_NAME + " COLLATE NOCASE, " + Data.CONTACT_ID)) {
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndexOrThrow(Data.CONTACT_ID));
				PersonProxy person = people.get(id);
				// The first row of a contact sets its contact-wide fields; the kind is
				// organization only when the name came from the organization.
				if (person == null) {
					person = new PersonProxy(getTiContext(), id);
					person.setProperty("fullName", string(c, Data.DISPLAY_NAME));
					int source = c.getInt(c.getColumnIndexOrThrow(Data.DISPLAY_NAME_SOURCE));
					person.setProperty("kind", source == DisplayNameSources.ORGANIZATION ? CONTACTS_KIND_ORGANIZATION : CONTACTS_KIND_PERSON);
					int modified = c.getColumnIndexOrThrow(Data.CONTACT_LAST_UPDATED_TIMESTAMP);
					// A null timestamp stays null rather than becoming 0.
					person.setProperty("modified", c.isNull(modified) ? null : c.getLong(modified));
					people.put(id, person);
				}
				readRow(c, person);
			}
		}
		return new ArrayList<>(people.values());
	}

	private static void readRow(Cursor c, PersonProxy person)
	{
		String mimeType = string(c, Data.MIMETYPE);
		// A mime type that is not in FIELDS yields null, so nothing is filled; Photo rows are
		// skipped here because PersonProxy reads the photo itself.
		String[] fields = FIELDS.get(mimeType);
		for (int i = 0; fields != null && i < fields.length; i += 2) {
			person.setProperty(fields[i], string(c, fields[i + 1]));
		}
		// Only birthday events count; an anniversary row is ignored.
		if (Event.CONTENT_ITEM_TYPE.equals(mimeType) && c.getInt(c.getColumnIndexOrThrow(Event.TYPE)) == Event.TYPE_BIRTHDAY) {
			person.setProperty("birthday", string(c, Event.START_DATE));
		}
		String[] labelled = LABELLED.get(mimeType);
		if (labelled != null) {
			// Phone, Email and StructuredPostal keep their type in the same column.
			String label = LABELS.get(mimeType).getOrDefault(c.getInt(c.getColumnIndexOrThrow(Phone.TYPE)), "other");
			// Each of these properties holds one KrollDict per person, mapping a label to an array
			// of values; the dictionary is made on the first row of that kind.
			KrollDict values = (KrollDict) person.getProperty(labelled[0]);
			if (values == null) {
				values = new KrollDict();
				person.setProperty(labelled[0], values);
			}
			// Each row appends one value by copying the array one element longer, so two home
			// phones give home = [555-1, 555-2] in the order the rows arrive.
			Object[] list = (Object[]) values.getOrDefault(label, new Object[0]);
			list = Arrays.copyOf(list, list.length + 1);
			list[list.length - 1] = string(c, labelled[1]);
			values.put(label, list);
		}
	}

	private static String string(Cursor c, String column)
	{
		return c.getString(c.getColumnIndexOrThrow(column));
	}
}
