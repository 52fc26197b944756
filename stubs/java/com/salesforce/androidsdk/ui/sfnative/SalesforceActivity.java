/*
 * Stand-in for the Salesforce Mobile SDK's SalesforceActivity (the SDK is not served by any
 * registry): on resume it hands the activity a client for the signed-in user, signing the one
 * user in again after a logout.
 */
package com.salesforce.androidsdk.ui.sfnative;

import android.app.Activity;

import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.RestClient;

public abstract class SalesforceActivity extends Activity {

	public abstract void onResume(RestClient client);

	@Override
	public void onResume() {
		super.onResume();
		SalesforceSDKManager.UserAccountManager accounts = SalesforceSDKManager.getInstance().getUserAccountManager();
		if (accounts.getCurrentUser() == null) {
			// A signed-out user is signed in again with no login screen, unlike the SDK.
			accounts.signIn();
		}
		onResume(new RestClient(accounts.getCurrentUser()));
	}
}
