package com.elvevan.browser.widget;

import android.view.View;

import java.util.List;

/**
 * 
 * 展示PopupMenu的辅助类
 */
public class PopupMenuHepler extends ScreenTouchHandler {

    private PopupMenu mPopupMenu;

    private View mTouchView;

    /**
     * get the view touch screen to show the popupmenu
     * 
     * @param touchView
     */
    public PopupMenuHepler(View touchView) {
        mTouchView = touchView;
    }

    /**
     * 显示PopupMenu
     * 
     * @param popupMenuType
     *            弹出PopupMenu的类型 {@link PopupMenuFactory#MENU_WEBCARD_TYPE}
     * @param linstener
     * @param itemClickable
     * @param data
     */
    public void showPopupMenu(int popupMenuType,
            PopupMenu.OnItemSelectedListener linstener,
            List<Boolean> itemClickable, Object... data) {
        // Builds a new menu on every call and replaces the reference, so dismissPopupMenu reaches
        // only the latest one.
        mPopupMenu = PopupMenuFactory.creatPopupMenu(mTouchView.getContext(),
                popupMenuType, itemClickable);
        // Types the factory does not support show nothing.
        if (mPopupMenu != null) {
            mPopupMenu.setOnItemSelectedListener(linstener);
            // The point is the last ACTION_DOWN this handler recorded. It stays 0,0 unless the
            // helper receives touch events, for example as a ScreenTouchLayout's handler.
            int[] location = { getTouchPoint().getX(), getTouchPoint().getY() };
            mPopupMenu.show(mTouchView, location, data);
        }
    }

    public void dismissPopupMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
    }
}
