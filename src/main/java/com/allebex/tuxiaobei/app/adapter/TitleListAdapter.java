/*
 * Shows the values of a SparseArray of titles as rows and marks the row at index selected with a
 * visible background and blue text. Positions map to SparseArray order through valueAt, so row 0
 * is the entry with the smallest key, not key 0.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;

public class TitleListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private SparseArray titles;
    /**
     * Defaults to the first row. setSelected only stores the index, so the caller must refresh the
     * list, e.g. with notifyDataSetChanged, before the change shows.
     */
    private int selected = 0;

    public TitleListAdapter(Context context, SparseArray titles) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.titles = titles;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {

        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.valueAt(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder viewHolder = null;
        // Views are looked up once per inflated row and kept in its tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_title_listview, null);
            viewHolder = new TitleViewHolder(this);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.id_title);
            viewHolder.backgroundView = (ImageView) convertView.findViewById(R.id.id_item_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TitleViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText((CharSequence) titles.valueAt(position));
        if (selected == position) {
            viewHolder.backgroundView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.list_item_blue));
        } else {
            // INVISIBLE rather than GONE keeps the background's space, so selected and unselected
            // rows lay out alike.
            viewHolder.backgroundView.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.list_item_text_black));
        }

        return convertView;
    }
}
