/*
 * Gson-mapped root of one weather response. The "weather" array becomes a list of Weather, and the
 * "main", "wind", "sys" and "name" keys fill the matching fields, which are read only through the
 * getters.
 */
package solneren.liveweatherwallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WeatherData {

    @SerializedName("weather")
    @Expose
    private List<Weather> weatherList = new ArrayList<>();
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("sys")
    @Expose
    private Sys sys;
    @SerializedName("name")
    @Expose
    private String name;

    public Main getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public Sys getSys() {
        return sys;
    }

    public List<Weather> getWeather() {
        return weatherList;
    }

    public Wind getWind() {
        return wind;
    }

}
