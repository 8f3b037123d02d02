/*
 * Keeps the suggestion lists for a search input in memory: search history, recommended URLs, hot
 * search words and associated keywords, each held as SuggestBean items in a static list. The first
 * call to getInstance builds the single instance, which loads the first three lists from the
 * database through DBFacade. The update methods replace or extend list contents, and the query
 * methods return copies that are filtered and capped at a fixed size. Most reads and writes lock
 * on the list they touch.
 */
package com.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.model.AssociateWordsBean;
import com.core.model.data.HotWordsBean;
import com.core.model.data.SearchHistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;

import java.util.ArrayList;
import java.util.List;

public class LYCache {

	/**
	 * Search history as SuggestBean items, loaded from the search history table and also used as
	 * its own lock.
	 */
	private static List sSearchHistory = new ArrayList();

	/**
	 * Recommended URL suggestions of type TYPE_RECOMMEND_URL, read through getRecommendUrlResults.
	 */
	private static List sRecommendUrlSet = new ArrayList();

	/**
	 * Hot search words; each entry has only its title set, from HotWordsBean.getKeyWords.
	 */
	private static List sHotSearchWords = new ArrayList();

	/**
	 * Associated keyword suggestions, filled only by updateKeyWords and never loaded from the
	 * database.
	 */
	private static List sKeyWords = new ArrayList();

	/**
	 * 标注字符串
	 */
	private static final String[] STANDARDCHARACTER = { "http:", "www.", ".com", ".cn" };

	private static final int START_INDEX = 0;

	private static final int LIMITED_INDEX_TEN = 10;

	private static final int LIMITED_INDEX_FIVE = 5;

	private static final int LIMITED_INDEX_THREE = 3;

	private static LYCache sInstance = null;

	private Context mContext = null;

	/**
	 * Flag kept on the singleton; this class only stores it and hands it back, and callers set and
	 * read it.
	 */
	private boolean isRefreshHotSiteData;

	private LYCache() {
		init();
	}

	/**
	 * Appends one SuggestBean per item and does not clear the list first. Each item must be a
	 * HotWordsBean, or the cast throws.
	 */
	private void fillHotSearchWords(List hotWords) {
		SuggestBean hotWordBean = null;
		int size = hotWords.size();
		for (int i = 0; i < size; i++) {
			hotWordBean = new SuggestBean();
			hotWordBean.setTitle(((HotWordsBean) hotWords.get(i)).getKeyWords());
			sHotSearchWords.add(hotWordBean);
		}
	}

	/**
	 * Runs filterCache on the list with the condition, then caps the result at limitNum items.
	 */
	private List getFilterCache(List cache, String condition, boolean isLimied, int limitNum) {
		LYRecommendUrlSetCacheUtils keyWordUtils = LYRecommendUrlSetCacheUtils.getInstance();
		List copyCache = keyWordUtils.filterCache(cache, condition);
		return getLimitedCache(copyCache, isLimied, limitNum);
	}

	/**
	 * The condition is checked only for emptiness. An empty or null condition yields an empty
	 * list; otherwise the first five keywords are returned whatever the condition text.
	 */
	private List getFilterKeyWordsCache(List cache, String condition, boolean isLimied) {
		List copyCache = new ArrayList();
		if (!TextUtils.isEmpty(condition)) {
			copyCache = getLimitedCache(cache, isLimied, LIMITED_INDEX_FIVE);
		}
		return copyCache;
	}

	/**
	 * 单例模式
	 */
	public static synchronized LYCache getInstance() {
		if (sInstance == null) {
			sInstance = new LYCache();
		}
		return sInstance;
	}

	/**
	 * An empty cache gives a new empty list. When limited and limitNum is below the size, the
	 * first limitNum items are returned through subList (size 8, limit 5 gives items 0 to 4).
	 * Otherwise all items are copied into a new list.
	 */
	private List getLimitedCache(List cache, boolean isLimied, int limitNum) {
		List copyCache = new ArrayList();
		int cacheLength = cache.size();
		if (cacheLength != 0) {
			if (!isLimied) {
				copyCache.addAll(cache);
			} else {
				if (limitNum < cacheLength) {
					copyCache = cache.subList(START_INDEX, limitNum);
				} else {
					copyCache.addAll(cache);
				}
			}
		}
		return copyCache;
	}

	/**
	 * mContext has to be set first, because each of the three loaders passes it to DBFacade.
	 */
	private void init() {
		mContext = CoreApplication.getApplication();
		initSearchHistory();
		initRecommendUrlSet();
		initSearchHotWordsSet();
	}

	/**
	 * Replaces the list with the converted recommend URL rows from the database.
	 */
	private void initRecommendUrlSet() {
		synchronized (sRecommendUrlSet) {
			List recommendUrls = DBFacade.getInstance(mContext).getRecommendUrlSetDBHelper().selectAll();
			sRecommendUrlSet = LYRecommendUrlSetCacheUtils.getInstance().transferItemsToSuggest(recommendUrls);
		}
	}

	/**
	 * Appends to the list without clearing it, so repeated calls would add the same words again.
	 */
	private void initSearchHotWordsSet() {
		synchronized (sHotSearchWords) {
			List hotwords = DBFacade.getInstance(mContext).getSearchHotWordDBHelper().selectAll();
			fillHotSearchWords(hotwords);
		}
	}

