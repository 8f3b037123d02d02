/*
 * Slides a menu's content view vertically in and out and fades the parent layout, using one flag
 * to stop a slide-out from being started twice. setAni slides content in from one full view height
 * away, and dismissForAni slides the parent's first child out. When that slide-out ends while the
 * flag is still set, the listener calls the parent's dismiss and clears the flag. When the
 * orientation value is 2 the content moves to or from above; otherwise it moves to or from below.
 */
package com.elvevan.browser.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.elvevan.browser.BrowserApplication;
import com.core.utils.AndroidUtils;

public class MenuAnimationMgr {

    private static final int ANIMATION_TIME = 350;
    private static final int ANIMATION_TIME_ALPHA = 350;

    private MenuParentLayout mMenuParentLayout;
    private boolean isInDismissAnim = false;

    public MenuAnimationMgr(MenuParentLayout mMenuParentLayout) {
        this.mMenuParentLayout = mMenuParentLayout;
    }

    public void setAni(View mContentView) {
        TranslateAnimation ani;
        // A Y fraction of -1.0 starts the view one full height above its laid-out position, and
        // 1.0 starts it one height below.
        if (2 == AndroidUtils.getScreenOrientation(BrowserApplication.getInstance())) {
            ani = createAni(-1.0f, 0.0f);
        } else {
            ani = createAni(1.0f, 0.0f);
        }

        ani.setDuration(ANIMATION_TIME);
        mContentView.startAnimation(ani);
    }

    /**
     * Both X values are 0, so the movement is only vertical; the Y values are fractions of the
     * animated view's own height.
     */
    private TranslateAnimation createAni(float fromY, float toY) {

        TranslateAnimation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);

        ani.setDuration(ANIMATION_TIME);

        return ani;
    }

    public void dismissForAni() {
        // Repeated calls during a running slide-out are ignored until the listener clears the
        // flag.
        if (!isInDismissAnim) {
            isInDismissAnim = true;
            View child = mMenuParentLayout.getChildAt(0);
            TranslateAnimation ani;
            if (2 == AndroidUtils.getScreenOrientation(BrowserApplication.getInstance())) {
                ani = createAni(0.0f, -1.0f);
            } else {
                ani = createAni(0.0f, 1.0f);
            }

            // Only the slide-out carries the listener, so the slide-in from setAni never triggers
            // a dismissal.
            ani.setAnimationListener(listener);
            ani.setDuration(ANIMATION_TIME);
            child.startAnimation(ani);
        }
    }

    private Animation.AnimationListener listener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // If setInDismissAnim(false) was called before the animation ended, the end is ignored
            // and the parent is not dismissed.
            if (isInDismissAnim) {
                mMenuParentLayout.dismiss();
                isInDismissAnim = false;
            }
        }
    };

    public void setAlaphaAnimationIn() {
        AlphaAnimation ala = new AlphaAnimation(0.0f, 1.0f);
        ala.setDuration(ANIMATION_TIME_ALPHA);
        // The fade is attached with setAnimation rather than started directly, so it takes effect
        // when the parent is next drawn.
        mMenuParentLayout.setAnimation(ala);
    }

    public void setAlaphaAnimationOut() {
        AlphaAnimation ala = new AlphaAnimation(1.0f, 0.0f);
        ala.setDuration(ANIMATION_TIME_ALPHA);
        mMenuParentLayout.setAnimation(ala);
    }

    public boolean isInDismissAnim() {
        return isInDismissAnim;
    }

    public void setInDismissAnim(boolean isInDismissAnim) {
        this.isInDismissAnim = isInDismissAnim;
    }
}
