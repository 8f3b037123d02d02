/*
 * Settings screen with a single switch for push messages. It loads the stored switch value into a
 * checkbox. A tap on the row flips the checkbox, saves the new value, enables or disables push
 * through the Umeng PushAgent and logs the change. A tap on the app bar closes the screen.
 */
package com.elvevan.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.utils.CmStatistics;
import com.core.controller.NightModeHolder;
import com.core.utils.PreferanceUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class MessageSettingActivity extends CmActivity {
    private TextView mAppBarTitle;
    private View mAppBarBack;
    private View messageParent;
    private TextView mMessageTitle;
    private CheckBox mMessageCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the theme it picks is in place when the layout is
        // inflated.
        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.activity_message_setting);

        initView();
    }

    private void initView() {
        messageParent = findViewById(R.id.setting_message);
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarTitle = (TextView) mAppBarBack.findViewById(R.id.app_bar_title);

        mMessageTitle = (TextView) findViewById(R.id.webeye_title);
        mMessageCheckBox = (CheckBox) findViewById(R.id.webeye_checkbox);
        // Hides the divider of the single setting row.
        findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
        mAppBarTitle.setText(R.string.setting_message);
        mMessageTitle.setText(getResources().getString(R.string.push_message));
        mMessageCheckBox.setChecked(PreferanceUtil.getMessageSwitch());
        mAppBarBack.setOnClickListener(mAppBarClickListener);
        messageParent.setOnClickListener(mAppBarClickListener);
    }
    
    /**
     * Created by a field initializer, so it already exists when onCreate calls initView and
     * attaches it.
     */
    private View.OnClickListener mAppBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.app_bar_title_parent:
                finish();
                break;

            case R.id.setting_message:
                // isOpen holds the state before the tap, so every step below uses its negation as
                // the new value. For example, a checked box becomes unchecked, false is stored,
                // push is disabled and the event is logged with "0".
                boolean isOpen = mMessageCheckBox.isChecked();
                mMessageCheckBox.setChecked(!isOpen);

                PreferanceUtil.setMessageSwitch(!isOpen);
                if(isOpen){
                    PushAgent.getInstance(MessageSettingActivity.this).disable(iUmengCallback);
                }else{
                	PushAgent.getInstance(MessageSettingActivity.this).enable(iUmengCallback);
                }
                if (isOpen) {
                    CmStatistics.onEvent("settings_push_switch", "0");
                }else{
                    CmStatistics.onEvent("settings_push_switch", "1");
                }
                
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Both outcomes are ignored, so the checkbox and the stored preference change even when
     * enabling or disabling push fails.
     */
    private IUmengCallback iUmengCallback = new IUmengCallback() {

         @Override
         public void onSuccess() {
         }

         @Override
         public void onFailure(String s, String s1) {
         }
     }; 

}
