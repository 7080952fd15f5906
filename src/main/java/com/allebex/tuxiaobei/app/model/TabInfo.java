/*
 * Plain bean for a navigation tab. Unlike the other models it is not Serializable, so it cannot be
 * put into an intent as a serializable extra.
 */
package com.allebex.tuxiaobei.app.model;

public class TabInfo {
	
	private String label; // 导航标签
	private String iconUrl; // 图标Url
	private String summary; // 标签简介
	/**
	 * Holds a sort position; only a setter is offered here.
	 */
	private int sequence; // 排序
	
	public String getLabel() {
		return label;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
}
