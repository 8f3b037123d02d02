/*
 * Decodes image bytes and files into Bitmaps with memory-saving options, and saves Bitmaps as PNG
 * files. The bookmark, history and online-app decoders share getScaleOptions, which scales a fixed
 * target size from a 1280x1920 reference screen to the current display and derives inSampleSize
 * from it. If building those options throws, decodeByteArray falls back to the default RGB_565
 * options. The lazily created singleton keeps no per-instance state.
 */
package com.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.core.support.PlatformUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoreBitmapHelper {
    private static final String TAG = "LYBitmapHelper";

    private static final int HEIGHT_SCREEN_DEFAULT = 1920;

    private static final int SIZE_BANNER_DEFAULT_HEIGHT = 60;

    private static final int SIZE_BANNER_DEFAULT_WIDTH = 720;

    private static final int SIZE_BOOKMAR_DEFAULT = 78;

    private static final int SIZE_HISTORY_DEFAULT = 78;

    private static final int SIZE_ONLINEAPP_DEFAULT = 168;

    private static final int WIDTH_SCREEN_DEFAULT = 1280;

    private static CoreBitmapHelper sInstance;

    private BitmapFactory.Options getDefaultOptions() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 drops alpha and stores two bytes per pixel instead of the four of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return opts;
    }

    public static CoreBitmapHelper getInstance() {
        if (null == sInstance) {
            sInstance = new CoreBitmapHelper();
        }
        return sInstance;
    }

    private BitmapFactory.Options getScaleOptions(byte[] bitmapArray, int inSampleSizeWidth, int inSampleSizeHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        DisplayMetrics dm = PlatformUtils.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeidth = dm.heightPixels;
        BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, opts);
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;

        // The target size scales with the display: a 1080x1920 screen and the bookmark size 78
        // give maxWidth 1080*78/1280 = 65 and maxHeight 78.
        int maxWidth = (screenWidth * inSampleSizeWidth) / WIDTH_SCREEN_DEFAULT;
        int maxHeight = (screenHeidth * inSampleSizeHeight) / HEIGHT_SCREEN_DEFAULT;
        float scale = 1.0f;
        // Only images larger than the target shrink, by the smaller ratio so that both sides fit:
        // a 256x256 image gives min(65/256, 78/256) ≈ 0.254.
        if (outWidth > maxWidth || outHeight > maxHeight) {
            float widthScale = ((float) maxWidth / outWidth);
            float heightScale = ((float) maxHeight / outHeight);
            scale = widthScale < heightScale ? widthScale : heightScale;

        }

        // 1/0.254 ≈ 3.94 rounds to a sample size of 4, while images within bounds keep 1.
        // inJustDecodeBounds is cleared so the returned options decode real pixels.
        opts.inSampleSize = Math.round(1 / (scale));
        opts.inJustDecodeBounds = false;
        Log.d(TAG, "getScaleOptions outWidth = " + outWidth + " , outHeight = " + outHeight + " , maxWidth = " + maxWidth
                + " , maxHeight = " + maxHeight + " , scale = " + scale + " , screenWidth = " + screenWidth + " , screenHeidth = "
                + screenHeidth + " ,opts.inSampleSize = " + opts.inSampleSize);
        return opts;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling it twice on the same bitmap does
        // nothing the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static File saveBitmap(Bitmap bitmap, String uri) {
        File file = new File(uri);
        // Any existing file is deleted and then written anew.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 90 has no effect. Failures are only printed, and
            // the File is returned whether or not the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;

    }

    public Bitmap decodeBookmarkBitmap(byte[] bitmapArray) {
        BitmapFactory.Options opts = null;
        try {
            // A null array throws here and is caught, and decodeByteArray then gives null for it
            // as well.
            opts = getScaleOptions(bitmapArray, SIZE_BOOKMAR_DEFAULT, SIZE_BOOKMAR_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeByteArray(bitmapArray, opts);
    }

    public Bitmap decodeByteArray(byte[] bytes) {
        return decodeByteArray(bytes, getDefaultOptions());
    }

    /**
     * 生成Bitmap
     */
    public Bitmap decodeByteArray(byte[] bytes, BitmapFactory.Options opts) {
        if (null == opts) {
            opts = getDefaultOptions();
        }
        Bitmap bitmap = null;
        try {
            // An empty array or any decoding exception gives null, and BitmapFactory itself
            // returns null for bytes it cannot decode.
            if (bytes.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap decodeFile(String filePath) {
        Bitmap bitmap;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Probes only the dimensions before choosing how to decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        // Images no larger than 720x60 decode in the default ARGB_8888 format; larger ones use
        // RGB_565 to halve memory, with no downsampling.
        if (width <= SIZE_BANNER_DEFAULT_WIDTH && height <= SIZE_BANNER_DEFAULT_HEIGHT) {
            bitmap = BitmapFactory.decodeFile(filePath);
        } else {
            bitmap = BitmapFactory.decodeFile(filePath, getDefaultOptions());
        }

        return bitmap;
    }

    public Bitmap decodeHistoryBitmap(byte[] bitmapArray) {
        BitmapFactory.Options opts = null;
        try {
            // Same bounded decode as bookmarks, with a history target of 78.
            opts = getScaleOptions(bitmapArray, SIZE_HISTORY_DEFAULT, SIZE_HISTORY_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeByteArray(bitmapArray, opts);
    }

    public Bitmap decodeOnlineAppBitmap(byte[] bitmapArray) {
        BitmapFactory.Options opts = null;
        try {
            // The online-app target is 168, so these icons may stay larger than bookmark or
            // history images.
            opts = getScaleOptions(bitmapArray, SIZE_ONLINEAPP_DEFAULT, SIZE_ONLINEAPP_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeByteArray(bitmapArray, opts);
    }
}
