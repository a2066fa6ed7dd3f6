/*
 * Shows one device's details from CommonInfo.m_doDeviceOpt in a scrolling page, with an embedded
 * list fed by AuAdapter and three controls that pass work back to MainActivity. InitTextViews
 * fills the labels and UpdateListView refreshes the list. Both read shared state, so they only
 * show current data once that state has been loaded. A ListView inside a ScrollView does not size
 * itself to its rows, so setListViewHeightBasedOnChildren fixes its height to the sum of its rows
 * after each data change.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.AuAdapter;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

/**
 * 设备运维视图
 */
public class DeviceOpeView2 extends ScrollView{	
	private MainActivity m_mainActivity;//引用主Activity

	private View m_vView;//视图
	
	private TextView m_tv1;
	private TextView m_tv2;
	private TextView m_tv3;
	private TextView m_tv4;
	private TextView m_tv6;
	private TextView m_tv7;
	private TextView m_tv8;
	private TextView m_tv9;
	private TextView m_tv10;
	private TextView m_tv11;
	private TextView m_tv12;
	private TextView m_tv13;
	private TextView m_tv14;
	
	private ListView m_lvAu;
	private AuAdapter m_aaAdapter;
	
	private TextView m_tvList;
	
	private Button m_btnOnAu;//授权
	private Button m_btnJt;
	
