/*
 * Binds a list of entries in which each row shows a text label and an image that Glide loads from
 * a path. The row count comes from items, but the label and the image for a row are read from
 * labels and imagePaths at the same index, so both of those lists must be at least as long as
 * items. getView reuses recycled rows through a ViewHolder kept in the view's tag, and it re-reads
 * the screen metrics on every bind.
 */
package com.norvozo.photokeyboard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

public class AppList_Adapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	/**
	 * Only the size of this list is read here, in getCount and in the constructor; its elements
	 * are never shown.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> labels = new ArrayList<String>();
	ArrayList<String> imagePaths = new ArrayList<String>();
	SparseBooleanArray selectedItems;
	int screenWidth;
	private int imageSize;
	MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	/**
	 * The three lists are kept by reference, so changes the caller makes to them later show up at
	 * the next getCount or getView.
	 */
	public AppList_Adapter(Activity activity, ArrayList<String> items,
			ArrayList<String> paths, ArrayList<String> labels) {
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
		// The item is the position itself, boxed as an Integer; for example, getItem(3) returns 3,
		// not a string.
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
		// screenWidth is refreshed into the field on every bind, while screenHeight stays local to
		// this call.
		screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		if (convertView == null) {

			// attachToRoot is false because the list view attaches the returned row itself;
			// passing parent still lets the layout's own size attributes apply.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_appstore, parent, false);

			holder = new ViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);

			holder.name = (TextView) convertView.findViewById(R.id.txtname);

			// A TextView only runs marquee scrolling while it is selected, so this is set once
			// when the row is created.
			holder.name.setSelected(true);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The label is set on every bind because a recycled row still holds the text of the row it
		// showed before.
		holder.name.setText(labels.get(position));

		// Glide fits the image with a centre crop and shows the launcher icon until the load
		// finishes. Loading into a recycled ImageView replaces that view's earlier request, so a
		// row does not end up with another row's image.
		Glide.with(activity).load(imagePaths.get(position)).centerCrop()
				.placeholder(R.mipmap.ic_launcher).crossFade().into(holder.logo);
		System.gc();

		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name;
	}

}
