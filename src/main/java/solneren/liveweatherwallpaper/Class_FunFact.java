package solneren.liveweatherwallpaper;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model. Keys missing from the JSON leave FACT and SOURCE null and ID at 0.
 */
public class Class_FunFact {

    public Class_FunFact(){

    }

    // The serialized names must match the field names in the JSON data.
    @SerializedName("FACT")
    private String FACT;

    @SerializedName("ID")
    private int ID;

    @SerializedName("SOURCE")
    private String SOURCE;

    public String getFact() {
        return FACT;
    }

    public int getId() {
        return ID;
    }

    public String getSource() {
        return SOURCE;
    }
}
