/*
 * Builds a two-button confirmation dialog from the dialog_textview layout. initView looks up the
 * title, message, buttons and dividers inside mContentView. The setters then fill in text and
 * store a CmDialogListener for each button. One shared click handler routes taps to those
 * listeners and then dismisses mDialog. changeTheme repaints backgrounds, button selectors,
 * dividers and text colours from day or night resources chosen by NightModeHolder. The setters and
 * theme helpers use the views found in initView, so initView must have run first.
 */
package com.elvevan.browser.extended.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class TextViewDialog extends CmBaseDialog {

    /** 顶部分割线 */
	protected View mTopViewDivider;
	/** 底部分割线 */
	protected View mBottomDivider;
	/** 中部分割线 */
	protected View mBottomCenterDivider;
	
    private TextView mTitle;
    private TextView mMessage;
    private TextView mPositive;
    private TextView mNegative;
    /**
     * Shared by both buttons. It stays null until initClickListener runs, and initView attaches
     * whatever value it holds at that moment.
     */
    private View.OnClickListener mClickListener;


    public TextViewDialog(Context context) {
        super(context);
	}
    
    /**
     * 设置标题内容显示
     * 
     * @param titleResId
     *            字符串资源id
     */
    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    /**
     * 设置标题内容显示
     * 
     * @param title
     *            字符串
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置提示信息的显示
     * 
     * @param messageResId
     *            字符串资源id
     */
    public void setMessage(int messageResId) {
        mMessage.setText(messageResId);
    }
    
    /**
     * 设置提示信息显示居左
     * 
     */
    public void setMessageAlignLeft() {
        // setGravity replaces the whole gravity value, so any vertical gravity the layout gave the
        // message is dropped as well.
        mMessage.setGravity(Gravity.LEFT);
    }

    /**
     * 设置提示信息的显示
     * 
     * @param message
     *            字符串
     */
    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * 设置负按钮
     * 
     * @param resId
     *            字符串资源id
     * @param lyDialogListener
     *            点击事件监听
     */
    public void setNegativeButton(int resId, CmDialogListener lyDialogListener) {
        mNegative.setText(resId);
        // The listener is not called here. It is stored in mLYNegativeListener, which the shared
        // click handler reads, so a later call replaces the earlier listener.
        mLYNegativeListener = lyDialogListener;
    }

    /**
     * 设置正按钮
     * 
     * @param resId
     *            字符串资源id
     * @param lyDialogListener
     *            点击事件监听
     */
    public void setPositiveButton(int resId, CmDialogListener lyDialogListener) {
        mPositive.setText(resId);
        mLYPositiveListener = lyDialogListener;
    }
    
    /**
     * 去除负按钮及其旁边的分割线
     * 
     */
    public void setNegativeGone() {
    	mNegative.setVisibility(View.GONE);
    	// The divider is looked up again by id rather than through mBottomCenterDivider, which
    	// initView fills from the same id. The positive button is left as the only visible button.
    	mContentView.findViewById(R.id.dialog_bottom_center_divider).setVisibility(View.GONE);
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dispatches on the view id so one listener serves both buttons. A button with no
                // listener set still closes the dialog, because dismiss runs after the switch for
                // every click.
                switch (v.getId()) {
                case R.id.negative:
                    if (mLYNegativeListener != null) {
                        mLYNegativeListener.onClick(v);
                    }
                    break;
                case R.id.positive:
                    if (mLYPositiveListener != null) {
                        mLYPositiveListener.onClick(v);
                    }
                    break;
                }

                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
    	mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mMessage = (TextView) mContentView.findViewById(R.id.message_confirm);
        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
    	mBottomCenterDivider = mContentView.findViewById(R.id.dialog_bottom_center_divider);
        // mClickListener must already be built by initClickListener at this point. Otherwise both
        // buttons get a null listener and taps do nothing.
        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        // This layout supplies every id that initView and setNegativeGone look up.
        return R.layout.dialog_textview;
    }
    
    @Override
	public void changeTheme() {
		// The base theme runs first, so the view-specific backgrounds and colours below are
		// applied after it.
		super.changeTheme();
		changeBgTheme();
		changeBtnTheme();
		changeDividerTheme();
		changeTextTheme();
	}
    
    private void changeBgTheme() {
    	int titleBg = R.color.dialog_title_bgcolor;
    	int centerBg = R.color.white;
    	// In night mode the title strip and message area share one dark background. By day the
    	// title uses its own colour over a white message area.
    	if (isNightModeOn()) {
    		titleBg = R.color.navigation_page_bg_dark;
    		centerBg = R.color.navigation_page_bg_dark;
        }
    	mTitle.setBackgroundResource(titleBg);
        mMessage.setBackgroundResource(centerBg);
	}
    
    private void changeBtnTheme() {
    	int id = R.drawable.dialog_btn_bg_selector;
    	if (isNightModeOn()) {
    		id = R.drawable.dialog_btn_bg_selector_dark;
        }
    	mNegative.setBackgroundResource(id);
    	mPositive.setBackgroundResource(id);
	}
    
    private void changeDividerTheme() {
    	int id = R.color.dialog_divider;
    	if (isNightModeOn()) {
    		id = R.color.listview_divider_dark;
        }
    	mTopViewDivider.setBackgroundResource(id);
        mBottomDivider.setBackgroundResource(id);
        mBottomCenterDivider.setBackgroundResource(id);
	}
   
    private void changeTextTheme() {
    	// Colours are resolved to ints up front. The negative button reuses the title colour and
    	// the positive button takes text_press, and each is swapped for its dark variant in night
    	// mode.
    	int titel = getResColorById(R.color.content_textcolor);
		int content = getResColorById(R.color.content_textcolor);
		int cancel = getResColorById(R.color.text_press);
    	if (isNightModeOn()) {
    		titel = getResColorById(R.color.primary_text_color_dark);
    		content = getResColorById(R.color.secondry_text_color_dark);
    		cancel = getResColorById(R.color.text_press_dark);
        }
    	mTitle.setTextColor(titel);
		mMessage.setTextColor(content);
        mNegative.setTextColor(titel);
        mPositive.setTextColor(cancel);
	}
    
    private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
    
    private int getResColorById(int id) {
		// Resolves a colour resource id through the dialog's context into the packed colour int
		// that setTextColor expects.
		return mContext.getResources().getColor(id);
	}
    
    @SuppressWarnings("unused")
	private Drawable getResDrawableById(int id) {
		return mContext.getResources().getDrawable(id);
	}
}
