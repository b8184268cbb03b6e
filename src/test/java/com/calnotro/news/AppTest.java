package com.calnotro.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calnotro.news.app.MyApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

/** Base of the app tests: a fresh seed on the stand-in server, signed in as the seed's 张伟. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final String ZHANG = "3f2a9c1e7b6d4e0f9a8b1c2d3e4f5a60";
    protected ApiServer server;

    @Before
    public void resetServer() {
        server = TestServer.get();
        server.reset();
        MyApplication.userId = ZHANG;
        MyApplication.userStatus = "2";
    }

    /** Runs the main looper while the app's real network threads work, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Stands for the device: grants location, gives the last fix and names it through the
     * geocoder of the location client that the people tab started, then lets the client retry.
     */
    protected static void locateAt(Object indexFragment, String province, String city, String district) {
        Object client = ReflectionHelpers.getField(indexFragment, "locationClient");
        Geocoder geocoder = ReflectionHelpers.getField(client, "geocoder");
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
