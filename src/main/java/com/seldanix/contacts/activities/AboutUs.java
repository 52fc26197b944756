/*
 * Shows the About screen and turns taps on its icons and rows into actions, all dispatched by view
 * id in onclick: share, feedback email, store link, terms and the header menu. The half-width
 * popup built under the menu id is kept in popupMenu so its Settings and Logout rows can dismiss
 * it before leaving. Its About row is hidden because this screen is already open. Screen open and
 * close events go to TagMangerUtils from onStart and onStop.
 */
package com.seldanix.contacts.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.application.SalesForceApplication;
import com.seldanix.contacts.utils.Logger;
import com.seldanix.contacts.utils.TagMangerUtils;

/**
 * 
 * About us screen with a short introduction and description.
 * 
 * 
 */
public class AboutUs extends Activity {

	TextView tvTitle;
	PopupWindow popupMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.about);
	}

	/**
	 * Defines on click action.
	 * 
	 * @param view
	 *            {@link View}
	 */
	@SuppressLint("NewApi")
	public void onclick(final View view) {
		Intent it;
		switch (view.getId()) {
		case R.id.about_imageView_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.about_desc) + "\n " + SalesForceApplication.linkurl);
			// The share chooser is started for a result under SalesForceApplication.REQUEST_CODE
			// so onActivityResult can tell it apart and toast success on RESULT_OK.
			startActivityForResult(
					Intent.createChooser(sharingIntent, "Recommend us"),
					SalesForceApplication.REQUEST_CODE);
			break;
		case R.id.about_imageView_feedback:
			// A mailto URI makes ACTION_SENDTO offer only apps that handle email; the subject is
			// the app name and no body is set.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", "feedback@mail.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
			break;
		case R.id.about_imageView_rate:
			it = new Intent(Intent.ACTION_VIEW, Uri
					.parse(SalesForceApplication.linkurl));
			startActivity(it);
			break;
		case R.id.about_layout_terms:
			it = new Intent(AboutUs.this, Terms.class);
			startActivity(it);
			break;
		case R.id.menu:
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;

			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.menu, null);
			View about = popupView.findViewById(R.id.about_holder);
			about.setVisibility(View.GONE);
			popupMenu = new PopupWindow(popupView, width / 2,
					LayoutParams.WRAP_CONTENT);

			// An empty background drawable, together with outside-touchable and focusable, lets a
			// tap outside the popup or the back key close it.
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
			popupMenu.setOutsideTouchable(true);
			popupMenu.setFocusable(true);
			popupMenu.setContentView(popupView);
			// The popup is anchored to the header's window with Gravity.TOP, offset across by the
			// full screen width and down by the header's height.
			popupMenu.showAtLocation(findViewById(R.id.header), Gravity.TOP,
					width, findViewById(R.id.header).getHeight());
			break;
		case R.id.settings_holder:
			// This case and the logout case call dismiss on popupMenu, so they rely on the menu
			// case having created it first; finish removes this screen before the next one starts.
			popupMenu.dismiss();
			finish();
			it = new Intent(AboutUs.this, Settings.class);
			startActivity(it);
			break;
		case R.id.logout_holder:
			popupMenu.dismiss();
			finish();
			new MainActivity().logoutUser();
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SalesForceApplication.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Logger.toastMessage(AboutUs.this,
						getString(R.string.sharedsucess));
			}
		}

	}

	@Override
	protected void onStart() {
		// The about title string names this screen in both the open event pushed before
		// super.onStart and the close event pushed before super.onStop.
		TagMangerUtils.pushOpenScreenEvent(this, getString(R.string.about));
		super.onStart();
	}

	@Override
	protected void onStop() {
		TagMangerUtils.pushCloseScreenEvent(this, getString(R.string.about));
		super.onStop();
	}
}
