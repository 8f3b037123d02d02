/*
 * Shows a three-button dialog for a certificate error, with a title, an optional message, and
 * negative, neutral and positive buttons that share one click handler. The handler runs the
 * matching caller listener; negative and neutral then dismiss, but the positive branch does not.
 * initClickListener must run before initView, which looks up the views and attaches the handler to
 * all three buttons. changeTheme repaints backgrounds, button selectors, the four dividers and
 * text colors from the global night-mode flag.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class SslErrorDialog extends CmBaseDialog {

    protected TextView mTitle;
    protected TextView mMessage;
    protected TextView mNegative;
    protected TextView mNeutral;
    protected TextView mPositive;
    /**
     * Spacer that setMessage makes visible together with the message.
     */
    protected View mMargin; //边距View

    protected View mTopViewDivider;
    protected View mCenterView;
    protected View mBottomDivider;
    protected View mBottomLeftDivider;
    protected View mBottomRightDivider;

    protected View.OnClickListener mClickListener;

    public SslErrorDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * Sets the message and its margin view to visible together, so the text always appears with
     * its spacing.
     */
    public void setMessage(int msgId) {
        mMessage.setVisibility(View.VISIBLE);
        mMargin.setVisibility(View.VISIBLE);
        mMessage.setText(msgId);
    }

    /**
     * Stores the neutral listener in the base-class field that the click handler reads for the
     * neutral id.
     */
    public void setNeutualButton(int resId, CmDialogListener lyNeutralListener) {
        mNeutral.setText(resId);
        mLYNeutralListener = lyNeutralListener;
    }

    public void setNegativeButton(int resId,CmDialogListener lyDialogListener) {
        mNegative.setText(resId);
        mLYNegativeListener = lyDialogListener;
    }

	public void setPositiveButton(int resId, CmDialogListener lyDialogListener) {
		mPositive.setText(resId);
		mLYPositiveListener = lyDialogListener;
	}

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by view id because all three buttons share this handler.
                switch (v.getId()) {
                case R.id.negative:
                    if(mLYNegativeListener != null){
                        mLYNegativeListener.onClick(v);
                    }
                    mDialog.dismiss();
                    break;
                case R.id.positive:
                    if(mLYPositiveListener != null){
                        mLYPositiveListener.onClick(v);
                    }
                    // No dismiss in this branch, unlike the other two, so a positive click leaves
                    // the dialog showing.
                    break;
                case R.id.neutral:
                    if (mLYNeutralListener != null) {
                        mLYNeutralListener.onClick(v);
                    }
                    mDialog.dismiss();
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    public void initView() {
        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        mCenterView = mContentView.findViewById(R.id.dialog_center_layout_default);
        mTitle = (TextView)mContentView.findViewById(R.id.dialog_title);
        mMessage = (TextView)mContentView.findViewById(R.id.message_confirm);
        mMargin = mContentView.findViewById(R.id.margin);
        mNegative = (TextView)mContentView.findViewById(R.id.negative);
        mNeutral = (TextView)mContentView.findViewById(R.id.neutral);
        mPositive = (TextView)mContentView.findViewById(R.id.positive);
        // The three bottom dividers separate the button row; changeDividerTheme gives them and the
        // title divider one color.
        mBottomDivider = mContentView.findViewById(R.id.ssl_dialog_bottom_divider);
        mBottomLeftDivider = mContentView.findViewById(R.id.ssl_dialog_bottom_left_divider);
        mBottomRightDivider = mContentView.findViewById(R.id.ssl_dialog_bottom_right_divider);

        // mClickListener must already exist here, or all three buttons get a null handler.
        mNegative.setOnClickListener(mClickListener);
        mNeutral.setOnClickListener(mClickListener);
		mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_ssl_error;
    }

    @Override
    public void changeTheme() {
        super.changeTheme();

        changeBgTheme();
        changeBtnTheme();
        changeDividerTheme();
        changeTextTheme();
    }

    private void changeBgTheme() {

        int topBgId = isNightModeOn() ? R.color.navigation_page_bg_dark : R.color.dialog_title_bgcolor;
        // At night the title and body share the dark page color; by day they use the title color
        // and white.
        int centerBgId = isNightModeOn() ? R.color.navigation_page_bg_dark : R.color.white;
        mTitle.setBackgroundResource(topBgId);
        mCenterView.setBackgroundResource(centerBgId);
    }

    private void changeBtnTheme() {
        // One selector resource, chosen by mode, is shared by all three buttons.
        int btnBgId = isNightModeOn() ? R.drawable.dialog_btn_bg_selector_dark : R.drawable.dialog_btn_bg_selector;
        mNegative.setBackgroundResource(btnBgId);
        mNeutral.setBackgroundResource(btnBgId);
        mPositive.setBackgroundResource(btnBgId);
    }

    private void changeDividerTheme() {
        int dividerId = isNightModeOn() ? R.color.listview_divider_dark : R.color.dialog_divider;
        mTopViewDivider.setBackgroundResource(dividerId);
        mBottomDivider.setBackgroundResource(dividerId);
        mBottomLeftDivider.setBackgroundResource(dividerId);
        mBottomRightDivider.setBackgroundResource(dividerId);
    }

    private void changeTextTheme() {

        int textColor = isNightModeOn() ? getResColorById(R.color.primary_text_color_dark) : getResColorById(R.color.content_textcolor);
        // At night the message uses the secondary dark color while the title uses the primary one.
        // By day both use the same content color.
        int tipTextId = isNightModeOn() ? getResColorById(R.color.secondry_text_color_dark) : getResColorById(R.color.content_textcolor);
        // Positive text takes the pressed color in both modes, which sets it apart from the
        // negative and neutral buttons.
        int pressedTextId = isNightModeOn() ? getResColorById(R.color.text_press_dark) : getResColorById(R.color.text_press);
        mTitle.setTextColor(textColor);
        mMessage.setTextColor(tipTextId);
        mNegative.setTextColor(textColor);
        mNeutral.setTextColor(textColor);
        mPositive.setTextColor(pressedTextId);

    }

    private boolean isNightModeOn() {
        // Read fresh on every call, so each theme pass follows the current global setting.
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int id) {
        // Resolves a color resource id to its packed color value through the dialog's context.
        return mContext.getResources().getColor(id);
    }
}
