/*
 * Feeds a ListView of DownloadListEntry rows, each wrapping a VideoItem and shown inside a
 * SlideItemView. viewMode picks the row layout: 1 gives the classic row with a size button, any
 * other value gives the play-mode row with a progress bar and download label. Download state per
 * video id is cached in downloadStates from DownloadDao. Live byte counts come from
 * DownloadMaps.progressMap when present and from the stored item otherwise. Download actions are
 * sent to DownloadService as intents told apart by the "flag" extra. bind or setDownloadStates
 * must run before getView or updateProgress, since those read downloadStates and listView.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadMaps;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.util.BitmapUtilsProvider;
import com.allebex.tuxiaobei.app.widget.slideview.SlideItemView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadedListAdapter extends BaseAdapter {

	/**
	 * Holds DownloadListEntry objects; getView and cachePosition cast each element to that type.
	 */
	private List items;
	/**
	 * Maps a row position to Boolean. Only checked positions are present, so size() is the
	 * selection count shown on selectCountButton.
	 */
	Map selected;
	Context context;
	private ListView listView;
	/**
	 * Receives the row position when a row's item area is tapped, through IndexClickListener.
	 */
	IndexListener listener;

	Button selectCountButton;

	private boolean editMode = false;
	private boolean multiSelect = false;
	
	/**
	 * Tab 1 loads thumbnails in getView. Tab 2 makes updateProgress fetch uncached states from the
	 * DAO. Every service intent carries the tab as "mCurrTab".
	 */
	private int currentTab;
	/**
	 * Maps a video id to its DownloadItem. An id can be stored with a null value when the DAO has
	 * no record, so callers null-check the result of get.
	 */
	SparseArray downloadStates;
	DownloadDao downloadManager; 
	
	/**
	 * Maps a video id to its row position. It is filled while a row shows state 2, on resume taps,
	 * and by cachePosition.
	 */
	SparseIntArray positionMap = new SparseIntArray();
	
	/**
	 * These three labels are compared against a row's text by DownloadButtonListener, so the text
	 * shown is what decides the next action.
	 */
	String continueText;
	String downloadedText;
	String downloadText;

	private Resources resources;

	/**
	 * 0:播放模式列表. 1:经典下载列表.
	 */ 
	private int viewMode = 1;
	/**
	 * The row currently expanded, kept by SlideStateListener. It is not cleared when that row
	 * collapses.
	 */
	SlideItemView openedSlide;

	public DownloadedListAdapter(int currentTab, List items, Context context, Button selectCountButton) {
		init(currentTab, items, context, selectCountButton);
	}

	@SuppressLint("UseSparseArrays")
	private void init(int currentTab, List items, Context context, Button selectCountButton) {
    	this.items = items;
		this.context = context;
		this.currentTab = currentTab;
		this.selected = new HashMap<Integer, Boolean>();
		this.selectCountButton = selectCountButton;
		resources = this.context.getResources();
		downloadText = resources.getString(R.string.str_download);
		downloadedText = resources.getString(R.string.str_downloaded);
		continueText = resources.getString(R.string.str_download_continue);
		downloadManager = DownloadDao.getInstance(this.context);
	}

	public Map getSelected() {
		return selected;
	}

	public void setDownloadStates(SparseArray statesArray) {
		downloadStates = statesArray;
		notifyDataSetChanged();
	}

	/**
	 * Only stores references and does not redraw, unlike setDownloadStates.
	 */
	public void bind(SparseArray downloadStates, ListView list, int viewMode) {
		this.downloadStates = downloadStates;
		listView = list;
		this.viewMode = viewMode;
	}

	public void setListener(IndexListener indexListener) {
		listener = indexListener;
	}

	/**
	 * Called with the new list after a row is removed. In multi-select mode the selection is
	 * shifted to follow the rows. For example, with selected {0,1,2} and position 1: key 1 takes
	 * the value of key 2, key 2 is size-1 and is skipped, and then key 2 is removed, leaving
	 * {0,1}. Removing the last selected index (position == size-1) just drops that key.
	 */
	public void updateSelection(List editItems, int position) {
		if (multiSelect) {
			if (position == selected.size() - 1) {
				if (selected.containsKey(position)) {
					selected.remove(position);
				}
			} else {
				//剔除右侧选中项,左侧补位
				Iterator iterator = selected.keySet().iterator();
				while (iterator.hasNext()) {
					int key = (Integer) iterator.next();
					if (key == position) {
						// Changing the value of an existing key is not a structural change to the
						// HashMap, so the keySet iterator keeps working.
						selected.put(position, (Boolean) selected.get(position + 1));
					} else if (key > position && key != selected.size() - 1) {
						selected.put(key, (Boolean) selected.get(key + 1));
					}
				}
				//移除无效位置
				selected.remove(selected.size() - 1);
			}
		} else {
			if (selected.containsKey(position)) {
				selected.remove(position);
			}
		}
		items = editItems;
		// The count button is updated before the redraw, so it matches the map after the shift.
		selectCountButton.setText(String.valueOf(selected.size()));
		notifyDataSetChanged();
	}

	public void setItems(List items, boolean multiSelect) {
		this.multiSelect = multiSelect;
		this.items = items;
        notifyDataSetChanged();
	}

	/**
	 * Does not redraw. Checkbox visibility only changes on the next getView after
	 * notifyDataSetChanged.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode  = editMode;
		if (!editMode && this.multiSelect) {
			this.multiSelect = false;
		}
	}

	/**
	 * 刷新指定视频的下载进度, visibleOnly 时直接更新可见行.
	 */
	public void updateProgress(int position, int videoId, boolean visibleOnly) {

		// On tab 2, a video not yet cached is loaded from the DAO. Unless visibleOnly is set, its
		// row index is also cached for later lookups.
		if (downloadStates.indexOfKey(videoId) < 0 && (currentTab == 2)) {
			downloadStates.put(videoId, downloadManager.getDownloadByVid(videoId));
			if (!visibleOnly) {
				cachePosition(position, videoId, visibleOnly);
			}
		}
		// A second lookup covers ids stored with a null value. It asks the DAO again and stops if
		// there is still no record.
		DownloadItem downloadItem = (DownloadItem) downloadStates.get(videoId, null);
		if (downloadItem == null) {
			downloadItem = downloadManager.getDownloadByVid(videoId);
			downloadStates.put(videoId, downloadItem);
			if (!visibleOnly) {
				cachePosition(position, videoId, visibleOnly);
			}
			if (downloadItem == null) {
				return;
			}
		}
		int totalSize = downloadItem.getTotalSize();
		int progress;
		// Bytes from the live progress map take priority, because the stored item can lag behind a
		// running download.
		if (DownloadMaps.progressMap.get(Integer.valueOf(videoId)) != null) {
			progress = (Integer) DownloadMaps.progressMap.get(Integer.valueOf(videoId));
		} else {
			progress = downloadItem.getProgress();
		}
		// Only with visibleOnly are views touched. Otherwise this call just fills the caches.
		if (visibleOnly) {
			int firstVisible = listView.getFirstVisiblePosition();
			// The child index counts from the first visible row plus header views. For example,
			// position 12 with first visible 10 and one header gives child 3. A row scrolled off
			// screen gives a null child and is skipped.
			int realIndex = position - firstVisible + listView.getHeaderViewsCount();
			View convertView = listView.getChildAt(realIndex);
			if (convertView != null) {
				ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.id_download_progressbar);
				TextView textView = (TextView) convertView.findViewById(R.id.id_download_text);
				if (progressBar != null) {
					if (totalSize > 0) {
						// The float cast avoids integer division. For example, 3,000 of 12,000
						// bytes gives (0.25 × 100) = 25, where int division would give 0.
						int pro = (int) (((float) progress / totalSize) * 100);
						progressBar.setSecondaryProgress(pro);
						Log.e("fcuk", "DownloadState status ="+downloadItem.getState());
						// 2: 下载中
						if (downloadItem.getState() == 2) {
							// The label changes only in state 2, so a paused row keeps its
							// continue text while the bar still moves.
							textView.setText(pro + "%");
						}
					} else {
						Log.e("fcuk", "totleSize<0");
						// A total of zero or less triggers a fresh read of the state from the DAO,
						// and both bars are reset.
						downloadStates.put(videoId, downloadManager.getDownloadByVid(videoId));
						progressBar.setProgress(0);
						progressBar.setSecondaryProgress(0);
					}
				}
			}
		}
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

		// Rows returned here are always SlideItemView, so a recycled convertView can be cast
		// straight to it.
		SlideItemView itemView = (SlideItemView) convertView;
		ViewHolder holder = null;
		
		if (itemView == null) {

			holder = new ViewHolder(this);
			// The classic row fills actionButton but not countView, progressBar or
			// downloadButtonLayout. Those are used only on the play-mode path through
			// updateDownloadButton.
			if (viewMode == 1) { // 经典列表
				convertView = LayoutInflater.from(context).inflate(R.layout.item_download_listview, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.fItemTitle);
				holder.iconView = (ImageView) convertView.findViewById(R.id.fItemIcon);
				holder.playCountView = (TextView) convertView.findViewById(R.id.fItemPlayNumber);
				holder.praiseCountView = (TextView) convertView.findViewById(R.id.fItemPraiseNumber);
				holder.actionButton = (Button) convertView.findViewById(R.id.fItemTotle);
			} else { // 播放模式列表
				convertView = LayoutInflater.from(context).inflate(R.layout.item_play_history_listview, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.id_name);
				holder.countView = (TextView) convertView.findViewById(R.id.id_download_text);
				holder.playCountView = (TextView) convertView.findViewById(R.id.id_fItemPlayNumber);
				holder.praiseCountView = (TextView) convertView.findViewById(R.id.id_fItemPraiseNumber);
				holder.downloadButtonLayout = (FrameLayout) convertView.findViewById(R.id.id_download_btn_ly);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.id_download_progressbar);
				holder.iconView = (ImageView) convertView.findViewById(R.id.fItemIcon);
			}
			// The checkbox and right_holder are looked up through the slide view, not through the
			// inflated content.
			itemView = new SlideItemView(context);//滑动布局
			itemView.setContentView(convertView);//内容布局
			holder.itemLayout = (RelativeLayout) itemView.findViewById(R.id.right_holder);
			holder.checkBox = (CheckBox) itemView.findViewById(R.id.fItemCheckBox);
			// Every row gets its own listener, but all of them share the adapter's openedSlide.
			itemView.setOnSlideListener(new SlideStateListener(this)); //只保留一个展开项
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		DownloadListEntry entry = (DownloadListEntry) items.get(position);
		// The entry keeps a reference to the view now showing it. reset() keeps a recycled view
		// from appearing expanded for another item.
		entry.slideItem = itemView;
		entry.slideItem.reset();
		final VideoItem item = entry.download;
		if (currentTab == 1) {
			holder.iconView.setVisibility(View.VISIBLE);
			// The holder is passed along so the loaded bitmap lands in this row's icon view.
			BitmapUtilsProvider.getBitmapUtils(context).display(holder.iconView, item.getSummary(), new ThumbnailLoadListener(this, holder));
		}
		holder.playCountView.setText(String.valueOf(item.getPlayCount()));
		holder.praiseCountView.setText(String.valueOf(item.getLikeCount()));
		holder.titleView.setText(item.getTitle());
		if (viewMode == 1) { // 经典下载主界面
			holder.actionButton.setText(item.getSize());
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			updateDownloadButton(holder, entry.download, position);
		}
		// 设置多选
		holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, position));
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			if (selected.containsKey(Integer.valueOf(position))) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// Each bind builds a new listener, so a tap reports the position this view shows now.
		holder.itemLayout.setOnClickListener(new IndexClickListener(this, position));
		return itemView;
	}

	/**
	 * Sends the cached DownloadItem to DownloadService with flag "app_setState". Without a network
	 * it shows the error and returns false instead. DownloadButtonListener ignores the result and
	 * changes the item's local state either way.
	 */
	boolean setDownloadState(DownloadItem downloadItem, int position) {
		boolean isConnected = true;
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent();
			intent.setClass(context, DownloadService.class);
			intent.putExtra("downloadItem", downloadItem);
			intent.putExtra("position", position);
			intent.putExtra("mCurrTab", this.currentTab);
			// 当前课程所有章节数
			intent.putExtra("subjectNo", downloadItem.getVideo().getTabType());
			intent.putExtra("flag", "app_setState");
			intent.putExtra("homeActivity", 1);
			context.startService(intent);
		} else {
			isConnected = false;
			NetworkUtils.showNetworkError(context);
		}
		return isConnected;
	}

	/**
	 * State codes are 5 for downloaded, 4 for paused and 2 for downloading. Any other non-null
	 * state shows the download label over empty bars.
	 */
	private void updateDownloadButton(final ViewHolder holder, final VideoItem item, int position) {

		// A null value means there is no download record for this video, and the else branch below
		// shows the plain download label.
		DownloadItem downloadItem = (DownloadItem) downloadStates.get(item.getVideoId(), null);
		if (downloadItem != null) {
			int downloadState = downloadItem.getState();
			// 5: 已下载
			if (downloadState == 5) {
				holder.progressBar.setProgress(100);
				holder.progressBar.setSecondaryProgress(0);
				holder.countView.setText(this.downloadedText);
				holder.countView.setTextColor(resources.getColor(R.color.white));
			} else {
				int totalSize = downloadItem.getTotalSize();
				int progress;
				if (DownloadMaps.progressMap.get(Integer.valueOf(downloadItem.getVideo().getVideoId())) != null) {
					progress = (Integer) DownloadMaps.progressMap.get(Integer.valueOf(downloadItem.getVideo().getVideoId()));
				} else {
					progress = downloadItem.getProgress();
				}
				// A recycled row first loses the bars, colour and label of the item it showed before.
				holder.progressBar.setProgress(0);
				holder.progressBar.setSecondaryProgress(0);
				holder.countView.setTextColor(resources.getColor(R.color.list_item_blue));
				holder.countView.setText(this.downloadText);

				// 4: 暂停, 2: 下载中
				if (downloadState == 4 || downloadState == 2) {
					// The percentage stays 0 when the total size is unknown, so a downloading row
					// then shows "0%".
					int pro = 0;
					if (totalSize > 0) {
						pro = (int) (((float) progress / totalSize) * 100);
						holder.progressBar.setSecondaryProgress(pro);
						holder.progressBar.setProgress(0);
						holder.countView.setTextColor(resources.getColor(R.color.list_item_blue));
					}
					if (downloadState == 4) {
						holder.countView.setText(this.continueText);
					} else if (downloadState == 2) {
						holder.countView.setText(pro + "%");
						// Recording the position while downloading lets progress updates map the
						// video id back to this row.
						positionMap.put(item.getVideoId(), position);
					}
				}
			}
		} else { // not exists in database
			holder.countView.setText(this.downloadText);
			holder.countView.setTextColor(resources.getColor(R.color.list_item_blue));
			holder.progressBar.setSecondaryProgress(0);
			holder.progressBar.setProgress(0);
		}
		// Rebuilt on each bind so the listener holds this row's holder, item and position.
		holder.downloadButtonLayout.setOnClickListener(new DownloadButtonListener(this, holder, item, position));
	}

	/**
	 * Sends the VideoItem to DownloadService with flag "app_startDownload". There is no network
	 * check here, since DownloadButtonListener checks before calling.
	 */
	void startDownload(VideoItem video, int position) {
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		intent.putExtra("videoItem", video);
		intent.putExtra("position", position);
		intent.putExtra("mCurrTab", currentTab);
		intent.putExtra("subjectNo", video.getTabType());
		intent.putExtra("flag", "app_startDownload");
		intent.putExtra("homeActivity", 1);
		context.startService(intent);
	}

	/**
	 * An existing position is kept. Otherwise the first entry whose video id matches is recorded,
	 * found by a linear search through items. An id with no matching entry leaves the map
	 * unchanged.
	 */
	private void cachePosition(int position, int videoId, boolean visibleOnly) {
		if (positionMap.indexOfKey(videoId) < 0) {
			for (int i = 0; i < items.size(); i++) {
				DownloadListEntry entry = (DownloadListEntry) items.get(i);
				if (entry.download.getVideoId() == videoId) {
					positionMap.put(videoId, i);
					break;
				}
			}
		}
	}

	/**
	 * Returns the adapter's own map, so the caller sees later updates.
	 */
	public SparseIntArray getPositionMap() {
		return positionMap;
	}
	
	public SlideItemView getOpenedSlide() {
		return openedSlide;
	}

}
