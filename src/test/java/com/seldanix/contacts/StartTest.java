/*
 * Covers startup. The splash opens MainActivity once the Tag Manager container is ready, shows an
 * alert when offline, or stops when Back is pressed. The first test then calls the container's
 * handlers directly, so it relies on the splash having stored the container in
 * ContainerHolderSingleton.
 */
package com.seldanix.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.tagmanager.Container;
import com.seldanix.contacts.activities.MainActivity;
import com.seldanix.contacts.activities.SalesForceSplash;
import com.seldanix.contacts.utils.ContainerHolderSingleton;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

/** The start: the launcher's splash, the Tag Manager container, then home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void boot() {
		Phone.boot();
	}

	@Test
	public void theSplashOpensHomeWithTheContainersHandlers() throws Exception {
		// Phone.launch follows the splash through to home, and by then the container holder has
		// been filled.
		assertEquals(MainActivity.class, Phone.launch().getClass());

		Container container = ContainerHolderSingleton.getContainer();
		Container.FunctionCallMacroHandler increment = container.getFunctionCallMacroHandler("increment");
		// increment counts up across calls on the same handler: 1, then 2.
		assertEquals(1, increment.getValue("increment", null));
		assertEquals(2, increment.getValue("increment", null));
		// mod with key1 17L and key2 "5" returns 17 % 5 = 2 as a Long, so key2 is accepted as a
		// numeric string.
		assertEquals(2L, container.getFunctionCallMacroHandler("mod").getValue("mod", Map.of("key1", 17L, "key2", "5")));
		try {
			// A handler asked for any name other than its own throws IllegalArgumentException.
			increment.getValue("other", null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// custom_tag only has to run without throwing.
		container.getFunctionCallTagHandler("custom_tag").execute("custom_tag", null);
	}

	@Test
	public void withNoNetworkTheSplashAlertsAndOkClosesIt() throws Exception {
		Org.offline();
		// Offline, the launch stays on the splash, which shows the network alert instead of moving
		// on.
		Activity splash = Phone.launch();
		assertEquals(SalesForceSplash.class, splash.getClass());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please check your network connection", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.wait(Duration.ZERO);
		assertEquals(true, splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashKeepsHomeFromOpening() {
		SalesForceSplash splash = Robolectric.buildActivity(SalesForceSplash.class).setup().get();
		// Back pressed two seconds in keeps home from starting, even five seconds later.
		Phone.wait(Duration.ofSeconds(2));
		splash.onBackPressed();
		Phone.wait(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Back after the wait, while the container is loading
		splash = Robolectric.buildActivity(SalesForceSplash.class).setup().get();
		Phone.wait(Duration.ofSeconds(3));
		// runOneTask runs only the next queued task, so later tasks are still waiting when Back is
		// pressed.
		shadowOf(Looper.getMainLooper()).runOneTask();
		splash.onBackPressed();
		Phone.wait(Duration.ofSeconds(1));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
