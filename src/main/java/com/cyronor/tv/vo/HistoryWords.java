/*
 * Plain holder for a word with a long id and a long time value, exposed through getters and
 * setters.
 */
package com.cyronor.tv.vo;

public class HistoryWords {

	private long id;

	private String word;

	private long time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
