/*
 * On click, opens a dialog that shows the saved nick and uid from the activity's preferences and
 * lets the user edit the nick. The builder and the created dialog are stored in the activity's
 * dialogBuilder and alertDialog fields. The approve button gets a NickChangeListener with the nick
 * field and the saved email, and the dismiss button gets a CloseAltDialogListener.
 */
package app.melririx.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetia.melririx.MainActivity;
import com.lormetia.melririx.NickChangeListener;
import com.lormetia.melririx.R;

public class AuthDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public AuthDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        String oldnick = activity.preferences.getString("nick", "");
        String authuid = activity.preferences.getString("uid", "");
        activity.dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        LayoutInflater li = activity.getLayoutInflater();
        View dv = li.inflate(R.layout.authinfodialog, null);
        EditText nick = dv.findViewById(R.id.nickname);
        EditText pass = dv.findViewById(R.id.pass);
        EditText email = dv.findViewById(R.id.email);
        Button buttonok = dv.findViewById(R.id.authapprove);
        Button buttonnext = dv.findViewById(R.id.buttonauthdismiss);
        // The uid appears in the disabled pass field for reading only; the email field is disabled
        // and left blank, and the saved email goes to the listener instead.
        pass.setEnabled(false);
        nick.setText(oldnick);
        pass.setText(authuid);
        email.setEnabled(false);
        String emailStr = activity.preferences.getString("email", "");
        activity.dialogBuilder.setView(dv);
        // create() comes after setView and setCancelable so the dialog takes both; being
        // non-cancelable, it does not close on back presses or outside taps.
        activity.dialogBuilder.setCancelable(false);
        activity.alertDialog = activity.dialogBuilder.create();
        buttonok.setOnClickListener(new NickChangeListener(activity, nick, emailStr));
        buttonnext.setOnClickListener(new CloseAltDialogListener(activity));
        activity.alertDialog.show();
    }
}
