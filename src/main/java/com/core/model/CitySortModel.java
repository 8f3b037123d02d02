package com.core.model;

/**
 * A city of the weather city list with the letter it is sorted and indexed under.
 */
public class CitySortModel {
    private String mName;
    private String mCityId;
    private String mSortLetters;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        this.mCityId = cityId;
    }

    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.mSortLetters = sortLetters;
    }
}
