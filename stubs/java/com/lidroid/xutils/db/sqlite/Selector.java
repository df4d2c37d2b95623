/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils.db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on the table of one class. Conditions from where and and are joined with AND; their
 * values are bound as parameters.
 */
public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String select = "*";
	private String groupBy;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		return and(column, op, value);
	}

	/** op is "=", "<>" or "like"; a null value tests IS NULL ("=") or IS NOT NULL. */
	public Selector and(String column, String op, Object value) {
		Object columnValue = ColumnConverterFactory.getColumnValue(value);
		where.append(where.length() == 0 ? "" : " AND ").append(column);
		if (columnValue == null) {
			where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(columnValue.toString());
		}
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = column + (desc ? " DESC" : "");
		return this;
	}

	public Selector groupBy(String column) {
		groupBy = column;
		return this;
	}

	/** Columns or expressions such as "count(pname) as count", for DbUtils.findDbModelAll. */
	public Selector select(String... columns) {
		select = TextUtils.join(", ", columns);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** Runs the query on the table DbUtils keeps for the class. */
	public Cursor query(SQLiteDatabase database) {
		StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ")
				.append(entityType.getName().replace('.', '_'));
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (groupBy != null) {
			sql.append(" GROUP BY ").append(groupBy);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return database.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
	}
}
