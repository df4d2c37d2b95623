/*
 * Shows the page of a Recommend item passed as the "recommend" extra in a WebView with JavaScript
 * and DOM storage enabled. setupLayout builds the address and sets CustomWebViewClient, initData
 * puts the item's pname in the title, and the back button finishes. Both methods require the
 * "recommend" extra.
 */
package com.cyronor.tv.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyronor.tv.R;
import com.cyronor.tv.utils.AppUtils;
import com.cyronor.tv.vo.Recommend;

/**
 * WebView显示的页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	public int loadProgress = 0;
	public Handler handler = new Handler();
	private WebView webView;
	private ImageView backButton;
	private TextView titleText;

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.web_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		backButton = (ImageView) findViewById(R.id.web_back);
		titleText = (TextView) findViewById(R.id.txt_title);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void setupLayout() {
		setContentView(R.layout.activity_webview);
		Recommend recommend = (Recommend) getIntent().getSerializableExtra("recommend");
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		
		String publicKey = "YOUR_SIGN_KEY";
		
		// 签名：md5(密钥 + 设备号)，拼在地址的锚点部分
		String sign = AppUtils.md5(publicKey+CrashApplication.deviceId);
		
		// For content_url "…/page" and device id D, the result is "…/page#D_" followed by md5(key
		// + D). Being a fragment, this part is not sent in the HTTP request, so only the page's
		// script can read it.
		String url = recommend.getContent_url() + "#" +CrashApplication.deviceId + "_" + sign;
		webView.loadUrl(url);

		webView.setWebViewClient(new CustomWebViewClient(this, this, null));
	}

	@Override
	protected void initData() {
		Recommend recommend = (Recommend) getIntent().getSerializableExtra("recommend");
		titleText.setText("" + recommend.getPname());
	}


}
