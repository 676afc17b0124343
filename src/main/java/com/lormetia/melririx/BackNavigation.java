/*
 * Writes one debug line under the "Back" tag and does nothing else.
 */
package com.lormetia.melririx;

import android.util.Log;

public final class BackNavigation {
    public static void onBack() {
        Log.d("Back", "возврат на главный экран");
    }
}
