/*
 * Returns the newest last-known fix from the device's enabled Android location providers as an
 * LBSLocation, through one shared instance. getLastKnownLocation polls each enabled provider and
 * keeps the fix with the latest time. It returns null when that fix is older than the request's
 * cache interval. Otherwise it copies the fix's coordinates and time into a new LBSLocation.
 */
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Front of the location service: the newest fix the device's providers hold. */
public class LBSLocationManagerProxy {

    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /** The newest fix no older than the request's cache interval, or null. */
    public LBSLocation getLastKnownLocation(Context context, LBSLocationRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers; a provider without permission throws
        // SecurityException and is skipped, so with no permitted provider the result is null.
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // provider not permitted
            }
        }
        // Age check, for example: with cacheTimeInterval 60000 and a fix taken 90000 ms ago, 90000
        // > 60000 and null is returned; with an interval of 0, any fix older than the current
        // millisecond is rejected.
        if (best == null || System.currentTimeMillis() - best.getTime() > request.getCacheTimeInterval()) {
            return null;
        }
        LBSLocation location = new LBSLocation();
        location.setLatitude(best.getLatitude());
        location.setLongitude(best.getLongitude());
        location.setAccuracy(best.getAccuracy());
        location.setAltitude(best.getAltitude());
        location.setBearing(best.getBearing());
        location.setLocationtime(best.getTime());
        location.setLocalTime(System.currentTimeMillis());
        return location;
    }
}
