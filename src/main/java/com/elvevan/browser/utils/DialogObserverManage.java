/*
 * Holds one shared list of open dialogs; notifyDialogs dismisses each of them and then empties the
 * list.
 */
package com.elvevan.browser.utils;

import com.elvevan.browser.extended.dialog.CmBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open page dialogs so that they can all be closed at once.
 */
public class DialogObserverManage {
    private static DialogObserverManage sInstance;
    private final List<CmBaseDialog> mDialogs = new ArrayList<CmBaseDialog>();

    public static synchronized DialogObserverManage getInstance() {
        if (sInstance == null) {
            sInstance = new DialogObserverManage();
        }
        return sInstance;
    }

    public void addDialog(CmBaseDialog dialog) {
        // A dialog added twice is listed once.
        if (!mDialogs.contains(dialog)) {
            mDialogs.add(dialog);
        }
    }

    public void removeDialog(CmBaseDialog dialog) {
        mDialogs.remove(dialog);
    }

    public void notifyDialogs() {
        // Iterates over a copy, so a dismiss that calls removeDialog cannot change the list being
        // walked.
        for (CmBaseDialog dialog : new ArrayList<CmBaseDialog>(mDialogs)) {
            dialog.dismiss();
        }
        // Clearing afterwards also drops dialogs whose dismiss did not remove them.
        mDialogs.clear();
    }
}
