/*
 * Formats durations as zero-padded hours:minutes:seconds text and splits a date-time string into
 * the fields of a Time object.
 */
package com.cyronor.tv.utils;

import com.cyronor.tv.vo.Time;

public class TimeUtils {
	/**
	 * 毫秒数格式化为 HH:mm:ss
	 */
	public static String formatMillis(int millis) {
		// The integer division drops sub-second remainders, so 3723500 ms formats as 01:02:03.
		return millis <= 0 ? "00:00:00" : formatSeconds(millis / 1000);
	}

	/**
	 * 秒数格式化为 HH:mm:ss
	 */
	public static String formatSeconds(int second) {
        StringBuilder sb = new StringBuilder();
        if (second <= 0) {
            sb.append("00:00:00");
        }
        else {
            // For 3723 s: sec = 3, the value becomes 62 minutes, min = 2 and h = 1. Hours are not
            // capped, so 360000 s gives 100:00:00.
            int sec = second % 60;
            second /= 60;
            int min = second % 60;
            int h = second / 60;
            String m = min >= 10 ? String.valueOf(min) : "0" + String.valueOf(min);
            String s = sec >= 10 ? String.valueOf(sec) : "0" + String.valueOf(sec);
            String hs = h >= 10 ? String.valueOf(h) : "0" + String.valueOf(h);
            sb.append(hs + ":" + m + ":" + s);
        }
		return sb.toString();
	}
	
	/**
	 * "yyyy-MM-dd HH:mm:ss" 格式的时间字符串转换成具体时间日期
	 */
	public static void fillTime(String utcTime, Time timeObj) {
		// Expects exactly one space, with three parts on each side of it. A shorter string throws
		// ArrayIndexOutOfBoundsException and can leave timeObj partly filled.
		String timestamp[] = utcTime.split(" ");
		String date[] = timestamp[0].split("-");
		timeObj.year = date[0]; 
		timeObj.month = date[1];
		timeObj.day = date[2];
		String time[] = timestamp[1].split(":");
		timeObj.hour = time[0];
		timeObj.minute = time[1];
		timeObj.second = time[2];
	}
}
