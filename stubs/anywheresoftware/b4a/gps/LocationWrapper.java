// Stand-in for the Basic4Android GPS library's Location: an android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public LocationWrapper() {
    }

    /** A new location at 0, 0 with time 0. */
    public void Initialize() {
        Location l = new Location("");
        l.setTime(0);
        setObject(l);
    }

    /** A new location at the given latitude and longitude (decimal degrees), with time 0. */
    public void Initialize2(String latitude, String longitude) {
        Initialize();
        getObject().setLatitude(Double.parseDouble(latitude));
        getObject().setLongitude(Double.parseDouble(longitude));
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public float getAccuracy() {
        return getObject().getAccuracy();
    }

    public float getSpeed() {
        return getObject().getSpeed();
    }

    public boolean getSpeedValid() {
        return getObject().hasSpeed();
    }

    public long getTime() {
        return getObject().getTime();
    }

    public void setAccuracy(float accuracy) {
        getObject().setAccuracy(accuracy);
    }

    public void setSpeed(float speed) {
        getObject().setSpeed(speed);
    }

    public void setTime(long time) {
        getObject().setTime(time);
    }
}
