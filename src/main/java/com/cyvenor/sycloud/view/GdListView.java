/*
 * Lists groups through GdListAdapter. Tapping a row, when no request is running, passes that
 * group's CPGuid from CommonInfo.m_lGdInfos to MainActivity.setGetDeviceByCPGUID and runs
 * HttpAsyncTask with code 22. UpdateListView redraws the list and scrolls it back to the first
 * row.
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
import com.cyvenor.sycloud.util.GdListAdapter;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class GdListView extends FrameLayout { // 公共组列表界面

	private MainActivity m_mainActivity;

	private View m_vView;

	private ListView m_lvGd;

	private GdListAdapter m_glaAdapter;

	public GdListView(Context context) {
		super(context);

		m_mainActivity = (MainActivity) context;

		/** 得到LayoutInflater */
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_gdlist, null);

		/** 加载布局 */
		addView(m_vView);

		m_lvGd = (ListView) findViewById(R.id.lv_vgl_list);
		m_glaAdapter = new GdListAdapter(m_mainActivity);
		m_lvGd.setAdapter(m_glaAdapter);

		m_lvGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// A tap that arrives while the shared busy flag is set is dropped and is not
				// retried later.
				if (!CommonInfo.m_bIsRun) {

					CommonInfo.m_bIsRun = true;
					// The GUID is set before execute so that the task works on the group that was
					// tapped.
					m_mainActivity.setGetDeviceByCPGUID(CommonInfo.m_lGdInfos.get(arg2).m_strCPGuid);
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(22);

				}

			}

		});

		/** 设定获取焦点 */
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

	}

	public void UpdateListView() { // 刷新列表

		// This only redraws the list; the data in CommonInfo.m_lGdInfos must already have been
		// replaced.
		m_glaAdapter.notifyDataSetChanged();

		// 设定列表滑动到顶部
		m_lvGd.setSelection(0);

	}

}
