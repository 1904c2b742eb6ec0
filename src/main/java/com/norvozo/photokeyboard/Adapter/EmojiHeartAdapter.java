/*
 * Fills the heart-emoji grid, where each string is the resource name of a drawable rather than
 * text. Each bind looks up that name with getResId and sets the drawable as the background of the
 * cell's text view. When a finger lifts off a cell, its position goes to clickeventHeartEmoji on
 * the input method held in SimpleIME.ims, but only when the adapter was built with mode 0. Any
 * other mode leaves the cells with no effect on tap.
 */
package com.norvozo.photokeyboard.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvozo.photokeyboard.Activity.SimpleIME;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

public class EmojiHeartAdapter extends BaseAdapter {

    /**
     * A field shared across cells and reassigned on each bind, so it refers only to the last cell
     * bound.
     */
    TextView emojiText;
    ArrayList<String> emojis = null;
    int mode = 0;
    Context context = null;
    private LayoutInflater infalter;


    public EmojiHeartAdapter(Context context, ArrayList<String> items, int mode) {
        this.context = context;
        this.emojis = items;
        this.mode = mode;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public String getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the drawable id for a resource name in this package, or 0 when no drawable with that
     * name exists.
     */
    public int getResId(String ResFileImg, Class<?> c) {
        Resources res = context.getResources();
        int iconId = res.getIdentifier(ResFileImg, "drawable",
                context.getPackageName());
        return iconId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {

            holder = new ViewHolder();
            view = infalter.inflate(R.layout.emoji_item, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();

        }

        emojiText = (TextView) view.findViewById(R.id.ivItemForEmoji);
        holder.background = (RelativeLayout) view
                .findViewById(R.id.rlBgForEmoji);
        // The background is made transparent on every bind so a reused cell starts clean.
        holder.background.setBackgroundColor(Color.TRANSPARENT);
        Log.d("position", position + "");
        // The name is resolved to an id on every bind. For example, a name with no matching
        // drawable resolves to 0, and setBackgroundResource(0) removes the background, leaving the
        // cell empty.
        emojiText.setBackgroundResource(getResId(emojis.get(position),
                Drawable.class));

        // The listener is replaced on each bind so the captured position follows the cell's
        // current content.
        view.setOnTouchListener(new View.OnTouchListener() {


            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // ACTION_DOWN is only accepted here; returning true for it is needed for the
                    // ACTION_UP that follows to arrive.
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_UP:
                        // With mode 0, lifting off the cell at position 4 calls
                        // clickeventHeartEmoji(4).
                        if (mode == 0) {
                            ((SimpleIME) SimpleIME.ims)
                                    .clickeventHeartEmoji(position);
                        }

                        break;

                }

                // Every touch is consumed, so the grid's own item click handling never sees these
                // cells.
                return true;
            }
        });

        return view;
    }

    class ViewHolder {
        RelativeLayout background;
    }

}
