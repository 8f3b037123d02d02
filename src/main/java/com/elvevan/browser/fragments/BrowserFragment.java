/*
 * Hosts the browser. On creation it fetches the Controller from Controller.getInstance and gives
 * it the activity, a UI and this fragment. It then applies night mode, starts the controller with
 * the activity's intent, loads offline snapshots when that database exists, and starts the
 * clipboard listener. After setup, most lifecycle, menu, result and configuration callbacks are
 * forwarded to mController, and the UI's view becomes the fragment's view. onResume registers the
 * network-change receiver and onPause unregisters it, so the two stay paired.
 */
package com.elvevan.browser.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elvevan.browser.BrowserActivity;
import com.elvevan.browser.R;
import com.elvevan.browser.clipboard.ListenClipboardService;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.NetWorkChangeManager;
import com.elvevan.browser.controller.ui.PhoneUi;
import com.elvevan.browser.controller.ui.XLargeUi;
import com.elvevan.browser.db.SnapDataLoader;
import com.elvevan.browser.utils.HotWordsManager;
import com.elvevan.browser.view.NavigationPageManager;
import com.core.controller.NightModeHolder;
import com.core.controller.ui.UI;
import com.core.utils.AndroidUtils;
import com.core.utils.PreferanceUtil;
import com.core.view.OperationFacade;

import java.io.File;
import java.lang.reflect.Field;

public class BrowserFragment extends BaseFragment {

    private final static String LOGTAG = "LYBrowserActivity";
    //获取MainController
    private Controller mController;
    /**
     * Created on the first createController call and reused afterwards. onCreateView returns its
     * view, so onCreate must have run first.
     */
    private UI mUi;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the calls below, which use mController and the Controller it
        // configured.
        initController();
        handleNightMode();
        Intent intent = mBrowserActivity.getIntent();
        mController.start(intent);
        onMangerOfflineData();
        ListenClipboardService.start(mBrowserActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mUi.getView();
    }

    //初始化控制器
    private void initController() {
        mController = createController();
    }

    private Controller createController(){
        // Each call sets the activity, UI and fragment on the object from getInstance again,
        // including when onNewIntent calls it.
        Controller controller = Controller.getInstance();
        controller.setActivity(mBrowserActivity);
        OperationFacade.getInstance().setActivityController(controller);

        // Falls back to the hosting activity when the field has not been set.
        if (mBrowserActivity == null) {
            mBrowserActivity = (BrowserActivity) getActivity();
        }
        // xlarge is fixed at false, so this branch always creates a PhoneUi.
        boolean xlarge = false;
        if (mUi == null) {
            if (xlarge) {
                mUi = new XLargeUi(mBrowserActivity);
            } else {
                mUi = new PhoneUi(mBrowserActivity);
            }
        }

        controller.setUi(mUi);
        controller.setBrowserFragment(this);

        return controller;
    }

    public static boolean isTablet(Context context) {
        // The value comes from whichever resource set the device configuration selects.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * 夜间模式已开启时应用夜间模式
     */
    private void handleNightMode(){
        //获取Night模式
        NightModeHolder holder = NightModeHolder.getInstance();
        // Nothing is done when night mode is off.
        if (holder.isNightModeOn()){
            holder.handleNightMode(Controller.getInstance());
        }
    }

    /**
     * 存在离线快照数据库时加载离线数据
     */
    private void onMangerOfflineData(){
        // getDatabasePath only builds the path; it does not create the file. The loader is built
        // only when the snapshot database already exists, and the reference to it is not kept.
        File file = mBrowserActivity.getDatabasePath("snapshots.db");
        if(file.exists()){
            new SnapDataLoader(mBrowserActivity);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mController.onstart();
        // When getScreenOrientation returns 2, the bottom bar is hidden. Otherwise it is shown,
        // unless full-screen mode is set, in which case its state is left unchanged.
        if(2 == AndroidUtils.getScreenOrientation(getActivity())){
            mUi.hideBottomBar();
        }else if(!PreferanceUtil.isFullScreenMode()){
            mUi.showBottomBar();
        }
    }

    //BrowserActivity在接收到NewIntent的时候会触发
    @Override
    public void onNewIntent(Intent intent) {
        BrowserActivity.FRAGMENTTAG = 2;
        // Repeats the setup from onCreate, so the controller is bound to this fragment and UI
        // again before it handles the intent.
        initController();
        handleNightMode();
        mController.handleNewIntent(intent);
    }

    public void loadAdUrl(Intent intent) {
        BrowserActivity.FRAGMENTTAG = 2;
        // FRAGMENTTAG is set before these checks, so it changes even when nothing gets loaded.
        if (mController == null || intent == null) {
            return;
        }
        Uri uri = intent.getData();
        // Only a non-empty data Uri is loaded, as a string URL.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            mController.loadUrl(uri.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mController != null) mController.onActivityResult(requestCode, resultCode, data);
        // The navigation page receives the result even when mController is null.
        NavigationPageManager.getInstance(getActivity()).getNavigationPage().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUi.onConfigurationChanged(newConfig);
        mController.onConfgurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return mController.onContextItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager to null through reflection
            // after detaching. If no field has that name, or access is refused, the checked
            // exception is rethrown as a RuntimeException from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the quit time before the controller is torn down.
        PreferanceUtil.saveLastQuiteTime();
        mController.onDestroy();
        HotWordsManager.getInstance().unRegisterHotWordsCallback();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mController.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mController.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        mController.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
        //取消网络监听广播
        NetWorkChangeManager.getInstance(getActivity()).unregisterReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State saving is left entirely to the controller.
        mController.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BrowserActivity.FRAGMENTTAG = 2;
        mController.onResume();
        // Paired with unregisterReceiver in onPause.
        NetWorkChangeManager.getInstance(getActivity()).registerNetReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        mController.onStop();
    }
}
