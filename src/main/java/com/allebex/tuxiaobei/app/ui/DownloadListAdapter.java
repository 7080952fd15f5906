/*
 * Binds the home video list rows to download state. getView matches each VideoItem row in items to
 * its DownloadItem record in downloadList by video id, then shows the download, pause or finish
 * button and the round progress. startDownload and setDownloadState send work to DownloadService
 * and set pending, so the next updateProgress reloads downloadList before drawing.
 * HomeMessageHandler drives updateProgress and shares positions, which getView fills. setItems and
 * setDownloadList must both be called before the list is drawn.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadMaps;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.ImageLoaderHelper;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends BaseAdapter {
	/**
	 * DownloadItem records; getView scans them for every row, so this must be non-null before the
	 * first bind.
	 */
	private List downloadList;
	private ArrayList items;
	Context context;
	DownloadDao downloadManager;
	private ListView listView;
	/**
	 * Video id to row position, filled by getView for rows in state 2, and read and pruned by
	 * HomeMessageHandler when an update comes without a position.
	 */
	private Map positions = new HashMap();
	/**
	 * Set when a request goes to DownloadService; cleared by the next updateProgress after it
	 * reloads downloadList.
	 */
	private boolean pending = false;
	/**
	 * Sent to the service as homeActivity: 0 when true, 1 when false.
	 */
	private boolean fromHome;
	/**
	 * Added to each video's tab type for the service's mCurrTab extra; tab 1 also switches rows to
	 * cover images instead of numbers.
	 */
	private int currentTab;

	public DownloadListAdapter(Resources resources, Context context,
			DownloadDao dao, boolean fromHome, ListView listView) {
		this.context = context;
		this.downloadManager = dao;
		this.fromHome = fromHome;
		this.listView = listView;
	}

	/**
	 * Asks DownloadService to start downloading vi with flag app_startDownload; unlike
	 * setDownloadState, no network check is made here.
	 */
	void startDownload(VideoItem vi, int index) {
		this.pending = true;
		Intent intent = new Intent();
		intent.setClass(this.context, DownloadService.class);
		intent.putExtra("videoItem", vi);
		intent.putExtra("position", index);
		// mCurrTab is currentTab plus the video's tab type, e.g. tab 1 with tab type 3 sends 4.
		intent.putExtra("mCurrTab", this.currentTab + vi.getTabType());
		intent.putExtra("flag", "app_startDownload");
		if (this.fromHome) {
			intent.putExtra("homeActivity", 0);
		} else {
			intent.putExtra("homeActivity", 1);
		}
		this.context.startService(intent);
	}

	/**
	 * Sends a state change for an existing download to DownloadService with flag app_setState.
	 * Without network it shows the error, leaves pending unset and returns false; otherwise it
	 * returns true once the service is started.
	 */
	boolean setDownloadState(DownloadItem downloadItem,
			int position) {
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			this.pending = true;
			Intent localIntent = new Intent();
			localIntent.setClass(this.context, DownloadService.class);
			localIntent.putExtra("downloadItem", downloadItem);
			localIntent.putExtra("position", position);
			localIntent.putExtra("mCurrTab",
					this.currentTab
							+ downloadItem.getVideo().getTabType());
			localIntent.putExtra("flag", "app_setState");
			if (this.fromHome) {
				localIntent.putExtra("homeActivity", 0);
			} else {
				localIntent.putExtra("homeActivity", 1);
			}
			this.context.startService(localIntent);
			return true;
		} else {
			NetworkUtils.showNetworkError(this.context);
			return false;
		}
	}

	public Map getPositions() {
		return this.positions;
	}

	public void setCurrentTab(int i) {
		this.currentTab = i;
	}

	/**
	 * Reads progress for download vid and, when flag is true, draws it on the row at list
	 * position; a vid with no stored DownloadItem returns before anything is saved or drawn.
	 */
	public void updateProgress(int position, int vid, boolean flag) {
		// The first update after a service start reloads the download list, then clears
		// pending.
		if (this.pending == true) {
			setDownloadList(this.downloadManager.getAllDownloads());
			this.pending = false;
		}
		int firstVisible = this.listView.getFirstVisiblePosition();
		// The child index is position minus the first visible position plus one, e.g. position 5
		// with first visible 3 reads child 3; an off-screen row gives null and nothing is drawn.
		View itemView = this.listView.getChildAt(position - firstVisible + 1);
		DownloadItem downloadItem = this.downloadManager.getDownloadByVid(vid);
		if (downloadItem == null) {
			return;
		}
		int max = downloadItem.getTotalSize();
		int current = 0;
		// Live progress from DownloadMaps.progressMap takes precedence and is written back with
		// updateRanges; otherwise the stored progress is used.
		if (DownloadMaps.progressMap.get(vid) != null) {
			current = (Integer) DownloadMaps.progressMap.get(vid);
			if ((downloadItem != null) && (downloadItem.getVideo() != null)) {
				this.downloadManager.updateRanges(downloadItem.getVideo()
						.getVideoId(), current);
			}
		} else {
			current = downloadItem.getProgress();
		}
		// With flag false the progress above is still saved, but the row is left untouched.
		if ((flag) && (itemView != null)) {
			RoundProgressBar bar = (RoundProgressBar) itemView
					.findViewById(R.id.fItemDownloadingBtn);
			if (bar != null) {
				// A total of zero or less draws an empty bar instead of dividing, e.g. 30 of 120
				// draws 0.25.
				if (max > 0) {
					bar.setProgress(current / (float)max);
				} else {
					bar.setProgress(0.0F);
				}
			}
		}
	}

	public void setItems(ArrayList list) {
		this.items = list;
	}

	public void setDownloadList(List dlist) {
		this.downloadList = dlist;
	}

	public void refresh() {
		setDownloadList(this.downloadManager.getAllDownloads());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// items must have been set through setItems first, or this throws NullPointerException.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row's ItemViewHolder through the view tag, then sets buttons, progress, picture
	 * and text from the row's VideoItem and its matching DownloadItem.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		final ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_home_list, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.fItemIcon);
			holder.title = (TextView) convertView
					.findViewById(R.id.fItemTitle);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.fItemDownloadBtn);
			holder.subtitle = (TextView) convertView.findViewById(R.id.fItemPlayNumber);
			holder.info = (TextView) convertView.findViewById(R.id.fItemPraiseNumber);
			holder.progressBar = (RoundProgressBar) convertView
					.findViewById(R.id.fItemDownloadingBtn);
			holder.finishButton = (Button) convertView
					.findViewById(R.id.fItemDownloadFinishBtn);
			holder.pauseButton = (Button) convertView
					.findViewById(R.id.fItemDownloadPauseBtn);
			holder.numberButton = (Button) convertView
					.findViewById(R.id.fItemNumberBtn);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.lItemIcon);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		VideoItem videoItem = (VideoItem) this.items.get(position);
		int state = -2;
		int exists = 0;
		DownloadItem downloadItem = null;
		// The first DownloadItem with the same video id wins; with none, state stays -2 and exists
		// stays 0.
		for (Object element : this.downloadList) {
			DownloadItem item = (DownloadItem) element;
			if (item.getVideo().getVideoId() != videoItem.getVideoId()) {
				continue;
			}
			downloadItem = item;
			state = item.getState();
			exists = 1;
			break;
		}
		if (exists != 0) {
			// State 5 shows only the finish button and clears the bar.
			if (state == 5) {
				NetworkUtils.showView(holder.finishButton);
				NetworkUtils.hideView(holder.actionButton);
				NetworkUtils.hideView(holder.pauseButton);
				holder.progressBar.setProgress(0.0F);
			} else {
				int total = downloadItem.getTotalSize();
				int current = 0;
				if (DownloadMaps.progressMap.get(downloadItem.getVideo()
						.getVideoId()) != null) {
					current = (Integer) DownloadMaps.progressMap
							.get(downloadItem.getVideo().getVideoId());
				} else {
					current = downloadItem.getProgress();
				}
				// Only states 4 and 2 draw progress; 4 shows the action button, and 2 shows the
				// pause button and records the row in positions for later updates.
				if ((state == 4) || (state == 2)) {
					if (total > 0) {
						holder.progressBar.setProgress(current / (float)total);
					} else {
						holder.progressBar.setProgress(0.0F);
					}
					if (state == 4) {
						NetworkUtils.showView(holder.actionButton);
						NetworkUtils.hideView(holder.pauseButton);
						NetworkUtils.hideView(holder.finishButton);
					} else if (state == 2) {
						NetworkUtils.showView(holder.pauseButton);
						NetworkUtils.hideView(holder.finishButton);
						NetworkUtils.hideView(holder.actionButton);
						this.positions.put(videoItem.getVideoId(), Integer.valueOf(position));
					}
				}
			}
		} else {
			// With no download record only the action button shows, with an empty bar.
			NetworkUtils.showView(holder.actionButton);
			NetworkUtils.hideView(holder.finishButton);
			NetworkUtils.hideView(holder.pauseButton);
			holder.progressBar.setProgress(0.0F);
		}
		// Tab 1 loads the cover with a corner value of 20 and hides the number; other tabs hide
		// the picture layout, which still takes space, and show a one-based number, e.g. position
		// 0 shows 1.
		if (this.currentTab == 1) {
			ImageLoaderHelper.loadImage(videoItem.getCover(),
					new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							holder.cover.setImageBitmap(NetworkUtils.getRoundedCornerBitmap(loadedImage, 20));
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								com.nostra13.universalimageloader.core.assist.FailReason failReason) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			holder.layout.setVisibility(View.VISIBLE);
			holder.numberButton.setVisibility(View.GONE);
		} else {
			holder.numberButton.setText(String.valueOf(position + 1));
			holder.layout.setVisibility(View.INVISIBLE);
			holder.numberButton.setVisibility(View.VISIBLE);
		}
		holder.title.setText(videoItem.getTitle());
		holder.subtitle.setText(String.valueOf(videoItem.getPlayCount()));
		holder.info.setText(String.valueOf(videoItem.getLikeCount()));
		// Listeners are rebuilt on every bind so that a recycled row acts on its current video and
		// position.
		holder.actionButton.setOnClickListener(new DownloadStartClickListener(this, videoItem, position, holder));
		holder.finishButton.setOnClickListener(new EmptyClickListener(this));
		holder.pauseButton.setOnClickListener(new DownloadPauseClickListener(this, videoItem, holder, position));
		return convertView;
	}
}
