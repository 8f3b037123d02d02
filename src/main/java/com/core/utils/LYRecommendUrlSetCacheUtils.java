/*
 * Adapts recommended URL records to the shared cache utility, which handles items as plain
 * Objects. The Object overloads cast to RecommendUrlSetBean and hand off to the typed versions:
 * one turns a record into a TYPE_RECOMMEND_URL SuggestBean and the other matches a cached item to
 * a record by show URL.
 */
package com.core.utils;

import com.core.model.data.RecommendUrlSetBean;
import com.core.model.data.SuggestBean;
import com.core.model.data.SuggestType;

/**
 * 输入缓存工具类
 */
@SuppressWarnings("rawtypes")
public class LYRecommendUrlSetCacheUtils extends CoreBaseCacheUtil {
	private static LYRecommendUrlSetCacheUtils sInstance = null;

	public static LYRecommendUrlSetCacheUtils getInstance() {
		if (sInstance == null) {
			sInstance = new LYRecommendUrlSetCacheUtils();
		}
		return sInstance;
	}

	/**
	 * @param bean 缓存中的item
	 * @param object 需要比较的item
	 * @return 比较结果 true表示相等 
	 */
	@Override
	public boolean isEquals(SuggestBean bean, Object object) {
		// The cast throws if the object is not a RecommendUrlSetBean.
		return isEquals(bean, (RecommendUrlSetBean) object);
	}

	/**
	 * @param bean 缓存中的item
	 * @param recommandBean 需要比较的item
	 * @return 比较结果 true表示相等
	 */
	public boolean isEquals(SuggestBean bean, RecommendUrlSetBean recommandBean) {
		String sourceUrl = bean.getShowUrl();
		String destUrl = recommandBean.getShowUrl();
		// A null show URL in the cached item never matches, even when the record's show URL is
		// also null.
		if (sourceUrl == null) {
			return false;
		}
		return sourceUrl.equals(destUrl);
	}

	/**
	 * @param object  转换的item
	 * @return 转换后的SuggestBean 表示已分组类型
	 */
	@Override
	public SuggestBean transferItem(Object object) {
		return transferItem((RecommendUrlSetBean) object);
	}

	/**
	 * 将数据库item 转换为统一的bean
	 * 
	 * @return 转换后的SuggestBean 表示已分组类型
	 */
	public SuggestBean transferItem(RecommendUrlSetBean bean) {
		// The title, real URL and show URL are copied as they are; null values pass through.
		SuggestBean suggestBean = new SuggestBean();
		String title = bean.getTitle();
		String realUrl = bean.getUrl();
		String showUrl = bean.getShowUrl();
		suggestBean.setTitle(title);
		suggestBean.setRealUrl(realUrl);
		suggestBean.setShowUrl(showUrl);
		suggestBean.setType(SuggestType.TYPE_RECOMMEND_URL);
		return suggestBean;
	}
}