	public void clearSearchHistory() {
		if (sSearchHistory != null) {
			sSearchHistory.clear();
		}
	}

	/**
	 * Removes every entry whose title equals the given bean's title; entries with a null title are
	 * skipped.
	 */
	public void deleteSearchHistoryCache(SearchHistoryBean bean) {
		synchronized (sSearchHistory) {
			for (int i = 0; i < sSearchHistory.size(); i++) {
				String sourceTitle = ((SuggestBean) sSearchHistory.get(i)).getTitle();
				if (sourceTitle != null) {
					if (sourceTitle.equals(bean.getTitle())) {
						sSearchHistory.remove(i);
					}
				}
			}
		}
	}

	public List getFilterKeyWordsResults(String keywords) {
		return getFilterKeyWordsCache(sKeyWords, keywords, true);
	}

	public List getHotSearchWords() {
		synchronized (sHotSearchWords) {
			return sHotSearchWords;
		}
	}

	// 获取筛选后的缓存结果
	public List getRecommendUrlResults(String keywords) {
		return getFilterCache(sRecommendUrlSet, keywords, true, LIMITED_INDEX_FIVE);
	}

	/**
	 * With an empty condition up to ten history entries are shown; with a condition, up to three
	 * of the filtered entries.
	 */
	public List getSearchHistoryResults(String condition) {
		int searchHistoryShowNum;
		if (TextUtils.isEmpty(condition)) {
			searchHistoryShowNum = LIMITED_INDEX_TEN;
		} else {
			searchHistoryShowNum = LIMITED_INDEX_THREE;
		}
		return getFilterCache(sSearchHistory, condition, true, searchHistoryShowNum);
	}

	/**
	 * Clears the list and refills it from the database, so it can be called again later to reload
	 * history.
	 */
	public void initSearchHistory() {
		synchronized (sSearchHistory) {
			List searchHistoryData = DBFacade.getInstance(mContext).getSearchHistoryDBHelper().selectAll();
			sSearchHistory.clear();
			List result = CoreSearchHistoryCacheUtils.getInstance().transferItemsToSuggest(searchHistoryData);
			sSearchHistory.addAll(result);
		}
	}

	public boolean needRefreshHotsiteData() {
		return isRefreshHotSiteData;
	}

	public void setHotsiteDataNeedRefresh(boolean isRefreshHotSiteData) {
		this.isRefreshHotSiteData = isRefreshHotSiteData;
	}

	// 筛选系统字符串 并且确认搜索框是否为空
	public boolean unableFilter(String inputString) {
		boolean isUnableFilter = false;
		if (!TextUtils.isEmpty(inputString)) {
			for (int i = 0; i < STANDARDCHARACTER.length; i++) {
				if (STANDARDCHARACTER[i].contains(inputString)) {
					isUnableFilter = true;
					break;
				}
			}
		} else {
			isUnableFilter = true;
		}
		return isUnableFilter;
	}

	public void updateHotSearchWords(List hotSearchWords) {
		// A null or empty list leaves the current hot words in place.
		if (hotSearchWords == null || hotSearchWords.size() == 0) {
			return;
		}
		synchronized (sHotSearchWords) {
			sHotSearchWords.clear();
			fillHotSearchWords(hotSearchWords);
		}
	}

	public void updateKeyWords(List destList) {
		// Null clears the keywords; otherwise each AssociateWordsBean becomes a TYPE_KEY_WORD
		// SuggestBean carrying its keyword and URL.
		if (destList == null) {
			sKeyWords.clear();
		} else {
			synchronized (sKeyWords) {
				SuggestBean suggestBean = null;
				AssociateWordsBean associateWordsBean = null;
				sKeyWords.clear();
				int size = destList.size();
				for (int i = 0; i < size; i++) {
					suggestBean = new SuggestBean();
					associateWordsBean = ((AssociateWordsBean) destList.get(i));
					suggestBean.setKeyWord(associateWordsBean.getKeyword());
					suggestBean.setRealUrl(associateWordsBean.getUrl());
					suggestBean.setType(SuggestType.TYPE_KEY_WORD);
					sKeyWords.add(suggestBean);
				}
			}
		}
	}

	public void updateRecommendUrlSetCache(List recommendUrlSetResults) {
		// Null input leaves the cache unchanged; otherwise the cleared list is passed to
		// updateCache together with the new results.
		if (recommendUrlSetResults != null) {
			synchronized (sRecommendUrlSet) {
				sRecommendUrlSet.clear();
				LYRecommendUrlSetCacheUtils.getInstance().updateCache(sRecommendUrlSet, recommendUrlSetResults);
			}
		}
	}

	public void updateSearchHistoryCache(SearchHistoryBean searchHistoryBean) {
		synchronized (sSearchHistory) {
			// Wraps the single bean in a list so it can go through the shared list-based
			// updateCache.
			List cacheList = new ArrayList();
			cacheList.add(searchHistoryBean);
			CoreSearchHistoryCacheUtils.getInstance().updateCache(sSearchHistory, cacheList);
		}
	}

}
