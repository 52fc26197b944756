/*
 * Adapter for a log list that mixes section headers and entries in one Item list. getView checks
 * isSection, inflates a different layout for each kind and casts to SectionItem or EntryItem to
 * match. Headers show a title and shift a line image by the width of the orange hexagon drawable;
 * entries show a title, summary, date, and a time on a button, with the date's background coloured
 * by position.
 */
package com.seldanix.contacts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanix.contacts.R;
import com.seldanix.contacts.utils.EntryItem;
import com.seldanix.contacts.utils.Item;
import com.seldanix.contacts.utils.SectionItem;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class EntryAdapter extends ArrayAdapter<Item> {

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater inflater;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call for both kinds; convertView is returned unchanged
		// only when the item at the position is null.
		View visibleView = convertView;

		final Item itemLog = items.get(position);
		if (itemLog != null) {
			if (itemLog.isSection()) {
				SectionItem si = (SectionItem) itemLog;
				visibleView = inflater.inflate(R.layout.activity_log_list_item, null);
				// Clearing click and long-click handling keeps the header row from reacting to
				// taps.
				visibleView.setOnClickListener(null);
				visibleView.setOnLongClickListener(null);
				visibleView.setLongClickable(false);
				final TextView sectionView = (TextView) visibleView.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
				ImageView line = (ImageView) visibleView.findViewById(R.id.line);
				// Decoded only to read its width: a 60 px wide bitmap gives a left margin of 57
				// px, 3 px short of the hexagon's width.
				Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.orange_hex);
				int width = img.getWidth();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
				params.leftMargin = width - 3;
				line.setLayoutParams(params);
			} else {
				EntryItem ei = (EntryItem) itemLog;
				visibleView = inflater.inflate(R.layout.activity_log_list_item_entry, null);
				final TextView title = (TextView) visibleView.findViewById(R.id.list_item_entry_title);
				final TextView subtitle = (TextView) visibleView.findViewById(R.id.list_item_entry_summary);
				final TextView date = (TextView) visibleView.findViewById(R.id.list_item_entry_drawable);
				final Button btnTime = (Button) visibleView.findViewById(R.id.clock);
				// Same colouring rule as the contacts list: orange for every position, pink when
				// position + 1 is even, green when it is a multiple of 3, with green winning at 6.
				if ((position + 1) % 1 == 0) {
					date.setBackground(context.getResources().getDrawable(R.drawable.orange_hex));		
				}
				if ((position + 1) % 2 == 0) {
					date.setBackground(context.getResources().getDrawable(R.drawable.pink_hex));			
				}
				if ((position + 1) % 3 == 0) {
					date.setBackground(context.getResources().getDrawable(R.drawable.green_hex));		
				}
				
				// Title and summary are null-checked, so a layout lacking either id just skips
				// that text.
				if (title != null) {
					title.setText(ei.title);
				}

				if (subtitle != null) {
					subtitle.setText(ei.subtitle);
				}

				if (date != null) {
					date.setText(ei.date);
				}
				if (btnTime != null) {
					btnTime.setText(ei.time);
				}
			}
		}
		return visibleView;
	}

}
