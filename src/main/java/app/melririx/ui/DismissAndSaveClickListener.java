/*
 * Click handler that closes the dialog it was built with, then stores true under "changes" in the
 * activity's shared preferences. apply() writes the edit asynchronously, so the click does not
 * wait for the write to finish.
 */
package app.melririx.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.lormetia.melririx.MainActivity;

public class DismissAndSaveClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public DismissAndSaveClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SharedPreferences.Editor e = activity.preferences.edit();
        e.putBoolean("changes", true);
        e.apply();
    }
}
