/*
 * Feeds VideoItem rows to a ListView in one of three row layouts (home, audio or plain) and marks
 * the playing row by its text color and, except on plain rows, a visible progress bar.
 * playingPosition is the single source for that marking. getView styles each bound row from it,
 * while updatePlayingItem restyles only the rows now on screen and then stores the new index. With
 * the audio layout the list carries two header rows, so positions shift by two when mapped to
 * child views.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.ImageLoaderHelper;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {
    /**
     * Held by reference as given; setItems swaps it.
     */
    private ArrayList<VideoItem> items;
    private Context context;
    private int layoutId;
    /**
     * List index of the playing item, or -1 for none.
     */
    private int playingPosition = -1;
    private ListView listView;

    public PlayListAdapter(int layoutId, int currentPlayPosition, ListView listView, ArrayList<VideoItem> playItems, Resources resources, Context context) {
        initFields(layoutId, currentPlayPosition, listView, playItems, context);
    }

    public PlayListAdapter(int layoutId, int currentPlayPosition, ListView listView, ArrayList<VideoItem> playItems, Context context) {
        initFields(layoutId, currentPlayPosition, listView, playItems, context);
    }

    private void initFields(int layoutId, int currentPlayPosition, ListView listView, ArrayList<VideoItem> playItems, Context context) {
        this.layoutId = layoutId;
        this.playingPosition = currentPlayPosition;
        this.listView = listView;
        this.items = playItems;
        this.context = context;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void updatePlayingItem(int oldPosition, int newPosition) {
        View viewOld;
        View viewNew;
        // A ListView child index is the list position minus the first visible position. Off-screen
        // rows give null and are skipped; getView styles them from playingPosition when they
        // scroll in. An old position of -1 (no playing row) stays negative and gives null too.
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        // Example: old position 3 with first visible position 1 maps to child 3 + 2 - 1 = 4.
        if (this.layoutId == R.layout.item_audio_play_list && oldPosition != -1) {
            oldPosition += 2;
        }
        viewOld = this.listView.getChildAt(oldPosition - firstVisiblePosition);
        if (viewOld != null) {
            // The colors restored here match the non-playing colors getView uses for each layout.
            if (this.layoutId == R.layout.item_play_list) {
                ((TextView) viewOld.findViewById(R.id.fItemTitle)).setTextColor(this.context.getResources().getColor(R.color.white));
            } else {
                viewOld.findViewById(R.id.fItemProgressBar).setVisibility(View.GONE);
                ((TextView) viewOld.findViewById(R.id.fItemTitle)).setTextColor(this.context.getResources().getColor(R.color.black));
            }
        }
        // the audio list has two header views before the first item
        viewNew = this.listView.getChildAt((this.layoutId == R.layout.item_audio_play_list ? newPosition + 2 : newPosition) - firstVisiblePosition);
        if (viewNew != null) {
            // Plain rows have no progress bar, so only their color changes.
            if (this.layoutId != R.layout.item_play_list) {
                viewNew.findViewById(R.id.fItemProgressBar).setVisibility(View.VISIBLE);
            }
            ((TextView) viewNew.findViewById(R.id.fItemTitle)).setTextColor(this.context.getResources().getColor(R.color.color_play_time));
        }
        // Stored even when neither row is on screen, so rows bound later are styled correctly.
        this.playingPosition = newPosition;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, restyling them from the new playing index.
     */
    public void setItems(ArrayList<VideoItem> items, int playingPosition) {
        this.playingPosition = playingPosition;
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<VideoItem> getItems() {
        return this.items;
    }

    /**
     * Counts items only; the ListView accounts for header rows itself.
     */
    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder views are looked up once per inflated row. progressBar, playCountView and likeCountView
        // are set only for the home and audio layouts, and coverView only for home.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.fItemTitle);
            if (this.layoutId == R.layout.item_home_play_list || this.layoutId == R.layout.item_audio_play_list) {
                if (this.layoutId == R.layout.item_home_play_list) {
                    holder.coverView = (ImageView) convertView.findViewById(R.id.fItemIcon);
                }
                holder.playCountView = (TextView) convertView.findViewById(R.id.fItemPlayNumber);
                holder.likeCountView = (TextView) convertView.findViewById(R.id.fItemPraiseNumber);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.fItemProgressBar);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position here is an item index, because ListView strips header rows before calling the
        // adapter.
        VideoItem item = this.items.get(position);
        if (this.layoutId == R.layout.item_home_play_list || this.layoutId == R.layout.item_audio_play_list) {
            if (this.playingPosition == position) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.color_play_time));
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            if (this.layoutId == R.layout.item_home_play_list) {
                // The cover goes through ImageLoaderHelper with a CoverBlurListener holding this
                // row's holder.
                ImageLoaderHelper.loadImage(item.getCover(), new CoverBlurListener(this, holder));
            }
            holder.playCountView.setText(String.valueOf(item.getPlayCount()));
            holder.likeCountView.setText(String.valueOf(item.getLikeCount()));
        } else if (this.layoutId == R.layout.item_play_list) {
            // Plain rows are white when not playing, matching updatePlayingItem.
            if (this.playingPosition == position) {
                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.color_play_time));
            } else {
                holder.titleView.setTextColor(this.context.getResources().getColor(R.color.white));
            }
        }
        // The title is set for every layout, including any layout other than the three checked.
        holder.titleView.setText(item.getTitle());
        return convertView;
    }
}
