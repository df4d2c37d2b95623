/*
 * Holds one String code, which is neither checked nor interpreted here.
 */
package com.cyronor.tv.vo;

public class ResponseInfo {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
