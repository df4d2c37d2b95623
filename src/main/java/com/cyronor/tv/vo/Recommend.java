/*
 * Serializable value object for one recommended entry: an int type, a long sid, sname, pname,
 * uploader, play_times and cover and content URLs. Each field is read and written only through its
 * getter and setter, with no checks. Because it is Serializable, a whole instance can travel in an
 * Intent extra or a Bundle.
 */
package com.cyronor.tv.vo;

import java.io.Serializable;

public class Recommend implements Serializable {

	/**
	 * Fixed, so instances serialized earlier still read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3920914335712869513L;

	private int type;

	private long sid;

	private String sname;

	private String pname;

	private String uploader;

	private String play_times;

	private String cover_url;

	private String content_url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getUploader() {
		return uploader;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public String getPlay_times() {
		return play_times;
	}

	public void setPlay_times(String play_times) {
		this.play_times = play_times;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
}
