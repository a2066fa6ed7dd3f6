/*
 * Runs LoginActivity.postInfo on a background thread and turns its outcome into a message for the
 * activity's handler. An optional spinner dialog opened before the call is closed afterwards, and
 * finishing or cancelling clears the shared CommonInfo.m_bIsRun flag.
 */
package com.cyvenor.sycloud.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cyvenor.sycloud.LoginActivity;

public class LoginAsyncTask extends AsyncTask<Integer, Void, String>{
	private int 				m_nType;
	private Boolean				m_bShow;
	private LoginActivity 		m_loginActivity;
	
	public LoginAsyncTask(LoginActivity loginActivity, Boolean bShow) {
		m_loginActivity = loginActivity;
		m_bShow = bShow;
	}
	
	@Override
	protected String doInBackground(Integer... params) {
		// Needs at least one Integer argument. The type is kept in a field so that onPostExecute
		// can route by it, and AsyncTask makes fields set here visible there.
		m_nType = params[0];
		if (m_loginActivity.postInfo(params[0]) == true) {
			return m_loginActivity.m_rInfo.m_strError;
		}
		else {
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		CommonInfo.m_bIsRun = false;
		if (m_bShow == true) {
			m_loginActivity.m_pdProgressDialog.dismiss();
		} 
		
		// Null means postInfo returned false and sends message 2. Any text other than the literal
		// "null" sends 3. Only "null" reaches the type switch: for example type 2 sends 6, and
		// type 0 sends nothing.
		if (result == null) {
			m_loginActivity.m_mhHandle.sendEmptyMessage(2);
		}
		else if (!"null".equals(result)) {
			m_loginActivity.m_mhHandle.sendEmptyMessage(3);
		}
		else {
			if (m_nType == 0) {
				
			}
			else if (m_nType == 1) {
				m_loginActivity.m_mhHandle.sendEmptyMessage(5);
			}
			else if (m_nType == 2) {
				m_loginActivity.m_mhHandle.sendEmptyMessage(6);
			}
			else if (m_nType == 3) {
				m_loginActivity.m_mhHandle.sendEmptyMessage(9);
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();

		CommonInfo.m_bIsRun = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (m_bShow == true) {
			// The dialog is stored on the activity so that onPostExecute dismisses this same
			// instance. Being non-cancelable, it stays up until then.
			m_loginActivity.m_pdProgressDialog = new ProgressDialog(m_loginActivity);
			m_loginActivity.m_pdProgressDialog.setCancelable(false);
			m_loginActivity.m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_loginActivity.m_pdProgressDialog.show();
		}
	}
}
