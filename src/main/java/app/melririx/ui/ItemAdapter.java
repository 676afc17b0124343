/*
 * Feeds a ListView from a single list, where the integer mode fixed at construction decides both
 * the row layout and the class each item is cast to. Count, item lookup and ids work the same in
 * every mode: the list size, the element at a position, and the position itself. getView reuses a
 * recycled row when one is passed in and inflates a layout only when convertView is null. Modes 0
 * to 4 have their own layouts, and any other mode fills the stalkers layout from StalkerRecord
 * items.
 */
package app.melririx.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetia.melririx.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

public class ItemAdapter extends BaseAdapter {

    public Context context;
    /**
     * Set once and never changed. It must agree with the class of the list's elements, because
     * getView casts each item without checking and a mismatch throws ClassCastException.
     */
    public final int mode;

    public LayoutInflater inflater;
    /**
     * Refers to the caller's list itself rather than a copy, so changes made to that list appear
     * at the next getCount or getView.
     */
    public ArrayList<ListEntry> items;

    /**
     * Every branch stores the same context and list and gets an inflater from the context's system
     * service; only the looked-up ListView differs. Modes 0 and 2 go through the default branch.
     */
    public ItemAdapter(Context context, ArrayList list, Activity activity, int mode) {
        this.mode = mode;

        switch(mode) {

            case (1): {
                this.context = context;
                items = list;
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ListView lof = activity.findViewById(R.id.chat);
                break;
            }

            case (3): {
                this.context = context;
                items = list;
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ListView lof = activity.findViewById(R.id.info);
                break;
            }

            case (4): {
                this.context = context;
                items = list;
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ListView lof = activity.findViewById(R.id.menu);
                break;
            }

            case (5): {
                this.context = context;
                items = list;
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ListView lof = activity.findViewById(R.id.stalkerslist);
                break;
            }

            default: {
                this.context = context;
                items = list;
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ListView lof = activity.findViewById(R.id.stalkerslist);

                break;
            }
        }
    }

    /**
     * Every branch returns the list size, so an empty list yields zero rows.
     */
    @Override
    public int getCount() {

        switch(mode) {

            case (1): {
                return items.size();
            }

            case (3): {
                return items.size();
            }

            case (4): {
                return items.size();
            }

            case (5): {
                return items.size();
            }

            default: {
                return items.size();
            }
        }

    }

    /**
     * Returns the raw element; the position must lie between 0 and size minus one, or ArrayList
     * throws IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        switch(mode) {

            case (1): {
                return items.get(position);
            }

            case (3): {
                return items.get(position);
            }

            case (4): {
                return items.get(position);
            }

            case (5): {
                return items.get(position);
            }

            default: {
                return items.get(position);
            }
        }
    }

    /**
     * Ids equal positions, so a row's id stays with its position rather than following an item
     * when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        switch(mode) {

            case (1): {
                return position;
            }

            case (3): {
                return position;
            }

            case (4): {
                return position;
            }

            case (5): {
                return position;
            }

            default: {
                return position;
            }
        }
    }

    /**
     * Modes 0 to 4 are matched explicitly here. For example, mode 3 inflates infoadapter and loads
     * an image, while mode 7 falls to default and binds StalkerRecord fields.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // используем созданные, но не используемые view
        View view = convertView;
        switch(mode) {

            case (0): {
                if (view == null) {
                    // Passing parent with false gives the row the parent's layout params without
                    // attaching it, leaving the ListView to add the row itself.
                    view = inflater.inflate(R.layout.actionsitem, parent, false);
                }

                ListEntry p = (ListEntry) getItem(position);

                // заполняем View в соответствии с данными
                ((TextView) view.findViewById(R.id.actionitem)).setText(p.title);
                // "1" shows the entry in green, "0" in white
                if (p.value.equals("1")) {
                    ((TextView) view.findViewById(R.id.actionitem)).setTextColor(Color.parseColor("#00ff00"));
                }
                // Both checks call equals on p.value, so a mode 0 entry needs a non-null value.
                if (p.value.equals("0")) {
                    ((TextView) view.findViewById(R.id.actionitem)).setTextColor(Color.parseColor("#ffffff"));
                }

                break;
            }

            case (1): {
                if (view == null) {
                    view = inflater.inflate(R.layout.chatadapter, parent, false);
                }

                // Chat rows show time, passcode, name and id, each copied straight from the
                // ChatMessage into its TextView.
                ChatMessage p = (ChatMessage) getItem(position);

                // заполняем View в пункте списка данными

                ((TextView) view.findViewById(R.id.p_time)).setText(p.time);
                ((TextView) view.findViewById(R.id.p_passcode)).setText(p.passcode);
                ((TextView) view.findViewById(R.id.infoname)).setText(p.name);
                ((TextView) view.findViewById(R.id.p_id)).setText(p.id);

                break;
            }

            case (2): {
                if (view == null) {
                    view = inflater.inflate(R.layout.stalkersadapter, parent, false);
                }

                // Mode 2 reads StalkerEntry, while the default branch fills the same layout from
                // StalkerRecord; both provide a drawable resource id plus coordinates as text.
                StalkerEntry p = (StalkerEntry) getItem(position);
                // заполняем View в соответствии с данными
                ((TextView) view.findViewById(R.id.infoname)).setText(p.name);
                ((TextView) view.findViewById(R.id.p_passcode)).setText(p.passcode);
                ((ImageView) view.findViewById(R.id.infopic)).setImageResource(p.imageResource);
                ((TextView) view.findViewById(R.id.p_lat)).setText(p.latitude);
                ((TextView) view.findViewById(R.id.p_lon)).setText(p.longitude);

                break;
            }

            case (3): {
                if (view == null) {
                    view = inflater.inflate(R.layout.infoadapter, parent, false);
                }

                Context applicationContext = context.getApplicationContext();
                ListEntry p = (ListEntry) getItem(position);

                // заполняем View в соответствии с данными
                ((TextView) view.findViewById(R.id.infoname)).setText(p.title);
                ((TextView) view.findViewById(R.id.description)).setText(p.value);

                // The shared loader is created on first use and tied to the application context.
                String address = "http://images.example/winter/res/" + p.path;
                // The error drawable serves as the placeholder while loading and as the fallback
                // on failure. Picasso replaces any earlier request aimed at the same ImageView, so
                // a recycled row shows the image for its current position.
                Picasso.with(applicationContext).load(address)
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .into((ImageView) view.findViewById(R.id.infopic));

                break;
            }

            case (4): {
                if (view == null) {
                    view = inflater.inflate(R.layout.menuadapter, parent, false);
                }

                // заполняем View в соответствии с данными
                ((TextView) view.findViewById(R.id.infoname)).setText(((ItemEntry)getItem(position)).name);
                ((TextView) view.findViewById(R.id.description)).setText(((ItemEntry)getItem(position)).value);

                break;
            }

            default: {
                if (view == null) {
                    view = inflater.inflate(R.layout.stalkersadapter, parent, false);
                }

                StalkerRecord p = (StalkerRecord) getItem(position);
                // заполняем View в соответствии с данными
                ((TextView) view.findViewById(R.id.infoname)).setText(p.name);
                ((TextView) view.findViewById(R.id.p_passcode)).setText(p.passcode);
                ((ImageView) view.findViewById(R.id.infopic)).setImageResource(p.imageResource);
                ((TextView) view.findViewById(R.id.p_lat)).setText(p.latitude);
                ((TextView) view.findViewById(R.id.p_lon)).setText(p.longitude);

                break;
            }
        }

        // Returns either the recycled convertView or the freshly inflated layout, now filled for
        // this position.
        return view;
    }

}
