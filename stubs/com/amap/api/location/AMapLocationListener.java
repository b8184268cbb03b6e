package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK: receives fixes, always on the main thread.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
