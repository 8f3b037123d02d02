/*
 * Shows a tab switcher panel: a swipe-to-dismiss list of open tabs with buttons for incognito, a
 * new home tab and back. The constructor only inflates the layout. initData must follow, because
 * it stores the TabController and tab list, wires the listeners and creates the MultiTabAdapter,
 * which changeTheme needs. Tapping a row activates that tab, and swiping a row deletes it through
 * the adapter. The incognito flag is persisted under "key_incognito" and mirrored in
 * mIncognitoValue, and theme changes swap every icon and background between day and dark
 * drawables.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.TabController;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.view.adapter.MultiTabAdapter;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.core.view.OperationFacade;
import com.core.view.Tab;

import java.util.List;

public class MultiWindowView extends LinearLayout implements INightModeView {

    private ImageView mIncognito;
    private ImageView mCreateHome;
    private ImageView mBack;
    private TabController mTabController;
    private List<Tab> mTabs;
    private SwipeDismissListView mSwipeListView;
    private MultiTabAdapter mAdapter;
    private Context mContext;
    private boolean mIncognitoValue;
    private LinearLayout mContainer;

    public MultiWindowView(Context context) {
        // Passes null attributes to the two-argument constructor, which performs the inflation.
        this(context, null);
    }

    public MultiWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With this as the root, the layout's children are added into this LinearLayout, so the
        // findViewById calls below resolve inside it.
        inflater.inflate(R.layout.multi_window, this);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mIncognito = (ImageView) findViewById(R.id.multi_window_incognito);
        mCreateHome = (ImageView) findViewById(R.id.multi_window_create);
        mBack = (ImageView) findViewById(R.id.multi_window_back);
        mSwipeListView = (SwipeDismissListView) findViewById(R.id.multi_window_listview);
    }

    private void initIncognitoImage() {
        // The persisted value is re-read on every call and overwrites the in-memory flag, so the
        // icon follows the saved state.
        mIncognitoValue = PreferanceUtil.getBoolean("key_incognito");
        int res;

        // There are four drawables, one for each combination of incognito on/off and night/day.
        if (mIncognitoValue) {
            if (isNightModeOn()) {
                res = R.drawable.multi_window_incognito_on_dark;
            } else {
                res = R.drawable.multi_window_incognito_on;
            }
        } else {
            if (isNightModeOn()) {
                res = R.drawable.multi_window_incognito_off_dark;
            } else {
                res = R.drawable.multi_window_incognito_off;
            }
        }
        mIncognito.setImageResource(res);
    }

    private void initBackImage() {
        int res = R.drawable.multi_window_back;
        if (isNightModeOn()) {
            res = R.drawable.multi_window_back_dark;
        }
        mBack.setImageResource(res);
    }

    private void initCreateImage() {
        int res = R.drawable.multi_window_create;
        if (isNightModeOn()) {
            res = R.drawable.multi_window_create_dark;
        }
        mCreateHome.setImageResource(res);
    }

    public void initData(TabController tabController, List<Tab> tabs) {
        mTabController = tabController;
        mTabs = tabs;

        mIncognito.setOnClickListener(mListener);
        mCreateHome.setOnClickListener(mListener);
        mBack.setOnClickListener(mListener);

        mAdapter = new MultiTabAdapter(mContext, tabController, tabs);
        // The adapter learns which tab is current so the list can mark it.
        mAdapter.setCurrentPosition(tabController.getCurrentPosition());
        mSwipeListView.setAdapter(mAdapter);
        mSwipeListView.setOnItemClickListener(mItemClickListener);

        mSwipeListView.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
            @Override
            public void onDismiss(int dismissPosition) {
                // The null check covers a dismissal that arrives without an adapter; deletion of
                // the tab goes through the adapter.
                if (mAdapter != null) {
                    mAdapter.deleteTab(dismissPosition);
                }
            }
        });

        // The theme is applied only here, once mAdapter exists, because changeItemTheme
        // dereferences it.
        changeTheme();
    }

    @Override
    public void changeTheme() {
        changeBgTheme();
        changeBtnBgTheme();
        changeBtnSrcTheme();
        changeItemTheme();
    }

    private void changeBgTheme() {
        mContainer.setBackgroundResource(R.drawable.menu_bg);
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }

    private void changeBtnBgTheme() {
        int res = R.drawable.app_bar_selector;
        if (isNightModeOn()) {
            res = R.drawable.app_bar_selector_dark;
        }
        mIncognito.setBackgroundResource(res);
        mCreateHome.setBackgroundResource(res);
        mBack.setBackgroundResource(res);
    }

    private void changeBtnSrcTheme() {
        initIncognitoImage();
        initCreateImage();
        initBackImage();
    }

    private void changeItemTheme() {
        mAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.multi_window_incognito:
                // Flips the in-memory flag, shows a matching toast and saves the flag;
                // initIncognitoImage then reads it back. For example, off becomes true, the
                // open_incognito toast appears, true is saved and the "on" icon is shown.
                mIncognitoValue = !mIncognitoValue;
                if (mIncognitoValue) {
                    CmStatistics.onEvent("mainmenu_invisiblemode", "1");
                    Tools.showShortToast(mContext, R.string.open_incognito);
                } else {
                    CmStatistics.onEvent("mainmenu_invisiblemode", "0");
                    Tools.showShortToast(mContext, R.string.close_incognito);
                }
                PreferanceUtil.saveBoolean("key_incognito", mIncognitoValue);
                initIncognitoImage();
                break;
            case R.id.multi_window_create: {
                // Before initData has set a controller, a tap here is ignored and the panel stays
                // open.
                if (mTabController != null) {
                    // The panel is dismissed first; then a home tab is created, load completion is
                    // signalled to the facade, and the news view is closed.
                    dismiss();

                    mTabController.createNewHomeTab();
                    OperationFacade.getInstance().onLoadComplete();
                    mTabController.closeNewsView();
                }
            }
                break;
            case R.id.multi_window_back:
                dismiss();
                break;
            default:
                // Any other clicked id simply closes the panel.
                dismiss();
                break;
            }
        }
    };

    private void dismiss() {
        OperationFacade.getInstance().dismissMenu();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tap is ignored unless initData has supplied a controller and tabs and the
            // position is inside the list, so a stale row past a deleted tab does nothing.
            if (mTabController != null && mTabs != null && position < mTabs.size()) {

                Tab tab = mTabs.get(position);
                if (tab != null) {
                    // The tab is activated by position, matching the adapter's ordering; the panel
                    // closes only after load completion has been signalled.
                    mTabController.setActiveTab(position);
                    OperationFacade.getInstance().onLoadComplete();

                    dismiss();
                }

            }
        }
    };

    public void setSelection(int position) {
        // Scrolls the list to the position without activating that tab.
        mSwipeListView.setSelection(position);
    }

}
