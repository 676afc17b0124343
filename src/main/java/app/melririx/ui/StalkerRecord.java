package app.melririx.ui;

/**
 * The same stalker entry, as the default adapter mode reads it.
 */
public class StalkerRecord extends StalkerEntry {
    public StalkerRecord(String name, String passcode, int imageResource, String latitude, String longitude) {
        super(name, passcode, imageResource, latitude, longitude);
    }
}
