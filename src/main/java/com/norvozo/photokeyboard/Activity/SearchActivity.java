/*
 * Shows a search text field pinned to the top of the screen with the soft keyboard forced visible.
 * It publishes that it is open through Utils.isSearchOpen and the static SearchAct. The flag is
 * cleared on back, on the done button, on pause and on destroy. The activity finishes as soon as
 * its window loses focus.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.norvozo.photokeyboard.R;

public class SearchActivity extends Activity
{

    public static Activity SearchAct;

    EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        init();
        // bindView must follow setContentView, since findViewById searches the inflated layout.
        bindView();
        addListner();
    }

    private void init()
    {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        Utils.isSearchOpen = true;
        // This static reference is cleared in onBackPressed and onDestroy.
        SearchAct = this;
    }

    private void bindView()
    {
        searchEditText = (EditText) findViewById(R.id.edtTextForActivitySearch);
    }

    private void addListner() {
        ((Button)findViewById(R.id.btnDoneForActivitySearch)).setOnClickListener(new DoneClickListener());
    }

    @Override
    public void onBackPressed() {

        Utils.isSearchOpen = false;
        SearchAct = null;
        // Hides the keyboard through the text field's window token before finishing, then moves
        // the whole task to the back.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        finish();
        moveTaskToBack(true);

    }

    @Override
    protected void onDestroy()
    {
        Utils.isSearchOpen = false;
        // Clears the static only if it still points here, so a newer instance's reference is kept.
        if (SearchAct == this) SearchAct = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        Log.d("FINISH", "FOCUS = " + hasFocus);
        // Any loss of focus, such as another window coming on top, ends the activity.
        if (!hasFocus)
        {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause()
    {

        Utils.isSearchOpen = false;
        super.onPause();
    }

    class DoneClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Utils.isSearchOpen = false;

            finish();

            InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
