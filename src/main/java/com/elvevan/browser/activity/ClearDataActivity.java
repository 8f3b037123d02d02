/*
 * Lets the user pick which kinds of browser data to clear: typed input, history, cache, cookies
 * and form data. Each row tap flips that row's check box, updates mCheckBoxValues and saves the
 * choice, so the same rows are checked the next time the screen opens. The clear button is enabled
 * only while at least one row is checked. Confirming the dialog clears every checked kind, logs
 * one statistics event per checked row, closes the screen and shows a success toast.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.SettingUtil;
import com.elvevan.browser.view.adapter.ClearDataAdapter;
import com.core.controller.NightModeHolder;

/*
 *  清除浏览器数据
 */
public class ClearDataActivity extends CmActivity {

    /**
     * List positions map straight onto these indexes, so row i clears the data kind with index i.
     */
    private static final int INDEX_INPUT = 0;
    private static final int INDEX_HISTORY = 1;
    private static final int INDEX_CACHE = 2;
    private static final int INDEX_COOKIE = 3;
    private static final int INDEX_FORM = 4;

    private Activity mContext;

    private View mAppBarBack;
    private TextView mAppBarTitle;
    private ListView mListView;
    private Button mButton;

    private ClearDataAdapter mAdapter;
    /**
     * Indexed by list position and handed to the adapter. Tapping a row, enabling the button and
     * clearing all read or write this array.
     */
    private boolean[] mCheckBoxValues; // CheckBox的选择状态

    private View.OnClickListener mAppBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int rid = view.getId();
            if (rid == R.id.app_bar_title_parent) {
                mContext.finish();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ClearDataAdapter.ViewHolder holder = (ClearDataAdapter.ViewHolder) view
                    .getTag();
            CheckBox checkBox = holder.checkBox;
            boolean isChecked = checkBox.isChecked();
            checkBox.setChecked(!isChecked);

            // The new value is stored before the button is updated, so hasChecked sees the tap
            // that just happened.
            mCheckBoxValues[position] = !isChecked;

            initCleanDataBtn();

            // 保存组件的状态
            SettingUtil.saveClearDataOperation(position, !isChecked);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 弹出确认提示
            DialogUtil.showClearDataDialog(mContext, lyCLeanDataListener);
        }
    };

    // 清除数据Dialog的监听
    private CmDialogListener lyCLeanDataListener = new CmDialogListener() {

        @Override
        public void onClick(View view) {
            // 开始删除浏览器数据
            clearBrowserData();
            // 关闭当前界面
            finish();
            Toast.makeText(mContext, R.string.clean_data_success,
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this,
                R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.clear_data);
        // 初始化视图
        initView();
        // Button
        initCleanDataBtn();
    }

    private void initView() {
        mContext = this;
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView) mAppBarBack.findViewById(R.id.app_bar_title);
        mButton = (Button) findViewById(R.id.clear_data_button);
        mListView = (ListView) findViewById(R.id.clear_data_listview);
        // 初始化CheckBox状态
        mCheckBoxValues = SettingUtil.getClearDataCheckBoxValues();
        // 初始化适配器
        mAdapter = new ClearDataAdapter(this, mCheckBoxValues);
        mAppBarTitle.setText(R.string.clear_data_title);
        mListView.setAdapter(mAdapter);

        mAppBarBack.setOnClickListener(mAppBarClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mButton.setOnClickListener(mOnClickListener);
    }

    /**
     * 清理浏览器数据按钮
     */
    private void initCleanDataBtn() {
        // 初始化Button状态
        boolean isEnable = hasChecked();
        // For example, if all five values are false the button is disabled; checking only cookies
        // (index 3) enables it.
        mButton.setEnabled(isEnable);
    }

    /**
     * 判断是否有选择要删除的数据项
     */
    private boolean hasChecked() {
        boolean flag = false;
        // 如果存在一个，则可用
        for (int i = 0; i < mCheckBoxValues.length; i++) {
            if (mCheckBoxValues[i]) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 清除浏览器数据
     */
    protected void clearBrowserData() {
        // Clearing runs first for every checked row, then a second pass logs events, so statistics
        // are only sent after all the data work is done.
        int size = mListView.getCount();
        for (int i = 0; i < size; i++) {
            if (mCheckBoxValues[i]) {
                clearItemData(i);
            }
        }

        for (int i = 0; i < size; i++) {
            if (mCheckBoxValues[i]) {
                // The row position is the event label; for example, a checked cache row sends "2".
                CmStatistics.onEvent(mContext, "settings_cleardata", String.valueOf(i));
            }
        }

    }

    /**
     * 删除浏览器数据
     *
     * @param item 要删除的项
     */
    private void clearItemData(int item) {
        // Positions outside 0 to 4 match no case and clear nothing.
        switch (item) {
            case INDEX_INPUT:
                SettingUtil.clearSearchHistory();
                break;
            case INDEX_HISTORY:
                SettingUtil.clearHistory();
                break;
            case INDEX_CACHE:
                // The cache choice also clears databases.
                SettingUtil.clearCache();
                SettingUtil.clearDatabases();
                break;
            case INDEX_COOKIE:
                SettingUtil.clearCookies();
                break;
            case INDEX_FORM:
                SettingUtil.clearFormData();
                break;
        }
    }

}
