/*
 * Opens WelcomeActivity with location permissions granted and GPS enabled on the shadow
 * LocationManager, and checks that a GPS listener is registered. It then feeds in one simulated
 * fix and waits for its latitude to be saved. Both coordinates must end up as strings in the
 * shared preferences and in the Constants fields. The GPS listener list must then be empty.
 */
package com.valvitix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.mireno.android.util.TXShareFileUtil;
import com.valvitix.app.Constants;
import com.valvitix.app.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The launcher screen asks for the location as it opens; the first GPS fix is saved for the
 * screens that send it, and the location is stopped.
 */
public class WelcomeLocationTest extends ServerTestBase {

    @Test
    public void firstGpsFixIsSavedAndStopsTheLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Constants is static and outlives earlier tests, so it is cleared here; otherwise the
        // later assertion could pass on a stale value.
        Constants.latitudeNative = "";
        open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, WelcomeActivity.class));
        // simulateLocation only reaches listeners that are already registered, so the screen must
        // have asked for GPS by now.
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() > 0);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        // Sets accuracy, wall time and elapsed-realtime nanos so that the fix carries every field
        // a complete Location has.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(fix);

        // Delivery and saving may not finish within simulateLocation, so the test polls for the
        // saved latitude instead of asserting at once.
        waitUntil(() -> TXShareFileUtil.getInstance().getString("LATITUDE", "").length() > 0);
        // Each coordinate is stored as its decimal text, so 39.9042 is saved as "39.9042".
        assertEquals("39.9042", TXShareFileUtil.getInstance().getString("LATITUDE", ""));
        assertEquals("116.4074", TXShareFileUtil.getInstance().getString("LONGITUDE", ""));
        assertEquals("39.9042", Constants.latitudeNative);
        assertEquals("116.4074", Constants.longitudeNative);
        // An empty list shows that the updates were removed after this first fix.
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
