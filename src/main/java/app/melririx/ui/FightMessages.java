/*
 * Shows msg as an Android toast for len, built from the fight object's application context.
 */
package app.melririx.ui;

import android.widget.Toast;

import com.lormetia.melririx.fight;

public final class FightMessages {
    public static void show(fight f, String msg, int len) {
        Toast.makeText(f.getApplicationContext(), msg, len).show();
    }
}
