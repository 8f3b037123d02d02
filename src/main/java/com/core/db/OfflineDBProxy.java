/*
 * Maps offline-saved pages between OffLineBean objects and rows of the offline list content
 * provider. createBean turns a cursor row into a bean column by column, getValues turns a bean
 * back into ContentValues, and the insert, update, delete and select methods pass these through
 * the content resolver held by DBBaseProxy. The Object overloads cast and forward to the typed
 * ones, so passing anything other than an OffLineBean throws ClassCastException. Rows are selected
 * newest first, and they are deleted or updated by a where clause built from a save time instead
 * of the id.
 */
package com.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.core.model.data.OffLineBean;
import com.core.utils.CoreBitmapHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDBProxy  extends DBBaseProxy{

	private static OfflineDBProxy sInstance;
	
	private OfflineDBProxy(Context context) {
		super(context);
	}

	/**
	 * The instance is created from the first context passed; later calls ignore their context.
	 */
	public static OfflineDBProxy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OfflineDBProxy(context);
		}
		return sInstance;
	}
	
	@Override
	public OffLineBean createBean(Cursor cursor) {
		OffLineBean bean = new OffLineBean();
		
		int index = cursor.getColumnIndex("_id");
		if(hasColumn(index)){
			bean.setmId(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("name");
		if(hasColumn(index)){
			bean.setmTitle(cursor.getString(index));
		}
		index = cursor.getColumnIndex("url");
		if(hasColumn(index)){
			bean.setmUrl(cursor.getString(index));
		}

		index = cursor.getColumnIndex("local_path");
		if(hasColumn(index)){
			bean.setmLocalPath(cursor.getString(index));
		}
		index = cursor.getColumnIndex("last_modify_time");
		if(hasColumn(index)){
			bean.setmSaveTime(cursor.getLong(index));
		}
		
		index = cursor.getColumnIndex("icon");
		if(hasColumn(index)){
			// The stored icon blob is decoded back into a bitmap; a null blob leaves the icon
			// unset.
			byte[] iconBytes = cursor.getBlob(index);
			if (iconBytes != null) {				
				bean.setmIcon(CoreBitmapHelper.getInstance()
						.decodeOnlineAppBitmap(iconBytes));
			}
		}
		
		index = cursor.getColumnIndex("extraInfo");
		if(hasColumn(index)){
			String extraInfo = cursor.getString(index);
			if (extraInfo != null) {
				// Malformed JSON is printed, and the extra info stays unset.
				try {
					bean.setmExtraInfo(new JSONObject(extraInfo));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		index = cursor.getColumnIndex("local_file_size");
		if(hasColumn(index)){
			bean.setmFileSize(cursor.getString(index));
		}
		
		return bean;
	}
	
	@Override
	public boolean hasColumn(int index) {
		// getColumnIndex returns -1 for a column the cursor lacks.
		return index != -1;
	}
	
	@Override
	public Uri insert(Object obj) {
		return insert((OffLineBean)obj);
	}
	
	@Override
	public ContentValues getValues(Object obj) {
		return getValues((OffLineBean)obj);
	}
	
	@Override
	public int getOperation(Object obj) {
		return getOperation((OffLineBean)obj);
	}
	
	@Override
	public int delete(Object obj) {
		return delete((OffLineBean)obj);
	}
	
	@Override
	public List selectByFilter(String filter){
		// The filter text goes through getFilter before it becomes the where clause of the query.
		return selectOffline(getFilter(filter));
	}
	
	@Override
	public List selectAll() {
		return selectByFilter(null);
	}
	
	private List selectOffline(String where) {
		List list = new ArrayList();
		// Rows come back newest first by last_modify_time; a null cursor yields an empty list.
		Cursor cursor = mContentResolver.query(DBConstants.URI_OFFLINELIST, null, where,
				null, "last_modify_time DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					list.add(createBean(cursor));
				}
			} finally {
				// The cursor is closed in finally, so it is released even if createBean throws.
				closeCursor(cursor);
			}
		}
		return list;
	}

	
	public int getOperation(OffLineBean bean) {
		return bean.getmOperation();
	}
	
	
	
	public Uri insert(OffLineBean bean) {
		ContentValues cv = getValues(bean);
		return mContentResolver.insert(DBConstants.URI_OFFLINELIST, cv);
	}

	private byte[] getIcon(OffLineBean item){
		byte[] bytes = null;
		Bitmap bitmap = item.getmIcon();
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the encoder ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bytes = baos.toByteArray();
		}
		return bytes;
	}
	
	public ContentValues getValues(OffLineBean item){
		int id = item.getmId();
		String title = item.getmTitle();
		String url = item.getmUrl();
		String localPath = item.getmLocalPath();
		long saveTime = item.getmSaveTime();
		byte[] icon = getIcon(item);
		JSONObject extraInfo =item.getmExtraInfo();
		int operation = item.getmOperation();
		String fileSize = item.getmFileSize();
		
		ContentValues cv = new ContentValues();
		// Only an id above zero is written, so a bean with id 0 is inserted without an _id value.
		if (id > 0) {
			cv.put("_id", id);
		}
		if (!TextUtils.isEmpty(title)) {
			cv.put("name", title);
		}
		if (!TextUtils.isEmpty(url)) {
			cv.put("url", url);
		}
		if (!TextUtils.isEmpty(localPath)) {
			cv.put("local_path", localPath);
		}
		if (saveTime > 0) {
			cv.put("last_modify_time", saveTime);
		}
		if(icon != null && icon.length > 0){
			cv.put("icon", icon);
		}else{
			// With no bitmap the icon column gets an empty string, so an update also replaces any
			// stored icon.
			cv.put("icon", "");
		}
		
		if (!TextUtils.isEmpty(fileSize)) {
			cv.put("local_file_size", fileSize);
		}
		
		if(extraInfo != null){
			String extraInfoStr = extraInfo.toString();
			if(!TextUtils.isEmpty(extraInfoStr)){
				cv.put("extraInfo", extraInfoStr);
			}
		}
		
		// operation is written in every case, including 0.
		cv.put("operation", operation);
		return cv;
	}
	
	public int delete(OffLineBean offBean) {
		int retValue = 0;
		if (offBean == null) {
			return retValue;
		} else {
			// The match is on save time, so every row with that same time is removed; a null bean
			// deletes nothing and returns 0.
			String where = getTimeSelection(offBean.getmSaveTime());
			retValue = mContentResolver.delete(DBConstants.URI_OFFLINELIST, where, null);
		}
		return retValue;
	}
	
	/**
	 * oldTime selects the row to change, because getValues may carry a new save time that would no
	 * longer match the stored one.
	 */
	public int updateByOffline(OffLineBean offlineBean, long oldTime) {
		int id = offlineBean.getmId();
		// without a valid id the id itself is returned
		int ret = id;
		if (id > 0) {
			String where = getTimeSelection(oldTime);
			ContentValues cv = getValues(offlineBean);
			// update returns the number of rows changed; with an id of 0 or less nothing is
			// written and that id comes back, so id -1 returns -1.
			ret = mContentResolver.update(DBConstants.URI_OFFLINELIST, cv, where, null);
		}
		return ret;
	}

	public boolean clean() {
		// Clears the whole offline list through the clean method of the base class.
		return clean(DBConstants.URI_OFFLINELIST);
	}
}
