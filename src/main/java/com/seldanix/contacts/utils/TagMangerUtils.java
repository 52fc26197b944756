/*
 * Pushes a map with event and screenName keys onto the Tag Manager data layer, with openScreen or
 * closeScreen as the event. Both public methods go through pushScreenEvent, so the keys are always
 * the same.
 */
package com.seldanix.contacts.utils;

import android.content.Context;

import com.google.tagmanager.DataLayer;
import com.google.tagmanager.TagManager;

/**
 * Pushes screen events onto the Tag Manager data layer.
 */
public class TagMangerUtils {

	public static void pushOpenScreenEvent(Context context, String screenName) {
		pushScreenEvent(context, "openScreen", screenName);
	}

	public static void pushCloseScreenEvent(Context context, String screenName) {
		pushScreenEvent(context, "closeScreen", screenName);
	}

	private static void pushScreenEvent(Context context, String event, String screenName) {
		// The data layer keeps the latest value pushed for each key, so ScreensTest reads the last
		// event and screen back with get.
		TagManager.getInstance(context).getDataLayer().push(DataLayer.mapOf("event", event, "screenName", screenName));
	}
}
