// Stand-in for the Baidu location SDK's fix. The device stand-in reads it from the system property
// browser.location: "province,city,district,street,latitude,longitude".
package com.baidu.location;

public class BDLocation {
    public static final String PROPERTY = "browser.location";
    private static final String DEFAULT = "Guangdong,Shenzhen,Nanshan,Keyuan Road,22.54,113.95";

    private final String[] mFields;

    /**
     * Each instance reads the property when built, unlike the Baidu SDK, where the fix comes from
     * the location service.
     */
    BDLocation() {
        mFields = (System.getProperty(PROPERTY, DEFAULT) + ",,,,,").split(",");
    }

    public String getProvince() {
        return mFields[0];
    }

    public String getCity() {
        return mFields[1];
    }

    public String getDistrict() {
        return mFields[2];
    }

    public String getStreet() {
        return mFields[3];
    }

    public double getLatitude() {
        return mFields[4].isEmpty() ? 0 : Double.parseDouble(mFields[4]);
    }

    public double getLongitude() {
        return mFields[5].isEmpty() ? 0 : Double.parseDouble(mFields[5]);
    }
}
