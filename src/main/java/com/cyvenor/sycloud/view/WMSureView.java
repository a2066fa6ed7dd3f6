/*
 * Lists repairs waiting for confirmation from the shared CommonInfo.m_lWmSureInfos, using two
 * radio buttons that set CommonInfo.m_nWMSureType to 0 or 1. Choosing a button empties the shared
 * list, redraws the view and starts an HttpAsyncTask with code 24 to reload it. Tapping a row
 * starts a detail request whose code and guid field depend on the current type. Every request is
 * guarded by CommonInfo.m_bIsRun. This view sets that flag to true and never clears it, so while
 * it stays true, taps and button changes send nothing.
 */
package com.cyvenor.sycloud.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.WMSureAdapter;

/**
 * @Description: 待确认维修
 */
public class WMSureView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	private ListView m_lvWms; //维修的ListView
	private WMSureAdapter m_wmsaAdapter;

	private RadioButton m_rbW; //未
	private RadioButton m_rbM; //已

	public WMSureView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wmsure, null);
		addView(m_vView);

		m_lvWms = (ListView) findViewById(R.id.lv_vwms_list);
		m_wmsaAdapter = new WMSureAdapter(m_mainActivity);
		m_lvWms.setAdapter(m_wmsaAdapter);
		m_lvWms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.i("待确认的维修点击事件","###########");
				// Type 0 sends the row's m_strDRGuid with task code 27; any other type sends
				// m_strASGuid with code 26.
				if(CommonInfo.m_nWMSureType == 0)
				{
					Log.i("0","我是0");
					// When a request is already running the tap is ignored rather than queued.
					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun = true;

						// The guid is handed to the activity before the task is created and
						// executed, keeping that order.
						m_mainActivity.setGetDeviceRepairByDRGUID(CommonInfo.m_lWmSureInfos.get(position).m_strDRGuid);

						// A fresh HttpAsyncTask is built for every request, since an AsyncTask
						// instance can be executed only once.
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(27); //获取维修工单信息
					}	
				}
				else
				{
					Log.i("111","我是111");
					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun = true;

						m_mainActivity.setGetASDetail(CommonInfo.m_lWmSureInfos.get(position).m_strASGuid);

						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(26); //获取详情
					}	
				}
			}
		});

		m_rbW = (RadioButton) findViewById(R.id.rb_vwms_w);
		m_rbW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onCheckedChanged(CompoundButton buttonView,
					 boolean isChecked) {
				if (isChecked) 
				{
					// The pair is kept exclusive in code. Unchecking the other button fires its
					// listener with isChecked false, and that listener then does nothing.
					m_rbM.setChecked(false);
					CommonInfo.m_nWMSureType = 0;

					// Empties the shared list by removing index 0 until it is empty, then redraws
					// so the old rows vanish before new data arrives.
					while(CommonInfo.m_lWmSureInfos.size() > 0)
					{
						CommonInfo.m_lWmSureInfos.remove(0);
					}

					UpdateListView();

					// If a request is already running, the list stays empty and no reload is
					// started.
					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun = true;

						m_mainActivity.setGetWMSure();

						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(24); //获取待确认维修
					}		
				}
			}
		});

		m_rbM = (RadioButton) findViewById(R.id.rb_vwms_m);
		m_rbM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) 
				{
					m_rbW.setChecked(false);
					CommonInfo.m_nWMSureType = 1;

					while(CommonInfo.m_lWmSureInfos.size() > 0)
					{
						CommonInfo.m_lWmSureInfos.remove(0);
					}

					UpdateListView();

					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun = true;

						m_mainActivity.setGetWMSure();

						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(24); //获取待确认维修
					}	
				}
			}
		});

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void UpdateListView()
	{
		m_wmsaAdapter.notifyDataSetChanged();
		m_lvWms.setSelection(0);
	}

	public void setRadioButtonLayout() {

		// Checks the button matching the stored type. setChecked fires the listener only when the
		// state actually changes, so a reload starts only if the type differs from what is on
		// screen; with a type of 0 that is already shown, nothing is fetched.
		m_rbW.setChecked(CommonInfo.m_nWMSureType == 0);
		m_rbM.setChecked(CommonInfo.m_nWMSureType != 0);
	}
}
