/*
 * Screen for renaming a saved offline page. The caller passes title, URL, save time and list
 * position as extras, and the title and URL fill two edit fields. Save returns the edited title
 * with the same position under result code 1024, while Drop closes without a result. An empty
 * title keeps the screen open and shows a short message.
 */
package com.elvevan.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.core.controller.NightModeHolder;

public class OffLineEditActivity extends CmActivity implements View.OnClickListener {

	private int postion = 0;
	private long mSaveTime;
	private String mTitle;
	private String mUrl;
	private TextView mSaveBtn;
	private TextView mDropBtn;
	public static final int EDIT_RESULT_CODE = 1024;
	public static final String SAVETIME = "SaveTime";
	public static final String MTITLE = "mTitle";
	public static final String MURL = "mUrl";
	public static final String POSTION = "POSTION";
	private EditText offline_title_ed;
	private EditText offline_url_ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NightModeHolder.getInstance().changeTheme(this,R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.activity_offlineweb_edit);
		Intent getIntent = getIntent();
		mSaveTime = getIntent.getLongExtra(SAVETIME, 0);
		mTitle = getIntent.getStringExtra(MTITLE);
		mUrl = getIntent.getStringExtra(MURL);
		// A missing position becomes -1, and that value is returned as is.
		postion = getIntent.getIntExtra(POSTION, -1);
		// initView has to run before initData, since initData writes into the edit fields that
		// initView looks up.
		initView();
		initData();

	}

	private void initTitleBar() {
		mSaveBtn = (TextView) findViewById(R.id.save);
		mSaveBtn.setOnClickListener(this);
		mSaveBtn.setText(R.string.add_bookmark_titlebar_save);
		mDropBtn = (TextView) findViewById(R.id.drop);
		mDropBtn.setOnClickListener(this);
		mDropBtn.setText(R.string.add_bookmark_titlebar_drop);
		offline_title_ed = (EditText) findViewById(R.id.offline_title_ed);
		offline_url_ed = (EditText) findViewById(R.id.offline_url_ed);
	}

	private void initView() {
		initTitleBar();
	}

	private void initData() {
		offline_title_ed.setText(mTitle);
		offline_url_ed.setText(mUrl);
	}

	/**
	 * This no-argument helper is separate from Activity's setResult(int, Intent), which the call
	 * inside it resolves to.
	 */
	private void setResult() {
		String getTitle = offline_title_ed.getText().toString();
		if (TextUtils.isEmpty(getTitle)) {
			Toast.makeText(this, getString(R.string.offline_web_tx), Toast.LENGTH_SHORT).show();
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra(MTITLE, getTitle);
			mIntent.putExtra(POSTION, postion);
			// The result carries only the title and the position; the text of the URL field is not
			// sent back.
			setResult(EDIT_RESULT_CODE, mIntent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			save();
			break;
		case R.id.drop:
			// Finishing without setResult leaves the caller the default cancelled result.
			finish();
			break;
		}
	}

	void save(){
		setResult();
	}

}
