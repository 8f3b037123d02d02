/*
 * Declares the contracts between a search edit text and the drop-down prompt that shows
 * suggestions. The edit text links a prompt and starts searches. The prompt takes an adapter,
 * follows input changes, reports whether it is showing and passes history item clicks back through
 * its callback.
 */
package com.elvevan.browser.widget;

import com.elvevan.browser.view.adapter.SuggestionsAdapter;
import com.core.controller.INightModeView;
import com.core.model.data.SuggestBean;

public interface CmAutoCompleteInterface {
    public static interface EditText {
        public void setPromptView(CmAutoCompleteInterface.PromptView promptView);
        public boolean startSearch(String text);
    }

    public static interface PromptView extends INightModeView {
        @Override
        public void changeTheme();
        public void setAdapter(SuggestionsAdapter adapter);
        public void show();
        public void hide();
        public void onInputTextChange(String url, boolean focus);
        public void setUrlInputView(UrlInputView v);
        public void setSearchHistoryListViewCallBack(CmAutoCompleteInterface.PromptView.SearchHistoryListViewCallback callback);
        public boolean isShow();

        public static interface SearchHistoryListViewCallback{
            /**
             * Receives the suggestion bean of the tapped history row.
             */
            void onItemClick(SuggestBean bean);
        }

    }
}
