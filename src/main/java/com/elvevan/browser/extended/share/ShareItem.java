/*
 * Holds one share entry. Fixed grid entries built by ShareFactory carry an icon, a name, an action
 * type and, for SHARE entries, a ShareAppName. Entries for system apps carry a package, an
 * activity, an icon, a name and a sort id, but no action type. ShareItemAdapter displays the icon
 * and name.
 */
package com.elvevan.browser.extended.share;

import android.graphics.drawable.Drawable;

/**
 * 用来保存单个分享项的信息
 */

public class ShareItem {

    /**应用包名*/
    private String mPackageName;

    /**打开activity的名称*/
    private String mJumpActivityName;

    /**应用图标*/
    private Drawable mAppIcon;

    /**应用名*/
    private String mAppName;
    /**
     * 排序的id
     */
    private int mSortId;


    public String getJumpActivityName() {
        return mJumpActivityName;
    }

    /**
     * Index of the first share_item_sort entry contained in the activity name, or the array length
     * when none match.
     */
    public int getSortId() {
        return mSortId;
    }

    public void setSortId(int sortId) {
        this.mSortId = sortId;
    }

    public void setJumpActivityName(String jumpActivityName) {
        this.mJumpActivityName = jumpActivityName;
    }

    /**
     * Set only on system-app entries; fixed grid entries leave it null.
     */
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public void setAppIcon(Drawable icon) {
        this.mAppIcon = icon;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String name) {
        this.mAppName = name;
    }


    /** 动作执行类型，作为项点击时执行不同的动作*/
    private AcitonType mAcitonType;
    public AcitonType getAcitonType() {
        return mAcitonType;
    }

    public void setAcitonType(AcitonType mAcitonType) {
        this.mAcitonType = mAcitonType;
    }


    /**
     * 分享平台唯一标识
     */
    private ShareManager.ShareAppName mShareAppName;

    /**
     * Null for the COPY and MORE entries and for system-app entries.
     */
    public ShareManager.ShareAppName getShareAppName() {
        return mShareAppName;
    }

    public void setShareAppName(ShareManager.ShareAppName mShareAppName) {
        this.mShareAppName = mShareAppName;
    }
}
