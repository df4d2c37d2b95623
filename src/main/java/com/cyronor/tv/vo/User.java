/*
 * Plain holder of uname, password, nickname and icon strings. The password is stored and returned
 * exactly as set, with no hashing or checks.
 */
package com.cyronor.tv.vo;

public class User {

	private String uname;

	private String password;

	private String nickname;

	private String icon;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
