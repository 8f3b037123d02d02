/*
 * Row view for a suggestion list, driven from a list adapter through its static helpers.
 * getViewTypeCount and getItemViewType give the adapter two recycling buckets, web address and
 * keyword. inflateItemView either reuses the supplied convertView or inflates the layout that
 * matches the suggestion type, then calls bindSuggestion. Binding stores the listener and
 * suggestion on the view and routes clicks through onClick, which always reports the suggestion
 * currently bound.
 */
package com.melnovio.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.browser.R;
import com.melnovio.suggestion.Suggestion.SuggestionListener;

public class SearchSuggestionItemView extends FrameLayout implements View.OnClickListener {
    /**
     * View type ids handed to the adapter. They stay within 0 to VIEW_TYPE_COUNT minus one, as
     * recycling requires.
     */
    private static final int TYPE_KEYWORD = 0;
    private static final int TYPE_WEB_ADDRESS = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private SuggestionListener listener;
    protected Suggestion suggestion;

    public SearchSuggestionItemView(Context context) {
        super(context);
    }

    public SearchSuggestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSuggestionItemView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Any type other than the two listed yields -1.
     */
    public static int getItemViewType(Suggestion suggestion) {
        switch (suggestion.getType()) {
            case WEB_ADDRESS_SUGGESTION:
                return TYPE_WEB_ADDRESS;
            case KEY_WORD_SUGGESTION:
                return TYPE_KEYWORD;
            default:
                return -1;
        }
    }

    public static SearchSuggestionItemView inflateItemView(Suggestion suggestion, View convertView,
                                                           ViewGroup parent, SuggestionListener listener) {
        // The cast expects convertView to be either null or a view this method returned earlier
        // for the same view type.
        SearchSuggestionItemView suggestionItemView = (SearchSuggestionItemView) convertView;
        if (suggestionItemView == null) {
            switch (suggestion.getType()) {
                case WEB_ADDRESS_SUGGESTION: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    suggestionItemView = (SearchSuggestionItemView) inflater.inflate(
                            R.layout.search_suggestion_webaddress_item_view, parent, false);
                    break;
                }
                // Keyword suggestions, and any other type, use the keyword layout.
                default: {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    suggestionItemView = (SearchSuggestionItemView) inflater.inflate(
                            R.layout.search_suggestion_keyword_item_view, parent, false);
                    break;
                }
            }
        }
        // Runs for fresh and recycled views alike, so a recycled row drops the suggestion and
        // listener it held before.
        suggestionItemView.bindSuggestion(listener, suggestion);
        return suggestionItemView;
    }

    public static int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public void bindSuggestion(SuggestionListener listener, Suggestion suggestion) {
        this.listener = listener;
        this.suggestion = suggestion;
        TextView suggestionText = (TextView) findViewById(R.id.suggestion_string);
        suggestionText.setText(suggestion.getText());
        View pickButton = findViewById(R.id.suggestion_pick_button);
        // Only a layout that contains a pick button gets that listener. The row itself is made
        // clickable in every case.
        if (pickButton != null) {
            pickButton.setOnClickListener(this);
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tells the two click targets apart by id. The pick button reports onPickClick, and
        // anything else, namely the row itself, reports onSuggestionClick.
        switch (v.getId()) {
            case R.id.suggestion_pick_button:
                listener.onPickClick(suggestion);
                break;
            default:
                listener.onSuggestionClick(suggestion);
                break;
        }
    }
}
