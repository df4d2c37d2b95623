/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils.db.converter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The converters of field types beyond the built-in ones (String, numbers, boolean). */
public class ColumnConverterFactory {

	private static final Map<Class<?>, ColumnConverter<?>> converters = new ConcurrentHashMap<Class<?>, ColumnConverter<?>>();

	private ColumnConverterFactory() {
	}

	public static void registerColumnConverter(Class<?> columnType, ColumnConverter<?> converter) {
		converters.put(columnType, converter);
	}

	/**
	 * Only registered types give a converter in this stub, so String, the number types and Boolean
	 * give null; xUtils has built-in converters for these and for Date, so it gives non-null for
	 * them.
	 */
	public static ColumnConverter<?> getColumnConverter(Class<?> columnType) {
		return converters.get(columnType);
	}

	/** A field value as the database holds it: booleans as 1/0, converted types by their converter. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getColumnValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		ColumnConverter converter = value == null ? null : converters.get(value.getClass());
		return converter == null ? value : converter.fieldValue2ColumnValue(value);
	}
}
