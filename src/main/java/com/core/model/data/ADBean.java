/*
 * Five string fields for one ad: name, target URL, image URL, the image's MD5 and a statistics
 * URL. All stay null until set.
 */
package com.core.model.data;

public class ADBean
{
  /**
   * Stored as given. Nothing here computes the MD5 or compares it against the image.
   */
  private String mImageMd5;
  private String mImageUrl;
  private String mName;
  private String mStatisticsUrl;
  private String mUrl;
  
  public String getImageMd5()
  {
    return this.mImageMd5;
  }
  
  public String getImageUrl()
  {
    return this.mImageUrl;
  }
  
  public String getName()
  {
    return this.mName;
  }
  
  public String getStatisticsUrl()
  {
    return this.mStatisticsUrl;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  public void setImageMd5(String imageMd5)
  {
    this.mImageMd5 = imageMd5;
  }
  
  public void setImageUrl(String imageUrl)
  {
    this.mImageUrl = imageUrl;
  }
  
  public void setName(String name)
  {
    this.mName = name;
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
