/*
 * Shows the browser's settings screen and keeps each row in step with values stored through
 * PreferanceUtil and SettingUtil. onCreate applies the theme and inflates the layout. It then
 * finds every row, attaches one shared click listener, and fills in titles and current values.
 * Switch rows flip a stored boolean and their checkbox together. Picker rows open a DialogUtil
 * dialog, whose callback saves the choice and refreshes the row label; other rows start further
 * screens or feedback and upgrade flows. Reset clears preferences, saves fixed defaults and
 * re-reads every row; if night mode was on, it is reverted and all views are repainted after
 * DELAY_MILLIS.
 */
package com.elvevan.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.upgrade.UpgradeManager;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.SettingUtil;
import com.core.controller.NightModeHolder;
import com.core.support.ConfigController;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.core.view.Tab;
import com.hunter.lib.DotTextView;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends CmActivity {
	/**
	 * Delay in milliseconds between reverting night mode during a reset and repainting this
	 * screen's views through changeTheme.
	 */
	public static final int DELAY_MILLIS = 500;

	/**
	 * Always this activity, set first in onCreate. The inner listeners and getResColorById use it,
	 * and the app bar listener casts it to Activity.
	 */
	private Context mContext;
	private View mRootView;

	private TextView mWebeyeTitle;
	private View mWebeyeDivider;
	private CheckBox mWebeyeCheckBox;
	private View mWebeyeParent;

	private View mSearchEngineParent;
	private TextView mSearchEngineTitle;
	private TextView mSearchEngineContent;
	private View mSearchEngineDivider;

	private View mFontSizeParent;
	private TextView mFontSizeTitle;
	private TextView mFontSizeContent;
	private View mFontSizeDivider;

	private View mCrashRecoveryParent;
	private DotTextView mCrashRecoveryTitle;
	private TextView mCrashRecoverySub;
	private CheckBox mCrashRecoveryCheckBox;
	private View mCrashRecoveryDivider;

	private View mClearDataParent;
	private TextView mClearDataTitle;

	private View mMessageParent;
	private TextView mMessageTitle;
	private View mMessageDivider;

	private View mQuitPromptParent;
	private TextView mQuitePromptTitle;
	private CheckBox mQuitePromptCheckBox;

	private TextView mDefaultBrowserTitle;

	private View mAboutParent;
	private TextView mAboutTitle;

	private View mFeedbackParent;
	private TextView mFeedbackTitle;
	private View mFeedBackDivider;

	private View mUpdateParent;
	/**
	 * Shows its dot when PreferanceUtil.getUpgradeFlag() is true, as set in initUpgradeValue.
	 */
	private DotTextView mUpdateTitle;
    private View mUpdateDivider;

	/**
	 * Holds the inner title view of the reset row, not the row itself, so clicks arrive with the
	 * id setting_button_title.
	 */
	private Button mResetButton;

	private View mAppBarRootView;
	private View mAppBarBack;
	private ImageView mAppBarImage;
	private TextView mAppBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The theme is applied before setContentView so the inflated views pick it up. Views are
		// then looked up before initViewText, which needs every field to be set.
		NightModeHolder.getInstance().changeTheme(this,R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.setting);
		initAppBar();
		initView();
		initViewText();
	}

	public void initAppBar() {
		mAppBarRootView = findViewById(R.id.app_bar_root);
		mAppBarBack = findViewById(R.id.app_bar_title_parent);
		mAppBarImage = (ImageView) findViewById(R.id.app_bar_image);
		mAppBarTitle = (TextView) findViewById(R.id.app_bar_title);
		mAppBarBack.setOnClickListener(mAppBarClickListener);
		mAppBarTitle.setText(R.string.setting_title);
	}

	/**
	 * Most rows share one item layout, so child ids such as setting_item_title and
	 * setting_item_divide repeat. Each lookup is scoped to its row's parent view to get the right
	 * instance, and the quit prompt row reuses the webeye switch ids.
	 */
	private void initView() {
		mRootView = findViewById(R.id.setting_root);

		mWebeyeParent = findViewById(R.id.setting_webeye);
		mWebeyeTitle = (TextView) mWebeyeParent.findViewById(R.id.webeye_title);
		mWebeyeCheckBox = (CheckBox) mWebeyeParent.findViewById(R.id.webeye_checkbox);
		mWebeyeDivider = mWebeyeParent.findViewById(R.id.setting_item_divide);

		mSearchEngineParent = findViewById(R.id.setting_search_engine);
		mSearchEngineTitle = (TextView) mSearchEngineParent.findViewById(R.id.setting_item_title);
		mSearchEngineContent = (TextView) mSearchEngineParent.findViewById(R.id.setting_item_content);
		// The arrow views are kept as locals, since they are only needed to be made visible
		// further down.
		ImageView mSearchEngineArrow = (ImageView) mSearchEngineParent.findViewById(R.id.setting_item_arrow);
		mSearchEngineDivider = mSearchEngineParent.findViewById(R.id.setting_item_divide);

		mFontSizeParent = findViewById(R.id.setting_font_size);
		mFontSizeTitle = (TextView) mFontSizeParent.findViewById(R.id.setting_item_title);
		mFontSizeContent = (TextView) mFontSizeParent.findViewById(R.id.setting_item_content);
		ImageView mFontSizeArrow = (ImageView) mFontSizeParent.findViewById(R.id.setting_item_arrow);
		mFontSizeDivider = mFontSizeParent.findViewById(R.id.setting_item_divide);

		mCrashRecoveryParent = findViewById(R.id.setting_crash_recovery);
		mCrashRecoveryTitle = (DotTextView) mCrashRecoveryParent.findViewById(R.id.crash_recovery_title);
		mCrashRecoverySub = (TextView) mCrashRecoveryParent.findViewById(R.id.crash_recovery_sub);
		mCrashRecoveryCheckBox = (CheckBox) mCrashRecoveryParent.findViewById(R.id.crash_recovery_checkbox);
		mCrashRecoveryDivider = mCrashRecoveryParent.findViewById(R.id.setting_item_divide);

		mClearDataParent = findViewById(R.id.setting_clear_data);
		mClearDataTitle = (TextView) mClearDataParent.findViewById(R.id.setting_item_title);

		mMessageParent = findViewById(R.id.setting_message);
		mMessageTitle = (TextView) mMessageParent.findViewById(R.id.setting_item_title);
		mMessageDivider = mMessageParent.findViewById(R.id.setting_item_divide);

		mQuitPromptParent = findViewById(R.id.setting_quite_prompt);
		mQuitePromptTitle = (TextView) mQuitPromptParent.findViewById(R.id.webeye_title);
		mQuitePromptCheckBox = (CheckBox) mQuitPromptParent.findViewById(R.id.webeye_checkbox);

		mFeedbackParent = findViewById(R.id.setting_feedback);
		mFeedbackTitle = (TextView) mFeedbackParent.findViewById(R.id.setting_item_title);
		mFeedBackDivider = mFeedbackParent.findViewById(R.id.setting_item_divide);

		mUpdateParent = findViewById(R.id.setting_update);
		mUpdateTitle = (DotTextView) mUpdateParent.findViewById(R.id.setting_item_title);
        mUpdateDivider = mUpdateParent.findViewById(R.id.setting_item_divide);

        mAboutParent = findViewById(R.id.setting_about);
		mAboutTitle = (TextView) mAboutParent.findViewById(R.id.setting_item_title);

		// The default browser row needs only its title set and its click registered, so it stays
		// local.
		View mDefaultBrowserParent = findViewById(R.id.setting_default_browser);
		mDefaultBrowserTitle = (TextView) mDefaultBrowserParent.findViewById(R.id.setting_item_title);
		mResetButton = (Button) findViewById(R.id.setting_reset).findViewById(R.id.setting_button_title);

		// Hides the last divider on these three rows. The update row hides its arrow but forces
		// its divider to be visible.
		mQuitPromptParent.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
		mClearDataParent.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
		mAboutParent.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);

		mUpdateParent.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
		mUpdateParent.findViewById(R.id.setting_item_divide).setVisibility(View.VISIBLE);
		
		mSearchEngineContent.setVisibility(View.VISIBLE);
		mSearchEngineArrow.setVisibility(View.VISIBLE);

		mFontSizeContent.setVisibility(View.VISIBLE);
		mFontSizeArrow.setVisibility(View.VISIBLE);

		// Every row shares one listener that switches on the clicked view's id, so each view
		// registered here needs a matching case in mOnClickListener.
		mWebeyeParent.setOnClickListener(mOnClickListener);
		mSearchEngineParent.setOnClickListener(mOnClickListener);
		mFontSizeParent.setOnClickListener(mOnClickListener);
		mCrashRecoveryParent.setOnClickListener(mOnClickListener);
		mClearDataParent.setOnClickListener(mOnClickListener);
		mMessageParent.setOnClickListener(mOnClickListener);
		mQuitPromptParent.setOnClickListener(mOnClickListener);
		mDefaultBrowserParent.setOnClickListener(mOnClickListener);
		mAboutParent.setOnClickListener(mOnClickListener);
		mFeedbackParent.setOnClickListener(mOnClickListener);
		mUpdateParent.setOnClickListener(mOnClickListener);
		mResetButton.setOnClickListener(mOnClickListener);
	}

	/**
	 * Used by reset after preferences are cleared, so the switch shows whatever
	 * getEnableQuitBrowserPrompt returns at that point.
	 */
	private void resetQuitePrompt(){
		boolean value = PreferanceUtil.getEnableQuitBrowserPrompt();
		mQuitePromptCheckBox.setChecked(value);
	}

	private void handlerAbout() {
		CmStatistics.onEvent(mContext,"settings_about");
		Intent intent = new Intent(this, AboutActivity.class);
		// Started for a result with request code 0. onActivityResult closes this screen as well
		// when About returns RESULT_OK.
		startActivityForResult(intent, 0);
	}

	private void handlerMessageSetting() {
		CmStatistics.onEvent(mContext,"settings_message");
		Intent intent = new Intent(this, MessageSettingActivity.class);
		startActivity(intent);
	}

	private View.OnClickListener mAppBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the title area is registered with this listener; mContext is this activity, so
			// the cast holds and the settings screen closes.
			switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    ((Activity) mContext).finish();
                    break;
                default:
                    break;
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the id of the registered row view. The default browser row only
			// records a statistics event and has no other action.
			switch (v.getId()) {
                case R.id.setting_message:
                    handlerMessageSetting();
                    break;
                case R.id.setting_webeye:
                    handlerWebeye();
                    break;
                case R.id.setting_search_engine:
                    handlerSearchEngine();
                    break;
                case R.id.setting_font_size:
                    handlerFontSize();
                    break;
                case R.id.setting_crash_recovery:
                    handlerCrashRecovery();
                    break;
                case R.id.setting_clear_data:
                    handlerClearData();
                    break;
                case R.id.setting_default_browser:
                    CmStatistics.onEvent(mContext, "settings_default_browser");
                    break;
                case R.id.setting_quite_prompt:
                    handlerQuitePrompt();
                    break;
                case R.id.setting_feedback:
                    handlerFeedback();
                    break;
                case R.id.setting_update:
                    UpgradeManager.getInstance().startUpgradeManual(mContext);
                    break;
                case R.id.setting_about:
                    handlerAbout();
                    break;
                case R.id.setting_button_title:
                    handlerReset();
                    break;
                default:
                    break;
			}
		}

		// Reads the stored value (true when absent), inverts it, and writes the checkbox and the
		// preference together so both agree. With nothing stored yet, true becomes false: the
		// switch unchecks, false is saved and adblock_off is logged.
		private void handlerWebeye() {
			boolean flag = getWebeyeValue();
			flag = !flag ? true : false;
			mWebeyeCheckBox.setChecked(flag);
			PreferanceUtil.saveBoolean("key_setting_webeye", flag);

			if(flag){
				CmStatistics.onEvent(mContext, "adblock_on");
			}else{
				CmStatistics.onEvent(mContext, "adblock_off");

			}
		}

		private void handlerSearchEngine() {
			CmStatistics.onEvent(mContext,"settings_searchengine_show");
			DialogUtil.showSearchEngineDialog(mContext, lySearchEngineListener);
		}

		private void handlerFontSize() {
			CmStatistics.onEvent(mContext,"settings_wordsize_show");
			DialogUtil.showFontSizeDialog(mContext, lyFontsizeListener);
		}

		// Same toggle as webeye for the crash recovery switch, without a statistics event. The
		// current value comes from PreferanceUtil.getCrashRecoverySwtich, while the new one is
		// saved under key_setting_crash_recovery_value.
		private void handlerCrashRecovery() {
			boolean flag = getCrashRecoveryValue();
			flag = !flag ? true : false;
			mCrashRecoveryCheckBox.setChecked(flag);
			PreferanceUtil.saveBoolean("key_setting_crash_recovery_value", flag);
		}

		// Flips the quit prompt preference and its checkbox. The event value records the new
		// state: "0" when the prompt was on and is now off, "1" when it is turned on.
		private void handlerQuitePrompt() {
			boolean flag = PreferanceUtil.getEnableQuitBrowserPrompt();
			mQuitePromptCheckBox.setChecked(!flag);
			PreferanceUtil.setEnableQuitBrowserPrompt(!flag);
			if(flag){
				CmStatistics.onEvent("settings_quite_switch","0");
			}else{
				CmStatistics.onEvent("settings_quite_switch","1");
			}
		}

		private void handlerClearData(){
			CmStatistics.onEvent(mContext,"settings_cleardata_show");
			Intent intent = new Intent(mContext,ClearDataActivity.class);
			mContext.startActivity(intent);
		}

		// Builds a string map that sets the look of the feedback screen. themeColor is the
		// search_bg color int as a decimal string, pageTitle is the feedback label, and the rest
		// are avatar images and a flag hiding the login success notice. The map is handed to
		// FeedbackAPI before the feedback screen is opened.
		private void handlerFeedback(){
			Map<String, String> extInfo = new HashMap<String, String>();
			extInfo.put("themeColor",String.valueOf(getResources().getColor(R.color.search_bg)));
			extInfo.put("pageTitle",getResources().getString(R.string.setting_feedback));
			extInfo.put("hideLoginSuccess","true");
			extInfo.put("avatar","http://assets.example/user/user.png");
			extInfo.put("toAvatar","http://assets.example/user/customer_service.png");
			FeedbackAPI.setUICustomInfo(extInfo);
			FeedbackAPI.openFeedbackActivity(mContext);
			CmStatistics.onEvent(mContext,"settings_feedback");
		}

		private void handlerReset() {
			CmStatistics.onEvent(mContext,"settings_recovery");
			DialogUtil.showResetDialog(mContext, lyResetListener);
		}

		// Receives the position picked in the search engine dialog, saves it, then re-reads the
		// engine title from SettingUtil so the row shows the new choice.
		private CmDialogListener lySearchEngineListener = new CmDialogListener() {
			
			@Override
			public void onItemClick(final int position) {
				SettingUtil.saveSearchEnginePosition(position);
				setSearchEngineContent();
			}
		};

		private CmDialogListener lyFontsizeListener = new CmDialogListener() {

			@Override
			public void onItemClick(final int position) {
				// Logs the picked position, saves it, refreshes the row label, then pushes the
				// stored zoom to every open tab. The save must come before updateQDTextSize, which
				// reads storage rather than its argument.
				CmStatistics.onEvent(mContext, "settings_wordsize_change", String.valueOf(position));
				SettingUtil.saveFontSize(position);
				setFontSizeContent();
				updateQDTextSize(position);
			}
		};

		// The reset dialog reports confirmation through onClick, not onItemClick; that is what
		// triggers recoveryDefault.
		public CmDialogListener lyResetListener = new CmDialogListener() {

			@Override
			public void onClick(View v) {
				recoveryDefault();
			}
		};
	};

	/**
	 * Sets the static titles first, then each row's current value from storage. The same value
	 * readers are reused by recoveryDefault after a reset.
	 */
	private void initViewText() {
		mWebeyeTitle.setText(R.string.setting_webeye);
		mSearchEngineTitle.setText(R.string.setting_search_engine);
		mFontSizeTitle.setText(R.string.setting_font_size);
		mCrashRecoveryTitle.setText(R.string.setting_crash_recovery_title);
		mCrashRecoverySub.setText(R.string.setting_crash_recovery_sub);
		mQuitePromptTitle.setText(R.string.setting_quite_prompt);
		mClearDataTitle.setText(R.string.setting_clear_data);
		mMessageTitle.setText(R.string.setting_message);
		mDefaultBrowserTitle.setText(R.string.setting_default_browser);
		mAboutTitle.setText(R.string.setting_about);
		mFeedbackTitle.setText(R.string.setting_feedback);
		mUpdateTitle.setText(R.string.setting_update);
		mResetButton.setText(R.string.setting_reset);

		initWebeyeValue();
		setSearchEngineContent();
		setFontSizeContent();
		initCrashRecoveryValue();
		initQuitePromptValue();
		initUpgradeValue();
	}

	private void initUpgradeValue(){
		mUpdateTitle.setIsShow(PreferanceUtil.getUpgradeFlag());
	}

	private void initWebeyeValue() {
		boolean flag = getWebeyeValue();
		mWebeyeCheckBox.setChecked(flag);
	}

	/**
	 * Falls back to true when key_setting_webeye has never been saved, so the switch starts out
	 * checked on a fresh install.
	 */
	private boolean getWebeyeValue() {
		return PreferanceUtil.getBoolean("key_setting_webeye", true);
	}

	private void setSearchEngineContent() {
		mSearchEngineContent.setText(SettingUtil.getSearchEngineTitle());
	}

	private void setFontSizeContent() {
		mFontSizeContent.setText(SettingUtil.getFontSizeId());
	}

	private void initCrashRecoveryValue() {
		boolean flag = getCrashRecoveryValue();
		mCrashRecoveryCheckBox.setChecked(flag);
	}

	private void initQuitePromptValue(){
		boolean flag = PreferanceUtil.getEnableQuitBrowserPrompt();
		mQuitePromptCheckBox.setChecked(flag);
	}

	private boolean getCrashRecoveryValue() {
		return PreferanceUtil.getCrashRecoverySwtich();
	}
	
	/**
	 * Shows the dot on the crash recovery title when getCrashRecoveryDotIsShow returns true.
	 */
	private void initCrashRecoveryDotIsShow(){
		boolean flag = PreferanceUtil.getCrashRecoveryDotIsShow();
		mCrashRecoveryTitle.setIsShow(flag);
	}

	/** The open tabs' pages take the saved font size; new web views take it in BrowserSettings. */
	private void updateQDTextSize(int id) {
		// Visits every tab that TabController reports and skips those whose web view is null. The
		// zoom comes from KEY_SETTING_FONT_SIZE, falling back to DEFAULT_TEXT_SIZE, not from id;
		// both callers save the font size first.
		for (Tab tab : TabController.getInstance(Controller.getInstance()).getTabs()) {
			if (tab.getWebView() != null) {
				tab.getWebView().getSettings().setTextZoom(PreferanceUtil.getInt(
						PreferanceUtil.KEY_SETTING_FONT_SIZE, PreferanceUtil.DEFAULT_TEXT_SIZE));
			}
		}
	}

	/**
	 * Night mode is reverted first, while its state is still known, and then every preference is
	 * cleared. Search engine 0 and font size 1 are saved explicitly, and each row re-reads
	 * storage. For example, once the webeye key is cleared, getBoolean falls back to true and the
	 * switch shows checked.
	 */
	private void recoveryDefault() {
		recoveryNightMode();
		PreferanceUtil.clearPreferences();
		
		SettingUtil.saveSearchEnginePosition(0);

		initWebeyeValue();
		setSearchEngineContent();
		
		SettingUtil.saveFontSize(1);
		initCrashRecoveryValue();
        // Called after saveFontSize(1) so open tabs get the zoom stored for that default.
        updateQDTextSize(1);
		setFontSizeContent();

		resetClearDataOption();
		resetQuitePrompt();

		Tools.showShortToast(this, R.string.reset_default_setting_msg);
	}

	/**
	 * Does nothing in day mode. Otherwise NightModeHolder reverts night mode through the
	 * Controller, and the views are repainted later.
	 */
	private void recoveryNightMode(){
		if(isNightModeOn()){
			NightModeHolder.getInstance().recoveryNightMode(mContext, Controller.getInstance());
			changeThemeDelay();
		}
	}

	private void changeThemeDelay(){
		// The Handler is bound to the thread that creates it, here the UI thread running the reset
		// callback. changeTheme runs DELAY_MILLIS later and reads isNightModeOn at that moment for
		// every color choice.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				changeTheme();
			}
		},DELAY_MILLIS);
	}

	private void resetClearDataOption() {
		// The array is read only for its length, and every index is saved as true. An empty array
		// saves nothing.
		boolean[] flagArrays = SettingUtil.getClearDataCheckBoxValues();
		for (int i = 0; i < flagArrays.length; i++)
			SettingUtil.saveClearDataOperation(i, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Compares the current resource configuration with newConfig and refreshes only when the
		// language differs.
		if (ConfigController.getInstance().isChangedLanguage(getResources().getConfiguration(), newConfig)) {
			refreshContent();
		}
	}
	
	private void refreshContent(){

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result of RESULT_OK closes the settings screen too. Only AboutActivity is
		// started for a result here; the other screens use startActivity and return nothing.
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*-------    night mode section start    ------*/
	private void changeTheme(){
		// Each helper checks isNightModeOn on its own and picks the dark or light resource, so
		// this serves both directions. The order of calls does not matter.
		changeBgTheme();
		changeBtnTheme();
		changeBackImageTheme();
		changeCheckBoxTheme();
		changeDividerTheme();
		changeAppBarTitleTheme();
		changeItemTitleTheme();
		changeItemContentTheme();
	}

	private void changeBgTheme(){
		int rootId = R.color.setting_bgcolor;
		int appBarId = R.color.white;
		if(isNightModeOn()){
			rootId = R.color.nomal_page_bg_dark;
			appBarId = R.color.nomal_page_btn_nomal_dark;
		}
		// Light mode uses setting_bgcolor for the page and white for the app bar; night mode swaps
		// both for dark colors.
		mRootView.setBackgroundResource(rootId);
		mAppBarRootView.setBackgroundResource(appBarId);
	}

	private void changeBtnTheme(){
		int id = R.drawable.app_bar_selector;
		if(isNightModeOn()){
			id = R.drawable.app_bar_selector_dark;
		}
		mAppBarBack.setBackgroundResource(id);

		id = R.drawable.setting_item_selector;
		if(isNightModeOn()){
			id = R.drawable.setting_item_selector_dark;
		}
		// The selector goes on each row's inner setting_item_layout rather than its parent view.
		// The reset button gets the same selector directly.
		mWebeyeParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mSearchEngineParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mFontSizeParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mCrashRecoveryParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mClearDataParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mMessageParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mQuitPromptParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mFeedbackParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mUpdateParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mAboutParent.findViewById(R.id.setting_item_layout).setBackgroundResource(id);
		mResetButton.setBackgroundResource(id);
	}

	private void changeBackImageTheme(){
		int id = R.drawable.app_bar_back;
		if(isNightModeOn()){
			id = R.drawable.app_bar_back_dark;
		}
		mAppBarImage.setImageResource(id);
	}

	private void changeCheckBoxTheme(){
		int id = R.drawable.switch_selector;
		if(isNightModeOn()){
			id = R.drawable.switch_selector_dark;
		}
		mWebeyeCheckBox.setButtonDrawable(id);
		mCrashRecoveryCheckBox.setButtonDrawable(id);
		mQuitePromptCheckBox.setButtonDrawable(id);
		// Night mode dims the three switches to half opacity; light mode restores full opacity.
		float alpha = isNightModeOn()? 0.5f : 1;
		mWebeyeCheckBox.setAlpha(alpha);
		mCrashRecoveryCheckBox.setAlpha(alpha);
		mQuitePromptCheckBox.setAlpha(alpha);
	}

	private void changeDividerTheme(){
		int id = R.color.setting_item_divider;
		if(isNightModeOn()){
			id = R.color.listview_divider_dark;
		}
		mWebeyeDivider.setBackgroundResource(id);
		mSearchEngineDivider.setBackgroundResource(id);
		mFontSizeDivider.setBackgroundResource(id);
		mCrashRecoveryDivider.setBackgroundResource(id);
		mMessageDivider.setBackgroundResource(id);
		mFeedBackDivider.setBackgroundResource(id);
		mUpdateDivider.setBackgroundResource(id);
	}

	private void changeAppBarTitleTheme(){
		int id = R.color.title_textcolor;
		if(isNightModeOn()){
			id = R.color.app_bar_text_color_dark;
		}
		mAppBarTitle.setTextColor(getResColorById(id));
		// The crash recovery subtitle takes the app bar title's color, not the row title color.
		mCrashRecoverySub.setTextColor(getResColorById(id));
	}

	private void changeItemTitleTheme(){
		int id = R.color.content_textcolor;
		if(isNightModeOn()){
			id = R.color.content_text_color_dark;
		}
		mWebeyeTitle.setTextColor(getResColorById(id));
		mSearchEngineTitle.setTextColor(getResColorById(id));
		mFontSizeTitle.setTextColor(getResColorById(id));
		mCrashRecoveryTitle.setTextColor(getResColorById(id));
		mClearDataTitle.setTextColor(getResColorById(id));
		mMessageTitle.setTextColor(getResColorById(id));
		mQuitePromptTitle.setTextColor(getResColorById(id));
		mFeedbackTitle.setTextColor(getResColorById(id));
        mUpdateTitle.setTextColor(getResColorById(id));
        mAboutTitle.setTextColor(getResColorById(id));
        mResetButton.setTextColor(getResColorById(id));
	}

	private void changeItemContentTheme(){
		int id = R.color.discribe_textcolor;
		if(isNightModeOn()){
			// In night mode, row values use the same color as row titles.
			id = R.color.content_text_color_dark;
		}
		mSearchEngineContent.setTextColor(getResColorById(id));
		mFontSizeContent.setTextColor(getResColorById(id));
	}

	private boolean isNightModeOn(){
		return NightModeHolder.getInstance().isNightModeOn();
	}

	private int getResColorById(int id){
		// Looks colors up through mContext's resources, so they follow the current configuration.
		return mContext.getResources().getColor(id);
	}
	/*-------    night mode section end    ------*/

}
