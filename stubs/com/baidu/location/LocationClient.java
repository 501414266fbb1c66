// Stands in for the Baidu location SDK's LocationClient (compile only: no location service; it never
// reports a location).
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only sets a flag; Baidu's start begins locating.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
