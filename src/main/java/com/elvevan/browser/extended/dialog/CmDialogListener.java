/*
 * Callback base with empty defaults, so callers override only the variant their dialog calls.
 */
package com.elvevan.browser.extended.dialog;

import android.view.View;

public class CmDialogListener {
    public void onClick(View clickView) {
    }

    public void onClick(View clickView, boolean isChecked) {
    }

    public void onItemClick(int position) {
    }
}
