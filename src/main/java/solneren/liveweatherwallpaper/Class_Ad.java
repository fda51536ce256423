package solneren.liveweatherwallpaper;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model. The no-argument constructor lets Gson create it, and a missing key leaves its int at
 * 0.
 */
public class Class_Ad {

    public Class_Ad(){

    }

    // The serialized names must match the field names in the JSON data.
    @SerializedName("FREQUENCY")
    private int frequency;

    @SerializedName("ID")
    private int adId;

    public int getFrequency() {
        return frequency;
    }

    public int getAdId() {
        return adId;
    }



}
