/*
 * List adapter that shows a list of name/experience pairs in rows built from the toplist layout.
 * getView reuses a recycled row when one is passed in and fills its two text views from the entry
 * at that position.
 */
package com.lormetia.melririx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TopListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as passed in, not copied, so getCount and getView always read
     * whatever it holds at the time.
     */
    public ArrayList<TopListEntry> items;
    public LayoutInflater inflater;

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
        // The id is just the position, so ids do not follow an entry if the list is reordered.
        return position;
    }

    public TopListAdapter(Context context, ArrayList<TopListEntry> inputArray) {
        this.items = inputArray;
        this.inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled view is given; a reused row has both its texts
        // overwritten below, so no old values remain.
        if (view == null) {
            view = this.inflater.inflate(R.layout.toplist,
                    parent, false);
            }
        TopListEntry entry = (TopListEntry) getItem(position);

        ((TextView)view.findViewById(R.id.stalkername)).
                setText(entry.name);

        ((TextView)view.findViewById(R.id.exp)).
                setText(entry.experience);

        return view;
    }

    /**
     * Plain holder for one row; experience is a String because it goes straight into setText.
     */
    public static class TopListEntry {
        public String name;
        public String experience;

        public TopListEntry(String name, String experience) {
            this.name = name;
            this.experience = experience;
        }
    }
}
