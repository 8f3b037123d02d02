/*
 * Shows an about screen with three rows: the app version and two rows titled from the yhxy and
 * yszc strings. onCreate applies the night-mode theme before inflating the layout. initView then
 * looks up each row's inner views and initData fills the titles and reads the version name from
 * the package manager.
 */
package com.elvevan.browser.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class AboutActivity extends CmActivity {

    private View mAppBarBack;
    private TextView mAppBarTitle;
    private View mViewVersion;
    private View mViewAbout;
    private View mViewUrl;
    private TextView mTxVersion;
    private TextView mTxAbout;
    private TextView mTxUrl;
    private ImageView mImageVersionArrow;
    private ImageView mImageUrlArrow;
    private TextView mTxVersion_Code;
    private View bottomViewLine;

    /**
     * Only the app bar parent id is matched, and it closes the screen; clicks from any other view
     * id fall to the default branch.
     */
    private View.OnClickListener mAppBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder nightModeHolder = NightModeHolder.getInstance();
        // Applied before setContentView, because a theme set after inflation would not restyle
        // views that already exist.
        nightModeHolder.changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.activity_about_lybrowser);
        initView();
    }

    private void initView() {
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView) mAppBarBack.findViewById(R.id.app_bar_title);
        mViewVersion = findViewById(R.id.about_version);
        mViewAbout = findViewById(R.id.about_produce);
        mViewUrl = findViewById(R.id.about_url);
        // All three rows reuse the same item ids, so each child is looked up inside its own row
        // view rather than from the activity root.
        mTxVersion = (TextView) mViewVersion.findViewById(R.id.setting_item_title);
        mTxAbout = (TextView) mViewAbout.findViewById(R.id.setting_item_title);
        mTxUrl = (TextView) mViewUrl.findViewById(R.id.setting_item_title);
        mImageVersionArrow = (ImageView) mViewVersion.findViewById(R.id.setting_item_arrow);
        mImageUrlArrow = (ImageView) mViewUrl.findViewById(R.id.setting_item_arrow);
        mTxVersion_Code = (TextView) mViewVersion.findViewById(R.id.setting_item_content);
        bottomViewLine = mViewUrl.findViewById(R.id.setting_item_divide);
        // INVISIBLE, unlike the GONE used for the divider, keeps the version arrow's space in the
        // row.
        bottomViewLine.setVisibility(View.GONE);
        mImageVersionArrow.setVisibility(View.INVISIBLE);
        initData();
        mAppBarBack.setOnClickListener(mAppBarClickListener);
        mViewAbout.setOnClickListener(mAppBarClickListener);
        mViewUrl.setOnClickListener(mAppBarClickListener);
    }

    private void initData() {
        mAppBarTitle.setText(R.string.setting_about);
        mTxVersion.setText(getString(R.string.version));
        mTxAbout.setText(getString(R.string.yhxy));
        mTxUrl.setText(getString(R.string.yszc));
        setVersionText();
    }

    /**
     * Looks up this app's own package with no flags. On NameNotFoundException the stack trace is
     * printed and the version text keeps its layout value.
     */
    private void setVersionText() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            mTxVersion_Code.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
