/*
 * Gives the device's position from the last known fixes of the enabled location providers, without
 * asking for a new fix. getInstance keeps one instance tied to the application context,
 * getLocation picks the newest fix, and getProvince turns it into formatted coordinates, the
 * geocoder's admin area and a display line. Permission and geocoder failures are swallowed, so
 * callers see null or empty values instead of exceptions.
 */
package com.seldelix.new_tool_117.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known position, and where the geocoder answers, its province.
 */
public class GPSUtils {
    private static GPSUtils instance;
    private final Context context;
    private final LocationManager locationManager;

    private GPSUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context avoids holding an activity; the instance is rebuilt only
        // if that context differs.
        if (instance == null || instance.context != app) {
            instance = new GPSUtils(app);
        }
        return instance;
    }

    /** The newest last known location of the enabled providers, or null. */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Fixes are compared by time only, so the newest one across providers wins
                // whatever its accuracy.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
        }
        return best;
    }

    /** {longitude, latitude, province ("" if unknown), text}; all null without a location. */
    public String[] getProvince() {
        String[] result = new String[4];
        Location location = getLocation();
        if (location == null) {
            return result;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        result[0] = String.format(Locale.US, "%.6f", lon);
        result[1] = String.format(Locale.US, "%.6f", lat);
        // Starts empty so the display line still builds when the geocoder gives nothing.
        result[2] = "";
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (list != null && !list.isEmpty() && list.get(0).getAdminArea() != null) {
                result[2] = list.get(0).getAdminArea();
            }
        } catch (Exception e) {
        }
        // Hemisphere labels follow the signs, and magnitudes use four decimals; trim drops the
        // leading space when the province is empty.
        result[3] = String.format(Locale.US, "%s %s%.4f° %s%.4f°", result[2], lat >= 0 ? "北纬" : "南纬", Math.abs(lat),
                lon >= 0 ? "东经" : "西经", Math.abs(lon)).trim();
        return result;
    }
}
