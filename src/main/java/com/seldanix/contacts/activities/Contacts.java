/*
 * Hosts a three-tab screen whose tabs each load a fragment: contacts, leads and opportunities.
 * onCreate removes the title bar, inflates the layout and binds the FragmentTabHost to the support
 * fragment manager and the realtabcontent container. addTab then registers the tabs, with views
 * built by tabIndicator. onclick follows the same header popup menu pattern as the other screens:
 * the menu id builds and shows it, and the About, Settings and Logout rows dismiss it, finish this
 * screen and move on.
 */
package com.seldanix.contacts.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.fragments.AllContactsFragment;
import com.seldanix.contacts.fragments.LeadsFragment;
import com.seldanix.contacts.fragments.OpportunityFragments;
import com.seldanix.contacts.utils.TagMangerUtils;

/**
 * 
 * The activity contains a TabHost with (Contacts,Leads,Opportunities)
 * once click on particular tab, it will open corresponding fragment screen.
 * Fragment Classes are
 * {@link AllContactsFragment},{@link LeadsFragment},{@link OpportunityFragments}
 * 
 * 
 */
public class Contacts extends FragmentActivity {
    TextView tvTitle;
    /**
     * Bound in onCreate; setup must run before addTab, since the tab host needs its fragment
     * manager and container to attach each tab's fragment.
     */
    private FragmentTabHost mTabHost;
    PopupWindow popupMenu;

    /**
     * Sets up the tab host: the "CONTACTS" tab opens
     * {@link AllContactsFragment}, the LEADS tab {@link LeadsFragment} and the
     * "OPPORTUNITIES" tab {@link OpportunityFragments}.
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contacts_tab);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.contacts);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        addTab();
    }

    /**
     * Creates the tab specs with corresponding indicators and classes.
     * 
     */
    private void addTab() {

        // Each tab's tag comes from one string (contacts, leads, opportu) while its label comes
        // from another (contacts, tab_lead_title, opp_title), so changing a label leaves the tag
        // unchanged. The null argument creates each fragment with no arguments bundle.
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.contacts))
                .setIndicator(
                        tabIndicator(R.string.contacts,
                                R.drawable.contacts_tab_selector)),
                AllContactsFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.leads))
                .setIndicator(
                        tabIndicator(R.string.tab_lead_title,
                                R.drawable.leads_tab_selector)),
                LeadsFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.opportu))
                .setIndicator(
                        tabIndicator(R.string.opp_title,
                                R.drawable.opp_tab_selector)),
                OpportunityFragments.class, null);
    }

    @SuppressLint("NewApi")
    public void onclick(final View view) {
        switch (view.getId()) {
            case R.id.menu:
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.menu, null);
                // The popup is half the screen width and as tall as its content; it is anchored to
                // the header with Gravity.TOP, offset across by the full width and down by the
                // header's height.
                popupMenu = new PopupWindow(popupView, width / 2,
                        LayoutParams.WRAP_CONTENT);

                // The empty background drawable, outside-touchable and focusable together let a
                // tap outside or the back key close the popup.
                popupMenu.setBackgroundDrawable(new BitmapDrawable());
                popupMenu.setOutsideTouchable(true);
                popupMenu.setFocusable(true);
                popupMenu.setContentView(popupView);
                popupMenu.showAtLocation(findViewById(R.id.header),
                        Gravity.TOP, width, findViewById(R.id.header)
                                .getHeight());
                break;
            case R.id.about_holder:
                // The about, settings and logout cases call dismiss on popupMenu, so they rely on
                // the menu case having created it; each finishes this screen before starting the
                // next.
                popupMenu.dismiss();
                finish();
                // it is declared in this case and reused by the settings case, since all cases
                // share the switch's scope.
                Intent it = new Intent(Contacts.this, AboutUs.class);
                startActivity(it);
                break;
            case R.id.settings_holder:
                popupMenu.dismiss();
                finish();
                it = new Intent(Contacts.this, Settings.class);
                startActivity(it);
                break;
            case R.id.logout_holder:
                popupMenu.dismiss();
                finish();
                new MainActivity().logoutUser();
                break;
        }
    }

    /**
     * Creating view for tabs.
     * 
     * @param title
     * @param drawableId
     * @return {@link View}
     */
    private View tabIndicator(final int title, final int drawableId) {
        // Inflated without a parent so the tab host can attach it itself; the title id is resolved
        // to text and the drawable id is applied as the icon's background rather than its image
        // source.
        final View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.contacts_tab_inflate, null, false);
        final ImageView image = (ImageView) tabIndicator
                .findViewById(R.id.contacts_tab_icon);
        final TextView text = (TextView) tabIndicator
                .findViewById(R.id.contacts_tab_title);
        text.setText(getResources().getString(title));
        image.setBackgroundResource(drawableId);
        return tabIndicator;
    }

    @Override
    protected void onStart() {
        // The contacts title string names this screen in both the open event pushed before
        // super.onStart and the close event pushed before super.onStop.
        TagMangerUtils.pushOpenScreenEvent(this, getString(R.string.contacts));
        super.onStart();
    }

    @Override
    protected void onStop() {
        TagMangerUtils.pushCloseScreenEvent(this, getString(R.string.contacts));
        super.onStop();
    }
}
