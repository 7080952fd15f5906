/*
 * Serializable bean for a course, holding its subject number, name, cover and url; the fields are
 * package-private, so classes in this package can set them directly.
 */
package com.allebex.tuxiaobei.app.model;

import java.io.Serializable;

public class CourseInfo implements Serializable {

	int subjectNo;
	String name;
	String cover;
	
	String url;
	
	public int getSubjectNo() {
		return subjectNo;
	}

	public void setSubjectNo(int subjectNo) {
		this.subjectNo = subjectNo;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public CourseInfo() {
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getCover() {
		return cover;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
}
