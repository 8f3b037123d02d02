/*
 * Hosts one menu content view at a time, identified by an integer sign, and reports show and hide
 * changes to a top or bottom listener chosen by orientation. show first dismisses whatever is
 * visible, then records the new holder, starts the slide-in through MenuAnimationMgr and adds the
 * view. dismissOnAin runs the animated slide-out instead, and the end of that animation calls
 * dismiss. mCurHolder and mCurSign change only together, through setCurHolder. While the manager's
 * dismiss flag is set, show does nothing; the back key and outside touches lead to the animated
 * dismissal.
 */
package com.elvevan.browser.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.view.MultiWindowView;
import com.core.controller.ui.UI;
import com.core.utils.AndroidUtils;
import com.core.utils.Log;
import com.core.utils.PreferanceUtil;

/**
 * 菜单的父View布局
 */
public class MenuParentLayout extends RelativeLayout implements ScreenTouchHandler.IScreenTouchListener {

    public static interface OnMenuChangeListener {
        void onChange(int menuSign, boolean isShow);
    }

    /**
     * A new holder's sign is -1 until setSign is called, and checkShow throws for such a holder.
     */
    public static class ContentViewHolder {
        private int sign = -1;

        private View mContentView;

        public ContentViewHolder(View v) {
            mContentView = v;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            MenuParentLayout.check(sign);
            this.sign = sign;
        }

        /**
         * Only MultiWindowView content is synced, scrolled to the controller's current position.
         */
        public void setSelection() {
            if (mContentView != null) {
                if (mContentView instanceof MultiWindowView) {
                    int position = Controller.getInstance().getCurrentPosition();
                    ((MultiWindowView) mContentView).setSelection(position);
                }
            }
        }
    }

    public static final int SIGN_INVALID = -1;
    public static final int SIGN_MAIN_MENU = 1;
    public static final int SIGN_MULTI_TAB = 2;

    /**
     * Delay in milliseconds between an outside touch and the animated dismissal.
     */
    private static final int TOUCH_OUTSIDE_DISMISS_DELAY = 100;

    private Context mContext;
    private MenuAnimationMgr mMenuAniMgr;
    private ContentViewHolder mCurHolder;
    private int mCurSign = SIGN_INVALID;
    private OnMenuChangeListener mOnBottomMenuChangeListener, mOnTopMenuChangeListener;

    private int titleBarHeight = 0;
    private FrameLayout.LayoutParams layoutParams = null;

