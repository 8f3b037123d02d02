package com.core.model.data;

/**
 * Pairs a display title with an integer font size value.
 */
public class FontSizeBean
{
  private String mTitle;
  private int mValue;
  
  public String getTitle()
  {
    return this.mTitle;
  }
  
  public int getValue()
  {
    return this.mValue;
  }
  
  public void setTitle(String title)
  {
    this.mTitle = title;
  }
  
  public void setValue(int value)
  {
    this.mValue = value;
  }
}
