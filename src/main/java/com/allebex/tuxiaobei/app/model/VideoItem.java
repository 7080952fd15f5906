/*
 * Serializable, cloneable record of one video. It is passed in intents as "videoItem" and wrapped
 * by DownloadItem. videoId keys the download tasks, the shared maps and the database rows, and
 * together with fileName it forms the local file names. copy gives a field-by-field duplicate.
 */
package com.allebex.tuxiaobei.app.model;

import java.io.Serializable;

public class VideoItem implements Serializable, Cloneable {

	/**
	 * Key for DownloadService.tasks, every DownloadMaps map and the DAO rows, so two videos must
	 * not share it.
	 */
	private int videoId;
	private String title;
	private int playCount; 
	private String cover;
	private String summary;
	private String size;
	/**
	 * Passed through StorageUtils.getFileName and prefixed with videoId to name the local download
	 * file.
	 */
	private String fileName;
	private String line;
	private String localPath;
	
	private int duration; // 时长
	private int rowType = 0; // 1 为标题行，默认为0
	private int likeCount; // 点赞数
	private int mediaType; // 媒体类型
	private int tabType; // 所属分类
	
	/**
	 * Defaults to false until setFree is called.
	 */
	private boolean free = false; // 是否免费
	
	public int getVideoId() {
		return videoId;
	}
	
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setFree(boolean free) {
		this.free = free;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getCover() {
		return this.cover;
	}
	
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setTabType(int tabType) {
		this.tabType = tabType;
	}
	
	public void setSize(String size) {
		this.size = size;
	}

	public int getPlayCount() {
		return playCount;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setLine(String line) {
		this.line = line;
	}
	
	public String getSize() {
		return size;
	}
	
	public void setRowType(int rowType) {
		this.rowType = rowType;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public int getLikeCount() {
		return likeCount;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getTabType() {
		return tabType;
	}

	public String getLine() {
		return line;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getDuration() {
		return duration;
	}

	public int getRowType() {
		return rowType;
	}

	public boolean isFree() {
		return free;
	}
	
	/**
	 * Delegates to copy, so clone is public here and needs no try/catch at the call site.
	 */
	@Override
	public Object clone() {
		return copy();
	}
	
	/**
	 * Object.clone copies each field, so String fields are shared, which is harmless since they
	 * are immutable. Because the class implements Cloneable the catch is not reached, and the
	 * result is non-null.
	 */
	public VideoItem copy() {
		VideoItem videoCopy = null;
		
		try {
			videoCopy = (VideoItem)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return videoCopy;
	}
	
}
