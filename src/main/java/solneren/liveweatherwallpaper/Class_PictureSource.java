/*
 * Plain mutable holder for three strings that are set together by the three-argument constructor
 * or one at a time by setters, and read back unchanged by getters.
 */
package solneren.liveweatherwallpaper;

/**
 * Holds a picture's name, credit and url.
 */
public class Class_PictureSource {

    String name;
    String credit;
    String url;

    /**
     * Leaves all three fields null until a setter assigns them.
     */
    public Class_PictureSource()
    {

    }

    public Class_PictureSource(String nameIn, String creditIn, String urlIn)
    {
        name = nameIn;
        credit = creditIn;
        url = urlIn;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String nameIn)
    {
        name = nameIn;
    }

    public String getCredit()
    {
        return credit;
    }

    public void setCredit(String creditIn)
    {
        credit = creditIn;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String urlIn)
    {
        url =urlIn;
    }
}
