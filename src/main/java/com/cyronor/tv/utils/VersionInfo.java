/*
 * Reads this app's version name from the package manager, returning an empty string when the name
 * is missing or the lookup throws.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionInfo {

	public static String getVersionName(Context context) {
		String versionName = "";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
					0);

			versionName = packageInfo.versionName;

			// A null or empty name becomes "", so callers never receive null.
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}

		return versionName;
	}

}
