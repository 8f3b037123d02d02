/*
 * Builds the browser's main menu panel, a ViewPager whose single page is a grid of BottomMenuItem
 * entries. The entries come from parallel resource arrays, and each item's id is its array index.
 * A tap is routed by that id to a Controller action, a statistics event or a new activity, and is
 * then followed by a menu dismissal through OperationFacade. The constructor runs initView,
 * initData and changeTheme in that order, because changeTheme refreshes the grid adapter that
 * initData creates. mMenuCustomItems is shared by the adapter and the click listener, so a grid
 * position always indexes the entry it displays.
 */
package com.elvevan.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvevan.browser.R;
import com.elvevan.browser.activity.DownloadActivity;
import com.elvevan.browser.activity.SettingActivity;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.utils.CmStatistics;
import com.elvevan.browser.utils.IntelligenceNoImageUtil;
import com.elvevan.browser.view.adapter.TabMenuGridAdapter;
import com.core.controller.INightModeView;
import com.core.controller.NightModeHolder;
import com.core.controller.ui.UI;
import com.core.model.BottomMenuItem;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;
import com.core.view.OperationFacade;

import java.util.ArrayList;
import java.util.List;

public class MainMenuView implements INightModeView {

    private View mView;
    private Context mContext;
    private ViewPager mMainmenuViewPager;
    private GridView mCustomGridView;
    private List<BottomMenuItem> mMenuCustomItems;
    private TabMenuGridAdapter mTabMenuCustomGridAdapter;
    private List<View> mMenuViews;
    private UI mUI;

    private final static int FAVORITE = 0;
    private final static int ADD_BOOKMARKS = 1;
    private final static int DOWNLOAD = 2;
    private final static int REFRESH = 3;
    private final static int NO_IMAGE_MODE = 4;
    private final static int SETTING = 5;

    /**
     * The order matters: changeTheme calls notifyDataSetChanged on mTabMenuCustomGridAdapter,
     * which is null until initData has run.
     */
    public MainMenuView(Context context) {
        mContext = context;
        initView();
        initData();
        changeTheme();
    }

    private void initView() {

        initMenuView();
        mUI = Controller.getInstance().getUi();
    }

    private void initMenuView() {
        // No parent is passed, so the inflated view is detached; callers obtain it through getView
        // and attach it themselves.
        mView = LayoutInflater.from(mContext).inflate(R.layout.main_menu, null);
        mMainmenuViewPager = (ViewPager) mView.findViewById(R.id.menu_menu_viewpager);

        mCustomGridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.main_menu_gridview, null);

        mMenuViews = new ArrayList<View>();
        mMenuViews.add(mCustomGridView);

