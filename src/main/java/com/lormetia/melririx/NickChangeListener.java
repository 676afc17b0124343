/*
 * Click handler that validates a new nickname from an input field. It starts the activity's
 * user-update task with that nickname and user id, shows a confirmation, saves the nickname to the
 * activity's preferences and closes the activity's dialog.
 */
package com.lormetia.melririx;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.melririx.ui.SignatureUtil;
import app.melririx.ui.ToastUtil;

public class NickChangeListener implements View.OnClickListener {

    public final MainActivity activity;
    public final EditText nickInput;
    public final String userId;

    public NickChangeListener(MainActivity activity, EditText nickInput, String userId) {
        this.activity = activity;
        this.nickInput = nickInput;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        final String newNick = nickInput.getText().toString();
        // Names shorter than 4 characters only show a toast: nothing is sent or saved, and the
        // dialog stays open.
        if (newNick.length() < 4) {
            ToastUtil.showToast(activity, "Недостаточная длина позывного", Toast.LENGTH_LONG);
        } else {
            // The confirmation, the saved nick and the dismissal come straight after execute is
            // called and do not depend on the task's result.
            activity.new UpdateUserTask().execute("updateuser", SignatureUtil.signatureHash, newNick, userId, "", "", "", "", "");
            activity.showMessage("Имя пользователя изменено на "+newNick);
            SharedPreferences.Editor ed = activity.preferences.edit();
            ed.putString("nick", newNick);
            ed.apply();
            activity.alertDialog.dismiss();
        }
    }
}
