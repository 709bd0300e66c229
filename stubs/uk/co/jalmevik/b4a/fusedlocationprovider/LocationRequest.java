// Stand-in for the FusedLocationProvider library's LocationRequest: the update interval, fastest
// interval and priority, held as a long[] {interval, fastestInterval, priority}.
package uk.co.jalmevik.b4a.fusedlocationprovider;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationRequest extends AbsObjectWrapper<Object> {
    public LocationRequest() {
    }

    /** Defaults: one hour between updates, at most one per 10 minutes, balanced priority (102). */
    public void Initialize() {
        setObject(new long[] {3600000L, 600000L, 102});
    }

    public void SetInterval(long ms) {
        values()[0] = ms;
    }

    public long GetInterval() {
        return values()[0];
    }

    public void SetFastestInterval(long ms) {
        values()[1] = ms;
    }

    public void SetPriority(int priority) {
        values()[2] = priority;
    }

    private long[] values() {
        return (long[]) getObject();
    }
}
