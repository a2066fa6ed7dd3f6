/*
 * Shows records in a list view inflated into the main activity's layout. A tap reads the record at
 * the same position in CommonInfo.mDeviceRepairList and opens DeviceReportQueryResultView for its
 * DRGUID, with page type 4. UpdateListView refreshes the rows after the shared data has changed.
 */
package com.cyvenor.sycloud.rejectedrecord;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.adapter.RejectedRecordAdapter;
import com.cyvenor.sycloud.devicereport.DeviceReportQueryResultView;
import com.cyvenor.sycloud.util.CommonInfo;

public class RejectedRecordList extends FrameLayout {
	
	/**
	 * Sent as the pageType extra to DeviceReportQueryResultView.
	 */
	private static final int REJECT_TYPE = 4;

	private MainActivity m_mainActivity;

	private RejectedRecordAdapter mAdapter;

	private View m_vView;

	private ListView mListView;
	
	private String mDRGUID = "";
	
	public RejectedRecordList(Context context) {
		super(context);

		// The context must be a MainActivity; any other context throws ClassCastException here.
		m_mainActivity = (MainActivity) context;

		m_vView = m_mainActivity.getLayoutInflater().inflate(
				R.layout.view_rejectedrecord_list, null);

		addView(m_vView);

		mListView = (ListView) findViewById(R.id.view_rejectedrecord_lv);

		mAdapter = new RejectedRecordAdapter(m_mainActivity);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("被驳回的", "我被点击了");
				
				// The tapped position is used directly as an index into the shared list, so that
				// list must match the adapter's rows. A null GUID shows a toast instead of opening
				// the result screen.
				if (CommonInfo.mDeviceRepairList.get(position).getDrguid() != null) {
					mDRGUID = CommonInfo.mDeviceRepairList.get(position)
							.getDrguid();
					Intent itResult = new Intent(m_mainActivity,
							DeviceReportQueryResultView.class);
					itResult.putExtra("DRGUID", mDRGUID);
					itResult.putExtra("pageType", REJECT_TYPE);
					// Uses request code 0, so the result comes back to MainActivity's
					// onActivityResult.
					m_mainActivity
							.startActivityForResult(itResult, 0);
				} else {
					Toast.makeText(m_mainActivity, "设备GUID丢失", Toast.LENGTH_SHORT).show();
				}
			}
		});

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Redraws the rows from the current data and scrolls back to the first row.
	 */
	public void UpdateListView() {
		mListView.requestLayout();
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(0);
	}

}
