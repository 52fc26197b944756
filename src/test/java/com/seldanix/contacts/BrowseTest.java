/*
 * Drives the home screen's Contacts button under Robolectric and checks each tab's rows against
 * the org's records. The first test uses the default org. The other tests write their own records
 * with Org.use, change the days and stage settings through Utils, and launch again so the next
 * query reads them. defaultOrg clears salesforce.data after each test so the next one starts on
 * the default org.
 */
package com.seldanix.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.seldanix.contacts.activities.Contacts;
import com.seldanix.contacts.utils.Utils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

/** Home → Contacts: the org's records, as the date range and stages choose them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void boot() {
		Phone.boot();
	}

	@After
	public void defaultOrg() {
		System.clearProperty("salesforce.data");
	}

	@Test
	public void contactsListsTheOrgsRecordsInTabs() throws Exception {
		// Org.click lets the query replies arrive and returns the Contacts screen it started, or
		// null when none started.
		Contacts contacts = (Contacts) Org.click(Phone.launch(), R.id.contacts_holder);

		// Rows read "Name Phone", and a record with no phone shows "not available". One person
		// appears on both the Contacts and Leads tabs with different numbers, so each tab lists
		// only its own kind.
		assertEquals(Arrays.asList("Ada Lovelace +44 20 7946 0101", "Grace Hopper not available",
				"Alan Turing +44 161 496 0102", "Katherine Johnson +1 757 555 0103", "Edsger Dijkstra not available"),
				Org.tab(contacts, R.string.contacts));
		assertEquals(Arrays.asList("Alan Turing +44 161 496 0199", "Margaret Hamilton +1 617 555 0104",
				"Barbara Liskov not available"), Org.tab(contacts, R.string.leads));
		// With the default stage settings, five contacts qualify for the opportunity tab.
		assertEquals(5, Org.tab(contacts, R.string.opportu).size());
	}

	@Test
	public void theDateRangeKeepsOutRecordsModifiedBeforeIt() throws Exception {
		// Contacts 3, 20 and 400 days old and a lead 10 days old test the range edges. Org.use
		// turns each DAYS_AGO into a real datetime.
		Org.use("{'Contact': [{'Name': 'New', 'Phone': '1', 'Email': 'n@x', 'Birthdate': null, 'AccountId': 'A', 'LastModifiedDate': 'DAYS_AGO(3)'},"
				+ " {'Name': 'Month old', 'Phone': '2', 'Email': 'm@x', 'Birthdate': null, 'AccountId': 'A', 'LastModifiedDate': 'DAYS_AGO(20)'},"
				+ " {'Name': 'Old', 'Phone': '3', 'Email': 'o@x', 'Birthdate': null, 'AccountId': 'A', 'LastModifiedDate': 'DAYS_AGO(400)'}],"
				+ " 'Lead': [{'Name': 'Lead', 'Phone': '4', 'Email': 'l@x', 'LastModifiedDate': 'DAYS_AGO(10)'}],"
				+ " 'Opportunity': [{'AccountId': 'A', 'StageName': 'Prospecting'}]}");
		// With days "0", only the 3-day-old contact passes. The 10-day-old lead and the 20-day-old
		// contact fall before the range, so the Leads tab is empty.
		Utils.savePreferences(RuntimeEnvironment.getApplication(), "days", "0");
		Contacts contacts = (Contacts) Org.click(Phone.launch(), R.id.contacts_holder);
		assertEquals(Arrays.asList("New 1"), Org.tab(contacts, R.string.contacts));
		assertEquals(Arrays.asList(), Org.tab(contacts, R.string.leads));

		// Days "1", the value Settings saves for Last 30 days, lets in the records 3, 10 and 20
		// days old and still keeps out the one 400 days old.
		Utils.savePreferences(RuntimeEnvironment.getApplication(), "days", "1");
		// A new launch is needed so the next query reads the changed setting.
		contacts = (Contacts) Org.click(Phone.launch(), R.id.contacts_holder);
		assertEquals(Arrays.asList("New 1", "Month old 2"), Org.tab(contacts, R.string.contacts));
		assertEquals(Arrays.asList("Lead 4"), Org.tab(contacts, R.string.leads));
	}

	@Test
	public void theStagesChooseTheOpportunityContacts() throws Exception {
		Activity home = Phone.launch();
		// Each stage name in contacts_entries is its own preference key. Only stages starting with
		// Closed are saved as "true", so every other stage is off.
		for (String stage : home.getResources().getStringArray(R.array.contacts_entries)) {
			Utils.savePreferences(home, stage, "" + stage.startsWith("Closed"));
		}
		Contacts contacts = (Contacts) Org.click(home, R.id.contacts_holder);
		// Only the two contacts the default org links to Closed-stage opportunities remain.
		assertEquals(Arrays.asList("Grace Hopper not available", "Edsger Dijkstra not available"),
				Org.tab(contacts, R.string.opportu));
	}

	@Test
	public void aFailingQueryShowsTheSdkMessageAndClearsTheProgress() throws Exception {
		// A contact with no Phone field makes the query fail. Home then shows the SDK's
		// revoked-token message, clears the progress text and opens nothing.
		Org.use("{'Contact': [{'Name': 'No phone field', 'LastModifiedDate': 'DAYS_AGO(3)'}], 'Lead': [], 'Opportunity': []}");
		Activity home = Phone.launch();
		assertNull(Org.click(home, R.id.contacts_holder));
		assertEquals(home.getString(R.string.sf__access_token_revoked), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) home.findViewById(R.id.progress)).getText().toString());
		// Sync is accepted because the progress is clear again; it starts no screen.
		assertNull(Org.click(home, R.id.sync));

		// Only the leads query fails: the reply after it leaves no progress that refuses clicks
		Org.use("{'Contact': [{'Name': 'Ada', 'Phone': '1', 'Email': 'a@x', 'Birthdate': null, 'AccountId': 'A', 'LastModifiedDate': 'DAYS_AGO(3)'}],"
				+ " 'Opportunity': [{'AccountId': 'A', 'StageName': 'Prospecting'}]}");
		// The data has no Lead key. A single failed query is enough for the click to open no
		// screen.
		assertNull(Org.click(home, R.id.contacts_holder));
		assertEquals("", ((TextView) home.findViewById(R.id.progress)).getText().toString());

		// After the sync whose queries failed, Contacts still opens the list
		System.clearProperty("salesforce.data");
		// Clearing salesforce.data restores the default org for the same home activity that is
		// already open.
		assertEquals(Contacts.class, Org.click(home, R.id.contacts_holder).getClass());
	}

	@Test
	public void withNoNetworkHomeAlertsAndOkCloses() throws Exception {
		Activity home = Phone.launch();
		// Going offline after launch means the alert comes from home's own check on the click, not
		// from the splash.
		Org.offline();
		assertNull(Org.click(home, R.id.contacts_holder));
		ShadowAlertDialog alert = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Please check your network connection", alert.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// This lets the click's queued work run before isFinishing is read.
		Phone.wait(java.time.Duration.ZERO);
		assertEquals(true, home.isFinishing());
	}
}
