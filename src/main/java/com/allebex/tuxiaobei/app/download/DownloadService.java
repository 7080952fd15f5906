/*
 * Started service that reads a "flag" extra and turns it into download actions: start one video,
 * toggle one item, delete, start all or pause all. A static map holds one DownloadTask per video
 * id, and each task runs a DownloadThread. The thread reports through the ServiceHandler built
 * here, which sends the UI broadcasts. State codes are written both to DownloadMaps.stateMap and
 * to the database through repository: 2 while downloading, 4 once paused, and 0 as a reset.
 */
package com.allebex.tuxiaobei.app.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.DownloadManagerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadService extends Service {
	
	private NotificationManager notificationManager;
	/**
	 * Holds the task last looked up or created by startItem or startVideo; each call overwrites
	 * it.
	 */
	private DownloadTask currentTask;
	private int retryCount = 0;
	/**
	 * Built in the constructor and handed to every DownloadTask, so the download threads can post
	 * messages back to this service.
	 */
	private Handler handler;
	int position;
	
	Context context = this;

	/**
	 * Maps video id to its DownloadTask across the whole process; in this class only deleteVideo
	 * removes an entry.
	 */
	public static Map tasks = new HashMap();
	public DownloadManager repository = null;

	public DownloadService() {
		handler = new ServiceHandler(this);
	}

	public IBinder onBind(final Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Null until onCreate runs; ServiceHandler reads this field when a download completes.
		repository = DownloadManager.getInstance(this);
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A null intent, or one without "flag", does nothing except the default return.
		if (intent != null && intent.hasExtra("flag")) {
			
			String flag = intent.getStringExtra("flag");
			int position = intent.getIntExtra("position", -1);
			
			// Slots are [0] mCurrTab, [1] homeActivity and [2] subjectNo, each -1 when the extra
			// is missing; the array travels with the thread's progress messages into the
			// broadcasts.
			int[] tabInfo = new int[3];
			tabInfo[0] = intent.getIntExtra("mCurrTab", -1);
			tabInfo[1] = intent.getIntExtra("homeActivity", -1);
			tabInfo[2] = intent.getIntExtra("subjectNo", -1);
			
			if (flag.equals("app_startDownload")) {
				VideoItem videoItem = (VideoItem) intent.getSerializableExtra("videoItem");
				int vid = videoItem.getVideoId();
				// Both calls use notification id 0, so the "added" text replaces whatever download
				// notice was showing.
				cancelNotification();
				showNotification("《" + videoItem.getTitle() + "》 已添加进下载列表");
				startVideo(videoItem, position, tabInfo);
			}
			if (flag.equals("app_setState")) {
				DownloadItem item = (DownloadItem)intent.getSerializableExtra("downloadItem");
				if (item != null) {
					resumeItem(item, position, tabInfo);
				}
			}
			if (flag.equals("app_delete")) {
				VideoItem videoItem = (VideoItem)intent.getSerializableExtra("videoItem");
				deleteVideo(videoItem);
			}
			if (flag.equals("app_downloadAll")) {
				startAll((ArrayList) intent.getSerializableExtra("downloadList"));
			}
			if (flag.equals("app_pauseAll")) {
				pauseAll((ArrayList) intent.getSerializableExtra("downloadList"));
			}
			
			// A value of 1 triggers the home-list refresh broadcast.
			if (tabInfo[1] == 1) { // 来自首页list
				Intent mIntent = new Intent();
				mIntent.setAction("app_homeListBtn");
				mIntent.putExtra("mCurrTab", tabInfo);
				sendBroadcast(mIntent);
			}
			
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A new item starts with flag, progress and state 0 and is not saved here; startVideo stores
	 * it. Otherwise the stored row is returned.
	 */
	public DownloadItem getOrCreateItem(final VideoItem item) {
		DownloadItem downloadItem;
		if (!repository.existsDownload(item.getVideoId())) {
			downloadItem = new DownloadItem();
			downloadItem.setDate(new Date());
			downloadItem.setFlag(0);
			downloadItem.setProgress(0);
			downloadItem.setState(0);
			downloadItem.setTotalSize(this.position);
			downloadItem.setVideo(item);
		} else {
			downloadItem = repository.findItem(item.getVideoId());
		}
		return downloadItem;
	}

	/**
	 * Seeds progressMap and totalMap from the entry so readers have values before the thread
	 * reports. start does nothing if the entry is already in state 2.
	 */
	public void startItem(DownloadItem entry, int position, int[] tabInfo) {
		int vid = entry.getVideo().getVideoId();
		currentTask = (DownloadTask)tasks.get(vid);
		if (currentTask == null) {
			currentTask = new DownloadTask(entry.getVideo(), this, handler);
			tasks.put(vid, currentTask);
		}
		DownloadMaps.progressMap.put(vid, entry.getProgress());
		DownloadMaps.totalMap.put(vid, entry.getTotalSize());
		currentTask.start(entry, position, tabInfo);
	}
	
	public void startVideo(final VideoItem videoItem, int position, int[] tabInfo) {
		// Does nothing when the final file already exists, though the caller has already posted
		// the "added" notification.
		if (!repository.hasLocalFile(videoItem)) {
			DownloadItem entry = getOrCreateItem(videoItem);
			// Only a new item gets a row; a stored one already has it.
			if (!repository.existsDownload(videoItem.getVideoId())) {
				repository.saveItem(entry);
			}
			int vid = videoItem.getVideoId();
			currentTask = (DownloadTask)tasks.get(vid);
			if (currentTask == null) {
				DownloadMaps.progressMap.put(vid, 0);
				currentTask = new DownloadTask(videoItem, this, handler);
				tasks.put(vid, currentTask);
			}
			DownloadMaps.progressMap.put(vid, entry.getProgress());
			// Resets only the map. start checks the item's own state, so an item stored with
			// state 2 is not restarted.
			DownloadMaps.stateMap.put(vid, 0);
			currentTask.start(entry, position, tabInfo);
		}
	}
	
	/**
	 * Posts an ongoing notification that cannot be swiped away and shows a blue light; tapping it
	 * opens DownloadManagerActivity.
	 */
	public void showNotification(final String info) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(context, DownloadManagerActivity.class), 0);
		Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle("兔小贝下载任务")
					.setContentText(info)
					.setContentIntent(contentIntent)
					.build();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000;
		nm.notify(0, notification);
	}
	
	public void cancelNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
	}
	
	/**
	 * Acts as a toggle. With a task present, an item in state 2 is paused (4 in the map and the
	 * database) and any other state restarts. With no task it always starts. For example, state 4
	 * with a task leads to startItem.
	 */
	public void resumeItem(DownloadItem item, int position, int[] tabInfo) {
		if (item.getVideo() != null) {
			int vid = item.getVideo().getVideoId();
			DownloadTask task = (DownloadTask) tasks.get(vid);
			if (task != null) {
				if (item.getState() == 2) {
					DownloadMaps.stateMap.put(vid, 4);
					repository.updateState(vid, 4);
				} else {
					DownloadMaps.stateMap.put(vid, 0);
					startItem(item, position, tabInfo);
				}
			} else {
				DownloadMaps.stateMap.put(vid, 0);
				startItem(item, position, tabInfo);
			}
		}
	}
	
	/**
	 * Starts items that have no task, and only state-4 items among those that do. Position 0 and a
	 * null tabInfo are passed, so their progress messages carry no tab array.
	 */
	private void startAll(ArrayList downloadList) {
		Iterator iter = downloadList.iterator();
		while (iter.hasNext()) {
			DownloadItem item = (DownloadItem)iter.next();
			int vid = item.getVideo().getVideoId();
			DownloadTask currentTask = (DownloadTask)tasks.get(vid);
			if (currentTask != null) {
				if (item.getState() == 4) {
					startItem(item, 0, null);
				}
			} else {
				startItem(item, 0, null);
			}
		}
	}
	
	/**
	 * Removes the row first and tries the temp file only if that worked. It then marks the task
	 * paused through stateMap before dropping it from tasks, zeroes the maps and broadcasts the
	 * result with the vid.
	 */
	private void deleteVideo(final VideoItem videoItem) {
		int vid = videoItem.getVideoId();
		boolean isDeleted = false;
		// isDeleted reports only the temp file's removal, and only when the row was deleted.
		// The final file is not touched here.
		if (this.repository.deleteDownload(vid)) {
			if (repository.deleteTempFile(vid, videoItem.getFileName())) {
				isDeleted = true;
			}
		}
		if (tasks.get(vid) != null) {
			((DownloadTask)tasks.get(vid)).pause();
			tasks.remove(vid);
		}
		// Zeroes only entries that exist, so no keys are added for unknown videos.
		if (DownloadMaps.progressMap.get(vid) != null) {
			DownloadMaps.progressMap.put(vid, 0);
		}
		if (DownloadMaps.totalMap.get(vid) != null) {
			DownloadMaps.totalMap.put(vid, 0);
		}
		Intent intent = new Intent();
		intent.setAction("app_deleteAction");
		intent.putExtra("isDeleted", isDeleted);
		intent.putExtra("vid", vid);
		sendBroadcast(intent);
	}
	
	/**
	 * Touches only items that have a task and are in state 2; all others are left as they are.
	 */
	private void pauseAll(ArrayList downloadList) {
		Iterator iter = downloadList.iterator();
		while (iter.hasNext()) {
			DownloadItem item = (DownloadItem)iter.next();
			int vid = item.getVideo().getVideoId();
			DownloadTask task = (DownloadTask)tasks.get(vid);
			if (task != null && item.getState() == 2) {
				DownloadMaps.stateMap.put(vid, 4);
				repository.updateState(vid, 4);
			}
		}
	}
	
}
