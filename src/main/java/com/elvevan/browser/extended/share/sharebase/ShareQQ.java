/*
 * Binds ShareBaseItem to the QQ platform: createShareItem fetches it from ShareSDK by QQ.NAME,
 * creates empty params and lets setShareParams fill them from the ShareInfo.
 */
package com.elvevan.browser.extended.share.sharebase;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.elvevan.browser.extended.share.ShareInfo;

public class ShareQQ extends ShareBaseItem
{

    public ShareQQ(ShareInfo shareInfo)
    {
        super(shareInfo);
    }

    @Override
    protected void createShareItem()
    {
        mShareParams = new Platform.ShareParams();

        mPlatform = ShareSDK.getPlatform(QQ.NAME);

        setShareParams(mShareParams, mPlatform, mShareInfo);
    }
}
