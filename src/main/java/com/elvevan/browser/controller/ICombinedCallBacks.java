/*
 * Implemented by the hosting screen; the pages call it to run the multi-select action mode as
 * items are checked, to open a URL here or in a background tab, and to add a page to the online
 * apps.
 */
package com.elvevan.browser.controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageButton;

import com.elvevan.browser.view.adapter.MultiCheckedRecord;
import com.core.activity.Select;
import com.core.netinterface.jshandler.EnterType;

/**
 * What the bookmark and history pages ask of the screen that hosts them.
 */
public interface ICombinedCallBacks {

    void showActionMode();

    void exitActionMode();

    void updateActionModeWhenCheckItem();

    void onCheckedChange(MultiCheckedRecord.MultiCheckedState checkedType);

    void initAddOnlineAppBtn(String url, ImageButton addOnlineAppBtn);

    void openUrl(String url);

    void openTabInBackground(Select select);

    EnterType EnterFavortiesType();

    Uri sendToOnlineApp(String url, String title, Bitmap icon);
}
