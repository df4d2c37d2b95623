/*
 * Holds one String data value, unparsed; its format is up to callers.
 */
package com.cyronor.tv.vo;

public class Result {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
