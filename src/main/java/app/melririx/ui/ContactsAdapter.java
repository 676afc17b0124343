package app.melririx.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetia.melririx.R;

import java.util.ArrayList;

/**
 * Shows one row per contact with its nick. It keeps the caller's list itself, not a copy.
 */
public class ContactsAdapter extends BaseAdapter {

    public ArrayList<ContactEntry> items;
    public LayoutInflater inflater;
    /**
     * 1 is the list of message recipients.
     */
    public final int mode;

    public ContactsAdapter(Context context, ArrayList<ContactEntry> inputArray, int mode) {
        this.items = inputArray;
        this.mode = mode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(R.layout.toplist, parent, false);
        }
        ((TextView) view.findViewById(R.id.stalkername)).setText(items.get(position).nick);
        ((TextView) view.findViewById(R.id.exp)).setText("");
        return view;
    }

    public static class ContactEntry {
        public int id;
        public String nick;

        public ContactEntry(int id, String nick) {
            this.id = id;
            this.nick = nick;
        }
    }
}
