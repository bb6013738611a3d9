// Stand-in for com.amap.api.location.a of the AMap location SDK: the state d reports into.
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State shared by LocationManagerProxy and d: the listeners that get locations, and what GPS
 * last reported.
 */
class a {

    final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<AMapLocationListener>();
    /** elapsedRealtime of the last GPS status with at least 3 satellites used in the fix. */
    long i;
    /** Whether GPS is giving fixes: set by each fix, cleared when GPS stops. */
    private boolean located;

    void b(boolean located) {
        this.located = located;
    }

    /**
     * Hands the locations of d to the listeners on the main looper: message 100 carries an
     * AMapLocation, a fix or an error.
     */
    static class a_2 extends Handler {

        private final a state;

        a_2(a state) {
            super(Looper.getMainLooper());
            this.state = state;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                for (AMapLocationListener listener : state.listeners) {
                    listener.onLocationChanged((AMapLocation) msg.obj);
                }
            }
        }
    }
}
