package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.speech.RecognitionListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.norvozo.photokeyboard.Adapter.TemplateAdapter;
import com.norvozo.photokeyboard.R;
import com.norvozo.photokeyboard.View.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, RecognitionListener,
        AccelerometerListener {

    static FrameLayout templateFrame;
    // Static, so the value is shared by every instance of the service and persists across input
    // sessions.
    static boolean firstInputPending = true;
    // Static and public, so it can be read outside this service.
    public static boolean isTempleteVisible = false;
    private MyKeyboardView kv;
    private MyKeyBoard keyboard;
    LinearLayout emojiLayout, candidateLayout;
    private RelativeLayout r2;
    private RelativeLayout optionMenus;
    // Pressed-state tab backgrounds for tab set 0, indexed by each tab button's tag.
    private int[] resid = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0,
            R.drawable.car_presed0, R.drawable.sign_presed0};
    boolean isTemplateOpen;
    ArrayList<ImageButton> tabButtons = new ArrayList<>();
    private boolean caps = false;
    boolean capsApplied = false;
    GridView emojiGrid = null;
    ArrayList<Integer> emojiIds = new ArrayList<>();
    int keyboardMode = 0;
    boolean accelerometerEnabled = false;
    boolean emojiVisible = false;
    LinearLayout hintWordLayout, keyboardLayout;
    HorizontalListView hintList;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ListView templateList;
    TemplateAdapter templateAdapter;
    Drawable spaceIcon, enterIcon, deleteIcon, shiftIcon3;
    private AudioManager mAudioManager;
    View inputView;
    AdapterView.OnItemClickListener hintItemClickListener = new ItemClickHandler();
    // Holds the word found by showhintnewkeyboard for the lookup task.
    String currentWord = "";
    public ArrayList<String> errmsg1 = null;

    // Key press feedback is given only while both preview and firstInputPending are set, and the
    // popup preview is turned off in every case.
    private void playKeyClick(int primaryCode) {
        if (Utils.isPreviewEnabled && firstInputPending) {
            kv.setPreviewEnabled(false);
            kv.pressEvent(primaryCode);
        } else {
            kv.setPreviewEnabled(false);
        }
        if (Utils.isSoundOn) {
            // 5, 6, 7 and 8 are AudioManager's standard, spacebar, delete and return key-press
            // effects.
            int soundID = 5;
            switch (primaryCode) {
                case Keyboard.KEYCODE_DONE:
                    soundID = 8;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    soundID = 7;
                    break;
                case ' ':
                    soundID = 6;
                    break;
                default:
                    break;
            }
            mAudioManager.playSoundEffect(soundID, Utils.mFxVolume);
        }
    }

    // The adapter is created after SelectQuery(), so it uses whatever Utils.TemplatsArray holds
    // once that call returns. A new adapter replaces the old one on every call.
    private void search_templates() {
        templateFrame.setVisibility(View.VISIBLE);
        isTempleteVisible = true;
        isTemplateOpen = true;
        SelectQuery();
        kv.setKeyboard(keyboard);
        kv.setVisibility(View.VISIBLE);

        templateList = (ListView) inputView.findViewById(R.id.list_view);
        templateAdapter = new TemplateAdapter(getApplicationContext(), Utils.TemplatsArray);
        templateList.setAdapter(templateAdapter);
        templateList.setTextFilterEnabled(true);

    }

    private void setHintString() {
        hintWordLayout = (LinearLayout) inputView.findViewById(R.id.hintword);
        hintList = (HorizontalListView) inputView.findViewById(R.id.horizontalListView1);
        hintList.setVisibility(View.VISIBLE);
        hintList.setOnItemClickListener(hintItemClickListener);
    }

    // tab_position chooses which pair of icon arrays is used, and values outside 0 to 8 change
    // nothing. The selected button gets its pressed drawable and every other button gets its
    // normal selector. Each button's tag must be a String holding an index that is valid in both
    // arrays. resid has five entries, so index 4 is the highest for tab set 0.
    private void setTabBg(int position, int tab_position) {
        if (tab_position == 0) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid[position] : selector[tmpPosition]);
            }
        } else if (tab_position == 1) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid1[position] : selector1[tmpPosition]);
            }
        } else if (tab_position == 2) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid2[position] : selector2[tmpPosition]);
            }
        } else if (tab_position == 3) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid3[position] : selector3[tmpPosition]);
            }
        } else if (tab_position == 4) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid4[position] : selector4[tmpPosition]);
            }
        } else if (tab_position == 5) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid5[position] : selector5[tmpPosition]);
            }
        } else if (tab_position == 6) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid6[position] : selector6[tmpPosition]);
            }
        } else if (tab_position == 7) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid7[position] : selector7[tmpPosition]);
            }
        } else if (tab_position == 8) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid8[position] : selector8[tmpPosition]);
            }
        }
    }

    // When Utils.tmp_flg is 0, the candidate layout replaces the keyboard, the emoji grid is
    // detached and caps is reset.
    private void setkeyboardLayoutData() {
        setButtonVisibity();
        langlist(inputView);
        // The option menu is hidden every time this runs, whether or not the tmp_flg branch below
        // applies.
        if (optionMenus.getVisibility() == View.VISIBLE) {
            optionMenus.setVisibility(View.GONE);
        }
        if (Utils.tmp_flg == 0) {
            candidateLayout.setVisibility(View.VISIBLE);
            candidateLayout.setAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
            kv.setVisibility(View.GONE);
            r2.removeView(emojiGrid);
            emojiLayout.setVisibility(View.GONE);
            caps = false;
        }
    }

    // Collects the word before the cursor and starts the hint lookup for it.
    private void showhintnewkeyboard(int KeyCode, InputConnection ic) {
        int hintShown = 0;
        currentWord = "";

        // Reads all text before the cursor and walks it from the end, so the word's characters are
        // collected last-to-first. Example: for "see yo" the scan appends 'o' then 'y' to give
        // "oy", and reaching the space reverses it to "yo" before the lookup starts. With no text
        // before the cursor, nothing is looked up.
        CharSequence prevWord = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        int lastCharIndex = prevWord.toString().length();
        if (lastCharIndex >= 1) {

            for (int backToDelWord = lastCharIndex; backToDelWord
                    != 0; --backToDelWord) {

                if (prevWord.toString().charAt(backToDelWord - 1) == '\n'
                        || prevWord.toString()
                        .charAt(backToDelWord - 1) == ','
                        || prevWord.toString()
                        .charAt(backToDelWord - 1) == '.') {
                    Utils.wordExist = true;
                    // hintShown becomes 1 once a non-space character has switched to the hint row,
                    // so a later separator does not hide it again within the same scan.
                    if (Utils.SuggestionView && hintShown == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        keyboardLayout.setVisibility(View.VISIBLE);
                    }

                    currentWord = new StringBuilder(currentWord)
                            .reverse().toString();
                    myAsyncTask mTask = new myAsyncTask();
                    mTask.execute();

                } else if (prevWord.toString().charAt(backToDelWord - 1) != ' ') {

                    currentWord = new StringBuilder(String.valueOf(currentWord))
                            .append(prevWord.toString().charAt(backToDelWord - 1))
                            .toString();
                    if (Utils.SuggestionView) {
                        hintWordLayout.setVisibility(View.VISIBLE);
                        keyboardLayout.setVisibility(View.GONE);
                        hintShown = 1;
                    }
                    continue;
                } else {
                    Utils.wordExist = true;
                    if (Utils.SuggestionView && hintShown == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        keyboardLayout.setVisibility(View.VISIBLE);
                    }

                    currentWord = new StringBuilder(currentWord)
                            .reverse().toString();
                    myAsyncTask mTask = new myAsyncTask();
                    mTask.execute();
                }
            }
            // After the scan, the collected characters are reversed once more and a final lookup
            // starts.
            currentWord = new StringBuilder(currentWord).reverse().toString();
            myAsyncTask mTask = new myAsyncTask();
            mTask.execute();
        }
    }

    // Builds the caps variant of the current layout family chosen by Utils.flg_lang_change (0 to
    // 4), indexed by Utils.CurrentLang. Any other flag value keeps the existing keyboard, but its
    // icons are still reassigned below.
    public void CapsOn() {

        caps = false;

        if (Utils.flg_lang_change == 0) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnKeyboardXmls[Utils.CurrentLang], keyboardMode,
                    0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 1) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnKeyboardXmls3Key[Utils.CurrentLang],
                    keyboardMode, 0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 2) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnGapLayouts[Utils.CurrentLang], keyboardMode,
                    0);
            kv.setKeyboard(keyboard);

        } else if (Utils.flg_lang_change == 3) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnLeftLayouts[Utils.CurrentLang], keyboardMode,
                    0);
            kv.setKeyboard(keyboard);

        } else if (Utils.flg_lang_change == 4) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnRightLayouts[Utils.CurrentLang],
                    keyboardMode, 0);
            kv.setKeyboard(keyboard);

        }

        // A keyboard built from XML carries its own key icons, so the theme icons are set again on
        // every rebuild. -5, -1, -4 and 32 are Keyboard's delete, shift and done codes and the
        // space character. The two custom codes reuse the shift and delete icons.
        List<Keyboard.Key> keys = keyboard.getKeys();

        for (Keyboard.Key key : keys) {

            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case -5:
                    key.icon = deleteIcon;
                    break;
                case -1:
                    key.icon = shiftIcon3;
                    break;
                case -4:
                    key.icon = enterIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
                case -978903:
                    key.icon = shiftIcon3;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                default:
                    break;

            }

        }

        // Changing key.icon does not redraw on its own, so all keys are invalidated.
        kv.invalidateAllKeys();

    }

    // Shows layout family 0 and stores it under "layout". commit() writes synchronously, so the
    // saved value is on disk before the shift key below is replayed.
    public void SetKeyBoardLayout1() {

        emojiVisible = false;
        if (accelerometerEnabled) {
            accelerometerEnabled = false;
        }
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 0;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        // accelerometerEnabled was cleared above, so only Utils.isCapsOn decides here. caps and
        // capsApplied are both cleared before the synthetic shift key (-1) is sent, so the new
        // layout comes back in caps.
        if (!accelerometerEnabled && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    // Same as SetKeyBoardLayout1 but stores layout family 1.
    public void SetKeyBoardLayout2() {

        emojiVisible = false;
        if (accelerometerEnabled) {
            accelerometerEnabled = false;
        }
        // Layouts 2 to 5 send key code -2830 through onKey before switching. Layout 1 and
        // SetSelectKeyBoard do not.
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 1;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!accelerometerEnabled && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    // Stores layout family 2. Unlike layouts 1 and 2, emojiVisible is left unchanged here.
    public void SetKeyBoardLayout3() {

        accelerometerEnabled = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 2;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!accelerometerEnabled && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));
    }

    // Stores layout family 3. emojiVisible is left unchanged.
    public void SetKeyBoardLayout4() {

        accelerometerEnabled = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 3;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!accelerometerEnabled && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    // Stores layout family 4. emojiVisible is left unchanged.
    public void SetKeyBoardLayout5() {

        accelerometerEnabled = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 4;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!accelerometerEnabled && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    // Same steps as SetKeyBoardLayout1, with kv.init() run first.
    public void SetSelectKeyBoard() {

        emojiVisible = false;
        kv.init();
        if (accelerometerEnabled) {
            accelerometerEnabled = false;
        }
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 0;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!accelerometerEnabled && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    // Rebuilds the list from scratch, so repeated calls never duplicate entries. List position
    // equals emoji number minus one, with 49 entries in all.
    public void addtoemojis() {
        emojiIds = null;
        emojiIds = new ArrayList<Integer>();
        emojiIds.add(R.drawable.emoji_001);
        emojiIds.add(R.drawable.emoji_002);
        emojiIds.add(R.drawable.emoji_003);
        emojiIds.add(R.drawable.emoji_004);
        emojiIds.add(R.drawable.emoji_005);
        emojiIds.add(R.drawable.emoji_006);
        emojiIds.add(R.drawable.emoji_007);
        emojiIds.add(R.drawable.emoji_008);
        emojiIds.add(R.drawable.emoji_009);
        emojiIds.add(R.drawable.emoji_010);
        emojiIds.add(R.drawable.emoji_011);
        emojiIds.add(R.drawable.emoji_012);
        emojiIds.add(R.drawable.emoji_013);
        emojiIds.add(R.drawable.emoji_014);
        emojiIds.add(R.drawable.emoji_015);
        emojiIds.add(R.drawable.emoji_016);
        emojiIds.add(R.drawable.emoji_017);
        emojiIds.add(R.drawable.emoji_018);
        emojiIds.add(R.drawable.emoji_019);
        emojiIds.add(R.drawable.emoji_020);
        emojiIds.add(R.drawable.emoji_021);
        emojiIds.add(R.drawable.emoji_022);
        emojiIds.add(R.drawable.emoji_023);
        emojiIds.add(R.drawable.emoji_024);
        emojiIds.add(R.drawable.emoji_025);
        emojiIds.add(R.drawable.emoji_026);
        emojiIds.add(R.drawable.emoji_027);
        emojiIds.add(R.drawable.emoji_028);
        emojiIds.add(R.drawable.emoji_029);
        emojiIds.add(R.drawable.emoji_030);
        emojiIds.add(R.drawable.emoji_031);
        emojiIds.add(R.drawable.emoji_032);
        emojiIds.add(R.drawable.emoji_033);
        emojiIds.add(R.drawable.emoji_034);
        emojiIds.add(R.drawable.emoji_035);
        emojiIds.add(R.drawable.emoji_036);
        emojiIds.add(R.drawable.emoji_037);
        emojiIds.add(R.drawable.emoji_038);
        emojiIds.add(R.drawable.emoji_039);
        emojiIds.add(R.drawable.emoji_040);
        emojiIds.add(R.drawable.emoji_041);
        emojiIds.add(R.drawable.emoji_042);
        emojiIds.add(R.drawable.emoji_043);
        emojiIds.add(R.drawable.emoji_044);
        emojiIds.add(R.drawable.emoji_045);
        emojiIds.add(R.drawable.emoji_046);
        emojiIds.add(R.drawable.emoji_047);
        emojiIds.add(R.drawable.emoji_048);
        emojiIds.add(R.drawable.emoji_049);

    }

    // i indexes EmojiUtils.peopleEmoji directly, with no range check. Cursor position 1 puts the
    // cursor after the inserted text.
    public void clickevent(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.peopleEmoji[i], 1);
    }

    // i indexes EmojiUtils.heart_unicode.
    public void clickeventHeartEmoji(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.heart_unicode[i], 1);
    }

    // i indexes EmojiUtils.carEmoji.
    public void clickeventcar(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.carEmoji[i], 1);
    }

    // i indexes EmojiUtils.bellEmoji.
    public void clickeventfg(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.bellEmoji[i], 1);
    }

    // i indexes EmojiUtils.flowerEmoji.
    public void clickeventfl(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.flowerEmoji[i], 1);
    }

    // i indexes EmojiUtils.symbolEmoji.
    public void clickeventsymbol(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.symbolEmoji[i], 1);
    }

    // Codes 1 to 9 map to errmsg1 indices out of order, and any other code uses index 9. errmsg1
    // starts null, so it must be set before this is called and hold at least ten entries in the
    // order this map expects.
    public String getErrorText(int i) {
        String msg = "";
        switch (i) {

            case 1:

                msg = errmsg1.get(4);

                break;
            case 2:
                msg = errmsg1.get(3);

                break;
            case 3:

                msg = errmsg1.get(0);
                break;
            case 4:
                msg = errmsg1.get(7);

                break;
            case 5:
                msg = errmsg1.get(1);

                break;
            case 6:
                msg = errmsg1.get(8);

                break;
            case 7:
                msg = errmsg1.get(5);

                break;
            case 8:
                msg = errmsg1.get(6);
                break;
            case 9:
                msg = errmsg1.get(2);

                break;

            default:
                msg = errmsg1.get(9);
                break;
        }
        return msg;
    }


}
