package app.melririx.ui;

import java.util.ArrayList;

/**
 * Утилиты для добавления объектов в списки.
 */
public final class WeaponListUtil {
    /**
     * p is passed on, but WeaponEntry keeps only n, d and a.
     */
    public static void addWeapon(String p, String n, int d, int a, ArrayList<WeaponEntry> l) {
        l.add(new WeaponEntry(p, n, d, a));
    }
}
