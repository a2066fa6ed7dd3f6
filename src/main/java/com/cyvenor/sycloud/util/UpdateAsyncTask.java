/*
 * Downloads an update package for the app to external storage, showing a horizontal progress
 * dialog on whichever activity started it. onPreExecute builds the dialog before doInBackground
 * runs, so the background code can set its max and publish progress to it. doInBackground reads
 * the stored server address, builds the package URL and streams the response to
 * CommonInfo.m_fApkFile. On success it calls the activity's updateSoftware and returns 100; on
 * failure it returns 0. onPostExecute then dismisses the dialog, reports failure through the
 * activity's handler and clears CommonInfo.m_bIsRun.
 */
package com.cyvenor.sycloud.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.cyvenor.sycloud.LoginActivity;
import com.cyvenor.sycloud.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {
	/**
	 * Only one of the two activity fields is set, matching m_nType: 0 means m_mainActivity and 1
	 * means m_loginActivity. Every callback branches on m_nType to pick the right one.
	 */
	private MainActivity	m_mainActivity;
	private LoginActivity	m_loginActivity;
	private int 			m_nType;
	
	public UpdateAsyncTask(MainActivity mainActivity)
	{
		m_mainActivity = mainActivity;
		m_nType = 0;
	}
	
	public UpdateAsyncTask(LoginActivity loginActivity)
	{
		m_loginActivity = loginActivity;
		m_nType = 1;
	}
	
	@Override
	protected Integer doInBackground(Integer... paras) {
		HttpURLConnection 					hucUrlConn = null;
		String 								strServerAddr;
		int 								nProgress;
		URL 								urlUrl;
        InputStream 						isInput;
        FileOutputStream 					fosOutput = null;
        BufferedInputStream 				bisInput = null;
        
        try {
        	// The download target is at the root of external storage and is kept in
        	// CommonInfo.m_fApkFile, so code outside this task can reach the same file.
        	CommonInfo.m_fApkFile = new File(Environment.getExternalStorageDirectory(),
        									 "SYCloud.apk");
        	
        	if (m_nType == 1)
        	{
    			strServerAddr = m_loginActivity.getSharedPreferences("commoninfo", 
    					 											 Context.MODE_PRIVATE)
    					 						   .getString(CommonInfo.SERVERADDR2,
    					 									  CommonInfo.SERVERADDR);
        		// Appending a page path and then cutting after its last slash leaves the base
        		// address plus "/MobileAPI/". Base A becomes A/MobileAPI/Proxy.aspx, then
        		// A/MobileAPI/, then A/MobileAPI/<guid>.apk.
        		strServerAddr += "/MobileAPI/Proxy.aspx";
    			strServerAddr = strServerAddr.substring(0, strServerAddr.lastIndexOf('/') + 1);
    			strServerAddr = strServerAddr + m_loginActivity.m_rInfo.m_strGuid + ".apk";
    			urlUrl = new URL(strServerAddr);
        	}
        	else
        	{
    			strServerAddr = m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2,
																  CommonInfo.SERVERADDR);
    			strServerAddr += "/MobileAPI/Proxy.aspx";
    			strServerAddr = strServerAddr.substring(0, strServerAddr.lastIndexOf('/') + 1);
    			strServerAddr = strServerAddr + m_mainActivity.m_rInfo.m_strGuid + ".apk";
    			urlUrl = new URL(strServerAddr);
        	}
			
			hucUrlConn = (HttpURLConnection) urlUrl.openConnection();   
			hucUrlConn.setConnectTimeout(5000);
			// The dialog already exists here because onPreExecute runs before this method. A max
			// of 100 lets the percentages computed below map straight onto the bar.
			if (m_nType == 1)
				m_loginActivity.m_pdProgressDialog.setMax(100);
			else
				m_mainActivity.m_pdProgressDialog.setMax(100);
			isInput = hucUrlConn.getInputStream();        
			fosOutput = new FileOutputStream(CommonInfo.m_fApkFile);
			bisInput = new BufferedInputStream(isInput);
			byte[] tmpByte = new byte[1024];
			int len = 0;
			int nCount = 0;
			while (true) 
			{
			    nCount = bisInput.read(tmpByte);
			    if (nCount == -1) 
			        break; 
			    else
			    {
			    	// nProgress and len both hold the running byte total once this chunk is
			    	// counted.
			    	nProgress = nCount + len;
			    	len = nProgress;
			    	fosOutput.write(tmpByte, 0, nCount);		
			    }
			    // getContentLength returns -1 when the length is unknown; then no progress shows.
			    if (hucUrlConn.getContentLength() > 0)
			    {
			    	// Float division keeps the fraction: 51200 of 204800 bytes gives 0.25, and
			    	// times 100 that is 25.
			    	nProgress = (int)(((float) nProgress / hucUrlConn.getContentLength()) * 100);
			    	publishProgress(nProgress);
			    }
			}
			fosOutput.close();   
			bisInput.close();   
			isInput.close();
			// updateSoftware is called only after every stream is closed, so the file on disk is
			// fully written by then.
			if (m_nType == 1)
				m_loginActivity.updateSoftware();
			else
				m_mainActivity.updateSoftware();
			// 100 marks success for onPostExecute. Any exception falls through, after the finally
			// block, to the return of 0 below.
			return 100;
        } catch (MalformedURLException exMalUrlEx) {
			exMalUrlEx.printStackTrace();
		} catch (IOException exIOEx) {
			exIOEx.printStackTrace();
			if (hucUrlConn != null)
			{
				hucUrlConn.disconnect();
				hucUrlConn = null;
			}
		} finally {
			try {
				if (fosOutput != null) fosOutput.close();
				if (bisInput != null) bisInput.close();
			} catch (IOException exIOEx) {
				exIOEx.printStackTrace();
			}
			if (hucUrlConn != null)
			{
				hucUrlConn.disconnect();
				hucUrlConn = null;
			}
		}
		// 0 tells onPostExecute the download failed.
		return 0;
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		if (m_nType == 1)
		{
			m_loginActivity.m_pdProgressDialog.setProgress(result);
			m_loginActivity.m_pdProgressDialog.dismiss();
			// Any result other than 100 sends empty message 2 to the activity's handler. The
			// progress is set before dismissal so the bar ends on the final value.
			if (result != 100)
				m_loginActivity.m_mhHandle.sendEmptyMessage(2);
		}
		else
		{
			m_mainActivity.m_pdProgressDialog.setProgress(result);
			m_mainActivity.m_pdProgressDialog.dismiss();
			if (result != 100)
				m_mainActivity.m_mhHandle.sendEmptyMessage(2);
		}
		// CommonInfo.m_bIsRun is cleared once the task finishes, whether it succeeded or failed.
		CommonInfo.m_bIsRun = false;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (m_nType == 1)
		{
			m_loginActivity.m_pdProgressDialog = new ProgressDialog(m_loginActivity);
	        // Because the dialog is not cancelable, the back key cannot close it during the
	        // download; only onPostExecute dismisses it.
	        m_loginActivity.m_pdProgressDialog.setCancelable(false);
	        m_loginActivity.m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        m_loginActivity.m_pdProgressDialog.show();
		}
		else
		{
			m_mainActivity.m_pdProgressDialog = new ProgressDialog(m_mainActivity);
	        m_mainActivity.m_pdProgressDialog.setCancelable(false);
	        m_mainActivity.m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        m_mainActivity.m_pdProgressDialog.show();
		}
	}	
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (m_nType == 1)
		{
			// values[0] is the percentage sent by publishProgress, already scaled to the dialog's
			// max of 100.
			m_loginActivity.m_pdProgressDialog.setProgress(values[0]);
		}
		else
		{
			m_mainActivity.m_pdProgressDialog.setProgress(values[0]);
		}
	}
}
