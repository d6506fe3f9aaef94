package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's DbUtils (not served), with the calls that this app makes. An entity's
 * table is named after its class, with a column for each field, and is created when missing.
 */
public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		String table = entityType.getSimpleName();
		String columns = "";
		for (Field field : entityType.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				columns += (columns.isEmpty() ? "" : ", ") + field.getName()
						+ (field.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		List<T> result = new ArrayList<T>();
		try {
			// This stub creates a missing table and returns an empty list, unlike xUtils, whose
			// findAll returns null without creating the table.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
			Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
			while (cursor.moveToNext()) {
				T entity = entityType.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = entityType.getDeclaredField(cursor.getColumnName(i));
					field.setAccessible(true);
					if (!cursor.isNull(i)) {
						field.set(entity, field.getType() == String.class ? cursor.getString(i) : cursor.getInt(i));
					}
				}
				result.add(entity);
			}
			cursor.close();
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}
}
