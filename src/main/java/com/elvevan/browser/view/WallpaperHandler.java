/*
 * Loads the image at the given URL through the shared image loader. In its callbacks it sets the
 * image as the system wallpaper and shows a success or error toast. setWallPaper itself returns
 * before any of that happens.
 */
package com.elvevan.browser.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.elvevan.browser.R;
import com.core.utils.CoreImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

/**
 * Sets the image at a URL as the system wallpaper (loaded through the image cache).
 */
public class WallpaperHandler {

    private Context mContext;
    private String mUrl;

    public WallpaperHandler(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void setWallPaper() {
        CoreImageLoader.getInstance(mContext).loadImage(mUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                int message = R.string.view_look_set_success;
                try {
                    // An IOException from the wallpaper manager turns the toast into the error
                    // message; a toast is shown either way.
                    WallpaperManager.getInstance(mContext).setBitmap(bitmap);
                } catch (IOException e) {
                    message = R.string.view_look_set_error;
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load shows the same error toast as a failed set.
                Toast.makeText(mContext, R.string.view_look_set_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
