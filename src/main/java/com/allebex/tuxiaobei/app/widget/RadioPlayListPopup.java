/*
 * Shows a full-size play-list panel inflated from a layout resource, with an optional title and a
 * pinned-section list of VideoItem rows taken from a caller's list. setPlayList must run first: it
 * stores the listener, inserts a header row at index 0 and builds the adapter, and selectItem and
 * highlightItem use all three. A row click reaches selectItem through PlayListItemClickListener.
 * selectItem reorders the list using the hosting RadioPlayerActivity's played records and current
 * item, reports a seek index to the listener, then refreshes the highlight. The context must be a
 * RadioPlayerActivity because selectItem casts it.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.RadioListAdapter;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoSelection;
import com.allebex.tuxiaobei.app.ui.RadioPlayerActivity;
import com.allebex.tuxiaobei.app.widget.video.PlayControlListener;

import java.util.List;

public class RadioPlayListPopup extends RelativeLayout {
    private PinnedSectionListView listView;
    private List playList;
    private RadioListAdapter adapter;
    private String title;
    private PlayControlListener callback;

    public RadioPlayListPopup(Context context, String title) {
        super(context);
        this.title = title;
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, then added with match-parent params so it fills this layout.
        View controlView = LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_play_list_popuwidow, null);
        addView(controlView, params);
        listView = (PinnedSectionListView) findViewById(R.id.id_listview);
        listView.setShadowVisible(false);
        bindListeners();
        // The title view keeps its layout text unless a non-empty title was given.
        if (title != null && title.length() != 0) {
            TextView playListText = (TextView) findViewById(R.id.id_play_list_title);
            playListText.setText(title);
        }

    }

    private void bindListeners() {
        listView.setOnItemClickListener(new PlayListItemClickListener(this));
    }

    /**
     * Rebuilds the adapter's rows from the current list with the given row marked; selectItem uses
     * this after it has inserted or removed rows.
     */
    public void highlightItem(int position) {
        adapter.setItems(playList, position);
    }

    public void selectItem(int position, boolean needCallback) {
        SparseArray<VideoSelection> mapRecords = ((RadioPlayerActivity)getContext()).playedRecords;
        boolean needRefresh = false;
        // Default seek index is the list position minus the header row at index 0, so clicking
        // position 3 seeks to 2.
        int seekTo = position - 1;
        VideoItem video = (VideoItem) playList.get(position);
        // Only rows of row type 0 react. The header rows created here and in setPlayList
        // are given row type 1, so clicks on them do nothing.
        if (video.getRowType() == 0) {
            int videoId = video.getVideoId();
            VideoItem nitem;
            // Free item: the current item's recorded video is inserted after the leading played
            // rows, the clicked row is dropped, and the seek index comes from the clicked id's
            // record. For example, two records and a recorded index of 4 give position 2 + 4 + 1 =
            // 7. Both ids are read from the records and dereferenced, so both must be present.
            if (video.isFree()) {
                VideoItem item = ((RadioPlayerActivity)getContext()).currentItem;
                playList.add(mapRecords.size(), mapRecords.get(item.getVideoId()).video);
                playList.remove(video);
                seekTo = mapRecords.get(videoId).index;
                position = mapRecords.size() + seekTo + 1;
                needRefresh = true;
            } else if (mapRecords.indexOfKey(videoId) >= 0) {
                // With a single record the list is not reordered and the default seek index
                // stands.
                if (mapRecords.size() == 1) {
                    seekTo = position - 1;
                } else if (mapRecords.size() != 0) {
                    VideoItem item = ((RadioPlayerActivity)getContext()).currentItem;
                    // Several records: the current item's video is inserted at the records
                    // boundary, and the clicked item's recorded video and index decide the seek;
                    // position is recomputed only when that video is still in the list.
                    playList.add(mapRecords.size(), mapRecords.get(item.getVideoId()).video);
                    nitem = mapRecords.get(videoId).video;
                    seekTo = mapRecords.get(videoId).index;
                    if (playList.contains(nitem)) {
                        playList.remove(nitem);
                        position = mapRecords.size() + seekTo + 1;
                        needRefresh = true;
                    } else {
                        needRefresh = true;
                    }
                } else {
                    seekTo = position - 1;

                }
            } else {
                // Clicked item not yet played: when records exist, the current item's recorded
                // video is moved up among the played rows.
                VideoItem item = ((RadioPlayerActivity)getContext()).currentItem;
                if (mapRecords.size() != 0) {
                    if (mapRecords.size() == 1) {
                        // With one record, a history header row (row type 1) goes to index 0 and
                        // the current video to index 1, so the clicked row moves down by two.
                        // Clicking 3 seeks to 2 and highlights 5.
                        nitem = new VideoItem();
                        nitem.setTitle(getContext().getResources().getString(R.string.str_history_play));
                        nitem.setRowType(1);
                        playList.add(0, nitem);
                        playList.add(mapRecords.size(), mapRecords.get(item.getVideoId()).video);
                        seekTo = position - 1;
                        position = mapRecords.size() + seekTo + 2;
                        needRefresh = true;
                    } else {
                        // With more records only the current video is inserted, shifting the
                        // clicked row down by one. The seek index skips the header and played
                        // rows, so three records and position 6 give seek 2 and highlight 7.
                        playList.add(mapRecords.size(), mapRecords.get(item.getVideoId()).video);
                        seekTo = position - (mapRecords.size() + 1);
                        position++;
                        needRefresh = true;
                    }
                } else {
                    seekTo = position - 1;
                }
            }
            // callback is the listener stored by setPlayList; PlayListItemClickListener always
            // passes true.
            if (needCallback) {
                callback.onSeekTo(seekTo);
            }
            // Rows were inserted or removed, so the whole adapter is refreshed; otherwise only the
            // playing marker moves.
            if (needRefresh) {
                highlightItem(position);
            } else {
                adapter.updatePlayingItem(listView, position);
            }
        }
    }

    /**
     * The caller's list object itself is kept and changed: a playing-tip header with row type 1
     * goes to index 0. That is why the adapter receives playIndex + 1 and selectItem subtracts
     * one.
     */
    public void setPlayList(List playList, int playIndex, PlayControlListener listener) {
        callback = listener;
        this.playList = playList;
        VideoItem tip = new VideoItem();
        tip.setTitle(getContext().getResources().getString(R.string.str_playing_tip));
        tip.setRowType(1);
        this.playList.add(0, tip);

        adapter = new RadioListAdapter(this.playList, getContext(), playIndex + 1);
        listView.setAdapter(adapter);
    }

}
