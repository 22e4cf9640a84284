/*
 * Shows device help in a WebView: a bundled help page is loaded first and then replaced by a
 * remote help page chosen from the phone's brand. getBrand maps Build.BRAND to a listed brand or
 * "other", and getURL appends that name to the base help address. MyWebViewClient keeps help-site
 * links inside the WebView, hands other links to an external app, and closes the screen when a
 * link holds the finish marker.
 */
package com.vallanor.impay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallanor.impay.base.BaseActivity;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.xml.EpaymentXMLData;

public class SwiperDetectHelpActivity extends BaseActivity {
	private WebView contentWebView = null;
	String brand;
	/**
	 * Comma-joined brand list. getBrand tests membership with String.contains, so any lowercase
	 * brand that appears anywhere in this text counts as listed.
	 */
	String brandAll="samsung,huawei,xiaomi,coolpad";
	String baseUrl="https://help.example/static/help/view/help.html#!/phone/";
	String mathml = "<html><body>"+        
			        "<math xmlns=\"http://www.w3.org/1998/Math/MathML\">"+
				    "<mrow>"+
					"<msup>"+
					" <mi>x</mi>"+
					" <mn>2</mn>"+
					" </msup>"+
					"</mrow>"+
					"</math>"+
			        " END OF TEST"+
			        "</body></html>";

	@Override
	protected void handleResult(EpaymentXMLData result) {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.swiper_detect_help);
		
		contentWebView = (WebView) findViewById(R.id.webview);
		contentWebView.getSettings().setJavaScriptEnabled(true); // 支持Javascript
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		contentWebView.getSettings().setAppCacheEnabled(false);
		contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		contentWebView.loadUrl("file:///android_asset/web/www/30003/view/help.html");
		contentWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}});
		contentWebView.setWebViewClient(new MyWebViewClient());
		
		// This second loadUrl supersedes the bundled asset page loaded above. For example, a brand
		// of "Xiaomi" becomes "xiaomi" and yields the base URL ending in phone/xiaomi.
		brand=getBrand();
		String url=getURL(brand);
		
		
		contentWebView.loadUrl(url);
	}
	
	
	public String getURL(String brand){
		String url=baseUrl+brand;
		Log.i(TAG, url);
		
		return url;
	}
	
public String getBrand(){
	
		 String brand=Build.BRAND.toLowerCase();
		 
		Log.i(TAG, "brand:"+brand);
		// A brand not found in the list text falls back to "other", so the URL ends either in text
		// found in the list or in "other".
		if(!brandAll.contains(brand)){
			brand="other";
		}
		
		return brand;
}
private class MyWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every branch returns true, so the WebView never loads a link by itself: it either
		// finishes the activity, reloads the link in this view, or hands it to another app through
		// ACTION_VIEW.
		if (url.contains("http://finishwebview")) {
			finish();
			return true;
		}
		// Only the help site opens in the app; other links go to the browser.
		if (url.startsWith("https://help.example/")) {
			view.loadUrl(url);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}

		return true;
	}

}

}
