/*
 * Shows a toast with the given text and duration, built on the activity's application context.
 */
package app.melririx.ui;

import android.widget.Toast;

import com.lormetia.melririx.MainActivity;

public final class ToastUtil {
  public static void showToast(MainActivity activity, String msg, int len) {
    Toast.makeText(activity.getApplicationContext(), msg, len).show();
  }
}
