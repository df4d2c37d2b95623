/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

/** Stores a field type that has no column of its own; registered with ColumnConverterFactory. */
public interface ColumnConverter<T> {

	T getFieldValue(Cursor cursor, int index);

	T getFieldValue(String fieldStringValue);

	Object fieldValue2ColumnValue(T fieldValue);

	ColumnDbType getColumnDbType();
}
