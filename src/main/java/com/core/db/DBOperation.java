/*
 * Declares the shared contract for the proxies: delete by object or url, insert, update, select
 * all, clean by URI and close a cursor.
 */
package com.core.db;

import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public interface DBOperation {
	public int delete(Object data);
	public int delete(String url);
	public Uri insert(Object data);
	public int update(Object data);
	public List selectAll();
	public boolean clean(Uri uri);
	public void closeCursor(Cursor cursor);
}
