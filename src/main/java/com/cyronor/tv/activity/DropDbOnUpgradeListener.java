/*
 * On a database version change, drops the whole database instead of migrating it; a failed drop is
 * only logged.
 */
package com.cyronor.tv.activity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

class DropDbOnUpgradeListener implements DbUtils.DbUpgradeListener {
	final CrashApplication application;

	DropDbOnUpgradeListener(final CrashApplication app)
	{
		application = app;
	}

	public void onUpgrade(DbUtils db, int oldVersion, int newVersion)
	{
		try
		{
			db.dropDb();
			return;
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}
}
