/*
 * Builds share payloads for the current page, the navigation page or a network image, and sends
 * them either as an ACTION_SEND intent aimed at one chosen app or through a ShareSDK platform
 * wrapper. getInstance creates the single instance, and on every call it also replaces the static
 * activity used for resources and connectivity checks. onDestory clears the instance, the activity
 * and the dialog, so the next getInstance builds fresh ones. Image shares download through
 * CoreImageLoader, save the bitmap to IMAGE_PATH and then open the dialog from the loader
 * callback. showShareDialog shows a progress dialog, waits DELAY_MILLIS, saves a screenshot and
 * opens the share dialog only if that save succeeds.
 */
package com.elvevan.browser.extended.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvevan.browser.BrowserApplication;
import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.share.sharebase.ShareBaseItem;
import com.elvevan.browser.extended.share.sharebase.ShareQQ;
import com.elvevan.browser.extended.share.sharebase.ShareQZone;
import com.elvevan.browser.extended.share.sharebase.ShareSina;
import com.elvevan.browser.extended.share.sharebase.ShareWeChatMoments;
import com.elvevan.browser.extended.share.sharebase.ShareWechat;
import com.elvevan.browser.utils.FileOpenUtils;
import com.elvevan.browser.view.ScreenShotView;
import com.core.support.PlatformUtils;
import com.core.utils.CoreBitmapHelper;
import com.core.utils.CoreImageLoader;
import com.core.utils.NetWorkUtils;
import com.core.utils.Tools;
import com.core.view.OperationManager;
import com.core.view.WebPageInfo;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ShareManager
{
    /**
     * MIME type that initTargetIntent sets when the share type is SYSTEM_SHARE_TEXT_TYPE.
     */
    public static final String TYPE_TEXT = "text/plain";
    
    // 分享Item的类型Type: 图片
    public static final String TYPE_IMAGE = "image/*";

    /**
     * Text share type: getTargetIntent requires a non-empty website, and initTargetIntent sends
     * the text followed by the website.
     */
    public static final int SYSTEM_SHARE_TEXT_TYPE = 0;

    /**
     * Image share type: the file at the image path must exist and is sent as a FileProvider
     * content URI; ShareBaseItem maps it to Platform.SHARE_IMAGE.
     */
    public static final int SYSTEM_SHARE_IMAGE_TYPE = 1;

    /**
     * Milliseconds that showShareDialog waits after showing the progress dialog before it starts
     * the screenshot save.
     */
    public final static int DELAY_MILLIS = 400; // 分享图像 - 延迟时间
    
    // sd卡路径
    private static final String SD_FOLDER = Environment
            .getExternalStorageDirectory().getAbsolutePath();    
    private static final String SCREEN_SHOT_SHARE_TEMP = "share.png";
    /**
     * Fixed path under the external storage directory where a downloaded share image is saved;
     * every image share reuses this same path.
     */
    public static final String IMAGE_PATH = SD_FOLDER + File.separator
            + SCREEN_SHOT_SHARE_TEMP;
    
    // 单例
    private static ShareManager mShareManager;    
    // 需要activity
    private static Activity mActivity;    
    // 分享对话框
    private ShareDialog mShareHelper;   
    
    /**
     * Private, so instances only come from getInstance; MobSDK is initialized here, once per
     * singleton, before any ShareBaseItem can ask ShareSDK for a platform.
     */
    private ShareManager(Activity activity)
    {
        mShareHelper = new ShareDialog(activity);
        
        MobSDK.init(activity);
    }
    
    /**
     * The activity is stored on every call, even when the instance already exists, so resource
     * lookups and network checks use the latest caller; the dialog stays bound to the activity
     * that created the instance.
     */
    public static ShareManager getInstance(Activity activity)
    {
        mActivity = activity;
        if(mShareManager == null)
        {
            mShareManager = new ShareManager(activity);
        }
        return mShareManager;
    }
    
    public void share(final ShareInfo mShareInfo)
    {
        mShareHelper.showShareDialog(mShareInfo);
    }
    
    /**
     * Handler with no looper argument, so it binds to the looper of the thread that builds the
     * singleton; it runs the delayed screenshot and is cleared in onDestory.
     */
    private Handler mhandler = new Handler();
    
    
    
    // 根据网络图片创建shareinfo
    public ShareInfo createImageShareInfo(final String imageUrl)
    {
        // When the network is available this object is still unfilled when it is returned;
        // ShareImageLoadingListener fills it later and opens the share dialog itself.
        final ShareInfo shareInfo = new ShareInfo();
        // 网络不可用
        if (!NetWorkUtils.getInstance().isAvailable(mActivity))
        {
            // Offline, the image URL itself is shared as text, and no dialog is opened here.
            shareInfo.setShareType(SYSTEM_SHARE_TEXT_TYPE);
            shareInfo.setText(imageUrl);
            shareInfo.setShareWebsite(imageUrl);
            mShareHelper.dismissProgressDialog();
        }
        else
        {        
            /**
             * 下载成功后图片保存在share.png中
             */
            CoreImageLoader ImageLoader = CoreImageLoader.getInstance(mActivity);
            // Loading is asynchronous; every outcome ends in one of the listener callbacks below.
            ImageLoader.loadImage(imageUrl, new ShareImageLoadingListener(shareInfo));
        }
        return shareInfo;
    }

    /**
     * 分享图片加载监听
     */
    public class ShareImageLoadingListener implements ImageLoadingListener
    {
        /**
         * The same object returned by createImageShareInfo; the callbacks change it in place
         * before sharing it.
         */
        private ShareInfo mShareInfo;

        public ShareImageLoadingListener(ShareInfo shareInfo)
        {
            mShareInfo = shareInfo;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
            // The progress dialog is dismissed as soon as loading begins, not when it ends.
            mShareHelper.dismissProgressDialog();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason)
        {
            // onDestory sets mShareHelper to null, so a load that finishes after teardown stops
            // here without touching the dialog.
            if (mShareHelper == null)
            {
                return;
            }
            mShareHelper.dismissProgressDialog();
            // A failed load falls back to sharing the image URL as text.
            mShareInfo.setShareType(SYSTEM_SHARE_TEXT_TYPE);
            mShareInfo.setText(imageUri);
            mShareInfo.setShareWebsite(imageUri);
            mShareManager.share(mShareInfo);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (mShareHelper == null)
            {
                return;
            }
            mShareHelper.dismissProgressDialog();
            // Writes the bitmap to IMAGE_PATH; the existence check below then chooses between an
            // image share and a text share.
            File file = CoreBitmapHelper.saveBitmap(loadedImage,
                    IMAGE_PATH);
            if (file.exists())
            {
                mShareInfo.setShareType(SYSTEM_SHARE_IMAGE_TYPE);
                mShareInfo.setImagePath(file.getAbsolutePath());
            }
            else
            {
                // The save failed, so the share falls back to the URL as text, the same fallback
                // used for a failed load.
                mShareInfo.setShareType(SYSTEM_SHARE_TEXT_TYPE);
                mShareInfo.setText(imageUri);
                mShareInfo.setShareWebsite(imageUri);
            }
            mShareManager.share(mShareInfo);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
            if (mShareHelper == null)
            {
                return;
            }
            mShareHelper.dismissProgressDialog();
            mShareInfo.setShareType(SYSTEM_SHARE_TEXT_TYPE);
            mShareInfo.setText(imageUri);
            mShareInfo.setShareWebsite(imageUri);
            mShareManager.share(mShareInfo);
        }
    }

    /**
     * 创建shareinfo 通用
     * @return 新建的shareinfo
     */
    public ShareInfo createShareInfo()
    {
        final ShareInfo shareInfo = new ShareInfo();
        // A navigation tab shares the app name, the navigation text and the official site; any
        // other tab shares its own title and page URL.
        if (Controller.getInstance().isNavigationTab())
        {
            createNavShareInfo(shareInfo);
        }
        else
        {
            createWebShareInfo(shareInfo);
        }
        return shareInfo;
    }

    /**
     * 网页创建shareinfo
     * @param shareInfo
     */
    private void createWebShareInfo(final ShareInfo shareInfo)
    {
        // Text type, so the system path sends share_content_start, then the title, then
        // share_content_end, followed directly by the page URL.
        shareInfo.setShareType(SYSTEM_SHARE_TEXT_TYPE);
        shareInfo.setmTitle(Controller.getInstance().getCurrentTab().getTitle());
        shareInfo.setText(mActivity.getResources().getString(R.string.share_content_start) + 
                Controller.getInstance().getCurrentTab().getTitle()+
                mActivity.getResources().getString(R.string.share_content_end));
        // The URL comes from OperationManager's tab info, while the title comes from the
        // Controller's current tab.
        WebPageInfo info = OperationManager.getInstance().getTabInfo();
        shareInfo.setShareWebsite(info.getUrl());
        // The image path is set even for a text share; ShareBaseItem passes it to the SDK whenever
        // it is non-empty.
        shareInfo.setImagePath(getShareFilePath());
    }

    /**
     * 导航页创建shareinfo
     * @param shareInfo
     */
    private void createNavShareInfo(final ShareInfo shareInfo)
    {
        // The share type is not set here, so it keeps ShareInfo's default.
        shareInfo.setmTitle(mActivity.getString(R.string.app_name));
        shareInfo.setText(mActivity.getString(R.string.share_nav));
        shareInfo.setShareWebsite(mActivity.getString(R.string.official_website_url));
        shareInfo.setText(mActivity.getString(R.string.share_nav));
        shareInfo.setImagePath(getShareFilePath());
    }    
    
    /**
     * 保存截屏
     */
    private void saveShotImage(final ShareInfo mShareInfo)
    {
        // Builds a ScreenShotView on the controller's activity; AutoSave reports its outcome
        // through the callback set below.
        ScreenShotView mScreenShotView = new ScreenShotView(Controller.getInstance().getActivity(),
                null);
        mScreenShotView.setSaveImageCallBack(new ScreenShotView.OnSaveImageCallBack()
        {
            @Override
            public void onResult(String filePath, boolean result)
            {
               File file = new File(filePath);
               mShareHelper.dismissProgressDialog();
               // The share dialog opens only if the view reports success and the file exists;
               // otherwise only a toast is shown, after the progress dialog has been dismissed.
               if (result == true && file.exists())
               {
                   mShareHelper.showShareDialog(mShareInfo);
               }
               else
               {
                   String message = mActivity.getString(R.string.screen_shot_save_error);
                   Tools.showShortToast(mActivity, message);
               }
            }
        });
        mScreenShotView.AutoSave();
    }
    
    /**
     * 分享文件所在路径,用户获取分享图片路径以达到图片分享的目的
     * 
     * @return 分享图片路径
     */
    private String getShareFilePath()
    {
        StringBuilder stringBuilder = new StringBuilder();
        // Uses the same file name as IMAGE_PATH, rooted at PlatformUtils.getStorageRootPath().
        stringBuilder.append(PlatformUtils.getStorageRootPath()).append(File.separator).
                        append(SCREEN_SHOT_SHARE_TEMP);
        return stringBuilder.toString();
    }
    
    /*************************** 系统分享 - 开始**************************************** */ 
    /**
     * 分享到指定系统应用
     * 
     * @param shareItem
     * @param mShareInfo
     */
    protected void shareToSystemApp(final ShareItem shareItem, final ShareInfo mShareInfo)
    {
        // A null intent means the content is invalid and is reported with a toast; an exception
        // from startActivity, such as when no matching activity is installed, is only printed.
        Intent intent = getTargetIntent(shareItem, mShareInfo);
        if (intent == null)
        {
            Toast.makeText(Controller.getInstance().getContext(),
                    R.string.share_info_exception, Toast.LENGTH_SHORT).show();
        }
        else
        {
            try
            {
                Controller.getInstance().getActivity().startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取跳转Intent
     * @param shareItem
     * @param mShareInfo
     * @return 跳转Intent，分享内容无效时为null
     */
    private Intent getTargetIntent(final ShareItem shareItem, final ShareInfo mShareInfo)
    {
        // 防止NPE
        if (mShareInfo == null || shareItem == null)
        {
            return null;
        }
        
        // An image share needs an existing file and a text share needs a non-empty website; any
        // other type value passes straight through.
        if(SYSTEM_SHARE_IMAGE_TYPE == mShareInfo.getShareType())
        {
            // 判断是否存在文件
            File file = new File(mShareInfo.getImagePath());
            if(!file.exists())
            {
                return null;
            }
        }
        if (mShareInfo.getShareType() == SYSTEM_SHARE_TEXT_TYPE)
        {
            // 判断分享内容不能为空
            String content = (mShareInfo.getShareWebsite());
            // Only the website is checked, so empty text with a website still passes.
            if (TextUtils.isEmpty(content))
            {
                return null;
            }
        }
        return initTargetIntent(shareItem, mShareInfo);
    }
    
    /**
     * 初始化一个指定跳转Intent
     * 
     * @param shareItem
     * @param mShareInfo
     * @return 跳转Intent
     */
    private Intent initTargetIntent(final ShareItem shareItem, final ShareInfo mShareInfo)
    {
        Intent target = new Intent(Intent.ACTION_SEND);
        if (mShareInfo.getShareType() == SYSTEM_SHARE_TEXT_TYPE)
        {
            target.setType(TYPE_TEXT);
            // Text and website are joined with no separator: text "Read " and website "site" give
            // "Read site".
            String content = mShareInfo.getText() + mShareInfo.getShareWebsite();
            target.putExtra(Intent.EXTRA_TEXT, content);
        }
        else if (SYSTEM_SHARE_IMAGE_TYPE == mShareInfo.getShareType())
        {
            target.setType(TYPE_IMAGE);
            // The file is exposed through FileProvider under FileOpenUtils.AUTHORITY, and the
            // read-grant flag lets the receiving app open that content URI.
            target.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(BrowserApplication.getInstance(),
                    FileOpenUtils.AUTHORITY, new File(mShareInfo.getImagePath())));
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        String packageName = shareItem.getPackageName();

        // Names the exact target activity from the ShareItem, making the intent explicit, so no
        // chooser appears.
        ComponentName componentName = new ComponentName(packageName, shareItem
                .getJumpActivityName());
        target.setPackage(packageName);
        target.setComponent(componentName);
        return target;
    }
    /*************************** 系统分享 - 结束**************************************** */  
    
    /*************************** SDK分享 - 开始**************************************** */
    private ShareBaseItem mShareBaseItem;

    /**
     * 列表分享
     * @param shareItem
     * @param mShareInfo
     */
    protected void shareToShareSdk(final ShareItem shareItem, final ShareInfo mShareInfo)
    {
        // Returns without doing anything when there is no info or the singleton has been torn
        // down.
        if (mShareInfo == null || mShareManager == null)
        {
            return;
        }

        // Reset first, so an app name with no match leaves it null and nothing is shared, instead
        // of reusing the previous platform.
        mShareBaseItem = null;
        // 将shareinfo赋值给对应sdk的Params
        this.initShareItem(shareItem.getShareAppName(), mShareInfo);
        if (mShareBaseItem != null)
        {
            // The wrapper's constructor already filled the params and attached the listener, so
            // share() only sends the request.
            mShareBaseItem.share();
        }
    }
    
    /**
     * 将shareinfo赋值给对应sdk的Params
     * @param mShareType
     * @param mShareInfo
     */
    private void initShareItem(ShareAppName mShareType, final ShareInfo mShareInfo)
    {
        // Maps each of the five ShareAppName values to its wrapper; each wrapper's constructor
        // builds its platform params at once.
        if (mShareType == ShareAppName.QQ)
        {
            mShareBaseItem = new ShareQQ(mShareInfo);
        }
        else if (mShareType == ShareAppName.Wechat)
        {
            mShareBaseItem = new ShareWechat(mShareInfo);
        }
        else if (mShareType == ShareAppName.WechatMoments)
        {
            mShareBaseItem = new ShareWeChatMoments(mShareInfo);
        }
        else if (mShareType == ShareAppName.SINA)
        {
            mShareBaseItem = new ShareSina(mShareInfo);
        }
        else if (mShareType == ShareAppName.QZONE)
        {
            mShareBaseItem = new ShareQZone(mShareInfo);
        }
    }
    /*************************** SDK分享- 结束**************************************** */ 
    

    // The method to dismiss the dialog.
    public void dimissShareDialog()
    {
        mShareHelper.dismissAllDialog();
    }

    public void onDestory()
    {
        try
        {
            // Removes pending delayed runnables before clearing state, so a queued saveShotImage
            // cannot run after teardown; clearing the static fields lets the next getInstance
            // start fresh.
            mhandler.removeCallbacksAndMessages(null);
            mShareHelper = null;
            mActivity = null;
            mShareManager = null;
        }
        catch (Exception e)
        {
        }
    }

    // The method to show share dialog.
    public void showShareDialog(final ShareInfo mShareInfo)
    {
        // Show progress dialog.
        mShareHelper.showProgressDialog();
        // saveShotImage runs after DELAY_MILLIS (400 ms); the share dialog opens only from its
        // callback, not here.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveShotImage(mShareInfo);
            }
        }, ShareManager.DELAY_MILLIS);
    }

    /**
     * Values that initShareItem dispatches on; each has a matching ShareBaseItem subclass.
     */
    public enum ShareAppName
    {
        QZONE, QQ, Wechat, WechatMoments, SINA
    }
}
