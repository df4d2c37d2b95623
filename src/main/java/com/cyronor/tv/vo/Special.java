/*
 * Serializable record for one listed entry. It combines server data (names, category codes,
 * counts, cover link, program list text) with local state such as a collection flag, history
 * visibility, play position and a timestamp. It has only private fields with getters and setters
 * and no logic, so callers must keep the fields consistent with each other.
 */
package com.cyronor.tv.vo;

import java.io.Serializable;

public class Special implements Serializable {

	/**
	 * Kept fixed so copies serialized before compatible edits still deserialize; changing it makes
	 * them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1030050452261029189L;

	/**
	 * id, pid and sid are separate long identifiers; setting one never updates the others.
	 */
	private long id;

	private long pid;

	private int size;

	private String tname;

	private String type_1;

	private String type_2;

	private long sid;

	/**
	 * Counts such as play_times and liked_count are stored as text, not as numbers.
	 */
	private String play_times;

	private String liked_count;

	private String cover_url;

	private String sname;

	private String intro;

	private String uploader;

	private int follow;

	private String plist;

	private boolean hasNew;

	private int programcount;

	/**
	 * Starts false. The accessors are isCollected and setCollected, so bean tools see a property
	 * named collected.
	 */
	private boolean isCollected = false;

	private long time;

	/**
	 * Starts true, unlike isCollected and hasNew, which start false.
	 */
	private boolean canShowInHistory = true;

	/**
	 * playindex and duration are ints that start at 0; no range is enforced.
	 */
	private int playindex = 0;

	private int duration = 0;

	/**
	 * An int kept separate from the text fields type_1 and type_2; the three never update each
	 * other.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPlayindex() {
		return playindex;
	}

	public void setPlayindex(int playindex) {
		this.playindex = playindex;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isCanShowInHistory() {
		return canShowInHistory;
	}

	public void setCanShowInHistory(boolean canShowInHistory) {
		this.canShowInHistory = canShowInHistory;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public int getProgramcount() {
		return programcount;
	}

	public void setProgramcount(int programcount) {
		this.programcount = programcount;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getType_1() {
		return type_1;
	}

	public void setType_1(String type_1) {
		this.type_1 = type_1;
	}

	public String getType_2() {
		return type_2;
	}

	public void setType_2(String type_2) {
		this.type_2 = type_2;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getPlay_times() {
		return play_times;
	}

	public void setPlay_times(String play_times) {
		this.play_times = play_times;
	}

	public String getLiked_count() {
		return liked_count;
	}

	public void setLiked_count(String liked_count) {
		this.liked_count = liked_count;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUploader() {
		return uploader;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public String getPlist() {
		return plist;
	}

	public void setPlist(String plist) {
		this.plist = plist;
	}

}
