/*
 * Mutable description of one call: method defaults to GET, url may be relative, and params holds
 * raw key/value strings.
 */
package com.cyronor.tv.service.connector;

import java.util.Map;

public class Request {
	public RequestMethod method = RequestMethod.GET;
	/** url地址串 */
	public String url;
	/** url请求参数 */
	public Map params;
	
	public static Request newGetRequest() {
		return newRequest(true);
	}
	
	public static Request newRequest(boolean isGetRequest) {
		Request req = new Request();
		if (!isGetRequest) {
			req.method = RequestMethod.POST;
		}
		return req;
	}
}
