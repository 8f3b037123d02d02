/*
 * A lazily created single instance reads an AdItem's first creative: its first event's key and
 * URL, its native fields looked up by type, and its impression and click URL lists. Both reports
 * send each URL of a list through NetInterfaceManager and log a statistics event that carries the
 * caller's from value. The show report also takes a caller-owned list that it reads and appends
 * to.
 */
package com.news.sdk.utils;

import com.core.model.data.adbbean.AdNative;
import com.core.model.data.adbbean.Event;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.net.bean.adbean.Creative;

import java.util.List;

/**
 * Reads an ad row's first creative and sends its show and click reports.
 */
public class AdUtil {

    public static final String ACTTYPE_OLD = "acttype=";
    public static final String ACTTYPE_NEW = "acttype=1";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";

    private static AdUtil sInstance;

    private AdUtil() {
    }

    public static AdUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AdUtil();
        }
        return sInstance;
    }

    private Creative getCreative(AdItem item) {
        // A null item, a null adspace or an empty creative list gives null, which every caller
        // treats as no ad data; mCreative is dereferenced without a check, so it must be non-null
        // whenever mAdspace is.
        if (item == null || item.mAdspace == null || item.mAdspace.mCreative.isEmpty()) {
            return null;
        }
        return item.mAdspace.mCreative.get(0);
    }

    private Event getEvent(AdItem item) {
        Creative creative = getCreative(item);
        // An empty event list also gives null; only the first event is ever read.
        return creative == null || creative.mEvent.isEmpty() ? null : creative.mEvent.get(0);
    }

    public int getEventKey(AdItem item) {
        Event event = getEvent(item);
        // -1 is returned when there is no creative or no event.
        return event == null ? -1 : event.event_key;
    }

    public String getEventValue(AdItem item) {
        Event event = getEvent(item);
        return event == null ? null : event.event_value;
    }

    public String replaceActtypeUrl(AdItem item) {
        String url = getEventValue(item);
        // No event gives an empty string, not null; otherwise every acttype= in the URL is
        // rewritten, so a part reading acttype=&x=2 becomes acttype=1&x=2.
        return url == null ? "" : url.replace(ACTTYPE_OLD, ACTTYPE_NEW);
    }

    private String getNativeValue(AdItem item, String type) {
        Creative creative = getCreative(item);
        if (creative != null) {
            // mAd_native is a raw list, so each entry is cast to AdNative; the first entry whose
            // type matches wins, and no match or no creative gives an empty string.
            for (Object obj : creative.mAd_native) {
                AdNative adNative = (AdNative) obj;
                if (type.equals(adNative.type)) {
                    return adNative.required_value;
                }
            }
        }
        return "";
    }

    public String getTitle(AdItem item) {
        return getNativeValue(item, TITLE);
    }

    public String getDescription(AdItem item) {
        return getNativeValue(item, DESCRIPTION);
    }

    public String getImage(AdItem item) {
        return getNativeValue(item, IMAGE);
    }

    /**
     * Reports an ad's impressions once: trackings holds the first URLs already reported.
     */
    public void adShowTrackingRequest(AdItem item, List<String> trackings, int from) {
        Creative creative = getCreative(item);
        // Only the first impression URL acts as the key, so an ad whose first URL is already in
        // trackings is skipped even if its other URLs differ; trackings must be non-null.
        if (creative == null || creative.mImpression.isEmpty()
                || trackings.contains(creative.mImpression.get(0))) {
            return;
        }
        // The URL is recorded before any request is sent, so a second call for the same ad returns
        // early.
        trackings.add((String) creative.mImpression.get(0));
        sendTrackings(creative.mImpression);
        Statistics.onEvent("ad_show", "" + from);
    }

    public void adClickTrackingRequest(AdItem item, int from) {
        Creative creative = getCreative(item);
        if (creative != null) {
            // Clicks are not tracked in a list: every call sends all click URLs again and logs
            // another ad_click.
            sendTrackings(creative.mClick);
            Statistics.onEvent("ad_click", "" + from);
        }
    }

    private void sendTrackings(List urls) {
        for (Object url : urls) {
            // Null entries are skipped, and every other entry is cast to String.
            if (url != null) {
                NetInterfaceManager.getInstance().adNativeTrackingRequest((String) url);
            }
        }
    }
}
