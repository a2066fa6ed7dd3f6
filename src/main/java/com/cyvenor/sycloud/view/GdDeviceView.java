/*
 * Lists devices through GdDeviceAdapter. Tapping a row stores its position in
 * CommonInfo.m_nGdDevIndex and, when no other request is running, hands that device's GUID to
 * MainActivity and runs HttpAsyncTask with code 6. UpdateListView is called after the shared
 * device list changes, to redraw the rows and scroll back to the top.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.GdDeviceAdapter;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class GdDeviceView extends FrameLayout { // 设备列表界面

	private MainActivity m_mainActivity;

	private View m_vView;

	private ListView m_lvGdDev;

	private GdDeviceAdapter m_gdaAdapter;

	public GdDeviceView(Context context) {
		super(context);

		m_mainActivity = (MainActivity) context;

		/** 得到LayoutInflater */
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_gddevice, null);

		/** 加载布局 */
		addView(m_vView);

		m_lvGdDev = (ListView) findViewById(R.id.lv_vgd_list);
		m_gdaAdapter = new GdDeviceAdapter(m_mainActivity);
		m_lvGdDev.setAdapter(m_gdaAdapter);

		m_lvGdDev.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// The index is stored before the busy check, so it changes even when the tap
				// starts no request.
				CommonInfo.m_nGdDevIndex = arg2;

				// m_bIsRun is a busy flag shared by all these views. It is set before the task
				// starts, so while it stays true further taps start nothing.
				if (!CommonInfo.m_bIsRun) {

					CommonInfo.m_bIsRun = true;
					// The row position indexes m_lGdDeviceBooks directly, so the adapter's rows
					// must be in the same order as that list.
					m_mainActivity.setGetDevOpt(CommonInfo.m_lGdDeviceBooks.get(arg2).m_strDGuid);
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(6);

				}

			}

		});

		/** 设定获取焦点 */
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

	}

	public void UpdateListView() {

		m_gdaAdapter.notifyDataSetChanged();

		// 设定设备列表滑动到顶部
		m_lvGdDev.setSelection(0);

	}

}
