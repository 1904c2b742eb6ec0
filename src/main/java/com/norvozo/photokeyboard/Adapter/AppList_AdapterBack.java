/*
 * Works like the plain app-list adapter: a row's label and Glide-loaded image come from labels and
 * imagePaths at that row's index, and the row count comes from items. Rows inflate
 * list_appstore_back, and every bind plays the zoom_in animation on the row's container. Because
 * recycled rows are bound again as the list scrolls, the animation replays each time a row comes
 * into view, not only the first time.
 */
package com.norvozo.photokeyboard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

public class AppList_AdapterBack extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	/**
	 * Only the size of items is read, to set the row count; the strings themselves are not
	 * displayed.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> labels = new ArrayList<String>();
	ArrayList<String> imagePaths = new ArrayList<String>();
	SparseBooleanArray selectedItems;
	int screenWidth;

	public AppList_AdapterBack(Activity activity, ArrayList<String> items,
			ArrayList<String> paths,ArrayList<String> labels) {
		this.activity = activity;
		this.items = items;
		this.labels = labels;
		this.imagePaths = paths;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new SparseBooleanArray(this.items.size());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the boxed position rather than an element, so getItem(2) yields 2.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The width is stored in the field on every bind but is not used by the rest of this
		// method.
		screenWidth = metrics.widthPixels;

		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_appstore_back, parent, false);

			holder = new ViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);

			holder.name = (TextView) convertView.findViewById(R.id.txtname);
			// The container is cached with the other views because the animation below targets it
			// on every bind.
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.lll);
			holder.name.setSelected(true);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The label is reset on every bind so a recycled row does not keep the previous row's
		// text.
		holder.name.setText(labels.get(position));

		// A centre crop with a launcher-icon placeholder; a new request into a reused ImageView
		// replaces the earlier one for that view.
		Glide.with(activity).load(imagePaths.get(position)).centerCrop()
				.placeholder(R.mipmap.ic_launcher).crossFade().into(holder.logo);
		System.gc();

		// The animation is loaded fresh and started on every bind, so each newly bound row,
		// recycled or not, zooms in again.
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.zoom_in);
		holder.container.startAnimation(animation);

		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name;
		public LinearLayout container;

	}

}
