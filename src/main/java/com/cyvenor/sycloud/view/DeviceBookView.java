/*
 * Lists device records and starts the server requests for them. Tapping a row records the row
 * index in CommonInfo and requests that device's details (task code 6). The search icon requests a
 * filtered list (task code 3) using the trimmed search text. Both requests use CommonInfo.m_bIsRun
 * as a busy flag, which this view sets but never clears. UpdateListView later redraws the list,
 * restoring the tapped row when CommonInfo.m_bDevOpeChange is set.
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

/**
 * 设备台帐视图
 */
public class DeviceBookView extends FrameLayout{
	private MainActivity m_mainActivity;//引用主Activity

	private View m_vView;//视图
	private ListView m_lvDev;//列表字段
	private DeviceBookAdapter m_dbaAdapter;//适配器
	private EditText m_etSearch;//搜索文本框
	private ImageView m_ivSearch;//搜索图标

	public DeviceBookView(final Context con) {
		super(con);

		m_mainActivity=(MainActivity) con;

		m_vView=m_mainActivity.getLayoutInflater().inflate(R.layout.view_devicebook, null);
		addView(m_vView);

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		m_lvDev=(ListView) findViewById(R.id.lv_vdb_list);
		m_dbaAdapter=new DeviceBookAdapter(m_mainActivity);
		m_lvDev.setAdapter(m_dbaAdapter);
		m_lvDev.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The index is stored before the busy check, so it changes even when no request
				// starts. Other views read it to pick the device, for example WRcdAddView.
				CommonInfo.m_nDevIndex=position;

				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					m_mainActivity.setGetDevOpt(CommonInfo.m_lDeviceBooks.get(position).m_strDGuid);
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(6);
				}
			}
		});

		m_etSearch=(EditText) findViewById(R.id.et_vdb_search);
		m_ivSearch=(ImageView) findViewById(R.id.iv_vdb_search);

		m_ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The operation mode is set even if the search request is then skipped because
				// another one is running.
				CommonInfo.m_nDevOpe=3;

				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					m_mainActivity.setGetDevBook(m_etSearch.getText().toString().trim());
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(3);
				}
			}
		});
	}

	/**
	 * 更新列表
	 */
	public void UpdateListView(){
		// If a device operation flagged a change, the saved row is reselected when it still
		// exists. For example, index 5 with only 3 rows falls back to row 0. Clearing the flag
		// makes the next plain refresh return to the top.
		if (CommonInfo.m_bDevOpeChange) {
			m_dbaAdapter.notifyDataSetChanged();

			if (CommonInfo.m_nDevIndex<m_lvDev.getCount()) {
				m_lvDev.setSelection(CommonInfo.m_nDevIndex);
			}else{
				m_lvDev.setSelection(0);
			}

			CommonInfo.m_bDevOpeChange=false;
		}else{
			m_dbaAdapter.notifyDataSetChanged();
			m_lvDev.setSelection(0);
		}
	}
}
