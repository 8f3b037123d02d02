/*
 * Volley GET request whose URL AdUtil builds from the ad item; the reply's data.dstlink is the
 * link to the app. Once the link is delivered, SplashUtil downloads it right away on Wi-Fi, only
 * after the user confirms a dialog on a mobile network, and not at all in any other network state.
 */
package com.news.sdk.net.request;

import android.content.Context;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.core.utils.NetWorkUtils;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.news.sdk.fragment.ad.SplashUtil;
import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.utils.AdUtil;

import org.json.JSONObject;

/**
 * Asks the ad server where an ad's app is, then downloads it: at once on Wi-Fi, after the user
 * agrees on a mobile network.
 */
public class AdNativeDownloadRequest extends Request<String> {

    private Context mContext;
    private AdItem mAdItem;
    private int mActtype;

    public AdNativeDownloadRequest(Context context, AdItem adItem, int acttype) {
        super(Request.Method.GET, AdUtil.getInstance().replaceActtypeUrl(adItem), null);
        mContext = context;
        mAdItem = adItem;
        mActtype = acttype;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // A body that is not UTF-8 JSON with a data object becomes a ParseError; a missing
            // dstlink gives an empty string, and dowloadApk returns on that without downloading.
            JSONObject data = new JSONObject(new String(response.data, "UTF-8")).getJSONObject("data");
            return Response.success(data.optString("dstlink"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new com.android.volley.ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(final String dstLink) {
        switch (NetWorkUtils.getInstance().getNetWorkState(mContext)) {
            case NetWorkUtils.NETWORK_WIFI:
                // Flag 2 restricts the system download to Wi-Fi.
                new SplashUtil().dowloadApk(mContext, dstLink, mAdItem, 2, mActtype);
                break;
            case NetWorkUtils.NETWORK_MOBILE:
                DialogUtil.showDownloadAdNativeDialog(mContext, new CmDialogListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs only on confirm; flag 1 leaves the allowed networks unrestricted.
                        new SplashUtil().dowloadApk(mContext, dstLink, mAdItem, 1, mActtype);
                    }
                });
                break;
            default:
                break;
        }
    }
}
