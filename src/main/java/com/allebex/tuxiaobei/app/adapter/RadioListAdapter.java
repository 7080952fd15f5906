/*
 * Lists radio items under pinned section headers and highlights the row that is playing. Both row
 * kinds share one inflated layout. getView shows either the section part or the item part, and
 * colours an item row by whether its position equals currentPosition. updatePlayingItem restyles
 * only the two affected visible rows in place and then moves currentPosition, so rows that are off
 * screen pick up the right style when getView binds them again.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.widget.PinnedSectionAdapter;

import java.util.List;

/**
 * Rows are section headers (rowType 1) or playable items. currentPosition is the index of the
 * highlighted playing row.
 */
public class RadioListAdapter extends BaseAdapter implements PinnedSectionAdapter {
    private List items;
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * Must index a playable row for the highlight to show, because getView styles section rows
     * without checking it.
     */
    private int currentPosition;


    public RadioListAdapter(List items, Context context, int currentPosition) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.currentPosition = currentPosition;
        resources = context.getResources();
    }

    public void updatePlayingItem(ListView listView, int index) {
        // Child views cover only the visible rows, so the child index is the list position minus
        // the first visible position; e.g. row 7 with first visible row 4 is child 3.
        int start = listView.getFirstVisiblePosition();

        View item = listView.getChildAt(currentPosition - start);
        // getChildAt returns null for a row that is off screen, and that row is left for getView
        // to style.
        if (item != null) {
            ImageView coverView = (ImageView) item.findViewById(R.id.fItemIcon);
            // These settings must match the not-playing branch of getView, or a restyled row would
            // differ from a freshly bound one.
            coverView.setVisibility(View.GONE);
            TextView titleView = (TextView) item.findViewById(R.id.fItemTitle);
            titleView.setTextColor(resources.getColor(R.color.white));
            TextView playView = (TextView) item.findViewById(R.id.fItemPlayNumber);
            playView.setTextColor(resources.getColor(R.color.pull_list_item_num_gray));
            playView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_play_number_icon, 0, 0, 0);
        }

        item = listView.getChildAt(index - start);
        if (item != null) {
            ImageView coverView = (ImageView) item.findViewById(R.id.fItemIcon);
            // These settings match the playing branch of getView.
            coverView.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) item.findViewById(R.id.fItemTitle);
            titleView.setTextColor(resources.getColor(R.color.list_item_blue));
            TextView playView = (TextView) item.findViewById(R.id.fItemPlayNumber);
            playView.setTextColor(resources.getColor(R.color.list_item_blue));
            playView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.current_play_icon, 0, 0, 0);
        }

        // Updated last, so the old highlight is cleared using the previous position before that
        // position is overwritten.
        currentPosition = index;
    }

    public void setItems(List items, int currentPosition) {
        this.items = items;
        this.currentPosition = currentPosition;
        // Rebinding every visible row applies the new list and the new highlight together.
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemPinned(int viewType) {
        // The argument is a view type: section rows (type 1) are pinned.
        return viewType == 1;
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // rowType is used directly as the view type. With two view types, it must be 0 or 1 for
        // every item.
        VideoItem item = (VideoItem) items.get(position);
        return item.getRowType();
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a separate recycle pool per view type, so section rows and item rows are
        // never reused for each other.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioViewHolder viewHolder = null;
        // A new row caches its views in a holder stored as the tag; a recycled row, which has the
        // same view type, reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_radio_player_list, null);
            viewHolder = new RadioViewHolder(this);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.fItemTitle);
            viewHolder.sectionView = (TextView) convertView.findViewById(R.id.id_section_tv);
            viewHolder.playNumberView = (TextView) convertView.findViewById(R.id.fItemPlayNumber);
            viewHolder.sectionLayout = (FrameLayout) convertView.findViewById(R.id.id_section_ly);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.id_item_ly);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.fItemIcon);



            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RadioViewHolder) convertView.getTag();
        }

        VideoItem item = (VideoItem) items.get(position);

        // Each branch sets the visibility of both parts, because the two row kinds share one
        // layout.
        if (item.getRowType() == 1) {
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.sectionLayout.setVisibility(View.VISIBLE);
            viewHolder.sectionView.setText(item.getTitle());
        } else {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.sectionLayout.setVisibility(View.GONE);

            viewHolder.titleView.setText(item.getTitle());
            // Every style property set in one branch is also set in the other, so a recycled row
            // does not keep the previous item's highlight.
            if (position == currentPosition) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(resources.getColor(R.color.list_item_blue));
                viewHolder.playNumberView.setTextColor(resources.getColor(R.color.list_item_blue));
                viewHolder.playNumberView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.current_play_icon, 0, 0, 0);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(resources.getColor(R.color.white));
                viewHolder.playNumberView.setTextColor(resources.getColor(R.color.pull_list_item_num_gray));
                viewHolder.playNumberView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_play_number_icon, 0, 0, 0);
            }
        }

        return convertView;
    }
}