	public DeviceOpeView2(final Context con) {
		super(con);
		
		m_mainActivity=(MainActivity) con;
		
		m_vView=m_mainActivity.getLayoutInflater().inflate(R.layout.view_deviceope_item, null);
		addView(m_vView);
		
		m_tv1=(TextView) findViewById(R.id.tv_vdoi_info_1);
		m_tv2=(TextView) findViewById(R.id.tv_vdoi_info_2);
		m_tv3=(TextView) findViewById(R.id.tv_vdoi_info_3);
		m_tv4=(TextView) findViewById(R.id.tv_vdoi_info_4);
		m_tv6=(TextView) findViewById(R.id.tv_vdoi_info_6);
		m_tv7=(TextView) findViewById(R.id.tv_vdoi_info_7);
		m_tv8=(TextView) findViewById(R.id.tv_vdoi_info_8);
		m_tv9=(TextView) findViewById(R.id.tv_vdoi_info_9);
		m_tv10=(TextView) findViewById(R.id.tv_vdoi_info_10);
		m_tv11=(TextView) findViewById(R.id.tv_vdoi_info_11);
		m_tv12=(TextView) findViewById(R.id.tv_vdoi_info_12);
		m_tv13=(TextView) findViewById(R.id.tv_vdoi_info_13);
		m_tv14=(TextView) findViewById(R.id.tv_vdoi_info_14);
		
		m_lvAu=(ListView) findViewById(R.id.lv_vdoi_list);
		m_aaAdapter=new AuAdapter(m_mainActivity);
		m_lvAu.setAdapter(m_aaAdapter);
		
		// The height is sized here once and again in UpdateListView, because the row count can
		// change and the height is not recomputed automatically.
		setListViewHeightBasedOnChildren(m_lvAu);
		
		m_tvList=(TextView) findViewById(R.id.tv_vdoi_info_17);
		m_tvList.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap resets m_nOpeLogReType and posts message 88888. The log request, with
				// setGetCmdLog(0) and task code 9, starts only when no other request is running.
				CommonInfo.m_nOpeLogReType=0;				
				m_mainActivity.m_mhHandle.sendEmptyMessage(88888);
				
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					m_mainActivity.setGetCmdLog(0);
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(9);	
				}
			}
		});
		
		m_btnOnAu=(Button) findViewById(R.id.btn_vdoi_onau);
		m_btnOnAu.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each of the two buttons only posts an empty message to the activity's handler;
				// the work happens wherever m_mhHandle handles 888 and 8888.
				m_mainActivity.m_mhHandle.sendEmptyMessage(888);
			}
		});
		
		m_btnJt=(Button) findViewById(R.id.btn_vdoi_jt);
		m_btnJt.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				m_mainActivity.m_mhHandle.sendEmptyMessage(8888);
			}
		});
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	
	/**
	 * 更新列表
	 */
	public void UpdateListView(){
		m_aaAdapter.notifyDataSetChanged();
			
		// The height is recomputed after notifyDataSetChanged so that it matches the new row
		// count.
		setListViewHeightBasedOnChildren(m_lvAu);
		
		m_lvAu.setSelection(0);
	}
	
	/**
	 * 初始化视图
	 */
	public void InitTextViews(){
		m_tv1.setText("设备编号："+CommonInfo.m_doDeviceOpt.m_strDID);
		m_tv2.setText("设备名称："+CommonInfo.m_doDeviceOpt.m_strPName);
		
		// A date of at least ten characters is cut to its first ten, so a 19-character timestamp
		// loses its last nine. A shorter factory date is shown whole, and a null one appears as
		// the text null through string concatenation. A short or null sale date below leaves its
		// label blank instead.
		if (CommonInfo.m_doDeviceOpt.m_strFactoryDate!=null&&CommonInfo.m_doDeviceOpt.m_strFactoryDate.toString().length()>=10) {
			m_tv3.setText("出厂日期："+CommonInfo.m_doDeviceOpt.m_strFactoryDate.substring(0,10));
		}else{
			m_tv3.setText("出厂日期："+CommonInfo.m_doDeviceOpt.m_strFactoryDate);
		}
		
		m_tv4.setText("当前位置："+CommonInfo.m_doDeviceOpt.m_strPlace);
		
		m_tv6.setText("客户："+CommonInfo.m_doDeviceOpt.m_strCName);
		m_tv7.setText("电话："+CommonInfo.m_doDeviceOpt.m_strCPhone);
		m_tv8.setText("传真："+CommonInfo.m_doDeviceOpt.m_strCFax);
		m_tv9.setText("邮编："+CommonInfo.m_doDeviceOpt.m_strCZipcode);
		m_tv10.setText("地址："+CommonInfo.m_doDeviceOpt.m_strCAddr);
		m_tv11.setText("现场联系人："+CommonInfo.m_doDeviceOpt.m_strLinker);
		m_tv12.setText("联系电话："+CommonInfo.m_doDeviceOpt.m_strPhone);
		
		if (CommonInfo.m_doDeviceOpt.m_strSaleTime!=null&&CommonInfo.m_doDeviceOpt.m_strSaleTime.toString().length()>=10) {
			m_tv13.setText("售出日期："+CommonInfo.m_doDeviceOpt.m_strSaleTime.substring(0,10));
		}else{
			m_tv13.setText("售出日期：");
		}
		
		m_tv14.setText("销售人员："+CommonInfo.m_doDeviceOpt.m_strPersonName);
	}
	
	
	/**适配listview高度*/
	public static void setListViewHeightBasedOnChildren(ListView listView) 
	{ 
		// 获取ListView对应的Adapter 
		ListAdapter listAdapter = listView.getAdapter(); 
		// Without an adapter the list keeps its current height.
		if (listAdapter == null) { 
			return; 
		} 
	
		int totalHeight = 0; 
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
		{ 
			// listAdapter.getCount()返回数据项的数目 
			View listItem = listAdapter.getView(i, null, listView); // 计算子项View 的宽高 
			// Measuring with 0, 0 uses unspecified specs, so each row reports its natural height
			// whatever the list's width is. Each row is built fresh, with no recycled view passed
			// in.
			listItem.measure(0, 0); // 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight(); 
		} 
	
		ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		// Dividers sit only between rows. For example, 3 rows of 40px with a 2px divider give 120
		// + 2*2 = 124px; no rows give 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)); 
		
		// listView.getDividerHeight()获取子项间分隔符占用的高度  // params.height最后得到整个ListView完整显示需要的高度 
		listView.setLayoutParams(params); 
	} 
}
