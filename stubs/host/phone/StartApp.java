/*
 * The start command (README): starts the app in its host, Robolectric, as a phone does, and prints
 * the screen it reaches. Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package phone;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.boot();
		Activity screen = Phone.launch();
		System.out.println("\nStarted the launcher activity; after the splash the app shows:\n" + Phone.screen(screen));
	}
}
