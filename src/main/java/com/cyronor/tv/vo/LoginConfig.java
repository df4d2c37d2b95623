/*
 * Holds XMPP connection settings that start with built-in defaults and can be changed through
 * setters. 5222 is the standard XMPP client port, and no value is checked here.
 */
package com.cyronor.tv.vo;

public class LoginConfig {
	private int xmppPort = 5222;

	private String xmppHost = "192.168.0.13";

	private String xmppServiceName = "aa";

	public int getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}

	public String getXmppServiceName() {
		return xmppServiceName;
	}

	public void setXmppServiceName(String xmppServiceName) {
		this.xmppServiceName = xmppServiceName;
	}
}
