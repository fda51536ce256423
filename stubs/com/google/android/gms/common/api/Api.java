// Stand-in for the Google API client and location settings of Google Play services, which are not on
// this device: it does the work from the device's own LocationManager.
package com.google.android.gms.common.api;

public final class Api {
}
