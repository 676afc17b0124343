/*
 * Holds a weapon's name, damage and ammo, and is Serializable so it can travel as an intent extra.
 */
package app.melririx.ui;

import java.io.Serializable;

/**
 * Информация об оружии.
 */
public class WeaponEntry implements Serializable {
    public String name;
    public int damage;
    public int ammo;
    /**
     * Not set by the constructor, so it stays 0 unless assigned later.
     */
    public int level;

    public WeaponEntry(String p, String name, int damage, int ammo) {
        this.name = name;
        this.damage = damage;
        this.ammo = ammo;
    }
}
