/*
 * Rows hold no checked state of their own: each bind reads it from Utils.langueges, so a row shows
 * whatever that shared list holds when the list refreshes. One preferences editor is created per
 * adapter and reused for every toggle.
 */
package com.norvozo.photokeyboard.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvozo.photokeyboard.Activity.Utils;
import com.norvozo.photokeyboard.R;
import com.rey.material.widget.CheckBox;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * LangActivity's rows. A row is checked while Utils.langueges holds "Name.position"; toggling it
 * adds or removes that entry, saves the list as SelectedLanguages and rebuilds the keyboard's
 * language list.
 */
public class LangAdapter extends BaseAdapter {

	Context context = null;
	ArrayList<String> langNames;
	private LayoutInflater infalter;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	public LangAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.langNames = items;

		preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return langNames.size();
	}

	@Override
	public String getItem(int position) {
		return langNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		// A recycled row reuses the holder stored as its tag, which skips inflation and view
		// lookups.
		if (convertView == null) {

			holder = new ViewHolder();
			view = infalter.inflate(R.layout.lang_inflater, null);

			holder.langName = (TextView) view
					.findViewById(R.id.tvNameForLangItem);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.cbSelLangForLanInflater);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// The key joins name and position, so it depends on row order: "Dutch" at position 9 is
		// "Dutch.9", and moving that row would produce a different key.
		final String entry = langNames.get(position) + "." + position;
		holder.langName.setText(langNames.get(position));
		holder.checkBox.setChecked(Utils.langueges.contains(entry));

		// As in FontsAdapter, touches on the checkbox go to the name, whose click toggles the row.
		holder.checkBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				holder.langName.onTouchEvent(event);
				// Returning true consumes the touch, so the checkbox never toggles itself; its
				// mark changes only when the rebind after notifyDataSetChanged reads the list.
				return true;
			}
		});

		holder.langName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.langueges.contains(entry)) {
					Utils.langueges.remove(entry);
				} else {
					Utils.langueges.add(entry);
				}
				// The whole list is rewritten each time as a JSON array of strings such as
				// ["English.0","Dutch.9"]. commit writes synchronously, so the saved list is
				// current before the keypad adapter is rebuilt.
				editor.putString("SelectedLanguages",
						new JSONArray(Utils.langueges).toString());
				editor.commit();
				Utils.setLangAdapter(context);

				// Rebinds the visible rows so their checkboxes follow the changed list.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	static class ViewHolder {
		protected TextView langName;
		protected CheckBox checkBox;
	}
}
