/*
 * Builds one shared set of Universal Image Loader display options on first use: a placeholder
 * while loading and on failure, memory and disk caching, and RGB_565 bitmaps, which take two bytes
 * per pixel instead of four.
 */
package com.news.sdk.utils;

import android.graphics.Bitmap;

import com.news.sdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionUtil {

    private static DisplayImageOptions sNewsImageOptions;

    public static DisplayImageOptions getNewsImageOptions() {
        if (sNewsImageOptions == null) {
            sNewsImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_load_default_small)
                    .showImageOnFail(R.drawable.bg_load_default_small)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return sNewsImageOptions;
    }
}
