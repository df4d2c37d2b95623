/*
 * Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.models.User (not a rebuild of the
 * SDK): the profile fields the app reads.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String screen_name;
	public String avatar_hd;

	/** Null when the text is not a profile. */
	public static User parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			User user = new User();
			user.screen_name = obj.getString("screen_name");
			user.avatar_hd = obj.optString("avatar_hd");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
