// Stand-in for the Baidu location SDK's client options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    /**
     * These options are only stored and change nothing, unlike the Baidu SDK.
     */
    private LocationMode mLocationMode;
    private String mCoorType;
    private boolean mIsNeedAddress;

    public void setLocationMode(LocationMode locationMode) {
        mLocationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
