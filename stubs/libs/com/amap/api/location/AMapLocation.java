/*
 * Stand-in for the AMap SDK (location): one position fix, always valid (error code 0). The
 * stand-in client fills it from the settings it reads (see AMapLocationClient); it knows no
 * province, district, street or codes.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    String address;
    String country;
    String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Always 0 in this stub, whereas the AMap SDK gives a non-zero code for a failed fix.
     */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        return 1;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAoiName() {
        return "";
    }
}
