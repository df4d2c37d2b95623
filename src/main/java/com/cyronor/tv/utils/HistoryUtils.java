/*
 * Inserts or updates a listening-history row keyed by pid, storing position and timestamp.
 */
package com.cyronor.tv.utils;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.vo.Program;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * 收听历史：按 pid 记录节目的收听位置(秒)和收听时间
 */
public class HistoryUtils {

	public static void saveHistory(Program program, int position) {
		try {
			// Only the first row with this pid is updated; its other fields stay as stored and are
			// not copied from program.
			Program pro = CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("pid", "=", program.getPid()));
			if (pro == null) {
				// position arrives in milliseconds and is stored in whole seconds, e.g. 90500
				// becomes 90.
				program.setCurrentDuration(position / 1000);
				program.setHeartime(System.currentTimeMillis());
				CrashApplication.dbUtils.saveBindingId(program);
			} else {
				pro.setCurrentDuration(position / 1000);
				pro.setHeartime(System.currentTimeMillis());
				CrashApplication.dbUtils.saveOrUpdate(pro);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
