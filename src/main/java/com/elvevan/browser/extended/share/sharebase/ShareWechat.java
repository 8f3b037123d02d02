/*
 * Binds ShareBaseItem to WeChat friends: createShareItem looks up the platform by Wechat.NAME,
 * creates empty params and lets setShareParams fill them from the ShareInfo.
 */
package com.elvevan.browser.extended.share.sharebase;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elvevan.browser.extended.share.ShareInfo;

public class ShareWechat extends ShareBaseItem
{

    public ShareWechat(ShareInfo shareInfo)
    {
        super(shareInfo);
    }

    @Override
    protected void createShareItem()
    {
        mShareParams = new Platform.ShareParams();
        mPlatform = ShareSDK.getPlatform(Wechat.NAME);
        setShareParams(mShareParams, mPlatform, mShareInfo);
    }
}
