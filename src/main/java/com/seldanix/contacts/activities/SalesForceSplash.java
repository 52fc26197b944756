package com.seldanix.contacts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.seldanix.contacts.R;
import com.seldanix.contacts.application.SalesForceApplication;
import com.seldanix.contacts.utils.ContainerHolderSingleton;
import com.google.tagmanager.Container;
import com.google.tagmanager.ContainerOpener;
import com.google.tagmanager.Logger;
import com.google.tagmanager.TagManager;

import java.util.Map;

/**
 * An {@link Activity} which is called before entry to the main activity and
 * check all details.
 * 
 * 
 * 
 */
public class SalesForceSplash extends Activity {

	private static final String CONTAINER_ID = "GTM-XXXXXX";

	Handler handSplash = new Handler();

	/** Duration of wait **/
	private static int SPLASH_TIME_OUT = 4000;

	Runnable runSplash;

	@Override
	/**
	 * Called when the activity is first created.
	 */
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		runSplash = new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			public void run() {
				// Container integration
				TagManager tagManager = TagManager
						.getInstance(SalesForceSplash.this);
				Logger logger = tagManager.getLogger();
				// Print out not only warning and error messages,
				// but also verbose, info, and debug messages.
				logger.setLogLevel(Logger.LogLevel.VERBOSE);
				ContainerOpener
						.openContainer(tagManager, CONTAINER_ID,
								ContainerOpener.OpenType.PREFER_NON_DEFAULT,
								null, new ContainerOpener.Notifier() {

									@Override
									public void containerAvailable(
											Container container) {
										// "increment" and "mod" each get a separate handler
										// instance that dispatches on the name, so each has its
										// own numCalls.
										container
												.registerFunctionCallMacroHandler(
														"increment",
														new CustomMacroHandler());
										container
												.registerFunctionCallMacroHandler(
														"mod",
														new CustomMacroHandler());
										container
												.registerFunctionCallTagHandler(
														"custom_tag",
														new CustomTagHandler());
										// The container is stored so other screens can reach it.
										ContainerHolderSingleton
												.setContainer(container);

										// A back press while the container was loading has finished
										// the splash; home then stays closed.
										if (isFinishing()) {
											return;
										}

										// Connectivity is checked only once the container is
										// available. With no network, a dialog shows and OK closes
										// the splash.
										if (SalesForceApplication
												.isNetConnected(SalesForceSplash.this)) {
												Intent i = new Intent(
														SalesForceSplash.this,
														MainActivity.class);
												startActivity(i);
												SalesForceSplash.this.finish();
										} else {
											// The dialog is posted to the UI thread because the
											// notifier callback may run off it.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
															SalesForceSplash.this);
													alertDialogBuilder
															.setCancelable(false)
															.setIcon(
																	android.R.drawable.ic_dialog_alert)
															.setMessage(
																	"Please check your network connection")
															.setPositiveButton(
																	"OK",
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				final DialogInterface dialog,
																				final int which) {
																			dialog.dismiss();
																			finish();
																		}
																	}).show();

												}
											});

										}

									}
								});
			}

		};

		// The container is opened only after SPLASH_TIME_OUT (4000 ms). A back press before then
		// cancels the whole chain; a later one stops it when the container is available.
		handSplash.postDelayed(runSplash, SPLASH_TIME_OUT);

	}

	@Override
	public void onBackPressed() {

		// Removing the pending runnable ensures MainActivity is not opened after the user backs
		// out, together with the finishing check when the container is available.
		handSplash.removeCallbacks(runSplash);
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		// A splash recreated, e.g. on rotation, posts its own runnable; this one must not fire.
		handSplash.removeCallbacks(runSplash);
		super.onDestroy();
	}

	class CustomMacroHandler implements Container.FunctionCallMacroHandler {
		private int numCalls;

		@Override
		public Object getValue(String name, Map<String, Object> parameters) {
			if ("increment".equals(name)) {
				// Pre-increment, so the first call returns 1.
				return ++numCalls;
			} else if ("mod".equals(name)) {
				// key1 must be a Long and key2 a numeric String, e.g. 17 % "5" gives 2. Other
				// types throw a cast or number-format exception, and "0" throws
				// ArithmeticException.
				return (Long) parameters.get("key1")
						% Integer.valueOf((String) parameters.get("key2"));
			} else {
				// Any macro name other than these two is rejected.
				throw new IllegalArgumentException("Custom macro name: " + name
						+ " is not supported.");
			}
		}
	}

	class CustomTagHandler implements Container.FunctionCallTagHandler {
		@Override
		public void execute(String tagName, Map<String, Object> parameters) {
			Log.i("TrimandTone", "Custom function call tag :" + tagName
					+ " is fired.");
		}
	}

}
