/*
 * History entry with id, title, URL, icon, timestamp and operation code. It implements Select; the
 * parent and folder values come from fixed returns rather than fields.
 */
package com.core.model.data;

import android.graphics.Bitmap;

import com.core.activity.Select;

public class HistoryBean
  implements Select
{
  private Bitmap mIcon;
  private int mId;
  private long mLastModityTime;
  private int mOperation;
  private String mTitle;
  private String mUrl;
  
  public Bitmap getIcon()
  {
    return this.mIcon;
  }
  
  public int getId()
  {
    return this.mId;
  }
  
  public long getLastModityTime()
  {
    return this.mLastModityTime;
  }
  
  public int getOperation()
  {
    return this.mOperation;
  }
  
  /**
   * Returns a fixed 0, whereas BookMarkBean returns a stored parent id.
   */
  public int getParent()
  {
    return 0;
  }
  
  public String getTitle()
  {
    return this.mTitle;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  /**
   * Returns a fixed 0, so a history entry never reports itself as a folder.
   */
  public int isFolder()
  {
    return 0;
  }
  
  public void setIcon(Bitmap icon)
  {
    this.mIcon = icon;
  }
  
  public void setId(int id)
  {
    this.mId = id;
  }
  
  public void setLastModityTime(long lastModityTime)
  {
    this.mLastModityTime = lastModityTime;
  }
  
  public void setOperation(int operation)
  {
    this.mOperation = operation;
  }
  
  public void setTitle(String title)
  {
    this.mTitle = title;
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
  }
}
