/*
 * Dialog for a manual upgrade check. It switches between a checking layout and a completed layout,
 * and it restyles its background, button, dividers, text and image for day or night mode. The
 * views are looked up in initView from the inflated layout. The single positive button runs an
 * optional listener and then always dismisses. mClickListener must already exist when initView
 * runs, because initView attaches it to the positive button, and a missing listener would leave
 * the button without a click handler.
 */
package com.elvevan.browser.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CmBaseDialog;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.core.controller.NightModeHolder;

public class UpgradeDialog extends CmBaseDialog {

    private TextView mTitle;
    private TextView mPositive;
    private TextView mCheckMessage;
    private TextView mCompleteMessage;

    private View mTopViewDivider;
    private View mCenterView;
    private View mBottomDivider;
    private View mCheckLayout;
    private View mCompleteLayout;

    private ImageView mCompleteImage;

    /**
     * Shared click handler for the positive button. It is created in initClickListener and
     * attached in initView.
     */
    private View.OnClickListener mClickListener;

    public UpgradeDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleStringId) {
        // mTitle is only assigned in initView, so this needs the views to be looked up first.
        mTitle.setText(titleStringId);
    }

    public void setPositiveButton(int positiveStringId, CmDialogListener lyDailogListener) {
        mPositive.setText(positiveStringId);
        // Stored in the base class's field and read only at click time, so it can be set or
        // replaced after the button is wired.
        mLYPositiveListener = lyDailogListener;
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is optional. The dialog is dismissed after every click, with or
                // without one.
                if (mLYPositiveListener != null) {
                    mLYPositiveListener.onClick(view);
                }
                mDialog.dismiss();
            }
        } ;
    }

    @Override
    public void initView() {
        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        mCenterView = mContentView.findViewById(R.id.dialog_center_layout_progress);

        mTitle = (TextView)mContentView.findViewById(R.id.dialog_title);

        mCheckLayout = mContentView.findViewById(R.id.check_layout);
        mCompleteLayout = mContentView.findViewById(R.id.complete_layout);

        mCheckMessage = (TextView)mContentView.findViewById(R.id.check_message_confirm_text);
        mCompleteMessage = (TextView)mContentView.findViewById(R.id.complete_message_confirm_text);

        mCompleteImage = (ImageView) mContentView.findViewById(R.id.complete_message_confirm_image);

        mPositive = (TextView)mContentView.findViewById(R.id.positive);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);

        // mClickListener must already be created here, otherwise the button gets no handler.
        mPositive.setOnClickListener(mClickListener);

    }

    /**
     * 检测中状态界面
     */
    public void setCheckState() {
        mCheckLayout.setVisibility(View.VISIBLE);
        mCompleteLayout.setVisibility(View.GONE);
    }

    /**
     * 状态更新完成，界面
     */
    public void setCompeleteState() {
        mCheckLayout.setVisibility(View.GONE);
        mCompleteLayout.setVisibility(View.VISIBLE);
        // Resets the button text to confirm and clears the listener, so in the completed state a
        // click only dismisses.
        setPositiveButton(R.string.dialog_confirm, null);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_updrade;
    }

    @Override
    public void changeTheme() {
        // The base theme is applied first, then each group of views is restyled for the current
        // mode.
        super.changeTheme();
        changeBgTheme();
        changeBtnTheme();
        changeDividerTheme();
        changeTextTheme();
        changeImageAlphaTheme();
    }

    private void changeBgTheme() {
        int bgColor = R.color.dialog_title_bgcolor;
        int centerBgColor = R.color.white;
        // In night mode the title and center area share one dark background. In day mode they use
        // different colors.
        if (isNightModeOn()) {
            bgColor = R.color.navigation_page_bg_dark;
            centerBgColor = R.color.navigation_page_bg_dark;
        }
        mTitle.setBackgroundResource(bgColor);
        mCenterView.setBackgroundResource(centerBgColor);
    }

    private void changeBtnTheme() {
        int btnBgResourceId = R.drawable.dialog_btn_bg_selector;
        if (isNightModeOn()) {
            btnBgResourceId = R.drawable.dialog_btn_bg_selector_dark;
        }
        mPositive.setBackgroundResource(btnBgResourceId);
    }

    private void changeDividerTheme() {
        int dividerColor = R.color.dialog_divider;
        if (isNightModeOn()) {
            dividerColor = R.color.listview_divider_dark;
        }
        mTopViewDivider.setBackgroundResource(dividerColor);
        mBottomDivider.setBackgroundResource(dividerColor);
    }

    private void changeTextTheme() {
        // Title and content use the same day color and differ only in night mode.
        int titleColor = getResColorById(R.color.content_textcolor);
        int contentColor = getResColorById(R.color.content_textcolor);
        int btnTextColor = getResColorById(R.color.text_press);
        if (isNightModeOn()) {
            titleColor = getResColorById(R.color.primary_text_color_dark);
            contentColor = getResColorById(R.color.secondry_text_color_dark);
            btnTextColor = getResColorById(R.color.text_press_dark);
        }
        mTitle.setTextColor(titleColor);

        mCheckMessage.setTextColor(contentColor);
        mCompleteMessage.setTextColor(contentColor);

        mPositive.setTextColor(btnTextColor);
    }

    private void changeImageAlphaTheme() {
        float alphaValue = 1;
        if (isNightModeOn()) {
            // Dims the completed-state image to half opacity at night and keeps it fully opaque by
            // day.
            alphaValue = 0.5f;
        }
        mCompleteImage.setAlpha(alphaValue);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private int getResColorById(int resId) {
        // Resolves a color resource through the dialog's context. It is called again on every
        // theme change, so the colors follow the current mode.
        return mContext.getResources().getColor(resId);
    }

}
