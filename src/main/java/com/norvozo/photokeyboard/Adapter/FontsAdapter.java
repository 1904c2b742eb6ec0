/*
 * Lists font choices, each drawn in its own typeface, with a check box beside it. The chosen index
 * lives in Utils.CurrentFontStyle and in the "CurrFontStyle" preference. A tap on a name or its
 * box writes the row's position to both and then redraws every row. Because each bind checks only
 * the row equal to CurrentFontStyle, exactly one box ends up checked after any choice.
 */
package com.norvozo.photokeyboard.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

import java.util.ArrayList;

public class FontsAdapter extends BaseAdapter {

	Context context = null;
	ArrayList<String> fontNames;
	private LayoutInflater infalter;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Typeface currentTypeface;

	/**
	 * The preference editor is created once and reused for every selection.
	 */
	public FontsAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.fontNames = items;

		preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public String getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		if (convertView == null) {

			holder = new ViewHolder();
			view = infalter.inflate(R.layout.lang_inflater, null);

			holder.fontName = (TextView) view
					.findViewById(R.id.tvNameForLangItem);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.cbSelLangForLanInflater);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();

		}
		// Row 0 always uses the system default typeface. Every other row loads a typeface from the
		// asset path at Utils.fontFromAsset[position], so that array needs an entry for each
		// position past 0.
		if (position == 0) {
			holder.fontName.setTypeface(Typeface.DEFAULT);
		} else {
			currentTypeface = Typeface.createFromAsset(context.getAssets(),
					Utils.fontFromAsset[position]);
			holder.fontName.setTypeface(currentTypeface);
		}
		holder.fontName.setText(fontNames.get(position));
		// The checked state is recomputed from the global on every bind, so it does not depend on
		// earlier taps on a recycled row.
		holder.checkBox
				.setChecked((Utils.CurrentFontStyle == position ? true : false));

		// Touches on the checkbox are forwarded to the font name view
		holder.checkBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is handed to the name view so its click listener runs. Returning true
				// keeps the box from acting on the touch itself.
				holder.fontName.onTouchEvent(event);
				return true;
			}
		});

		holder.fontName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The box flips at once to give feedback, but notifyDataSetChanged below rebinds
				// the row from CurrentFontStyle, which leaves it checked.
				if (holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
				} else {
					holder.checkBox.setChecked(true);
				}
				// Cleared on every font choice, in both the name and the box handlers.
				Utils.flg_lang_change = 0;

				editor.putInt("CurrFontStyle", position);
				// commit writes the preference synchronously before the in-memory value and the
				// redraw follow.
				editor.commit();
				Utils.CurrentFontStyle = position;

				notifyDataSetChanged();
			}
		});

		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Does the same as tapping the name, apart from the immediate toggle: it stores
				// the position in memory and in the preference, then redraws.
				Utils.flg_lang_change = 0;
				editor.putInt("CurrFontStyle", position);
				editor.commit();
				Utils.CurrentFontStyle = position;

				notifyDataSetChanged();
			}
		});

		return view;
	}

	static class ViewHolder {
		protected TextView fontName;
		protected CheckBox checkBox;
	}

}
