/*
 * Maps bookmark and folder rows behind the bookmark content URI to and from BookMarkBean objects,
 * and runs their queries, inserts, updates and deletes through the ContentResolver inherited from
 * DBBaseProxy. createBean reads one cursor row into a bean, and getValues builds the reverse
 * ContentValues; every write except the deletes goes through getValues first. insert works as an
 * upsert keyed by URL: it calls update and inserts only when no row matched. Folders are rows with
 * is_folder 1, bookmarks point to their folder through the parent column, and selectAll lists
 * parent 0 bookmarks beside the folders. Several writes then call FavoritesDBObServer so listeners
 * can reload.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.core.activity.FavoritesDBObServer;
import com.core.model.data.BookMarkBean;
import com.core.utils.CoreBitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by callers through getInstance; all reads and writes target DBConstants.URI_BOOKMARK.
 */
public class BookmarkDBProxy extends DBBaseProxy {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static BookmarkDBProxy mInstance;

    private BookmarkDBProxy(Context context) {
        super(context);
    }

    /**
     * Builds the proxy on the first call only, so the context given on later calls is ignored; a
     * null context makes the base constructor fall back to the application.
     */
    public static BookmarkDBProxy getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BookmarkDBProxy(context);
        }
        return mInstance;
    }

    /**
     * Deletes every bookmark and folder row; true only when at least one row was removed, false on
     * an empty table or a swallowed exception.
     */
    public boolean clean() {
        return clean(DBConstants.URI_BOOKMARK);
    }

    @Override
    public BookMarkBean createBean(Cursor cursor) {
        BookMarkBean bookMarkBean = new BookMarkBean();
        int columnIndexId = cursor.getColumnIndex(DBConstants.COLUMN_ID);
        if (hasColumn(columnIndexId)) {
            bookMarkBean.setId(cursor.getInt(columnIndexId));
        }
        int columnIndexTitle = cursor.getColumnIndex(DBConstants.COLUMN_TITLE);
        if (hasColumn(columnIndexTitle)) {
            bookMarkBean.setTitle(cursor.getString(columnIndexTitle));
        }
        int columnIndexUrl = cursor.getColumnIndex(DBConstants.COLUMN_URL);
        if (hasColumn(columnIndexUrl)) {
            bookMarkBean.setUrl(cursor.getString(columnIndexUrl));
        }

        int columnIndexIsFolder = cursor.getColumnIndex(DBConstants.COLUMN_IS_FOLDER);
        if (hasColumn(columnIndexIsFolder)) {
            int isFolder = cursor.getInt(columnIndexIsFolder);
            // A negative folder flag is clamped to 0, so a stored -1 reads back as a plain
            // bookmark.
            bookMarkBean.setIsFolder(isFolder < 0 ? 0 : isFolder);
        }
        int columnIndexParent = cursor.getColumnIndex(DBConstants.COLUMN_PARENT);
        if (hasColumn(columnIndexParent)) {
            bookMarkBean.setParent(cursor.getInt(columnIndexParent));
        }
        int columnIndexLastModifyTime = cursor.getColumnIndex(DBConstants.COLUMN_LAST_MODIFY_TIME);
        if (hasColumn(columnIndexLastModifyTime)) {
            bookMarkBean.setLastModityTime(cursor.getLong(columnIndexLastModifyTime));
        }
        int columnIndexDisplayPriority = cursor.getColumnIndex(DBConstants.COLUMN_DISPLAY_PRIORITY);
        if (hasColumn(columnIndexDisplayPriority)) {
            bookMarkBean.setDisplayPriority(cursor.getInt(columnIndexDisplayPriority));
        }
        int columnIndexDelete = cursor.getColumnIndex(DBConstants.COLUMN_DELETED);
        if (hasColumn(columnIndexDelete)) {
            int isDelete = cursor.getInt(columnIndexDelete);
            // Negative deleted flags are clamped to 0 the same way.
            bookMarkBean.setIsDeleted(isDelete >= 0 ? isDelete : 0);
        }
        int columnIndexVersion = cursor.getColumnIndex(DBConstants.COLUMN_VERSION);
        if (hasColumn(columnIndexVersion)) {
            bookMarkBean.setVersion(cursor.getString(columnIndexVersion));
        }
        int columnIndexSnapshotId = cursor.getColumnIndex(DBConstants.COLUMN_SNAPSHOT_ID);
        if (hasColumn(columnIndexSnapshotId)) {
            bookMarkBean.setSnapshotId(cursor.getInt(columnIndexSnapshotId));
        }
        int columnIndexAccountName = cursor.getColumnIndex(DBConstants.COLUMN_ACCOUNT_NAME);
        if (hasColumn(columnIndexAccountName)) {
            bookMarkBean.setAccountName(cursor.getString(columnIndexAccountName));
        }
        int columnIndexSnycServer = cursor.getColumnIndex(DBConstants.COLUMN_SNYC_SERVER);
        if (hasColumn(columnIndexSnycServer)) {
            bookMarkBean.setSnycServer(cursor.getString(columnIndexSnycServer));
        }
        int columnIndexSnycState = cursor.getColumnIndex(DBConstants.COLUMN_SNYC_STATE);
        if (hasColumn(columnIndexSnycState)) {
            bookMarkBean.setSnycState(cursor.getString(columnIndexSnycState));
        }
        int columnIcon = cursor.getColumnIndex(DBConstants.COLUMN_ICON);
        if (hasColumn(columnIcon)) {
            // A null blob leaves the bean without an icon; non-null bytes are decoded through
            // CoreBitmapHelper, mirroring the PNG bytes getValues writes.
            byte[] icon = cursor.getBlob(columnIcon);
            if (icon != null) {
                Bitmap img = CoreBitmapHelper.getInstance().decodeBookmarkBitmap(icon);
                bookMarkBean.setIcon(img);
            }
        }

        return bookMarkBean;
    }

    /**
     * 删除本地收藏
     */
    public int delete(BookMarkBean bean) {
        // A null bean deletes nothing and reports 0 rows. This variant matches on _id only and
        // sends no change notification.
        if (bean == null) {
            return 0;
        }
        String idWhere = getIdSelection(bean.getId());
        int ret = mContentResolver.delete(DBConstants.URI_BOOKMARK, idWhere, null);
        return ret;
    }

    @Override
    public int delete(Object bookMarkBean) {
        return delete((BookMarkBean) bookMarkBean);
    }

    @Override
    public int delete(String url) {
        // Matches the exact URL, with single quotes doubled by regularUrl, so every row sharing
        // that URL is removed before listeners are notified.
        String urlWhere = getUrlSelection(url);
        int ret = mContentResolver.delete(DBConstants.URI_BOOKMARK, urlWhere, null);
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        return ret;
    }

    public int deleteFolderBookMarksById(int folderId) {
        // Removes every row whose parent column equals folderId, i.e. that folder's children; no
        // change notification is sent.
        String selection = DBConstants.COLUMN_PARENT + "=" + "'" + folderId + "'";
        int ret = mContentResolver.delete(DBConstants.URI_BOOKMARK, selection, null);
        return ret;
    }

    @Override
    public void deleteList(List list) {
        // Delegates to the base loop, which deletes each element by _id through delete(Object).
        super.deleteList(list);
    }

    /**
     * The code returned here picks the branch in DBBaseProxy.refresh: 1 deletes, 0 and 2 go
     * through insert, which updates by URL first.
     */
    public int getOperation(BookMarkBean bookMarkBean) {
        return bookMarkBean.getOperation();
    }

    @Override
    public int getOperation(Object t) {
        return getOperation((BookMarkBean) t);
    }

    /**
     * Returns null for a null bean, which turns insert, update and updateById into no-ops.
     * Optional fields are put only when set (id above 0, non-empty text, parent above -1,
     * non-empty icon bytes), so an update leaves those columns as they were when the bean lacks
     * them.
     */
    public ContentValues getValues(BookMarkBean bookMarkBean) {
        if (bookMarkBean == null) {
            return null;
        }
        int id = bookMarkBean.getId();
        String title = bookMarkBean.getTitle();
        String url = bookMarkBean.getUrl();
        int isFolder = bookMarkBean.isFolder();
        int parent = bookMarkBean.getParent();
        // The modify time is always the current clock, never the bean's value, so each write moves
        // the row to the top of the newest-first lists.
        long lastModityTime = System.currentTimeMillis();
        int displayPriority = bookMarkBean.getDisplayPriority();
        int isDelete = bookMarkBean.getIsDeleted();
        int snapshotId = bookMarkBean.getSnapshotId();
        String accountName = bookMarkBean.getAccountName();
        String snycServer = bookMarkBean.getSnycServer();
        String snycState = bookMarkBean.getSnycState();
        byte[] iconByte = null;
        Bitmap icon = bookMarkBean.getIcon();
        if (icon != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes losslessly as PNG; the quality argument has no effect for PNG.
            icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
            iconByte = baos.toByteArray();
        }

        ContentValues values = new ContentValues();
        // An id of 0 or less is left out, so the write sets no _id.
        if (id > 0) {
            values.put(DBConstants.COLUMN_ID, id);
        }
        if (!TextUtils.isEmpty(title)) {
            values.put(DBConstants.COLUMN_TITLE, title);
        }
        if (!TextUtils.isEmpty(url)) {
            values.put(DBConstants.COLUMN_URL, url);
        }
        if (isFolder < 0) {
            isFolder = 0;
        }
        values.put(DBConstants.COLUMN_IS_FOLDER, isFolder);

        // A parent of -1 or lower is left out, so an update keeps the row's current parent; 0 and
        // above are written, e.g. 0 for a top-level bookmark.
        if (parent > DBConstants.NEGATIVEONE) {
            values.put(DBConstants.COLUMN_PARENT, parent);
        }

        if (lastModityTime > 0) {
            values.put(DBConstants.COLUMN_LAST_MODIFY_TIME, lastModityTime);
        }
        // Display priority, deleted flag and snapshot id are always written, so an update
        // overwrites them even when the bean never set them.
        values.put(DBConstants.COLUMN_DISPLAY_PRIORITY, displayPriority);

        if (isDelete < 0) {
            isDelete = 0;
        }
        values.put(DBConstants.COLUMN_DELETED, isDelete);
        values.put(DBConstants.COLUMN_SNAPSHOT_ID, snapshotId);

        if (!TextUtils.isEmpty(accountName)) {
            values.put(DBConstants.COLUMN_ACCOUNT_NAME, accountName);
        }
        if (!TextUtils.isEmpty(snycServer)) {
            values.put(DBConstants.COLUMN_SNYC_SERVER, snycServer);
        }
        if (!TextUtils.isEmpty(snycState)) {
            values.put(DBConstants.COLUMN_SNYC_STATE, snycState);
        }
        if (iconByte != null && iconByte.length > 0) {
            values.put(DBConstants.COLUMN_ICON, iconByte);
        }

        return values;
    }

    @Override
    public ContentValues getValues(Object bookMarkBean) {
        return getValues((BookMarkBean) bookMarkBean);
    }

    /**
     * 插入Bookmark
     */
    public Uri insert(BookMarkBean bookmark) {
        Uri uri = null;
        ContentValues values = getValues(bookmark);
        if (values != null) {
            // Tries an update by URL first and inserts only when it matched no rows, so repeated
            // inserts of one URL keep one row per URL; the returned Uri is null when an existing
            // row was updated or getValues gave null.
            if (update(bookmark) <= DBConstants.ZERO) {
                uri = mContentResolver.insert(DBConstants.URI_BOOKMARK, values);
            }
            FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        }
        return uri;
    }

    @Override
    public Uri insert(Object bookMarkBean) {
        return insert((BookMarkBean) bookMarkBean);
    }

    @Override
    public boolean isExit(String url) {
        Cursor cursor = null;
        String selection = getUrlSelection(url);
        try {
            cursor = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection, null, null);
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            closeCursor(cursor);
            if (count > 0) {
                result = true;
            }
        } else {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 判断本地收藏否存在其他id
     */
    public boolean isExitInOther(int id, String selectUrl) {
        Cursor cursor = null;
        // Matches rows with the same URL but a different _id, e.g. id 5 and URL u match rows whose
        // url is u and whose _id is not 5; quotes in the URL are doubled by regularUrl.
        String selection = DBConstants.COLUMN_URL + "=" + "'" + regularUrl(selectUrl) + "'" + " AND " + DBConstants.COLUMN_ID + "!=" + "'" + id + "'";
        cursor = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection, null, null);
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            int count = cursor.getCount();
            closeCursor(cursor);
            if (count > 0) {
                result = true;
            }
        } else {
            closeCursor(cursor);
        }
        return result;
    }

    @Override
    public List selectAll() {
        List bookmarksList = new ArrayList();
        String selection = DBConstants.COLUMN_IS_FOLDER + "=" + "'1'";
        Cursor cursor = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection, null, DBConstants.COLUMN_LAST_MODIFY_TIME + DBConstants.DESC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookMarkBean bookmark = createBean(cursor);
                bookmarksList.add(bookmark);
            }

            String selection1 = DBConstants.COLUMN_IS_FOLDER + "=" + "'0'" + " AND " + DBConstants.COLUMN_PARENT + "=" + "'0'";
            Cursor cursor1 = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection1, null, DBConstants.COLUMN_LAST_MODIFY_TIME + DBConstants.DESC);
            if (cursor1 != null) {
                while (cursor1.moveToNext()) {
                    BookMarkBean bookmark = createBean(cursor1);
                    bookmarksList.add(bookmark);
                }
                closeCursor(cursor1);
            }
            closeCursor(cursor);
        }

        return bookmarksList;
    }

    /**
     * 根据id查询文件夹子收藏
     */
    public List selectBookMarkByFolderId(int parendId) {
        List bookmarksList = new ArrayList();
        // Only plain bookmarks under parendId are returned, newest-first; folder rows with that
        // parent are excluded.
        String selection = DBConstants.COLUMN_IS_FOLDER + "=" + "'0'" + " AND " + DBConstants.COLUMN_PARENT + "=" + "'" + parendId + "'";
        Cursor cursor = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection, null, DBConstants.COLUMN_LAST_MODIFY_TIME + DBConstants.DESC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookMarkBean bookmark = createBean(cursor);
                bookmarksList.add(bookmark);
            }
            closeCursor(cursor);
        }

        return bookmarksList;
    }

    /**
     * 根据标题查询收藏夹
     */
    public BookMarkBean selectFOlderByTitle(String title) {
        // Matches any row with this exact title, folder or not, and returns the most recently
        // modified match, or null when none exists.
        String selection = DBConstants.COLUMN_TITLE + "=" + "'" + regularUrl(title) + "'";
        Cursor cursor = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection, null, DBConstants.COLUMN_LAST_MODIFY_TIME + DBConstants.DESC);
        BookMarkBean bookMarkBean = null;
        if (cursor != null && cursor.moveToNext()) {
            bookMarkBean = createBean(cursor);
        }
        closeCursor(cursor);

        return bookMarkBean;
    }

    /**
     * 查询所有收藏夹
     */
    public List selectFolder() {
        List bookmarksList = new ArrayList();
        String selection = DBConstants.COLUMN_IS_FOLDER + "=" + "'1'";
        Cursor cursor = mContentResolver.query(DBConstants.URI_BOOKMARK, null, selection, null, DBConstants.COLUMN_LAST_MODIFY_TIME + DBConstants.DESC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookMarkBean bookmark = createBean(cursor);
                bookmarksList.add(bookmark);
            }
            closeCursor(cursor);
        }
        return bookmarksList;
    }

    public int update(BookMarkBean bookmark) {
        // Returns -1 for a null bean, otherwise the number of rows updated; insert treats a
        // positive count as already stored.
        ContentValues values = getValues(bookmark);
        int ret = -1;
        if (values == null) {
            return ret;
        }
        // Keyed by URL, so every row sharing the bean's URL receives the same values, including
        // the bean's _id when it is above 0.
        String where = getUrlSelection(bookmark.getUrl());
        ret = mContentResolver.update(DBConstants.URI_BOOKMARK, values, where, null);
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        return ret;
    }

    @Override
    public int update(Object bookMarkBean) {
        return update((BookMarkBean) bookMarkBean);
    }

    /**
     * 根据id更新本地收藏数据
     */
    public int updateById(BookMarkBean bookMarkBean) {
        // Same as update but keyed by _id, so a bookmark's URL can be changed; returns -1 for a
        // null bean.
        ContentValues values = getValues(bookMarkBean);
        int ret = -1;
        if (values == null) {
            return ret;
        }
        String where = getIdSelection(bookMarkBean.getId());
        ret = mContentResolver.update(DBConstants.URI_BOOKMARK, values, where, null);
        FavoritesDBObServer.getInstance().notifyFavoritesDBChange();
        return ret;
    }

}
