/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils.db.table;

import java.util.HashMap;

/** One row of a DbUtils.findDbModelAll query: column name or alias to its value as a String. */
public class DbModel {

	private final HashMap<String, String> dataMap = new HashMap<String, String>();

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}
}
