/*
 * Drains an input stream into memory in 1024-byte chunks and returns it as a string, closing both
 * streams on success; on an IOException it logs, closes what it can and returns null.
 */
package com.cyronor.tv.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtil {
	public static String readStreamToString(InputStream is){		
		ByteArrayOutputStream baos = null;
		byte[] buffer = new byte[1024];
		int len = 0;
		String result=null;
		try {
			baos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			// Decodes with the platform default charset, since no encoding is passed.
			result = baos.toString();
			baos.close();
		}catch (IOException e) {
			LogHelper.logErrorWithThrowable("HttpUtil", "catch", e);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					LogHelper.logErrorWithThrowable("HttpUtil", "catch", e1);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e2) {
					LogHelper.logErrorWithThrowable("HttpUtil", "catch", e2);
				}
			}
		}
		return result;
	}
}
