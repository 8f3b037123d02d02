/*
 * Menu entry with an item id and a label given either as a resource id or as a title string. It
 * also carries an optional Drawable icon and a clickable flag.
 */
package com.core.model;

import android.graphics.drawable.Drawable;

public class MenuItem
{
  /**
   * Starts false in both constructors, and only setClickable changes it.
   */
  private boolean clickable;
  private Drawable icon;
  /**
   * -1 marks an id that was not given. The String constructor leaves resId at -1, and the int
   * constructor leaves title null, so a caller can tell which kind of label was supplied.
   */
  private int itemId = -1;
  private int resId = -1;
  private String title;
  
  public MenuItem(int itemId, int resId)
  {
    this.itemId = itemId;
    this.resId = resId;
  }
  
  public MenuItem(int itemId, String title)
  {
    this.itemId = itemId;
    this.title = title;
  }
  
  public boolean getClickable()
  {
    return this.clickable;
  }
  
  public Drawable getIcon()
  {
    return this.icon;
  }
  
  public int getItemId()
  {
    return this.itemId;
  }
  
  public int getResId()
  {
    return this.resId;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setClickable(boolean clickable)
  {
    this.clickable = clickable;
  }
  
  public void setIcon(Drawable icon)
  {
    this.icon = icon;
  }
  
  public void setItemId(int itemId)
  {
    this.itemId = itemId;
  }
  
  public void setResId(int resId)
  {
    this.resId = resId;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
}
