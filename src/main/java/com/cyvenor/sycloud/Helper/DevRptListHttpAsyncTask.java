/*
 * Posts the device-report list activity's request on a background thread and reduces the JSON
 * reply to one result string. onPreExecute shows a spinner dialog stored on the activity,
 * doInBackground runs postInfo, and onPostExecute dismisses the dialog, then either loads
 * m_rInfo.m_strXML into an XML pull parser and logs the result or shows a toast when the result is
 * null. postInfo first calls the activity's getDevList on the worker thread, then reads its m_uUrl
 * and m_sbXml.
 */
package com.cyvenor.sycloud.Helper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.cyvenor.sycloud.devicereport.DeviceReportListView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ReturnInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DevRptListHttpAsyncTask extends AsyncTask<Integer, Void, String> {
	private int m_nType;
	/**
	 * Set to 1 after a reply whose ERROR is the text "null" and whose XML is not "null", and to 0
	 * after any other parsed reply; unchanged on exceptions or non-200 replies.
	 */
	private int ResultType = 0;

	private DeviceReportListView m_devListActivity;
	public ReturnInfo m_rInfo;

	public DevRptListHttpAsyncTask(DeviceReportListView activity, Boolean bShow) {
		m_devListActivity = activity;
		m_rInfo = new ReturnInfo();
	}

	@Override
	protected String doInBackground(Integer... params) {
		m_nType = params[0];
		// postInfo receives 1 whatever the argument; params[0] is only kept in m_nType.
		return postInfo(1);
	}

	@Override
	// 此方法可以在主线程中调用，可在此方法中编写与UI相关的代码
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		m_devListActivity.m_pdProgressDialog.dismiss();
		// A non-null result means the JSON reply was parsed, so m_strXML holds its XML value; null
		// means an exception or a non-200 status.
		if (result != null) {

			XmlPullParser xppParser = Xml.newPullParser();
			try {
				xppParser.setInput(new ByteArrayInputStream(m_rInfo.m_strXML
						.getBytes()), "UTF-8");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			Log.i("tag", result);
		} else {
			Toast.makeText(m_devListActivity, "result is null",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	// 该方法运行在主UI线程中（就是android应用的主线程），无耗时操作
	protected void onPreExecute() {
		super.onPreExecute();
		m_devListActivity.m_pdProgressDialog = new ProgressDialog(
				m_devListActivity);
		m_devListActivity.m_pdProgressDialog.setCancelable(false);
		m_devListActivity.m_pdProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_devListActivity.m_pdProgressDialog.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		CommonInfo.m_bIsRun = false;
	}

	public String postInfo(int infoType) {
		HttpURLConnection huc = null;
		// Fields are cleared first so a failed request cannot leave values from an earlier one.
		m_rInfo.m_strError = null;
		m_rInfo.m_strGuid = null;
		m_rInfo.m_strCustomerInfo = null;
		m_rInfo.m_strXML = null;
		m_rInfo.m_strCustomerInfo1 = null;
		m_rInfo.m_strCustomerInfo2 = null;
		m_rInfo.m_strUpdateStamp = null;
		m_devListActivity.getDevList();

		try {
			huc = (HttpURLConnection) m_devListActivity.m_uUrl.openConnection();
			huc.setConnectTimeout(5000);
			huc.setDoOutput(true);
			huc.setDoInput(true);
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Connection", "Keep-Alive");
			huc.setRequestProperty("Charset", "UTF-8");
			huc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			huc.getOutputStream().write(
					(m_devListActivity.m_sbXml.toString()).getBytes());
			huc.getOutputStream().flush();
			huc.getOutputStream().close();
			if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader isr = new InputStreamReader(
						huc.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				StringBuffer stringBuffer = new StringBuffer();
				String strOnce;
				while ((strOnce = br.readLine()) != null) {
					stringBuffer.append(strOnce);
				}
				br.close();
				huc.disconnect();
				String strReturn = stringBuffer.toString();
				JSONObject jsonReturn = new JSONObject(strReturn);
				m_rInfo.m_strError = jsonReturn.getString("ERROR");
				m_rInfo.m_strGuid = jsonReturn.getString("GUID");
				m_rInfo.m_strCustomerInfo = jsonReturn
						.getString("CUSTOMERINFO");
				m_rInfo.m_strXML = jsonReturn.getString("XML");
				m_rInfo.m_strCustomerInfo1 = jsonReturn
						.getString("CUSTOMERINFO1");
				m_rInfo.m_strCustomerInfo2 = jsonReturn
						.getString("CUSTOMERINFO2");
				m_rInfo.m_strUpdateStamp = jsonReturn.getString("UPDATESTAMP");

				// Example: ERROR "null" with XML holding markup gives ResultType 1 and returns the
				// XML; ERROR "null" with XML "null" returns the ERROR text "null".
				if ("null".equals(m_rInfo.m_strError) && !"null".equals(m_rInfo.m_strXML)) {
					ResultType = 1; // 正常
				} else {
					ResultType = 0;// 错误
					return m_rInfo.m_strError;
				}
			} else {
				Log.d("SYCloud", "请求失败");
				// A non-200 status falls through to the final return, which yields the XML field
				// still null from the reset above.
				huc.disconnect();
			}

		} catch (Exception e) {
			Log.d("SYCloud", e.toString());
			if (huc != null) {
				huc.disconnect();
			}
			return null;
		}
		return m_rInfo.m_strXML;
	}
}
