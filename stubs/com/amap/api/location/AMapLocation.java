package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK: a fix with its reverse-geocoded address. Province, city and
 * district are empty when unknown.
 */
public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(Location location) {
        super(location);
    }

    void setAddress(String province, String city, String district) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }

    //省
    public String getProvince() {
        return province;
    }

    //市
    public String getCity() {
        return city;
    }

    //区
    public String getDistrict() {
        return district;
    }
}
