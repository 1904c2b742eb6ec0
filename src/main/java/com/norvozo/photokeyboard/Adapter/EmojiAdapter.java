/*
 * Supplies the cells of an emoji grid: each cell shows the string at its position as text. When a
 * finger lifts off a cell, the cell's position goes to the running input method in SimpleIME.ims.
 * The handler that receives it is chosen by the mode given to the constructor, and only modes 0 to
 * 4 lead anywhere. Every bind resets the cell's background and installs a new touch listener, so
 * the position a listener captured always matches what the cell currently shows.
 */
package com.norvozo.photokeyboard.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

public class EmojiAdapter extends BaseAdapter {

    /**
     * A single field shared by all cells and reassigned on every bind, so it only points at the
     * most recently bound cell's text view.
     */
    TextView emojiText;
    ArrayList<String> emojis = null;
    /**
     * Picks the SimpleIME handler for taps: 0 clickevent, 1 clickeventfl, 2 clickeventfg, 3
     * clickeventcar, 4 clickeventsymbol. Any other value makes taps do nothing.
     */
    int mode = 0;
    Context context = null;
    private LayoutInflater infalter;


    public EmojiAdapter(Context context, ArrayList<String> items, int mode) {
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
     * Looks up a drawable by its resource name in this app's package. Resources.getIdentifier
     * returns 0 when no drawable has that name.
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

        // The text and background views are looked up again on every bind instead of being cached
        // in the holder.
        emojiText = (TextView) view.findViewById(R.id.ivItemForEmoji);
        holder.background = (RelativeLayout) view
                .findViewById(R.id.rlBgForEmoji);
        // The background is cleared on every bind so a recycled cell never keeps a colour from
        // earlier use.
        holder.background.setBackgroundColor(Color.TRANSPARENT);

        emojiText.setText(emojis.get(position));

        // A new listener replaces the one from the previous bind. For example, a cell rebound from
        // position 2 to position 9 reports 9 on its next tap.
        view.setOnTouchListener(new View.OnTouchListener() {


            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // Nothing happens on ACTION_DOWN, but returning true for it is what makes the
                    // view receive the later ACTION_UP.
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_UP:
                        // For example, with mode 2 a lift on the cell at position 5 calls
                        // clickeventfg(5) on the input method instance.
                        if (mode == 0) {
                            ((SimpleIME) SimpleIME.ims).clickevent(position);
                        } else if (mode == 1) {
                            ((SimpleIME) SimpleIME.ims).clickeventfl(position);
                        } else if (mode == 2) {
                            ((SimpleIME) SimpleIME.ims).clickeventfg(position);
                        } else if (mode == 3) {
                            ((SimpleIME) SimpleIME.ims).clickeventcar(position);
                        } else if (mode == 4) {
                            ((SimpleIME) SimpleIME.ims).clickeventsymbol(position);
                        }

                        break;

                }

                // Every touch event is consumed, so no click listener or parent view handles
                // touches on the cell.
                return true;
            }
        });

        return view;
    }

    class ViewHolder {
        RelativeLayout background;
    }

}
