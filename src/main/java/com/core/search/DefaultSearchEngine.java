/*
 * Supplies a fixed mobile search template that ends in the placeholder, so the encoded query
 * becomes the last query-string value.
 */
package com.core.search;

/**
 * 默认搜索引擎
 */
public class DefaultSearchEngine extends BaseSearchEngine {
	public static final String DEFAULT_SEARCHNAME = "百度";
	public static final String DEFAULT_SEARCHURL = "https://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word="+PARAMETER_SEARCH_TERMS;
	public static final String DEFAULT_BAIDU_URL = "https://m.baidu.com/?tn=&from=YOUR_BAIDU_FROM_ID";


	@Override
    protected String searchUri() {
        return DEFAULT_SEARCHURL;
    }
}
