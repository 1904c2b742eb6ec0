/*
 * Shows word suggestions as text cells. Each cell is one third of the keyboard width and is
 * coloured from the theme table entry chosen by textColorIndex. Rows are drawn from items. An
 * inner Filter does prefix matching: it lower-cases the query, drops one leading space, stores the
 * query in Utils.tempTemplateItem, and keeps the items that start with it. publishResults then
 * stores those matches in filteredData and notifies the adapter.
 */
package com.norvozo.photokeyboard.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvozo.photokeyboard.Activity.Utils;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class HintAdapter extends BaseAdapter {

	Context context = null;
	ArrayList<String> items;
	private LayoutInflater infalter;

	int textColorIndex;
	int itemWidth;

	public HintAdapter(Context context, ArrayList<String> items,
			int textColorIndex, int keyboardWidth) {
		this.context = context;
		this.items = items;
		this.textColorIndex = textColorIndex;
		// Integer division gives the cell width; for example, 1080 gives 360, while 1000 gives 333
		// and the remaining pixel goes unused.
		this.itemWidth = keyboardWidth / 3;

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private ArrayList<String> filteredData = new ArrayList<String>();

	static void setFilteredData(HintAdapter adapter, ArrayList<String> data) {

		adapter.filteredData = data;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {

			holder = new ViewHolder();
			view = infalter.inflate(R.layout.hint_item, null);
			holder.text = (TextView) view.findViewById(R.id.tvItemForHint);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();

		}

		// The width is fixed at itemWidth and the height fills the row. This is applied on every
		// bind, so recycled cells keep three cells per keyboard width.
		holder.text.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));

		holder.text.setText(items.get(position));

		// Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for anything else.
		holder.text.setTextColor(Color
				.parseColor(Utils.tmpthemeTextColor[textColorIndex]));
		view.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	static class ViewHolder {
		protected TextView text;
	}

	private class HintFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Lower-casing with Locale.US keeps matching the same on every device locale, for
			// example with the Turkish dotted and dotless i.
			String filterString = constraint.toString().toLowerCase(Locale.US);

			// Only one leading space is dropped: " he" becomes "he", but "  he" becomes " he".
			if (filterString.startsWith(" ")) {
				filterString = filterString.substring(1, filterString.length());
			}

			Utils.tempTemplateItem = filterString;

			FilterResults results = new FilterResults();

			final int count = items.size();

			final ArrayList<String> nlist = new ArrayList<String>(count);

			String filterableString;
			Log.d("tag", "LangName : " + items.size());
			// For example, items ["Hello", "help", "Yes"] with the query " HE" become the query
			// "he" and match "Hello" and "help", so the count is 2.
			for (int i = 0; i < count; i++) {
				filterableString = items.get(i);
				if (filterableString.toLowerCase(Locale.US).startsWith(
						filterString)) {
					nlist.add(filterableString);
				}
				// The results are filled inside the loop, so when items is empty, values stays
				// null and count stays 0.
				results.values = nlist;
				results.count = nlist.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Filter runs publishResults on the main thread, which is where adapter change
			// notifications have to be sent from.
			HintAdapter.setFilteredData(HintAdapter.this,
					(ArrayList<String>) results.values);
			notifyDataSetChanged();

		}

	}
}
