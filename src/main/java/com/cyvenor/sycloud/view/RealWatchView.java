/*
 * Shows the device list through DeviceBookAdapter and turns user actions into requests run by
 * MainActivity. The search icon sends the trimmed search text as request 3, and a row tap asks for
 * that device's controls as request 4. Each request starts only when the shared
 * CommonInfo.m_bIsRun flag is clear. UpdateListView refreshes the list afterwards and chooses
 * where to scroll from CommonInfo.m_bDevOpeChange.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DeviceBookAdapter;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class RealWatchView extends FrameLayout {

	private MainActivity m_mainActivity;
	private ListView m_lvDev;
	private DeviceBookAdapter m_dbaAdapter;
	private EditText m_etSearch;
	private ImageView m_ivSearch;
	private View m_vView;

	public RealWatchView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		m_vView = m_mainActivity.getLayoutInflater().inflate(
				R.layout.view_realwatch, null);
		addView(m_vView);
		m_lvDev = (ListView) findViewById(R.id.lv_vrw_list);
		m_dbaAdapter = new DeviceBookAdapter(m_mainActivity);
		m_lvDev.setAdapter(m_dbaAdapter);
		// listener is a field with an initializer, which Java runs after super() and before this
		// body, so it is already set here.
		m_lvDev.setOnItemClickListener(listener);
		m_etSearch = (EditText) findViewById(R.id.et_vrw_search);
		m_ivSearch = (ImageView) findViewById(R.id.iv_vrw_search);
		m_ivSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// m_nDevOpe is set even when the busy flag below blocks the request.
				CommonInfo.m_nDevOpe = 1;
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetDevBook(m_etSearch.getText()
							.toString().trim());
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
							m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(3);
				}
			}
		});
	}

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The tapped position is stored before the busy check, so it changes even if no
			// request starts; UpdateListView later scrolls back to it.
			CommonInfo.m_nDevIndex = arg2;
			if (!CommonInfo.m_bIsRun) {
				CommonInfo.m_bIsRun = true;
				// The position indexes CommonInfo.m_lDeviceBooks, so that list must match the
				// adapter's rows.
				m_mainActivity
						.setGetDevCtls(CommonInfo.m_lDeviceBooks.get(arg2).m_strDGuid);
				m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
						m_mainActivity, true);
				m_mainActivity.m_hatAsyncTask.execute(4);
			}
		}
	};

	public void UpdateListView() {
		// When m_bDevOpeChange is set, the stored row stays in view, falling back to the top if it
		// is now out of range; index 7 with 5 rows, for example, scrolls to row 0. The flag is
		// then cleared, so the next refresh goes to the top.
		if (CommonInfo.m_bDevOpeChange) {
			m_dbaAdapter.notifyDataSetChanged();
			if (CommonInfo.m_nDevIndex < m_lvDev.getCount()) {
				m_lvDev.setSelection(CommonInfo.m_nDevIndex);
			} else {
				m_lvDev.setSelection(0);
			}
			CommonInfo.m_bDevOpeChange = false;
		} else {
			m_dbaAdapter.notifyDataSetChanged();
			m_lvDev.setSelection(0);
		}
	}
}
