/*
 * Callbacks that end a weather update, on success or on error, for a start id.
 */
package solneren.liveweatherwallpaper.WeatherUpdateService;

public interface MyWeatherUpdateServiceErrorInterface {

    void onWeatherUpdateComplete(int startID);

    void onWeatherUpdateError(int startID);
}
