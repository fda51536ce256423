/*
 * Holds the "main" block of the weather answer. Gson fills the private fields by reflection
 * through their serialized names.
 */
package solneren.liveweatherwallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "main" object of the weather answer, mapped by Gson. Temperatures are in Kelvin.
 */
public class Main {

    /**
     * A missing field keeps Java's default of 0.0. For example, 293.15 here means 20 °C once
     * 273.15 is subtracted.
     */
    @SerializedName("temp")
    @Expose
    private double temp;
    @SerializedName("humidity")
    @Expose
    private double humidity;
    @SerializedName("feels_like")
    @Expose
    private double feelsLike;

    public double getTemp() {
        return temp;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getFeelsLike() {
        return feelsLike;
    }
}
