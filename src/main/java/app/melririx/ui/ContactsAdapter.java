package app.melririx.ui;

import android.content.Context;

import com.lormetia.melririx.TopListAdapter;

import java.util.ArrayList;

/**
 * Shows one row per contact with its nick, as the top list shows a player. It keeps the caller's
 * list itself, not a copy.
 */
public class ContactsAdapter extends TopListAdapter {

    /**
     * 1 is the list of message recipients.
     */
    public final int mode;

    @SuppressWarnings("unchecked")
    public ContactsAdapter(Context context, ArrayList<ContactEntry> contacts, int mode) {
        super(context, (ArrayList) contacts);
        this.mode = mode;
    }

    /**
     * A contact: the player's id and nick, with no experience shown.
     */
    public static class ContactEntry extends TopListEntry {
        public int id;

        public ContactEntry(int id, String nick) {
            super(nick, "");
            this.id = id;
        }
    }
}
