/*
 * Lists pending repair records. When one is tapped, it switches MainActivity to its repair-record
 * add view and starts a background request for that device. The selection is passed through
 * CommonInfo statics (row index, source flag, device GUID, add flag) rather than as parameters.
 * Both the tap handler and queryUnhandledRecord start an HttpAsyncTask only while
 * CommonInfo.m_bIsRun is false. They set it to true first, so a repeated call does nothing until
 * something else clears the flag.
 */
package com.cyvenor.sycloud.repairrecord;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.adapter.UnhandledRepairRecordAdapter;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class UnhandledRepairRecordList extends FrameLayout
{

	private MainActivity m_mainActivity;

	private UnhandledRepairRecordAdapter mAdapter;

	private View m_vView;

	private ListView mListView;

	public UnhandledRepairRecordList(Context context)
	{
		super(context);

		m_mainActivity = (MainActivity) context;

		m_vView = m_mainActivity.getLayoutInflater().inflate(
				R.layout.view_unhandledrepairreport_list, null);
		
		addView(m_vView);

		mListView = (ListView) findViewById(R.id.view_unhandlerepairrecord_lv);

		mAdapter = new UnhandledRepairRecordAdapter(m_mainActivity);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				//选择设备后直接设备维修的添加界面，故要设置一系列的visible与invisible
				setVisibility(INVISIBLE);
				m_mainActivity.m_wravWRcdAddView.setVisibility(VISIBLE);
				m_mainActivity.m_btnLink.setVisibility(INVISIBLE);
				m_mainActivity.m_wravWRcdAddView.m_cbReplacePart.setChecked(false);
				m_mainActivity.m_wravWRcdAddView.setListlayout();
				//根据位置选择其dguid，通过dguid对设备信息进行查询和维修项目的添加
				String mDGuid = CommonInfo.mDevRptList.get(position).getmDGUID();
				//如果要传送来源界面状态值，使用全局变量解决
				CommonInfo.mWRcdIndex = position;
				// Marks the add view as opened from this list, after mWRcdIndex has recorded which
				// row was chosen; the row indexes CommonInfo.mDevRptList, so that list must line
				// up with the adapter.
				CommonInfo.isFromWRcd = 1;
				
				Log.i("diandiandian",CommonInfo.mDevRptList.get(position).getmCONTENT()+"!!!!!!!");
				
				CommonInfo.mDguidString=mDGuid;
				CommonInfo.addRepairFlag=1;
				if (!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun = true;
					Log.i("dguid2", mDGuid);
					m_mainActivity.setGetDevPart(mDGuid);
					// A fresh HttpAsyncTask is created each time because an AsyncTask instance can
					// be executed only once.
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
							m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(25);
				}
			}
		});

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void UpdateListView()
	{
		// Re-reads the adapter data and jumps back to the first row.
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(0);
		Log.i("CommonInfo.mDevRptList长度", CommonInfo.mDeviceRepairList.size()+"!!!!!!!");
		}

	/**
	 * Calls setGetRepairRecord and then runs a new task with argument 10010, unless a request is
	 * already flagged as running, in which case it returns without doing anything.
	 */
	public void queryUnhandledRecord()
	{
		if (!CommonInfo.m_bIsRun)
		{
			CommonInfo.m_bIsRun = true;
			m_mainActivity.setGetRepairRecord();
			m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity,
					true);
			m_mainActivity.m_hatAsyncTask.execute(10010);
		}

	}

}
