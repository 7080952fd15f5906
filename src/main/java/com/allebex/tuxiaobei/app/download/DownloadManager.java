/*
 * Wraps the DownloadDao singleton and the download directory behind one shared object, so that the
 * service, tasks and threads all reach the same store. Most methods pass straight to the DAO. The
 * file helpers build names on their own as videoId + "_" + StorageUtils.getFileName(fileName), and
 * add ".temp" for the partial file. getLocalUri uses both sides: it looks up the stored row, then
 * checks the file.
 */
package com.allebex.tuxiaobei.app.download;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
	
	/**
	 * Taken once in the constructor from DownloadDao.getInstance and kept for the life of the
	 * singleton.
	 */
	private DownloadDao database;
	public Context context;
	
	// 单例模式下保存DownloadManager的唯一实例，以保证所有的服务调用相同的实例。
	private static DownloadManager instance = null;
	
	// 构造
	private DownloadManager(Context context) {
		this.context = context;
		database = DownloadDao.getInstance(context);
	}
	
	// 单例模式下构造DownloadManager的唯一实例。
	public static DownloadManager getInstance(Context context) {
		// Only the first call creates the instance; later calls return it and ignore their context
		// argument.
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}
	
	/**
	 * 功能：获取匹配下载任务。
	 * 
	 * @param mediaType 媒体类型
	 * @param tabType 分类
	 * @param flag 下载状态
	 */
	public SparseArray queryDownloads(final int mediaType, final int tabType, final int flag) {
		return database.queryDownloads(mediaType, tabType, flag);
	}
	
	
	/**
	 * Same name as getFinalFile plus ".temp": for videoId 42 and a getFileName result of "a.mp4"
	 * this is "42_a.mp4.temp" in the download directory.
	 */
	public File getTempFile(int videoId, String fileName) {
		return new File(StorageUtils.getDownloadDir(), videoId + "_" + StorageUtils.getFileName(fileName) + ".temp");
	}
	
	public boolean clearFinishedDownloads() {
		return database.clearFinishedDownloads();
	}
	
	public boolean existsDownload(int videoId) {
		return database.existsDownload(videoId);
	}
	
	public boolean updateState(int videoId, int state) {
		return database.updateStatus(videoId, state);
	}
	
	/**
	 * Checks only the finished file, so a partial ".temp" file alone still counts as not local.
	 */
	public boolean hasLocalFile(VideoItem item) {
		return getFinalFile(item.getVideoId(), item.getFileName()).exists();
	}
	
	public boolean isDownloaded(String url) {
		return database.isDownloaded(url);
	}
	
	public boolean saveItem(DownloadItem item) {
		return database.insertDownload(item);
	}
	
	public boolean deletePlayHistories(List ids) {
		return database.deletePlayHistories(ids);
	}
	
	/**
	 * For videoId 42 and a getFileName result of "a.mp4" this gives "42_a.mp4", the name
	 * deleteFinalFile and getLocalUri also look for.
	 */
	public File getFinalFile(int videoId, String fileName) {
		return new File(StorageUtils.getDownloadDir(), videoId + "_" + StorageUtils.getFileName(fileName));
	}
	
	public void insertPlayHistory(VideoItem video) {
		database.insertPlayHistory(video);
	}
	
	public boolean updateRanges(int videoId, int ranges) {
		return database.updateRanges(videoId, ranges);
	}
	
	public boolean hasPendingUrl(String url) {
		return database.hasPendingUrl(url);
	}
	
	public boolean deleteDownload(int videoId) {
		return database.deleteDownload(videoId);
	}
	
	/**
	 * Returns false both when no such file exists and when the delete fails.
	 */
	public boolean deleteFinalFile(int videoId, String fileName) {
		File fromFile = new File(StorageUtils.getDownloadDir(), videoId + "_" + StorageUtils.getFileName(fileName));
		if (fromFile.exists()) {
			return fromFile.delete();
		}
		return false;
	}
	
	public boolean updateTotal(int videoId, int total) {
		return database.updateTotal(videoId, total);
	}
	
	public DownloadItem findItem(int videoId) {
		return database.getDownloadByVid(videoId);
	}
	
	public boolean deleteTempFile(int videoId, String fileName) {
		File fromFile = new File(StorageUtils.getDownloadDir(), videoId + "_" + StorageUtils.getFileName(fileName) + ".temp");
		if (fromFile.exists()) {
			return fromFile.delete();
		}
		return false;
	}
	
	public boolean markCompleted(int videoId, int ranges) {
		return database.markCompleted(videoId, ranges);
	}
	
	public ArrayList getPendingDownloads(int mediaType) {
		return database.getPendingDownloads(mediaType);
	}
	
	public boolean hasPlayHistory(int mediaType, int videoId) {
		return database.hasPlayHistory(mediaType, videoId);
	}
	
	public List getPlayHistories(int mediaType) {
		return database.getPlayHistories(mediaType);
	}
	
	public void touchPlayHistory(int mediaType, int videoId) {
		database.touchPlayHistory(mediaType, videoId);
	}
	
	public boolean deletePlayHistory(int videoId) {
		return database.deletePlayHistory(videoId);
	}
	
	public int getState(int vid) {
		return database.getStatus(vid);
	}
	
	public String getLocalUri(int vid) {
		DownloadItem item = findItem(vid);
		if (item != null) {
			File file = getFinalFile(item.getVideo().getVideoId(), item.getVideo().getFileName());
			if (file.exists()) {
				String fileUri = Uri.fromFile(file).toString();
				return fileUri;
			}
		}
		return null;
	}
	
}
