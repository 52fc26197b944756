/*
 * A dialog that picks a sync period from a radio group and stores the chosen button's position,
 * not its view id, in the "days" preference. Confirming also copies that position into
 * Settings.SELECTED_DATE and toasts the button's label.
 */
package com.seldanix.contacts.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seldanix.contacts.R;
import com.seldanix.contacts.activities.Settings;
import com.seldanix.contacts.utils.Logger;
import com.seldanix.contacts.utils.Utils;

public class SelectDaysDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	Context context;
	String strSelectedDate;
	RadioGroup timeline;
	RadioButton days;
	int selectedid;

	public SelectDaysDialog(Context con) {
		super(con);
		this.context = con;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.settings_pin_dialog_btn_update:
			Utils.savePreferences(context, "days", ""
					+ selectedid);
			Settings.SELECTED_DATE = selectedid;
			Logger.toastMessage(context, strSelectedDate
					+ " contacts will be synced");
			dismiss();
			break;
		case R.id.settings_pin_dialog_btn_cancel:
			dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_selectdays_dialog);
		findViewById(R.id.settings_pin_dialog_btn_update)
				.setOnClickListener(this);
		findViewById(R.id.settings_pin_dialog_btn_cancel).setOnClickListener(
				this);
		timeline = (RadioGroup) findViewById(R.id.timeline);
		// The listener is attached before the default is checked, so the setChecked call below
		// also runs onCheckedChanged.
		timeline.setOnCheckedChangeListener(this);
		// The stored value must parse as an integer and be a valid child index; the default passed
		// is "5", which selects the sixth button.
		selectedid = Integer.parseInt(Utils.readPreferences(context,
				"days", "5"));
		RadioButton defaultRadioButton = (RadioButton) timeline
				.getChildAt(selectedid);
		defaultRadioButton.setChecked(true);
		strSelectedDate = defaultRadioButton.getText().toString();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton selectedRadioButton = (RadioButton) timeline
				.findViewById(checkedId);
		// Converts the checked view id back to its position, e.g. the third button gives 2, the
		// same form onCreate reads back.
		selectedid = timeline.indexOfChild(selectedRadioButton);
		strSelectedDate = selectedRadioButton.getText().toString();
	}

}
