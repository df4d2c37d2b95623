/*
 * Holds an sid and a play count; play_times is a String here, unlike Program's int.
 */
package com.cyronor.tv.vo;

public class HomePage {

	private long sid;

	private String play_times;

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
}
