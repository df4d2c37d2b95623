/*
 * Resolves app directories beneath a cache directory path, creating them when absent, and reads a
 * whole stream as text.
 */
package com.cyronor.tv.utils;

import com.cyronor.tv.activity.CrashApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PathUtil {
	public static String getAppDir(String name) {
		return getAppSubDir(name, "");
	}
	
	public static String getAppSubDir(String name, String subDir) {
		// mkdirs also creates any missing parent directories; with an empty subDir, as from
		// getAppDir, the path is just the cache dir plus name.
		File dir = new File(AppUtils.getCacheDirPath(CrashApplication.getInstance()) + name + "/"+subDir);
		if(!dir.exists()) {
			dir.mkdirs();
	    }
		return dir.getAbsolutePath();
	}
	
	public static String readText(InputStream is) throws IOException  {
	    // Uses the platform default charset, since none is given to the reader.
	    BufferedReader r=new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line;
		while ((line = r.readLine()) != null) {
			if (line.equals("\n")) {
				String nextLine = r.readLine();
				if (nextLine.equals("\n")) {
					break;
				} else {
					sb.append("\n");
					sb.append(nextLine + "\n");
				}
			} else {
				// Each line is re-terminated with "\n", so CRLF or CR endings come out as LF, and
				// a final line without a terminator still gets one.
				sb.append(line + "\n");
			}
		}
		return sb.toString();
	}
}
