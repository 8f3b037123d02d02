/*
 * Recommended URL entry with id, title, icon URL, three separate URLs, operation code and
 * timestamp. Every field stays at null or 0 until its setter runs.
 */
package com.core.model.data;

public class RecommendUrlSetBean
{
  private String mFinalUrl;
  private String mIconUrl;
  private int mId;
  private int mOperation;
  /**
   * Backs getUrl and setUrl. mFinalUrl and mShowUrl are separate fields with their own accessors,
   * so setting one changes neither of the others.
   */
  private String mRealUrl;
  private String mShowUrl;
  /**
   * Long timestamp, 0 until setTimestamp runs. No unit is applied or checked here.
   */
  private long mTimestamp;
  private String mTitle;
  
  public String getFinalUrl()
  {
    return this.mFinalUrl;
  }
  
  public String getIconUrl()
  {
    return this.mIconUrl;
  }
  
  public int getId()
  {
    return this.mId;
  }
  
  public int getOperation()
  {
    return this.mOperation;
  }
  
  public String getShowUrl()
  {
    return this.mShowUrl;
  }
  
  public long getTimestamp()
  {
    return this.mTimestamp;
  }
  
  public String getTitle()
  {
    return this.mTitle;
  }
  
  public String getUrl()
  {
    return this.mRealUrl;
  }
  
  public void setFinalUrl(String finalUrl)
  {
    this.mFinalUrl = finalUrl;
  }
  
  public void setIconUrl(String iconUrl)
  {
    this.mIconUrl = iconUrl;
  }
  
  public void setId(int id)
  {
    this.mId = id;
  }
  
  public void setOperation(int operation)
  {
    this.mOperation = operation;
  }
  
  public void setShowUrl(String showUrl)
  {
    this.mShowUrl = showUrl;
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
