// Stand-in for android-form-edittext's FormEditText: an EditText that checks its text with the
// validator set up from its attributes (testType, emptyAllowed, testErrorString, emptyErrorString).
package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FormEditText extends EditText {
    protected EditTextValidator editTextValidator;

    public FormEditText(Context context) {
        this(context, null);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editTextValidator = new EditTextValidator(this, attrs);
    }

    public boolean testValidity() {
        return editTextValidator.testValidity();
    }
}
