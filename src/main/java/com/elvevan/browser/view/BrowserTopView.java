package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zxing.activity.CaptureActivity;
import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.ui.PhoneUi;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.SettingUtil;
import com.elvevan.browser.widget.BrowserUrlInputView;
import com.core.controller.NightModeHolder;
import com.core.controller.ui.IBrowserTopView;
import com.core.controller.ui.UI;
import com.core.db.DBFacade;
import com.core.model.EOperationStatus;
import com.core.model.data.BookMarkBean;
import com.core.support.ConfigController;
import com.core.utils.AndroidUtils;
import com.core.utils.Tools;
import com.core.view.OperationManager;
import com.core.view.SecurityState;
import com.core.view.WebPageInfo;

/**
 * CMDC browser top view container.
 */
public class BrowserTopView extends BrowserBaseView implements IBrowserTopView {

	/**
	 * Progress bar.
	 */
	private ProgressBar mProgressBar;

	/**
	 * Input edit field top view.
	 */
	private LinearLayout mEditField;

	/**
	 * Search engine button.
	 */
	private ImageView mSearchEngineBtn;

	/**
	 * Bookmark button.
	 */
	private ImageView mBookmarkBtn;

	/**
	 * Input text box.
	 */
	private BrowserUrlInputView mUrlInputView;

	/**
	 * Tab operator button. Including 'scan', 'search', 'go' and 'cancel' operation.
	 */
	private ImageView mTabOperator;
	private TextView mTabOperatorText;
	private ImageView mTabOperatorDivi;

	/**
	 * Url operator. Including 'refresh', 'clear' and 'stop' operation.
	 */
	private ImageView mUrlOperator;

	/**
	 * Security lock icon.
	 */
	private ImageView mFavIcon;

	/**
	 * The tab operator, URL operator, bookmark button and lock icon show their state through the
	 * drawable level. The click handlers read the level back to decide what to do, so these values
	 * must match the level-list drawables.
	 */
	private static final int FADE_DURATION_MILLIS = 300;

	private static final int LEVEL_TAB_GO = 1;
	private static final int LEVEL_TAB_SEARCH = 3;
	private static final int LEVEL_TAB_SCAN = 0;
	/**
	 * CANCLE runs the same action as GO when tapped, but it logs no statistics event.
	 */
	private static final int LEVEL_TAB_CANCLE = 2;

	private static final int LEVEL_URL_STOP = 0;
	private static final int LEVEL_URL_CLEAR = 1;
	private static final int LEVEL_URL_REFRESH = 2;

	private static final int LEVEL_BOOKMARK_SAVE = 0;
	private static final int LEVEL_BOOKMARK_UNSAVE = 1;

	private static final int LEVEL_LOCK_ICON_SECURE = 0;
	private static final int LEVEL_LOCK_ICON_MIXED = 1;
	private static final int LEVLE_LOCK_ICON_INVALID = -1;

	/**
	 * The level switches to UNSAVE only after the fade-out ends, so the saved image stays on
	 * screen while it fades. Field initializers run after super(context) returns, before the
	 * constructor body.
	 */
	private Animation.AnimationListener mBookmarkBtnFadeOutListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			mBookmarkBtn.setImageLevel(LEVEL_BOOKMARK_UNSAVE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Creates the browser top view.
	 * 
	 * @param context
	 *            Context.
	 */
	public BrowserTopView(Context context, View promptView) {
		// Order matters here. initTopView binds mUrlInputView before setPromptView reads it, and
		// the view registers with OperationManager before the menu container and search icon are
		// set up.
		super(context);

		initTopProgressBar();
		initTopView();
		setPromptView(promptView);
		OperationManager.getInstance().setBrowserTop(this);
		preMenuContainer(promptView);
		updateSearchEngineIcon();
	}

	/**
	 * Init the progress bar in top view.
	 */
	private void initTopProgressBar() {
		// The progress bar is inflated on its own, not as part of the top layout. This lets it be
		// moved into a fresh top layout after a configuration change.
		mProgressBar = (ProgressBar) mInflater.inflate(
				R.layout.webpage_load_progress, null).findViewById(
				R.id.progressbar);
		addProgressBar();
	}

	/**
	 * Add progress bar.
	 */
	private void addProgressBar() {
		if (mProgressBar != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					mContext.getResources().getDimensionPixelOffset(
							R.dimen.top_view_progress_height));
			// The bar is pinned to the bottom of the top view at full width, with its height taken
			// from a dimension resource.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mView.addView(mProgressBar, params);
		}
	}

