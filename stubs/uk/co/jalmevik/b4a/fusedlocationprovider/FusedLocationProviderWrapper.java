// Stand-in for the FusedLocationProvider library, over Android's LocationManager (GPS provider):
// Google's fused location service is not available here.
package uk.co.jalmevik.b4a.fusedlocationprovider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

public class FusedLocationProviderWrapper {
    private BA ba;
    private String eventName;
    private boolean connected;
    private LocationListener listener;

    public FusedLocationProviderWrapper() {
    }

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** Connects at once; the ConnectionSuccess event follows on the main thread. */
    public void Connect() {
        connected = true;
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_connectionsuccess", false, null);
    }

    public boolean IsConnected() {
        return connected;
    }

    /** GPS updates at the request's interval; each location raises LocationChanged on the main thread. */
    public void RequestLocationUpdates(Object locationRequest) {
        long interval = ((long[]) locationRequest)[0];
        RemoveLocationUpdates();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LocationWrapper lw = (LocationWrapper) AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location);
                ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_locationchanged", lw);
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, listener, Looper.getMainLooper());
    }

    public void RemoveLocationUpdates() {
        if (listener != null)
            manager().removeUpdates(listener);
        listener = null;
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }
}
