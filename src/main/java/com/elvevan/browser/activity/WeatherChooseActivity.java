/*
 * Shows a city picker: cities are read from the city database on a background task, their distinct
 * sort letters feed the alphabet side bar, and the list is sorted with PinyinComparator and bound
 * to an adapter whose list carries a header showing the located city. Typing in the search field
 * queries the database for matching cities and replaces the adapter's rows, while touching a
 * side-bar letter scrolls to that section. initCityDB runs before the load task starts, and
 * filtering does nothing until onPostExecute has created the adapter. Only a tap on the header
 * sets a result code before finishing.
 */
package com.elvevan.browser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.elvevan.browser.controller.WeatherManager;
import com.elvevan.browser.utils.PinyinComparator;
import com.elvevan.browser.view.CitySearchEditTextWithDel;
import com.elvevan.browser.view.CitySideBar;
import com.elvevan.browser.view.adapter.WeatherChooseCityAdapter;
import com.core.controller.NightModeHolder;
import com.core.db.CitysDBUtil;
import com.core.model.CitySortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherChooseActivity extends CmActivity {

    // 相应view
    private ListView mCityListView;
    private View mAppBarBack;
    private TextView mAppBarTitle;
    private CitySideBar mSideBar;
    private TextView mSideBarText;
    private CitySearchEditTextWithDel mEtCityName;

    /**
     * Located city read from WeatherManager's static field in onCreate; written into the list
     * header only when non-empty.
     */
    private String mCity;

    /**
     * Filled on the background thread, sorted in onPostExecute, then used both as the adapter's
     * data and as the unfiltered list.
     */
    private List<CitySortModel> mCityList = new ArrayList<CitySortModel>();
    private WeatherChooseCityAdapter mCityAdapter;
    /**
     * Distinct sort letters in the order they first appear in the loaded cities, handed to the
     * side bar as its index.
     */
    private ArrayList<String> mCityIndex = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeHolder.getInstance().changeTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.weather_choose_layout);
        WeatherManager.getInstance(this);
        mCity = WeatherManager.mLocationCity;

        initViews();
    }

    private void initViews() {
        mAppBarBack = findViewById(R.id.app_bar_title_parent);
        mAppBarBack.setOnClickListener(mClickListener);

        mAppBarTitle = (TextView) findViewById(R.id.app_bar_title);
        mAppBarTitle.setText(R.string.choose_appbar_title);

        mCityListView = (ListView) findViewById(R.id.country_lvcountry);

        mSideBar = (CitySideBar) findViewById(R.id.sidrbar);
        mSideBarText = (TextView) findViewById(R.id.dialog);
        mSideBar.setTextView(mSideBarText);

        mEtCityName = (CitySearchEditTextWithDel) findViewById(R.id.choose_search_city);

        initClickListener();
        // The database is initialised before loadCityData starts the task that reads it.
        CitysDBUtil.initCityDB(this);
        loadCityData();
    }

    private void initClickListener() {
        mSideBar.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no city carries that letter, and the list then stays where
                // it is.
                int position = mCityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The header added in onPostExecute occupies list row 0, so adapter position p
                    // is list row p + 1.
                    mCityListView.setSelection(position + 1);
                }

            }
        });

        mEtCityName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit; text typed before loading completes is picked up by the
                // filterCity call at the end of onPostExecute.
                filterCity(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterCity(String filter) {
        if (mCityAdapter == null) {
            return;
        }
        List<CitySortModel> filtercityList = new ArrayList<CitySortModel>();
        // With an empty query, filtercityList points at mCityList itself, so the sort below
        // reorders the full list in place.
        if (TextUtils.isEmpty(filter)) {
            filtercityList = mCityList;
        } else {
            filtercityList.clear();
            // A non-empty query shows only the cities getSubCitySet returns for that text.
            filtercityList.addAll(CitysDBUtil.getSubCitySet(filter));
        }
        // Database results are sorted the same way as the full list before the adapter shows them.
        Collections.sort(filtercityList, new PinyinComparator());

        mCityAdapter.updateListView(filtercityList);
    }

    private void loadCityData() {
        LoadCityAsyncTask loadCityAsyncTask = new LoadCityAsyncTask();
        loadCityAsyncTask.execute();
    }

    private class LoadCityAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Clearing first keeps a repeated run from duplicating cities.
                mCityList.clear();
                mCityList.addAll(CitysDBUtil.getCitySet());

                for (CitySortModel city : mCityList) {
                    String sortString = city.getSortLetters();
                    // contains keeps each letter once, in the database's order before any sorting;
                    // for example cities lettered B, A, B give the index [B, A].
                    if (!mCityIndex.contains(sortString)) {
                        mCityIndex.add(sortString);
                    }
                }

            } catch (Exception e) {
                // A failure part-way leaves whatever was added so far, and onPostExecute still
                // runs with that partial or empty list.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the views are touched only here rather than
            // in doInBackground.
            mSideBar.setIndexText(mCityIndex);
            Collections.sort(mCityList, new PinyinComparator());
            mCityAdapter = new WeatherChooseCityAdapter(
                    WeatherChooseActivity.this, mCityList);
            // The header is added before setAdapter; side-bar scrolling relies on this single
            // extra row.
            mCityListView.addHeaderView(initHeadView());
            mCityListView.setAdapter(mCityAdapter);
            // Reapplies any search text entered while cities were loading.
            filterCity(mEtCityName.getText().toString());
        }

        @Override
        protected void onCancelled() {
        }

        // 列表头部视图
        private View initHeadView() {
            View headView = WeatherChooseActivity.this.getLayoutInflater().inflate(
                    R.layout.weather_choose_city_listview_head_view, null);
            View currentCityLayout = headView.findViewById(R.id.weather_choose_city_location_root);
            TextView currentCityText = (TextView) headView.findViewById(R.id.btn_city_name);

            currentCityLayout.setOnClickListener(mClickListener);
            // Without a located city the header keeps the text its layout defines.
            if (!TextUtils.isEmpty(mCity)) {
                currentCityText.setText(mCity);
            }

            return headView;
        }
    }

    /**
     * Shared by the app-bar back area and the header's location row, told apart by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.app_bar_title_parent:
                // Finishes without setting a result.
                WeatherChooseActivity.this.finish();
                break;
            case R.id.weather_choose_city_location_root:
                // Result code ACTIVITY_CHANGE_CITY marks a tap on the current-location header; the back
                // arrow finishes without setting a result.
                WeatherChooseActivity.this.setResult(WeatherActivity.ACTIVITY_CHANGE_CITY);
                WeatherChooseActivity.this.finish();
                break;
            default:
                break;
            }

        }
    };

}
