/*
 * Stand-in for the Salesforce Mobile SDK's SalesforceSDKManager (the SDK is not served by any
 * registry). Sign-in is a plain stand-in: one user, signed in from the start, signed out by logout
 * and signed in again by the next SalesforceActivity that resumes.
 */
package com.salesforce.androidsdk.app;

import android.app.Activity;
import android.content.Context;

public class SalesforceSDKManager {

	/** Hands the SDK the app's keys, one per name. */
	public interface KeyInterface {
		String getKey(String name);
	}

	/** The signed-in user. */
	public static class UserAccount {
		private final String username;

		UserAccount(String username) {
			this.username = username;
		}

		public String getUsername() {
			return username;
		}
	}

	public static class UserAccountManager {
		private UserAccount currentUser;

		UserAccountManager() {
			signIn();
		}

		/** The signed-in user, or null after logout. */
		public UserAccount getCurrentUser() {
			return currentUser;
		}

		/** Stands in for the SDK's login screen: the one user signs in. */
		public void signIn() {
			// The same fixed user every time, with no login screen, unlike the SDK.
			currentUser = new UserAccount("user@example.com");
		}
	}

	/** The preferences an org's administrator pushes to a user, one preferences file a user. */
	public class AdminPrefsManager {
		public void reset(UserAccount user) {
			if (user != null) {
				context.getSharedPreferences("admin_prefs_" + user.getUsername(), Context.MODE_PRIVATE)
						.edit().clear().commit();
			}
		}
	}

	private static SalesforceSDKManager instance;

	final Context context;
	final KeyInterface keyImpl;
	final Class<? extends Activity> mainActivityClass;
	private final UserAccountManager userAccountManager = new UserAccountManager();
	private final AdminPrefsManager adminPrefsManager = new AdminPrefsManager();

	private SalesforceSDKManager(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
		this.context = context;
		this.keyImpl = keyImpl;
		this.mainActivityClass = mainActivity;
	}

	public static void initNative(Context context, KeyInterface keyImpl, Class<? extends Activity> mainActivity) {
		instance = new SalesforceSDKManager(context, keyImpl, mainActivity);
	}

	public static SalesforceSDKManager getInstance() {
		return instance;
	}

	public UserAccountManager getUserAccountManager() {
		return userAccountManager;
	}

	public AdminPrefsManager getAdminPrefsManager() {
		return adminPrefsManager;
	}

	/** Signs the user out and finishes the activity in front. */
	public void logout(Activity frontActivity) {
		// Only the user is cleared and the activity finished; the SDK also removes the account and
		// revokes its tokens.
		userAccountManager.currentUser = null;
		if (frontActivity != null) {
			frontActivity.finish();
		}
	}
}
