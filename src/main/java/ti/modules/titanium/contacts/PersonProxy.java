package ti.modules.titanium.contacts;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiBlob;
import org.appcelerator.titanium.TiContext;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

/** One person of the device's contacts. ContactsModule fills its properties. */
public class PersonProxy extends KrollProxy
{
	/**
	 * The photo query uses this id.
	 */
	private final long contactId;
	/**
	 * Separates "not read yet" from "read, no photo", so a contact without a photo is queried only
	 * once.
	 */
	private boolean imageRead;
	private TiBlob image;

	public PersonProxy(TiContext tiContext, long contactId)
	{
		super(tiContext);
		this.contactId = contactId;
		setProperty("id", contactId);
	}

	/** The contact's photo, read when first asked for, or the blob set since; null when none. */
	public TiBlob getImage()
	{
		if (!imageRead) {
			try (Cursor c = getTiContext().getActivity().getContentResolver().query(Data.CONTENT_URI, new String[] {Photo.PHOTO},
					Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?", new String[] {String.valueOf(contactId), Photo.CONTENT_ITEM_TYPE}, null)) {
				// Only the first Photo row is used. A NULL photo column also gives null.
				image = c.moveToFirst() && !c.isNull(0) ? new TiBlob(c.getBlob(0)) : null;
			}
			// Set only after the query returns, so a query that throws is retried on the next
			// call.
			imageRead = true;
		}
		return image;
	}

	public void setImage(TiBlob blob)
	{
		image = blob;
		// Marks the image as read, so the device photo never replaces a set blob. Setting null
		// counts too.
		imageRead = true;
	}
}
