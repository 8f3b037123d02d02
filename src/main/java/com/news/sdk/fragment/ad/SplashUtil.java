package com.news.sdk.fragment.ad;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.news.sdk.R;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.utils.Statistics;

/**
 * Downloads an ad's app with the system download manager. netFlag 2 keeps the download to Wi-Fi,
 * 1 lets it use a mobile network the user agreed to.
 */
public class SplashUtil {

    public void dowloadApk(Context context, String url, AdItem item, int netFlag, int acttype) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir("newsdownload", URLUtil.guessFileName(url, null, null));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (netFlag == 2) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
        Statistics.onEvent("ad_download", "" + acttype);
    }
}