        // The pager holds a single page, the grid, so getCount on its adapter returns 1.
        mMainmenuViewPager.setAdapter(new TabMenuViewPagerAdapter(mMenuViews));
    }

    private void initData() {
        iniCustomData();
    }

    private void iniCustomData() {
        // The same list instance goes to the adapter and stays in the field, so click positions
        // index exactly what the grid shows.
        mMenuCustomItems = getCustomMenuItems();
        mTabMenuCustomGridAdapter = new TabMenuGridAdapter(mContext, mMenuCustomItems);
        mCustomGridView.setAdapter(mTabMenuCustomGridAdapter);
        mCustomGridView.setOnItemClickListener(mCustomItemClickListener);
    }

    private List<BottomMenuItem> getCustomMenuItems() {
        String[] menuCustomDefaultText = mContext.getResources().getStringArray(R.array.menu_custom_default_text);
        String[] menuCustomSelectedText = mContext.getResources().getStringArray(R.array.menu_custom_selected_text);
        TypedArray menuCustomDefaultIcon = mContext.getResources().obtainTypedArray(R.array.menu_custom_default_icon);
        TypedArray menuCustomSelectedIcon = mContext.getResources().obtainTypedArray(R.array.menu_custom_selected_icon);
        TypedArray menuCustomUnabledIcon = mContext.getResources().obtainTypedArray(R.array.menu_custom_unabled_icon);

        TypedArray menuCustomDefaultIconDark = mContext.getResources().obtainTypedArray(
                R.array.menu_custom_default_icon_dark);
        TypedArray menuCustomSelectedIconDark = mContext.getResources().obtainTypedArray(
                R.array.menu_custom_selected_icon_dark);
        TypedArray menuCustomUnabledIconDark = mContext.getResources().obtainTypedArray(
                R.array.menu_custom_unabled_icon_dark);

        // The item count comes from the default icon array alone; both String arrays must have at
        // least that many entries, or the indexing below throws ArrayIndexOutOfBoundsException.
        int size = menuCustomDefaultIcon.length();
        List<BottomMenuItem> menuItems = new ArrayList<BottomMenuItem>();

        for (int i = 0; i < size; ++i) {
            BottomMenuItem menuItem = new BottomMenuItem();

            // Ids equal array indexes, so the constants FAVORITE (0) through SETTING (5) must
            // match the order of the resource arrays.
            menuItem.setItemId(i);
            menuItem.setDefaultText(menuCustomDefaultText[i]);
            menuItem.setSelectedText(menuCustomSelectedText[i]);
            // getResourceId returns 0 when an entry holds no resource reference.
            menuItem.setDefaultIconId(menuCustomDefaultIcon.getResourceId(i, 0));
            menuItem.setSelectedIconId(menuCustomSelectedIcon.getResourceId(i, 0));
            menuItem.setUnabledIconId(menuCustomUnabledIcon.getResourceId(i, 0));

            menuItem.setDefaultIconIdDark(menuCustomDefaultIconDark.getResourceId(i, 0));
            menuItem.setSelectedIconIdDark(menuCustomSelectedIconDark.getResourceId(i, 0));
            menuItem.setUnabledIconIdDark(menuCustomUnabledIconDark.getResourceId(i, 0));

            // The no-image entry shows as selected when images load: if getNoImageMode returns
            // true, setSelected receives false. Every other entry starts unselected.
            if (i == NO_IMAGE_MODE) {
                boolean noLoadImageAble = PreferanceUtil.getNoImageMode();
                menuItem.setSelected(!noLoadImageAble);
            } else {
                menuItem.setSelected(false);
            }
            // The helper changes the item it is given and returns that same object.
            BottomMenuItem item = handlerCustomMenuItemEnable(i, menuItem);

            menuItems.add(item);
        }

        // The TypedArrays are recycled only after the loop has read every index; they must not be
        // used afterwards.
        menuCustomDefaultIcon.recycle();
        menuCustomSelectedIcon.recycle();
        menuCustomUnabledIcon.recycle();
        menuCustomDefaultIconDark.recycle();
        menuCustomSelectedIconDark.recycle();
        menuCustomUnabledIconDark.recycle();

        return menuItems;
    }

    private BottomMenuItem handlerCustomMenuItemEnable(int i, BottomMenuItem item) {
        // Only refresh (3) and add-bookmark (1) depend on the tab. On a navigation tab both are
        // marked focus-unabled, while all other entries are always enabled.
        if ((i != REFRESH) && (i != ADD_BOOKMARKS)) {
            item.setFocusUnabled(false);
        } else {
            boolean isNavigationTab = Controller.getInstance().isNavigationTab();
            item.setFocusUnabled(isNavigationTab);
        }
        return item;
    }

    private AdapterView.OnItemClickListener mCustomItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because ids equal positions, menuId equals position here; reading the id keeps the
            // switch tied to the item rather than to its slot.
            int menuId = mMenuCustomItems.get(position).getItemId();

            // Each handled case ends with dismissMenu. An id outside 0–5 falls to default and
            // leaves the menu open.
            switch (menuId) {
            case FAVORITE:
                CmStatistics.onEvent("mainmenu_bookmark");
                Controller.getInstance().goFavoritesPage();
                dismissMenu();
                break;
            case ADD_BOOKMARKS:
                CmStatistics.onEvent("bookmark_add_show");
                Controller.getInstance().showAddBookmrkPage(mContext);
                dismissMenu();
                break;
            case DOWNLOAD:
                CmStatistics.onEvent("mainmenu_download");
                showDownloadPage();
                dismissMenu();
                break;
            case REFRESH:
                CmStatistics.onEvent("mainmenu_refresh");
                Controller.getInstance().reLoad();
                dismissMenu();
                break;
            case NO_IMAGE_MODE:
                IntelligenceNoImageUtil.getInstance().setloadImageMode();
                dismissMenu();
                break;
            case SETTING:
                CmStatistics.onEvent("mainmenu_settings");
                showSettingPage();
                // 点击设置项，将tab上的红点去掉
                PreferanceUtil.setSettingRed(false);

                dismissMenu();
                break;
            default:
                break;

            }
        }
    };

    private void dismissMenu() {
        OperationFacade.getInstance().dismissMenu();

    }

    /******
     * 跳转到下载页面
     *******/
    private void showDownloadPage() {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, DownloadActivity.class);
        ((Activity) mContext).startActivity(mIntent);

    }

    private void showSettingPage() {
        Intent preferenceIntent = new Intent();
        preferenceIntent.setClass(mContext, SettingActivity.class);
        // The settings screen is started from the Controller's activity, not from mContext, so
        // this path needs no cast.
        Controller.getInstance().getActivity().startActivity(preferenceIntent);
    }

    protected void handlerQuitbrowser() {
        // The preference decides between asking first through a dialog and quitting immediately.
        if (PreferanceUtil.getEnableQuitBrowserPrompt()) {
            Controller.getInstance().showQuitBrowserDialog();
        } else {
            Controller.getInstance().quitBrowser();
        }
    }

    private void setLongScreemBrightness(View view) {
        TabMenuGridAdapter.ViewsHolder holer = (TabMenuGridAdapter.ViewsHolder) view.getTag();
        String prompt;

        // A view without a ViewsHolder tag is ignored, and nothing is toggled.
        if (holer != null) {
            BottomMenuItem menuItem = (BottomMenuItem) holer.mMenuIcon.getTag();

            // The current keep-screen-on value decides the direction. For example, if it is true,
            // the Controller closes it, false is saved, the default icon and the close prompt are
            // shown, and the navigation page receives setKeepScreenOn(false).
            boolean isKeepOn = PreferanceUtil.isKeepScreenOn();

            if (isKeepOn) {
                CmStatistics.onEvent("mainmenu_screenlight", "0");
                Controller.getInstance().closeLongScreemBrightness();
                PreferanceUtil.saveBoolean("key_long_screem_brightness", false);
                holer.mMenuIcon.setImageResource((menuItem).getDefaultIconId());
                prompt = mContext.getResources().getString(R.string.close_long_screem_brightness);

            } else {
                CmStatistics.onEvent("mainmenu_screenlight", "1");
                Controller.getInstance().openLongScreemBrightness();
                PreferanceUtil.saveBoolean("key_long_screem_brightness", true);

                holer.mMenuIcon.setImageResource((menuItem).getSelectedIconId());
                prompt = mContext.getResources().getString(R.string.open_long_screem_brightness);

            }
            Tools.showShortToast(mContext, prompt);

            NavigationPageManager.getInstance(mContext).getNavigationPage().setKeepScreenOn(!isKeepOn);
        }
    }

    /**
     * Pages are pre-built views and are not created per position. instantiateItem attaches the
     * view and returns that view as the page key, so isViewFromObject can compare by identity.
     * destroyItem only detaches the view, which stays in the list for reuse.
     */
    public static class TabMenuViewPagerAdapter extends PagerAdapter {

        private List<View> mMenuViews;

        public TabMenuViewPagerAdapter(List<View> menuViews) {
            mMenuViews = menuViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mMenuViews.get(position));
            return mMenuViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mMenuViews.get(position));
        }

        @Override
        public int getCount() {
            return mMenuViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private String getStringFromResourceId(int id) {
        return mContext.getResources().getString(id);
    }

    public View getView() {
        return mView;
    }

    /**
     * Both steps rebuild mView, the pager, the grid and the item list. A view obtained earlier
     * from getView is replaced and must be fetched again.
     */
    public void onConfgurationChanged(Configuration newConfig) {
        initView();
        initData();
    }

    /*********
     ** 主题切换
     *********/
    @Override
    public void changeTheme() {
        changeMenuBgTheme();
        changeMenuTextColorTheme();
    }

    private void changeMenuBgTheme() {
    }

    private void changeMenuTextColorTheme() {
        // Each item carries both light and dark icon ids, so a theme switch only needs the grid to
        // rebind its items.
        mTabMenuCustomGridAdapter.notifyDataSetChanged();
    }

    private boolean isNightModeOn() {
        return NightModeHolder.getInstance().isNightModeOn();
    }
}
