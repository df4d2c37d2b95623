/*
 * Performs the HTTP exchange for Connector with the Apache HTTP client, using ApiConfig's root as
 * base URL. Each call builds a fresh client with 30-second timeouts and sets browser-style
 * headers. For POST it attaches form parameters. The raw response goes back to Connector to check
 * and read.
 */
package com.cyronor.tv.service.connector;

import com.cyronor.tv.utils.LogHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP连接器
 *
 */
public class HttpConnector extends Connector {
	
	protected HttpClient createHttpClient() {
		// Both timeouts set below are 30000 ms, one for connecting and one for waiting on data.
		HttpParams httpParams = new BasicHttpParams(); 
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		//设置连接和读取限制时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		
		return httpClient;
	}
	
	@Override
	public HttpResponse sendRequest(String url, Request req, List<NameValuePair> urlParams) throws IOException {
    	// Every outgoing URL is written through the error-level log helper.
    	LogHelper.logErrorForClass(getClass(), "URL " + url);
		HttpClient httpClient = createHttpClient();
		HttpRequestBase httpRequest = null;
		// Only GET sends a Charset header; POST declares a form-encoded Content-Type instead.
		switch (req.method) {
		case GET:
			httpRequest = new HttpGet(url);
			httpRequest.addHeader("Accept", "text/html,application/xhtml+xml,application/xml,*/*"); 
			httpRequest.addHeader("Connection", "keep-alive");
			
			
			httpRequest.setHeader("Charset", "UTF-8");
			httpRequest.setHeader("User-Agent", this.getUserAgent());
			
			break;
		case POST:
			httpRequest = new HttpPost(url);
			
			httpRequest.addHeader("Accept", "text/html,application/xhtml+xml,application/xml,*/*"); 
			httpRequest.addHeader("Connection", "keep-alive");
			
			httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
			
			httpRequest.setHeader("User-Agent", this.getUserAgent());
			// The form body is UTF-8 encoded; with no params the POST goes out without a body.
			if (!(urlParams == null || urlParams.isEmpty())) {
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(urlParams, "UTF-8");
				((HttpPost)httpRequest).setEntity(formEntity);
			}
			break;
		}
		// A new client serves each call and the response is returned unread, so the caller
		// consumes its entity.
		return httpClient.execute(httpRequest);

	}
    

    @Override
    protected String getBaseUrl() {
		 return ApiConfig.baseUrl; 
    }
}
