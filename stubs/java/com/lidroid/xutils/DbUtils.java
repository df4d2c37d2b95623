/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 * DbUtils keeps objects in a real SQLite database, one table per class.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The table of a class is named after the class ('.' becomes '_') and made on first use from its
 * fields that are neither static nor transient and whose type has a column (String, numbers,
 * boolean, or a type registered with ColumnConverterFactory). An int or long field "id" is the
 * autoincrement key.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** dir null means the app's database folder. */
	public static DbUtils create(Context context, String dir, String name, int version, DbUpgradeListener listener) {
		SQLiteDatabase database;
		if (dir == null) {
			database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		} else {
			new File(dir).mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null);
		}
		// Each call opens a new DbUtils on the database, whereas xUtils keeps one instance per
		// database name and hands it out again.
		DbUtils db = new DbUtils(database);
		int oldVersion = database.getVersion();
		// With an older version and no listener this stub only stores the new version, unlike
		// xUtils, which then drops every table through dropDb().
		if (oldVersion != 0 && oldVersion != version && listener != null) {
			listener.onUpgrade(db, oldVersion, version);
		}
		database.setVersion(version);
		return db;
	}

	public void dropDb() throws DbException {
		List<String> names = new ArrayList<String>();
		try {
			Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
			for (String name : names) {
				database.execSQL("DROP TABLE \"" + name + "\"");
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
		synchronized (tables) {
			tables.clear();
		}
	}

	/** Inserts the object as a new row and sets the generated key on its id field. */
	public void saveBindingId(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		String table = table(type);
		Field id = idField(type);
		List<Field> fields = columns(type);
		fields.remove(id);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Field field : fields) {
			names.append(names.length() == 0 ? "" : ", ").append(field.getName());
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		long rowId = execute("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", values(entity, fields), true);
		if (id != null) {
			try {
				id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
	}

	/** Updates the row of an object whose id is set, else inserts it as saveBindingId does. */
	public void saveOrUpdate(Object entity) throws DbException {
		Object id = idValue(entity);
		if (id != null && ((Number) id).longValue() != 0) {
			update(entity);
		} else {
			saveBindingId(entity);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Writes the named columns (all when none are named) to the object's row, found by its id. */
	public void update(Object entity, String... columns) throws DbException {
		Class<?> type = entity.getClass();
		String table = table(type);
		List<Field> fields = columns(type);
		fields.remove(idField(type));
		StringBuilder set = new StringBuilder();
		for (Field field : new ArrayList<Field>(fields)) {
			if (columns.length > 0 && !Arrays.asList(columns).contains(field.getName())) {
				fields.remove(field);
			} else {
				set.append(set.length() == 0 ? "" : ", ").append(field.getName()).append(" = ?");
			}
		}
		List<Object> args = values(entity, fields);
		args.add(idValue(entity));
		execute("UPDATE " + table + " SET " + set + " WHERE id = ?", args, false);
	}

	public void delete(Object entity) throws DbException {
		List<Object> args = new ArrayList<Object>();
		args.add(idValue(entity));
		execute("DELETE FROM " + table(entity.getClass()) + " WHERE id = ?", args, false);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		execute("DELETE FROM " + table(entityType), new ArrayList<Object>(), false);
	}

	public long count(Class<?> entityType) throws DbException {
		try {
			Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + table(entityType), null);
			try {
				return cursor.moveToNext() ? cursor.getLong(0) : 0;
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = find(selector, true);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return find(selector, false);
	}

	/** The rows of a query with select(...) columns, each value as a String. */
	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		table(selector.getEntityType());
		List<DbModel> list = new ArrayList<DbModel>();
		try {
			Cursor cursor = selector.query(database);
			try {
				while (cursor.moveToNext()) {
					DbModel model = new DbModel();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						model.getDataMap().put(cursor.getColumnName(i), cursor.getString(i));
					}
					list.add(model);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Selector selector, boolean first) throws DbException {
		Class<?> type = selector.getEntityType();
		table(type);
		List<Field> fields = columns(type);
		List<T> list = new ArrayList<T>();
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor cursor = selector.query(database);
			try {
				while (cursor.moveToNext() && !(first && list.size() == 1)) {
					Object entity = constructor.newInstance();
					for (Field field : fields) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, read(cursor, index, field.getType()));
						}
					}
					list.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return list;
	}

	/** The table of the class, created if missing. */
	private String table(Class<?> type) throws DbException {
		// The table name always comes from the class name here; an @Table(name = ...) annotation
		// is not read, as it is in xUtils.
		String name = type.getName().replace('.', '_');
		synchronized (tables) {
			if (!tables.contains(type)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
				Field id = idField(type);
				String separator = "";
				for (Field field : columns(type)) {
					sql.append(separator).append(field.getName()).append(' ')
							.append(field.equals(id) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(field.getType()).name());
					separator = ", ";
				}
				try {
					database.execSQL(sql.append(')').toString());
				} catch (SQLException e) {
					throw new DbException(e);
				}
				tables.add(type);
			}
		}
		return name;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Each column is always named after its field, and annotations such as @Column or
				// @Transient are ignored, whereas xUtils reads them for column names and for
				// fields to skip.
				if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && columnType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			if (field.getName().equals("id") && columnType(field.getType()) == ColumnDbType.INTEGER) {
				return field;
			}
		}
		return null;
	}

	private static Object idValue(Object entity) throws DbException {
		Field id = idField(entity.getClass());
		try {
			return id == null ? null : id.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static ColumnDbType columnType(Class<?> type) {
		ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
		if (converter != null) {
			return converter.getColumnDbType();
		}
		if (type == String.class) {
			return ColumnDbType.TEXT;
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return ColumnDbType.REAL;
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return ColumnDbType.INTEGER;
		}
		return null;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
		if (converter != null) {
			return converter.getFieldValue(cursor, index);
		} else if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static List<Object> values(Object entity, List<Field> fields) throws DbException {
		List<Object> values = new ArrayList<Object>();
		try {
			for (Field field : fields) {
				values.add(ColumnConverterFactory.getColumnValue(field.get(entity)));
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	/** Runs one statement with its values bound; returns the new row id (insert) or the rows changed. */
	private long execute(String sql, List<Object> args, boolean insert) throws DbException {
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				for (int i = 0; i < args.size(); i++) {
					Object value = args.get(i);
					if (value == null) {
						statement.bindNull(i + 1);
					} else if (value instanceof Double || value instanceof Float) {
						statement.bindDouble(i + 1, ((Number) value).doubleValue());
					} else if (value instanceof Number) {
						statement.bindLong(i + 1, ((Number) value).longValue());
					} else {
						statement.bindString(i + 1, value.toString());
					}
				}
				return insert ? statement.executeInsert() : statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}
