/*
 * Reads event data from ad items and sends tracking requests for ad impressions and clicks,
 * recording a statistics event for each kind. The event accessors look only at the first creative
 * of the item's ad space and at that creative's first event. The tracking methods take URL lists
 * from getShowTracking and getClickTracking and send each URL through NetInterfaceManager. They
 * then log a statistics event keyed on the ad space's format. The single instance is created
 * lazily on the first getInstance call.
 */
package com.elvevan.browser.utils;

import android.os.Handler;

import com.elvevan.browser.netinterface.NetInterfaceManager;
import com.core.model.data.adbbean.AdItem;
import com.core.model.data.adbbean.Tracking;
import com.news.sdk.net.bean.adbean.Creative;

import java.util.List;

public class GDTAdUtil {

    public static final String ACTTYPE_OLD = "acttype=";
    public static final String ACTTYPE_NEW = "acttype=1";

    public static final String SPLIT_STRING = "&";

    public static final String String_NULL = "";

    private static GDTAdUtil mInstance = null;

    private Handler mHanlder = new Handler();

    private GDTAdUtil() {

    }

    public static GDTAdUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GDTAdUtil();
        }
        return mInstance;
    }

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";

    public String replaceActtypeUrl(AdItem item) {
        StringBuilder eventValueNew = new StringBuilder();
        return eventValueNew.toString();
    }

    public String getTitle(AdItem item) {
        return String_NULL;
    }

    public String getDescription(AdItem item) {
        return String_NULL;
    }

    public String getImage(AdItem item) {
        return String_NULL;
    }

    private boolean isValidAdNative(AdItem item) {
        return false;
    }

    /**
     * Stricter than isValidEvent: the first event must also carry a non-null event_value.
     */
    private boolean isValidEventValue(AdItem item) {
        if (item == null || item.mAdspace == null || item.mAdspace.mCreative == null
                || item.mAdspace.mCreative.size() < 1) {
            return false;
        }
        Creative creative = (Creative) item.mAdspace.mCreative.get(0);
        return (creative.mEvent != null && creative.mEvent.size() >= 1 && creative.mEvent
                .get(0).event_value != null);
    }

    public int getEventKey(AdItem item) {
        // Returns -1 when the item has no ad space, no creative or no event.
        int event_key = -1;
        if (isValidEvent(item)) {
            Creative creative = (Creative) item.mAdspace.mCreative.get(0);
            event_key = creative.mEvent.get(0).event_key;
        }
        return event_key;
    }


    public String getEventValue(AdItem item) {
        // Null when isValidEvent fails; the first event's own value may also be null.
        String event_value = null;
        if (isValidEvent(item)) {
            Creative creative = (Creative) item.mAdspace.mCreative.get(0);
            event_value = creative.mEvent.get(0).event_value;
        }
        return event_value;
    }

    /**
     * Requires a non-null item and ad space, at least one creative, and a non-empty event list on
     * the first creative.
     */
    private boolean isValidEvent(AdItem item) {
        if (item == null || item.mAdspace == null || item.mAdspace.mCreative == null
                || item.mAdspace.mCreative.size() < 1) {
            return false;
        }
        Creative creative = (Creative) item.mAdspace.mCreative.get(0);
        return (creative.mEvent != null && creative.mEvent
                .size() >= 1);
    }

    public String getTackkingDownloadStart(AdItem item, String clickedUrl) {
        return String_NULL;
    }

    public String getTackkingDownloadEnd(AdItem item, String clickedUrl) {
        return String_NULL;
    }

    public String getTackkingInstallApp(AdItem item, String clickedUrl) {
        return String_NULL;
    }

    public List<Tracking> getDownloadTrackings(AdItem item) {
        return null;
    }

    private boolean isValidDownloadTracking(AdItem item) {
        return false;
    }

    public List<String> getShowTracking(AdItem item) {
        return null;

    }

    private boolean isValidImpression(AdItem item) {
        return false;
    }

    public List<String> getClickTracking(AdItem item) {
        return null;
    }

    private boolean isValidClickTrackingUrl(AdItem item) {
        return false;
    }

    /**
     * The first show-tracking URL acts as the impression key in adTrackingUrlList, which the
     * caller keeps across calls. For trackings [A, B, C] and an empty list, A is recorded, A, B
     * and C are requested and the show is counted. A second call with the same list finds A and
     * returns before any request.
     */
    public void adShowTrackingRequest(AdItem item, List<String> adTrackingUrlList) {
        List<String> adTrackingUrl = getShowTracking(item);

        if (adTrackingUrl != null && adTrackingUrl.size() >= 1) {
            String url = adTrackingUrl.get(0);
            // already reported this impression: skip all tracking
            if (adTrackingUrlList != null && adTrackingUrlList.size() > 0) {
                for (String track : adTrackingUrlList) {
                    if (url.equals(track)) {
                        return;
                    }
                }
            }
            // When adTrackingUrlList is null there is no duplicate check, and every call reports.
            if (url != null) {
                if (adTrackingUrlList != null && !adTrackingUrlList.contains(url)) {
                    adTrackingUrlList.add(url);
                }
                NetInterfaceManager.getInstance().adNativeTrackingRequest(url);
                statisticsAdShow(item);
            }
        }

        // The URLs after the first are sent whenever the impression was not already recorded, and
        // they are never added to the list.
        if (adTrackingUrl != null && adTrackingUrl.size() >= 2) {
            for (int i = 1; i < adTrackingUrl.size(); i++) {
                String url = adTrackingUrl.get(i);
                if (url != null) {
                    NetInterfaceManager.getInstance().adNativeTrackingRequest(url);
                }
            }
        }
    }

    private void statisticsAdShow(AdItem item) {
        int type = getAdType(item);
        // Ad format 3 is counted as splash and 5 as native; any other format, including the -1
        // returned for a missing ad space, logs nothing.
        switch (type) {
        case 3:
            CmStatistics.onEvent("gdt_ad_show", "splash");
            break;
        case 5:
            CmStatistics.onEvent("gdt_ad_show", "native");
            break;
        default:
            break;
        }
    }

    private int getAdType(AdItem item) {
        // -1 when the item or its ad space is missing.
        return (item != null && item.mAdspace != null) ? item.mAdspace.adformat : -1;
    }

    /**
     * Sends every non-null click-tracking URL, then logs one click event; nothing is sent or
     * logged when the list is null or empty. Unlike impressions, clicks have no duplicate check.
     */
    public void adClickTrackingRequest(AdItem item) {
        List<String> urls = getClickTracking(item);

        if (urls == null || urls.size() == 0) {
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (url != null) {
                NetInterfaceManager.getInstance().adNativeTrackingRequest(url);
            }
        }
        statisticsAdClick(item);
    }

    private void statisticsAdClick(AdItem item) {
        int type = getInstance().getAdType(item);
        switch (type) {
        case 3:
            CmStatistics.onEvent("gdt_ad_click", "splash");
            break;
        case 5:
            CmStatistics.onEvent("gdt_ad_click", "native");
            break;
        default:
            break;
        }
    }

    /**
     * The mark is appended to the format label, so format 5 with mark "_start" logs "native_start"
     * under the download event.
     */
    public void statisticsAdDownload(AdItem item, String mark) {
        int type = getInstance().getAdType(item);
        switch (type) {
        case 3:
            CmStatistics.onEvent("gdt_ad_download", "splash" + mark);
            break;
        case 5:
            CmStatistics.onEvent("gdt_ad_download", "native" + mark);
            break;
        default:
            break;
        }
    }
}
