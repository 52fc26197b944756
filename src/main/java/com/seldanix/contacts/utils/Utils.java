/*
 * Reads and writes settings as strings in one private SharedPreferences file, so flags such as
 * "true" and "false" are stored and compared as text.
 */
package com.seldanix.contacts.utils;

import android.content.Context;

/**
 * The app's settings, as strings in one preferences file.
 */
public class Utils {

	private static final String PREFERENCES = "contacts_preferences";

	public static String readPreferences(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void savePreferences(Context context, String key, String value) {
		// commit writes synchronously, so a read right after it sees the new value.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
