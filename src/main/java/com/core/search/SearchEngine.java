/*
 * Takes its template from the wrapped bean's URL. A null URL makes getSearchUri return null.
 */
package com.core.search;

import com.core.model.data.SearchEngineBean;

public class SearchEngine extends BaseSearchEngine {
    private SearchEngineBean mBean;

    public SearchEngine(SearchEngineBean aBean) {
        mBean = aBean;
    }

    @Override
    protected String searchUri() {
        return mBean.getUrl();
    }
}
