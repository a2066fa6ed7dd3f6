/*
 * Hosts a WebView for showing a device's location page, with JavaScript and zoom enabled. Nothing
 * here loads a page; other code loads a URL into the public m_wvWebView. When loading reaches 100
 * percent, the activity's shared progress dialog is dismissed. Link clicks stay inside this same
 * view.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

/**
 * @Description: 位置信息
 */
public class DeviceLocationView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	/**
	 * Public so the owning activity can call loadUrl on it directly.
	 */
	public WebView m_wvWebView; //位置信息显示

	public DeviceLocationView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_devicelocation, null);
		addView(m_vView);

		m_wvWebView = (WebView) findViewById(R.id.wv_devloc);

		// 设置浏览器属性
		m_wvWebView.getSettings().setJavaScriptEnabled(true); //设置允许执行JavaScript脚本
		m_wvWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
		m_wvWebView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
		m_wvWebView.getSettings().setBuiltInZoomControls(true);
		m_wvWebView.getSettings().setSupportZoom(true);
		m_wvWebView.requestFocus(); //触摸焦点起作用

		m_wvWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress is reported from 0 to 100. Only the completion callback dismisses the
				// dialog, so a page that never finishes leaves it showing.
				if(newProgress>=100)
				{
					m_mainActivity.m_pdProgressDialog.dismiss();
				}
			}
		});

		m_wvWebView.setWebViewClient(new WebViewClient(){

			@Override  //覆盖, 才能点击页面的超链接
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
