/*
 * Shows a filtered view of a template list. filteredData starts as the very list passed in and is
 * replaced by a new list on each filter result. The Filter runs its matching off the main thread
 * and publishes on it. Both a tap and an empty result call into the running SimpleIME through
 * SimpleIME.ims.
 */
package com.norvozo.photokeyboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norvozo.photokeyboard.Activity.SimpleIME;
import com.norvozo.photokeyboard.Activity.Utils;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The keyboard's template list. The filter keeps the templates that start with the typed text;
 * a tap inserts the template, and when nothing matches the add-template button is shown.
 */
public class TemplateAdapter extends BaseAdapter implements Filterable {

	Context context = null;
	ArrayList<String> items;
	ArrayList<String> filteredData;
	private LayoutInflater infalter;
	private TemplateFilter filter = new TemplateFilter();

	public TemplateAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		// This is the same list object, so until the first filter any change to items shows
		// directly.
		this.filteredData = items;

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public String getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = infalter.inflate(R.layout.menu_list_items, null);
		}
		final String item = filteredData.get(position);
		((TextView) view.findViewById(R.id.textdata)).setText(item);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.ims).onTemplateItemClick(item);
			}
		});
		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	private class TemplateFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			String filterString = constraint.toString().toLowerCase(Locale.US);

			// Only one leading space is dropped: " go" becomes "go", while "  go" keeps a space
			// and matches only templates that start with one.
			if (filterString.startsWith(" ")) {
				filterString = filterString.substring(1);
			}

			Utils.tempTemplateItem = filterString;

			ArrayList<String> nlist = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				// Both sides are lower-cased in Locale.US; an empty filter keeps every template,
				// in list order.
				if (items.get(i).toLowerCase(Locale.US).startsWith(filterString)) {
					nlist.add(items.get(i));
				}
			}

			FilterResults results = new FilterResults();
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// The result list is replaced, never edited, so filtering never changes items itself.
			filteredData = (ArrayList<String>) results.values;
			notifyDataSetChanged();
			// Zero matches, including an empty template list, call templateAddFunction on every
			// publish.
			if (results.count == 0) {
				((SimpleIME) SimpleIME.ims).templateAddFunction();
			}
		}
	}
}
