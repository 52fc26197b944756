/*
 * Lists the contact sync log as year sections, each followed by one row per logged operation.
 * generate_list, run once from onCreate, opens a Queryactivity for reading and copies each cursor
 * row into a string map while collecting the distinct years. For each year it then appends a
 * SectionItem and the EntryItem for every row of that year, and hands logItems to an EntryAdapter.
 * The clear-log action reuses the same mySqlite field: it reopens it for writing and deletes all
 * rows. onDestroy closes it again.
 */
package com.seldanix.contacts.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.adapters.EntryAdapter;
import com.seldanix.contacts.utils.EntryItem;
import com.seldanix.contacts.utils.Item;
import com.seldanix.contacts.utils.Logger;
import com.seldanix.contacts.utils.Queryactivity;
import com.seldanix.contacts.utils.SectionItem;
import com.seldanix.contacts.utils.TagMangerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The Log Summary {@link Activity}, used to display the contact sync log
 * grouped by year. The log is read from {@link Queryactivity}.
 * 
 * 
 */
public class LogSummary extends Activity {
    /**
     * Section and entry items in display order, passed as they are to the EntryAdapter.
     */
    ArrayList<Item> logItems = new ArrayList<Item>();
    ListView listview = null;
    /**
     * Used as a set of the years seen in the log: keys are year strings and every value is null.
     * Its size also tells clearlog whether any row was read.
     */
    HashMap<String, String> year = new HashMap<String, String>();
    /**
     * Per-row holders reused by generate_list: mapLog holds the row's columns by name and logData
     * wraps it under the row's year.
     */
    HashMap<String, HashMap<String, String>> logData;
    HashMap<String, String> mapLog;
    /**
     * Opened for reading in generate_list and kept open while the activity lives; clearlog and
     * onDestroy close it.
     */
    Queryactivity mySqlite;
    TextView tvTitle;
    ImageView ivMenu;
    PopupWindow popupMenu;

