/*
 * Wraps an ammo name and count in an AmmoEntry and appends it to the given list.
 */
package app.melririx.ui;

import java.util.ArrayList;

public final class ItemListUtil {
    public static void addItem(String p, String n, int a, ArrayList<AmmoEntry> l) {
        l.add(new AmmoEntry(p, n, a));
    }
}
