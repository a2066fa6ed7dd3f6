package com.cyvenor.sycloud.Helper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvenor.sycloud.devicereport.DeviceReportDetailView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ReturnInfo;

import java.net.HttpURLConnection;

/**
 * Background task tied to a DeviceReportDetailView. It shows a spinner before running and clears
 * CommonInfo.m_bIsRun when it finishes or is cancelled.
 */
public class DevRptHttpAsyncTask extends AsyncTask<Integer, Void, String> {
	private int m_nType;
	private DeviceReportDetailView m_devActivity;
	public ReturnInfo m_rInfo;

	public DevRptHttpAsyncTask(DeviceReportDetailView activity, Boolean bShow) {
		m_devActivity = activity;
		m_rInfo = new ReturnInfo();
	}

	@Override
	protected String doInBackground(Integer... params) {
		// The first execute() argument is kept as the request type. Callers must pass at least one
		// value, or params[0] throws.
		m_nType = params[0];
		return null;
	}

	@Override
	// 此方法可以在主线程中调用，可在此方法中编写与UI相关的代码
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		CommonInfo.m_bIsRun = false;
	}

	@Override
	// 该方法运行在主UI线程中（就是android应用的主线程），无耗时操作
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is stored on the activity and cannot be cancelled by the user.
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
	 * request. Returns true only on HTTP 200.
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
			// Connect timeout is 5 seconds.
			huc.setConnectTimeout(5000);
			huc.setDoOutput(true);
			huc.setDoInput(true);
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Connection", "Keep-Alive");
			huc.setRequestProperty("Charset", "UTF-8");
			huc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Nothing is written before the flush and close, so the POST is sent with an empty
			// body.
			huc.getOutputStream().flush();
			huc.getOutputStream().close();
			if (huc.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("SYCloud", "请求失败");
				huc.disconnect();
				return false;
			}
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
