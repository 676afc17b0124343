package app.melririx.ui;

/**
 * A stalker on the list; the coordinates are kept as text.
 */
public class StalkerEntry {
    public String name;
    public String passcode;
    public int imageResource;
    public String latitude;
    public String longitude;

    public StalkerEntry(String name, String passcode, int imageResource, String latitude, String longitude) {
        this.name = name;
        this.passcode = passcode;
        this.imageResource = imageResource;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
