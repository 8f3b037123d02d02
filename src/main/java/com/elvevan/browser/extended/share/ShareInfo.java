/*
 * Carries the data for one share request. ShareDialog reads the share type to choose the MIME type
 * for the system-app list, and uses the website for copy. The rest is handed on to ShareManager
 * along with the clicked item. mShareAppName is a public field with no accessor.
 */
package com.elvevan.browser.extended.share;

import java.io.File;

public class ShareInfo {

    /**系统分享类型*/
    private int mSystemShareType;

    /**
     * 分享平台唯一标识
     */
    public ShareManager.ShareAppName mShareAppName;

    /**分享的网站*/
    private String mShareWebsite;
    /**分享图片的地址*/
    private String mImagePath;
    private String mTitle;
    private String mText;
    private File mFile;


    /**
     * Returns the system share type; ShareFactory queries images for 1 and plain text for any
     * other value.
     */
    public int getShareType() {
        return mSystemShareType;
    }

    public void setShareType(int shareType) {
        this.mSystemShareType = shareType;
    }

    public String getShareWebsite() {
        return mShareWebsite;
    }

    public void setShareWebsite(String shareWebsite) {
        this.mShareWebsite = shareWebsite;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getText() {
        return mText;
    }

    public void setText(String msetText) {
        this.mText = msetText;
    }

    public File getmFile() {
        return mFile;
    }

    public void setmFile(File mFile) {
        this.mFile = mFile;
    }
}
