/*
 * Click listener that dismisses the exact AlertDialog captured at construction, unlike the
 * listeners that read a dialog field from the activity at click time.
 */
package app.melririx.ui;

import android.app.AlertDialog;
import android.view.View;

import com.lormetia.melririx.MainActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(); // закрываем диалог
    }

}
