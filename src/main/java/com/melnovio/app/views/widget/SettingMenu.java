/*
 * Shows a menu panel whose item taps become SettingMenuListener callbacks, after which the panel
 * hides itself. The no-picture and incognito items are CheckedTextViews that flip their own check
 * mark and report the new state, while setCheckedStates lets callers set both marks without firing
 * any callback. The panel itself is also clickable and uses the same handler, so a tap outside the
 * items matches no case and just closes the menu. Showing and hiding switch between VISIBLE and
 * INVISIBLE, which isMenuVisible reads back.
 */
package com.melnovio.app.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevan.browser.R;

/**
 * 设置菜单
 */
public class SettingMenu extends RelativeLayout implements View.OnClickListener {
    private TextView bookmarkItem;
    private TextView downloadItem;
    private CheckedTextView noPictureItem;
    private CheckedTextView incognitoItem;
    private TextView shareItem;
    private TextView settingItem;
    /**
     * Do-nothing default, so onClick can call any callback before setListener has been called.
     */
    private SettingMenuListener listener=new SettingMenuListener() {
        @Override
        public void onDismiss() {

        }

        @Override
        public void onNoPictureChanged(boolean b) {

        }

        @Override
        public void onShare() {

        }

        @Override
        public void onIncognitoChanged(boolean b) {

        }

        @Override
        public void onHistory() {

        }

        @Override
        public void onBookmark() {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onSettings() {

        }
    };

    public SettingMenu(Context context) {
        super(context);
        initView(context);
    }

    public SettingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.setting_menu, this);
    }

    public void hide() {
        // INVISIBLE keeps the panel's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }

    /**
     * The first flag sets the no-picture item and the second the incognito item.
     */
    public void setCheckedStates(boolean cb2, boolean cb3) {
        noPictureItem.setChecked(cb2);
        incognitoItem.setChecked(cb3);
    }

    public boolean isMenuVisible() {
        return getVisibility()==VISIBLE;
    }


    public void show() {
        setVisibility(VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_bookmark:
                listener.onBookmark();
                break;

            case R.id.menu_download:
                listener.onDownload();
                break;

            case R.id.menu_incognito:
                // Toggling before reading means the callback gets the new state: an unchecked item
                // reports true.
                incognitoItem.toggle();
                listener.onIncognitoChanged(incognitoItem.isChecked());
                break;

            case R.id.menu_no_picture:
                noPictureItem.toggle();
                listener.onNoPictureChanged(noPictureItem.isChecked());
                break;

            case R.id.menu_setting:
                listener.onSettings();
                break;

            case R.id.menu_share:
                listener.onShare();
                break;

        }
        // Runs after every tap, including taps on items and on the bare panel, so any click closes
        // the menu.
        hide();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        bookmarkItem=findViewById(R.id.menu_bookmark);
        downloadItem=findViewById(R.id.menu_download);
        noPictureItem=findViewById(R.id.menu_no_picture);
        incognitoItem=findViewById(R.id.menu_incognito);
        shareItem=findViewById(R.id.menu_share);
        settingItem=findViewById(R.id.menu_setting);
        bookmarkItem.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        noPictureItem.setOnClickListener(this);
        incognitoItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        // A clickable panel consumes touches on its empty area, so they do not reach views beneath
        // it.
        setClickable(true);
        setOnClickListener(this);
    }

    public void setListener(SettingMenuListener listener) {
        this.listener = listener;
    }

    public interface SettingMenuListener{
        void onDismiss();
        void onNoPictureChanged(boolean b);
        void onShare();
        void onIncognitoChanged(boolean b);
        void onHistory();
        void onBookmark();
        void onDownload();
        void onSettings();
    }

    public void setShareEnabled(boolean enable) {
        // A disabled share item does not call onClick, so tapping it neither reports onShare nor
        // hides the menu.
        shareItem.setEnabled(enable);
    }
}
