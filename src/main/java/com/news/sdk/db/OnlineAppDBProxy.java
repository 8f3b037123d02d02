/*
 * Keeps OnlineAppItem records in the content provider table at DBConstants.URI_ONLINEAPPS and
 * tells OnlineAppTabCellObserver after each change. Writes go through getValues, which turns an
 * item into ContentValues and encodes its icon bitmap as PNG bytes. insert and insertByItemId
 * first try an update matched by url or by item id, and insert a new row only when no row changed,
 * so each acts as an upsert. Reads go through selectByFilter, which sorts by display_priority and
 * builds each item with createBean. A single shared instance is handed out by getInstance.
 */
package com.news.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.core.db.DBBaseProxy;
import com.core.db.DBConstants;
import com.core.model.data.OnlineAppItem;
import com.core.utils.CoreBitmapHelper;
import com.core.utils.Log;
import com.core.view.OnlineAppCallBack;
import com.core.view.OnlineAppTabCellObserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OnlineAppDBProxy  extends DBBaseProxy implements OnlineAppCallBack{

	private static OnlineAppDBProxy sInstance = null;
	
	private final static String TAG = "OnlineAppDBProxy";
	
	private OnlineAppDBProxy(Context context) {
		super(context);
	}
	
	/**
	 * Only the Context of the first call is used; later calls return the same instance whatever
	 * Context they pass.
	 */
	public static OnlineAppDBProxy getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new OnlineAppDBProxy(context);
		}
		return sInstance;
	}

	public Uri insert(OnlineAppItem onlineApp) {
		ContentValues values = getValues(onlineApp);
		if (null == values) {
			return null;
		}

		Uri uri = null;
		Log.d(TAG, "insert---onlineApp id = " + onlineApp.getId() + "; TITLE = " + onlineApp.getTitle() + "; itemId = "+ onlineApp.getItemId() + "getDeleteble = " + onlineApp.getDeleteble());
		// The update by url runs first, so an item whose url already has a row replaces that row
		// instead of adding a second one.
		int updateCount = update(onlineApp);
		if (updateCount <= 0) {
			uri = mContentResolver.insert(DBConstants.URI_ONLINEAPPS, values);
			// The new row id is parsed from the returned Uri and stored on the item before
			// observers are told.
			notifyInsert(uri, onlineApp);
		}else {
			notifyUpdate();// 更新成功刷新列表
		}
		
		Log.d(TAG, "onlineapp----insert:updateCount = " + updateCount);
		return uri;
	}
	
	public void insertListByItemId(List<OnlineAppItem> onlineAppItems){
        for (OnlineAppItem onlineApp : onlineAppItems) {
            insertByItemId(onlineApp);
        }
	}
	
	public Uri insertByItemId(OnlineAppItem onlineApp) {
		ContentValues values = getValues(onlineApp);
		if (null == values) {
			return null;
		}

		Uri uri = null;
		Log.d(TAG, "insertByItemId---onlineApp id = " + onlineApp.getId() + "; TITLE = " + onlineApp.getTitle() + "; itemId = "+onlineApp.getItemId()+" getDeleteble = " + onlineApp.getDeleteble());
		// Same upsert as insert, but keyed on data_id. An itemId of 0 or below makes
		// updateByItemId return that value, which always leads to a fresh insert.
		int updateCount = updateByItemId(onlineApp);
		if (updateCount <= 0) {
			uri = mContentResolver.insert(DBConstants.URI_ONLINEAPPS,values);
			notifyInsert(uri,onlineApp);
		} else {
			notifyUpdate(); // 更新成功刷新列表
		}
		
		Log.d(TAG, "onlineapp----insert:updateCount = " + updateCount);
		return uri;
	}
	
	@Override
	public void updateList(List list) {
		super.updateList(list);
	}
	
	public int update(OnlineAppItem onlineApp) {
		ContentValues values = getValues(onlineApp);
		if (null == values) {
			// Callers read -1, like any count of 0 or below, as no match.
			return -1;
		}

		String url = onlineApp.getUrl();
		String where = getUrlSelection(url);
		return mContentResolver.update(DBConstants.URI_ONLINEAPPS, values, where, null);
	}
	
	public int updateByItemId(OnlineAppItem onlineApp) {
		ContentValues values = getValues(onlineApp);
		if (null == values) {
			return -1;
		}
		int itemId = onlineApp.getItemId();
		// Only positive item ids serve as a key. For 0 or a negative id, that id is returned as
		// the count and no row is touched.
		if (itemId > 0) {
			String where = getItemIdSelection(itemId);
			return mContentResolver.update(DBConstants.URI_ONLINEAPPS,values, where, null);
		} 

		return itemId;
	}
	
	protected void refresh(OnlineAppItem onlineApp) {
		// Overload resolution picks getOperation(OnlineAppItem), which returns the item's own
		// code, not the Object overload that returns 0. Codes 0 and 2 upsert by item id, 1 deletes
		// by item id, and any other code does nothing.
		int operation = getOperation(onlineApp);
		Log.d(TAG, "refresh-----onlineApp = " + onlineApp.getTitle() + "--refresh-operation : " + operation);
		switch (operation) {
		case 0:
		case 2:
			insertByItemId(onlineApp);
			break;
		case 1:
			deleteByItemId(onlineApp);
			break;
		default:
			break;
		}
	}

	/**
	 * 通过ID删除
	 */
	public int delete(OnlineAppItem onlineApp) {
		if(null == onlineApp){
			return 0;
		}
		int deleteId = 0;
		int id = onlineApp.getId();
		String where = getIdSelection(id);
		deleteId = mContentResolver.delete(DBConstants.URI_ONLINEAPPS, where, null);
		// Observers hear of the delete with type 0 even when no row matched; deleteByItemId
		// reports type 1.
		notifyDelete(onlineApp, 0);
		Log.d(TAG, "delete-------------onlineApp = " + onlineApp.getTitle() + "; deleteId = " + deleteId);
		return deleteId;
	}
	
	/**
	 * 通过itemId删除
	 */
	public int deleteByItemId(OnlineAppItem onlineApp) {
		if(null == onlineApp){
			return 0;
		}
		int deleteId = 0;
		int itemId = onlineApp.getItemId();
		String where = getItemIdSelection(itemId);
		deleteId = mContentResolver.delete(DBConstants.URI_ONLINEAPPS, where, null);
		notifyDelete(onlineApp, 1);
		Log.d(TAG, "deleteByItemId-------------onlineApp = " + onlineApp.getTitle() + "; deleteId = " + deleteId);
		return deleteId;
	}
	
	@Override
	public boolean isExit(String url) {
		// Looks rows up by final url, while update matches by url, so the two checks can disagree
		// for the same item.
		String where = getFinalUrlSelection(url);
		Cursor cursor = mContentResolver.query(DBConstants.URI_ONLINEAPPS,null, where, null, null);
		boolean flag = false;
		// A row counts as present only when the cursor has rows and getId reads an id of 0 or more
		// from it; closeCursor is called on both branches.
		if (null != cursor && cursor.getCount() > 0) {
			int id = getId(cursor);
			closeCursor(cursor);
			flag = id >= 0 ? true : false;
		} else {
			closeCursor(cursor);
		}
		return flag;
	}
	
	/**
	 * 根据客户端本地id来判断是否存在数据库中
	 */
	public boolean isExitById(int id) {
		String where = getIdSelection(id);
		Cursor cursor = mContentResolver.query(DBConstants.URI_ONLINEAPPS,null, where, null, null);
		boolean flag = false;
		if (null != cursor && cursor.getCount() > 0) {
			int mId = getId(cursor);
			closeCursor(cursor);
			flag = mId >= 0 ? true : false;
		} else {
			closeCursor(cursor);
		}
		return flag;
	}
	
	public boolean clean() {
		return clean(DBConstants.URI_ONLINEAPPS);
	}
	
	@Override
	public void deleteList(List list) {
		super.deleteList(list);
	}

	@Override
	public List<OnlineAppItem> selectAll() {
		return selectByFilter(null);
	}
	
	@Override
	public List<OnlineAppItem> selectByFilter(String filter) {
		// A null filter selects every row, and rows come back in ascending display_priority order.
		Cursor cursor = mContentResolver.query(DBConstants.URI_ONLINEAPPS,null, filter, null,"display_priority" + " ASC");
		List<OnlineAppItem> onlineApps = new ArrayList<OnlineAppItem>();
		if (null != cursor) {
			while (cursor.moveToNext()) {
				OnlineAppItem onlineApp = createBean(cursor);
				onlineApps.add(onlineApp);
			}
			closeCursor(cursor);
		}
		return onlineApps;
	}
	
	@Override
	public OnlineAppItem createBean(Cursor cursor) {
		OnlineAppItem onlineApp = new OnlineAppItem();
		// Each column is read only when the cursor has it, so a projection that lacks a column
		// leaves that field at the item's default.
		int idIndex = cursor.getColumnIndex("_id");
		if (idIndex != -1) {
			int id = cursor.getInt(idIndex);
			onlineApp.setId(id);
		}
		
		int itemIdIndex = cursor.getColumnIndex("data_id");
		if (itemIdIndex != -1) {
			int itemId = cursor.getInt(itemIdIndex);
			onlineApp.setItemId(itemId);
		}

		int titleIndex = cursor.getColumnIndex("title");
		if (titleIndex != -1) {
			String title = cursor.getString(titleIndex);
			onlineApp.setTitle(title);
		}

		int urlIndex = cursor.getColumnIndex("url");
		if (urlIndex != -1) {
			String url = cursor.getString(urlIndex);
			onlineApp.setUrl(url);
		}
		
		int finalUrlIndex = cursor.getColumnIndex("final_url");
		if (finalUrlIndex != -1) {
			String finalUrl = cursor.getString(finalUrlIndex);
			onlineApp.setFinalUrl(finalUrl);
		}
		
		int iconUrlIndex = cursor.getColumnIndex("icon_url");
		if (iconUrlIndex != -1) {
			String iconUrl = cursor.getString(iconUrlIndex);
			onlineApp.setIconUrl(iconUrl);
		}

		int iconIndex = cursor.getColumnIndex("icon");
		if (iconIndex != -1) {
			byte[] iconbype = cursor.getBlob(iconIndex);
			if (iconbype != null) {
				Bitmap icon = CoreBitmapHelper.getInstance().decodeOnlineAppBitmap(iconbype);
				onlineApp.setIcon(icon);
			}
		}
		
		int displayPriorityIndex = cursor.getColumnIndex("display_priority");
		if (displayPriorityIndex != -1) {
			int displayPriority = cursor.getInt(displayPriorityIndex);
			onlineApp.setDisplayPriority(displayPriority);
		}
		
		int deleteableIndex = cursor.getColumnIndex("deleteable");
		if (deleteableIndex != -1) {
			int isDeleteable = cursor.getInt(deleteableIndex);
			// A stored value of -1 is read back as 0, matching the same clamp in getValues.
			isDeleteable = isDeleteable < 0 ? 0 : isDeleteable;
			onlineApp.setDeleteble(isDeleteable);
		}
		
		return onlineApp;
	}

	@Override
	public int getOperation(Object object) {
		// Calls made with an OnlineAppItem reach the more specific overload below instead of this
		// one.
		return 0;
	}
	
	public ContentValues getValues(OnlineAppItem onlineApp) {
		if (null == onlineApp) {
			return null;
		}
		
		int itemId = onlineApp.getItemId();
		String title = onlineApp.getTitle();
		String url = onlineApp.getUrl();
		String finalUrl = onlineApp.getFinalUrl();
		String iconUrl = onlineApp.getIconUrl();
		int deleteable = onlineApp.getDeleteble();
		int displayPriority = onlineApp.getDisplayPriority();
		byte[] icon = getIcon(onlineApp);
		
		ContentValues values = new ContentValues();
		// Negative item ids, empty strings, a missing icon and an empty icon are left out of the
		// values. An update then keeps the row's existing column rather than blanking it, while
		// display_priority and deleteable are always written.
		if (itemId >= 0) {
			values.put("data_id", itemId);
		}

		if (!TextUtils.isEmpty(title)) {
			values.put("title", title);
		}
		
		if (!TextUtils.isEmpty(url)) {
			values.put("url", url);
		}
		
		if (!TextUtils.isEmpty(finalUrl)) {
			values.put("final_url", finalUrl);
		}
		
		values.put("display_priority", displayPriority);
		
		deleteable = deleteable < 0 ? 0 : deleteable;
		values.put("deleteable", deleteable);
		
		//处理icon
		if (null != icon && icon.length > 0) {
			values.put("icon", icon);
		}

		if (!TextUtils.isEmpty(iconUrl)) {
			values.put("icon_url", iconUrl);
		}
	    return values;
	}
	
	/**
	 * 处理OnlineAppItem 中的icon
	 * @return 返回icon的byte[]
	 */
	private byte[] getIcon(OnlineAppItem onlineApp) {
		byte[] icon = null;
		Bitmap bmp = onlineApp.getIcon();
		if (bmp != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			icon = stream.toByteArray();
		}
		return icon;
	}

	public int getOperation(OnlineAppItem app) {
		return app.getOperation();
	}

	/**
	 * 获取网址添加时候返回的itemId
	 */
	private int getOnlineAppItemId(final Uri onlineAppUri) {
		int id = -1;
		try {
			// The last path segment is taken as the id, so a Uri ending in /12 gives 12. A null
			// Uri or a non-numeric segment throws, the exception is caught, and -1 is returned.
			String[] s = onlineAppUri.toString().split("/");
			String idStr = s[s.length - 1];
			id = Integer.parseInt(idStr);
		} catch (Exception e) {
			Log.e(TAG,"a error in getOnlineAppItemId method");
		}
		return id;
	}
	
	private void notifyInsert(Uri appUri, OnlineAppItem appItem) {
		int id = getOnlineAppItemId(appUri);
		// The item's id is overwritten here, and becomes -1 when the insert gave no usable Uri.
		appItem.setId(id);
		notifyInsert(appItem);
	}

	@Override
	public void notifyInsert(OnlineAppItem appItem) {
		OnlineAppTabCellObserver.getInstance().notifyInsert(appItem);
	}
	
	@Override
	public void notifyDelete(OnlineAppItem appItem, int deleteType) {
		OnlineAppTabCellObserver.getInstance().notifyDelete(appItem, deleteType);
	}

	@Override
	public void notifyUpdate() {
		OnlineAppTabCellObserver.getInstance().notifyUpdate();
	}

}
