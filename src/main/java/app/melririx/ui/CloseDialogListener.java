/*
 * Click listener that dismisses the dialog held in the activity's infoDialog field, reading the
 * field at click time rather than at construction.
 */
package app.melririx.ui;

import android.view.View;

import com.lormetia.melririx.MainActivity;

public class CloseDialogListener implements View.OnClickListener {

    public final MainActivity activity;

    public CloseDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoDialog.dismiss();
    }
}
