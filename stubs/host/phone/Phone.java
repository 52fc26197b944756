/*
 * The phone that runs the app here, in Robolectric: it registers the contacts provider stand-in,
 * runs the app's background tasks, starts the launcher activity from the manifest as a phone does,
 * follows the activities the app starts, and reads a screen's texts. The start command and the
 * tests run the app through it.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

public class Phone {
	/** The app's AsyncTasks wait here until wait() runs them on a background thread. */
	private static PausedExecutorService background;

	/** Registers the contacts provider, as the phone has it. */
	public static void boot() {
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Starts the manifest's launcher activity and waits out the splash: the screen reached. */
	public static Activity launch() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity splash = start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		// The splash gets a fixed four seconds of main-looper time; if it waits longer before
		// starting the next activity, follow() finds nothing and launch() returns the splash
		// itself.
		wait(Duration.ofSeconds(4));
		Activity next = follow(splash);
		return next == null ? splash : next;
	}

	/** Lets the main looper run for the given time, then the background tasks and what they post. */
	public static void wait(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
		// Background tasks run only here, inside wait(); unlike on a phone, an AsyncTask started
		// outside wait() stays queued.
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity the given one started last, or returns null when it started none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The screen's name and the texts it shows, a line each. */
	public static String screen(Activity activity) {
		StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		texts(activity.getWindow().getDecorView(), screen);
		return screen.toString();
	}

	private static void texts(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
			screen.append("  ").append(view.getClass().getSimpleName()).append(id).append(": ")
					.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
