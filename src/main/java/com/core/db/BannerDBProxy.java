/*
 * Proxy over the banner table that only offers clearing, through the base class's clean with the
 * banner URI.
 */
package com.core.db;

import android.content.Context;

/**
 * Proxy for tb_banner. Banners are only ever cleared.
 */
public class BannerDBProxy extends DBBaseProxy {
    private static BannerDBProxy sInstance = null;

    public BannerDBProxy(Context context) {
        super(context);
    }

    /**
     * Lazily created without locking, so the first caller's context is kept for the process.
     */
    public static BannerDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BannerDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return clean(DBConstants.URI_BANNER);
    }

    /**
     * Returns insert for any data.
     */
    @Override
    public int getOperation(Object data) {
        return OPERATION_TYPE_INSERT;
    }
}
