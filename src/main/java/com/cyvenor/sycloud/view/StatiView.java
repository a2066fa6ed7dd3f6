/*
 * Shows a list of statistics items. Tapping an item builds a page address from the saved server
 * address and that item's stored url, shows a spinner dialog and swaps the list for a web view
 * that loads the page. The spinner is kept in the main activity's m_pdProgressDialog field. The
 * click handler creates it, and the web view's progress callback dismisses it, so both share that
 * one field. UpdateListView should run after CommonInfo.m_lStatisItemInfos changes so the adapter
 * redraws from the shared list.
 */
package com.cyvenor.sycloud.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.StatisItemAdapter;

/**
 * @Description: 统计信息
 */
public class StatiView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	public ListView m_lvListView;
	public WebView m_wvWebView; //统计信息显示
	private StatisItemAdapter m_siaStatisItemAdapter;

	public StatiView(Context context) {
		super(context);
		// The cast means this view can only be built with a MainActivity as its context; any other
		// context throws ClassCastException here.
		m_mainActivity = (MainActivity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_stati, null);
		addView(m_vView);

		m_lvListView = (ListView) findViewById(R.id.lv_vs_list);
		InitListView();

		m_wvWebView = (WebView) findViewById(R.id.wv_stati);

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
				// Dismisses the dialog that the list click handler stored on the activity just
				// before calling loadUrl.
				if(newProgress>=100)
				{
					m_mainActivity.m_pdProgressDialog.dismiss();
				}
			}
		});

		m_wvWebView.setWebViewClient(new WebViewClient(){

			@Override  //覆盖, 才能点击页面的超链接
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the clicked link in this same web view, and returning true tells WebView
				// the app has handled it.
				view.loadUrl(url);
				return true;
			}
		});
	}

	public void InitListView()
	{
		m_siaStatisItemAdapter = new StatisItemAdapter(m_mainActivity);
		m_lvListView.setAdapter(m_siaStatisItemAdapter);
		m_lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Uses the saved server address when one is stored, otherwise the default
				// CommonInfo.SERVERADDR.
				String strAddr = m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
				// Drops the first two characters of the item's stored url and appends the rest, so
				// a stored "~/r.aspx" adds "/r.aspx"; a url shorter than two characters throws
				// here.
				strAddr += CommonInfo.m_lStatisItemInfos.get(position).m_strUrl.substring(2, CommonInfo.m_lStatisItemInfos.get(position).m_strUrl.length());

				// A new dialog is made on every tap and stored on the activity, so the web view's
				// progress callback can reach and close it.
				m_mainActivity.m_pdProgressDialog = new ProgressDialog(m_mainActivity);
				m_mainActivity.m_pdProgressDialog.setCancelable(true);
				m_mainActivity.m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_mainActivity.m_pdProgressDialog.show();

				m_mainActivity.m_tvTitle.setText(CommonInfo.m_lStatisItemInfos.get(position).m_strName);
				
				m_lvListView.setVisibility(GONE);
				m_wvWebView.setVisibility(VISIBLE);
				m_wvWebView.loadUrl(strAddr);
			}
		});
	}

	public void UpdateListView()
	{
		m_siaStatisItemAdapter.notifyDataSetChanged();
		// Scrolls back to the first row after the data is refreshed.
		m_lvListView.setSelection(0);
	}
}
