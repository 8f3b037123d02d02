package com.core.view;

import com.core.controller.ui.UI;
import com.core.model.EOperationStatus;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.view.BrowserTopView;
import com.elvevan.browser.widget.MenuParentLayout;

/**
 * One place for the commands that tabs, menus and pages give the browser's bars and menus.
 */
public class OperationFacade {
    private static OperationFacade sInstance = new OperationFacade();
    private Controller mController;

    private OperationFacade() {
    }

    public static OperationFacade getInstance() {
        return sInstance;
    }

    public void setActivityController(Controller controller) {
        mController = controller;
    }

    public void onLoad() {
        setStatusUnlessEditing(EOperationStatus.ON_LOAD);
    }

    public void onLoadComplete() {
        setStatusUnlessEditing(EOperationStatus.NORMAL);
    }

    public void onGoHome() {
        onLoadComplete();
    }

    /**
     * Page events do not overwrite what the user is typing in the address bar.
     */
    private void setStatusUnlessEditing(EOperationStatus status) {
        EOperationStatus current = OperationManager.getInstance().getOperationStatus();
        if (current == EOperationStatus.NORMAL || current == EOperationStatus.ON_LOAD) {
            OperationManager.getInstance().setOperationStatus(status);
        }
    }

    public void dismissMenu() {
        MenuParentLayout menu = (MenuParentLayout) getUi().getView()
                .findViewById(R.id.menu_parent_layout);
        if (menu != null) {
            menu.dismissOnAin();
        }
    }

    /**
     * Shows the address bar with its suggestion list, ready for typing.
     */
    public void goSuggetListSearchPage() {
        mController.showTopView();
        getTopView().requestUrlInputViewFocus();
    }

    public void hideSuggestListView() {
        getTopView().hideSuggestListView();
    }

    public boolean isSuggestListViewShow() {
        return getTopView().isSuggestListViewShow();
    }

    public void needShowBookmarkBtn(boolean isNavigationTab) {
        getTopView().needShowBookmarkBtn(isNavigationTab);
    }

    public void restoreTopBarState() {
        getTopView().restoreTopBarState();
    }

    public void updateLockIconToLatest(SecurityState securityState) {
        getTopView().updateLockIconImage(securityState);
    }

    public void setBottomBarVisible(boolean show) {
        if (show) {
            getUi().showBottomLayout();
        } else {
            getUi().hideBottomLayout();
        }
        getTopView().setBottomBarVisible(show);
    }

    public void setGobackable(boolean gobackable) {
        getUi().getBrowserBottomView().setGobackable(gobackable);
    }

    public void setForwardable(boolean forwardable) {
        getUi().getBrowserBottomView().setForwardable(forwardable);
    }

    public void setPortraitTabsCount(int count) {
        getUi().getBrowserBottomView().setPortraitTabsCount(count);
    }

    private UI getUi() {
        return mController.getUi();
    }

    private BrowserTopView getTopView() {
        return (BrowserTopView) getUi().getBrowserTopView();
    }
}
