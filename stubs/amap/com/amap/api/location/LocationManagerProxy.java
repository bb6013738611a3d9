// Stand-in for com.amap.api.location.LocationManagerProxy of the AMap location SDK.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location updates for AMapLocationListeners, served by GPS through d over Android's
 * LocationManager; each location reaches the listeners on the main looper.
 */
public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private final a state = new a();
    private final d gps;
    private final Context application;
    private boolean started;

    private LocationManagerProxy(Context context) {
        application = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps = new d(context, manager, new a.a_2(state), state);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        // one proxy for the application (a test host makes a new application for each test)
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts (or restarts with the new interval and distance) updates to listener; whatever the
     * provider named, the locations come from GPS.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        if (!state.listeners.contains(listener)) {
            state.listeners.add(listener);
        }
        stop();
        gps.a(minTime, minDistance);
        started = true;
    }

    /**
     * Stops updates to listener; GPS stops with the last listener.
     */
    public void removeUpdates(AMapLocationListener listener) {
        state.listeners.remove(listener);
        if (state.listeners.isEmpty()) {
            stop();
        }
    }

    /**
     * Stops all updates; the next getInstance makes a new proxy.
     */
    public void destroy() {
        state.listeners.clear();
        stop();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void stop() {
        if (started) {
            gps.b();
            started = false;
        }
    }
}
