/*
 * Sends a getpass request with the signature hash and the EditText's text, read at click time,
 * through a new ServerRequestTask of the activity.
 */
package com.lormetia.melririx;

import android.view.View;
import android.widget.EditText;

import app.melririx.ui.SignatureUtil;

public class GetPasswordClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final EditText passwordField;

    public GetPasswordClickListener(MainActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View arg0) {

        MainActivity.ServerRequestTask sender = activity.new ServerRequestTask();
        // Unused request slots are padded with empty strings.
        sender.execute(new String[]{"getpass", SignatureUtil.signatureHash, passwordField.getText().toString(), "", "", "", "", "", ""});
    }
}
