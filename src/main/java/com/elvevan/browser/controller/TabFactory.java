/*
 * Builds the browser's tab objects: a web tab for a TYPE_WEBVIEW parameter and a navigation tab
 * for every other type. All navigation tabs share one NavigationTabHolder, which is created from
 * the first TabController passed and kept until onDestory clears it. Configuration changes are
 * forwarded to that holder, and the factory itself is a single eagerly created instance.
 */
package com.elvevan.browser.controller;

import android.content.res.Configuration;

import com.elvevan.browser.view.NavigationTab;
import com.elvevan.browser.view.NavigationTabHolder;
import com.elvevan.browser.view.WebTab;
import com.core.model.CreateTabParameter;
import com.core.model.ETabCellType;
import com.core.model.ETabType;
import com.core.view.Tab;

import java.util.ArrayList;
import java.util.List;

public class TabFactory {
	private static TabFactory sInstance = new TabFactory();
	private NavigationTabHolder holder = null;
	private TabFactory()
	{
		
	}
	public static TabFactory getInstance()
	{
		return sInstance;
	}
	
	public Tab createTab(TabController tabController, CreateTabParameter parameter)
	{
		ETabType type = parameter.getTabType();
		if(type == ETabType.TYPE_WEBVIEW)
		{
			return  createWebTab(tabController,parameter);
		}
		else 
		{
			return createNavigationTab(tabController, parameter);
		}
		
	}
	
	public NavigationTab createNavigationTab(TabController tabController, CreateTabParameter parameter)
	{
		List<ETabCellType> types = getTabTypes();
		parameter.setTabPageTypes(types);
		// The holder is bound to the controller of the first call, and later calls reuse it even
		// when they pass a different controller.
		if(holder == null )
		{
			holder = NavigationTabHolder.getInstance(tabController);
		}
		NavigationTab tab = new NavigationTab(tabController);
		tab.setHolder(holder);
		return tab;
	}
	private Tab createWebTab(TabController tabController,
	        CreateTabParameter parameter) {
	    return new WebTab(tabController, parameter);
    }
	
	public List<ETabCellType> getTabTypes()
	{
		// A new list is built on each call, with the navigation page before online apps, and is
		// written into the parameter before the tab is built.
		List<ETabCellType> types = new ArrayList<ETabCellType>();
		types.add(ETabCellType.TABPAGE_TYPE_NAV);
		types.add(ETabCellType.TABPAGE_TYPE_ONLINEAPPS);
		return types;
	}
	public void onConfgurationChanged(Configuration config)
	{
		if(holder != null)
		holder.onConfgurationChanged(config);
	}
	public void onDestory()
	{
		if(holder != null)
		{
			holder.onDestory();
			holder = null;
		}
	}
}
