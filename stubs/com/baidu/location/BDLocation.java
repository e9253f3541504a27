// Stand-in for the Baidu location SDK (not served): a location result. The stand-in client produces
// a network location with the province, city and district it was given, or a "no location" result
// (type TypeServerError, no province/city/district).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String province, city, district;

    BDLocation(int locType) {
        this(locType, null, null, null);
    }

    BDLocation(int locType, String province, String city, String district) {
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
