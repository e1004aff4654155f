package com.ixvefen.application.mpos.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's position for screens that record where a sale happened: when made, it takes the
 * last position known to the GPS or network provider. canGetLocation is false when both
 * providers are off (or the app may not read the location); showSettingsAlert then offers to open
 * the location settings.
 */
public class LocationTracker {

    private final Activity activity;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public LocationTracker(Activity activity) {
        this.activity = activity;
        readLastLocation();
    }

    private void readLastLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        try {
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = gps || network;
            Location location = null;
            if (gps) location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null && network) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn the location on, opening the location settings if they agree.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(activity)
                .setTitle("Location is off")
                .setMessage("Turn on the location to record where this sale takes place.")
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
