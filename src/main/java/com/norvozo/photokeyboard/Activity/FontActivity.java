/*
 * Lists the keyboard fonts through FontsAdapter, with a back button and a settings popup that
 * opens KeypadSettingActivity. onCreate sets the layout, then bindView reads the "fontflg" extra
 * and finds the views, addFontItems fills fontNames, and addListner attaches the click listeners
 * and builds the adapter. addListner must come last because it reads both the views and the filled
 * list; a null fontNames would reach the adapter otherwise.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvozo.photokeyboard.Adapter.FontsAdapter;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

public class FontActivity extends Activity {

    /**
     * Listview
     */
    ListView fontList;

    /**
     * ImageView
     */
    ImageView backView, settingView;

    /**
     * Set to 101 when the Settings popup item is picked.
     */
    protected int requestCode;

    /**
     * String
     */
    String[] popupItems = {"Settings"};

    /**
     * Boolean
     */
    boolean fromSettings = false;

    /**
     * ArrayList
     */
    ArrayList<String> fontNames = null;

    /**
     * @return true if a network connection is available or being established
     */
    public boolean isOnline() {
        // Returns false when no network is active; a connection that is still being set up counts
        // as online.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * add all font name to font list
     */
    private void addFontItems() {
        // A new list is built on each call. The names reach FontsAdapter in this order, with
        // "Default" at position 0.
        fontNames = new ArrayList<>();
        fontNames.add("Default");
        fontNames.add("Riesling Font");
        fontNames.add("Charming Font");
        fontNames.add("Maiden Orange Font");
        fontNames.add("Marketing Script Font");
        fontNames.add("Rechtman Script Font");
        fontNames.add("Podkova Font");
        fontNames.add("Play Font");
        fontNames.add("Monitorica-Rg Font");
        fontNames.add("Johanna Italic Font");
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Gentle Touch Font");
        fontNames.add("Typewritter Font");
        fontNames.add("AYearWithoutRain Font");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Pinyon Font");
        fontNames.add("AA TypeWritter Font");
        fontNames.add("Abricos Font");
        fontNames.add("Caesar Font");
        fontNames.add("London Font");
        fontNames.add("Calligraphia Font");
        fontNames.add("SloppyJoes Font");
        fontNames.add("MyHandwriting Font");
        fontNames.add("rousseau Font");
        fontNames.add("King Richard Font");
        fontNames.add("Alienoid Flux Font");
        fontNames.add("Concrete Shoes Font");
        fontNames.add("KG Only Font");
        fontNames.add("Twilight Font");
        fontNames.add("Kenny Font");
        fontNames.add("Redressed Font");


    }

    /**
     * bind all buttons Listener
     */
    private void addListner() {
        // Runs after bindView and addFontItems, since it reads the views they look up and the list
        // they fill.
        backView.setOnClickListener(new FontBackClickListener());
        settingView.setOnClickListener(new FontSettingClickListener());
        fontList.setAdapter(new FontsAdapter(this, fontNames));
    }

    /**
     * initialization of activity
     */
    private void bindView() {
        // The launching intent must carry an extras bundle; a missing "fontflg" reads as false.
        fromSettings = getIntent().getExtras().getBoolean("fontflg");
        fontList = (ListView) findViewById(R.id.lvFontForActivityFont);
        backView = (ImageView) findViewById(R.id.ivBackForActivityFont);
        settingView = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityFont);

    }

    /**
     * Load Keyboard Setting
     */
    private void loadKeyboardSetting() {
        // KeypadSettingActivity is started with "backflg" false, and this activity stays beneath
        // it on the back stack.
        Intent nextIntent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
        nextIntent.putExtra("backflg", false);
        startActivity(nextIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        bindView();
        addFontItems();
        addListner();
    }

    /**
     * This override, onStart and onStop only delegate to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back Button Listener
     */
    class FontBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    class FontSettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openPopupMenu(getApplicationContext(), settingView);
        }
    }

    /**
     * Shows a one-item popup under imgview, offset by the popup_x and popup_y dimensions; picking
     * "Settings" opens KeypadSettingActivity and dismisses the popup.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(Context context, ImageView imgview) {
        // get the listview
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.popup, null); // inflating popup layout
        ListView listView = (ListView) popUpView.findViewById(R.id.lvPopup); // popup.xml layout file
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, popupItems);
        listView.setAdapter(adapter);

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // PopupWindow is given no background drawable until after construction, so outside-touch
        // dismissal relies on the drawable set below.
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popUpView, width, height, focusable);

        // show the popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(imgview, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

        // dismiss the popup window when listview item is clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        requestCode = 101;
                        loadKeyboardSetting();
                        popupWindow.dismiss();
                        break;
                    default:
                        // popupItems holds one entry, so only position 0 does anything.
                        return;
                }
            }
        });
    }

}
