/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils.db.sqlite;

/** The SQLite type of a column. */
public enum ColumnDbType {
	/**
	 * BLOB is missing here; xUtils has it for byte[] columns.
	 */
	INTEGER, REAL, TEXT
}
