// Stand-in for com.amap.api.location.e of the AMap location SDK: d's fixed-interval GPS listener.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Registered by d every 5 s, it keeps GPS running and marks in d's state whether GPS gives
 * fixes.
 */
class e implements LocationListener {

    private final d owner;

    e(d owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.e.b(true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        owner.e.b(false);
    }
}
