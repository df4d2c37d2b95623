/*
 * Handles the QQ login result. It prints every key and value to standard output and fetches the
 * user info when an openid is present. It then passes the response to onResultParsed for
 * subclasses. Errors and cancel do nothing.
 */
package com.cyronor.tv.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Iterator;

import org.json.JSONObject;

class QqBaseListener implements IUiListener {

	final PersonCenterFragment fragment;
	QqBaseListener(PersonCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onComplete(Object value) {
		// 得到qq的openid,构造注册用户名
		try {
			JSONObject response = (JSONObject) value;
			Iterator it = response.keys();
			while (it.hasNext()) {
				String keyStr = (String) it.next();
				String valueStr = response.getString(keyStr);
				System.out.println(keyStr + ":" + valueStr);
			}

			if (response.has("openid")) {
				fragment.fetchQqUserInfo(response.getString("openid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits after the try block, so it runs even when the parsing above threw and was
		// caught.
		this.onResultParsed((JSONObject) value);
	}

	/**
	 * Hook for subclasses; empty here.
	 */
	protected void onResultParsed(JSONObject jObject) {
	}

	@Override
	public void onCancel() {
	}

}
