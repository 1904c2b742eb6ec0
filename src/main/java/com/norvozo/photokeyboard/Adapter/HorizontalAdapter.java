/*
 * Shows layout-choice buttons in a grid. Positions 0 to 4 get the backgrounds lay1 to lay5 in that
 * order, and a click passes the button's position to gridLayoutClick on the input method held in
 * SimpleIME.ims. The item strings only set how many buttons there are.
 */
package com.norvozo.photokeyboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.norvozo.photokeyboard.Activity.SimpleIME;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {

	Context context = null;
	ArrayList<String> items;
	private LayoutInflater infalter;

	/**
	 * The list is kept by reference; its size drives getCount, and its text is never drawn on the
	 * buttons.
	 */
	public HorizontalAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {

			holder = new ViewHolder();
			view = infalter.inflate(R.layout.cutom_grid_item, null);
			holder.button = (Button) view
					.findViewById(R.id.btnItemForCustomGrid);
			view.setTag(holder);
		} else {

			view = convertView;
			holder = (ViewHolder) convertView.getTag();

		}

		// Only positions 0 to 4 set a background. At position 5 or higher, the button keeps
		// whatever background it had, either from the layout or from the row it showed before
		// being recycled.
		switch (position) {

		case 0:
			holder.button.setBackgroundResource(R.drawable.lay1);
			break;

		case 1:
			holder.button.setBackgroundResource(R.drawable.lay2);
			break;

		case 2:
			holder.button.setBackgroundResource(R.drawable.lay3);
			break;

		case 3:

			holder.button.setBackgroundResource(R.drawable.lay4);
			break;

		case 4:

			holder.button.setBackgroundResource(R.drawable.lay5);
			break;
		}

		// The listener is replaced on each bind so a recycled button reports the position it now
		// shows; for example, tapping position 2 calls gridLayoutClick(2).
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((SimpleIME) SimpleIME.ims).gridLayoutClick(position);

			}
		});

		return view;
	}

	static class ViewHolder {
		protected Button button;
	}
}
