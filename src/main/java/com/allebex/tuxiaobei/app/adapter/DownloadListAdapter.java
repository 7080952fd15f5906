/*
 * Binds VideoItem rows to a download list and shows each item's download state, progress and play
 * highlight, taken from a task cache keyed by video id. The owner must supply the task cache,
 * ListView and PlayerListener before the adapter draws or acts, because getView, updateProgress,
 * highlightItem and startDownload use them directly. Button taps go to DownloadClickListener,
 * which calls startDownload or setDownloadState to send intents to DownloadService. updateProgress
 * writes straight into a visible row, while getView repaints from the cache and the shared
 * progress map on every rebind.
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

public class DownloadListAdapter extends BaseAdapter {
    Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * This is the row index shown as playing, or -1 when none is. getView colors that row blue and
     * every other row plainly.
     */
    private int playingPosition;
    /**
     * Maps video id to row index. getView records rows in state 2, cachePosition fills ids not yet
     * present, and getPositions hands out the map.
     */
    private SparseIntArray positions = new SparseIntArray();
    /**
     * DAO used to fetch DownloadItem records by video id.
     */
    DownloadDao downloadManager;
    private PlayerListener statusListener;
    /**
     * On tab 1 rows show icons and subjectNo may come from each item; on tab 2 updateProgress
     * loads tasks that are not yet cached.
     */
    private int currentTab;
    private boolean fromHome;
	private int subjectNo;
    private Resources resources;
    /**
     * These label texts also mark state, because DownloadClickListener compares the button text
     * against them.
     */
    String downloadLabel;
    String downloadedLabel;
    String continueLabel;
    private ListView listView;
    /**
     * Maps video id to DownloadItem. getView reads it for every row, so it must be set through
     * setTaskCache or refreshTasks first.
     */
    SparseArray taskCache;
    public SparseIntArray getPositions() {
        return positions ;
    }
    public void setSubjectNo(int subjectNo) {
		this.subjectNo = subjectNo;
	}
    public DownloadListAdapter(Context context,List items,boolean fromHome,int currentTab,int playingPosition){
        this.inflater = LayoutInflater.from(context);
        
        this.playingPosition = playingPosition;
        this.resources = context.getResources();
        this.downloadLabel = resources.getString(R.string.str_download);
        this.downloadedLabel = resources.getString(R.string.str_downloaded);
        this.continueLabel = resources.getString(R.string.str_download_continue);
        this.downloadManager = DownloadDao.getInstance(context);
        this.items = items;
        this.context = context;
        this.currentTab = currentTab;
        this.fromHome = fromHome;
    }

    /**
     * Recolors a row at once if it is on screen; otherwise it only records playingPosition, so the
     * next getView paints the row. reset true returns the row to gray and black and sets
     * playingPosition to -1; false paints it blue and makes it the playing row.
     */
    public void highlightItem(int position,boolean reset) {
    	int first = listView.getFirstVisiblePosition();
    	// Child views exist only for visible rows, so the index is relative to the first visible
    	// one. For example, position 7 with first 5 is child 2, and an off-screen row gives null.
    	View view = listView.getChildAt(position - first);
    	if (view != null) {
    	    TextView playCount = (TextView) view.findViewById(R.id.id_fItemPlayNumber);
            TextView praiseCount = (TextView) view.findViewById(R.id.id_fItemPraiseNumber);
    		TextView title = (TextView) view.findViewById(R.id.id_name);
    		if (reset) {
                playCount.setTextColor(context.getResources().getColor(R.color.pull_list_item_num_gray));
                praiseCount.setTextColor(context.getResources().getColor(R.color.pull_list_item_num_gray));
                title.setTextColor(context.getResources().getColor(R.color.pull_list_item_black));
                playCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_icon, 0, 0, 0);
                praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fabulous_icon, 0, 0, 0);
                playingPosition = -1;
            }else {
				playCount.setTextColor(context.getResources().getColor(R.color.list_item_blue));
				praiseCount.setTextColor(context.getResources().getColor(R.color.list_item_blue));
				title.setTextColor(context.getResources().getColor(R.color.list_item_blue));
				playCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.already_play_icon, 0, 0, 0);
				praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.already_fabulous_icon, 0, 0, 0);
				playingPosition = position;
            }
		}else {
			if (reset) {
				playingPosition = -1;
			}else {
    			playingPosition = position;
            }
		}
    }
  
    /**
     * Tells the status listener the row is downloading, then starts DownloadService with the
     * VideoItem and the tab, subject and origin extras under the app_startDownload flag.
     */
    void startDownload(VideoItem item,int position) {
        statusListener.onPlayStateChanged(position, R.string.str_downloading,item.getVideoId());
        //下载
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        intent.putExtra("videoItem", item);
        intent.putExtra("position", position);
        intent.putExtra("mCurrTab", currentTab);
        // A subjectNo of -1 on tab 1 means each item supplies its own value through getTabType.
        if (subjectNo ==-1&&currentTab==1) {
			intent.putExtra("subjectNo", item.getTabType());
		}else {
			intent.putExtra("subjectNo", subjectNo);
		}
        intent.putExtra("flag", "app_startDownload");
        // 0 when opened from the home screen, 1 otherwise
        if (fromHome) {
        	intent.putExtra("homeActivity", 0);
        }else {
        	intent.putExtra("homeActivity", 1);
		}
        context.startService(intent);
	}
    /**
     * Sends a state change for an existing task to DownloadService under the app_setState flag,
     * with the same extras as startDownload. When offline it shows an error and returns false;
     * otherwise it returns true once the service is asked.
     */
    boolean setDownloadState(DownloadItem item,int position) {
    	if (NetworkUtils.isNetworkAvailable(context)) {
    		Intent intent = new Intent();
            intent.setClass(context, DownloadService.class);
            intent.putExtra("downloadItem", item);
            intent.putExtra("position", position);
            intent.putExtra("mCurrTab", currentTab);
            if (subjectNo ==-1&&currentTab==1) {
    			// Here the per-item value comes from the DownloadItem's video.
    			intent.putExtra("subjectNo", item.getVideo().getTabType());
    		}else {
    			intent.putExtra("subjectNo", subjectNo);
    		}
            intent.putExtra("flag", "app_setState");
            if (fromHome) {
            	intent.putExtra("homeActivity", 0);
            }else {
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
     * Stores the index of the first item with this video id, but only if the id is not mapped yet;
     * an id that matches no item leaves the map unchanged. The scan is linear in the list size.
     */
    private void cachePosition(int position,int videoId,boolean readdb) {
		if( positions.indexOfKey(videoId)<0)
				 for (int i = 0; i < items.size(); i++) {
					 if(((VideoItem)items.get(i)).getVideoId() == videoId){
						 positions.put(videoId, i);
						 return;
					 }
				}
	}
    /**
     * Resolves the task's DownloadItem through the cache and the DAO. When readdb is true it
     * writes the percent into the visible row; when false it records the row index instead.
     */
    public void updateProgress(int position,int videoId,boolean readdb){
    	// On tab 2, a video that is not cached is loaded from the DAO before the lookup below.
    	if(taskCache.indexOfKey(videoId)<0&&currentTab ==2){
    		taskCache.put(videoId, downloadManager.getDownloadByVid(videoId));
    		if(!readdb) cachePosition(position,videoId,readdb);
    	}
    	DownloadItem item = (DownloadItem) taskCache.get(videoId,null);
    	// On any tab, a null entry is fetched again and cached.
    	if(item ==null) {
    		item = downloadManager.getDownloadByVid(videoId);
    		taskCache.put(videoId, item);
    		if(!readdb) cachePosition(position,videoId,readdb);
    	}
        int totalSize = item.getTotalSize();
        // Live progress from the shared progress map wins over the progress stored in the item.
        int downloadPosition = DownloadMaps.progressMap.get(videoId)!=null?(Integer) DownloadMaps.progressMap.get(videoId):item.getProgress();
        if(readdb){
            int first = listView.getFirstVisiblePosition();
    		// Unlike highlightItem, this child index adds the header count.
    		View v = listView.getChildAt(position - first+listView.getHeaderViewsCount());
    		if(v != null) {
				ProgressBar bar = (ProgressBar) v.findViewById(R.id.id_download_progressbar);
				TextView downloadText = (TextView) v.findViewById(R.id.id_download_text);
				if(bar!=null) {	
					if (totalSize>0) {
						// Float division keeps the fraction; for example, 512 of 2048 gives 25,
						// where integer division would give 0.
						int percent = (int) ((float)downloadPosition/totalSize*100f);
						bar.setSecondaryProgress(percent);
						// Only a downloading task, state 2, shows the percent as its label; other
						// states keep their label.
						if (item.getState() ==2) {
							downloadText.setText(percent+"%");
						}
					}else {
						// Without a positive total size, the item is reloaded from the DAO and
						// both bars are cleared.
						Log.e("fcuk", "totalSize<0");
						item = downloadManager.getDownloadByVid(videoId);
						taskCache.put(videoId, item);
						bar.setProgress(0);
						bar.setSecondaryProgress(0);
					}
				}
			}
        }
    }

    public void setStatusListener(PlayerListener p) {
        this.statusListener = p;
    }
    
	/**
	 * Must be called before the list is drawn. The adapter keeps this same map, so later changes
	 * by the owner show on the next rebind.
	 */
	public void setTaskCache(SparseArray taskCache) {
		this.taskCache = taskCache;
	}
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    
    /**
     * Replaces the task map and rebinds the visible rows from it.
     */
    public void refreshTasks(SparseArray tasks) {
		this.taskCache = tasks;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
    	DownloadViewHolder holder;
        if (convertView == null) {
        	// A new row is inflated once, and its views are cached in a DownloadViewHolder tag for
        	// reuse.
        	convertView = inflater.inflate(R.layout.item_pull_listview, null);
        	holder = new DownloadViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.id_name);
            holder.downloadText = (TextView) convertView.findViewById(R.id.id_download_text);
            holder.playCount = (TextView) convertView.findViewById(R.id.id_fItemPlayNumber);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.id_fItemPraiseNumber);
            holder.downloadButtonLayout = (FrameLayout) convertView.findViewById(R.id.id_download_btn_ly);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.id_download_progressbar);
			holder.icon = (ImageView) convertView.findViewById(R.id.fItemIcon);
            convertView.setTag(holder);
        }else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
        VideoItem item = (VideoItem) items.get(position);
        holder.title.setText(item.getTitle());
        holder.playCount.setText(item.getPlayCount() + "");
        holder.praiseCount.setText(item.getLikeCount()+"");
        // Only tab 1 shows an icon, loaded from the string that getSummary returns.
        if (currentTab == 1) {
        	holder.icon.setVisibility(View.VISIBLE);
        	BitmapUtilsProvider.getBitmapUtils(context).display(holder.icon, item.getSummary(),new DownloadIconLoadListener(this,holder));
		}
        // Without a cached task, the row shows the download label and empty bars.
        DownloadItem downloadItem = (DownloadItem) (taskCache.get(item.getVideoId(),null));
        if (downloadItem != null) {
        	int state = downloadItem.getState();
        	// state 5: finished, 4: paused, 2: downloading
			if (state == 5) {
			    // Finished: full primary bar, no secondary bar, and the downloaded label in white.
			    holder.progressBar.setProgress(100);
				holder.progressBar.setSecondaryProgress(0);
				holder.downloadText.setText(downloadedLabel);
				holder.downloadText.setTextColor(resources.getColor(R.color.white));
			}else {
				int totalSize = downloadItem.getTotalSize();
		        // As in updateProgress, progress from the shared map is preferred over the item's
		        // stored progress.
		        int downloadPosition = DownloadMaps.progressMap.get(downloadItem.getVideo().getVideoId())!=null?(Integer) DownloadMaps.progressMap.get(downloadItem.getVideo().getVideoId()):downloadItem.getProgress();
		        int progress = 0;
		        // A recycled row first loses the bars, colour and label of the item it showed before.
		        holder.progressBar.setProgress(0);
		        holder.progressBar.setSecondaryProgress(0);
		        holder.downloadText.setTextColor(resources.getColor(R.color.list_item_blue));
		        holder.downloadText.setText(downloadLabel);
	        	// Only paused and downloading tasks show progress; other states keep the reset
	        	// download label.
	        	if (state == 4||state ==2) {
	        		if (totalSize>0) {
	        			// The percent goes to the secondary bar while the primary bar stays at 0.
	        			// For example, 300 of 1200 gives 25, shown as 25% in state 2. With no
	        			// total size, progress stays 0, so a downloading row reads 0%.
	        			int percent = (int) ((float)downloadPosition/totalSize*100f);
						holder.progressBar.setSecondaryProgress(percent);
						holder.progressBar.setProgress(progress);
						holder.downloadText.setTextColor(resources.getColor(R.color.list_item_blue));
						progress = percent;
					}
	        		
	        		if (state == 4) {
        				holder.downloadText.setText(continueLabel);
					}else if(state == 2){
        				holder.downloadText.setText(progress+"%");
        				// Records where this downloading video sits, so its row can be found later
        				// through getPositions.
        				positions.put(item.getVideoId(), position);
					}
			         
	        	}
	        }
		}else {
			holder.downloadText.setText(downloadLabel);
			holder.downloadText.setTextColor(resources.getColor(R.color.list_item_blue));
			holder.progressBar.setSecondaryProgress(0);
			holder.progressBar.setProgress(0);
		}
        // A new listener is made on each bind, because a recycled row now holds another item and
        // position.
        holder.downloadButtonLayout.setOnClickListener(new DownloadClickListener(this, holder, item,position));
        //播放进度
                if (playingPosition == position) {
                    holder.title.setTextColor(resources.getColor(R.color.list_item_blue));
                    holder.playCount.setTextColor(resources.getColor(R.color.list_item_blue));
                    holder.praiseCount.setTextColor(resources.getColor(R.color.list_item_blue));
                    holder.playCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.already_play_icon, 0, 0, 0);
                    holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.already_fabulous_icon, 0, 0, 0);
                }else {
                    holder.title.setTextColor(resources.getColor(R.color.pull_list_item_black));
                    holder.playCount.setTextColor(resources.getColor(R.color.pull_list_item_num_gray));
                    holder.praiseCount.setTextColor(resources.getColor(R.color.pull_list_item_num_gray));
                    holder.playCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_icon, 0, 0, 0);
                    holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fabulous_icon, 0, 0, 0);
                }
        return convertView;
    }
}
