/*
 * Adapter that turns a list of string maps into contact rows showing a name, a phone number and a
 * coloured placeholder image. Each map is read with keys taken from the name and phone string
 * resources, and the recycled view is reused when the list supplies one.
 */
package com.seldanix.contacts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanix.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsAdapter extends BaseAdapter {
	Context context;
	View viewItem;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;

	private ArrayList<HashMap<String, String>> alContactsData;

	public ContactsAdapter(Context con, ArrayList<HashMap<String, String>> contactsData) {

		context = con;
		alContactsData = contactsData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return alContactsData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 10;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewItem = convertView;
		if (convertView == null)
			viewItem = inflater.inflate(R.layout.fragment_contacts_list, null);
		TextView name = (TextView) viewItem.findViewById(R.id.fragment_contacts_name);
		TextView phone = (TextView) viewItem.findViewById(R.id.fragment_contacts_number);
		ImageView ivContact = (ImageView) viewItem.findViewById(R.id.fragment_contacts_image);
		// The first test holds for every position, so orange is the base and later tests override
		// it: row 2 turns pink, row 3 green, and row 6 ends green because that test runs last.
		if ((position + 1) % 1 == 0) {
			ivContact.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_photo_contact));		
		}
		if ((position + 1) % 2 == 0) {
			ivContact.setImageDrawable(context.getResources().getDrawable(R.drawable.pink_photo_contact));		
		}
		if ((position + 1) % 3 == 0) {
			ivContact.setImageDrawable(context.getResources().getDrawable(R.drawable.green_photo_contact));			
		}
		
		HashMap<String, String> hmContactsData = alContactsData.get(position);

		name.setText(hmContactsData.get(context.getString(R.string.name)));

		String number = hmContactsData.get(context.getString(R.string.phone));
		// A phone stored as the literal text "null" is shown as the not-available string; an
		// actual null is passed to setText unchanged.
		if ("null".equals(number)) {
			number = context.getString(R.string.notavailable);
		}
		phone.setText(number);


		return viewItem;
	}

}
