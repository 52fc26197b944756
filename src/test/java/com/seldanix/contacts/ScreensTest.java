/*
 * Checks the screens reached from home's header menu and the PIN lock at launch. It presses their
 * views and reads back the saved settings, toasts, dialogs, started intents and Tag Manager data
 * layer. setting reads a preference with null for absent. pin types into the latest dialog's PIN
 * field and presses update. open clicks a Settings row and returns the dialog it opened. Each test
 * starts from Phone.boot and a fresh launch.
 */
package com.seldanix.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.tagmanager.DataLayer;
import com.google.tagmanager.TagManager;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.seldanix.contacts.activities.AboutUs;
import com.seldanix.contacts.activities.LogSummary;
import com.seldanix.contacts.activities.Settings;
import com.seldanix.contacts.activities.Terms;
import com.seldanix.contacts.application.SalesForceApplication;
import com.seldanix.contacts.utils.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

/** Settings, the PIN lock, About and Terms, the header menus and logout, Tag Manager events. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void boot() {
		Phone.boot();
	}

	static String setting(String key) {
		// A null default lets tests tell a key that was never saved from a saved "false".
		return Utils.readPreferences(RuntimeEnvironment.getApplication(), key, null);
	}

	static Dialog pin(String text) {
		// This works on whichever dialog opened last, so it serves both the Settings PIN dialog
		// and the lock shown at launch, which share their field and button ids.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.settings_pin_dialog_editText_enterpin)).setText(text);
		// The dialog is returned so callers can check whether update closed it.
		dialog.findViewById(R.id.settings_pin_dialog_btn_update).performClick();
		return dialog;
	}

	static Dialog open(Activity settings, int row) {
		settings.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsSaveWhatTheHomeScreenReads() throws Exception {
		Settings settings = (Settings) Org.menu(Phone.launch(), R.id.settings_holder);
		Switch pinLock = settings.findViewById(R.id.settings_switch_enablepin);
		// With nothing saved, the lock is off and the leads switch is on.
		assertEquals(false, pinLock.isChecked());
		assertEquals(true, ((Switch) settings.findViewById(R.id.settings_switch_leads)).isChecked());
		settings.findViewById(R.id.settings_switch_leads).performClick();
		// The leads switch is saved as "false" under the leads_title string, the same key SyncTest
		// uses to keep leads out of a sync.
		assertEquals("false", setting(settings.getString(R.string.leads_title)));

		open(settings, R.id.settings_layout_pinnumber);
		// A four-character PIN closes the dialog and is saved under "pin".
		assertEquals(false, pin("1234").isShowing());
		assertEquals("1234", setting("pin"));
		// Once a PIN exists the lock switch turns on, and it saves "true" under the pinauth
		// string.
		pinLock.performClick();
		assertEquals("true", setting(settings.getString(R.string.pinauth)));

		Dialog days = open(settings, R.id.settings_layout_selectdays);
		((RadioGroup) days.findViewById(R.id.timeline)).check(R.id.days_30);
		days.findViewById(R.id.settings_pin_dialog_btn_update).performClick();
		// This runs queued main-looper work before the label and toast are read.
		Phone.wait(Duration.ZERO);
		assertEquals("1", setting("days"));
		assertEquals("Last 30 days", ((TextView) settings.findViewById(R.id.settings_textView_selected_days)).getText().toString());
		assertEquals("Last 30 days contacts will be synced", ShadowToast.getTextOfLatestToast());

		Dialog stages = open(settings, R.id.settings_layout_selectstage);
		((CheckBox) stages.findViewById(R.id.settings_stage_checkbox3)).setChecked(false);
		// Cancel discards the unchecked box, so nothing is saved for the Value Proposition stage.
		stages.findViewById(R.id.settings_pin_dialog_btn_cancel).performClick();
		assertNull(setting("Value Proposition"));
		stages = open(settings, R.id.settings_layout_selectstage);
		((CheckBox) stages.findViewById(R.id.settings_stage_checkbox3)).setChecked(false);
		// Update saves every stage box: the unchecked checkbox3 as "false" under Value
		// Proposition, and the others, such as Prospecting, as "true".
		stages.findViewById(R.id.settings_pin_dialog_btn_update).performClick();
		assertEquals("false", setting("Value Proposition"));
		assertEquals("true", setting("Prospecting"));
	}

	@Test
	public void thePinIsFourCharactersAndTheLockNeedsOne() throws Exception {
		Settings settings = (Settings) Org.menu(Phone.launch(), R.id.settings_holder);
		Switch pinLock = settings.findViewById(R.id.settings_switch_enablepin);
		// Turning the lock on with no PIN saved is refused. The switch stays off and the pinenable
		// toast shows.
		pinLock.performClick();
		assertEquals(false, pinLock.isChecked());
		assertEquals(settings.getString(R.string.pinenable), ShadowToast.getTextOfLatestToast());

		open(settings, R.id.settings_layout_pinnumber);
		// Three characters are rejected with the pincheck toast. The dialog stays open and no PIN
		// is saved.
		assertEquals(true, pin("123").isShowing());
		assertEquals(settings.getString(R.string.pincheck), ShadowToast.getTextOfLatestToast());
		assertNull(setting("pin"));
	}

	@Test
	public void thePinLockLetsInOnlyTheRightPin() throws Exception {
		// Saving "pin" and "PIN" before launch is enough for home to show the lock dialog at once.
		Utils.savePreferences(RuntimeEnvironment.getApplication(), "pin", "2468");
		Utils.savePreferences(RuntimeEnvironment.getApplication(), "PIN", "true");
		Activity home = Phone.launch();
		// A wrong PIN keeps the lock open, shows validpwd and empties the field for another try.
		Dialog lock = pin("1357");
		assertEquals(true, lock.isShowing());
		assertEquals(home.getString(R.string.validpwd), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) lock.findViewById(R.id.settings_pin_dialog_editText_enterpin)).getText().toString());
		// The right PIN closes the lock.
		assertEquals(false, pin("2468").isShowing());

		home = Phone.launch();
		// Cancel on the lock finishes home, so the app cannot be used without the PIN.
		ShadowDialog.getLatestDialog().findViewById(R.id.settings_pin_dialog_btn_cancel).performClick();
		assertEquals(true, home.isFinishing());
	}

	@Test
	public void aboutSharesFeedsBackRatesAndShowsTheTerms() throws Exception {
		AboutUs about = (AboutUs) Org.menu(Phone.launch(), R.id.about_holder);
		// Share starts a chooser for a result. Its wrapped intent carries about_desc, a newline
		// and a space, and then linkurl.
		about.findViewById(R.id.about_imageView_share).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivityForResult().intent;
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(about.getString(R.string.about_desc) + "\n " + SalesForceApplication.linkurl,
				share.getStringExtra(Intent.EXTRA_TEXT));
		// Sending RESULT_OK back for the chooser intent shows the sharedsucess toast.
		shadowOf(about).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(about.getString(R.string.sharedsucess), ShadowToast.getTextOfLatestToast());

		about.findViewById(R.id.about_imageView_feedback).performClick();
		// Feedback starts a chooser whose inner intent has a mailto URI. Rate opens linkurl
		// directly.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		about.findViewById(R.id.about_imageView_rate).performClick();
		assertEquals(SalesForceApplication.linkurl, shadowOf(about).getNextStartedActivity().getDataString());

		about.findViewById(R.id.about_layout_terms).performClick();
		Terms terms = (Terms) Phone.follow(about);
		// Terms loads terms.php from the app's assets into a WebView. Opening the asset confirms
		// the file is packaged.
		assertEquals("file:///android_asset/terms.php", shadowOf((WebView) terms.findViewById(R.id.termswebview)).getLastLoadedUrl());
		terms.getAssets().open("terms.php").close();
	}

	@Test
	public void theHeaderMenusOpenWhatTheyNameAndLogOut() throws Exception {
		Activity home = Phone.launch();
		// Settings chosen from the log screen's menu opens Settings and finishes the log screen.
		Activity log = Org.click(home, R.id.log_holder);
		assertEquals(Settings.class, Org.menu(log, R.id.settings_holder).getClass());
		assertEquals(true, log.isFinishing());
		Activity settings = Org.menu(home, R.id.settings_holder);
		// A screen's menu hides the entry for itself, so Org.menu returns null.
		assertNull(Org.menu(settings, R.id.settings_holder));
		Activity about = Org.menu(settings, R.id.about_holder);
		assertNull(Org.menu(about, R.id.about_holder));
		Activity contacts = Org.click(Phone.launch(), R.id.contacts_holder);
		// The Contacts screen's menu also reaches About.
		assertEquals(AboutUs.class, Org.menu(contacts, R.id.about_holder).getClass());

		// Logout from About finishes About and leaves the SDK with no current user. Logout from
		// home finishes home.
		Org.menu(about, R.id.logout_holder);
		assertEquals(true, about.isFinishing());
		assertNull(SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser());
		Org.menu(home, R.id.logout_holder);
		assertEquals(true, home.isFinishing());
	}

	@Test
	public void whileAJobRunsHomeRefusesClicks() throws Exception {
		Activity home = Phone.launch();
		home.findViewById(R.id.sync).performClick();
		// Sync at once shows connecting and 0%. While any progress text stands, other buttons show
		// the message toast and start nothing.
		assertEquals(home.getString(R.string.connecting) + "\n0%", ((TextView) home.findViewById(R.id.progress)).getText().toString());
		home.findViewById(R.id.log_holder).performClick();
		assertEquals(home.getString(R.string.message), ShadowToast.getTextOfLatestToast());
		assertNull(Phone.follow(home));
	}

	@Test
	public void everyScreenTellsTagManagerItOpensAndCloses() throws Exception {
		DataLayer dataLayer = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer();
		Phone.launch();
		// The launch pushes openScreen for Home. The data layer holds only the latest value for
		// each key.
		assertEquals("openScreen Home", dataLayer.get("event") + " " + dataLayer.get("screenName"));
		ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
		assertEquals("openScreen Settings", dataLayer.get("event") + " " + dataLayer.get("screenName"));
		// Pausing and then stopping Settings pushes closeScreen with the same screen name.
		settings.pause().stop();
		assertEquals("closeScreen Settings", dataLayer.get("event") + " " + dataLayer.get("screenName"));
	}
}
