/*
 * Builds a row of equal-width text items, the paste item first and then the fixed URL parts. All
 * items share one click listener that hands the chosen text to the browser top view. The paste
 * item follows the clipboard only when updatePasteItemView is called, and changeTheme recolours
 * every child.
 */
package com.elvevan.browser.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;

/**
 * Quick-insert bar shown above the keyboard: a paste item for the clipboard text and common URL
 * parts, each inserted into the address bar at the cursor.
 */
public class ShortcutInputView extends LinearLayout implements INightModeView {

    private static final String[] SHORTCUTS = {"www.", "m.", ".com", ".cn", "/", "http://"};

    private TextView mPasteItem;

    public ShortcutInputView(Context context) {
        this(context, null);
    }

    public ShortcutInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Added first, so it sits at the start of the row as child 0.
        mPasteItem = addItem(context.getString(R.string.shortcut_input_paste));
        for (String shortcut : SHORTCUTS) {
            addItem(shortcut);
        }
        changeTheme();
    }

    private TextView addItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(mListener);
        // Width 0 with weight 1 gives every item the same share of the row.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return item;
    }

    private String getClipboardText() {
        ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cbm.getText();
        // null when the clipboard holds no text.
        return text == null ? null : text.toString();
    }

    public void updatePasteItemView() {
        mPasteItem.setVisibility(TextUtils.isEmpty(getClipboardText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Field initialisers run before the constructor body, so this listener is set by the time
     * addItem attaches it.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The paste item reads the clipboard at tap time, not when it was shown; empty text
            // inserts nothing.
            String text = v == mPasteItem ? getClipboardText() : ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(text)) {
                ((BrowserTopView) Controller.getInstance().getUi().getBrowserTopView()).setShortcutInputText(text);
            }
        }
    };

    @Override
    public void changeTheme() {
        boolean night = NightModeHolder.getInstance().isNightModeOn();
        setBackgroundResource(night ? R.color.navigation_menu_bg_dark : R.color.list_page_bg);
        int textColor = getResources().getColor(night ? R.color.primary_text_color_dark : R.color.discribe_textcolor);
        int itemBg = night ? R.drawable.app_bar_selector_dark : R.drawable.app_bar_selector;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child comes from addItem, so the cast to TextView holds.
            TextView item = (TextView) getChildAt(i);
            item.setTextColor(textColor);
            item.setBackgroundResource(itemBg);
        }
    }
}
