package app.melririx.ui;

/**
 * Простая модель для элемента с именем и значением.
 */
public class ItemEntry {
    public String name;
    public String value;

    /**
     * Name and value are stored as given, with no checks.
     */
    public ItemEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
