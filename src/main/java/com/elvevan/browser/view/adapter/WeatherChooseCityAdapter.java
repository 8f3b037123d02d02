/*
 * Lists CitySortModel entries in the given order, with a sort-letter header above the first city
 * of each letter. getPositionForSection finds that first city by scanning the list from the start.
 * A row tap puts the city id under "cityid" in a RESULT_OK result and finishes the host, so
 * mContext must be that Activity.
 */
package com.elvevan.browser.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvevan.browser.R;
import com.core.model.CitySortModel;

import java.util.List;

/**
 * The cities grouped under their sort letters. Choosing one returns its id to WeatherActivity.
 */
public class WeatherChooseCityAdapter extends BaseAdapter {
    private Context mContext;
    private List<CitySortModel> mList;

    public WeatherChooseCityAdapter(Context context, List<CitySortModel> list) {
        mContext = context;
        mList = list;
    }

    public void updateListView(List<CitySortModel> list) {
        // The list is replaced, not copied. Headers assume that cities sharing a letter sit next
        // to each other.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The first position of the cities under the letter, -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String letters = mList.get(i).getSortLetters();
            // The upper-cased first character is compared with section as a char code, so callers
            // pass a char such as 'B'. Entries with null or empty letters never match.
            if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.weather_choose_city_item, parent, false);
        }
        final CitySortModel city = mList.get(position);
        TextView letter = (TextView) view.findViewById(R.id.catalog);
        TextView name = (TextView) view.findViewById(R.id.title);
        // The letter heads the first city of its group.
        boolean first = position == getPositionForSection(city.getSortLetters() == null || city.getSortLetters().isEmpty()
                ? -1 : city.getSortLetters().toUpperCase().charAt(0));
        // Example: for cities "A1", "A2", "B1", the scan for 'A' returns 0, so A2 gets no header
        // and B1 does. A city without letters passes -1, which no char equals, so its header is
        // hidden.
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(city.getSortLetters());
        name.setText(city.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) mContext;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("cityid", city.getCityId()));
                activity.finish();
            }
        });
        return view;
    }
}
