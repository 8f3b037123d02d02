/*
 * Full-size page shown when a page fails to load, with an image, a message and two buttons. One
 * shared click listener acts on the view id. Refresh calls the registered reload listener.
 * Check-network opens the system Wi-Fi settings. The constructor applies no theme, so the owner
 * must call changeTheme to style the background, image, text and buttons for night or day mode.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class LoadErrorView extends FrameLayout {
    private Context mContext;
    private View mView;

    private View mRootView;
    private ImageView mLoadErrorImage;
    private TextView mLoadErrorTextView;
    private Button mRefreshBtn;
    private Button mCheckNetworkBtn;

    private OnErrorReloadListener mReloadListener;
    /**
     * The same action string as Settings.ACTION_WIFI_SETTINGS, used to open the system Wi-Fi
     * settings screen.
     */
    private static final String INTNET_WIFI_SETTINGS = "android.settings.WIFI_SETTINGS";
    private OnClickListener mOnclickListener = new OnClickListener() {

        public void onClick(View v) {
            int viewId = v.getId();
            handleBtnClick(viewId);
        }

        private void handleBtnClick(int viewId){
            switch(viewId){
                case R.id.btn_refresh :
                    // With no listener set, tapping refresh does nothing.
                    if (mReloadListener != null){
                        mReloadListener.onReload();
                    }
                    break;
                case R.id.btn_check_network :
                    notifyShowNetworkDialog();
                    break;
                default:
                    break;
            }
        }

        private void notifyShowNetworkDialog(){
            Intent wifiSettingsIntent = new Intent(INTNET_WIFI_SETTINGS);
            // No FLAG_ACTIVITY_NEW_TASK is added, so mContext must be an Activity context for
            // startActivity to work here.
            mContext.startActivity(wifiSettingsIntent);
        }
    };

    public LoadErrorView(Context context) {
        super(context);
        mContext = context;
        // Inflating with no parent ignores the root's XML layout params; addView below gives it
        // MATCH_PARENT on both axes.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_loaderror, null);
        mRootView = mView.findViewById(R.id.loaderror_layout);
        mLoadErrorImage = (ImageView) mView.findViewById(R.id.loaderror_image);
        mLoadErrorTextView = (TextView) mView.findViewById(R.id.loaderror_text);
        mRefreshBtn = (Button) mView.findViewById(R.id.btn_refresh);
        mCheckNetworkBtn = (Button) mView.findViewById(R.id.btn_check_network);

        mRefreshBtn.setOnClickListener(mOnclickListener);
        mCheckNetworkBtn.setOnClickListener(mOnclickListener);
        addView(mView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Never intercepts, so every touch reaches the child buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public OnErrorReloadListener getReloadListener() {
        return mReloadListener;
    }

    public void setOnReloadListener(OnErrorReloadListener listener){
        mReloadListener = listener;
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to
     * setOnReloadListener.
     */
    interface OnErrorReloadListener{
        public void onReload();
    }

    public interface OnLoadErrorListener{
        public void showLoadErrorView();
        public void hideLoadErrorView();
    }

    /**
     * Each step reads the night-mode flag on its own and sets both the night and the day value, so
     * calling this again after a mode switch restyles the view fully.
     */
    public void changeTheme() {
        changeBgTheme();
        changeImageTheme();
        changeTextTheme();
        changeButtonTextTheme();
        changeButtonBgTheme();
    }

    private void changeBgTheme() {
        int bgColor = R.color.page_background;
        if (isNightModeOn()) {
            bgColor = R.color.navigation_page_bg_dark;
        }
        // Passing a color resource id to setBackgroundResource gives the root a plain color
        // background.
        mRootView.setBackgroundResource(bgColor);
    }

    private void changeImageTheme() {
        float alpha = 1.0f;
        if (isNightModeOn()) {
            // In night mode the error image is drawn at half opacity.
            alpha = 0.5f;
        }
        mLoadErrorImage.setAlpha(alpha);
    }

    private void changeTextTheme(){
        int textColor = R.color.bookmarks_empty_text_color;
        if (isNightModeOn()) {
            textColor = R.color.content_text_color_dark;
        }
        mLoadErrorTextView.setTextColor(getResColorById(textColor));
    }

    private void changeButtonTextTheme(){
        int textColor = R.color.view_look_item_press;
        if (isNightModeOn()) {
            textColor = R.color.title_textcolor;
        }
        mRefreshBtn.setTextColor(getResColorById(textColor));
        mCheckNetworkBtn.setTextColor(getResColorById(textColor));
    }

    private void changeButtonBgTheme(){
        int bgDrawabel = R.drawable.btn_loaderror;
        if (isNightModeOn()){
            bgDrawabel = R.drawable.btn_loaderror_dark;
        }
        mRefreshBtn.setBackgroundResource(bgDrawabel);
        mCheckNetworkBtn.setBackgroundResource(bgDrawabel);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int resId) {
        return mContext.getResources().getColor(resId);
    }
}
