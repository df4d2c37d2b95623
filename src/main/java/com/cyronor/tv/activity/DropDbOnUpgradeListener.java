package com.cyronor.tv.activity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

class DropDbOnUpgradeListener implements DbUtils.DbUpgradeListener {
	final CrashApplication application;

	DropDbOnUpgradeListener(final CrashApplication paramCrashApplication)
	{
		application = paramCrashApplication;
	}

	/**
	 * Any version change drops the whole database, so stored data is lost rather than migrated.
	 */
	public void onUpgrade(DbUtils paramDbUtils, int paramInt1, int paramInt2)
	{
		try
		{
			paramDbUtils.dropDb();
			return;
		}
		catch (DbException localDbException)
		{
			localDbException.printStackTrace();
		}
	}
}