    public MenuParentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MenuParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuParentLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mMenuAniMgr = new MenuAnimationMgr(this);
        setVisibility(View.GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        titleBarHeight = Controller.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        // One params object is reused and its margins are rewritten by setMagin on every show.
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void show(ContentViewHolder contentViewHolder) {
        // dismiss resets mCurSign to SIGN_INVALID, so checkShow then passes for any valid sign,
        // including the menu just hidden.
        if (!mMenuAniMgr.isInDismissAnim()) {
            dismiss();
        }
        if (mMenuAniMgr.isInDismissAnim()) {
            // a dismiss animation is still running, nothing is shown
        } else if (checkShow(contentViewHolder)) {
            setCurHolder(contentViewHolder);
            this.mMenuAniMgr.setAni(contentViewHolder.mContentView);
            setContentView();
        }
    }

    private boolean checkShow(ContentViewHolder contentViewHolder) {
        boolean canShow = false;
        if (contentViewHolder != null) {
            check(contentViewHolder.getSign());
            // check throws a RuntimeException for sign -1 before the comparison is made.
            canShow = contentViewHolder.getSign() != mCurSign;
        }
        return canShow;
    }

    private final void setCurHolder(ContentViewHolder contentViewHolder) {
        if (mCurHolder == contentViewHolder) {
            return;
        }
        // Skipping an equal sign keeps onMenuChange(oldSign) below from reporting a hide for the
        // menu being shown.
        if (contentViewHolder != null && contentViewHolder.getSign() == mCurSign) {
            return;
        }
        // oldSign is captured before the update, so the old menu is reported with isShow false and
        // the new one with true; SIGN_INVALID on either side is not reported.
        int oldSign = mCurSign;
        mCurHolder = contentViewHolder;
        updataCurSign();
        onMenuChange(oldSign);
        onMenuChange(mCurSign);
        setSelection();
    }

    private void onMenuChange(int sign) {
        if (SIGN_INVALID != sign) {
            boolean isShow = (sign == mCurSign);
            // With orientation value 2 only the top listener is told, and with value 1 only the
            // bottom one. With any other value, or when the matching listener is null, nobody is
            // notified.
            if (mOnTopMenuChangeListener != null
                    && 2 == AndroidUtils.getScreenOrientation(BrowserApplication.getInstance())) {
                mOnTopMenuChangeListener.onChange(sign, isShow);
            } else if (mOnBottomMenuChangeListener != null && 1 == AndroidUtils.getScreenOrientation(BrowserApplication.getInstance())) {
                mOnBottomMenuChangeListener.onChange(sign, isShow);
            }
        }
    }

    private void updataCurSign() {
        if (mCurHolder == null) {
            mCurSign = SIGN_INVALID;
        } else {
            mCurSign = mCurHolder.getSign();
        }
    }

    private void setSelection() {
        if (mCurHolder != null) {
            mCurHolder.setSelection();
        }
    }

    /**
     * Focus is requested so that onKeyUp receives the back key, and old children are removed so
     * that child 0 is always the current content.
     */
    protected final void setContentView() {
        if (mCurHolder != null && mCurHolder.mContentView != null) {
            LayoutParams lpLayoutParams = null;
            setMagin();
            mMenuAniMgr.setAlaphaAnimationIn();
            setVisibility(View.VISIBLE);
            requestFocus();
            removeAllViews();
            // With orientation value 1 the content spans the full width, pinned to the bottom;
            // otherwise it wraps its size in the top-right corner.
            if (1 == AndroidUtils.getScreenOrientation(BrowserApplication.getInstance())) {
                lpLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lpLayoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                lpLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpLayoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lpLayoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }

            addView(mCurHolder.mContentView, lpLayoutParams);

            UI ui = Controller.getInstance().getUi();
            // In full-screen mode the bars are shown while a menu is open; dismiss later restores
            // them through updateFullScreenViewVisibility.
            if (PreferanceUtil.isFullScreenMode()) {
                ui.setFullScreenTouchViewVisibility(View.GONE);
                PreferanceUtil.setTitleBarShow(false);
                ui.showTopBar();
                ui.showBottomBar();
            }
        }
    }

    /**
     * The top margin is titleBarHeight, except on a navigation tab when the orientation value is
     * not 2, where all margins are 0.
     */
    private void setMagin() {
        if (Controller.getInstance().isNavigationTab()) {
            setOrientationMagin();
        } else {
            layoutParams.setMargins(0, titleBarHeight, 0, 0);
        }
        setLayoutParams(layoutParams);
    }

    private void setOrientationMagin() {
        if (2 == AndroidUtils.getScreenOrientation(mContext)) {
            layoutParams.setMargins(0, titleBarHeight, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    public void dismissOnAin() {
        // This only animates when a valid menu is current; repeats during the animation are
        // absorbed by the manager's flag.
        if (isCurShow(mCurSign)) {
            mMenuAniMgr.dismissForAni();
        }
    }

    public boolean isCurShow(int sign) {
        return SIGN_INVALID != sign && sign == mCurSign;
    }

    public void dismiss() {
        Log.v("devuser", "dismiss");
        // An already hidden layout is left untouched, so calling dismiss again notifies no
        // listener.
        if (getVisibility() == View.VISIBLE) {
            mMenuAniMgr.setAlaphaAnimationOut();
            setVisibility(View.GONE);
            // Clearing the holder here sends the hide notification for the current sign.
            setCurHolder(null);
            removeAllViews();
            UI ui = Controller.getInstance().getUi();
            ui.updateFullScreenViewVisibility();
        }
    }

    public void setOnBottomMenuChangeListener(OnMenuChangeListener listener) {
        mOnBottomMenuChangeListener = listener;
    }

    public void setOnTopMenuChangeListener(OnMenuChangeListener listener) {
        mOnTopMenuChangeListener = listener;
    }

    private static void check(int sign) {
        if (SIGN_INVALID == sign) {
            throw new RuntimeException("sign = -1  is invalid!");
        }
    }

    /**
     * Returning true consumes every touch, even one outside the content, so nothing beneath the
     * layout receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissOnAin();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onScreenTouchDown(ScreenTouchHandler.ScreenPoint touchPoint) {
        // The child-count check is needed because getContentViewLocalRect reads getChildAt(0).
        if (0 != getChildCount() && !isTouchOnContntView(touchPoint)) {
            delayDismiss();
        }
    }

    private void delayDismiss() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissOnAin();
            }
        }, TOUCH_OUTSIDE_DISMISS_DELAY);
    }

    /**
     * Returns true when the touch counts as on the content, despite the local variable's name.
     * Example with orientation value 1 and content top at y=1200: a touch at y=800 returns false,
     * and the menu is dismissed after the delay.
     */
    private boolean isTouchOnContntView(ScreenTouchHandler.ScreenPoint touchPoint) {
        boolean isTouchOutOfContentView = true;
        if (2 == AndroidUtils.getScreenOrientation(BrowserApplication.getInstance())) {
            if (touchPoint.getX() < getContentViewLocalRect().left
                    || touchPoint.getY() > getContentViewLocalRect().bottom) {
                isTouchOutOfContentView = false;
            }
        } else {
            if (touchPoint.getY() < getContentViewLocalRect().top) {
                isTouchOutOfContentView = false;
            }
        }
        return isTouchOutOfContentView;
    }

    /**
     * Builds a screen-space rectangle from the child's on-screen origin and its visible size.
     * Example: origin (0,1200) with a 1080x600 visible area gives Rect(0,1200,1080,1800).
     */
    private Rect getContentViewLocalRect() {
        View contentViewLocalRect = getChildAt(0);

        Rect r = new Rect();
        contentViewLocalRect.getLocalVisibleRect(r);

        int[] location = new int[2];
        contentViewLocalRect.getLocationOnScreen(location);

        int startX = location[0];
        int startY = location[1];
        Rect contentViewRect = new Rect(startX, startY, startX + r.width(),
                startY + r.height());
        return contentViewRect;
    }
}
