/*
 * Backs a list view with ActionEntry items, inflating the actionsitem row layout or reusing a
 * recycled row. Each row shows the entry's text, with everything after the first colon colored
 * green through a span.
 */
package app.melririx.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetia.melririx.R;

import java.util.ArrayList;

public class ActionsAdapter extends BaseAdapter {

    public LayoutInflater lInflater;
    /**
     * Kept by reference, not copied, so edits to the caller's list appear here once the list view
     * refreshes.
     */
    public ArrayList<ActionEntry> objects;

    public ActionsAdapter(Context context, ArrayList<ActionEntry> products) {
        this.objects = products;
        this.lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return this.objects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return this.objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift whenever entries are inserted or
        // removed.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // A recycled row arrives already inflated; only a fresh row is inflated, with attachToRoot
        // false because the list view attaches it.
        if (view == null) {
            view = this.lInflater.inflate(R.layout.actionsitem, parent, false);
        }

        ActionEntry p = this.objects.get(position);

        TextView actionItem = view.findViewById(R.id.actionitem);

        String formattedText = p.text;
        SpannableString spannable = new SpannableString(formattedText);
        // текст после двоеточия выделяется зелёным
        int posOfTwoDots = formattedText.indexOf(':');
        // For "Ammo: 12" the colon is at index 4, so indexes 5 to 7 turn green; with no colon
        // indexOf gives -1, the span starts at 0 and the whole text is green.
        spannable.setSpan(new ForegroundColorSpan(Color.GREEN), posOfTwoDots + 1, formattedText.length(), 0);
        actionItem.setText(spannable, TextView.BufferType.SPANNABLE);

        return view;
    }

}
