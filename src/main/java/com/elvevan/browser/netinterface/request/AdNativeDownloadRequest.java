/*
 * Asks an ad server for the download link of a native ad, then starts the APK download according
 * to the device's network state. The request URL comes from GDTAdUtil with the ad item, and the
 * reply's data object supplies clickid and dstlink. deliverResponse picks the path. State 1
 * downloads at once with network type 2. State 2 keeps the reply in mResponse and shows a
 * confirmation dialog whose click downloads with network type 1. Any other state drops the reply.
 * mResponse and mNetworkType are shared between deliverResponse, the dialog listener and
 * mListener.
 */
package com.elvevan.browser.netinterface.request;

import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvevan.browser.controller.GDTAdSplashUtil;
import com.elvevan.browser.extended.dialog.CmDialogListener;
import com.elvevan.browser.utils.DialogUtil;
import com.elvevan.browser.utils.GDTAdUtil;
import com.core.model.data.adbbean.AdItem;
import com.core.model.data.adbbean.AdNativeDownload;
import com.core.utils.NetWorkUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNativeDownloadRequest extends Request<AdNativeDownload> {
    public static final int TIMEOUT_MS = 25000;
    public static final int NUM_RETRIES = 1;
    private AdItem mAdItem;
    private Context mContext;
    /**
     * Passed to downloadApk. Each download path sets it just before calling mListener, so it
     * reflects the path taken.
     */
    private int mNetworkType;
    /**
     * Holds the reply while the dialog is open. It must be set before the dialog is shown, because
     * the click handler reads it.
     */
    private AdNativeDownload mResponse;

    private CmDialogListener mDialogListener = new CmDialogListener() {
        @Override
        public void onClick(View v) {
            mNetworkType = 1;
            mListener.onResponse(mResponse);
        }
    };

    /**
     * Does the download for both paths. It reads clickid and dstlink from the reply and hands
     * them, with the ad item and mNetworkType, to a new GDTAdSplashUtil.
     */
    private Response.Listener<AdNativeDownload> mListener = new Response.Listener<AdNativeDownload>() {

        @Override
        public void onResponse(AdNativeDownload response) {
            String clickId = response.getClickid();
            String dstLink = response.getDstlink();
            GDTAdSplashUtil gdtAdSplashUtil = new GDTAdSplashUtil();
            gdtAdSplashUtil.downloadApk(mContext, dstLink, clickId, mAdItem, mNetworkType);
        }
    };
    public AdNativeDownloadRequest(Context context, AdItem adItem) {
        super(Request.Method.GET, GDTAdUtil.getInstance().replaceActtypeUrl(adItem), null);
        System.out.println("download url:" + GDTAdUtil.getInstance().replaceActtypeUrl(adItem));
        this.mContext = context;
        this.mAdItem = adItem;
        // With a backoff multiplier of 1.0, the retry keeps the same 25-second timeout, so a
        // failing request makes at most two attempts.
        this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, NUM_RETRIES, 1.0f));
    }

    @Override
    public Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected Response<AdNativeDownload> parseNetworkResponse(NetworkResponse response) {
        String jsonResult = getJsonFromResponse(response);
        JSONObject root = null;
        try {
            root = new JSONObject(jsonResult);
            root = root.optJSONObject("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (root == null) {
            return Response.error(new ParseError(response));
        }
        AdNativeDownload bean = new AdNativeDownload();
        bean.setClickid(root.optString("clickid"));
        bean.setDstlink(root.optString("dstlink"));
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Decodes with the charset named in the response headers and falls back to the platform
     * default if that charset is unsupported. A missing response or body gives an empty string,
     * which then fails JSON parsing.
     */
    private String getJsonFromResponse(NetworkResponse response) {
        String parseString = "";
        if(response != null && response.data != null) {
            try {
                parseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                parseString = new String(response.data);
            }
        }
        return parseString;
    }

    @Override
    protected void deliverResponse(AdNativeDownload response) {
        int networkState = NetWorkUtils.getInstance().getNetWorkState(mContext);
        switch (networkState) {
            case 1:
                mNetworkType = 2;
                mListener.onResponse(response);
                break;
            case 2:
                // ask the user before downloading on this network type
                mResponse = response;
                DialogUtil.showDownloadAdNativeDialog(mContext, mDialogListener);
                break;
            default:
                break;
        }

    }


}
