/*
 * Scrollable detail page for one device: header fields, a parts list, a files list and four links
 * that open related records. InitTextViews fills the header from CommonInfo.m_doDeviceOpt, and the
 * links read the device from CommonInfo.m_lDeviceBooks at CommonInfo.m_nDevIndex. Every link and
 * file tap starts a request on the main activity, guarded by the shared CommonInfo.m_bIsRun flag
 * so only one request runs at a time. The flag is set before each task starts and is not cleared
 * here.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DevFileAdapter;
import com.cyvenor.sycloud.util.DevicePartAdapter;
import com.cyvenor.sycloud.util.DownloadAsyncTask;
import com.cyvenor.sycloud.util.HttpAsyncTask;

/**
 * 设备台帐详细视图
 */
public class DeviceBookDetailView extends ScrollView{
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

	private ListView m_lvPart;//部件列表
	private DevicePartAdapter m_dpaAdapter;

	private TextView m_tvPartChange;//部件更换记录
	private TextView m_tvMaintain;//设备保养记录
	private TextView m_tvWRcd;//设备维修记录
	private TextView m_tvOpeLog;//操作日志
	public int m_nWRcdStateBack;//维修记录界面的状态，从设备维修记录返回时复位

	private ListView m_lvFile;//文件列表
	private DevFileAdapter m_dfaAdapter;

	public DeviceBookDetailView(final Context con) {
		super(con);

		// The context must be a MainActivity, since its fields and request setters are used
		// throughout; the cast fails for any other context.
		m_mainActivity=(MainActivity) con;

		m_vView=m_mainActivity.getLayoutInflater().inflate(R.layout.view_devicebook_detail, null);
		addView(m_vView);

		m_tv1=(TextView) findViewById(R.id.tv_vdbd_info_1);
		m_tv2=(TextView) findViewById(R.id.tv_vdbd_info_2);
		m_tv3=(TextView) findViewById(R.id.tv_vdbd_info_3);
		m_tv4=(TextView) findViewById(R.id.tv_vdbd_info_4);
		m_tv6=(TextView) findViewById(R.id.tv_vdbd_info_6);
		m_tv7=(TextView) findViewById(R.id.tv_vdbd_info_7);
		m_tv8=(TextView) findViewById(R.id.tv_vdbd_info_8);
		m_tv9=(TextView) findViewById(R.id.tv_vdbd_info_9);
		m_tv10=(TextView) findViewById(R.id.tv_vdbd_info_10);
		m_tv11=(TextView) findViewById(R.id.tv_vdbd_info_11);
		m_tv12=(TextView) findViewById(R.id.tv_vdbd_info_12);
		m_tv13=(TextView) findViewById(R.id.tv_vdbd_info_13);
		m_tv14=(TextView) findViewById(R.id.tv_vdbd_info_14);

		m_lvPart=(ListView) findViewById(R.id.lv_vdbd_list2);
		m_dpaAdapter=new DevicePartAdapter(m_mainActivity);
		m_lvPart.setAdapter(m_dpaAdapter);

		m_lvFile=(ListView) findViewById(R.id.lv_vdbd_list);
		m_dfaAdapter=new DevFileAdapter(m_mainActivity);
		m_lvFile.setAdapter(m_dfaAdapter);
		m_lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap while another request is running is ignored, not queued.
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					// 文件路径为相对服务器的路径（CommonInfo.SERVER_FILE_LOCATION），换成服务器地址下的UserUploadFiles
					String strAddr = m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
					// position indexes CommonInfo.m_lDeviceFiles directly, so that list must be in
					// the same order the file adapter shows.
					strAddr += CommonInfo.m_lDeviceFiles.get(position).m_strPath.replace(CommonInfo.SERVER_FILE_LOCATION, "/UserUploadFiles");

					m_mainActivity.m_daAsyncTask=new DownloadAsyncTask(m_mainActivity);
					// The download gets the built address and the file's display name.
					m_mainActivity.m_daAsyncTask.execute(strAddr, CommonInfo.m_lDeviceFiles.get(position).m_strName);
				}
			}
		});

		m_tvPartChange=(TextView) findViewById(R.id.tv_vdbd_info_18);
		m_tvPartChange.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					// Parameters are set on the main activity before the task starts, because the
					// task is given only the request number.
					m_mainActivity.setGetPartChange(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(32);
				}
			}
		});

		m_tvMaintain=(TextView) findViewById(R.id.tv_vdbd_info_19);
		m_tvMaintain.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					// 本设备的已确认保养记录，返回时复位
					CommonInfo.m_strMDID=CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDID;
					// Sets the shared filter fields before the request; they stay set until
					// something resets them.
					CommonInfo.m_nMaintainState=2;
					m_mainActivity.setGetMaintainDisposed();
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(14);
				}
			}
		});

		m_tvWRcd=(TextView) findViewById(R.id.tv_vdbd_info_20);
		m_tvWRcd.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					// 本设备的已通过维修记录
					m_nWRcdStateBack=CommonInfo.m_nWRcdState;
					// The state this replaces was kept in m_nWRcdStateBack just above, so it can
					// be put back on return.
					CommonInfo.m_nWRcdState=2;
					m_mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(23);
				}
			}
		});

		m_tvOpeLog=(TextView) findViewById(R.id.tv_vdbd_info_21);
		m_tvOpeLog.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set and posted to the handler before the busy check, so both happen even when
				// another request is running and the log request is skipped.
				CommonInfo.m_nOpeLogReType=1;
				m_mainActivity.m_mhHandle.sendEmptyMessage(99999999);

				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun=true;

					m_mainActivity.setGetCmdLog(0);
					m_mainActivity.m_hatAsyncTask=new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(9);
				}
			}
		});

		// Lets the view take focus, also in touch mode.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	/**
	 * 更新文件列表
	 */
	public void UpdateListView(){
		// The height helper runs after notifyDataSetChanged so it measures the new rows of a list
		// that sits inside this ScrollView.
		m_dfaAdapter.notifyDataSetChanged();
		DeviceOpeView2.setListViewHeightBasedOnChildren(m_lvFile);
		m_lvFile.setSelection(0);
	}

	/**
	 * 更新部件列表
	 */
	public void UpdateListView2(){
		// Same refresh for the parts list, keeping its height in step with its new rows.
		m_dpaAdapter.notifyDataSetChanged();
		DeviceOpeView2.setListViewHeightBasedOnChildren(m_lvPart);
		m_lvPart.setSelection(0);
	}

	/**
	 * 初始化视图
	 */
	public void InitTextViews(){
		// Reads CommonInfo.m_doDeviceOpt, so that object must be filled before this is called;
		// each call rewrites every label.
		m_tv1.setText("设备编号："+CommonInfo.m_doDeviceOpt.m_strDID);
		m_tv2.setText("设备名称："+CommonInfo.m_doDeviceOpt.m_strPName);

		// Only the first ten characters, the yyyy-MM-dd part, are shown; a shorter value is shown
		// whole.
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

		// Unlike the factory date, a missing or short sale date leaves the label without a value.
		if (CommonInfo.m_doDeviceOpt.m_strSaleTime!=null&&CommonInfo.m_doDeviceOpt.m_strSaleTime.toString().length()>=10) {
			m_tv13.setText("售出日期："+CommonInfo.m_doDeviceOpt.m_strSaleTime.substring(0,10));
		}else{
			m_tv13.setText("售出日期：");
		}

		m_tv14.setText("销售人员："+CommonInfo.m_doDeviceOpt.m_strPersonName);
	}
}
