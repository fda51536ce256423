/*
 * Holds the "wind" block of the weather answer, filled by Gson through the serialized names.
 */
package solneren.liveweatherwallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "wind" object of the weather answer, mapped by Gson. Speed is in m/s, the direction in
 * degrees.
 */
public class Wind {

    @SerializedName("speed")
    @Expose
    private double speed;
    @SerializedName("deg")
    @Expose
    private double deg;

    public double getSpeed() {
        return speed;
    }

    /**
     * This getter exposes the JSON field deg; a missing value reads as 0.0.
     */
    public double getDirection() {
        return deg;
    }
}
