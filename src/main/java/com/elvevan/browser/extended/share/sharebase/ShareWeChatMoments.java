/*
 * Binds ShareBaseItem to WeChat Moments: createShareItem gets the platform by WechatMoments.NAME,
 * creates new params and relies on the base createShareParams to fill them.
 */
package com.elvevan.browser.extended.share.sharebase;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvevan.browser.extended.share.ShareInfo;

public class ShareWeChatMoments extends ShareBaseItem
{

    public ShareWeChatMoments(ShareInfo shareInfo)
    {
        super(shareInfo);
    }

    @Override
    protected void createShareItem()
    {
        mShareParams = new Platform.ShareParams();
        mPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        setShareParams(mShareParams, mPlatform, mShareInfo);
    }
}
