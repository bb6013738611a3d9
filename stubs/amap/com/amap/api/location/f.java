// Stand-in for com.amap.api.location.f of the AMap location SDK: d's GPS listener for the caller.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Message;

/**
 * Registered by d with the caller's interval and distance, it sends each fix as an AMapLocation
 * to d's handler (message 100), which hands it to the listeners.
 */
class f implements LocationListener {

    private final d owner;

    f(d owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (owner.d != null) {
            owner.d.sendMessage(Message.obtain(owner.d, 100, new AMapLocation(location)));
        }
    }
}
