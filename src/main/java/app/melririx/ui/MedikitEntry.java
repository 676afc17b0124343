package app.melririx.ui;

/**
 * Plain holder; count and value are not checked, so negatives are kept.
 */
public class MedikitEntry {
    public String name;
    public int count;
    public int value;

    // Only the name, the count and the fourth argument are stored.
    public MedikitEntry(String name, int count, int ignoredFirst, int value, int ignoredSecond, int ignoredThird, int ignoredFourth) {
        this.name = name;
        this.count = count;
        this.value = value;
    }
}
