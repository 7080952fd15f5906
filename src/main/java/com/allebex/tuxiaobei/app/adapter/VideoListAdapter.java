/*
 * Binds video rows that have a download button and progress bar, and sends download start and
 * state-change requests to DownloadService. Row state comes from downloadStates, a map from video
 * id to DownloadItem that the caller must supply with setDownloadStates or replaceDownloadStates
 * before the list is shown. Live progress comes from DownloadMaps.progressMap when it has an
 * entry. getView draws each row from that state and records where downloading rows sit, and
 * updateProgress redraws one visible row's bar through the list set with setListView, without
 * rebinding the list.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadMaps;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.util.BitmapUtilsProvider;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Resources resources;

    private List items;
    /**
     * Used to reread a video's download record from the database when downloadStates lacks it or
     * its total size is not known.
     */
    DownloadDao downloadManager;
    SparseArray downloadStates;
    private LayoutInflater inflater;

    /**
     * Maps a video id to its row index, so that a progress event for a video can be routed to its
     * row.
     */
    private SparseIntArray positionMap = new SparseIntArray();

    Context context;
    private ListView listView;
    /**
     * VideoDownloadClickListener tells a row's state by comparing the button text with these labels,
     * so the text must be one of them or a percentage.
     */
    String labelDownload, labelDownloaded, labelContinue;
    /**
     * Stays 0 until setSubjectNo is called; on tab 1 the value -1 selects the video's own tab type
     * instead.
     */
    private int subjectNo;
    /**
     * Tab 1 shows cover images and allows the subject fallback; tab 2 makes updateProgress reload
     * missing states from the database.
     */
    private int currentTab;
    /**
     * Sent to the service as homeActivity: 0 when true, 1 when false.
     */
    private boolean fromHome;

    public VideoListAdapter(Context context, List items, boolean fromHome, int currentTab) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        labelDownload = resources.getString(R.string.str_download);
        labelDownloaded = resources.getString(R.string.str_downloaded);
        labelContinue = resources.getString(R.string.str_download_continue);
        downloadManager = DownloadDao.getInstance(context);
        this.items = items;
        this.context = context;
        this.currentTab = currentTab;
        this.fromHome = fromHome;
    }

    /**
     * 启动下载服务
     */
    void startDownloadService(VideoItem videoItem, int position) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        intent.putExtra("videoItem", videoItem);
        intent.putExtra("position", position);
        intent.putExtra("mCurrTab", currentTab);
        // On tab 1 with no subject set (-1), the video's tab type is sent as the subject number.
        if (subjectNo == -1 && currentTab == 1) {
            intent.putExtra("subjectNo", videoItem.getTabType());
        } else {
            intent.putExtra("subjectNo", subjectNo);
        }
        // The flag marks a new download; setDownloadState sends the same extras, but with
        // app_setState and the DownloadItem in place of the VideoItem.
        intent.putExtra("flag", "app_startDownload");
        if (fromHome) {
            intent.putExtra("homeActivity", 0);
        } else {
            intent.putExtra("homeActivity", 1);
        }
        context.startService(intent);
    }

    boolean setDownloadState(DownloadItem downloadItem, int position) {
        // Sends the request only when a network is available and then returns true; otherwise it
        // shows the network error and returns false.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent();
            intent.setClass(context, DownloadService.class);
            intent.putExtra("downloadItem", downloadItem);
            intent.putExtra("position", position);
            intent.putExtra("mCurrTab", currentTab);
            if (subjectNo == -1 && currentTab == 1) {
                // The tab type comes from the DownloadItem's video, since no VideoItem is passed
                // here.
                intent.putExtra("subjectNo", downloadItem.getVideo().getTabType());
            } else {
                intent.putExtra("subjectNo", subjectNo);
            }
            intent.putExtra("flag", "app_setState");
            if (fromHome) {
                intent.putExtra("homeActivity", 0);
            } else {
                intent.putExtra("homeActivity", 1);
            }
            context.startService(intent);
        } else {
            NetworkUtils.showNetworkError(context);
            return false;
        }

        return true;
    }

    /**
     * 缓存视频集数所在的position
     */
    private void cachePosition(int position, int vid, boolean isVisible) {
        // Only a video without a cached position is looked up. The index comes from scanning items
        // for the first matching id, not from the arguments, e.g. the video at index 12 is stored
        // as 12 whatever position was given.
        if (positionMap.indexOfKey(vid) < 0) {
            for (int i = 0; i < items.size(); i++) {
                VideoItem item = (VideoItem) items.get(i);
                if (item.getVideoId() == vid) {
                    positionMap.put(vid, i);
                    return;
                }
            }
        }
    }

    public SparseIntArray getPositionMap() {
        return positionMap;
    }

    public void setSubjectNo(int subjectNo) {
        this.subjectNo = subjectNo;
    }

    public void updateProgress(int position, int vid, boolean isVisible) {
        // On tab 2, a video with no entry in downloadStates is reloaded from the database, and an
        // off-screen row also gets its index cached.
        if (downloadStates.indexOfKey(vid) < 0 && currentTab == 2) {
            downloadStates.put(vid, downloadManager.getDownloadByVid(vid));// 重新查询数据库，获取最新的下载状态；
            if (!isVisible) {
                cachePosition(position, vid, isVisible);
            }
        }

        DownloadItem downloadItem = (DownloadItem) downloadStates.get(vid, null);
        // An entry that is present but null, or still null after the read above, triggers another
        // database read.
        if (downloadItem == null) {
            downloadItem = downloadManager.getDownloadByVid(vid);
            downloadStates.put(vid, downloadItem);
            if (!isVisible) {
                cachePosition(position, vid, isVisible);
            }
        }

        int totalSize = downloadItem.getTotalSize();

        int progress;
        // A value recorded in DownloadMaps.progressMap for this video takes precedence over the
        // DownloadItem's stored progress.
        if (DownloadMaps.progressMap.get(Integer.valueOf(vid)) != null) {
            progress = ((Integer) DownloadMaps.progressMap.get(Integer.valueOf(vid))).intValue();
        } else {
            progress = downloadItem.getProgress();
        }

        // For an off-screen row only the state cache is refreshed, since there is no view to
        // redraw.
        if (!isVisible) {
            return;
        }
        int start = listView.getFirstVisiblePosition();
        // Header views come first among the children, so their count is added: position 10 with
        // first visible position 8 and one header is child 3.
        View itemView = listView.getChildAt(position - start + listView.getHeaderViewsCount());
        if (itemView != null) {
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.id_download_progressbar);
            TextView downloadTextView = (TextView) itemView.findViewById(R.id.id_download_text);
            if (progressBar != null) {
                if (totalSize > 0) {
                    // The float division keeps the fraction, e.g. 3000 of 12000 gives 0.25 and
                    // then 25, where integer division would give 0 for any unfinished download.
                    int result = (int) (((float) progress / totalSize) * 100);
                    progressBar.setSecondaryProgress(result);
                    // Only a downloading row shows the percentage; a paused row keeps the continue
                    // label.
                    if (downloadItem.getState() == 2) {// 下载中
                        downloadTextView.setText(String.valueOf(result) + "%");
                    }
                } else {
                    Log.e("fcuk", "totalSize<0");
                    // An unknown total size forces a fresh database read and empties both bars.
                    downloadStates.put(vid, downloadManager.getDownloadByVid(vid));// 重新查询数据库，获取最新的下载状态；
                    progressBar.setProgress(0);
                    progressBar.setSecondaryProgress(0);
                }
            }
        }
    }

    public void setDownloadStates(SparseArray states) {
        // Replaces the map without rebinding; replaceDownloadStates does the same and then redraws
        // the list.
        this.downloadStates = states;
    }

    public void setListView(ListView listView) {
        this.listView = listView;

    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void replaceDownloadStates(SparseArray states) {
        this.downloadStates = states;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder = null;
        // A new row caches its views in a holder kept in the tag; a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pull_listview, null);
            viewHolder = new VideoViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.id_name);
            viewHolder.downloadTextView = (TextView) convertView.findViewById(R.id.id_download_text);
            viewHolder.playNumberView = (TextView) convertView.findViewById(R.id.id_fItemPlayNumber);
            viewHolder.praiseNumberView = (TextView) convertView.findViewById(R.id.id_fItemPraiseNumber);
            viewHolder.downloadButton = (FrameLayout) convertView.findViewById(R.id.id_download_btn_ly);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.id_download_progressbar);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.fItemIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }

        VideoItem item = (VideoItem) items.get(position);

        viewHolder.nameView.setText(item.getTitle());    // 视频集数名称
        viewHolder.playNumberView.setText(String.valueOf(item.getPlayCount()));
        viewHolder.praiseNumberView.setText(String.valueOf(item.getLikeCount()));

        if (currentTab == 1) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            // The item's summary is passed as the image address, and CoverImageListener writes the
            // loaded bitmap into this row's icon.
            BitmapUtilsProvider.getBitmapUtils(context).display(viewHolder.iconView, item.getSummary(), new CoverImageListener(this, viewHolder));
        }

        // A row without an entry in downloadStates is drawn as not downloaded.
        DownloadItem downloadItem = (DownloadItem) downloadStates.get(item.getVideoId(), null);// 获取当前已下载的状态

        if (downloadItem != null) {
            int state = downloadItem.getState();
            // State 5 shows a full primary bar and the downloaded label, and that label makes a
            // click on the button do nothing.
            if (state == 5) {// 已下载完成
                viewHolder.progressBar.setProgress(100);
                viewHolder.progressBar.setSecondaryProgress(0);
                viewHolder.downloadTextView.setText(labelDownloaded);
                viewHolder.downloadTextView.setTextColor(resources.getColor(R.color.white));
            } else {
                int totalSize = downloadItem.getTotalSize();
                int progress;
                if (DownloadMaps.progressMap.get(Integer.valueOf(downloadItem.getVideo().getVideoId())) != null) {
                    progress = ((Integer) DownloadMaps.progressMap.get(Integer.valueOf(downloadItem.getVideo().getVideoId()))).intValue();
                } else {
                    progress = downloadItem.getProgress();
                }
                // A recycled row first loses the bars, colour and label of the item it showed before.
                viewHolder.progressBar.setProgress(0);
                viewHolder.progressBar.setSecondaryProgress(0);
                viewHolder.downloadTextView.setTextColor(resources.getColor(R.color.list_item_blue));
                viewHolder.downloadTextView.setText(labelDownload);

                // States 4 and 2 show partial progress on the secondary bar; every other state
                // keeps the reset download label and empty bars.
                if (state == 4 || state == 2) {// 暂停或下载中
                    int result = 0;
                    // With no known total the percentage stays 0, e.g. a downloading row then
                    // shows 0%.
                    if (totalSize > 0) {
                        result = (int) (((float) progress / totalSize) * 100);
                        viewHolder.progressBar.setSecondaryProgress(result);
                        viewHolder.progressBar.setProgress(0);
                        viewHolder.downloadTextView.setTextColor(resources.getColor(R.color.list_item_blue));

                    }
                    if (state == 4) {
                        viewHolder.downloadTextView.setText(labelContinue);
                    } else if (state == 2) {
                        viewHolder.downloadTextView.setText(String.valueOf(result) + "%");
                        // Recording the position here lets progress events for this video find its
                        // row.
                        positionMap.put(item.getVideoId(), position);// 缓存Position，便于刷新进度

                    }
                }
            }
        } else {
            viewHolder.downloadTextView.setText(labelDownload);
            viewHolder.downloadTextView.setTextColor(resources.getColor(R.color.list_item_blue));
            viewHolder.progressBar.setSecondaryProgress(0);
            viewHolder.progressBar.setProgress(0);
        }

        // A new listener on each bind captures the current item and position, so a recycled row
        // never acts on the item it showed before.
        viewHolder.downloadButton.setOnClickListener(new VideoDownloadClickListener(this, viewHolder, item, position));

        return convertView;
    }
}
