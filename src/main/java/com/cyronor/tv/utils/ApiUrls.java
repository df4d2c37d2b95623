/*
 * Builds the request URLs for the home page, recommendation, category, program, comment, special
 * and login endpoints. Each method fills a fixed host and path template with the caller's values
 * and returns the string. No method keeps state or sends anything.
 */
package com.cyronor.tv.utils;

import com.cyronor.tv.vo.User;

public class ApiUrls {

	// 主页
	public static String getIndexUrl() {
		return "http://client.videoapp.example/index/index_1.html";
	}

	// 推荐
	public static String getRecommendUrl() {
		return "http://client.videoapp.example/index/index_tj.html";
	}

	// 全部分类
	public static String getAllTypesUrl(int size) {
		// size fills l and n stays 12, so getAllTypesUrl(24) ends in "alltype?l=24&n=12".
		return String.format("http://api.videoapp.example/api/videoapp/alltype?l=%1$d&n=12", size);
	}

	// 按主分类和子分类获取列表
	public static String getTypeUrl(int size, String ident_1, String ident_2) {
		return String.format("http://api.videoapp.example/api/videoapp/type?l=%s&n=12&type_1=%s&type_2=%s", size, ident_1, ident_2);
	}

	// 节目列表
	public static String getProgramListUrl(String ident, int size) {
		return String.format("http://api.videoapp.example/api/videoapp/programlists?field_str=&sid=%1$s&l=%2$d&n=10", ident, size);
	}

	// 评论列表
	public static String getMessageListUrl(String ident, int size) {
		// The template puts l before sid, so the indexes read size as %1$ and ident as %2$;
		// swapping the arguments would swap the values.
		return String.format("http://user.videoapp.example/videoapp/videoapp/messagelists?l=%1$d&n=10&sid=%2$s", size, ident);
	}

	// 专辑详情列表
	public static String getSpecialInfoUrl(int ident, int size) {
		return String.format("http://api.videoapp.example/api/videoapp/getspecialinfo?id=%1$s&l=%2$d&n=12", ident, size);
	}

	// 专辑信息
	public static String getSpecialUrl(int sid) {
		return String.format("http://api.videoapp.example/api/videoapp/getspecial2?id=%1$s", sid);
	}

	// 用户登录
	public static String getLoginUrl(User user) {
		// Each User value is inserted exactly as its getter returns it, with no URL encoding.
		return String.format("http://user.videoapp.example/videoapp/videoapp/loginExt?uname=%1$s&password=%2$s&nickname=%3$s&headimg=%4$s",
				user.getUname(), user.getPassword(), user.getNickname(), user.getIcon());
	}
}
