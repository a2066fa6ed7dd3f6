/*
 * Shows the home grid of function tiles and routes a tap to the screen that the tile names. The
 * constructor inflates the layout and binds a FunAdapter to the grid. It also attaches the click
 * listener, which matches the tapped FunInfo's view name without regard to case. That listener
 * hides this view, reveals the matching view held by MainActivity and updates the title bar. For
 * several screens it then asks the activity to prepare a request and starts an HttpAsyncTask with
 * a screen-specific number; the static CommonInfo.m_bIsRun flag keeps a new task from starting
 * while it is set.
 */
package com.cyvenor.sycloud.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.devicereport.DeviceReportListView;
import com.cyvenor.sycloud.devicereport.DeviceReportQueryListView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.FunAdapter;
import com.cyvenor.sycloud.util.FunInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class MainView extends FrameLayout {
	private MainActivity m_mainActivity;
	private View m_vView;
	public FunAdapter m_faAdapter;
	public GridView m_gvFun;

	/**
	 * Each branch swaps screens by making this view INVISIBLE and the target VISIBLE, then sets
	 * the title and back button; a view name that matches no branch leaves everything as it was.
	 */
	public AdapterView.OnItemClickListener listener = new GridView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter's item is cast to FunInfo, so the adapter must hold FunInfo objects in
			// the same order as the grid positions.
			FunInfo fiFunInfo = (FunInfo) m_faAdapter.getItem(position);

			if (fiFunInfo.m_strViewName.equalsIgnoreCase("RealWatchView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_rwvRealWatchView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				CommonInfo.m_nDevOpe = 1;// 实时监测编号为1
			} else if (fiFunInfo.m_strViewName
					.equalsIgnoreCase("DeviceLocationView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_dlvDeviceLocationView
						.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);

				// The base address is read from the activity's m_spInfo under SERVERADDR2 and
				// falls back to CommonInfo.SERVERADDR when nothing is stored.
				String szURL = m_mainActivity.m_spInfo.getString(
						CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
				// m_strWeb is joined by plain concatenation, so any separator between address and
				// path must already be part of one of them. The user id and password below are
				// read from the "commoninfo" preferences with an empty default and passed through
				// Uri.encode, so an & or = inside them cannot split the form fields.
				szURL += fiFunInfo.m_strWeb;
				// 用户名和密码以表单提交，不放在URL中
				String szPost = "user="
						+ Uri.encode(m_mainActivity.getSharedPreferences("commoninfo", Context.MODE_PRIVATE)
								.getString(CommonInfo.USERID, "")) + "&pwd="
						+ Uri.encode(m_mainActivity.getSharedPreferences("commoninfo", Context.MODE_PRIVATE)
								.getString(CommonInfo.USERPWD, ""));

				// The spinner is stored on the activity and shown before loading starts; nothing
				// in this listener dismisses it.
				m_mainActivity.m_pdProgressDialog = new ProgressDialog(m_mainActivity);
				m_mainActivity.m_pdProgressDialog.setCancelable(true);
				m_mainActivity.m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_mainActivity.m_pdProgressDialog.show();

				// Uri.encode produces ASCII, so the bytes from getBytes() do not depend on the
				// platform charset.
				m_mainActivity.m_dlvDeviceLocationView.m_wvWebView.postUrl(szURL, szPost.getBytes());

			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("DeviceBookView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_dbvDeviceBookView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				CommonInfo.m_nDevOpe = 3;

			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("DeviceOpeView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_dovDeviceOpeView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvOther.setVisibility(View.VISIBLE);
				CommonInfo.m_nDevOpe = 2;

			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("AlarmView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_avAlarmView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvOther.setVisibility(View.VISIBLE);
				// The link button is shown only when at least one device book is loaded; with an
				// empty list its visibility is left unchanged.
				if (CommonInfo.m_lDeviceBooks.size() > 0)
					m_mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				// The flag is set before the request is prepared and started, so a second tap
				// while it is still set opens the screen but starts no new task; nothing here
				// clears it.
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetAlarm();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(10);
				}
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("MaintainView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_mvMaintainView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvOther.setVisibility(View.VISIBLE);
				// Forcing state 0 makes setRadioButtonLayout check the first radio button, which
				// fires that button's listener if it was not already checked.
				CommonInfo.m_nMaintainState = 0;
				if (CommonInfo.m_lDeviceBooks.size() > 0)
					m_mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				m_mainActivity.m_mvMaintainView.setRadioButtonLayout();
				// If that radio listener already started task 14 during setRadioButtonLayout,
				// m_bIsRun is now true and this block is skipped, so the request is not sent
				// twice.
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetMaintain(); // 设置获取消单信息数据
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(14);
				}
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("StatiView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_svStatiView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetChartList();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(19);
				}
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("GdListView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_glvGdListView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				// Unlike the alarm and maintain branches, this one hides m_tvOther.
				m_mainActivity.m_tvOther.setVisibility(View.INVISIBLE);
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetConstructionplant();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(21);
				}
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("WMSureView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_wmsvWMSureView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvOther.setVisibility(View.INVISIBLE);
				m_mainActivity.m_wmsvWMSureView.setRadioButtonLayout();
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetWMSure();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(24);
				}
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("WRcdView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_wrvWrRcdView.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvTitle.setText(fiFunInfo.m_strName);
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				m_mainActivity.m_tvOther.setVisibility(View.INVISIBLE);
				// This branch only records 4 in m_nDevOpe and starts no request.
				CommonInfo.m_nDevOpe = 4;
			}

			else if (fiFunInfo.m_strViewName.equalsIgnoreCase("SysSetView")) {
				MainView.this.setVisibility(View.INVISIBLE);
				m_mainActivity.m_ssvSysSetView.setVisibility(View.VISIBLE);
				// The title here is a fixed string rather than the tile's m_strName.
				m_mainActivity.m_tvTitle.setText("系统设置");
				m_mainActivity.m_btnBack.setVisibility(View.VISIBLE);
				
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("DeviceReportListView")) {
				// The two report tiles open separate activities instead of swapping views, so this
				// view stays visible and the back button is left as it was.
				Intent it = new Intent(m_mainActivity,DeviceReportListView.class);
				m_mainActivity.startActivity(it);
			} else if (fiFunInfo.m_strViewName.equalsIgnoreCase("DeviceReportQueryListView")) {			
				Intent it = new Intent(m_mainActivity,DeviceReportQueryListView.class);
				m_mainActivity.startActivity(it);
			}
		}

	};

	/**
	 * Call after the adapter's data changes so that the grid redraws its tiles.
	 */
	public void UpdateGridView() {
		m_faAdapter.notifyDataSetChanged();
	}

	/**
	 * The context is cast to MainActivity, so building this view from any other context throws
	 * ClassCastException.
	 */
	public MainView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		// With a null root, the XML root's layout attributes are dropped, and addView then gives
		// it this frame's default parameters.
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_main,
				null);

		this.addView(m_vView);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The lookup goes through this view, so it only finds the grid after addView has attached
		// the inflated layout.
		m_gvFun = (GridView) MainView.this.findViewById(R.id.gv_main_ope);
		m_faAdapter = new FunAdapter(m_mainActivity);
		m_gvFun.setAdapter(m_faAdapter);
		m_gvFun.setOnItemClickListener(listener);
		this.setBackgroundResource(R.drawable.bg);
	}
}
