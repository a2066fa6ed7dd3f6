/*
 * Screen that shows the device list and sends repair-record queries from list taps, the search
 * button, two labels and a scan button. Each query path checks and sets the shared
 * CommonInfo.m_bIsRun flag, asks MainActivity to store the request's parameters, then starts a new
 * HttpAsyncTask with a numeric task code. Because the flag is set here and never cleared in this
 * class, a second query is dropped while one is marked running. UpdateListView refreshes the
 * adapter and picks a row to scroll to.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.devicereport.DeviceReportDetailScanView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DeviceBookAdapter;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class WRcdView extends FrameLayout {
	
	private View m_vView;
	private MainActivity m_mainActivity;
	private ListView m_lvDev;//本页列表
	private DeviceBookAdapter m_dbaAdapter = null;//准备显示数据  
	public EditText m_etSearch;
	private ImageView m_ivSearch;
	private ImageView ivScan;
	
	private TextView m_tvNo;
	private TextView m_tvNo2;
	
	private final int WRCD_SCAN_REQUEST = 12; 
	
	public WRcdView(Context context) {
		super(context);
		
		// The cast requires that the context be a MainActivity; any other context throws
		// ClassCastException.
		m_mainActivity = (MainActivity) context;
				
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wrcd, null);
		addView(m_vView);
		
		m_lvDev = (ListView) findViewById(R.id.lv_vwrcd_list);
		m_dbaAdapter = new DeviceBookAdapter(m_mainActivity);
		m_lvDev.setAdapter(m_dbaAdapter);
		m_lvDev.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {			
				
				// The tapped position is kept in shared state, so UpdateListView can later scroll
				// back to this row and the record request can find the device.
				CommonInfo.m_nDevIndex = arg2;
				CommonInfo.isFromWRcd = 0;//标记从维修记录界面进入
				Log.i("维修记录单条数据", "我被点击了");
				m_mainActivity.m_wrlvWRcdListView.setRadioButtonLayout();
				// Taps are ignored while another request is marked as running, so at most one task
				// started from this view runs at a time.
				if (!CommonInfo.m_bIsRun) {
					//开始刷新
					CommonInfo.m_bIsRun = true;
					
					//设置维修记录获取参数
					m_mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(arg2).m_strDGuid);
					//开启线程
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);					
					// Task code 23 loads repair records for the device GUID taken from the tapped
					// position just above.
					m_mainActivity.m_hatAsyncTask.execute(23);//维修记录
				}					
			}
			
		});
		
		
		m_etSearch = (EditText) findViewById(R.id.et_vwrcd_search);
		m_ivSearch = (ImageView) findViewById(R.id.iv_vwrcd_search);
		ivScan = (ImageView) findViewById(R.id.iv_vwrcd_scan);
		
		m_ivSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tempSearchText = m_etSearch.getText().toString().trim();
                // The text is trimmed first, so input of only spaces has length 0 and shows the
                // toast without sending a request.
                if (tempSearchText == "" || tempSearchText.length()==0)
                {
                	//没有输入查询条件
                	Toast.makeText(m_mainActivity, "请输入查询条件", Toast.LENGTH_SHORT).show();
                }
                else
                {
                	//告诉当前是那个界面，4是维修记录
                	CommonInfo.m_nDevOpe = 4;
                	
                	// m_nDevOpe is set to 4 before this check, so it changes even when the search
                	// is dropped because a request is already running.
                	if (!CommonInfo.m_bIsRun) {
    					//开始刷新
    					CommonInfo.m_bIsRun = true;
    					m_mainActivity.setGetDevBook(m_etSearch.getText().toString().trim());
    					//开启线程
    					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);					
    					// Task code 3 searches the device book with the trimmed text.
    					m_mainActivity.m_hatAsyncTask.execute(3);
    				}
                	
                }
			}
			
		});
		
		
		m_tvNo = (TextView) findViewById(R.id.tv_vwrcd_no);
		m_tvNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonInfo.m_bIsRun) {
					
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetRepairRecord();
					//开启线程
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					// Code 10086 runs the request prepared by setGetRepairRecord just above.
					m_mainActivity.m_hatAsyncTask.execute(10086);
						
				}
				
			}
			
		});
		
		m_tvNo2 = (TextView) findViewById(R.id.tv_vwrcd_no2);
		m_tvNo2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonInfo.m_bIsRun) {
					
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetDeviceRepair();
					//开启线程
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					// Code 10010 runs the request prepared by setGetDeviceRepair just above.
					m_mainActivity.m_hatAsyncTask.execute(10010);
						
				}
				
			}
			
		});
		
		
		//扫一扫
		ivScan.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	    		intent.setClass(m_mainActivity, DeviceReportDetailScanView.class);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		// The scan result goes to MainActivity's onActivityResult with request code 12,
	    		// not to this view.
	    		m_mainActivity.startActivityForResult(intent, WRCD_SCAN_REQUEST);
			}});
		// 获得焦点
		setFocusable(true);
		setFocusableInTouchMode(true);
	
	}
		
	public void UpdateListView() 
	{
		if (CommonInfo.m_bDevOpeChange) 
		{
			m_dbaAdapter.notifyDataSetChanged();
			// A stale index falls back to the top: for example, index 5 with only 3 rows selects
			// row 0.
			if (CommonInfo.m_nDevIndex < m_lvDev.getCount())
				m_lvDev.setSelection(CommonInfo.m_nDevIndex);
			else
				m_lvDev.setSelection(0);
			
			// The flag is cleared here, so the next refresh scrolls to the top unless it is set
			// again.
			CommonInfo.m_bDevOpeChange = false;
		}
		else
		{
			m_dbaAdapter.notifyDataSetChanged();
			m_lvDev.setSelection(0);
		}
    }		
}
