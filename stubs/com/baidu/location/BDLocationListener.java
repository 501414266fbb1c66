// Stands in for the Baidu location SDK's BDLocationListener. The stand-in LocationClient never calls it.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
