package com.core.model.data;

/**
 * 
 * 类描述：联想关键字的类型
 * 
 */
public enum SuggestType {                            
	/** 中间组 收藏和历史记录 */
	TYPE_URL_SET,
	/** 综合搜索1 建议组 */
	TYPE_RECOMMEND_URL,
	/** 下方组 搜索历史 */
	TYPE_SEARCH_HISTORY,
	/** 下方组 搜索 */
	TYPE_SEARCH,
	/** 下方组 地址搜索 */
	TYPE_ADDRESS_SEARCH,
	/** 综合搜索 imego */
	TYPE_IMEGO,
	/** 综合搜索 关键字 */
	TYPE_KEY_WORD
	
}
