/*
 * Starts the Salesforce SDK once per process, handing it KeyImpl and MainActivity, and gives every
 * screen shared constants and a network check. The check is static, so a caller passes any Context
 * and needs no instance of this class.
 */
package com.seldanix.contacts.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldanix.contacts.activities.MainActivity;
import com.seldanix.contacts.utils.KeyImpl;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

/**
 * The application: initialises the Salesforce SDK and holds the values the screens share.
 */
public class SalesForceApplication extends Application {

	/** Appended to a YYYY-MM-DD date to make a SOQL datetime literal. */
	public static final String TIME_FORMAT = "T00:00:00Z";
	/** The app's store page, shared and opened by Rate. */
	public static final String linkurl = "https://play.google.com/store/apps/details?id=com.seldanix.contacts";
	/** Request code of the share chooser. */
	public static final int REQUEST_CODE = 1001;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so the SDK is set up before
		// the first screen uses it.
		SalesforceSDKManager.initNative(getApplicationContext(), new KeyImpl(), MainActivity.class);
	}

	/** Whether a network is connected now. */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which is how the tests go
		// offline, so null must be checked first. A network that exists but is still connecting
		// counts as not connected.
		return network != null && network.isConnected();
	}
}
