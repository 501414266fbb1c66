// Stands in for the Baidu location SDK's com.baidu.location.BDLocation (compile only: the stand-in
// LocationClient never reports a location).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;

    public static final int TypeNetWorkLocation = 161;

    public String getTime() {
        return null;
    }

    /**
     * Always 0 here, matching neither type constant; the real one reports the kind of fix.
     */
    public int getLocType() {
        return 0;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
