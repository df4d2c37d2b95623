/*
 * Plain data holder for one comment, built from string fields with matching getters and setters.
 */
package com.cyronor.tv.vo;

public class Comment {

	private String content;

	/**
	 * Kept as a String like every other field here, so numeric use needs parsing first.
	 */
	private String duration;

	private String headimg;

	private String nickname;

	private String time;

	private String type;

	/**
	 * uid is text here, unlike the numeric ids in Program.
	 */
	private String uid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
