/*
 * Wraps one ShareSDK platform for a single share. The constructor stores the ShareInfo and calls
 * the subclass's createShareItem, which fills mPlatform and mShareParams and then calls
 * setShareParams. share() sends those params only when both are set. Every result comes back
 * through one listener, which logs it, records a share_state statistic and, on error, forwards the
 * action code to a handler that may show a toast.
 */
package com.elvevan.browser.extended.share.sharebase;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.Controller;
import com.elvevan.browser.extended.share.ShareInfo;
import com.elvevan.browser.extended.share.ShareManager;
import com.elvevan.browser.utils.CmStatistics;
import com.core.utils.Log;

import java.io.File;
import java.util.HashMap;

public abstract class ShareBaseItem
{
    private static final String TAG = "ShareBaseItem";

    //消息
    private static final int ERROR_CODE_NOTEXISTEXCEPTION = 9;    
    /**
     * Shows a toast only when the message code equals ERROR_CODE_NOTEXISTEXCEPTION (9); any other
     * action value sent from onError is ignored.
     */
    final private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
       if (msg.what == ERROR_CODE_NOTEXISTEXCEPTION)
           Toast.makeText(
                   Controller.getInstance().getActivity(),
                   R.string.share_error_info,
                   Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * share_state statistic codes: "0" on complete, "1" on error, "2" on cancel.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener()
    {
        @Override
        public void onError(Platform platform, int action, Throwable t)
        {        	
        	Log.d(TAG, "onError=" + t.getMessage() + "arg1 + " + action);
            // The action code, not the exception, becomes the message's what value.
            mHandler.sendEmptyMessage(action);
            CmStatistics.onEvent("share_state","1");
        }
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res)
        {
            CmStatistics.onEvent("share_state","0");
        	Log.d(TAG, "onComplete=" + res);
        }

        @Override
        public void onCancel(Platform platform, int action)
        {
            CmStatistics.onEvent("share_state","2");
            Log.d(TAG, "onCancel=" + platform);
        }
    };
    
    /**
     * 某个平台sdk进行分享的全部参数
     */
    protected Platform.ShareParams mShareParams;
    /**
     * 某个平台实例
     * 通过shareparams对本实例进行赋值
     */
    protected Platform mPlatform;
    /**
     * 需要分享的信息
     */
    protected ShareInfo mShareInfo;  
    
    /**
     * createShareItem runs inside the super constructor, before any subclass field initializers,
     * so the subclasses here only assign the inherited fields.
     */
    public ShareBaseItem(final ShareInfo shareInfo)
    {
        this.mShareInfo = shareInfo;
        createShareItem();
    }

    /**
     * 调用分享功能
     */
    public void share()
    {
        if (mPlatform != null && mShareParams != null)
        {
            mPlatform.share(mShareParams);
        }
    }

    /**
     * 将shareinfo赋值给mplatform
     * 
     * @param shareParams
     * @param platform
     * @param shareInfo2
     */
    protected void setShareParams(final Platform.ShareParams shareParams, final Platform platform, final ShareInfo shareInfo2)
    {
        // Fills the params and attaches the shared listener; the platform must be non-null here,
        // or the listener call throws.
        createShareParams(shareParams, shareInfo2);
        platform.setPlatformActionListener(mPlatformActionListener);
    }

    protected abstract void createShareItem();

    // QQ平台、微信平台和微信朋友圈可以复用
    protected void createShareParams(final Platform.ShareParams shareParams, final ShareInfo shareInfo)
    {
        // Title URL and URL both take the website; an image path is passed whenever it is
        // non-empty, and whether the file exists is only logged.
        shareParams.setTitle(shareInfo.getmTitle());  //分享标题
        shareParams.setText(shareInfo.getText());   //分享文本
        shareParams.setTitleUrl(shareInfo.getShareWebsite());    // 分享链接
        shareParams.setUrl (shareInfo.getShareWebsite());
        if (!TextUtils.isEmpty(shareInfo.getImagePath()))
        {
            File mFile = new File(shareInfo.getImagePath());
            boolean mFileTag = mFile.exists();
            Log.v(TAG, "mFileTag=" + mFileTag);
            shareParams.setImagePath(shareInfo.getImagePath());
            shareParams.setImagePath(shareInfo.getImagePath());
        }
        // The image type maps to SHARE_IMAGE; every other type, text included, becomes
        // SHARE_WEBPAGE.
        if (shareInfo.getShareType() == ShareManager.SYSTEM_SHARE_IMAGE_TYPE)
        {
            shareParams.setShareType(Platform.SHARE_IMAGE);
        }
        else
        {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
    }
}
