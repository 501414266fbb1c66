// Stands in for the Baidu location SDK's com.baidu.location.BDLocation (compile only: the stand-in client
// unnamed.ez never reports a location). Obfuscated getters as called: c() time, m() locType, d() latitude,
// e() longitude, h() radius, g() speed, n() satellites, s() address, x() street, t() province, u() city,
// w() district.
package com.baidu.location;

public class BDLocation {

    public String c() {
        return null;
    }

    public int m() {
        return 0;
    }

    public double d() {
        return 0;
    }

    public double e() {
        return 0;
    }

    public float h() {
        return 0;
    }

    public float g() {
        return 0;
    }

    public int n() {
        return 0;
    }

    public String s() {
        return null;
    }

    public String x() {
        return null;
    }

    public String t() {
        return null;
    }

    public String u() {
        return null;
    }

    public String w() {
        return null;
    }
}
