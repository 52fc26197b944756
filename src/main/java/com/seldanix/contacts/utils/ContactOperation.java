/*
 * Works on the phone's Contacts Provider for synced people. addPhoto and addContactToGroup append
 * inserts to a batch the caller owns. Both point at the raw contact by back-reference 0, so the
 * batch's first operation must be the raw contact insert. DeleteSalesforceContact removes every
 * raw contact in the group. groupId ties them together: it finds the group by title and creates it
 * on first add, so every synced contact lands in one group.
 */
package com.seldanix.contacts.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Groups;

import com.seldanix.contacts.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Keeps the synced contacts in the phone's contacts, in their own group.
 */
public class ContactOperation {

	/** The group, and organisation, of the synced contacts. */
	public static String GroupTitle = "Salesforce";

	/**
	 * Provides the resources for the photo and the ContentResolver for every query, for the whole
	 * life of the object.
	 */
	Context context;

	public ContactOperation(Context context) {
		this.context = context;
	}

	// Adds the contact photo to the raw contact at back-reference 0
	public void addPhoto(ArrayList<ContentProviderOperation> ops) {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// The bundled drawable is decoded and compressed again on every call. PNG is lossless, so
		// the quality of 100 has no effect.
		BitmapFactory.decodeResource(context.getResources(), R.drawable.orange_photo_contact)
				.compress(Bitmap.CompressFormat.PNG, 100, photo);
		// The back-reference takes the id returned by operation 0 when the batch is applied. If
		// the raw contact insert is not first in ops, the photo attaches to whatever row operation
		// 0 created.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
				.withValue(Photo.PHOTO, photo.toByteArray()).build());
	}

	// Adds the raw contact at back-reference 0 to the GroupTitle group
	public void addContactToGroup(ArrayList<ContentProviderOperation> ops) {
		// groupId(true) runs now, while the batch is being built, so the group row exists before
		// applyBatch. It is queried again for each contact added.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(GroupMembership.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
				.withValue(GroupMembership.GROUP_ROW_ID, groupId(true)).build());
	}

	/**
	 * Deletes every contact of the GroupTitle group and returns how many; with none, it throws.
	 */
	public int DeleteSalesforceContact() {
		ContentResolver resolver = context.getContentResolver();
		// With no group, groupId(false) gives -1. That matches no membership row, so the loop
		// deletes nothing and the method throws.
		Cursor members = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { GroupMembership.RAW_CONTACT_ID },
				ContactsContract.Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
				new String[] { GroupMembership.CONTENT_ITEM_TYPE, "" + groupId(false) }, null);
		int deleted = 0;
		// deleted sums what each delete reports, so it counts the raw contacts removed, not the
		// membership rows read.
		while (members.moveToNext()) {
			deleted += resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
					ContactsContract.RawContacts._ID + "=?", new String[] { members.getString(0) });
		}
		members.close();
		// Throwing instead of returning 0 makes an empty or missing group a failure the caller
		// must catch; SyncTest shows Unsync then reporting nocontacts.
		if (deleted == 0) {
			throw new IllegalStateException("No contacts in the group " + GroupTitle);
		}
		return deleted;
	}

	// The id of the GroupTitle group; when it does not exist, it is created, or with create false -1
	long groupId(boolean create) {
		ContentResolver resolver = context.getContentResolver();
		Cursor groups = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID }, Groups.TITLE + "=?",
				new String[] { GroupTitle }, null);
		try {
			// If several groups share the title, the first row returned wins. The finally block
			// closes the cursor on the return path too.
			if (groups.moveToFirst()) {
				return groups.getLong(0);
			}
		} finally {
			groups.close();
		}
		if (!create) {
			return -1;
		}
		ContentValues group = new ContentValues();
		group.put(Groups.TITLE, GroupTitle);
		group.put(Groups.GROUP_VISIBLE, 1);
		// parseId reads the new group's id from the last path segment of the URI that insert
		// returns.
		return ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, group));
	}
}
