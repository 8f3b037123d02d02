/*
 * Downloads one splash-ad image as raw bytes and writes them to a given file path, reporting the
 * outcome through DownloadImageListener. parseNetworkResponse passes the body through unchanged,
 * and deliverResponse writes it to disk. A write failure and a network error both end in
 * deliverFailed. For requests built with isLYAd set, a statistics event is also sent on success.
 */
package com.elvevan.browser.netinterface.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvevan.browser.utils.CmStatistics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashADDownloadImageRequest extends Request<byte[]> {

    private static final String TAG = "SplashADDownloadRequest";

    private String mFilePath;
    private DownloadImageListener mFileLoadListener;
    private boolean mIsLYAd;

    /**
     * Static and shared by all instances. It only logs; the caller's listener learns of errors
     * through the deliverError override.
     */
    private static Response.ErrorListener mOnDownloadError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "onErrorResponse : " + error.toString());
        }
    };

    private Response.Listener<byte[]> mOnByteArrayDownloadComplete = new Response.Listener<byte[]>() {
        @Override
        public void onResponse(byte[] response) {
            // Copies through a 1024-byte buffer, and FileOutputStream truncates any existing file
            // at the path. If opening the file fails, the exception goes straight to
            // deliverFailed, since the inner finally closes the stream only once it exists. This
            // runs on the request queue's delivery thread.
            OutputStream output = null;
            InputStream is = null;
            try {
                String path = mFilePath;
                File file = new File(path);
                is = new ByteArrayInputStream(response);
                output = new FileOutputStream(file);
                try {
                    final byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();

                } finally {
                    output.close();
                }
                // Reached only when writing and closing both succeeded.
                deliverSuccess(file);
            } catch (Exception e) {
                deliverFailed(e.toString());
            }
        }
    };

    public interface DownloadImageListener {
        public void onDownloadSuccess(File file);

        public void onDownloadFailed(String errorCode);
    }

    public SplashADDownloadImageRequest(boolean isLYAd, String url, String filePath, DownloadImageListener listener) {
        super(Method.GET, url, mOnDownloadError);
        this.mIsLYAd = isLYAd;
        this.mFilePath = filePath;
        mFileLoadListener = listener;
    }

    private void deliverSuccess(File file) {
        if (mFileLoadListener != null) {
            mFileLoadListener.onDownloadSuccess(file);
        }
        if (mIsLYAd) {
            CmStatistics.onEvent("startpagead_download_succeed");
        }
        Log.d(TAG, "save file: " + (file == null ? "null" : file.toString()));
    }

    private void deliverFailed(String errorCode) {
        if (mFileLoadListener != null) {
            mFileLoadListener.onDownloadFailed(errorCode);
        }
        Log.d(TAG, "deliverFailed: " + errorCode);
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mOnByteArrayDownloadComplete.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // super hands the error to the static logging listener. deliverFailed then informs the
        // caller, with "null" if no error object was given.
        super.deliverError(error);
        deliverFailed(error == null ? "null" : error.toString());
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

        byte[] parsed;
        // The body is kept as is, and the cache entry is built from the response headers.
        parsed = response.data;
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
