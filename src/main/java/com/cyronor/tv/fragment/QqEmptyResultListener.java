/*
 * QQ login listener whose onResultParsed does nothing, so only the base class's openid handling
 * applies.
 */
package com.cyronor.tv.fragment;

import org.json.JSONObject;

class QqEmptyResultListener extends QqBaseListener {

	final PersonCenterFragment fragment2;
	QqEmptyResultListener(PersonCenterFragment fragment) {
		super(fragment);
		this.fragment2 = fragment;
	}

	@Override
	protected void onResultParsed(JSONObject response) {
		
	}
}
