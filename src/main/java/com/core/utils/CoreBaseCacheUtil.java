/*
 * Abstract helper for raw lists of SuggestBean caches, which are cast to SuggestBean where read.
 * filterCache keeps beans whose title or shown URL starts with a query, optionally after a web
 * prefix. updateCache reorders a cache so the selected items come first. Subclasses decide through
 * isEquals when an item corresponds to a cached bean, and through transferItem how to turn an item
 * into a new SuggestBean.
 */
package com.core.utils;

import com.core.model.data.SuggestBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class CoreBaseCacheUtil {
    private static final String [] HEAD = {"http://", "www.", "http://www."};

    private boolean matching(String content, String regex) {
        boolean result = false;
        if (content != null) {
            StringBuilder pattern = new StringBuilder();
            regex = Pattern.quote(regex);
            for (int i = 0; i < HEAD.length; i++) {
                pattern.append(HEAD[i]).append(regex).append("|");
            }
            pattern.append(regex);
            result = Pattern.compile(pattern.toString()).matcher(content).lookingAt();
        }
        return result;
    }

    /**
     * 过滤缓存
     *
     * @param allItems
     *            所有的缓存
     * @param filterString
     *            过滤条件字符串
     */
    public List filterCache(List allItems, String filterString) {
        List result = new ArrayList();
        // A null list gives an empty result; the input list itself is left as it was.
        if(allItems != null) {
            int startSize = allItems.size();
            for (int i = 0; i < startSize; i++) {
                SuggestBean suggestBean = (SuggestBean) allItems.get(i);
                String title = suggestBean.getTitle();
                String showUrl = suggestBean.getShowUrl();
                if (matching(title, filterString) || matching(showUrl, filterString)) {
                    result.add(suggestBean);
                }
            }
        }
        return result;
    }


    /**
     * 更新db于的缓存
     *
     * @param allItems
     *            被选中的条目
     * @param cacheItems
     *            db中的所有的缓存
     */
    public void updateCache(List cacheItems, List allItems) {
        // Removing before prepending keeps each moved bean from appearing twice. Final order:
        // converted new items, then matched cached beans, then the rest of the cache.
        List existSuggestBeans = getExistSuggestBean(cacheItems, allItems);
        cacheItems.removeAll(existSuggestBeans);
        cacheItems.addAll(0, existSuggestBeans);
        // Must run after the matched beans are found, because it drops from allItems every item
        // with a cached counterpart and converts only the remainder; the caller's allItems list is
        // modified.
        cacheItems.addAll(0, getAdditionalSuggestBean(existSuggestBeans, allItems));
    }

    /**
     * 获取需要在页面中新建SuggestBean
     */
    private List getAdditionalSuggestBean(List existSuggestBeans, List allItems) {
        List itemsList = new ArrayList();
        for (int i = 0; i < existSuggestBeans.size(); i++) {
            SuggestBean sources = (SuggestBean) existSuggestBeans.get(i);
            for (int j = 0; j < allItems.size(); j++) {
                Object dest = allItems.get(j);
                boolean isEquals = isEquals(sources, dest);
                if (isEquals) {
                    itemsList.add(dest);
                }
            }
        }
        allItems.removeAll(itemsList);

        return transferItemsToSuggest(allItems);
    }

    /**
     * 获取当前页面中已存在的缓存
     *
     * @param existItems
     *            数据库中全部的数据
     * @param allItems
     *            用于进行操作的数据
     */
    public List getExistSuggestBean(List existItems, List allItems) {
        List itemsList = new ArrayList<>();
        if (existItems != null && allItems != null) {
            // The outer loop runs over allItems, so results follow that order; a cached bean that
            // matches several items is added once per match.
            for (int i = 0; i < allItems.size(); i++) {
                Object sources = allItems.get(i);
                for (int j = 0; j < existItems.size(); j++) {
                    SuggestBean dest = (SuggestBean) existItems.get(j);
                    boolean isEquals = isEquals(dest, sources);
                    if (isEquals) {
                        itemsList.add(dest);
                    }
                }
            }
        }
        return itemsList;
    }

    /**
     * 比较两个对象是否相同
     */
    public abstract boolean isEquals(SuggestBean sources, Object dest);

    /**
     * 将对象item转换成SuggestBean
     */

    public abstract SuggestBean transferItem(Object item);

    /**
     * 将数组转换成 List<SuggestBean>
     */
    public List transferItemsToSuggest(List items) {
        List returnSuggestBeans = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            // Produces one SuggestBean per item, in order; a null returned by transferItem is
            // kept.
            SuggestBean suggestBean = transferItem(items.get(i));
            returnSuggestBeans.add(suggestBean);
        }
        return returnSuggestBeans;
    }


    /**
     * 添加缓存
     *
     * @param cache 缓存对象
     * @param items 待添加对象
     */
    public void addCache(List cache,List items){
        // The new items go ahead of the existing entries and keep their own order.
        cache.addAll(0, items);
    }
}
