package app.melririx.ui;

/**
 * A titled entry: value is the text (or "1"/"0" for a chosen fight action), path its picture.
 */
public class ListEntry {
    public String title;
    public String value;
    public String path;

    public ListEntry(String title, String value, String path) {
        this.title = title;
        this.value = value;
        this.path = path;
    }
}
