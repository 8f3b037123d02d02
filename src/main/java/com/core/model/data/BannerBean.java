/*
 * One banner: an int id starting at 0, plus image, target and statistics URLs. The URLs are
 * strings that stay null until set.
 */
package com.core.model.data;

public class BannerBean
{
  /**
   * Int id with no check, so 0 means both "never set" and an explicit 0.
   */
  private int mId;
  private String mImageUrl;
  private String mStatisticsUrl;
  private String mUrl;
  
  public int getId()
  {
    return this.mId;
  }
  
  public String getImageUrl()
  {
    return this.mImageUrl;
  }
  
  public String getStatisticsUrl()
  {
    return this.mStatisticsUrl;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  public void setId(int id)
  {
    this.mId = id;
  }
  
  public void setImageUrl(String imageUrl)
  {
    this.mImageUrl = imageUrl;
  }
  
  public void setStatisticsUrl(String statisticsUrl)
  {
    this.mStatisticsUrl = statisticsUrl;
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
  }
}
