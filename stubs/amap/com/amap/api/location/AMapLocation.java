// Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * A location with its outcome: a fix carries an exception with error code 0.
 */
public class AMapLocation extends Location {

    private AMapLocException aMapException = new AMapLocException();

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * A copy of a fix from Android's LocationManager.
     */
    public AMapLocation(Location location) {
        super(location);
    }

    public void setAMapException(AMapLocException aMapException) {
        this.aMapException = aMapException;
    }

    public AMapLocException getAMapException() {
        return aMapException;
    }
}
