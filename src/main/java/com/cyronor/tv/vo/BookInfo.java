/*
 * Serializable record for one downloadable item: its display text, cover and screenshot links,
 * identifiers and download progress counters. It holds only private fields with matching getters
 * and setters and does no validation or conversion. Every value starts at Java's default (null, 0
 * or false) until a setter changes it.
 */
package com.cyronor.tv.vo;

import java.io.Serializable;

public class BookInfo implements Serializable {

	/**
	 * Kept fixed so serialized copies stay readable after compatible edits to the class; changing
	 * it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6588519208135270617L;

	/**
	 * Kept separate from coverUrl; setting one field never changes the other.
	 */
	private String cover_url;

	private String title;

	private String author_name;

	private String version;

	/**
	 * Counts and times such as this one, last_update_time and chapter_count are stored as text, so
	 * callers must parse them before comparing them as numbers.
	 */
	private String total_download_num;

	private String last_update_time;

	private String category_id;

	private String chapter_count;

	private String company;

	private String downUrl;

	private String book_intro;

	private String screenshot;

	private String book_id;

	private String apkId;

	private String coverUrl;

	/**
	 * apk_size, current and totalsize are long, which holds values past the int limit of about 2
	 * GB.
	 */
	private long apk_size;

	/**
	 * A plain int; this class defines no set of allowed values and checks none.
	 */
	private int state;

	private long current;

	private long totalsize;

	/**
	 * Stays false until setInstalled(true) is called; nothing here detects an installation.
	 */
	private boolean installed;

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTotal_download_num() {
		return total_download_num;
	}

	public void setTotal_download_num(String total_download_num) {
		this.total_download_num = total_download_num;
	}

	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getChapter_count() {
		return chapter_count;
	}

	public void setChapter_count(String chapter_count) {
		this.chapter_count = chapter_count;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getBook_intro() {
		return book_intro;
	}

	public void setBook_intro(String book_intro) {
		this.book_intro = book_intro;
	}

	public String getScreenshot() {
		return screenshot;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getApkId() {
		return apkId;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public long getApk_size() {
		return apk_size;
	}

	public void setApk_size(long apk_size) {
		this.apk_size = apk_size;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
