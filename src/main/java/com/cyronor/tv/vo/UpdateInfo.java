/*
 * Plain bean for an update record: appversion, versionname, description, url, appid, splash image
 * and link, and force. Every field except force is a String, so comparing versions and parsing
 * URLs fall to callers.
 */
package com.cyronor.tv.vo;

public class UpdateInfo {

	private String appversion;

	private String versionname;

	private String description;

	private String url;

	private String appid;

	private String splash_img;

	private String splash_url;

	/**
	 * Primitive int, so it reads as 0 when never set, not null.
	 */
	private int force;

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSplash_img() {
		return splash_img;
	}

	public void setSplash_img(String splash_img) {
		this.splash_img = splash_img;
	}

	public String getSplash_url() {
		return splash_url;
	}

	public void setSplash_url(String splash_url) {
		this.splash_url = splash_url;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}
}
