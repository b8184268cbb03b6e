/*
 * Positioning and reverse geocoding run on the platform LocationManager and Geocoder, unlike the
 * AMap SDK, which does both through its own location service.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap location SDK, built on the platform: startLocation() starts locating, stopLocation() stops.
 * After startLocation() the listener first gets the last known fix (network or GPS), then every new fix
 * (every 2 s at most) until stopLocation(). Each fix is reverse-geocoded with Geocoder in Chinese (province,
 * city, district) on a background thread and handed to the listener on the main thread.
 * Without a location permission nothing is delivered; the client checks again every 2 s.
 */
public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    private static final long INTERVAL = 2000;
    /** Hight_Accuracy: 网络与 GPS */
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean listening;
    private boolean geocoding;
    /** 每次启动/停止加一，丢弃过期的结果 */
    private int generation;

    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            startLocating();
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    /**
     * The option is only stored and never read here, so the interval stays the fixed 2 s and the
     * mode has no effect; the AMap SDK applies the option it is given.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    //开始定位
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        generation++;
        startLocating();
    }

    //停止定位
    public void stopLocation() {
        started = false;
        generation++;
        handler.removeCallbacks(retry);
        if (listening) {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }

    private void startLocating() {
        if (!started || listening || locationManager == null) {
            return;
        }
        // A missing permission only schedules a silent retry in 2 s here, and the listener hears
        // nothing; the AMap SDK reports it to the listener as a location carrying an error code.
        if (!hasPermission()) {
            handler.postDelayed(retry, INTERVAL);
            return;
        }
        try {
            Location last = lastKnownLocation();
            List<String> providers = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (providers.contains(provider)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0, locationListener, Looper.getMainLooper());
                    listening = true;
                }
            }
            if (last != null) {
                onFix(last);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "location permission revoked", e);
            locationManager.removeUpdates(locationListener);
            listening = false;
            handler.postDelayed(retry, INTERVAL);
        }
    }

    private boolean hasPermission() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    //网络与 GPS 中最新的一次定位
    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Reverse-geocodes the fix off the main thread, then calls the listener on the main thread.
     * A fix arriving while the previous one is still being geocoded is skipped.
     */
    private void onFix(final Location location) {
        if (!started || geocoding || location == null) {
            return;
        }
        geocoding = true;
        final int current = generation;
        new Thread() {
            @Override
            public void run() {
                final AMapLocation result = new AMapLocation(location);
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            result.setAddress(address.getAdminArea(), address.getLocality(), address.getSubLocality());
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "reverse geocoding failed", e);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        geocoding = false;
                        if (started && current == generation && listener != null) {
                            listener.onLocationChanged(result);
                        }
                    }
                });
            }
        }.start();
    }
}
