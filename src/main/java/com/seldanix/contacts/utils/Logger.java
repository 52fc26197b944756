/*
 * Static logging helpers that write under one shared tag at verbose, warning, error or info level,
 * or show a long toast, each gated by a compile-time debug flag.
 */
package com.seldanix.contacts.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Logger {

	private static final String TAG = "Salesforce" + " ::::";
	private static final boolean isDebugEnabled = true;

	public static void logMessage(String msg) {
		if (isDebugEnabled) {
			Log.v(TAG, msg);
		}
	}

	public static void warnMessage(String msg) {
		if (isDebugEnabled) {
			Log.w(TAG, msg);
		}
	}

	public static void errorMessage(String msg) {
		if (isDebugEnabled) {
			Log.e(TAG, msg);
		}
	}
	public static void infoMessage(String msg) {
		if (isDebugEnabled) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * Exceptions thrown while building or showing the toast are logged through logMessage rather
	 * than passed to the caller.
	 */
	public static void toastMessage(Context context, String msg) {
		try {
			if (isDebugEnabled) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		} catch (RuntimeException e) {
			logMessage("RunTimeException:::::::::" + e.toString());
		} catch (Exception e) {
			logMessage("Exception:::::::::" + e.toString());
		}
	}

}
