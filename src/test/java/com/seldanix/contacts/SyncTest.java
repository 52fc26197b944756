/*
 * Runs Sync and Unsync from home against a small org, then reads the phone's Contacts Provider
 * rows and the log screen. ORG leaves a %s slot after the first lead: launch adds a second lead
 * there, and the unsuccessful-case test adds none. One person is both a contact and a lead, so
 * four records make three people, and the log reports 3 Contacts added.
 */
package com.seldanix.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldanix.contacts.activities.LogSummary;
import com.seldanix.contacts.utils.Queryactivity;
import com.seldanix.contacts.utils.EntryItem;
import com.seldanix.contacts.utils.SectionItem;
import com.seldanix.contacts.utils.Utils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

/** Home → Sync and Unsync, in the phone's contacts, and home → Log. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * String.format fills the %s, and Org.use turns the single quotes into JSON quotes.
	 */
	static final String ORG = "{'Contact': ["
			+ "{'Name': 'Ada', 'Phone': '101', 'Email': 'ada@x', 'Birthdate': '1985-12-10', 'AccountId': 'A', 'LastModifiedDate': 'DAYS_AGO(2)'},"
			+ " {'Name': 'Grace', 'Phone': '102', 'Email': null, 'Birthdate': null, 'AccountId': 'B', 'LastModifiedDate': 'DAYS_AGO(2)'}],"
			+ " 'Lead': [{'Name': 'Ada', 'Phone': '201', 'Email': 'lead@x', 'LastModifiedDate': 'DAYS_AGO(2)'}"
			+ "%s],"
			+ " 'Opportunity': [{'AccountId': 'A', 'StageName': 'Prospecting'}]}";

	Activity home;
	LogSummary logScreen;

	@Before
	public void launch() throws Exception {
		Phone.boot();
		Org.use(String.format(ORG, ", {'Name': 'Linus', 'Phone': '202', 'Email': 'linus@x', 'LastModifiedDate': 'DAYS_AGO(2)'}"));
		home = Phone.launch();
	}

	@After
	public void defaultOrg() {
		System.clearProperty("salesforce.data");
	}

	/** Each phone contact's name, with its rows: mimetype (last part) = data1. */
	static Map<String, Map<String, String>> phoneContacts() {
		// The TreeMap keyed by raw contact id keeps the rows in a fixed order. Each mimetype is
		// cut to the part after its last slash, so vnd.android.cursor.item/phone_v2 becomes
		// phone_v2.
		Map<Long, Map<String, String>> rawContacts = new TreeMap<>();
		Cursor data = RuntimeEnvironment.getApplication().getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1 }, null, null, null);
		while (data.moveToNext()) {
			rawContacts.computeIfAbsent(data.getLong(0), id -> new TreeMap<>())
					.put(data.getString(1).replaceAll(".*/", ""), data.getString(2));
		}
		data.close();
		Map<String, Map<String, String>> contacts = new TreeMap<>();
		for (Map<String, String> rows : rawContacts.values()) {
			// Contacts are keyed by the data1 of their "name" row, so raw contacts with the same
			// name overwrite each other here.
			contacts.put(rows.get("name"), rows);
		}
		return contacts;
	}

	String progress() {
		return ((TextView) home.findViewById(R.id.progress)).getText().toString();
	}

	void tap(int id, int seconds) {
		home.findViewById(id).performClick();
		Phone.wait(Duration.ofSeconds(seconds));
	}

	/** The log screen's rows: each section's title, then each entry's texts. */
	List<String> log() throws Exception {
		// Pressing Log and following keeps the started LogSummary in logScreen for the clear-log
		// checks.
		home.findViewById(R.id.log_holder).performClick();
		logScreen = (LogSummary) Phone.follow(home);
		ListAdapter adapter = ((ListView) logScreen.findViewById(R.id.listView_main)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Section rows give their title. Entry rows give "title subtitle date", and the date
			// itself holds a newline.
			rows.add(item instanceof SectionItem ? ((SectionItem) item).getTitle()
					: ((EntryItem) item).title + " " + ((EntryItem) item).subtitle + " " + ((EntryItem) item).date);
		}
		return rows;
	}

	@Test
	public void syncWritesEachPersonOnceIntoTheGroup() {
		home.findViewById(R.id.sync).performClick();
		// Only two seconds of main-looper time pass before the progress is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The inserts wait for a background thread, not for the main one
		assertEquals("Sync in progress", progress());
		assertEquals(0, phoneContacts().size());
		Phone.wait(Duration.ZERO);
		assertEquals("Sync completed", progress());
		// Sync completed clears within three more seconds, and the empty progress lets home's
		// buttons work again.
		Phone.wait(Duration.ofSeconds(3));
		assertEquals("", progress());

		Map<String, Map<String, String>> contacts = phoneContacts();
		// The person who is both a contact and a lead appears once among the three names.
		assertEquals("[Ada, Grace, Linus]", contacts.keySet().toString());
		Map<String, String> ada = contacts.get("Ada");
		assertEquals("101", ada.get("phone_v2"));
		assertEquals("ada@x", ada.get("email_v2"));
		// The birthdate is stored unchanged in the event row's data1.
		assertEquals("1985-12-10", ada.get("contact_event"));
		// The organization row holds GroupTitle, and every contact carries the photo from
		// addPhoto.
		assertEquals("Salesforce", ada.get("organization"));
		assertEquals(true, ada.containsKey("photo"));
		// Equal group_membership values mean all contacts share one group row, created on first
		// use.
		assertEquals(ada.get("group_membership"), contacts.get("Linus").get("group_membership"));
		// A null Birthdate makes no birthday, and a null Email no text "null"
		assertEquals(false, contacts.get("Grace").containsKey("contact_event"));
		assertNull(contacts.get("Grace").get("email_v2"));
	}

	@Test
	public void aKindSwitchedOffStaysOutOfTheSync() {
		// Saving "false" under leads_title, as the Settings switch does, leaves the lead-only
		// person out.
		Utils.savePreferences(home, home.getString(R.string.leads_title), "false");
		tap(R.id.sync, 5);
		assertEquals("[Ada, Grace]", phoneContacts().keySet().toString());
	}

	@Test
	public void unsyncRemovesOnlyTheGroupsContacts() {
		tap(R.id.sync, 5);
		// A raw contact outside the group, made by inserting a name row directly, must survive
		// Unsync.
		ContentValues own = new ContentValues();
		own.put(Data.RAW_CONTACT_ID, 99);
		own.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		own.put(Data.DATA1, "Own contact");
		home.getContentResolver().insert(Data.CONTENT_URI, own);

		// Unsync deletes only the members of the GroupTitle group.
		tap(R.id.unsync_holder, 1);
		assertEquals("Unsync completed", progress());
		assertEquals("[Own contact]", phoneContacts().keySet().toString());
	}

	@Test
	public void theLogListsBothJobsWithTodaysDate() throws Exception {
		tap(R.id.sync, 5);
		tap(R.id.unsync_holder, 5);
		// Entry dates read as the month abbreviation, a newline, a space, and then the two-digit
		// day.
		String today = new SimpleDateFormat("MMM'\n' dd", Locale.ENGLISH).format(new Date());
		// The log has one section titled with the year, then one entry per job. The count of 3 is
		// people, not the four records.
		assertEquals(List.of(new SimpleDateFormat("yyyy").format(new Date()),
				"Sync successful. 3 Contacts were added. " + today,
				"Unsync successful. 3 Contacts were removed. " + today), log());
		// Queryactivity reads the log store directly, to prove that clearing empties the store and
		// not only the screen.
		Queryactivity query = new Queryactivity(home).openToRead();
		assertEquals(true, query.isAvailable(home.getString(R.string.syncc)));

		// Clear log shows alllog, finishes the screen and removes the sync entry from the store.
		logScreen.findViewById(R.id.clearlog).performClick();
		assertEquals(home.getString(R.string.alllog), ShadowToast.getTextOfLatestToast());
		assertEquals(true, logScreen.isFinishing());
		assertEquals(false, query.isAvailable(home.getString(R.string.syncc)));
		query.close();
	}

	@Test
	public void withNothingToSyncOrUnsyncTheLogSaysUnsuccessful() throws Exception {
		// Before any job the log is empty and shows nolog. Clearing an empty log gives logdelete
		// instead of alllog.
		assertEquals(List.of(), log());
		assertEquals(home.getString(R.string.nolog), ShadowToast.getTextOfLatestToast());
		logScreen.findViewById(R.id.clearlog).performClick();
		assertEquals(home.getString(R.string.logdelete), ShadowToast.getTextOfLatestToast());

		// Every record is moved to 400 days old and the second lead is dropped, so with days "0"
		// nothing is in range.
		Org.use(String.format(ORG.replace("DAYS_AGO(2)", "DAYS_AGO(400)"), ""));
		Utils.savePreferences(home, "days", "0");
		home = Phone.launch();
		// Sync with nothing in range shows nocontactssync. Unsync with no group shows nocontacts,
		// which follows from DeleteSalesforceContact throwing.
		tap(R.id.sync, 5);
		assertEquals(home.getString(R.string.nocontactssync), ShadowToast.getTextOfLatestToast());
		tap(R.id.unsync_holder, 5);
		assertEquals(home.getString(R.string.nocontacts), ShadowToast.getTextOfLatestToast());
		String none = home.getString(R.string.nooperate);
		// "Sync unsuccessful. " is 19 characters and "Unsync unsuccessful. " is 21, so each
		// substring ends right after nooperate. Index 0 is the year section.
		assertEquals("Sync unsuccessful. " + none, log().get(1).substring(0, 19 + none.length()));
		assertEquals("Unsync unsuccessful. " + none, log().get(2).substring(0, 21 + none.length()));
	}
}
