/*
 * Reuses the Contacts tab's list setup with MainActivity's opportunity list as the source. Its
 * rows are Contact maps, so the same adapter lays them out.
 */
package com.seldanix.contacts.fragments;

import com.seldanix.contacts.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Opportunities tab: lists the fetched Contacts of accounts with opportunities in the chosen stages.
 */
public class OpportunityFragments extends AllContactsFragment {

	@Override
	ArrayList<HashMap<String, String>> records() {
		return MainActivity.arlListOpportunity;
	}
}
