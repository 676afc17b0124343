/*
 * Appends a number to the builder, then shows all of the builder's text in the view.
 */
package app.melririx.ui;

import android.widget.TextView;

public final class TextViewUtil {
  public static void setNumberText(StringBuilder b, int n, TextView tv) {
    b.append(n);
    tv.setText(b.toString());
  }
}
