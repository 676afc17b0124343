package app.melririx.ui;

/**
 * One line of the fight log; the text after ':' is shown in green.
 */
public class ActionEntry {
    public String text;

    public ActionEntry(String text) {
        this.text = text;
    }
}
