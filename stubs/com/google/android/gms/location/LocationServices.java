// Stand-in for the Google API client and location settings of Google Play services, which are not on
// this device: it does the work from the device's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api API = new Api();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** SUCCESS when the device has a location provider enabled, RESOLUTION_REQUIRED when none is. */
    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            // The request is ignored, whereas the real check weighs what it asks for, such as its
            // priority.
            LocationManager manager = locationManager(client);
            int code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    code = LocationSettingsStatusCodes.SUCCESS;
                }
            }
            return new PendingResult<>(new LocationSettingsResult(new Status(code)));
        }
    };

    /** The device's last known location, GPS first. */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        @SuppressWarnings("MissingPermission")
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            // Takes the first non-null fix in PROVIDERS order, not the newest, so a stale GPS fix
            // beats a fresher network one, unlike the real fused estimate.
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
            return null;
        }
    };
}
