/*
 * Lists the keyboard languages. Each entry has the form "Name.index": the part before the last dot
 * is shown, and the number after it becomes Utils.CurrentLang. The row whose position equals
 * Utils.selectedLang gets the selected background. A tap updates selectedLang, CurrentLang and
 * selectLangName, then asks the input method in SimpleIME.ims to switch keyboards. Finally it
 * saves both numbers to preferences and redraws, which moves the highlight.
 */
package com.norvozo.photokeyboard.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvozo.photokeyboard.Activity.SimpleIME;
import com.norvozo.photokeyboard.Activity.Utils;
import com.norvozo.photokeyboard.R;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {

	Context context = null;
	ArrayList<String> langs;
	private LayoutInflater infalter;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * The preference editor is created once and reused by every tap.
	 */
	public KeypadAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.langs = items;

		preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		editor = preferences.edit();

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return langs.size();
	}

	@Override
	public String getItem(int position) {
		return langs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {

			holder = new ViewHolder();
			view = infalter.inflate(R.layout.keypad_lang_item, null);
			holder.langText = (TextView) view
					.findViewById(R.id.tvLangForKeypadLangItem);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();

		}

		// Entries look like "Name.index"; the part before the last dot is shown
		holder.langText.setText(langs
				.get(position)
				.substring(0,
						langs.get(position)
								.lastIndexOf(".")));

		// The highlight depends only on the position matching Utils.selectedLang, so it is
		// recomputed correctly on recycled rows.
		view.setBackgroundResource((Utils.selectedLang == position ? R.drawable.patti_bg_selected
				: R.drawable.patti_bg_unselected));

		holder.langText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.selectedLang = position;
				// For example, "English.3" gives CurrentLang 3. An entry with no dot would already
				// have failed at display time, because substring(0, -1) throws.
				Utils.CurrentLang = Integer.parseInt(langs
						.get(position)
						.substring(
								langs.get(position)
										.lastIndexOf(".") + 1,
								langs.get(position).length()));
				// The globals are updated before SetSelectKeyBoard is called, and preferences are
				// written only after the keyboard switch.
				setSelectLangName(langs.get(position));
				((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();

				editor.putInt("CurrLang", Utils.CurrentLang);
				editor.putInt("SelectLang", Utils.selectedLang);
				// commit writes both keys synchronously, and "SelectLang" stores the list position
				// rather than the language number.
				editor.commit();

				notifyDataSetChanged();
			}
		});

		return view;
	}

	static class ViewHolder {
		protected android.widget.TextView langText;
	}

	/**
	 * Cuts the entry at the first "(" if it contains one, otherwise at the first ".". For example,
	 * "Hindi (India).5" becomes "Hindi " with its trailing space, and "English.3" becomes
	 * "English".
	 */
	private void setSelectLangName(String CurrLangName) {
		String delimiter = "(";
		if (!CurrLangName.contains(delimiter)) {
			delimiter = ".";
		}
		int stringEndIndex = CurrLangName.indexOf(delimiter, 0);
		Utils.selectLangName = CurrLangName.substring(0, stringEndIndex);
	}

}
