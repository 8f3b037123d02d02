/*
 * Carries the inputs for opening a tab: an ETabType, a URL and a raw List of tab page types. All
 * three start null and are stored and returned without checks.
 */
package com.core.model;

import java.util.List;

public class CreateTabParameter
{
  /**
   * Raw List with no element type. setTabPageTypes keeps the caller's list object itself, so later
   * changes the caller makes to that list show here.
   */
  private List mTabPageTypes;
  private ETabType mTabType;
  private String mUrl;
  
  public List getTabPageTypes()
  {
    return this.mTabPageTypes;
  }
  
  public ETabType getTabType()
  {
    return this.mTabType;
  }
  
  public String getUrl()
  {
    return this.mUrl;
  }
  
  public void setTabPageTypes(List tabPageTypes)
  {
    this.mTabPageTypes = tabPageTypes;
  }
  
  public void setTabType(ETabType tabType)
  {
    this.mTabType = tabType;
  }
  
  public void setUrl(String url)
  {
    this.mUrl = url;
  }
}
