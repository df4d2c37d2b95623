/*
 * Record for one download: the transfer settings and live xUtils handle, its progress, and a copy
 * of the program fields needed to rebuild a Program later. The fields from pid to type_1 match
 * Program one for one, and Program's DownloadInfo constructor copies exactly those, so a field
 * added here must be added there too to survive the conversion.
 */
package com.cyronor.tv.vo;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadInfo {

	/**
	 * Separate from pid; Program(DownloadInfo) does not copy it, so the rebuilt Program's id stays
	 * 0.
	 */
	private long id;

	private String downloadUrl;

	/**
	 * Has a setter but no getter.
	 */
	private String fileName;

	private String fileSavePath;

	/**
	 * autoResume and autoRename are only stored here; nothing in this class acts on them.
	 */
	private boolean autoResume;

	private boolean autoRename;

	/**
	 * This copy of the state changes only through setState, independently of the handler.
	 */
	private HttpHandler.State state;

	/**
	 * Typed to File, matching a transfer saved to disk; it is not copied into Program.
	 */
	private HttpHandler<File> handler;

	/**
	 * fileLength and progress are longs, so sizes above 2 GB still fit.
	 */
	private long fileLength;

	private long progress;

	/**
	 * downloadTime, like the transfer fields, is not carried over to Program.
	 */
	private long downloadTime;

	private long pid;

	private long sid;

	private int sort;

	private String pname;

	private String sname;

	private String cover_url;

	private String content_url;

	/**
	 * An int here and in Program, so it is copied without conversion.
	 */
	private int duration;

	private int play_times;

	private int liked_count;

	private String uploader;

	private String upload_time;

	private String type_1;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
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
}
