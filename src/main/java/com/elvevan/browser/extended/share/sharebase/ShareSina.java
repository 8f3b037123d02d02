/*
 * Binds ShareBaseItem to Sina Weibo: createShareItem fetches the platform by SinaWeibo.NAME, makes
 * empty params and lets setShareParams fill them and attach the listener.
 */
package com.elvevan.browser.extended.share.sharebase;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.elvevan.browser.extended.share.ShareInfo;

public class ShareSina extends ShareBaseItem
{

    public ShareSina(ShareInfo shareInfo)
    {
        super(shareInfo);
    }

    @Override
    protected void createShareItem()
    {
        mShareParams = new Platform.ShareParams();
        mPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        setShareParams(mShareParams, mPlatform, mShareInfo);
    }
}
