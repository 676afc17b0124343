/*
 * Adds the contact whose id the activity holds in foundContactId for the user id stored in
 * userPrefs, requests the contact list again, then closes the contact dialog.
 */
package com.lormetia.melririx;

import android.view.View;

import app.melririx.ui.SignatureUtil;

public class AddContactClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AddContactClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        MainActivity.ServerRequestTask adder = activity.new ServerRequestTask();
        adder.execute(new String[]{"addcontact", SignatureUtil.signatureHash, activity.userPrefs.getString("id", ""), "" + activity.foundContactId, "", "", "", "", ""});

        // Queued after the add request. A missing stored user id is sent as an empty string.
        MainActivity.ServerRequestTask updater = activity.new ServerRequestTask();
        updater.execute(new String[]{"getcontact", SignatureUtil.signatureHash, activity.userPrefs.getString("id", ""), "", "", "", "", "", ""});

        activity.contactDialog.dismiss();
    }
}
