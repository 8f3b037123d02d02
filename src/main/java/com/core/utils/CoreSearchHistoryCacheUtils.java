/*
 * Adapts search history entries for the shared cache base class: two entries count as equal when
 * their titles match, and each entry is converted into a suggestion typed as search history.
 * Passing an object that is not a SearchHistoryBean to either override throws ClassCastException.
 */
package com.core.utils;

import com.core.model.data.SearchHistoryBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;

public class CoreSearchHistoryCacheUtils extends CoreBaseCacheUtil {

	private static CoreSearchHistoryCacheUtils sInstance;

	/**
	 * Lazily created singleton.
	 */
	public static CoreSearchHistoryCacheUtils getInstance() {
		if (null == sInstance){
			sInstance = new CoreSearchHistoryCacheUtils();
		}
		return sInstance;
	}

	@Override
	public boolean isEquals(SuggestBean src1, Object src) {
		return isEquals(src1, ((SearchHistoryBean)src));
	}

	public boolean isEquals(SuggestBean src1, SearchHistoryBean searchHistoryBean) {
		boolean flag = false;
		String url1 =src1.getTitle();
		String url2 = searchHistoryBean.getTitle();

		// A null suggestion title never matches, even when the history title is also null.
		if (null == url1) {
			flag = false;
		} else if (url1.equals(url2)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public SuggestBean transferItem(Object item) {
		return transferItem((SearchHistoryBean) item);
	}

	public SuggestBean transferItem(SearchHistoryBean item) {
		SuggestBean suggestBean = new SuggestBean();
		suggestBean.setTitle(item.getTitle());
		suggestBean.setType(SuggestType.TYPE_SEARCH_HISTORY);
		return suggestBean;
	}
}
