/*
 * Holds the "sys" block of the weather answer, filled by Gson through the serialized names.
 */
package solneren.liveweatherwallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "sys" object of the weather answer, mapped by Gson. Sunrise and sunset are Unix seconds.
 */
public class Sys {

    @SerializedName("sunrise")
    @Expose
    private long sunrise;
    @SerializedName("sunset")
    @Expose
    private long sunset;

    /**
     * These are seconds since the epoch, so multiply by 1000 for Java millisecond times. A missing
     * field stays 0.
     */
    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
