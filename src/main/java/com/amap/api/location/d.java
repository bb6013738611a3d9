/*
 * Requests GPS location updates and GPS status events from the Android LocationManager and turns
 * satellite status into a timestamp on the shared object e. a(long, float) registers two update
 * listeners and the status listener g on the main looper, and b() removes those three. Status
 * events come back through g into a(int, GpsStatus). A SecurityException during registration
 * becomes an error AMapLocation that is sent to handler d with what 100.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class d
{
  public LocationManager a = null;
  // listener registered with a fixed 5 s interval
  LocationListener b = new e(this);
  // listener registered with the caller's interval and distance
  LocationListener c = new f(this);
  private final GpsStatus.Listener g = new g(this);

  Context f = null;
  a e = null;
  a.a_2 d = null;

  d(Context paramContext, LocationManager paramLocationManager, a.a_2 paramHandler, a paramState)
  {
    this.f = paramContext;
    this.a = paramLocationManager;
    this.e = paramState;
    this.d = paramHandler;
  }

  void a(long paramLong, float paramFloat)
  {
      AMapLocation localAMapLocation = null;
    try
    {
      Looper localLooper = this.f.getMainLooper();
      // Prepares a looper on the calling thread if it has none; the updates themselves are
      // delivered on the main looper fetched above.
      if (Looper.myLooper() == null)
        Looper.prepare();
      this.a.requestLocationUpdates("gps", paramLong, paramFloat, this.c, localLooper);
      this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, localLooper);
      this.a.addGpsStatusListener(this.g);
    }
    catch (SecurityException localSecurityException)
    {
      Message localMessage = Message.obtain();
      localAMapLocation = new AMapLocation("");
      localAMapLocation.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
      localAMapLocation.setProvider("gps");
      localMessage.obj = localAMapLocation;
      localMessage.what = 100;
      if (this.d != null)
        this.d.sendMessage(localMessage);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  void a()
  {
  }

  void b()
  {
    if (this.c != null)
      this.a.removeUpdates(this.c);
    if (this.b != null)
      this.a.removeUpdates(this.b);
    // Only this removal is guarded; a failure while removing c or b reaches the caller.
    try
    {
      if (this.g != null)
        this.a.removeGpsStatusListener(this.g);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  void a(int paramInt, GpsStatus paramGpsStatus)
  {
    // 4 is GpsStatus.GPS_EVENT_SATELLITE_STATUS, and counting stops once j passes
    // getMaxSatellites(). Example: 3 satellites used in the fix sets e.i to elapsedRealtime, while
    // 2 leaves it as it was.
    if (paramInt == 4)
    {
      int i = paramGpsStatus.getMaxSatellites();
      Iterator localIterator = paramGpsStatus.getSatellites().iterator();
      int j = 0;
      // count the satellites used in the current fix
      while ((localIterator.hasNext()) && (j <= i))
      {
        GpsSatellite localGpsSatellite = (GpsSatellite)localIterator.next();
        if (localGpsSatellite.usedInFix())
          j++;
      }
      if (j >= 3)
        this.e.i = SystemClock.elapsedRealtime();
    }
    else if ((paramInt != 1) && (paramInt == 2))
    {
    	// Only event 2, GPS_EVENT_STOPPED, reaches here; event 1 does nothing.
    	this.e.b(false);
    }
  }
}
