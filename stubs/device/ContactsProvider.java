package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.Data;

/**
 * Stand-in for the device's contacts provider, which Robolectric does not have. It keeps one
 * SQLite table, data, with the columns of ContactsContract.Data that the module reads, answers
 * queries on it as given and takes inserts. Register it for ContactsContract.AUTHORITY with
 * Robolectric.setupContentProvider.
 */
public class ContactsProvider extends ContentProvider
{
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, display_name_source INTEGER,"
			+ " contact_last_updated_timestamp INTEGER, mimetype TEXT, data1, data2, data3, data4, data5, data6, data7, data8, data9,"
			+ " data15 BLOB)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// The uri is ignored and every query reads the data table, while the real contacts
		// provider picks its table by uri.
		return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, db.insert("data", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("update");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("delete");
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	/** Inserts one data row of a contact through resolver: the columns are followed by their values. */
	public static void insert(ContentResolver resolver, long contactId, String displayName, String mimeType, Object... columnsAndValues)
	{
		ContentValues values = new ContentValues();
		values.put(Data.CONTACT_ID, contactId);
		values.put(Data.DISPLAY_NAME, displayName);
		values.put(Data.MIMETYPE, mimeType);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.putObject((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		resolver.insert(Data.CONTENT_URI, values);
	}
}
