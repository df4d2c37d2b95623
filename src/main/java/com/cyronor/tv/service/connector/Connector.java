/*
 * Turns a Request into an HTTP call and returns the response body as text. execute() unescapes the
 * URL and dispatches on the method to doGet or doPost. Those shape the parameters and resolve the
 * final URL, then hand off to the subclass's sendRequest. A non-200 status or any exception gets
 * one retry after half a second. A successful first attempt from a SERVER connector is also saved
 * through ResponseCache.
 */
package com.cyronor.tv.service.connector;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.HttpUtil;
import com.cyronor.tv.utils.VersionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class Connector {
    /**
     * 缓存的UA
     */
    private String userAgent;
    
    protected Connector() {
    }
    
    /**
     * Replaces &amp; first, so "&amp;lt;" ends as "<" rather than "&lt;"; a null argument throws.
     */
    protected String unescapeHtml(String html) {
    	return html.replace("&amp;", "&")
    			   .replace("&lt;", "<")
    			   .replace("&gt;", ">")
    			   .replace("&apos;", "'")
    			   .replace("&quot;", "\"");
    }
    
    public String execute(Request request) throws IOException { 
    	
    	// The unescaped URL is written back into the request so both attempts use it; a null url
    	// throws here, before the retrying try block.
    	String url = request.url;
    	// 对URL进行解码
    	url = unescapeHtml(url);
    	// 使用解码后的 URL
    	request.url = url;
    	
		String result;
    	try {
    		 
    		HttpResponse httpRes;
    		switch (request.method) {
			case GET:
				httpRes = doGet(request);
				break;
			case POST:
				httpRes = doPost(request);
				break;
			default:
				throw new RuntimeException("必须指定一个连接方式!"); 
			}
    		
			// Any status other than 200, even another 2xx, is thrown with the body as message and
			// so goes to the retry below.
			if (httpRes.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new RuntimeException(HttpUtil.readStreamToString(httpRes.getEntity().getContent()));
			}else{
	            result = EntityUtils.toString(httpRes.getEntity(), "UTF-8");
				// getConnectorType throws for anything but HttpConnector, and that exception is
				// also caught below and causes a retry.
				ConnectorType sType = ConnectorFactory.getConnectorType(this);
				//缓存服务器返回的内容
				if(sType == ConnectorType.SERVER && !TextUtils.isEmpty(result)){ 
						//保存到缓存文件
						ResponseCache mRespCache = ResponseCache.getInstance();
						try {
							// Keyed by request.url as given, without the base URL or query the
							// builder adds; a save failure is only printed.
							mRespCache.saveResponse(url, result);
						} catch (Exception e) {
							e.printStackTrace();
						}
				} 
			}
			
		} catch (Exception e1) {
			// 连接出错,暂停半秒后重试
			try {
				// Network, status and caching errors of the first attempt all land here; the
				// second attempt is never cached and its exceptions reach the caller.
				Thread.sleep(500);
			} catch (Exception e) {
			}
			// 重新连接一次
			HttpResponse httpRes;
			switch (request.method) {
			case GET:
				httpRes = doGet(request);
				break;
			case POST:
				httpRes = doPost(request);
				break;
			default:
				throw new RuntimeException("必须指定一个连接方式!");
			}

			if (httpRes.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new RuntimeException(HttpUtil.readStreamToString(httpRes
						.getEntity().getContent()));
			} else { 
				result = EntityUtils.toString(httpRes.getEntity(), "UTF-8");
	             
			} 
		}
    	return result;
    }
    
    abstract public HttpResponse sendRequest(String url, Request request, List<NameValuePair> urlParams) throws IOException;
    

    /**
     * Joins params as key=value with '&', without URL-encoding, and trims the last '&'. For
     * example, {a=1, b=2} gives "a=1&b=2" in map order. Null or empty params leave the query null.
     */
    protected HttpResponse doGet(Request request) throws IOException {
    	String queryParams = null;
    	if (request.params != null && !request.params.isEmpty()) {
    		StringBuilder queryParamBuilder = new StringBuilder();
    		for (Object obj : request.params.entrySet()) {
    			@SuppressWarnings("unchecked")
				Map.Entry<String, String> entry = (Map.Entry<String, String>) obj;
    			String key = entry.getKey();
    			String value = entry.getValue();
    			queryParamBuilder.append(key + "=" + value + "&");
    		}
    		
    		queryParams = queryParamBuilder.substring(0, queryParamBuilder.length() - 1);
    	}
    	return sendRequest(buildUrlWithQuery(request, queryParams), request, null);
    }
    
    /**
     * Params go into the form body as name/value pairs; the URL for POST never gets a query
     * string.
     */
    @SuppressWarnings("unchecked")
	protected HttpResponse doPost(Request request) throws IOException {
    	List<NameValuePair> urlParams = null;
    	if (request.params != null && !request.params.isEmpty()) {
    		urlParams = new ArrayList<NameValuePair>();
    		
    		for (Object obj : request.params.entrySet()) {
    			Map.Entry<String, String> entry = (Map.Entry<String, String>) obj;
    			String key = entry.getKey();
    			String value = entry.getValue();
    			urlParams.add(new BasicNameValuePair(key, value));
    		}
    	}
    	return sendRequest(buildUrl(request), request, urlParams);
    }
    
    private String buildUrl(Request request) {
    	return buildUrlWithQuery(request, null);
    }
    
    /**
     * URLs starting with the base URL or an http prefix are kept; others get getBaseUrl()
     * prepended. An empty or non-network result throws. A '?' is added only if missing, and all
     * spaces become underscores.
     */
    private String buildUrlWithQuery(Request request, String queryParams) {
    	// 得到baseUrl
    	String url = null;
    	if (!TextUtils.isEmpty(request.url)) {
    		if (request.url.startsWith(getBaseUrl()) || request.url.startsWith("http:\\") || request.url.startsWith("http://") ) {
    			url = request.url;
    		} else {
    			url = getBaseUrl() + request.url;
    		}
    	}
    	// 检查是否是合理的网络地址
    	if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
    		throw new RuntimeException("请求地址错误,或不是一个有效的连接地址! >>> " + url);
    	}
    	// 组拼get查询
    	if (request.method == RequestMethod.GET && !TextUtils.isEmpty(queryParams)) {
    		if (!url.contains("?")) {
    			url += "?";
    		}
    		url += queryParams;
    	}
    	
    	//替换URL路径中空格为下划线
    	return url.replaceAll(" ", "_");
    }
    
    abstract protected String getBaseUrl();

    /**
     * Synchronized so one instance builds the string once, from OS release, brand, model, build
     * id, app version name and the cached CHANNEL value.
     */
    protected synchronized String getUserAgent() {
    	if (TextUtils.isEmpty(userAgent)) {
    		userAgent = String.format("Mozilla/5.0 (Linux; U; Android %1$s; zh-CN; %2$s %3$s Build/%4$s) MUERFM/%5$s C/%6$s Mobile",
    									Build.VERSION.RELEASE,
    									Build.BRAND,
    									Build.MODEL,
    									Build.ID,
    									VersionInfo.getVersionName(CrashApplication.getInstance()),
    									CacheReader.getValue(CrashApplication.getInstance(), "CHANNEL"));
    	}
    	return userAgent;
    }
    
    
}
