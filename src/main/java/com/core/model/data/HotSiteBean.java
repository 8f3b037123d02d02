/*
 * Hot site entry with name, URL, icon, name colour and an int sort key. compareTo orders instances
 * by that sort key, so sorting a list puts lower mSort values first. The colour is held twice, as
 * the raw string and as a parsed int, and the two are set independently.
 */
package com.core.model.data;

import android.graphics.Bitmap;

import com.core.utils.Tools;

public class HotSiteBean
  implements Comparable
{
  private Bitmap mIcon;
  private String mIconUrl;
  private int mId;
  private String mName;
  private String mNameColor;
  /**
   * Starts at -1 until setNameColorValue runs. Setting mNameColor does not touch this value, and
   * setting this value does not touch mNameColor.
   */
  private int mNameColorValue = -1;
  private int mSort;
  private String mUrl;
  
  /**
   * Returns 1, -1 or 0 from a direct comparison of the sort keys; for example, sort 3 against 5
   * gives -1. Comparing directly, rather than subtracting, cannot overflow even for extreme int
   * values.
   */
  public int compareTo(HotSiteBean other)
  {
    int otherSort = other.getSort();
    int result;
    if (this.mSort > otherSort) {
      result = 1;
    } else if (this.mSort < otherSort) {
      result = -1;
    } else {
      result = 0;
    }
    return result;
  }
  
  /**
   * Raw Comparable entry point. It casts and forwards, so a non-HotSiteBean argument throws
   * ClassCastException, and null throws NullPointerException inside compareTo.
   */
  public int compareTo(Object other)
  {
    return compareTo((HotSiteBean) other);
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
  
  public String getName()
  {
    return this.mName;
  }
  
  public String getNameColor()
  {
    return this.mNameColor;
  }
  
  public int getNameColorValue()
  {
    return this.mNameColorValue;
  }
  
  public int getSort()
  {
    return this.mSort;
  }
  
  public String getUrl()
  {
    return this.mUrl;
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
  
  public void setName(String name)
  {
    this.mName = name;
  }
  
  public void setNameColor(String nameColor)
  {
    this.mNameColor = nameColor;
  }
  
  /**
   * Stores the int returned by Tools.parseColor for the given string. It does not update
   * mNameColor.
   */
  public void setNameColorValue(String color)
  {
    this.mNameColorValue = Tools.parseColor(color);
  }
  
  public void setSort(int sort)
  {
    this.mSort = sort;
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
  }
}
