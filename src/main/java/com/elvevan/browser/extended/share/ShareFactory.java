/*
 * Builds the share item lists from two sources. createShareList appends seven fixed entries (five
 * platform shares, then copy, then more) with bundled icons and labels. getSysShareItems asks the
 * package manager for activities that handle ACTION_SEND. It uses a MIME type chosen from the
 * share type, turns each match into a ShareItem with icon, label, package, activity and sort id,
 * and drops any whose package name contains an entry of the share_item_sort array. mShareType and
 * mAllShareItems are instance state that each getSysShareItems call overwrites.
 */
package com.elvevan.browser.extended.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建分享列表项
 */

public class ShareFactory {
    /**
     * Set by getSysShareItems before the query; values other than 0 and 1 leave the MIME type at
     * text/plain.
     */
    private int mShareType = -1;
    /**
     * Scratch buffer, cleared on every getSysShareItems call before it is refilled and copied out.
     */
    private List<ShareItem> mAllShareItems = new ArrayList<>();
    private List<ShareItem> mShowItems = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so Controller must already hold a
     * context when a ShareFactory is created.
     */
    private Context mContext = Controller.getInstance().getContext();
    /**
     * Substrings matched against package names to exclude apps, and against activity names to
     * compute sort ids.
     */
    private String[] mShareItemsSort ;

    public ShareFactory(){
        mShareItemsSort = mContext.getResources().getStringArray(
                R.array.share_item_sort);
    }

    /**
     * Appends to the caller's list without clearing it; COPY and MORE entries get no ShareAppName,
     * and only SHARE entries get one.
     */
    public void createShareList(List<ShareItem> shareItems){

        ShareItem pengyouquan = new ShareItem();
        final String wechatMoments = getString(R.string.wechatmoments);
        pengyouquan.setAppIcon(getDrawable(R.drawable.share_pengyouquan));
        pengyouquan.setAppName(wechatMoments);
        pengyouquan.setAcitonType(AcitonType.SHARE);
        pengyouquan.setShareAppName(ShareManager.ShareAppName.WechatMoments);


        ShareItem weixin = new ShareItem();
        final String wechat = getString(R.string.wechat);
        weixin.setAppIcon(getDrawable(R.drawable.share_weixin));
        weixin.setAppName(wechat);
        weixin.setAcitonType(AcitonType.SHARE);
        weixin.setShareAppName(ShareManager.ShareAppName.Wechat);

        ShareItem qqkongjian = new ShareItem();
        final String qzone = getString(R.string.qzone);
        qqkongjian.setAppIcon(getDrawable(R.drawable.share_qqkongjian));
        qqkongjian.setAppName(qzone);
        qqkongjian.setAcitonType(AcitonType.SHARE);
        qqkongjian.setShareAppName(ShareManager.ShareAppName.QZONE);


        ShareItem qqhaoyou = new ShareItem();
        final String qq = getString(R.string.qq);
        qqhaoyou.setAppIcon(getDrawable(R.drawable.share_qqhaoyou));
        qqhaoyou.setAppName(qq);
        qqhaoyou.setAcitonType(AcitonType.SHARE);
        qqhaoyou.setShareAppName(ShareManager.ShareAppName.QQ);

        ShareItem xinlang = new ShareItem();
        final String sina = getString(R.string.sina);
        xinlang.setAppIcon(getDrawable(R.drawable.share_xinlang));
        xinlang.setAppName(sina);
        xinlang.setAcitonType(AcitonType.SHARE);
        xinlang.setShareAppName(ShareManager.ShareAppName.SINA);

        ShareItem fuzhi = new ShareItem();
        final String copyLink = getString(R.string.copy);
        fuzhi.setAppIcon(getDrawable(R.drawable.share_fuzhi));
        fuzhi.setAppName(copyLink);
        fuzhi.setAcitonType(AcitonType.COPY);

        ShareItem gengduo = new ShareItem();
        final String more = getString(R.string.more);
        gengduo.setAppIcon(getDrawable(R.drawable.share_gengduo));
        gengduo.setAppName(more);
        gengduo.setAcitonType(AcitonType.MORE);

        // Insertion order is the grid order that ShareDialog indexes by click position.
        shareItems.add(pengyouquan);
        shareItems.add(weixin);
        shareItems.add(qqkongjian);
        shareItems.add(qqhaoyou);
        shareItems.add(xinlang);
        shareItems.add(fuzhi);
        shareItems.add(gengduo);

    }
    /**
     * Results are appended in the order the package manager returned them; the sort id is stored
     * on each item but nothing here reorders by it.
     */
    public void getSysShareItems(List<ShareItem> shareItems, int shareType){
        mShareType = shareType;
        List<ResolveInfo> resolveInfoList = getResolveInfo();
        mAllShareItems.clear();
        getSysSupportShares(resolveInfoList);
        shareItems.addAll(mAllShareItems);
    }
    /**
     * 保存系统支持的分享应用信息，排除排序列表中已定义的应用。
     */
    private void getSysSupportShares(List<ResolveInfo> resolveInfos) {
        if(resolveInfos.isEmpty()){
            return;
        }
        ResolveInfo resolveInfo;
        int resolveSize = resolveInfos.size();
        ShareItem shareItem;
        for (int i = 0; i < resolveSize; i++) {
            resolveInfo = resolveInfos.get(i);
            shareItem = getShareItem(resolveInfo);
            // Excludes an app when its package name contains any sort entry; for example, an entry
            // "abc" would drop a package "com.abc.app".
            if(!isContanins(shareItem)){
                    mAllShareItems.add(shareItem);
            }
         }

    }
    private boolean isContanins(ShareItem shareItemnfo){
        for(int i = 0; i< mShareItemsSort.length; i++){
            if(shareItemnfo.getPackageName().contains(mShareItemsSort[i])){
                return true;
            }
        }
        return false;
    }
    private ShareItem getShareItem(ResolveInfo resolveInfo){
        ShareItem shareItem = new ShareItem();
        int sortId ;
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        //应用图标
        Drawable appIcon = getShareAppIcon(activityInfo);
        //应用名
        String appName = getShareAppName(resolveInfo);

        String activityName = activityInfo.name;
        // The sort id is derived from the activity class name, which includes its package path,
        // not from activityInfo.packageName.
        sortId = getShareSortId(activityName);
        //设置信息
        shareItem.setPackageName(activityInfo.packageName);
        shareItem.setJumpActivityName(activityName);
        shareItem.setAppIcon(appIcon);
        shareItem.setAppName(appName);
        shareItem.setSortId(sortId);
        return shareItem;
    }

