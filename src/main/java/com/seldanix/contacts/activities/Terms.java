/*
 * Shows the terms screen with a fixed title, the header menu icon made invisible, and the bundled
 * asset terms.php loaded into a WebView; onStart and onStop push screen open and close events
 * under the terms string.
 */
package com.seldanix.contacts.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.utils.TagMangerUtils;

public class Terms extends Activity {

	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);

		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.about_terms_title);
		findViewById(R.id.menu).setVisibility(View.INVISIBLE);

		WebView mWebView = (WebView) findViewById(R.id.termswebview);
		// The page is read from the app's assets through a file URL rather than fetched over the
		// network.
		mWebView.loadUrl("file:///android_asset/terms.php");

	}

	@Override
	protected void onStart() {
		TagMangerUtils.pushOpenScreenEvent(Terms.this, getString(R.string.terms));
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		TagMangerUtils.pushCloseScreenEvent(Terms.this, getString(R.string.terms));
		super.onStop();
	}
}
