package com.elvevan.browser.utils;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.controller.TabController;
import com.core.utils.PreferanceUtil;
import com.core.utils.Tools;

/**
 * No-image mode: switches whether pages load images, in every open tab and in new ones (through
 * PreferanceUtil.getLoadImageAble).
 */
public class IntelligenceNoImageUtil {

    private static IntelligenceNoImageUtil sInstance;

    public static IntelligenceNoImageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new IntelligenceNoImageUtil();
        }
        return sInstance;
    }

    /**
     * KEY_NO_IMAGE_MODE true means images load (MainMenuView shows the cell selected when false).
     */
    public void setloadImageMode() {
        boolean loadImageAble = !PreferanceUtil.getNoImageMode();
        PreferanceUtil.saveBoolean(PreferanceUtil.KEY_NO_IMAGE_MODE, loadImageAble);
        PreferanceUtil.setLoadImageAble(loadImageAble);
        TabController.getInstance(Controller.getInstance()).setTabLoadsImagesAble(loadImageAble);
        Tools.showShortToast(Controller.getInstance().getContext(),
                loadImageAble ? R.string.no_image_mode_off : R.string.no_image_mode_on);
    }
}
