/*
 * Online app entry extending the empty ResponseSubBean. It holds a title, an icon and its URL, two
 * URLs, two ids, a display priority, an operation code, a timestamp, a delete flag and a
 * hide-in-choose flag. getUrl and setUrl work on mRealUrl, while mFinalUrl has its own getter and
 * setter, so setting one URL never updates the other.
 */
package com.core.model.data;

import android.graphics.Bitmap;

public class OnlineAppItem
  extends ResponseSubBean
{
  /**
   * Starts at 1, so a new item counts as deletable until setDeleteble is given 0.
   */
  private int mDeleteble = 1;
  private int mDisplayPriority;
  private String mFinalUrl;
  private Bitmap mIcon;
  private String mIconUrl;
  /**
   * mId and mItemId are independent ints with separate setters. Nothing here keeps them in step.
   */
  private int mId;
  /**
   * Starts false, and only setHideInChoose changes it.
   */
  private boolean mIsHideInChoose;
  private int mItemId;
  private int mOperation;
  private String mRealUrl;
  private long mTimestamp;
  private String mTitle;
  
  public int getDeleteble()
  {
    return this.mDeleteble;
  }
  
  public int getDisplayPriority()
  {
    return this.mDisplayPriority;
  }
  
  public String getFinalUrl()
  {
    return this.mFinalUrl;
  }
  
  public Bitmap getIcon()
  {
    return this.mIcon;
  }
  
  public String getIconUrl()
  {
    return this.mIconUrl;
  }
  
  public int getId()
  {
    return this.mId;
  }
  
  public int getItemId()
  {
    return this.mItemId;
  }
  
  public int getOperation()
  {
    return this.mOperation;
  }
  
  public long getTimestamp()
  {
    return this.mTimestamp;
  }
  
  public String getTitle()
  {
    return this.mTitle;
  }
  
  /**
   * Returns mRealUrl, not mFinalUrl.
   */
  public String getUrl()
  {
    return this.mRealUrl;
  }
  
  /**
   * True for any nonzero value, such as 1 or -1. Only 0 gives false.
   */
  public boolean isDeleteble()
  {
    return this.mDeleteble != 0;
  }
  
  public boolean isHideInChoose()
  {
    return this.mIsHideInChoose;
  }
  
  public void setDeleteble(int deleteble)
  {
    this.mDeleteble = deleteble;
  }
  
  public void setDisplayPriority(int displayPriority)
  {
    this.mDisplayPriority = displayPriority;
  }
  
  public void setFinalUrl(String finalUrl)
  {
    this.mFinalUrl = finalUrl;
  }
  
  public void setHideInChoose(boolean hideInChoose)
  {
    this.mIsHideInChoose = hideInChoose;
  }
  
  public void setIcon(Bitmap icon)
  {
    this.mIcon = icon;
  }
  
  public void setIconUrl(String iconUrl)
  {
    this.mIconUrl = iconUrl;
  }
  
  public void setId(int id)
  {
    this.mId = id;
  }
  
  public void setItemId(int itemId)
  {
    this.mItemId = itemId;
  }
  
  public void setOperation(int operation)
  {
    this.mOperation = operation;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.mTimestamp = timestamp;
  }
  
  public void setTitle(String title)
  {
    this.mTitle = title;
  }
  
  public void setUrl(String realUrl)
  {
    this.mRealUrl = realUrl;
  }
}
