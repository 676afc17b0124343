/*
 * Appends a preference string, or the default when the key is absent, to the builder and returns
 * all of the builder's text.
 */
package app.melririx.ui;

import android.content.SharedPreferences;

public final class PrefsUtil {
  public static String appendPref(SharedPreferences p, String k, String d, StringBuilder b) {
    String s = p.getString(k, d);
    b.append(s);
    return b.toString();
  }
}
