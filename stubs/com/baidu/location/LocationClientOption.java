// Stands in for the Baidu location SDK's LocationClientOption (compile only).
package com.baidu.location;

public class LocationClientOption {

    /**
     * Empty here; in Baidu's SDK this sets whether location may use GPS.
     */
    public void setOpenGps(boolean openGps) {
    }
}
