/*
 * Maps RecommendUrlSetBean objects to and from rows at DBConstants.URI_RECOMMENDURLSET through the
 * content resolver. getValues builds the column values for a write and createBean rebuilds a bean
 * from a cursor row. insert writes a row directly, with no update attempt and no observer
 * notification. Reads pass the caller's filter through getFilter before querying. getInstance
 * shares one lazily created proxy, though the public constructor also allows separate instances.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.core.model.data.RecommendUrlSetBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendUrlSetDBProxy extends DBBaseProxy {

    /**
     * Built by the first getInstance call with the Context given then; later Contexts are ignored.
     */
    private static RecommendUrlSetDBProxy sInstance;


    public RecommendUrlSetDBProxy(Context context) {
        super(context);
    }

    public static RecommendUrlSetDBProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecommendUrlSetDBProxy(context);
        }
        return sInstance;
    }

    public boolean clean() {
        return super.clean(DBConstants.URI_RECOMMENDURLSET);
    }

    /**
     * hasColumn guards each column index, so columns absent from the cursor leave the matching
     * bean fields at their defaults.
     */
    @Override
    public RecommendUrlSetBean createBean(Cursor cursor) {
        RecommendUrlSetBean bean = new RecommendUrlSetBean();
        int id = cursor.getColumnIndex("_id");
        if (hasColumn(id)) {
            bean.setId(cursor.getInt(id));
        }

        int title = cursor.getColumnIndex("title");
        if (hasColumn(title)) {
            bean.setTitle(cursor.getString(title));
        }

        int url = cursor.getColumnIndex("url");
        if (hasColumn(url)) {
            bean.setUrl(cursor.getString(url));
        }

        int showUrl = cursor.getColumnIndex("show_url");
        if (hasColumn(showUrl)) {
            bean.setShowUrl(cursor.getString(showUrl));
        }

        int finalUrl = cursor.getColumnIndex("final_url");
        if (hasColumn(finalUrl)) {
            bean.setFinalUrl(cursor.getString(finalUrl));
        }

        int iconUrl = cursor.getColumnIndex("icon_url");
        if (hasColumn(iconUrl)) {
            bean.setIconUrl(cursor.getString(iconUrl));
        }

        return bean;
    }


    public int getOperation(RecommendUrlSetBean recommendUrlSetBean) {
        return recommendUrlSetBean.getOperation();
    }

    @Override
    public int getOperation(Object object) {
        RecommendUrlSetBean bean = (RecommendUrlSetBean) object;
        return getOperation(bean);
    }

    /**
     * Writes _id only when it is positive, so a bean with id 0 leaves the row id to the provider.
     * Empty strings are left out. For example, id 0 with only url "u" set yields a map holding
     * just url. A null bean returns null.
     */
    public ContentValues getValues(RecommendUrlSetBean recommendUrlSetBean) {

        ContentValues cv = null;
        if (recommendUrlSetBean == null) {
            return null;
        } else {
            int id = recommendUrlSetBean.getId();
            String title = recommendUrlSetBean.getTitle();
            String url = recommendUrlSetBean.getUrl();
            String showUrl = recommendUrlSetBean.getShowUrl();
            String iconUrl = recommendUrlSetBean.getIconUrl();
            String finalUrl = recommendUrlSetBean.getFinalUrl();

            cv = new ContentValues();

            if (id > 0) {
                cv.put("_id", id);
            }

            if (!TextUtils.isEmpty(title)) {
                cv.put("title", title);
            }

            if (!TextUtils.isEmpty(url)) {
                cv.put("url", url);
            }

            if (!TextUtils.isEmpty(showUrl)) {
                cv.put("show_url", showUrl);
            }

            if (!TextUtils.isEmpty(finalUrl)) {
                cv.put("final_url", finalUrl);
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                cv.put("icon_url", iconUrl);
            }

        }
        return cv;
    }

    @Override
    public ContentValues getValues(Object object) {
        RecommendUrlSetBean bean = (RecommendUrlSetBean) object;
        return getValues(bean);
    }

    /**
     * Plain insert with no prior update, so resubmitting a bean without a positive id creates
     * another row. Returns null when the bean is null.
     */
    public Uri insert(RecommendUrlSetBean recommendUrlSetBean) {
        Uri uri = null;
        ContentValues cv = getValues(recommendUrlSetBean);
        if (cv != null) {
            uri = mContentResolver.insert(DBConstants.URI_RECOMMENDURLSET, cv);
        }
        return uri;
    }

    @Override
    public Uri insert(Object object) {
        RecommendUrlSetBean recommendUrlSetBean = (RecommendUrlSetBean) object;
        return insert(recommendUrlSetBean);
    }

    @Override
    public List selectAll() {
        return selectByFilter(null);
    }

    /**
     * The query passes no sort order, so row order is whatever the provider returns. A null cursor
     * gives an empty list.
     */
    @Override
    public List selectByFilter(String filter) {
        filter = getFilter(filter);
        Cursor cursor = mContentResolver
                .query(DBConstants.URI_RECOMMENDURLSET, null, filter, null, null);
        List<RecommendUrlSetBean> bookmarks = new ArrayList<RecommendUrlSetBean>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                RecommendUrlSetBean entity = createBean(cursor);
                bookmarks.add(entity);
            }

            closeCursor(cursor);
        }
        return bookmarks;
    }
}
