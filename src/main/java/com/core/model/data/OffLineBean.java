/*
 * Record of a page saved for offline use: id, title, URL, local file path, save time, file size
 * text, icon and operation code. It also holds a JSONObject for extra key-value data.
 * getmExtraInfo and putExtra both create that object on demand, so callers can read or add extras
 * without a null check.
 */
package com.core.model.data;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineBean
{
  /**
   * May be null until the first read or put. setmExtraInfo can set it back to null, and the next
   * access then recreates it empty.
   */
  private JSONObject mExtraInfo;
  private String mFileSize;
  private Bitmap mIcon;
  private int mId;
  private String mLocalPath;
  private int mOperation;
  private long mSaveTime;
  private String mTitle;
  private String mUrl;
  
  /**
   * Never returns null. On first use it creates and keeps an empty JSONObject. The stored object
   * itself is returned, so changes made to it persist in this bean.
   */
  public JSONObject getmExtraInfo()
  {
    if (this.mExtraInfo == null) {
      this.mExtraInfo = new JSONObject();
    }
    return this.mExtraInfo;
  }
  
  public String getmFileSize()
  {
    return this.mFileSize;
  }
  
  public Bitmap getmIcon()
  {
    return this.mIcon;
  }
  
  public int getmId()
  {
    return this.mId;
  }
  
  public String getmLocalPath()
  {
    return this.mLocalPath;
  }
  
  public int getmOperation()
  {
    return this.mOperation;
  }
  
  public long getmSaveTime()
  {
    return this.mSaveTime;
  }
  
  public String getmTitle()
  {
    return this.mTitle;
  }
  
  public String getmUrl()
  {
    return this.mUrl;
  }
  
  /**
   * Adds or overwrites one string entry. With Android's JSONObject, a null value removes the key.
   * A null key throws JSONException, which is caught and printed here, so the call returns without
   * storing anything.
   */
  public void putExtra(String key, String value)
  {
    if (this.mExtraInfo == null) {
      this.mExtraInfo = new JSONObject();
    }
    try
    {
      this.mExtraInfo.put(key, value);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public void setmExtraInfo(JSONObject extraInfo)
  {
    this.mExtraInfo = extraInfo;
  }
  
  public void setmFileSize(String fileSize)
  {
    this.mFileSize = fileSize;
  }
  
  public void setmIcon(Bitmap icon)
  {
    this.mIcon = icon;
  }
  
  public void setmId(int id)
  {
    this.mId = id;
  }
  
  public void setmLocalPath(String localPath)
  {
    this.mLocalPath = localPath;
  }
  
  public void setmOperation(int operation)
  {
    this.mOperation = operation;
  }
  
  public void setmSaveTime(long saveTime)
  {
    this.mSaveTime = saveTime;
  }
  
  public void setmTitle(String title)
  {
    this.mTitle = title;
  }
  
  public void setmUrl(String url)
  {
    this.mUrl = url;
  }
  
  /**
   * Builds a debug string. Calling getmExtraInfo here creates an empty extra object if none
   * existed, so toString can change this bean's state.
   */
  public String toString()
  {
    return "mId=" + this.mId + "=mTitle=" + this.mTitle + "=mUrl=" + this.mUrl + "mLocalPath=" + this.mLocalPath + "=mSaveTime=" + this.mSaveTime + "--mExtraInfo--" + getmExtraInfo().toString() + "--filesize--" + this.mFileSize;
  }
}
