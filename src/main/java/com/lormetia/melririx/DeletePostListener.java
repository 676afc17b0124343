/*
 * Click handler for a post-deletion button: it starts the activity's post-deletion task with this
 * post's id and the current text of the activity's key field, then closes the dialog.
 */
package com.lormetia.melririx;

import android.app.AlertDialog;
import android.view.View;

public class DeletePostListener implements View.OnClickListener {

    public final MainActivity activity;
    public final String postId;
    public final AlertDialog dialog;

    public DeletePostListener(MainActivity activity, String postId, AlertDialog dialog) {
        this.activity = activity;
        this.postId = postId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.new DeletePostTask().execute("delpost", postId, activity.keyField.getText().toString(), "", "");
        dialog.dismiss();
    }
}
