/*
 * Shows live data for the device controls in CommonInfo.m_lDeviceCtls, one tab per control, with
 * every tab using the same ListView as its content. Changing tab stops polling, requests the new
 * control's data at once as request 5, and restarts a java.util.Timer that repeats the same
 * request every m_nSec seconds. Both paths pick the control by the current tab index and go
 * through the shared CommonInfo.m_bIsRun flag. stopTimer cancels the timer and the running
 * HttpAsyncTask and clears that flag. InitTabHost builds the tabs from the list as it is when
 * called.
 */
package com.cyvenor.sycloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.RealDataAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class RealWatchView2 extends FrameLayout {

	private MainActivity m_mainActivity;
	public ListView m_lvRealData;
	private RealDataAdapter m_rdaAdapter;
	private View m_vView;
	public TabHost m_thTabHost;

	private TimerTask m_ttTimerTask = null;
	private Timer m_tTimer = null;
	/**
	 * Polling period in seconds, read only when startTimer schedules. Timer.schedule rejects a
	 * period of 0 or less with IllegalArgumentException.
	 */
	public int m_nSec = 1;

	public RealWatchView2(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		m_vView = m_mainActivity.getLayoutInflater().inflate(
				R.layout.view_realwatch2, null);
		addView(m_vView);
		m_lvRealData = (ListView) findViewById(R.id.lv_vrw2_list);
		m_lvRealData.setSelector(R.drawable.color_realdata_list);
		m_lvRealData.setClickable(false);
		m_lvRealData.setFocusableInTouchMode(false);
		m_lvRealData.setLongClickable(false);
		// Consuming ACTION_MOVE keeps drag gestures from reaching the list, so it cannot be
		// scrolled by dragging; other events pass through.
		m_lvRealData.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				} else
					return false;
			}
		});
		m_rdaAdapter = new RealDataAdapter(m_mainActivity);
		m_lvRealData.setAdapter(m_rdaAdapter);
		m_thTabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() is required before tabs are added to a TabHost taken from a layout rather than
		// hosted by a TabActivity.
		m_thTabHost.setup();
		m_thTabHost.setCurrentTab(0);
		m_thTabHost.getTabWidget().setStripEnabled(false);
		m_thTabHost
				.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String arg0) {
						// stopTimer also cancels the running task and clears m_bIsRun, so the
						// check below passes and the new tab's data is requested at once instead
						// of waiting for the next poll.
						stopTimer();
						m_lvRealData.setSelection(0);
						if (!CommonInfo.m_bIsRun) {
							CommonInfo.m_bIsRun = true;
							// getCurrentTab() indexes CommonInfo.m_lDeviceCtls, which lines up
							// because InitTabHost adds the tabs in list order.
							m_mainActivity.setGetRealData(
									CommonInfo.m_lDeviceCtls.get(
											m_thTabHost.getCurrentTab()).m_strDGuid,
									CommonInfo.m_lDeviceCtls.get(
											m_thTabHost.getCurrentTab()).m_strDCGuid);
							m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
									m_mainActivity, true);
							m_mainActivity.m_hatAsyncTask.execute(5);
						}
						startTimer();
					}
				});
	}

	/**
	 * Only redraws rows from the adapter; it sends no request.
	 */
	public void UpdateListView() {
		m_rdaAdapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void InitTabHost() {
		// Clearing first means a repeat call rebuilds the tabs from the current list instead of
		// appending to the old ones.
		m_thTabHost.clearAllTabs();
		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++) {
			View view = m_mainActivity.getLayoutInflater().inflate(
					R.layout.tab_indicator, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_tab_indicator);
			tv.setText(CommonInfo.m_lDeviceCtls.get(i).m_strControName);
			m_thTabHost
					.addTab(m_thTabHost
							.newTabSpec("tab" + i)
							.setIndicator(view)
							.setContent(new TabHost.TabContentFactory() {
								@Override
								public View createTabContent(String tag) {
									// Every tab returns the same ListView, so switching tabs only
									// changes which control's data is loaded into it.
									return m_lvRealData;
								}
							}));
		}
		m_thTabHost.setCurrentTab(0);
	}

	/**
	 * java.util.Timer runs the task on its own thread, which hands the request to the UI thread.
	 * The first run is after 1 s, then every m_nSec seconds, e.g. m_nSec = 2 gives 2000 ms. A
	 * cancelled Timer or task cannot be scheduled again, so call stopTimer before calling this
	 * again.
	 */
	private void startTimer() {
		if (m_tTimer == null) {
			m_tTimer = new Timer();
		}
		if (m_ttTimerTask == null) {
			m_ttTimerTask = new TimerTask() {
				@Override
				public void run() {
					// 请求在UI线程发起，与界面的操作轮流检查忙标志
					m_mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!CommonInfo.m_bIsRun) {
								CommonInfo.m_bIsRun = true;
								m_mainActivity
										.setGetRealData(
												CommonInfo.m_lDeviceCtls
														.get(m_thTabHost
																.getCurrentTab()).m_strDGuid,
												CommonInfo.m_lDeviceCtls
														.get(m_thTabHost
																.getCurrentTab()).m_strDCGuid);
								m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
										m_mainActivity, false);
								m_mainActivity.m_hatAsyncTask.execute(5);
							}
						}
					});
				}
			};
		}
		m_tTimer.schedule(m_ttTimerTask, 1000, m_nSec * 1000);
	}

	/**
	 * Each part is null-checked, so a call with no timer scheduled still cancels the task and
	 * clears the flag. Nulling both fields makes startTimer create a fresh Timer and TimerTask.
	 */
	public void stopTimer() {
		if (m_tTimer != null) {
			m_tTimer.cancel();
			m_tTimer = null;
		}

		if (m_ttTimerTask != null) {
			m_ttTimerTask.cancel();
			m_ttTimerTask = null;
		}
		// Cancelling the task and clearing m_bIsRun lets the next request start at once, even if
		// the previous one had not finished.
		m_mainActivity.m_hatAsyncTask.cancel(true);
		CommonInfo.m_bIsRun = false;
	}
}
