/*
 * Builds a one-line text prompt whose OK button can refuse to close. The constructor creates the
 * dialog with null button handlers. When the dialog is shown, it replaces OK's click handling so
 * that the listener is asked first and the dialog is dismissed only on true. Cancel keeps the
 * default dismiss. setTextChangedCallbackForInputDlg adds greying out of OK while the text is
 * blank.
 */
package com.lorlenix.browser.downloadtrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A dialog asking for one line of text. It stays open while the listener refuses the text.
 */
public class TextInputDialogCreater {
    private final AlertDialog mDialog;
    private final EditText mEditText;

    public TextInputDialogCreater(Activity activity, String title, String msg, String defText,
            final OnFinishListener listener) {
        mEditText = new EditText(activity);
        mEditText.setSingleLine();
        mEditText.setText(defText);
        mEditText.setSelectAllOnFocus(true);
        // Null listeners still create both buttons; with AlertDialog's default handling OK would
        // always dismiss, before the listener could refuse.
        mDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setView(mEditText)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null)
                .create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton is usable only once the dialog is shown, hence the wiring here; this
                // click listener replaces the one that would always dismiss.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener.onFinish(mEditText.getText().toString())) {
                            mDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** Call once shown: OK is enabled only while the text is not blank. */
    public void setTextChangedCallbackForInputDlg() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so "   " trims to length 0 and disables OK; until the
                // first edit, OK keeps its initial state even for blank default text.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    public interface OnFinishListener {
        /**
         * Return true to accept the text and close the dialog, or false to keep it open for
         * another try.
         */
        boolean onFinish(String text);
    }
}
