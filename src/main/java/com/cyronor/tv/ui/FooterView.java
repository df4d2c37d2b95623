/*
 * Centered text footer whose label follows a numeric status: 2 shows the loading text, any other
 * value shows the more text.
 */
package com.cyronor.tv.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表底部的加载更多：状态 1 更多，2 加载中
 */
public class FooterView extends TextView {

	private int status;

	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// Padding is given in raw pixels, not dip.
		setPadding(0, 20, 0, 20);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		setText(status == 2 ? "加载中..." : "更多");
	}
}
