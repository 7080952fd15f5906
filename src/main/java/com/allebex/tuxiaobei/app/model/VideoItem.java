package com.allebex.tuxiaobei.app.model;

import java.io.Serializable;

/**
 * Serializable so it can be passed as the "videoItem" Intent extra.
 */
public class VideoItem implements Serializable, Cloneable {

	private int videoId;
	private String title;
	private int quality; 
	private String cover;
	private String summary;
	private String playUrl;
	private String fileName;
	private String thumbnail;
	private String localPath;
	
	private int duration; // 时长
	private int playCount = 0; // 播放次数，默认为0
	private int chapterNo; // 所属章号
	private int sectionNo; // 所属节号
	private int pageCount; // 所属页数
	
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
	
	public void setQuality(int quality) {
		this.quality = quality;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getCover() {
		return this.cover;
	}
	
	public void setChapterNo(int chapterNo) {
		this.chapterNo = chapterNo;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public void setSectionNo(int sectionNo) {
		this.sectionNo = sectionNo;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getQuality() {
		return quality;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public String getPlayUrl() {
		return playUrl;
	}
	
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public int getChapterNo() {
		return chapterNo;
	}

	public int getSectionNo() {
		return sectionNo;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getDuration() {
		return duration;
	}

	public int getPlayCount() {
		return playCount;
	}

	public boolean isFree() {
		return free;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	/**
	 * Object.clone copies the fields one by one. They are all primitives or Strings, so the copy
	 * shares no mutable state with the source.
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
