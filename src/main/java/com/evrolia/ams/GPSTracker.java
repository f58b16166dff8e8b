/*
 * Reports the device's position as the newest last known fix across the GPS and network providers,
 * and 0.0 for both coordinates while neither provider has one. The constructor registers this
 * object with each provider that is enabled at that moment. The listener callbacks are empty, so
 * updates matter only through the providers' stored fixes. getLatitude and getLongitude each query
 * both providers again on every call.
 */
package com.evrolia.ams;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's position from the GPS or network provider; 0.0 while no position is known.
 */
public class GPSTracker implements LocationListener {
    /**
     * GPS comes first, so when both fixes carry the same time the GPS one is kept, because only a
     * strictly newer time replaces it.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // keeps the enabled providers fixing the position, so the last known one stays current
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Updates come at most every 60000 ms and only after the device moves at least
                    // 10 m.
                    locationManager.requestLocationUpdates(provider, 60000, 10, this);
                }
            }
        } catch (SecurityException e) {
            // The loop sits inside the try, so once a SecurityException is thrown, no provider
            // after the failing one is registered.
            e.printStackTrace(); // location permission not granted yet
        }
    }

    /**
     * Checks only that a provider is switched on; it can return true while getLatitude still gives
     * 0.0 because no fix is stored yet.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        Location location = getLocation();
        // A real position of exactly 0.0 looks the same to callers as no fix at all.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0.0 : location.getLongitude();
    }

    // the newer of the providers' last known positions
    private Location getLocation() {
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Example: a GPS fix at time 1000 and a network fix at 2000 give the network fix;
                // a missing fix is skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Returns whatever was found before the exception, which may be null, and the callers
            // then report 0.0.
            e.printStackTrace();
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
