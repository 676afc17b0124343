/*
 * Plain holder for an ammo name and count; the first constructor argument is not stored.
 */
package app.melririx.ui;

/**
 * Информация о патронах.
 */
public class AmmoEntry {
    public String name;
    public int ammo;

    public AmmoEntry(String p, String name, int ammo) {
        this.name = name;
        this.ammo = ammo;
    }
}
