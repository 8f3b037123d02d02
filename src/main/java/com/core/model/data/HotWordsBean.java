/*
 * Hot search word with id, keyword text and URL. The fields are public, so they can be changed
 * without going through the setters.
 */
package com.core.model.data;

public class HotWordsBean
{
  public String mId;
  public String mKeyWords;
  public String mUrl;
  
  public String getId()
  {
    return this.mId;
  }
  
  public String getKeyWords()
  {
    return this.mKeyWords;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  public void setId(String id)
  {
    this.mId = id;
  }
  
  /**
   * Only setter for mKeyWords. The value is read back by getKeyWords.
   */
  public void setKeyWors(String keyWords)
  {
    this.mKeyWords = keyWords;
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
  }
}
