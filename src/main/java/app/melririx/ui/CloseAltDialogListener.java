/*
 * Click listener that dismisses the dialog held in the activity's alertDialog field, reading the
 * field at click time rather than at construction.
 */
package app.melririx.ui;

import android.view.View;

import com.lormetia.melririx.MainActivity;

public class CloseAltDialogListener implements View.OnClickListener {

    public final MainActivity activity;

    public CloseAltDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.alertDialog.dismiss();
    }
}