    /**
     * Sets up the views and fills the list with the log entries.
     * 
     * @param savedInstanceState
     * @see #logItems
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ivMenu = (ImageView) findViewById(R.id.menu);
        listview = (ListView) findViewById(R.id.listView_main);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.logsum);
        generate_list();

    }

    @SuppressLint("NewApi")
    public void onclick(final View view) {
        switch (view.getId()) {
            case R.id.clearlog:
                // A non-empty year map means generate_list read at least one row. The read handle
                // is closed and a new instance is opened for writing before deleteAll, then
                // closed, and finish leaves the screen.
                if (year.size() > 0) {
                    mySqlite.close();
                    mySqlite = new Queryactivity(this);
                    mySqlite.openToWrite();
                    mySqlite.deleteAll();
                    mySqlite.close();
                    Logger.toastMessage(LogSummary.this,
                            getString(R.string.alllog));
                    finish();
                } else {
                    Logger.toastMessage(LogSummary.this,
                            getString(R.string.logdelete));
                }
                break;
            case R.id.menu:
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.menu, null);
                popupMenu = new PopupWindow(popupView, width / 2,
                        LayoutParams.WRAP_CONTENT);

                popupMenu.setBackgroundDrawable(new BitmapDrawable());
                popupMenu.setOutsideTouchable(true);
                popupMenu.setFocusable(true);
                popupMenu.setContentView(popupView);
                popupMenu.showAtLocation(findViewById(R.id.header),
                        Gravity.TOP, width, findViewById(R.id.header)
                                .getHeight());
                break;

            case R.id.about_holder:
                popupMenu.dismiss();
                finish();
                Intent it = new Intent(LogSummary.this, AboutUs.class);
                startActivity(it);
                break;
            case R.id.settings_holder:
                popupMenu.dismiss();
                finish();
                it = new Intent(LogSummary.this, Settings.class);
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
     * <p>
     * Reads all log rows from {@link #mySqlite}, each held in a
     * {@link HashMap} keyed by year.
     * </p>
     * <p>
     * {@link #logItems} then gets a {@link SectionItem} per year followed by
     * an {@link EntryItem} per log row of that year.
     * </p>
     */
    public void generate_list() {
        // Only the year set is reset here; logItems keeps anything already in it.
        year.clear();
        ArrayList<HashMap<String, HashMap<String, String>>> arlListLog = new ArrayList<HashMap<String, HashMap<String, String>>>();

        mySqlite = new Queryactivity(LogSummary.this
                .getApplicationContext());
        mySqlite.openToRead();
        Cursor cursor = mySqlite.queryAll();
        // startManagingCursor ties the cursor to the activity lifecycle, so the cursor is closed
        // when the activity is destroyed.
        startManagingCursor(cursor);
        // Taking out all data from cursor
        if (cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {
                mapLog = new HashMap<String, String>();
                logData = new HashMap<String, HashMap<String, String>>();
                mapLog.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
                mapLog.put("operation", cursor.getString(cursor.getColumnIndex("operation")));
                mapLog.put("day", cursor.getString(cursor.getColumnIndex("day")));
                mapLog.put("month", cursor.getString(cursor.getColumnIndex("month")));
                mapLog.put("year", cursor.getString(cursor.getColumnIndex("year")));
                mapLog.put("hour", cursor.getString(cursor.getColumnIndex("hour")));
                mapLog.put("mins", cursor.getString(cursor.getColumnIndex("mins")));
                mapLog.put("number", cursor.getString(cursor.getColumnIndex("number")));
                final String state = cursor.getString(cursor.getColumnIndex("state"));
                mapLog.put("state", state);
                // Each row becomes its own one-entry map keyed by its year, so a later lookup by
                // year returns the row only when the years match. The year also goes into the year
                // set with a null value, which drops duplicates.
                logData.put(cursor.getString(cursor.getColumnIndex("year")), mapLog);
                arlListLog.add(logData);
                year.put(cursor.getString(cursor.getColumnIndex("year")), null);
                cursor.moveToNext();
            }
        }

        Set<String> yearDetails = year.keySet();

        // Sections come out in the HashMap's key order, which is not sorted by year. Every year
        // scans the whole row list, so the work grows with years times rows. For example, rows for
        // years A, B, A give two sections, and the A section picks the first and third rows.
        for (String key : yearDetails) {
            logItems.add(new SectionItem(key));
            // Traversing through the arraylist to get the key
            for (int i = 0; i < arlListLog.size(); i++) {
                HashMap<String, HashMap<String, String>> logDataLooper = arlListLog.get(i);
                HashMap<String, String> maplooper = logDataLooper.get(key);
                // Checking year here to arrange them in accordingly
                if (maplooper != null) {
                    if (maplooper.get("year").equalsIgnoreCase(key)) {
                        String state = null;
                        // A state equal to the unsuccess string leaves state null, so the subtitle
                        // becomes nooperate. Otherwise the operation decides the wording: added
                        // for syncc and removed for any other value. For example, number 5 with a
                        // syncc operation yields 5, the contacts string, "were", the added string
                        // and a full stop.
                        if (maplooper.get("state").equalsIgnoreCase(getString(R.string.unsuccess))) {
                            state = null;
                        } else if (maplooper.get("operation").equalsIgnoreCase(getString(R.string.syncc))) {
                            state = getString(R.string.added);
                        } else 
                            state = getString(R.string.removed);
                        String subtitle;
                        if (state != null) {
                            subtitle = maplooper.get("number") + " " + getString(R.string.contacts) + " were " + state + ".";
                        } else {
                            subtitle = getString(R.string.nooperate);
                        }

                        // The title joins operation and state with a trailing full stop. The month
                        // string is parsed and used directly as an index into
                        // Queryactivity.months, with the day on the next line. The time is
                        // hour:mins as stored, with no padding added.
                        Item summary = new EntryItem(maplooper.get("operation") + " " + maplooper.get("state") + ".", subtitle,
                                Queryactivity.months[Integer.parseInt(maplooper.get("month"))] + "\n " + maplooper.get("day"),
                                maplooper.get("hour") + ":" + maplooper.get("mins"));
                        logItems.add(summary);
                    }
                }
            }
        }

        EntryAdapter adapter = new EntryAdapter(this, logItems);
        listview.setAdapter(adapter);
        // The adapter is set even when no rows were read; the nolog toast then accounts for the
        // empty list.
        if (year.size() == 0) {
            Logger.toastMessage(LogSummary.this, getString(R.string.nolog));
        }

    }

    @Override
    protected void onStart() {
        // Screen open and close events are pushed under the logsum title, each before the matching
        // super call.
        TagMangerUtils.pushOpenScreenEvent(this, getString(R.string.logsum));
        super.onStart();
    }

    @Override
    protected void onStop() {
        TagMangerUtils.pushCloseScreenEvent(this, getString(R.string.logsum));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy() closes the managed cursor; the database it reads is closed after it.
        super.onDestroy();
        mySqlite.close();
    }
}
