/*
 * Serializable record for one program, used by local music, downloads and listening history.
 * MusicLoader fills it from MediaStore, the DownloadInfo constructor rebuilds it from a download,
 * and HistoryUtils stores currentDuration and heartime keyed by pid.
 */
package com.cyronor.tv.vo;

import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

public class Program implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized objects readable after field changes
	 * that stay compatible.
	 */
	private static final long serialVersionUID = 2071346512377720185L;

	/**
	 * Row id, distinct from pid; the DownloadInfo constructor does not set it.
	 */
	private long id;

	/**
	 * HistoryUtils looks rows up by this value; MusicLoader stores the MediaStore audio id in it.
	 */
	private long pid;

	private long sid;

	private int sort;

	private String pname;

	private String sname;

	private String cover_url;

	/**
	 * For local music this holds the file path from MediaStore.
	 */
	private String content_url;

	private int duration;

	private int play_times;

	private int liked_count;

	private String uploader;

	private String upload_time;

	private String type_1;

	/**
	 * Listening position in whole seconds, as written by HistoryUtils.
	 */
	private int currentDuration;

	/**
	 * Time of last listening in milliseconds since the epoch; it has a setter only.
	 */
	private long heartime;

	private HttpHandler.State state;

	public Program() {
	}

	/** 由已下载的节目构建 */
	public Program(DownloadInfo info) {
		// Copies only the shared program fields; id, currentDuration, heartime and state keep
		// their defaults.
		pid = info.getPid();
		sid = info.getSid();
		sort = info.getSort();
		pname = info.getPname();
		sname = info.getSname();
		cover_url = info.getCover_url();
		content_url = info.getContent_url();
		duration = info.getDuration();
		play_times = info.getPlay_times();
		liked_count = info.getLiked_count();
		uploader = info.getUploader();
		upload_time = info.getUpload_time();
		type_1 = info.getType_1();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPlay_times() {
		return play_times;
	}

	public void setPlay_times(int play_times) {
		this.play_times = play_times;
	}

	public int getLiked_count() {
		return liked_count;
	}

	public void setLiked_count(int liked_count) {
		this.liked_count = liked_count;
	}

	public String getUploader() {
		return uploader;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public String getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}

	public String getType_1() {
		return type_1;
	}

	public void setType_1(String type_1) {
		this.type_1 = type_1;
	}

	public int getCurrentDuration() {
		return currentDuration;
	}

	public void setCurrentDuration(int currentDuration) {
		this.currentDuration = currentDuration;
	}

	public void setHeartime(long heartime) {
		this.heartime = heartime;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}
}
