// Stand-in for android-form-edittext's validator: an empty text fails unless allowed, a webUrl
// field must hold a web address; a failure shows its error on the field.
package com.andreabaccega.widget;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

import com.elvevan.browser.R;

public class EditTextValidator {
    public static final int TEST_WEBURL = 9;
    public static final int TEST_NOCHECK = 10;

    private final EditText mEditText;
    private final int mTestType;
    private final boolean mEmptyAllowed;
    private final String mTestErrorString;
    private final String mEmptyErrorString;

    public EditTextValidator(EditText editText, AttributeSet attrs) {
        mEditText = editText;
        TypedArray a = editText.getContext().obtainStyledAttributes(attrs, R.styleable.FormEditText);
        mTestType = a.getInt(R.styleable.FormEditText_testType, TEST_NOCHECK);
        mEmptyAllowed = a.getBoolean(R.styleable.FormEditText_emptyAllowed, false);
        mTestErrorString = getString(a, R.styleable.FormEditText_testErrorString, R.string.error_url_not_valid);
        mEmptyErrorString = getString(a, R.styleable.FormEditText_emptyErrorString, R.string.error_field_must_not_be_empty);
        a.recycle();
    }

    private String getString(TypedArray a, int index, int defaultId) {
        String value = a.getString(index);
        return value != null ? value : mEditText.getContext().getString(defaultId);
    }

    public boolean testValidity() {
        String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            if (mEmptyAllowed) {
                return true;
            }
            showUIError(mEmptyErrorString);
            return false;
        }
        // Only the webUrl test is checked; any other test type passes any non-empty text, while
        // the library also runs its other tests, such as email or numeric.
        if (mTestType == TEST_WEBURL && !Patterns.WEB_URL.matcher(text).matches()) {
            showUIError(mTestErrorString);
            return false;
        }
        return true;
    }

    public void showUIError(String message) {
        mEditText.setError(message);
    }
}
