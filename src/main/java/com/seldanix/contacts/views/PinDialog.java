/*
 * A dialog that either sets a four-character PIN or checks an entry against the stored one, chosen
 * by the flag given at construction. In set mode it prefills the saved PIN and stores a new one;
 * in check mode cancelling finishes the host activity.
 */
package com.seldanix.contacts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seldanix.contacts.R;
import com.seldanix.contacts.utils.Utils;

public class PinDialog extends Dialog implements View.OnClickListener {
	Context context;
	String strPin;
	EditText etPinDialog;
	boolean AUTHENTICATE;

	/**
	 * con must be an Activity, because it is cast to one for finish.
	 */
	public PinDialog(Context con, boolean authenticate) {
		super(con);
		this.context = con;
		this.AUTHENTICATE = authenticate;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.settings_pin_dialog_btn_update:
			strPin = etPinDialog.getText().toString();
			// In set mode only an entry of exactly four characters is saved, e.g. "123" shows the
			// pincheck toast and leaves the dialog open.
			if (!AUTHENTICATE) {
				if (strPin.length() == 4) {
					Utils.savePreferences(context, "pin",
							strPin);
					dismiss();
				} else {
					Toast pinToast = Toast.makeText(context,
							context.getString(R.string.pincheck),
							Toast.LENGTH_SHORT);
					pinToast.setGravity(Gravity.CENTER, 0, 0);
					pinToast.show();

				}
			} else {

				// The comparison ignores case; if the stored lookup yields null, equalsIgnoreCase
				// returns false and every entry is rejected.
				if (strPin.equalsIgnoreCase(Utils.readPreferences(
						context, "pin", null))) {
					dismiss();
				} else {
					Toast pinToast = Toast.makeText(context,
							context.getString(R.string.validpwd),
							Toast.LENGTH_SHORT);
					pinToast.setGravity(Gravity.CENTER, 0, 0);
					pinToast.show();
					etPinDialog.setText("");
				}

			}
			break;
		case R.id.settings_pin_dialog_btn_cancel:
			if (!AUTHENTICATE) {
				dismiss();
			} else {
				((Activity) context).finish();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_pin_dialog);
		findViewById(R.id.settings_pin_dialog_btn_update)
				.setOnClickListener(this);
		findViewById(R.id.settings_pin_dialog_btn_cancel).setOnClickListener(
				this);
		etPinDialog = (EditText) findViewById(R.id.settings_pin_dialog_editText_enterpin);
		if (!AUTHENTICATE) {
			strPin = Utils.readPreferences(context, "pin",
					"");
			etPinDialog.setText(strPin);
			// Places the cursor after the prefilled PIN so typing appends to it.
			etPinDialog.setSelection(strPin.length());
		} else {
			Button btnSubmit = (Button) findViewById(R.id.settings_pin_dialog_btn_update);
			btnSubmit.setText(context.getString(R.string.submit));
		}
	}

}
