/*
 * Shows a feedback form with a text field and an email field, and remembers the last email entered
 * in private shared preferences. onCreate inflates the layout, opens the preferences and wires the
 * listeners, then calls restoreUserLabel to prefill the email and choose which field gets focus.
 * saveUserLabel writes the email back each time that field loses focus. The commit button is
 * enabled only while the feedback text is non-empty. Pressing it shows a short toast and closes
 * the screen, and the back button closes it too.
 */
package com.melnovio.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;

public class SpeedFeedbackActivity extends Activity {

    private static final String TAG = SpeedFeedbackActivity.class.getSimpleName();
    private static final String SHARED_PREFS_NAME = "sp_feedback";
    private static final String KEY_USER_LABEL = "user_label";

    private TextView commitButton;
    private EditText feedbackEdit;
    private EditText emailEdit;
    private View backButton;

    private SharedPreferences prefs;

    /**
     * Builds an explicit intent for this activity and starts it from the given context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SpeedFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_fb_main_layout);
        // Must be opened before restoreUserLabel runs, and the email focus listener reads and
        // writes through it.
        prefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

        commitButton = (TextView) findViewById(R.id.tv_commit);
        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so clearing the field disables commit again. The
                // length counts whitespace, so spaces alone enable it.
                commitButton.setEnabled(feedbackEdit.length() > 0);
            }
        });
        // Sets the starting state, because the watcher fires only on later changes.
        commitButton.setEnabled(feedbackEdit.length() > 0);
        emailEdit = (EditText) findViewById(R.id.et_email);
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saving happens only when focus leaves the email field, not on each keystroke.
                if (!hasFocus) {
                    saveUserLabel();
                }
            }
        });
        backButton = findViewById(R.id.bd_fb_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after both edit fields and the focus listener exist. Clearing focus from the email
        // field here can fire the listener, which then finds the stored value unchanged and writes
        // nothing.
        restoreUserLabel();

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is read but not submitted anywhere.
                feedbackEdit.getText().toString().trim();
                Toast.makeText(SpeedFeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void saveUserLabel() {
        String lastLabel = prefs.getString(KEY_USER_LABEL, "");
        String label = emailEdit.getText().toString();
        // Empty input never overwrites a stored label, and an unchanged one skips the write. For
        // example, stored x with an empty field keeps x, while typing y replaces it.
        if (!"".equals(label) && !lastLabel.equals(label)) {
            // commit() writes synchronously and returns only when the write is done.
            prefs.edit().putString(KEY_USER_LABEL, label).commit();
        }
    }

    private void restoreUserLabel() {
        String label = prefs.getString(KEY_USER_LABEL, "");
        EditText focusTarget;
        // With no stored label the user starts in the email field. Otherwise the email is filled
        // in and focus moves to the feedback text.
        if ("".equals(label)) {
            focusTarget = emailEdit;
        } else {
            emailEdit.setText(label);
            emailEdit.clearFocus();
            focusTarget = feedbackEdit;
        }
        focusTarget.requestFocus();
    }
}
