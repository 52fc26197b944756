/*
 * Supplies the SDK key for a name by hashing the name plus one fixed suffix, salted with the name
 * plus another.
 */
package com.seldanix.contacts.utils;

import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.security.Encryptor;

public class KeyImpl implements SalesforceSDKManager.KeyInterface {
	public KeyImpl() {
		super();
	}

	@Override
	public String getKey(String name) {
		return Encryptor.hash(name + "KEY_SUFFIX_PLACEHOLDER",
				name + "SALT_SUFFIX_PLACEHOLDER");
	}
}
