/*
 * Public-field holder that wraps an OffLineBean with a check flag and a position, starting at
 * null, false and 0.
 */
package com.core.model;

import com.core.model.data.OffLineBean;

public class OfflineItem
{
  public OffLineBean mOffLineBean = null;
  public boolean checkTag = false;
  public int postion = 0;
}
