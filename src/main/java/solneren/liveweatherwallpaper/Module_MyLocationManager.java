/*
 * Persists the device's last known latitude and longitude, and a geocoded country code, in shared
 * preferences. SharedPreferences has no double type, so each coordinate is stored as the raw bits
 * of the double in a long and decoded on read. The preferences handle is cached in a static field
 * that the first caller of any method fills in.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Module_MyLocationManager
{
    /**
     * Filled in lazily by the getters and saveLastLocation; saveCountryCode overwrites it on every
     * call.
     */
    private static SharedPreferences sharedPrefs = null;

    public static String lastLocationLatKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_LAST_LOCATION_LAT";
    public static String lastLocationLonKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_LAST_LOCATION_LONG";
    public static String countryCodeKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_COUNTRY_CODE";

    /**
     * With nothing stored, the default long 0 decodes to 0.0, which cannot be told apart from a
     * real latitude of 0.0.
     */
    public static double getLastLocationLat(Context context)
    {
        if(sharedPrefs == null)
        {
            sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        }

        // longBitsToDouble undoes doubleToRawLongBits exactly, so the value read equals the double
        // that was saved.
        double lastLocationLat = Double.longBitsToDouble(sharedPrefs.getLong(lastLocationLatKey, 0));

        Module_MyDebugLogs.log("Mod_MyLocationManager","getLastLocationLatFromSharedPrefs()","lastLocationLat: " + lastLocationLat);

        return lastLocationLat;
    }

    public static double getLastLocationLon(Context context)
    {
        if(sharedPrefs == null)
        {
            sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        }

        double lastLocationLon = Double.longBitsToDouble(sharedPrefs.getLong(lastLocationLonKey, 0));

        Module_MyDebugLogs.log("Mod_MyLocationManager","getLastLocationLatFromSharedPrefs()","lastLocationLon: " + lastLocationLon);

        return lastLocationLon;
    }

    public static void saveLastLocation(Context context, Location location)
    {
        if(sharedPrefs == null)
        {
            sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();

        // Raw bits keep the exact double value, where a rounded long would lose the fraction, for
        // example 51.5 would become 51.
        long locationLatLongBits = Double.doubleToRawLongBits(location.getLatitude());
        long locationLonLongBits = Double.doubleToRawLongBits(location.getLongitude());

        Module_MyDebugLogs.log("Mod_MyLocationManager","getLastLocationLatFromSharedPrefs()","Setting shared prefs for last location... "
                + "locationLatLongBits"
                + locationLatLongBits
                + " location.getLatitude(): "
                + location.getLatitude()
                + " locationLonLongBits: "
                + locationLonLongBits
                + " location.getLatitude(): "
                + location.getLatitude());

        sharedPrefsEditor.putLong(lastLocationLatKey, locationLatLongBits);
        sharedPrefsEditor.putLong(lastLocationLonKey, locationLonLongBits);

        // Both coordinates are written in one apply, so a reader never sees a new latitude paired
        // with an old longitude.
        sharedPrefsEditor.apply();
    }

    /**
     * On an IOException the method returns, and a null or empty address list also writes nothing,
     * so the previously stored country code stays in place.
     */
    public static void updateCountryFromLocation(Context context, Location location)
    {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try
        {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1); // at most one result
        }
        catch (IOException e)
        {
            return;
        }

        String countryCode;

        if (addresses != null && addresses.size() > 0 )
        {

            // Only the first address is used, and the request asks for at most one.
            countryCode = addresses.get(0).getCountryCode();
            saveCountryCode(context, countryCode);
        }
    }

    private static void saveCountryCode(Context context, String countryCode)
    {
        sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();

        sharedPrefsEditor.putString(countryCodeKey, countryCode);

        sharedPrefsEditor.apply();
    }
}
