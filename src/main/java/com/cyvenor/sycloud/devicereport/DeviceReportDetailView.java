/*
 * Form for one repair report that loads, adds, updates, submits or deletes the record by posting
 * XML to the server's proxy page. The page type from the Intent decides which bottom bar shows and
 * whether the fields can be edited. A new report starts with the current time; any other type
 * first fetches the record by its RRGUID. execute builds each request and starts a
 * DevRptHttpAsyncTask, whose answer fills the form after a fetch or closes the page after a
 * change. The device number can come from the scan screen and the time from a picker dialog.
 */
package com.cyvenor.sycloud.devicereport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.Helper.DevRptHttpAsyncTask;
import com.cyvenor.sycloud.controltrols.DateTimePickerDialog;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ReturnInfo;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * 报修登记详细页。pageType 0 新增（可编辑），2 待处理（可保存、删除、提交），1 和 12 只读查看。
 * 保存、提交、删除成功后以 REFLESH_BACK_CODE 返回，列表页据此刷新。
 */
public class DeviceReportDetailView extends Activity implements View.OnClickListener {
	private static final int NEW_TYPE = 0;
	private static final int EDIT_TYPE = 2;
	private static final int RESULT_TYPE = 5; // 查看维修结果（DeviceReportQueryResultView）
	private static final int SCAN_REQUEST_CODE = 12;
	private static final int REFLESH_BACK_CODE = 14; // 返回列表页并刷新
	// 请求类型
	private static final int GET_REQUEST = 1;
	/**
	 * These codes go to the task and come back in onTaskResult, where GET_REQUEST fills the form
	 * and the others close the page.
	 */
	private static final int ADD_REQUEST = 2;
	private static final int UPDATE_REQUEST = 3;
	private static final int SUBMIT_REQUEST = 4;
	private static final int DEL_REQUEST = 5;

	// 系统变量
	public SharedPreferences m_spInfo = null;
	public ProgressDialog m_pdProgressDialog;
	/**
	 * Holds the body of the latest request; execute rewrites it on every call.
	 */
	public StringBuilder m_sbXml;
	/**
	 * Built once from the stored server address; stays null if that address cannot form a URL.
	 */
	public URL m_uUrl;
	private DevRptHttpAsyncTask m_drhtAsyncTask;