	@Override
	protected void initCommonView() {
		if (Configuration.ORIENTATION_LANDSCAPE == AndroidUtils
				.getScreenOrientation(mContext)) {
		}
	}

	/**
	 * Init top view.
	 */
	private void initTopView() {
		// init url input view
		mEditField = (LinearLayout) mView
				.findViewById(R.id.top_view_input_parent);
		mSearchEngineBtn = (ImageView) mView
				.findViewById(R.id.top_view_search_engine);
		mBookmarkBtn = (ImageView) mView.findViewById(R.id.top_view_bookmark);
		mUrlInputView = (BrowserUrlInputView) mView
				.findViewById(R.id.top_view_inputview);
		mTabOperator = (ImageView) mView.findViewById(R.id.top_view_operator);
		mTabOperatorText = (TextView) mView
				.findViewById(R.id.top_view_operator_text);
		mTabOperatorDivi = (ImageView) mView
				.findViewById(R.id.top_view_operator_divi);
		mUrlOperator = (ImageView) mView.findViewById(R.id.top_view_url_operator);
		mFavIcon = (ImageView) mView.findViewById(R.id.top_view_url_secure);

		mSearchEngineBtn.setOnClickListener(mListener);
		mBookmarkBtn.setOnClickListener(mListener);
		mTabOperator.setOnClickListener(mListener);
		mUrlOperator.setOnClickListener(mListener);
		mTabOperatorText.setOnClickListener(mListener);
	}

	/**
	 * Inflate different layout.
	 */
	@Override
	protected void inflateLayout() {
		// Each call replaces mView with a new layout. Any field found through findViewById must be
		// bound again afterwards, as onConfgurationChanged does.
		mView = (RelativeLayout) mInflater.inflate(R.layout.top_view, null);
	}

	/**
	 * Set drop down promt view into URL input view.
	 */
	public void setPromptView(View promptView) {
		DropDownView dropDown = (DropDownView) promptView
				.findViewById(R.id.drop_down_view);
		dropDown.setActivity(Controller.getInstance().getActivity());
		dropDown.setUrlInputViewCallBack(mUrlInputView.getUrlInputViewCallBack());
		mUrlInputView.setPromptView(dropDown);
	}

