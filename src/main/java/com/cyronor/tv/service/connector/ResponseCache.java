/*
 * Writes successful response bodies to files in the app's cache directory, one file per URL,
 * through a lazily created singleton.
 */
package com.cyronor.tv.service.connector;

import com.cyronor.tv.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ResponseCache {

	private static ResponseCache instance;
	private ResponseCache(){}
	
	public static synchronized ResponseCache getInstance(){
		if(instance == null) instance = new ResponseCache();
		return instance;
	}
	
	/**
	 * URL-encoding makes the whole URL one file name, since '/' and ':' become %-escapes.
	 */
	private String encodeUrl(String url) throws UnsupportedEncodingException{
		return URLEncoder.encode(url, "UTF-8");
	}
	
	/**
	 * Paths under these three prefixes are never stored. A write error is only printed, and an
	 * existing file for the same URL is overwritten.
	 */
	public void saveResponse(String url, String response){
		
		//以下地址不做缓存
		if(url.startsWith("/phonebook/version")
				|| url.startsWith("/phonebook/cmid.html")
				|| url.startsWith("/phonebook/statistic.html")
				){
			return;
		}

		
		try {
			String fileName = encodeUrl(url);
			String cacheDir =  PathUtil.getAppSubDir("/.muerfm/cache", "data");
			File destFile = new File(cacheDir, fileName);
			
			FileOutputStream out = new FileOutputStream(destFile);
			out.write(response.getBytes());
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
