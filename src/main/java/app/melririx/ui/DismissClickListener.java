/*
 * Click handler that only dismisses the dialog it was constructed with; the activity argument is
 * not kept.
 */
package app.melririx.ui;

import android.app.AlertDialog;
import android.view.View;

import com.lormetia.melririx.MainActivity;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public DismissClickListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
