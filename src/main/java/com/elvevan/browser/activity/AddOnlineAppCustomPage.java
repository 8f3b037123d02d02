/*
 * Lets the user type a title and an address and save them as an online-app entry, and also send
 * the entry to the launcher when the checkbox is ticked. A click on the save button runs save,
 * which first rejects blank fields, then validates the address. Only then does it store the entry,
 * show a success toast and finish the hosting activity.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.AddOnlineAppUtil;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.widget.CmValidatorEditText;

public class AddOnlineAppCustomPage extends AddOnlineAppBasePage {
    private Activity mActivity;
    private EditText mBookmarkTitle;
    private CmValidatorEditText mBookmarkAddress;
    private CheckBox mCheckBox;
    private Button mSaveBtn;
    private View mView;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    public AddOnlineAppCustomPage(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        mView = mInflater.inflate(R.layout.add_online_app_custom, null);
        mBookmarkTitle = (EditText) mView.findViewById(R.id.bookmark_title);
        mBookmarkAddress = (CmValidatorEditText) mView.findViewById(R.id.bookmark_address);
        mCheckBox = (CheckBox) mView.findViewById(R.id.add_to_desktop);
        mSaveBtn = (Button) mView.findViewById(R.id.add_to_online_app);
        mSaveBtn.setOnClickListener(mClickListener);
    }

    /**
     * Each failing check leaves the screen open. Blank fields only show a toast, while an invalid
     * address moves focus to the address field so it can be corrected.
     */
    private void save() {
        if (!checkTitleOrAddressNull()) {
            if (isUrlInvalid()) {
                mBookmarkAddress.requestFocus();
            } else {
                doSave();
                Toast.makeText(mActivity, R.string.add_to_onlineapp_success, Toast.LENGTH_SHORT)
                        .show();
                mActivity.finish();
            }
        }
    }

    /**
     * Returns true when either field is blank after trimming. The title is checked first, so with
     * both fields blank only the title message appears. Returns false only when both fields have
     * text.
     */
    private boolean checkTitleOrAddressNull() {
        String title = getInputTitle().trim();
        String address = getInputUrl().trim();
        boolean retval = true;
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(mActivity, R.string.bookmark_needs_title, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(mActivity, R.string.bookmark_needs_url, Toast.LENGTH_SHORT).show();
        } else {
            retval = false;
        }
        return retval;
    }

    private String getInputTitle() {
        return mBookmarkTitle.getText().toString();
    }

    private String getInputUrl() {
        return mBookmarkAddress.getText().toString();
    }

    /**
     * An address ending in .mht is accepted without the field's own testValidity check. Any other
     * address is invalid exactly when testValidity returns false.
     */
    private boolean isUrlInvalid() {
        boolean isInvalid = false;
        String getUrl = mBookmarkAddress.getText().toString();
        if (!TextUtils.isEmpty(getUrl) && getUrl.endsWith(".mht")) {
            isInvalid = false;
        } else {
            if (!mBookmarkAddress.testValidity()) {
                isInvalid = true;
            }
        }
        return isInvalid;
    }

    /**
     * The entry is always sent to navigation; the launcher copy and its second statistics event
     * are added only when the checkbox is ticked. The raw untrimmed input is saved, so surrounding
     * spaces that passed the trimmed blank check are kept.
     */
    private void doSave() {
        AddOnlineAppUtil.sendBookmarkToNavigation(mActivity, getInputTitle(), getInputUrl());
        CmStatistics.onEvent(mActivity, "onlineapp_custom");
        if (mCheckBox.isChecked()) {
            AddOnlineAppUtil.sendBookmarkToLauncher(mActivity, getInputTitle(), getInputUrl());
            CmStatistics.onEvent(mActivity, "onlineapp_custom_desktop");
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void setEmptyViewIfNoItem() {

    }

    @Override
    public View getView() {
            return mView;
    }

    @Override
    public void refreshText(Configuration newConfig) {
    }
}
