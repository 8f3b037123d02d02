/*
 * Deletes the splash ad image folder on this thread, then posts the ad list to a Handler. The
 * Handler requests a download of each ad's image into its cache path and logs one statistics
 * event. Because the message is sent only after the delete returns, the cleanup always comes
 * before any download request.
 */
package com.elvevan.browser.netinterface;

import android.os.Handler;
import android.os.Message;

import com.elvevan.browser.utils.CmStatistics;
import com.core.model.data.ADBean;
import com.core.utils.ImageCacheUtil;

import java.util.List;

public class CmSplashAdImageDownloadThread extends Thread{

    private List<ADBean> mADList;

    private final static int MSG_SPLASH_AD_IMAGE_DOWNLOAD = 300;

    public CmSplashAdImageDownloadThread(List<ADBean> adList) {
        this.mADList = adList;
    }

    /**
     * Created during construction with no Looper argument, so it runs on the Looper of the thread
     * that built this object, not on this thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SPLASH_AD_IMAGE_DOWNLOAD:
                    downloadImage((List<ADBean>)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void run() {
        cleanOldImgCache();
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SPLASH_AD_IMAGE_DOWNLOAD;
        msg.obj = mADList;
        mHandler.sendMessage(msg);
    }

    private void cleanOldImgCache(){
        ImageCacheUtil.deleteSplashADImageFolder();
    }

    private void downloadImage(List<ADBean> adList){
        String imageUrl;
        String imagePath;
        for (ADBean data : adList) {
            imageUrl = data.getImageUrl();
            // Each image's cache path is derived from its own URL.
            imagePath = ImageCacheUtil.getSplashADImagePath(imageUrl);
            // Passes true for isAppSplashAd and no listener, so the results of each download are
            // not observed here.
            NetInterfaceFacade.getInstance().requestDownloadImgFile(true,imageUrl, imagePath, null);
        }
        // Logged once per batch, whatever the download outcome, even when the list is empty.
        CmStatistics.onEvent("startpagead_download");
    }
}
