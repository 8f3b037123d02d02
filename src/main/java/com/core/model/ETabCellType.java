/*
 * Three tab page kinds (news, navigation, online apps) with ordinals 0 to 2.
 */
package com.core.model;

public enum ETabCellType
{
  TABPAGE_TYPE_NEWS,  TABPAGE_TYPE_NAV,  TABPAGE_TYPE_ONLINEAPPS;
}