    /**
     * 取得应用图标
     */
    private Drawable getShareAppIcon(ActivityInfo activityInfo) {
        Drawable appIcon;
        PackageManager packageManager = mContext.getPackageManager();
        appIcon = activityInfo.loadIcon(packageManager);
        // Falls back to the browser's own launcher icon when the activity yields no icon.
        if(appIcon == null){
            Resources resources = mContext.getResources();
            Drawable drarable = resources.
                    getDrawable(R.mipmap.ic_launcher_browser);
            appIcon = drarable;
        }
        return appIcon;
    }

    /**
     * 取得应用名
     */

    private String getShareAppName(ResolveInfo resolveInfo) {
        String appName = null;
        PackageManager packageManager = mContext.getPackageManager();
        String packpageName = resolveInfo.activityInfo.packageName;
        int labelRes = resolveInfo.labelRes;
        // A labelRes of 0 means the resolve entry has no label of its own, so the lookup is
        // skipped and the activity label is used.
        if (packpageName != null && labelRes != 0) {
            try {
                Resources resources = packageManager
                        .getResourcesForApplication(packpageName);
                appName = resources.getString(labelRes);
            } catch (Exception e) {

            }

        }

        if (TextUtils.isEmpty(appName)) {
            appName = resolveInfo.activityInfo.loadLabel(packageManager)
                    .toString();
        }
        return appName;
    }

    /**
     * Returns the index of the first entry contained in the name, or the array length when none
     * match; with 3 entries, a match on entry 1 gives 1 and no match gives 3. -1 is returned only
     * when the array is empty.
     */
    private int getShareSortId(String packpageName) {
        int sortId = -1;
        int length = mShareItemsSort.length;
        for(int i = 0; i < length; i++){
            String temp = mShareItemsSort[i];
            if(packpageName.contains(temp)){
                sortId = i;
                break;
            }else{
                sortId = length;
            }
        }
        return sortId;
    }


    /**
     * 查询能接收分享的应用列表
     */
    private List<ResolveInfo> getResolveInfo() {
        // 创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        //共享的具体项包括文字，图片也可能是音频
        intent.setType("text/plain");
        if(mShareType == 0){
            intent.setType("text/plain");
        }else if(1 == mShareType){
            intent.setType("image/*");
        }
        // 添加默认的分类
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = mContext.getPackageManager();
        // 得到所有能接收该分享的应用程序
        final List<ResolveInfo> resInfos
                = pm.queryIntentActivities(intent, 0);
        return resInfos;
    }


    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    private Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }
}
