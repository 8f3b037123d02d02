/*
 * Binds ShareBaseItem to QZone: createShareItem looks up the platform by QZone.NAME, creates new
 * params and has setShareParams copy the ShareInfo into them.
 */
package com.elvevan.browser.extended.share.sharebase;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.elvevan.browser.extended.share.ShareInfo;

public class ShareQZone extends ShareBaseItem
{

    public ShareQZone(ShareInfo shareInfo)
    {
        super(shareInfo);
    }

    @Override
    protected void createShareItem()
    {
        mShareParams = new Platform.ShareParams();
        mPlatform = ShareSDK.getPlatform(QZone.NAME);
        setShareParams(mShareParams, mPlatform, mShareInfo);
    }
}
