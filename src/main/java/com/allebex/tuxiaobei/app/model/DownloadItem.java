/*
 * Serializable record of one download, so it can travel as the "downloadItem" extra and inside the
 * lists sent to DownloadService. It pairs a VideoItem with progress, size and a state code.
 */
package com.allebex.tuxiaobei.app.model;

import java.io.Serializable;
import java.util.Date;

public class DownloadItem implements Serializable {
	
	private String title; // 视频标题
	private int progress; // 当前下载进度
	private int totalSize; // 视频总字节数
	private VideoItem video; // 下载的视频记录
	private int flag; // 下载完成标记
	/**
	 * DownloadTask sets 2 when it starts a download, pause paths use 4, and a new item begins at
	 * 0.
	 */
	private int state; // 下载状态
	private Date date; // 下载日期
	
	public DownloadItem() {
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setVideo(VideoItem video) {
		this.video = video;
	}

	public VideoItem getVideo() {
		return video;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

}