	private int mPageType;
	/**
	 * Null for a new report; execute then leaves out the RRGUID element.
	 */
	private String mRRGUID;
	private EditText etDeviceNo;
	private EditText etContent;
	private EditText etTime;
	private EditText etPerson;
	private EditText etContract;
	private EditText etLocation;
	private ImageView ivDeviceNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_devicereport_detail);

		((TextView) findViewById(R.id.title)).setText("报修详情");
		findViewById(R.id.back_btn).setOnClickListener(this);
		etDeviceNo = (EditText) findViewById(R.id.et_device_no);
		ivDeviceNo = (ImageView) findViewById(R.id.iv_device_no);
		etContent = (EditText) findViewById(R.id.et_report_content);
		etTime = (EditText) findViewById(R.id.et_report_time);
		etPerson = (EditText) findViewById(R.id.et_rpt_person);
		etContract = (EditText) findViewById(R.id.et_contract);
		etLocation = (EditText) findViewById(R.id.et_device_location);
		ivDeviceNo.setOnClickListener(this);
		etTime.setOnClickListener(this);
		findViewById(R.id.btn_save_bill).setOnClickListener(this);
		findViewById(R.id.btn_del_bill).setOnClickListener(this);
		findViewById(R.id.btn_sub_bill).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_see_rest).setOnClickListener(this);

		m_spInfo = getSharedPreferences("commoninfo", MODE_PRIVATE);
		m_sbXml = new StringBuilder();
		try {
			// Uses the address stored under SERVERADDR2, or CommonInfo.SERVERADDR when none is
			// stored.
			String m_strServerPath = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
			m_strServerPath += "/MobileAPI/Proxy.aspx";
			m_uUrl = new URL(m_strServerPath);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		mPageType = getIntent().getIntExtra("pageType", NEW_TYPE);
		mRRGUID = getIntent().getStringExtra("RRGUID");
		// Only new (0) and pending (2) reports can be edited; every other type, such as 1 or 12,
		// gets the read-only bar and disabled fields.
		boolean bEdit = mPageType == NEW_TYPE || mPageType == EDIT_TYPE;
		findViewById(R.id.rl_bottom_edit).setVisibility(bEdit ? View.VISIBLE : View.GONE);
		findViewById(R.id.rl_bottom_check).setVisibility(bEdit ? View.GONE : View.VISIBLE);
		if (!bEdit) {
			ivDeviceNo.setVisibility(View.GONE);
			etDeviceNo.setEnabled(false);
			etContent.setEnabled(false);
			etTime.setEnabled(false);
			etPerson.setEnabled(false);
			etContract.setEnabled(false);
			etLocation.setEnabled(false);
		}
		if (mPageType == NEW_TYPE) {
			findViewById(R.id.btn_del_bill).setVisibility(View.GONE);
			// Written in the pattern that DateTimePickerDialog parses, so the picker opens at this
			// value.
			etTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		} else {
			// Existing reports are fetched here; the fields fill in when the reply reaches
			// showReport.
			execute(GET_REQUEST, "GETREPAIRRECORDBYRRGUID");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.btn_back:
			finish();
			break;
		// 扫描设备编号
		case R.id.iv_device_no:
			startActivityForResult(new Intent(this, DeviceReportDetailScanView.class), SCAN_REQUEST_CODE);
			break;
		case R.id.et_report_time:
			new DateTimePickerDialog(this, etTime.getText().toString()).dateTimePicKDialog(etTime);
			break;
		case R.id.btn_save_bill:
			// The page type, not the RRGUID, chooses between add and update; a pending report
			// sends its RRGUID with the update.
			if (mPageType == NEW_TYPE)
				execute(ADD_REQUEST, "ADDREPAIRRECORD");
			else
				execute(UPDATE_REQUEST, "UPDATEREPAIRRECORD");
			break;
		case R.id.btn_sub_bill:
			execute(SUBMIT_REQUEST, "SUBMITREPAIRRECORD");
			break;
		case R.id.btn_del_bill:
			// Reached only on pending reports, because the delete button is hidden for new ones
			// and the edit bar is hidden for read-only ones.
			execute(DEL_REQUEST, "DELREPAIRRECORD");
			break;
		// 查看维修结果
		case R.id.btn_see_rest:
			Intent intent = new Intent(this, DeviceReportQueryResultView.class);
			intent.putExtra("pageType", RESULT_TYPE);
			intent.putExtra("RRGUID", mRRGUID);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭时取消请求，不再向已销毁的界面回调
		if (m_drhtAsyncTask != null) {
			m_drhtAsyncTask.cancel(true);
			m_pdProgressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan screen sets data only after a successful decode; leaving it with back returns
		// no Intent, so the field keeps its value.
		if (requestCode == SCAN_REQUEST_CODE && data != null) {
			etDeviceNo.setText(data.getStringExtra("result"));
		}
	}

	/**
	 * 构造请求数据包并异步发送。读取和删除只带 RRGUID；保存和提交另带表单内容（新增时无 RRGUID）。
	 */
	private void execute(int nType, String strAction) {
		// Clears the previous request so none of its fields carry over into this one.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>" + strAction + "</Action>");
		// htmlEncode escapes markup characters, so a value such as A&B is sent as A&amp;B and
		// cannot break the XML.
		m_sbXml.append("<USERID>" + TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		if (mRRGUID != null)
			m_sbXml.append("<RRGUID>" + mRRGUID + "</RRGUID>");
		// Submit sends the form exactly as it stands on screen, so unsaved edits go with it.
		if (nType != GET_REQUEST && nType != DEL_REQUEST) {
			m_sbXml.append("<DID>" + TextUtils.htmlEncode(etDeviceNo.getText().toString()) + "</DID>");
			m_sbXml.append("<CONTENT>" + TextUtils.htmlEncode(etContent.getText().toString()) + "</CONTENT>");
			m_sbXml.append("<OPERATEDATE>" + TextUtils.htmlEncode(etTime.getText().toString()) + "</OPERATEDATE>");
			m_sbXml.append("<REPORTER>" + TextUtils.htmlEncode(etPerson.getText().toString()) + "</REPORTER>");
			m_sbXml.append("<PHONE>" + TextUtils.htmlEncode(etContract.getText().toString()) + "</PHONE>");
			m_sbXml.append("<ADDRESS>" + TextUtils.htmlEncode(etLocation.getText().toString()) + "</ADDRESS>");
		}
		m_sbXml.append("</Data>");
		m_drhtAsyncTask = new DevRptHttpAsyncTask(this, true);
		// Only the request type is passed; the request body stays in m_sbXml.
		m_drhtAsyncTask.execute(nType);
	}

	/**
	 * DevRptHttpAsyncTask 的结果：strError 为 null 表示通信失败，"null" 表示成功，否则为服务器错误信息。
	 */
	public void onTaskResult(int nType, String strError, ReturnInfo rInfo) {
		if (strError == null) {
			Toast.makeText(this, "通信失败，请检查服务器配置及网络等是否正常", Toast.LENGTH_SHORT).show();
		} else if (!"null".equals(strError)) {
			Toast.makeText(this, strError, Toast.LENGTH_LONG).show();
		} else if (nType == GET_REQUEST) {
			showReport(rInfo.m_strXML);
		} else {
			Toast.makeText(this, nType == DEL_REQUEST ? "删除成功" : nType == SUBMIT_REQUEST ? "提交成功" : "保存成功",
					Toast.LENGTH_SHORT).show();
			setResult(REFLESH_BACK_CODE);
			finish();
		}
	}

	/**
	 * 解析报修单（与 GETREPAIRRECORD 的记录字段相同）并填入表单。
	 */
	private void showReport(String strXml) {
		XmlPullParser xppParser = Xml.newPullParser();
		try {
			// Walks every element of the reply and keeps the text of the six known tags; other
			// tags are passed over, and a tag seen twice overwrites the earlier value.
			xppParser.setInput(new StringReader(strXml));
			int nEventType = xppParser.getEventType();
			while (nEventType != XmlPullParser.END_DOCUMENT) {
				if (nEventType == XmlPullParser.START_TAG) {
					String strName = xppParser.getName();
					if (strName.equals("DID"))
						etDeviceNo.setText(xppParser.nextText());
					else if (strName.equals("CONTENT"))
						etContent.setText(xppParser.nextText());
					else if (strName.equals("OPERATEDATE")) {
						// 服务器时间为 yyyy-MM-ddTHH:mm:ss，显示到分钟
						String strTime = xppParser.nextText().replace("T", " ");
						// A value like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss, which is
						// 19 characters, and is cut to its first 16, the pattern the picker
						// parses; shorter values are kept whole.
						etTime.setText(strTime.length() > 16 ? strTime.substring(0, 16) : strTime);
					} else if (strName.equals("REPORTER"))
						etPerson.setText(xppParser.nextText());
					else if (strName.equals("PHONE"))
						etContract.setText(xppParser.nextText());
					else if (strName.equals("ADDRESS"))
						etLocation.setText(xppParser.nextText());
				}
				nEventType = xppParser.next();
			}
		} catch (Exception e) {
			// A malformed reply stops parsing, and fields filled before the error keep their
			// values.
			e.printStackTrace();
		}
	}
}
