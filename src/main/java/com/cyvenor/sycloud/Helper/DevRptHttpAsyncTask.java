/*
 * Posts the device-report detail activity's request body on a background thread and returns the
 * JSON reply to that activity. onPreExecute shows a spinner dialog stored on the activity,
 * doInBackground calls postInfo, and onPostExecute dismisses that dialog before passing the
 * request type, result text and m_rInfo to onTaskResult. CommonInfo.m_bIsRun is cleared when the
 * task finishes or is cancelled.
 */
package com.cyvenor.sycloud.Helper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvenor.sycloud.devicereport.DeviceReportDetailView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ReturnInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class DevRptHttpAsyncTask extends AsyncTask<Integer, Void, String> {
	/**
	 * Request type from the first execute argument, handed back unchanged to onTaskResult.
	 */
	private int m_nType;
	private DeviceReportDetailView m_devActivity;
	/**
	 * Reply fields, reset and refilled by each postInfo call and also passed to onTaskResult.
	 */
	public ReturnInfo m_rInfo;

	public DevRptHttpAsyncTask(DeviceReportDetailView activity, Boolean bShow) {
		m_devActivity = activity;
		m_rInfo = new ReturnInfo();
	}

	@Override
	protected String doInBackground(Integer... params) {
		m_nType = params[0];
		// null when the request failed, otherwise the ERROR text ("null" on success)
		return postInfo(m_nType) ? m_rInfo.m_strError : null;
	}

	@Override
	// 此方法可以在主线程中调用，可在此方法中编写与UI相关的代码
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		CommonInfo.m_bIsRun = false;
		// Dismissed before onTaskResult runs, so anything the callback puts in this field is left
		// alone.
		m_devActivity.m_pdProgressDialog.dismiss();
		m_devActivity.onTaskResult(m_nType, result, m_rInfo);
	}

	@Override
	// 该方法运行在主UI线程中（就是android应用的主线程），无耗时操作
	protected void onPreExecute() {
		super.onPreExecute();
		// A new non-cancelable spinner replaces the activity's dialog field; onPostExecute
		// dismisses whatever that field then holds.
		m_devActivity.m_pdProgressDialog = new ProgressDialog(m_devActivity);
		m_devActivity.m_pdProgressDialog.setCancelable(false);
		m_devActivity.m_pdProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_devActivity.m_pdProgressDialog.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		CommonInfo.m_bIsRun = false;
	}

	/**
	 * Every ReturnInfo field is cleared first, so a failed call leaves no values from an earlier
	 * request. Sends the activity's m_sbXml and stores the JSON reply in m_rInfo. Returns true only
	 * on HTTP 200 with a readable reply.
	 */
	public boolean postInfo(int infoType) {
		HttpURLConnection huc = null;
		m_rInfo.m_strError = null;
		m_rInfo.m_strGuid = null;
		m_rInfo.m_strCustomerInfo = null;
		m_rInfo.m_strXML = null;
		m_rInfo.m_strCustomerInfo1 = null;
		m_rInfo.m_strCustomerInfo2 = null;
		m_rInfo.m_strUpdateStamp = null;

		try {
			huc = (HttpURLConnection) m_devActivity.m_uUrl.openConnection();
			// Limits only connecting, to 5000 ms; no read timeout is set.
			huc.setConnectTimeout(5000);
			huc.setDoOutput(true);
			huc.setDoInput(true);
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Connection", "Keep-Alive");
			huc.setRequestProperty("Charset", "UTF-8");
			huc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			huc.getOutputStream().write(
					m_devActivity.m_sbXml.toString().getBytes());
			huc.getOutputStream().flush();
			huc.getOutputStream().close();
			if (huc.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("SYCloud", "请求失败");
				huc.disconnect();
				return false;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					huc.getInputStream()));
			StringBuffer stringBuffer = new StringBuffer();
			String strOnce;
			// readLine drops line breaks, so a multi-line reply is joined into one string before
			// JSON parsing.
			while ((strOnce = br.readLine()) != null) {
				stringBuffer.append(strOnce);
			}
			br.close();
			huc.disconnect();
			JSONObject jsonReturn = new JSONObject(stringBuffer.toString());
			// getString throws if a key is missing; the catch then returns false with the fields
			// read so far kept in m_rInfo.
			m_rInfo.m_strError = jsonReturn.getString("ERROR");
			m_rInfo.m_strGuid = jsonReturn.getString("GUID");
			m_rInfo.m_strCustomerInfo = jsonReturn.getString("CUSTOMERINFO");
			m_rInfo.m_strXML = jsonReturn.getString("XML");
			m_rInfo.m_strCustomerInfo1 = jsonReturn.getString("CUSTOMERINFO1");
			m_rInfo.m_strCustomerInfo2 = jsonReturn.getString("CUSTOMERINFO2");
			m_rInfo.m_strUpdateStamp = jsonReturn.getString("UPDATESTAMP");
		} catch (Exception e) {
			Log.d("SYCloud", e.toString());
			if (huc != null) {
				huc.disconnect();
			}
			return false;
		}
		return true;
	}
}
