/*
 * Rebuilds the contacts list view by wrapping the activity's current contacts in a new
 * ContactsAdapter and attaching it to the view with id contacts.
 */
package app.melririx.ui;

import android.widget.ListView;

import com.lormetia.melririx.MainActivity;
import com.lormetia.melririx.R;

public class ContactsListRunnable implements Runnable{
    public final MainActivity activity;

    public ContactsListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContactsAdapter ca = new ContactsAdapter(activity.appContext, activity.contacts, 1);//списко получателей сообщений

        final ListView lV = activity.findViewById(R.id.contacts);
        lV.setAdapter(ca);
    }
}
