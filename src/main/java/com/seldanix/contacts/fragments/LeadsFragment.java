/*
 * Reuses the Contacts tab's list setup and changes only the source, MainActivity's leads list, by
 * overriding records().
 */
package com.seldanix.contacts.fragments;

import com.seldanix.contacts.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Leads tab: lists the fetched Lead records.
 */
public class LeadsFragment extends AllContactsFragment {

	@Override
	ArrayList<HashMap<String, String>> records() {
		return MainActivity.arlListLeads;
	}
}
