/*
 * Plain holder pairing a title string with a description string; both fields are public and
 * mutable.
 */
package app.melririx.ui;

public class TextPair {
    public String title;
    public String description;
    public TextPair(String t, String d) {
        title = t;
        description = d;
    }
}
