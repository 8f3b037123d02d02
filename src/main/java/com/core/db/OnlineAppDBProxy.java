/*
 * Stores OnlineAppItem records through the content resolver at DBConstants.URI_ONLINEAPPS and
 * tells OnlineAppTabCellObserver about the inserts, upserts and deletes it performs. getValues
 * turns an item into column values and createBean turns a cursor row back into an item. Writes are
 * upserts: they first try an update and insert only when no row matched, so an item can be
 * submitted repeatedly without duplicating rows. refresh reads each item's operation code and
 * routes it to the item-id based upsert or delete. getInstance lazily creates one shared proxy.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.core.model.data.OnlineAppItem;
import com.core.utils.CoreBitmapHelper;
import com.core.view.OnlineAppCallBack;
import com.core.view.OnlineAppTabCellObserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OnlineAppDBProxy extends DBBaseProxy implements
        OnlineAppCallBack {

    private static final String TAG = "OnlineAppDBProxy";

    /**
     * Created by the first getInstance call, using the Context passed then; Contexts passed on
     * later calls are ignored.
     */
    private static OnlineAppDBProxy sInstance;

    private OnlineAppDBProxy(Context context) {
        super(context);
    }

    /**
     * Serializes the item's bitmap as PNG, which is lossless, so the quality argument has no
     * effect. Returns null when the item has no bitmap, and getValues then leaves the icon column
     * out.
     */
    private byte[] getIcon(OnlineAppItem onlineAppItem) {
        byte[] icon = null;
        Bitmap bm = onlineAppItem.getIcon();
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            icon = baos.toByteArray();
        }
        return icon;
    }

    public static OnlineAppDBProxy getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new OnlineAppDBProxy(context);
        }
        return sInstance;
    }

    /**
     * Reads the new row id from the last path segment of the URI returned by insert, so a URI
     * ending in "/42" gives 42. A null URI or a non-numeric last segment throws inside the try
     * block, is logged, and gives -1.
     */
    private int getOnlineAppItemId(Uri uri) {
        int onlineId = -1;
        try {
            String strUrl = uri.toString();
            String[] arrStr = strUrl.split("/");
            String strId = arrStr[arrStr.length - 1];
            onlineId = Integer.parseInt(strId);
        } catch (Exception e) {
            Log.e(TAG, "a error in getOnlineAppItemId method");
        }
        return onlineId;
    }

    /**
     * Copies the provider-assigned row id into the item before observers receive it, so a later
     * id-based delete of that same object targets the right row.
     */
    private void notifyInsert(Uri uri, OnlineAppItem onlineAppItem) {
        int onlineId = getOnlineAppItemId(uri);
        onlineAppItem.setId(onlineId);
        notifyInsert(onlineAppItem);
    }

    public boolean clean() {
        return super.clean(DBConstants.URI_ONLINEAPPS);
    }

    /**
     * Reads each column only when getColumnIndex finds it in the cursor (it returns -1 otherwise),
     * so a narrower projection leaves the missing bean fields at their defaults instead of
     * throwing.
     */
    @Override
    public OnlineAppItem createBean(Cursor cursor) {
        OnlineAppItem bean = new OnlineAppItem();

        int id = cursor.getColumnIndex("_id");
        if (id != -1) {
            bean.setId(cursor.getInt(id));
        }

        int dataId = cursor.getColumnIndex("data_id");
        if (dataId != -1) {
            bean.setItemId(cursor.getInt(dataId));

        }

        int title = cursor.getColumnIndex("title");
        if (title != -1) {
            bean.setTitle(cursor.getString(title));
        }

        int url = cursor.getColumnIndex("url");
        if (url != -1) {
            bean.setUrl(cursor.getString(url));
        }

        int finalUrl = cursor.getColumnIndex("final_url");
        if (finalUrl != -1) {
            bean.setFinalUrl(cursor.getString(finalUrl));
        }

        int iconUrl = cursor.getColumnIndex("icon_url");
        if (iconUrl != -1) {
            bean.setIconUrl(cursor.getString(iconUrl));
        }

        int iconColumn = cursor.getColumnIndex("icon");
        if (iconColumn != -1) {
            byte[] b = cursor.getBlob(iconColumn);
            // A null icon blob leaves the bean's icon unset rather than passing null to the
            // decoder.
            if (b != null) {
                bean.setIcon(CoreBitmapHelper.getInstance().decodeOnlineAppBitmap(b));
            }
        }

        int priority = cursor.getColumnIndex("display_priority");
        if (priority != -1) {
            bean.setDisplayPriority(cursor.getInt(priority));
        }

        int deleteble = cursor.getColumnIndex("deleteable");
        if (deleteble != -1) {
            int dl = cursor.getInt(deleteble);
            // Clamps a negative stored value to 0, the same rule getValues applies on write.
            bean.setDeleteble(dl < 0 ? 0 : dl);
        }
        return bean;
    }

    /**
     * Deletes by the _id column and returns the number of rows removed, or 0 for a null item.
     * Observers get type 0 even when no row matched.
     */
    public int delete(OnlineAppItem onlineApp) {
        int deleteId = 0;
        if (onlineApp != null) {
            String filter = getIdSelection(onlineApp.getId());
            deleteId = mContentResolver.delete(DBConstants.URI_ONLINEAPPS, filter, null);
            notifyDelete(onlineApp, 0);
            Log.d(TAG, "delete-------------onlineApp =" + " " + onlineApp.getTitle()
                    + "; deleteId = " + deleteId);
        }
        return deleteId;
    }

    @Override
    public int delete(Object object) {
        OnlineAppItem onlineApp = (OnlineAppItem) object;
        return delete(onlineApp);
    }

    /**
     * Deletes by the data_id column instead of _id. The type 1 passed to observers tells them
     * which key was used.
     */
    public int deleteByItemId(OnlineAppItem onlineApp) {
        int deleteId = 0;
        if (onlineApp != null) {
            String filter = getItemIdSelection(onlineApp.getItemId());
            deleteId = mContentResolver.delete(DBConstants.URI_ONLINEAPPS, filter, null);
            notifyDelete(onlineApp, 1);
            Log.d(TAG, "deleteByItemId-------------onlineApp =" + " " + onlineApp.getTitle()
                    + "; deleteId = " + deleteId);
        }

        return deleteId;

    }

    @Override
    public void deleteList(List list) {
        super.deleteList(list);
    }

    public int getOperation(OnlineAppItem onlineAppItem) {
        return onlineAppItem.getOperation();
    }

    @Override
    public int getOperation(Object object) {
        OnlineAppItem item = (OnlineAppItem) object;
        return getOperation(item);
    }

    /**
     * Leaves a field out of the map when it is empty (strings) or negative (data_id), so an update
     * keeps the value already in that column instead of blanking it. display_priority and
     * deleteable are always written. For example, an item with itemId -1, an empty title and the
     * url "u" yields only url, display_priority and deleteable. A null item gives null, and every
     * caller treats that as nothing to do.
     */
    public ContentValues getValues(OnlineAppItem onlineAppItem) {
        if (onlineAppItem == null) {
            return null;
        } else {
            int itemId = onlineAppItem.getItemId();
            String title = onlineAppItem.getTitle();
            String url = onlineAppItem.getUrl();
            String finalUrl = onlineAppItem.getFinalUrl();
            String iconUrl = onlineAppItem.getIconUrl();
            int deleteableValue = onlineAppItem.getDeleteble();

            int priority = onlineAppItem.getDisplayPriority();
            byte[] icon = getIcon(onlineAppItem);

            ContentValues cv = new ContentValues();
            if (itemId >= 0) {
                cv.put("data_id", itemId);
            }
            if (!TextUtils.isEmpty(title)) {
                cv.put("title", title);
            }
            if (!TextUtils.isEmpty(url)) {
                cv.put("url", url);
            }

            if (!TextUtils.isEmpty(finalUrl)) {
                cv.put("final_url", finalUrl);
            }

            cv.put("display_priority", priority);
            // Negative deleteable values are stored as 0.
            cv.put("deleteable", deleteableValue < 0 ? 0 : deleteableValue);
            if ((icon != null) && (icon.length > 0)) {
                cv.put("icon", icon);
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                cv.put("icon_url", iconUrl);
            }
            return cv;
        }

    }

    @Override
    public ContentValues getValues(Object object) {
        OnlineAppItem onlineAppItem = (OnlineAppItem) object;
        return getValues(onlineAppItem);
    }

    /**
     * Upsert keyed on the url column. An insert notifies observers with the new row id, while an
     * update only triggers notifyUpdate. Returns the new row's URI only when a row was inserted,
     * and null when an existing row was updated or the item was null.
     */
    public Uri insert(OnlineAppItem onlineAppItem) {
        Uri uri = null;
        ContentValues cv = getValues(onlineAppItem);
        if (cv != null) {
            Log.d(TAG, "insert---onlineApp id = " + onlineAppItem.getId() + "; TITLE = "
                    + onlineAppItem.getTitle() + "; itemId = " + onlineAppItem.getItemId()
                    + "getDeleteble = " + onlineAppItem.getDeleteble());
            //first , we should try to update the data.if we update one successfully,then it not need to insert.
            int updateCount = update(onlineAppItem);
            // Zero matched rows means the url is not stored yet, so a new row is created.
            if (updateCount <= 0) {
                uri = mContentResolver.insert(DBConstants.URI_ONLINEAPPS, cv);
                notifyInsert(uri, onlineAppItem);
            } else {
                notifyUpdate();
            }
            Log.d(TAG, "onlineapp----insert:updateCount = " + updateCount);
        }
        return uri;
    }

    @Override
    public Uri insert(Object object) {
        OnlineAppItem onlineApp = (OnlineAppItem) object;
        return insert(onlineApp);
    }

    /**
     * Same upsert as insert, but matched on data_id through updateByItemId. An item whose itemId
     * is 0 or less never matches and is always inserted as a new row.
     */
    public Uri insertByItemId(OnlineAppItem onlineAppItem) {
        Uri uri = null;
        ContentValues cv = getValues(onlineAppItem);
        if (cv != null) {
            Log.d(TAG, "insertByItemId---onlineApp id = " + onlineAppItem.getId() + "; TITLE = "
                    + onlineAppItem.getTitle() + "; itemId = " + onlineAppItem.getItemId()
                    + " getDeleteble = " + onlineAppItem.getDeleteble());

            int updateCount = updateByItemId(onlineAppItem);
            if (updateCount <= 0) {
                uri = mContentResolver.insert(DBConstants.URI_ONLINEAPPS, cv);
                notifyInsert(uri, onlineAppItem);
            } else {
                notifyUpdate();
            }
            Log.d(TAG, "onlineapp----insert:updateCount = " + updateCount);
        }
        return uri;
    }

    /**
     * Casts the raw list without checks, so any element that is not an OnlineAppItem throws
     * ClassCastException partway through the loop. Elements before it stay written. Each element
     * is upserted and notified on its own.
     */
    public void insertListByItemId(List list) {
        for (OnlineAppItem onlineAppItem : (List<OnlineAppItem>) list) {
            insertByItemId(onlineAppItem);
        }

    }

    /**
     * True when some row's final_url matches the argument and getId yields a non-negative id from
     * the cursor. The cursor is handed to closeCursor on every path.
     */
    @Override
    public boolean isExit(String url) {
        String filter = getFinalUrlSelection(url);
        Cursor cur = mContentResolver.query(DBConstants.URI_ONLINEAPPS, null, filter, null, null);
        boolean isExit = false;
        if (null != cur) {
            int cursorCount = cur.getCount();
            if (cursorCount > 0) {
                int id = getId(cur);
                isExit = (id >= 0);
            }
        }

        closeCursor(cur);
        return isExit;

    }

    /**
     * Same existence check as isExit, but matched on the _id column.
     */
    public boolean isExitById(int id) {
        String filter = getIdSelection(id);
        Cursor cur = mContentResolver.query(DBConstants.URI_ONLINEAPPS, null, filter, null, null);
        boolean isExit = false;
        if (null != cur) {
            int cursorCount = cur.getCount();
            if (cursorCount > 0) {
                int idx = getId(cur);
                isExit = (idx >= 0);
            }
        }
        closeCursor(cur);
        return isExit;
    }

    //call back from interface begin
    @Override
    public void notifyDelete(OnlineAppItem onlineAppItem, int type) {
        // Forwards the delete type unchanged: 0 after an _id delete, 1 after a data_id delete.
        OnlineAppTabCellObserver.getInstance().notifyDelete(onlineAppItem, type);
    }

    @Override
    public void notifyInsert(OnlineAppItem onlineAppItem) {
        OnlineAppTabCellObserver.getInstance().notifyInsert(onlineAppItem);
    }

    @Override
    public void notifyUpdate() {
        OnlineAppTabCellObserver.getInstance().notifyUpdate();
    }

    //call back from interface end;

    protected void refresh(OnlineAppItem item) {

        // Operation codes 0 and 2 both upsert by item id, 1 deletes by item id, and any other code
        // is ignored without writing anything.
        int operation = getOperation(item);
        Log.d(TAG, "refresh-----onlineApp = " + item.getTitle() + "--refresh-operation : "
                + operation);
        switch (operation) {
            case 0:
                insertByItemId(item);
                break;
            case 1:
                deleteByItemId(item);
                break;
            case 2:
                insertByItemId(item);
                break;
            default:
                break;
        }

    }

    @Override
    protected void refresh(Object object) {
        OnlineAppItem item = (OnlineAppItem) object;
        refresh(item);
    }

    @Override
    public List selectAll() {
        return selectByFilter(null);
    }

    /**
     * Returns rows ordered by display_priority ascending, so lower values come first. The filter
     * goes to the provider unchanged, and a null cursor yields an empty list rather than null.
     */
    @Override
    public List selectByFilter(String filter) {
        Cursor cursor = mContentResolver.query(DBConstants.URI_ONLINEAPPS, null, filter, null,
                "display_priority ASC");
        List<OnlineAppItem> onlineApps = new ArrayList<OnlineAppItem>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                OnlineAppItem entity = createBean(cursor);
                onlineApps.add(entity);
            }
            closeCursor(cursor);
        }
        return onlineApps;
    }

    /**
     * Matches rows by the item's url column and returns the provider's update count, or -1 for a
     * null item. Unlike insert, it sends no observer notification.
     */
    public int update(OnlineAppItem onlineAppItem) {
        int updateCount = -1;
        ContentValues cv = getValues(onlineAppItem);
        if (cv != null) {
            String filter = getUrlSelection(onlineAppItem.getUrl());
            updateCount = mContentResolver.update(DBConstants.URI_ONLINEAPPS, cv, filter, null);
        }
        return updateCount;
    }

    @Override
    public int update(Object object) {
        OnlineAppItem item = (OnlineAppItem) object;
        return update(item);
    }

    /**
     * Temporarily holds the item id in updateCount. When that id is 0 or less, no query runs and
     * the id itself is returned, e.g. itemId 0 returns 0. insertByItemId reads any result of 0 or
     * less as no row updated.
     */
    public int updateByItemId(OnlineAppItem item) {
        int updateCount = -1;
        ContentValues cv = getValues(item);
        if (cv != null) {
            updateCount = item.getItemId();
            if (updateCount > 0) {
                String filter = getItemIdSelection(updateCount);
                updateCount = mContentResolver.update(DBConstants.URI_ONLINEAPPS, cv, filter, null);
            }
        }

        return updateCount;

    }

    @Override
    public void updateList(List list) {
        super.updateList(list);
    }
}
