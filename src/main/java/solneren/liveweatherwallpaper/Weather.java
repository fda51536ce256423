/*
 * Gson-mapped holder for one weather condition, filled from the JSON keys "description" and "icon"
 * and read back through getters.
 */
package solneren.liveweatherwallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Weather {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDescription() {
        return description;
    }

    /**
     * Icon code of the weather condition.
     *
     * @return
     */
    public String getIcon() {
        return icon;
    }

}
