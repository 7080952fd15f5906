/*
 * Serializable holder for one page of a video listing: a title, the page's items, the current page
 * number and the page count.
 */
package com.allebex.tuxiaobei.app.model;

import java.io.Serializable;
import java.util.List;

public class VideoPage implements Serializable {
	
	private String title;
	/**
	 * Raw list whose element type is not fixed here; readers must cast each element.
	 */
	private List items;
	private int total; // 页数
	private int page; // 当前页码
	
	public VideoPage() {
	}

	public List getItems() {
		return items;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	public int getPage() {
		return page;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public String getTitle() {
		return title;
	}
	
}
