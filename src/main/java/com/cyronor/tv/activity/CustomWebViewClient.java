package com.cyronor.tv.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class CustomWebViewClient extends WebViewClient
{
    private WebViewActivity activity;
    private Context context;
    private Button button;
    public CustomWebViewClient(WebViewActivity activity, Context context,Button button)
    {
        this.activity=activity;
        this.context=context;
        this.button=button;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Adds the device id as a fragment once: "page" becomes "page#<deviceId>". A URL that
    	// already holds '#' is left as is, so the id is never appended twice.
    	if(!url.contains("#")){
			url=url+"#"+CrashApplication.deviceId;
		}
        // Loads the modified URL itself and returns true, so the WebView does not load the original
        // address over it and the page receives the fragment.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        Log.e("webview", "页面加载完成");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        Log.e("webview", "页面开始加载");
    }
};
