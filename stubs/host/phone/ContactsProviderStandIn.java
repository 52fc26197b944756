/*
 * Stand-in for the phone's contacts provider (authority ContactsContract.AUTHORITY), which
 * Robolectric does not have: raw contacts, their data rows and the groups, kept in SQLite, with the
 * inserts, queries and deletes the app sends. Deleting a raw contact deletes its data rows. The
 * start command and the tests register it with Robolectric; the app's manifest does not declare it.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProviderStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// Every data column except data15 is plain TEXT, so numbers written into data1 to data14
		// come back as stored text, with none of the real provider's own columns or views.
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT");
		for (int i = 1; i < 15; i++) {
			data.append(", data").append(i).append(" TEXT");
		}
		db.execSQL(data.append(", data15 BLOB)").toString());
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, group_visible INTEGER)");
		db.execSQL("CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END");
		return true;
	}

	/** raw_contacts, data or groups: the table a content URI names. */
	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A deleted raw contact is removed at once with its data rows, where the phone's provider
		// only marks it deleted when the caller is not a sync adapter.
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, unlike the phone's provider, which gives a MIME type for each of its
		// URIs.
		return null;
	}
}
