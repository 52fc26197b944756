/*
 * Settings screen that loads four toggle switches, a day-count label and three dialog launchers
 * from preferences, then writes each switch change back to preferences under the switch's tag.
 * onCreate binds the views and registers this activity as the listener of every switch before
 * calling reset, so restoring saved values already runs through onCheckedChanged. The PIN switch
 * can be turned on only when a "pin" preference exists. A popup opened from the header menu icon
 * leads to the about screen or to logout, and onStart and onStop report screen open and close
 * events.
 */
package com.seldanix.contacts.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.utils.Logger;
import com.seldanix.contacts.utils.TagMangerUtils;
import com.seldanix.contacts.utils.Utils;
import com.seldanix.contacts.views.PinDialog;
import com.seldanix.contacts.views.SelectDaysDialog;
import com.seldanix.contacts.views.SelectStageDialog;

import java.util.ArrayList;

public class Settings extends Activity implements OnCheckedChangeListener {
	ImageView ivMenu;
	RelativeLayout pinNumberLayout, selectDaysLayout, selectStageLayout;
	/**
	 * Index into days that the label shows; it is public and static so code outside this activity
	 * can read and change it, and the label is refreshed from it whenever the days dialog closes.
	 */
	public static int SELECTED_DATE;
	TextView tvselectedDays;
	Switch swPIN, swContacts, swLeads, swOpportunities;
	/**
	 * Holds the four switches in the order PIN, contacts, leads, opportunities so reset can
	 * restore them in one pass.
	 */
	ArrayList<Switch> switchholder = new ArrayList<Switch>();
	String days[];
	PopupWindow popupMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ivMenu = (ImageView) findViewById(R.id.menu);
		pinNumberLayout = (RelativeLayout) findViewById(R.id.settings_layout_pinnumber);
		selectDaysLayout = (RelativeLayout) findViewById(R.id.settings_layout_selectdays);
		selectStageLayout = (RelativeLayout) findViewById(R.id.settings_layout_selectstage);
		swPIN = (Switch) findViewById(R.id.settings_switch_enablepin);
		swContacts = (Switch) findViewById(R.id.settings_switch_contatcs);
		swLeads = (Switch) findViewById(R.id.settings_switch_leads);
		swOpportunities = (Switch) findViewById(R.id.settings_switch_pinoppourtunity);
		swPIN.setOnCheckedChangeListener(this);
		swContacts.setOnCheckedChangeListener(this);
		swLeads.setOnCheckedChangeListener(this);
		swOpportunities.setOnCheckedChangeListener(this);
		switchholder.add(swPIN);
		switchholder.add(swContacts);
		switchholder.add(swLeads);
		switchholder.add(swOpportunities);
		// Listeners are already attached here, so any switch that reset turns on fires
		// onCheckedChanged and its value is saved again.
		reset(switchholder);
		days = getResources().getStringArray(R.array.entry_values);
		tvselectedDays = (TextView) findViewById(R.id.settings_textView_selected_days);
		// The stored value is parsed as an index into days; with nothing saved it is 5, so days[5]
		// is shown, and a non-numeric value makes parseInt throw.
		SELECTED_DATE = Integer.parseInt(Utils.readPreferences(Settings.this, "days", "5"));
		tvselectedDays.setText(days[SELECTED_DATE]);

		pinNumberLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PinDialog dialog = new PinDialog(Settings.this, false);
				dialog.show();
			}
		});

		selectDaysLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectDaysDialog dialog = new SelectDaysDialog(Settings.this);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Reads SELECTED_DATE rather than a value returned by the dialog, so the
						// label shows whatever index the field holds at dismissal.
						tvselectedDays.setText(days[SELECTED_DATE]);
					}
				});
				dialog.show();
			}
		});

		selectStageLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectStageDialog dialog = new SelectStageDialog(Settings.this);
				dialog.show();
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.menu:
		{
			// The popup takes half the screen width, e.g. 540 px on a 1080 px wide display, and is
			// placed from the top at the header's height.
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext() .getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.menu, null);
			View settings = popupView.findViewById(R.id.settings_holder);
			settings.setVisibility(View.GONE);
	        popupMenu = new PopupWindow(popupView, width/2, LayoutParams.WRAP_CONTENT);
	        popupMenu.setBackgroundDrawable(new BitmapDrawable());
	        popupMenu.setOutsideTouchable(true);
	        popupMenu.setFocusable(true);
	        popupMenu.setContentView(popupView);
	        popupMenu.showAtLocation(findViewById(R.id.header), Gravity.TOP, width, findViewById(R.id.header).getHeight());
		}	
			break;

		// popupMenu is only assigned in the menu case, so these cases rely on their views
		// belonging to that popup.
		case R.id.about_holder:
			popupMenu.dismiss();
			finish();
			startActivity(new Intent(Settings.this, AboutUs.class));
			break;
			
		case R.id.logout_holder:
			popupMenu.dismiss();
			finish();
			new MainActivity().logoutUser();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Tags double as preference keys; only turning the PIN switch on is checked, while turning
		// it off or changing any other switch is saved as is.
		if (buttonView.getTag().toString().equalsIgnoreCase(getString(R.string.pinauth)) && isChecked) {
			if (Utils.readPreferences(Settings.this, "pin", null) != null) {
				Utils.savePreferences(Settings.this, "" + buttonView.getTag(), "" + isChecked);
			} else {
				// Unchecking fires this listener again with isChecked false, which stores "false"
				// under the PIN key.
				buttonView.setChecked(false);
				Logger.toastMessage(Settings.this, getString(R.string.pinenable));
				buttonView.requestLayout();
			}
		} else
			Utils.savePreferences(Settings.this, "" + buttonView.getTag(), "" + isChecked);
	}

	/**
	 * Unsaved values default to off for the PIN switch and on for the rest; setChecked notifies
	 * the listener only when the state changes, so a saved "true" for PIN with no stored pin is
	 * switched back off with a toast.
	 */
	public void reset(ArrayList<Switch> switches) {
		for (int i = 0; i < switches.size(); i++) {
			Switch switchView = switches.get(i);
			String value;
			if (switchView.getTag().toString().equalsIgnoreCase(getString(R.string.pinauth))) {
				value = Utils.readPreferences(Settings.this, "" + switchView.getTag(), "false");
			} else {
				value = Utils.readPreferences(Settings.this, "" + switchView.getTag(), "true");
			}
			if (value.equalsIgnoreCase("true")) {
				switchView.setChecked(true);
			} else {
				switchView.setChecked(false);
			}
		}
	}
	@Override
	protected void onStart() {
		TagMangerUtils.pushOpenScreenEvent(Settings.this, getString(R.string.settings));
		super.onStart();
	}

	@Override
	protected void onStop() {
		TagMangerUtils.pushCloseScreenEvent(Settings.this, getString(R.string.settings));
		super.onStop();
	}
}
