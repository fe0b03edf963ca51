/*
 * Shows the page named by the launching Intent's "url" extra in a WebView with JavaScript and zoom
 * enabled, keeps followed links inside that same WebView, and lets the back key step through its
 * page history before the activity handles it.
 */
package com.dordera.sudokufree;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class wksWebActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.wkswebactivity);

		final WebView mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("url");
		System.out.println("loading url"+url);
		mWebView.loadUrl(url);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);
		// Loading the link here and returning true keeps navigation inside this WebView rather
		// than passing it elsewhere.
		mWebView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }


		});
	}
	
	
	/**
	 * Back closes the activity only when the WebView has no earlier page; every other key goes to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final WebView mWebView = (WebView) findViewById(R.id.webview);
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	        && mWebView.canGoBack()) {
	    	mWebView.goBack();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
