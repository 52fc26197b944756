/*
 * Helpers the tests share. use and offline set what the app sees from its org and network. click
 * and menu press a screen's controls and return the activity that was started. tab reads a
 * Contacts tab's rows as text. Everything runs on Robolectric's main looper, so results appear
 * only after Phone.wait lets the queued work run.
 */
package com.seldanix.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seldanix.contacts.activities.Contacts;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** Test helpers: a stand-in org of the test's own, and what the screens show. */
public class Org {

	/** Points the stand-in org at these records; "DAYS_AGO(n)" stands for a datetime n days ago. */
	public static void use(String json) throws Exception {
		// Single quotes become double quotes so tests can write JSON inside Java strings. A value
		// therefore cannot hold an apostrophe.
		Matcher m = Pattern.compile("DAYS_AGO\\((\\d+)\\)").matcher(json.replace('\'', '"'));
		StringBuilder data = new StringBuilder();
		while (m.find()) {
			// Each DAYS_AGO(n) becomes an ISO-8601 instant n days before now, cut to whole
			// seconds. For example, DAYS_AGO(3) becomes the instant three days back, ending in Z.
			// Instant.toString contains no $ or backslash, which appendReplacement would treat
			// specially.
			m.appendReplacement(data, Instant.now().minus(Long.parseLong(m.group(1)), ChronoUnit.DAYS)
					.truncatedTo(ChronoUnit.SECONDS).toString());
		}
		// A new temp file is made on each call, so every use points at fresh data. The property
		// names that file until a test clears it.
		File file = File.createTempFile("org", ".json");
		Files.writeString(file.toPath(), m.appendTail(data));
		System.setProperty("salesforce.data", file.getPath());
	}

	public static void offline() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network info, SalesForceApplication.isNetConnected returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** "Name Phone" of each row of the Contacts screen's tab. */
	public static List<String> tab(Contacts contacts, int title) {
		FragmentTabHost tabs = contacts.findViewById(android.R.id.tabhost);
		// Tabs are tagged with their title string, so one title finds both the tab and its
		// fragment. The wait lets the tab switch attach the fragment before it is looked up.
		tabs.setCurrentTabByTag(contacts.getString(title));
		Phone.wait(Duration.ZERO);
		ListAdapter adapter = ((ListFragment) contacts.getSupportFragmentManager()
				.findFragmentByTag(contacts.getString(title))).getListAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh by getView, with no recycled view and no parent.
			View row = adapter.getView(i, null, null);
			rows.add(((TextView) row.findViewById(R.id.fragment_contacts_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.fragment_contacts_number)).getText());
		}
		return rows;
	}

	/**
	 * Opens the screen's header menu, hands the popup's entry to the screen's onclick, as the
	 * phone does, and returns the activity it started, if any.
	 */
	public static Activity menu(Activity screen, int entry) throws Exception {
		// The entry is looked up in the latest popup window. A hidden entry means the screen does
		// not offer it, so null is returned without clicking.
		screen.findViewById(R.id.menu).performClick();
		View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(entry);
		if (item.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Reflection calls the screen's public onclick(View) with the entry, as the popup's click
		// would. A screen without that method throws NoSuchMethodException.
		screen.getClass().getMethod("onclick", View.class).invoke(screen, item);
		return Phone.follow(screen);
	}

	/** Clicks the home screen's button and lets the stand-in org answer. */
	public static Activity click(Activity home, int id) throws Exception {
		home.findViewById(id).performClick();
		// Five seconds of looper time gives the query replies time to arrive before the started
		// activity is read.
		Phone.wait(Duration.ofSeconds(5));
		return Phone.follow(home);
	}
}
