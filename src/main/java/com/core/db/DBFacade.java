/*
 * Hands out the table proxies from one shared entry point. getInstance keeps a single facade
 * holding the first Context it received. Each getter passes that Context to the matching proxy's
 * own getInstance, so later getInstance calls with a different Context still return the first
 * facade and its stored Context.
 */
package com.core.db;

import android.content.Context;

public class DBFacade {
	
	private Context mContext;
	private static DBFacade sDBFacade = null;

	private DBFacade(Context context) {
		mContext = context;
	}
	
	public static DBFacade getInstance(Context context) {
		if (sDBFacade == null) {
			sDBFacade = new DBFacade(context);
		}
		return sDBFacade;
	}

	/**
	 * Every getter has this same shape. The proxy's own getInstance decides whether a new proxy is
	 * built, and the facade does no caching of its own.
	 */
	public BannerDBProxy getBannerDBHelper() {
		return BannerDBProxy.getInstance(mContext);
	}

	public BookmarkDBProxy getBookmarkDBHelper() {
		return BookmarkDBProxy.getInstance(mContext);
	}

	public HistoryDBProxy getHistoryDBHelper() {
		return HistoryDBProxy.getInstance(mContext);
	}

	public HotSiteDBProxy getHotSiteDBHelper() {
		return HotSiteDBProxy.getInstance(mContext);
	}

	public OfflineDBProxy getOfflineDBProxyHelper() {
		return OfflineDBProxy.getInstance(mContext);
	}

	public OnlineAppDBProxy getOnlineAppDBHelper() {
		return OnlineAppDBProxy.getInstance(mContext);
	}

	public RecommendUrlSetDBProxy getRecommendUrlSetDBHelper() {
		return RecommendUrlSetDBProxy.getInstance(mContext);
	}

	public SceneryDBProxy getSceneryDBHelper() {
		return SceneryDBProxy.getInstance(mContext);
	}

	public SearchEngineDBProxy getSearchEngineDBHelper() {
		return SearchEngineDBProxy.getInstance(mContext);
	}

	public SearchHistoryDBProxy getSearchHistoryDBHelper() {
		return SearchHistoryDBProxy.getInstance(mContext);
	}

	public SearchHotWordDBProxy getSearchHotWordDBHelper() {
		return SearchHotWordDBProxy.getInstance(mContext);
	}

	public SplashADDBproxy getSplashADDBproxyHelper() {
		return SplashADDBproxy.getInstance(mContext);
	}

	public WebSiteDBProxy getWebSiteDBHelper() {
		return WebSiteDBProxy.getInstance(mContext);
	}

}
