/*
 * Shows a list of record maps through ContactsAdapter. Subclasses choose the list by overriding
 * records(), so each tab shares this adapter setup and differs only in which MainActivity static
 * list it reads.
 */
package com.seldanix.contacts.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.seldanix.contacts.activities.MainActivity;
import com.seldanix.contacts.adapters.ContactsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Contacts tab: lists the fetched Contact records.
 */
public class AllContactsFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ContactsAdapter(getActivity(), records()));
	}

	/** The records this tab lists. */
	ArrayList<HashMap<String, String>> records() {
		return MainActivity.arlListContacts;
	}
}
