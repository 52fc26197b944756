/*
 * A dialog of ten stage checkboxes whose checked states persist as "true" or "false" preferences
 * keyed by each box's view tag. onCreate gathers the boxes into one list and reset loads their
 * saved states; the confirm button dismisses and then update writes the states back, while cancel
 * keeps the stored values unchanged.
 */
package com.seldanix.contacts.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.seldanix.contacts.R;
import com.seldanix.contacts.utils.Utils;

import java.util.ArrayList;

public class SelectStageDialog extends Dialog implements View.OnClickListener {
	Context context;
	CheckBox Prospecting, Qualification, ValueProposition, NeedsAnalysis,
			IdDecisionMakers, PerceptionAnalysis, ProposalPriceQuote,
			NegotiationReview, ClosedWon, ClosedLost;
	ArrayList<CheckBox> checkboxholder = new ArrayList<CheckBox>();

	public SelectStageDialog(Context con) {
		super(con);
		this.context = con;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.settings_pin_dialog_btn_update:
			dismiss();
			// The list still references the boxes after dismiss, so their checked states are read
			// from them here.
			update(checkboxholder);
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
		setContentView(R.layout.settings_selectstages_dialog);
		findViewById(R.id.settings_pin_dialog_btn_update)
				.setOnClickListener(this);
		findViewById(R.id.settings_pin_dialog_btn_cancel).setOnClickListener(
				this);

		Prospecting = (CheckBox) findViewById(R.id.settings_stage_checkbox);
		Qualification = (CheckBox) findViewById(R.id.settings_stage_checkbox2);
		ValueProposition = (CheckBox) findViewById(R.id.settings_stage_checkbox3);
		NeedsAnalysis = (CheckBox) findViewById(R.id.settings_stage_checkbox4);
		IdDecisionMakers = (CheckBox) findViewById(R.id.settings_stage_checkbox5);
		PerceptionAnalysis = (CheckBox) findViewById(R.id.settings_stage_checkbox6);
		ProposalPriceQuote = (CheckBox) findViewById(R.id.settings_stage_checkbox7);
		NegotiationReview = (CheckBox) findViewById(R.id.settings_stage_checkbox8);
		ClosedWon = (CheckBox) findViewById(R.id.settings_stage_checkbox9);
		ClosedLost = (CheckBox) findViewById(R.id.settings_stage_checkbox10);

		// Clearing first keeps the list at ten entries if onCreate runs again on the same dialog.
		checkboxholder.clear();
		checkboxholder.add(Prospecting);
		checkboxholder.add(Qualification);
		checkboxholder.add(ValueProposition);
		checkboxholder.add(NeedsAnalysis);
		checkboxholder.add(IdDecisionMakers);
		checkboxholder.add(PerceptionAnalysis);
		checkboxholder.add(ProposalPriceQuote);
		checkboxholder.add(NegotiationReview);
		checkboxholder.add(ClosedWon);
		checkboxholder.add(ClosedLost);
		reset(checkboxholder);
	}

	public void reset(ArrayList<CheckBox> cboxarray) {

		for (int i = 0; i < cboxarray.size(); i++) {
			CheckBox checkbox = cboxarray.get(i);
			// The key is the tag turned into text, so an untagged box would use "null"; the
			// default passed is "true", so a box with no saved value starts checked.
			String status = Utils.readPreferences(context, ""
					+ checkbox.getTag(), "true");
			// Only "true" in any letter case checks the box; any other stored text unchecks it.
			if (status.equalsIgnoreCase("true")) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}

		}
	}

	public void update(ArrayList<CheckBox> cboxarray) {
		for (int i = 0; i < cboxarray.size(); i++) {
			CheckBox checkbox = cboxarray.get(i);
			// Every box is written, checked or not, so each key ends up holding an explicit value.
			if (checkbox.isChecked()) {

				Utils.savePreferences(context, "" + checkbox.getTag(),
						"true");
			} else {

				Utils.savePreferences(context, "" + checkbox.getTag(),
						"false");
			}
		}

	}
}