	@Override
	protected void preMenuContainer(View promptView) {
		super.preMenuContainer(promptView);
		mMenuContainer.setOnTopMenuChangeListener(mOnMenuChangeListener);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public IBrowserTopView getBrowserTopView() {
		return this;
	}

	@Override
	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	@Override
	public void onInputTextIsSearchChange(boolean isSearch) {
		if (isSearch) {
			mTabOperator.setImageLevel(LEVEL_TAB_SEARCH);
			updateOperatorTextView(LEVEL_TAB_SEARCH);
		} else {
			mTabOperator.setImageLevel(LEVEL_TAB_GO);
			updateOperatorTextView(LEVEL_TAB_GO);
		}
	}
	
	/**
	 * GO and SCAN pass an empty string, which hides the text label and its divider and leaves only
	 * the icon. Only CANCLE and SEARCH show a label.
	 */
	private void updateOperatorTextView(int type) {
		if (mTabOperatorText != null) {
			switch (type) {
			case LEVEL_TAB_CANCLE:
				updateTextView(mContext.getResources().getString(R.string.cancel),
						R.color.color_cancel);
				break;
			case LEVEL_TAB_GO:
				updateTextView("", R.color.color_cancel);
				break;
			case LEVEL_TAB_SCAN:
				updateTextView("", R.color.color_cancel);
				break;
			case LEVEL_TAB_SEARCH:
				updateTextView(mContext.getResources().getString(R.string.search),
						R.color.color_search);
				break;
			}
		}
	}
	
	private void updateTextView(String operatorText, int colorId) {
		if (TextUtils.isEmpty(operatorText)) {
			mTabOperatorDivi.setVisibility(View.GONE);
			mTabOperatorText.setVisibility(View.GONE);
		} else {
			mTabOperatorDivi.setVisibility(View.VISIBLE);
			mTabOperatorText.setVisibility(View.VISIBLE);
			mTabOperatorText.setText(operatorText);
			mTabOperatorText.setTextColor(getResColorById(colorId));
		}
	}

	/**
	 * {@inheritDoc} . Refresh UI when operation status changes.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onOperationStatusChange(EOperationStatus status,
			WebPageInfo webPageInfo) {
		// The search engine button is visible only in the editing and highlighted states. The
		// fast-search handler below runs for every status, including unmatched ones.
		switch (status) {
		case NORMAL:
			normalUrlTextChange(webPageInfo);
			normalStateChange();
			updateBookmarkBtn();
			mSearchEngineBtn.setVisibility(View.GONE);
			break;
		case ON_LOAD:
			openUrlTextChange(webPageInfo);
			openUrlStateChange();
			updateBookmarkBtn();
			mSearchEngineBtn.setVisibility(View.GONE);
			break;
		case EDIT_EMPTY:
			editNullStateChange();
			mSearchEngineBtn.setVisibility(View.VISIBLE);
			break;
		case EDIT:
			editedStateChange();
			mSearchEngineBtn.setVisibility(View.VISIBLE);
			break;
		case HIGHLIGHTED:
			hignlightUrlTextChange(webPageInfo);
			hignlightStateChange();
			mSearchEngineBtn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		handlerFastSearch(status);
	}

	private void handlerFastSearch(EOperationStatus status){
		Activity activity = Controller.getInstance().getActivity();
		if (activity != null) {
			DropDownView dropDown = (DropDownView) activity.findViewById(R.id.drop_down_view);
			if (dropDown != null) {
				dropDown.handlerFastSearch(status);
			}
		}
	}

	/**
	 * Update the url input text view when the status is normal.
	 * 
	 * @param webPageInfo
	 *            The page info.
	 */
	private void normalUrlTextChange(WebPageInfo webPageInfo) {
		// On the navigation tab the text is cleared so the hint shows. On other tabs the title
		// replaces the text only when there is one; with no title the current text is kept.
		if (isNavigationTab()) {
			mUrlInputView.setHint(R.string.top_view_inputview_hint);
			mUrlInputView.setText("");
		} else if (hasPageTitle(webPageInfo)) {
			mUrlInputView.setText(webPageInfo.getTitle());
		}
	}

	/**
	 * Format the view when the status is normal.
	 */
	private void normalStateChange() {
		// In landscape, if the input holds only blank space, the method returns here and the
		// operators and icons keep their previous state.
		if (Configuration.ORIENTATION_LANDSCAPE == AndroidUtils
				.getScreenOrientation(mContext)
				&& mUrlInputView
						.checkBlankSpace(mUrlInputView.getText().toString())) {
			return;
		}
		if (isNavigationTab()) {
			mFavIcon.setVisibility(View.GONE);
			mBookmarkBtn.setVisibility(View.GONE);
			mUrlOperator.setVisibility(View.GONE);
			mTabOperator.setImageLevel(LEVEL_TAB_SCAN);
			updateOperatorTextView(LEVEL_TAB_SCAN);
		} else {
			Controller.getInstance().onUpdatedSecurityState();
			mBookmarkBtn.setVisibility(View.VISIBLE);
			setUrlOperatorImage(View.VISIBLE, LEVEL_URL_REFRESH);
			mTabOperator.setImageLevel(LEVEL_TAB_SCAN);
			updateOperatorTextView(LEVEL_TAB_SCAN);
		}
	}

	/**
	 * Update the url input text view when the status is highlighted.
	 * 
	 * @param webPageInfo
	 *            The page info.
	 */
	private void hignlightUrlTextChange(WebPageInfo webPageInfo) {
		// The text is selected after it is set, so the first keystroke replaces the whole URL.
		mUrlInputView.setText(webPageInfo.getUrl());
		mUrlInputView.selectAll();
		CmStatistics.onEvent("search_bar_click", "1");

		if (Controller.getInstance().isNavigationTab()) {
			CmStatistics.onEvent(mContext, "onlineapp_website");
		}
	}

	/**
	 * Format the view when the status is highlighted.
	 */
	private void hignlightStateChange() {
		mFavIcon.setVisibility(View.GONE);
		mBookmarkBtn.setVisibility(View.GONE);

		if (Configuration.ORIENTATION_LANDSCAPE == AndroidUtils
				.getScreenOrientation(mContext)) {
		}
		setUrlOperatorImage(View.VISIBLE, LEVEL_URL_CLEAR);
		mTabOperator.setImageLevel(LEVEL_TAB_GO);
		updateOperatorTextView(LEVEL_TAB_GO);
	}

	/**
	 * Format the view when the status is edit null.
	 */
	private void editNullStateChange() {
		mUrlInputView.setHint(R.string.top_view_inputview_hint);
		mFavIcon.setVisibility(View.GONE);
		mBookmarkBtn.setVisibility(View.GONE);

		if (Configuration.ORIENTATION_LANDSCAPE == AndroidUtils
				.getScreenOrientation(mContext)) {
		}
		mUrlOperator.setVisibility(View.GONE);
		mTabOperator.setImageLevel(LEVEL_TAB_CANCLE);
		updateOperatorTextView(LEVEL_TAB_CANCLE);
	}

	/**
	 * Format the view when the status is edited.
	 */
	private void editedStateChange() {
		mFavIcon.setVisibility(View.GONE);
		mBookmarkBtn.setVisibility(View.GONE);
		setUrlOperatorImage(View.VISIBLE, LEVEL_URL_CLEAR);
		mTabOperator.setImageLevel(LEVEL_TAB_SEARCH);
		updateOperatorTextView(LEVEL_TAB_SEARCH);
	}

	/**
	 * Update the url input view when the page is opening.
	 * 
	 * @param webPageInfo
	 *            The page info.
	 */
	private void openUrlTextChange(WebPageInfo webPageInfo) {
		// The URL is shown while loading only when there is no title yet. Once a title exists, the
		// field keeps what it already had.
		if (!hasPageTitle(webPageInfo)) {
			mUrlInputView.setHint("");
			mUrlInputView.setText(webPageInfo.getUrl());
		}
	}

	/**
	 * Format the view when the page is opening.
	 */
	private void openUrlStateChange() {
		Controller.getInstance().onUpdatedSecurityState();
		setUrlOperatorImage(View.VISIBLE, LEVEL_URL_STOP);
		mTabOperator.setImageLevel(LEVEL_TAB_SCAN);
		updateOperatorTextView(LEVEL_TAB_SCAN);
	}

	/**
	 * Check whether the page has title or not.
	 * 
	 * @param webPageInfo
	 *            The page info.
	 * @return ture the page has title. false the page has no title.
	 */
	private boolean hasPageTitle(WebPageInfo webPageInfo) {
		String title = webPageInfo.getTitle();
		// TextUtils.isEmpty already returns true for null, so the first check adds nothing to the
		// result.
		return (title != null) && !TextUtils.isEmpty(title);
	}

	/**
	 * Set the url operator image.
	 * 
	 * @param visibility
	 *            The state visibility.
	 * @param levelValue
	 *            The level value.
	 */
	private void setUrlOperatorImage(int visibility, int levelValue) {
		mUrlOperator.setVisibility(visibility);
		mUrlOperator.setImageLevel(levelValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		updateUrlInputView();
		updateBookmarkBtn();
	}

	/**
	 * Update the search engine icon.
	 */
	public void updateSearchEngineIcon() {
		SettingUtil.updateSearchEngineIcon(mContext, mSearchEngineBtn);
	}

	/**
	 * Update the url input view.
	 */
	private void updateUrlInputView() {
		if (Controller.getInstance().isNavigationTab()) {
			restoreTopBarState();
		}
	}

	/**
	 * Updates the bookmark button.
	 */
	private void updateBookmarkBtn() {
		EOperationStatus curStatus = OperationManager.getInstance()
				.getOperationStatus();
		// Only ON_LOAD and NORMAL change the button. In every other status its enabled state and
		// level are left as they were.
		if (EOperationStatus.ON_LOAD == curStatus) {
			// Bookmark button is not clickable when load is not complete.
			mBookmarkBtn.setEnabled(false);
		} else if (EOperationStatus.NORMAL == curStatus) {
			mBookmarkBtn.setEnabled(true);
			if (isNavigationTab()) {
				mBookmarkBtn.setImageLevel(LEVEL_BOOKMARK_UNSAVE);
			} else {
				WebPageInfo webPageInfo = getWebPageInfo();
				// The level follows whatever the bookmark table holds for this URL right now, not
				// any earlier click.
				if (isBookmark(webPageInfo.getUrl())) {
					mBookmarkBtn.setImageLevel(LEVEL_BOOKMARK_SAVE);
				} else {
					mBookmarkBtn.setImageLevel(LEVEL_BOOKMARK_UNSAVE);
				}
			}
		}
	}

	/**
	 * Updates the bookmark button with animation.
	 */
	private void updateBookmarkBtnWithAnimation() {
		WebPageInfo webPageInfo = getWebPageInfo();

		// The database is queried again here, after saveOrDeleteBookmark has run. If the insert
		// failed, the URL is still absent and the button fades out instead of in.
		if (isBookmark(webPageInfo.getUrl())) {
			saveBtnWithFadeIn();
		} else {
			unSaveBtnWithFadeOut();
		}
	}

	/**
	 * Start the animation to fade in bookmark button when the bookmark exists.
	 */
	private void saveBtnWithFadeIn() {
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(FADE_DURATION_MILLIS);
		// For fade-in, the SAVE level is set before the animation starts, so the new image is what
		// fades in.
		mBookmarkBtn.setImageLevel(LEVEL_BOOKMARK_SAVE);
		mBookmarkBtn.startAnimation(fadeIn);
	}

	/**
	 * Start the animation to fade out bookmark button when the bookmark does not
	 * exist.
	 */
	private void unSaveBtnWithFadeOut() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(FADE_DURATION_MILLIS);
		fadeOut.setAnimationListener(mBookmarkBtnFadeOutListener);
		mBookmarkBtn.startAnimation(fadeOut);
	}

	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.top_view_bookmark:
				bookmarkSwitcherClick();
				break;
			case R.id.top_view_url_operator:
				handleUrlOperatorClick();
				break;
			case R.id.top_view_operator:
				handleTabSwitcherClick();
				break;
			case R.id.top_view_operator_text:
				handleTabSwitcherTextClick();
				break;
			case R.id.top_view_search_engine:
				CmStatistics.onEvent("changtab_search_engine_click");
				DialogUtil.showSearchEngineDialog(mContext, lySearchEngineListener);
				break;
			default:
				break;
			}
		}
	};

    /**
     * The chosen index is logged and then stored as the search engine position, and the icon
     * follows it.
     */
    private CmDialogListener lySearchEngineListener = new CmDialogListener() {
        @Override
        public void onItemClick(int index) {
        	CmStatistics.onEvent(mContext, "settings_searchengine_change", String.valueOf(index));
            // 记录位置
			SettingUtil.saveSearchEnginePosition(index);
			updateSearchEngineIcon();
        }
    };

	/**
	 * switch bookmarks between save and unsave states.
	 */
	private void bookmarkSwitcherClick() {
		// The database change must come before the animation, because the animation decides its
		// direction by checking the database.
		saveOrDeleteBookmark();
		updateBookmarkBtnWithAnimation();
	}

	/**
	 * Check the status is homepage or not.
	 * 
	 * @return the status is home page return true; or else return false.
	 */
	private boolean isNavigationTab() {
		return Controller.getInstance().isNavigationTab();
	}

	/**
	 * Saves or deletes bookmark when click the bookmark icon.
	 */
	private void saveOrDeleteBookmark() {
		WebPageInfo webPageInfo = getWebPageInfo();
		String url = webPageInfo.getUrl();
		String title = webPageInfo.getTitle();
		Bitmap icon = webPageInfo.getIcon();

		if (isBookmark(url)) {
			// Delete bookmark if this page is a bookmark, then unlight the
			// bookmark button.
			DBFacade.getInstance(mContext).getBookmarkDBHelper().delete(url);
			// On delete, the toast appears whatever the delete call returned.
			Tools.showShortToast(mContext,
					mContext.getString(R.string.bookmark_delete));

			CmStatistics.onEvent(mContext, "changtab_remove");
		} else {
			// Save to bookmark if this page is not a bookmark, then light the
			// bookmark button.
			savePageToBookmark(url, title, icon);
		}
	}

	/**
	 * Gets the page info.
	 * 
	 * @return The page info.
	 */
	private WebPageInfo getWebPageInfo() {
		return OperationManager.getInstance().getTabInfo();
	}

	/**
	 * Check this url is bookmark or not.
	 * 
	 * @return ture the url is bookmark; or else return false.
	 */
	private boolean isBookmark(String url) {
		return DBFacade.getInstance(mContext).getBookmarkDBHelper().isExit(url);
	}

	/**
	 * Saves this page to bookmark database.
	 * 
	 * @param url
	 *            Page url.
	 * @param title
	 *            Page title.
	 * @param icon
	 *            Page icon.
	 */
	private void savePageToBookmark(String url, String title, Bitmap icon) {
		BookMarkBean bookMarkBean = new BookMarkBean();
		bookMarkBean.setTitle(title);
		bookMarkBean.setUrl(url);
		bookMarkBean.setIcon(icon);
		Uri uri = DBFacade.getInstance(mContext).getBookmarkDBHelper()
				.insert(bookMarkBean);

		// A null Uri from insert is treated as a failed save.
		if (null != uri) {
			Tools.showShortToast(mContext,
					mContext.getString(R.string.bookmark_add_success));
			CmStatistics.onEvent(mContext, "changtab_add");
		} else {
			Tools.showShortToast(mContext,
					mContext.getString(R.string.bookmark_add_failed));
		}
	}

	private void handleUrlOperatorClick() {
		// The action comes from the drawable level set by the last state change, so the button
		// does what its current image shows.
		int currentUrlOperatorImageLevel = mUrlOperator.getDrawable()
				.getLevel();
		switch (currentUrlOperatorImageLevel) {
		case LEVEL_URL_STOP:
			Controller.getInstance().stopLoading();
			break;
		case LEVEL_URL_CLEAR:
			mUrlInputView.setText("");
			CmStatistics.onEvent(mContext, "search_clear_words");
			break;
		case LEVEL_URL_REFRESH:
			Controller.getInstance().reLoad();
			break;
		}
	}

	/**
	 * Handles tab switcher button.
	 */
	private void handleTabSwitcherClick() {
		int currentTabOperatorImageLevel = mTabOperator.getDrawable()
				.getLevel();

		switch (currentTabOperatorImageLevel) {
		case LEVEL_TAB_SCAN:
			startScan();
			break;
		case LEVEL_TAB_GO:
			tabGoSearch(false);
			CmStatistics.onEvent(mContext, "search_click", "10");
			break;
		case LEVEL_TAB_CANCLE:
			tabGoSearch(false);
			break;
		case LEVEL_TAB_SEARCH:
			tabGoSearch(true);
			CmStatistics.onEvent(mContext, "search_click", "00");
			break;
		}
	}
	
	private void handleTabSwitcherTextClick() {
		String operatorText = mTabOperatorText.getText().toString().trim();
		String cancelText = mContext.getResources().getString(R.string.cancel);
		String searchText = mContext.getResources().getString(R.string.search);
		
		// The label is matched by its localized string after trimming. Only the cancel and search
		// texts act; any other text does nothing.
		if (TextUtils.equals(operatorText, cancelText)) {
			tabGoSearch(false);
		} else if (TextUtils.equals(operatorText, searchText)) {	
			tabGoSearch(true);
			CmStatistics.onEvent(mContext, "search_click", "00");
		}
	}

	/**
	 * Jump to scan the QR code.
	 */
	private void startScan() {
		Activity activity = Controller.getInstance().getActivity();
		Intent intent = new Intent();
		intent.setClass(activity, CaptureActivity.class);
		// The scan result comes back through the activity's onActivityResult with request code
		// REQUESTCODE_SCAN, so the two must agree.
		activity.startActivityForResult(intent, BrowserActivity.REQUESTCODE_SCAN);

		CmStatistics.onEvent("scan_click", "1");
	}

	/**
	 * Tab go search.
	 * 
	 * @param isSearch
	 *            true is search.
	 */
	private void tabGoSearch(boolean isSearch) {
		mUrlInputView.finishInputBySearchBtn(isSearch);
	}

	@Override
	public void restoreTopBarState() {
		mUrlInputView.restoreState();
		mUrlOperator.setVisibility(View.GONE);
		mFavIcon.setVisibility(View.GONE);
	}

	/**
	 * Check if the suggest list is shown.
	 * 
	 * @return true if the suggest list is shown.
	 */
	public boolean isSuggestListViewShow() {
		return mUrlInputView.isSuggestListShow();
	}

	/**
	 * Hide suggest list view.
	 */
	public void hideSuggestListView() {
		mUrlInputView.clearFocusAndHideList();
	}

	/**
	 * Show suggest list view.
	 */
	public void showSuggestListView() {
		mUrlInputView.showSuggestList();
	}

	/**
	 * Request the url input view focus.
	 */
	public boolean requestUrlInputViewFocus() {
		return mUrlInputView.requestUrlInputViewFocus();
	}

	/**
	 * Hides the bookmark button on the navigation tab.
	 */
	public void needShowBookmarkBtn(boolean isNavigationTab) {
		// This only hides the button. Passing false never makes it visible again.
		if (isNavigationTab) {
			mBookmarkBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestory() {

	}

	@Override
	public void onConfgurationChanged(Configuration newConfig) {
		// The progress bar must be detached from the old layout before it goes into the new one. A
		// View with a parent cannot be added to another, and addView would throw
		// IllegalStateException.
		mView.removeView(mProgressBar);
		inflateLayout();
		addProgressBar();
		initCommonView();
		// After re-inflating, fields and click listeners are bound again to the new views. The old
		// views are left without references.
		initTopView();
		Activity activity = Controller.getInstance().getActivity();
		if (activity != null) {
			View dropDown = activity.findViewById(R.id.drop_down_view);
			if (dropDown != null) {
				setPromptView(dropDown);
			}
		}
		updateSearchEngineIcon();

		super.onConfgurationChanged(newConfig);

		// The new views start in their layout defaults. Sending the current operation status again
		// restores the texts, levels and visibility.
		OperationManager.getInstance().onOperationStatusChange();

		Resources res = mContext.getResources();
		boolean changelanguage = ConfigController.getInstance()
				.isChangedLanguage(res.getConfiguration(), newConfig);
		if (changelanguage) {
			mUrlInputView.setHint(R.string.top_view_inputview_hint);
			changeTheme();
		}
	}

	@Override
	public void updateLockIconImage(SecurityState securityState) {
		// Any state other than secure, mixed or bad certificate, including null, leaves the level
		// INVALID, and the icon is hidden.
		int level = LEVLE_LOCK_ICON_INVALID;
		if (securityState == SecurityState.SECURITY_STATE_SECURE) {
			level = LEVEL_LOCK_ICON_SECURE;
		} else if (securityState == SecurityState.SECURITY_STATE_MIXED
				|| securityState == SecurityState.SECURITY_STATE_BAD_CERTIFICATE) {
			// A bad certificate gets the same broken-lock level as mixed content.
			level = LEVEL_LOCK_ICON_MIXED;

		}
		setLockIcon(level);
	}

	/**
	 * Set the base lock icon.
	 * 
	 * @param level
	 *            LEVLE_LOCK_ICON_INVALID : icon will not be shown;
	 *            LEVEL_LOCK_ICON_SECURE : lock icon with green line;
	 *            LEVEL_LOCK_ICON_MIXED: broken lock icon with Yellow line.
	 */
	private void setLockIcon(final int level) {

		if (mFavIcon == null) {
			return;
		}

		// Level -1 is never passed to setImageLevel. It only hides the icon, and the last real
		// level stays on the drawable.
		if (level == LEVLE_LOCK_ICON_INVALID) {
			mFavIcon.setVisibility(View.GONE);
		} else {
			mFavIcon.setImageLevel(level);
			mFavIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setBottomBarVisible(boolean show) {
	}

	/**
	 * Sets shortcut input text when the shortcut is clicked.
	 * 
	 * @param text
	 *            Home page shortcut name.
	 */
	public void setShortcutInputText(String text) {
		mUrlInputView.setShortcutInputText(text);
	}

	private ColorStateList getResColorsById(int colorId) {
		return mContext.getResources().getColorStateList(colorId);
	}

	@Override
	public void changeTheme() {
	}

	/**
	 * Changes top bar background theme.
	 */
	private void changeTopBarBgTheme() {
		int color = getResColorById(R.color.white);
		if (isNightModeOn()) {
			color = getResColorById(R.color.navigation_page_bg_dark);
		}
		mView.setBackgroundColor(color);
	}

	/**
	 * Changes url input view background theme.
	 */
	private void changeUrlInputViewBgTheme() {
		int drawableId = R.drawable.search_input_bg;
		if (isNightModeOn()) {
			// At night the background is a colour resource, not a drawable. setBackgroundResource
			// accepts both.
			drawableId = R.color.navigation_menu_bg_dark;
		}
		mEditField.setBackgroundResource(drawableId);
	}

	/**
	 * Changes url input view text color theme.
	 */
	private void changeInputTextColorTheme() {
		int color = getResColorById(R.color.view_look_item_press);
		if (isNightModeOn()) {
			color = getResColorById(R.color.secondry_text_color_dark);
		}
		mUrlInputView.setTextColor(color);
	}

	/**
	 * Changes url input view hint color theme.
	 */
	private void changeHintTextColorTheme() {
		// The current text is saved before clearing and set back afterwards, so the user's input
		// survives the hint colour change.
		String tempText = mUrlInputView.getText().toString();
		mUrlInputView.setText("");

		int color = getResColorById(R.color.url_inputview_hint_color);
		if (isNightModeOn()) {
			color = getResColorById(R.color.secondry_text_color_dark);
		}
		mUrlInputView.setHintTextColor(color);

		mUrlInputView.setText(tempText);
	}

	/**
	 * Changes bookmark theme.
	 */
	private void changeBookmarkTheme() {
		int drawableId = R.drawable.bookmark_switcher_level_list;
		if (isNightModeOn()) {
			drawableId = R.drawable.bookmark_switcher_level_list_dark;
		}
		mBookmarkBtn.setImageResource(drawableId);
	}

	/**
	 * Changes tab operator theme.
	 */
	private void changeTabOperatorTheme() {
		int drawableId = R.drawable.top_view_operator_level_list;
		if (isNightModeOn()) {
			drawableId = R.drawable.top_view_operator_level_list_dark;
		}
		mTabOperator.setImageResource(drawableId);
	}

	/**
	 * Changes secure (LOCK icon) theme.
	 */
	private void changeSecureTheme() {
		int drawableId = R.drawable.top_view_secure;
		if (isNightModeOn()) {
			drawableId = R.drawable.top_view_secure_dark;
		}
		mFavIcon.setImageResource(drawableId);
	}

	/**
	 * Changes url button theme.
	 */
	private void changeUrlBtnTheme() {
		int drawableId = R.drawable.top_view_url_operator_level_list;
		if (isNightModeOn()) {
			drawableId = R.drawable.top_view_url_operator_level_list_dark;
		}
		mUrlOperator.setImageResource(drawableId);
	}

	/**
	 * Changes common button background theme.
	 * 
	 * @param btn
	 *            the button.
	 */
	private void changeBtnBgTheme(View btn) {
		int drawableId = R.drawable.top_view_bookmark_bg_selector;
		if (isNightModeOn()) {
			drawableId = R.drawable.top_view_bookmark_bg_selector_dark;
		}
		btn.setBackgroundResource(drawableId);
	}

	/**
	 * Changes button alpha theme.
	 */
	private void changeBtnAlphaTheme() {
		float alpha = 1.0f;
		if (isNightModeOn()) {
			// At night the search engine icon is drawn at half opacity. In day mode it is fully
			// opaque.
			alpha = 0.5f;
		}
		mSearchEngineBtn.setAlpha(alpha);
	}

	/**
	 * Changes progress bar theme.
	 */
	private void changeProgressTheme() {
		Drawable drawable = getResDrawableById(R.drawable.webview_progress_bg);
		if (isNightModeOn()) {
			drawable = getResDrawableById(R.drawable.webview_progress_bg_dark);
		}
		mProgressBar.setProgressDrawable(drawable);
	}

	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}

	private int getResColorById(int colorId) {
		return mContext.getResources().getColor(colorId);
	}

	private Drawable getResDrawableById(int drawableId) {
		return mContext.getResources().getDrawable(drawableId);
	}
	
	@Override
	public void setVisibility(int visibility) {
		if (mView != null) {
			mView.setVisibility(visibility);
		}
		UI ui = Controller.getInstance().getUi();
		// Only a PhoneUi recomputes the centre view margin after the top bar's visibility changes.
		if (ui instanceof PhoneUi) {
			((PhoneUi)ui).setCenterViewMargin();
		}
	}

}
