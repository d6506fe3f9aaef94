/*
 * Gives a DbUtils for the app's database file melvelix.db, opened through the caller's context.
 */
package cn.melvelix.tool;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The app's database.
 */
public class XUtils_Db {

	public static DbUtils getDb(Context context) {
		return DbUtils.create(context, "melvelix.db");
	}
}
