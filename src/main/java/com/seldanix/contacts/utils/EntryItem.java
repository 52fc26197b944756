/*
 * Holds one entry row of the log list as four fixed strings. isSection returning false tells a
 * list of Item values, which mixes these with SectionItem headers, to draw it as an entry.
 */
package com.seldanix.contacts.utils;

/**
 * A log entry of the list: its title, summary, date and time.
 */
public class EntryItem implements Item {

	public final String title;
	public final String subtitle;
	public final String date;
	public final String time;

	public EntryItem(String title, String subtitle, String date, String time) {
		this.title = title;
		this.subtitle = subtitle;
		this.date = date;
		this.time = time;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
