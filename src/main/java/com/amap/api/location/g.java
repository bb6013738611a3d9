/*
 * Forwards each GPS status change to its owner's a(int, GpsStatus), reading the current status
 * from the owner's LocationManager.
 */
package com.amap.api.location;

import android.location.GpsStatus;

class g implements GpsStatus.Listener
{
  final d a;

  g(d paramOwner)
  {
    this.a = paramOwner;
  }

  @Override
  public void onGpsStatusChanged(int paramInt)
  {
    GpsStatus localGpsStatus = this.a.a.getGpsStatus(null);
    this.a.a(paramInt, localGpsStatus);
  }
}
