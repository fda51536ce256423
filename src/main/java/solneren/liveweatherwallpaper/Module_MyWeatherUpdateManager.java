package solneren.liveweatherwallpaper;

import android.content.Context;

/**
 * The retry rule of every server and weather request: a first attempt (typeOne) that fails may
 * retry once, as typeTwo; a failed retry is final.
 */
public class Module_MyWeatherUpdateManager {

    public static int typeOne = 1;
    public static int typeTwo = 2;

    public static boolean canUpdateWeather(Context context, int updateType) {
        return updateType == typeOne;
    }

    public static int mapUpdateType(int updateType) {
        return updateType == typeOne ? typeTwo : updateType;
    }
}
