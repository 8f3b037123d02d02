/*
 * Lets the user type a URL or search term in a custom action-bar search field, pick a search
 * engine, and return the resolved URL to the caller as this activity's result. onCreate builds the
 * bar, wires its buttons and the SearchView, then calls setupSuggestions, which attaches the
 * suggestion controller to the same SearchView. Typed text drives the go/close toggle and
 * suggestion requests. Every submit path (go button, keyboard submit, suggestion click) ends in
 * submitQuery and then returnResult, which sets RESULT_OK with EXTRA_URL and finishes. The chosen
 * engine is read from and written to HistoryFragment.getInstance(), so the dialog, the bar icon
 * and the recorded engine share it.
 */
package com.melnovio.app.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuai.browser.R;
import com.melnovio.suggestion.HistoryFragment;
import com.melnovio.suggestion.SearchUrlBuilder;
import com.melnovio.suggestion.Suggestion;
import core.base.tracking.ActivityRegistry;
import core.base.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedSearchActivity extends AppCompatActivity {

    /**
     * Pairs a display name with an icon resource for one row of the engine picker; the name is
     * also the key compared against the currently selected engine.
     */
    static class SearchEngine {
        public String name;
        public int iconResId;

        public SearchEngine(int iconResId, String name) {
            this.iconResId = iconResId;
            this.name = name;
        }
    }

    /**
     * Feeds SEARCH_ENGINES to the engine picker dialog, marking the row whose name matches the
     * engine currently held by HistoryFragment.
     */
    class SearchEngineAdapter extends BaseAdapter {
        private Context context;
        public SearchEngineAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return SEARCH_ENGINES.size();
        }

        @Override
        public SearchEngine getItem(int position) {
            return SEARCH_ENGINES.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The icon resource id doubles as the row id, so it stays unique only while no two
            // engines share an icon.
            return SEARCH_ENGINES.get(position).iconResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchEngine engine = getItem(position);
            View v = convertView;
            // Inflates a row only when the list offers no recycled view; a recycled row gets every
            // field reset below, including visibility and colour, so no state leaks from its
            // previous engine.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(R.layout.search_engine_item_view, null);
            }
            // Selection is matched by exact name, so the current engine's name must spell one of
            // the list entries exactly for any row to be marked.
            boolean isSelected = engine.name.equals(HistoryFragment.getInstance().getSearchEngine().getName());

            ImageView icon = (ImageView) v.findViewById(R.id.search_engine_icon);
            icon.setImageResource(engine.iconResId);
            TextView title = (TextView) v.findViewById(R.id.search_engine_title);
            title.setText(engine.name);

            ImageView selected = (ImageView) v.findViewById(R.id.search_engine_selected);
            if (isSelected) {
                selected.setVisibility(View.VISIBLE);
                title.setTextColor(context.getResources().getColor(R.color.primary));
            } else {
                selected.setVisibility(View.GONE);
                title.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
            }

            return v;
        }
    }


    /**
     * Fixed picker order; the dialog's click index maps straight into this list, for example index
     * 2 is Yahoo.
     */
    private static final List<SearchEngine> SEARCH_ENGINES = new ArrayList<SearchEngine>();
    static {
        SEARCH_ENGINES.add(new SearchEngine(R.drawable.ic_search_google, "Google"));
        SEARCH_ENGINES.add(new SearchEngine(R.drawable.ic_search_bing, "Bing"));
        SEARCH_ENGINES.add(new SearchEngine(R.drawable.ic_search_yahoo, "Yahoo"));
        SEARCH_ENGINES.add(new SearchEngine(R.drawable.ic_search_ask, "Ask"));
        SEARCH_ENGINES.add(new SearchEngine(R.drawable.ic_search_youtube, "YouTube"));
        SEARCH_ENGINES.add(new SearchEngine(R.drawable.ic_search_baidu, "Baidu"));
    }


    /**
     * The action bar for this activity
     */
    private ActionBar actionBar;
    /**
     * Intent extra carrying the resulting URL
     */
    public static final String EXTRA_URL ="url";

    /**
     * Optional intent extra whose text is placed in the search field each time the activity
     * resumes.
     */
    public static final String EXTRA_SUBMIT_QUERY ="extra_submit_query";

    private EditText searchEditText;

    /**
     * Input method manager to toggle the onscreen keyboard
     */
    private InputMethodManager imm;

    /**
     * Object responsible for formatting and running search suggestion queries
     */
    private SearchUrlBuilder suggestionController;

    private SearchView searchView;

    private ImageButton closeButton;
    private ImageButton goButton;
    private ImageView engineButton;


    private SearchEngineAdapter engineAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout for this activity
        setContentView(R.layout.activity_speed_search);

        // Get the actionbar
        actionBar = z();

        // Show a custom view in the action bar
        actionBar.e(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Remove the shadow under the action bar
        actionBar.setElevation(0.0F);

        // Get the input method manager and update field
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Inflate the custom actionbar view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.speed_search_bar, null);

        // Get references to all the ui elements

        closeButton = (ImageButton) v.findViewById(R.id.action_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });

        goButton = (ImageButton) v.findViewById(R.id.action_btn_go);
        goButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty query does nothing, so the go button never returns an empty URL.
                if (searchView.getQuery().length() == 0){
                    return;
                }
                String url = searchView.getQuery().toString();
                submitQuery(url);
            }

        });

        engineAdapter = new SearchEngineAdapter(this);
        engineButton = (ImageView) v.findViewById(R.id.action_btn_search);
        engineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEngineDialog();
            }

        });
        // Sets the engine icon once at startup; it is refreshed again only after a choice in the
        // engine dialog.
        updateEngineIcon(engineButton);

        searchView = (SearchView) v.findViewById(R.id.search_view);
        ImageView imageView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        imageView.setImageResource(R.drawable.ic_close_white_24dp);
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textline_contact_bg);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // Zero-width, zero-height params collapse the magnifier icon so it takes no room in the
        // search plate.
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, 0);
        searchIcon.setLayoutParams(p2);


        searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        String hint = getResources().getString(R.string.url_text_field_hint);
        // The hint is given as HTML so it renders in white on the bar.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + hint + "</font>"));

        // Keeps the SearchView expanded rather than collapsed to an icon.
        searchView.setIconified(false);
        searchView.c();


        // Returning true tells the SearchView the close event is handled, which stops its default
        // clearing and collapsing.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String s) {
                // Once the activity is finishing, no suggestion work is started.
                if (isFinishing()) {
                    return false;
                }
                if (!suggestionController.isShowing()) {
                    suggestionController.show();
                }
                if (s == null || s.length() <= 0) {
                    goButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    suggestionController.clearSuggestions();
                    suggestionController.hideSuggestions();
                } else {
                    goButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    suggestionController.requestSuggestions(s);
                }

                return true;
            }
            @Override
            public boolean b(String s) {
                // Sends the submitted text through the same path as the go button, so URL
                // detection and search-URL building apply here too.
                submitQuery(s);
                return true;
            }
        });

        actionBar.setCustomView(v);
        Toolbar parent=(Toolbar) actionBar.g().getParent();
        parent.a(0, 0);

        // Make modifications to the view after it hits the view tree
        v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // Runs once, on the first pass before the bar is drawn, to set the initial go/close
            // state from any text already present.
            @Override
            public boolean onPreDraw() {
                // Remove predraw listener
                v.getViewTreeObserver().removeOnPreDrawListener(this);

                if (searchEditText.getText().length() != 0) {
                    goButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    goButton.setVisibility(View.GONE);
                }

                engineButton.setVisibility(View.VISIBLE);

                // Returning false cancels this one drawing pass, so the bar is next drawn with the
                // button visibility already set.
                return false;
            }

        });

        // Must run after searchView is assigned, because the controller is attached to it.
        setupSuggestions();
        // Opens the keyboard on entry and resizes the window around it so the suggestion area
        // stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchEditText.setHint("");
        searchEditText.setHintTextColor(getResources().getColor(R.color.abc_background_cache_hint_selector_material_light));

    }

    @Override
    protected void onDestroy() {
        // Hides and releases the controller before nulling the field, so no later callback reaches
        // a released controller through this activity.
        suggestionController.hideSuggestions();
        suggestionController.release();
        suggestionController = null;
        super.onDestroy();
    }

    private void hideKeyboard() {
        if (imm != null) {
            View view = getCurrentFocus();
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (view == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            searchView.clearFocus();
        }
    }

    private void setupSuggestions() {
        suggestionController = SearchUrlBuilder.getInstance();
        // Suggestion events come back through this listener; a clicked suggestion is submitted
        // like typed text, while an inserted one only fills the field.
        suggestionController.attach(searchView, new SearchUrlBuilder.SuggestionListener() {
            @Override
            public void onDismissKeyboard() {
                hideKeyboard();
            }

            @Override
            public void onSuggestionClick(Suggestion suggestion) {
                suggestionController.hideSuggestions();
                submitQuery(suggestion.getQuery());
            }

            @Override
            public void onSuggestionInsert(Suggestion suggestion) {
                // Fill the suggestion into the edit text without submitting it,
                // so the user can edit it
                searchView.setQuery(suggestion.getQuery(), false);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home finishes the activity but still falls through to the superclass call.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are both reported to ActivityRegistry so it can follow this activity's
        // lifecycle.
        ActivityRegistry.getInstance().onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent =getIntent();
        final String query = intent.getStringExtra(EXTRA_SUBMIT_QUERY);
        // Because getIntent returns the same intent on each resume, the extra is reapplied every
        // time the activity comes back to the front.
        if (query != null) {
            // Posted so it runs after the SearchView is laid out; selecting all lets the first
            // keystroke replace the prefilled text.
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    searchView.setQuery(query, false);
                    searchEditText.selectAll();
                }
            });
        }
        ActivityRegistry.getInstance().onActivityResumed(this);
    }


    private void showEngineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The click index picks an engine from engineAdapter, and its name is passed on to
        // HistoryFragment. A name outside the six listed changes nothing, though the icon is still
        // refreshed.
        builder.setAdapter(engineAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SearchEngine engine = engineAdapter.getItem(which);
                if ("Google".equals(engine.name)) {
                    HistoryFragment.getInstance().setSearchEngine("Google");
                } else if ("Bing".equals(engine.name)) {
                    HistoryFragment.getInstance().setSearchEngine("Bing");
                } else if ("Yahoo".equals(engine.name)) {
                    HistoryFragment.getInstance().setSearchEngine("Yahoo");
                } else if ("Ask".equals(engine.name)) {
                    HistoryFragment.getInstance().setSearchEngine("Ask");
                } else if ("YouTube".equals(engine.name)) {
                    HistoryFragment.getInstance().setSearchEngine("YouTube");
                } else if ("Baidu".equals(engine.name)) {
                    HistoryFragment.getInstance().setSearchEngine("Baidu");
                }
                updateEngineIcon(engineButton);
            }
        });
        builder.a();
        builder.c();
    }


    /**
     * Maps the current engine name to its icon; an unrecognised name returns early and leaves the
     * existing icon in place.
     */
    private void updateEngineIcon(ImageView imageView) {
        String search = HistoryFragment.getInstance().getSearchEngine().getName();
        int resId;
        if ("Google".equals(search)) {
            resId = R.drawable.ic_search_google;
        } else if ("Bing".equals(search)) {
            resId = R.drawable.ic_search_bing;
        } else if ("Yahoo".equals(search)) {
            resId = R.drawable.ic_search_yahoo;
        } else if ("Ask".equals(search)) {
            resId = R.drawable.ic_search_ask;
        } else if ("YouTube".equals(search)) {
            resId = R.drawable.ic_search_youtube;
        } else if ("Baidu".equals(search)) {
            resId = R.drawable.ic_search_baidu;
        } else {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * Turns the query into a URL, or into a search URL when it is no URL,
     * and returns it as the result of this activity
     */

    private void submitQuery(String query) {
        // The engine in use is recorded on every submit, including URLs that never use the search
        // engine.
        ActivityRegistry.getInstance().recordSearchEngine(HistoryFragment.getInstance().getSearchEngine().getName());
        String searchString;
        if (UrlUtils.isUrl(query)){
            searchString = query;
            if (!(searchString.startsWith("http://") || searchString.startsWith("https://"))) {
                searchString = "http://" + searchString;
            }
        } else {
            searchString = SearchUrlBuilder.buildSearchUrl(query);
        }
        returnResult(searchString);

    }

    private void returnResult(String url) {
        // The URL travels back under EXTRA_URL with RESULT_OK. The explicit target class only
        // labels the intent, since setResult delivers it to whichever activity started this one
        // for a result.
        Intent intent = new Intent(this, SpeedActivity.class);
        intent.putExtra(EXTRA_URL, url);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Zero for both animations makes the return transition instant.
        overridePendingTransition(0,0);
    }
}
