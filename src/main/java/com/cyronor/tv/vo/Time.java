package com.cyronor.tv.vo;

/**
 * 时间的具体包装类
 */
public class Time {

	/** 小时 **/
	public String hour;

	/** 分钟 **/
	public String minute;

	/** 秒 **/
	public String second;

	/** 日 **/
	public String day;

	/** 月份 **/
	public String month;

	/** 年份 **/
	public String year;

}
