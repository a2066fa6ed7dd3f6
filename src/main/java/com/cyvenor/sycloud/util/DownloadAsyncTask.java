/*
 * Downloads a file over HTTP on a background thread into external storage, showing percent
 * progress in a dialog held by MainActivity. AsyncTask runs onPreExecute first to create the
 * dialog, then doInBackground to stream the body to the shared file CommonInfo.m_fDownFile, then
 * onPostExecute on the UI thread with 100 for success or 0 for failure. On failure the partial
 * file is deleted and message 2 is sent to the activity's handler; in either case
 * CommonInfo.m_bIsRun is reset to false.
 */
package com.cyvenor.sycloud.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.cyvenor.sycloud.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String, Integer, Integer> {
	private MainActivity m_mainActivity;

	public DownloadAsyncTask(MainActivity activity) {
		m_mainActivity = activity;
	}

	// params[0]: 下载地址；params[1]: 保存到外部存储的文件名
	@Override
	protected Integer doInBackground(String... params) {
		// Start as null so the finally block closes or disconnects only what was actually opened.
		HttpURLConnection connection = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			CommonInfo.m_fDownFile = new File(
					Environment.getExternalStorageDirectory(), params[1]);
			URL url = new URL(params[0]);
			connection = (HttpURLConnection) url.openConnection();
			// Waits at most 5000 ms to connect.
			connection.setConnectTimeout(5000);
			// The dialog exists here because onPreExecute created it before this method ran.
			m_mainActivity.m_pdProgressDialog.setMax(100);
			InputStream inputStream = connection.getInputStream();
			fileOutputStream = new FileOutputStream(
					CommonInfo.m_fDownFile);
			bufferedInputStream = new BufferedInputStream(
					inputStream);
			byte[] buffer = new byte[1024];
			int len = 0;
			int total = 0;
			while ((len = bufferedInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
				total += len;
				// Progress is a percentage; for example, 512 of 2048 bytes shows 25.
				// getContentLength returns -1 when the length is unknown; then no progress shows.
				if (connection.getContentLength() > 0)
					publishProgress((int) (((float) total / connection
							.getContentLength()) * 100));
			}
			fileOutputStream.close();
			bufferedInputStream.close();
			inputStream.close();
			// Returning 100 skips the delete below, though the finally block still runs and
			// disconnects.
			m_mainActivity.showNotification(params[1]);
			return 100;
		} catch (MalformedURLException e) {
			// Each exception is only printed, so control falls through to delete the file and
			// return 0.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) fileOutputStream.close();
				if (bufferedInputStream != null) bufferedInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// After an exception the partial file is removed and 0 tells onPostExecute the download
		// failed.
		CommonInfo.m_fDownFile.delete();
		return 0;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 创建ProgressDialog对话框
		m_mainActivity.m_pdProgressDialog = new ProgressDialog(m_mainActivity);
		// 设置对话框不能被取消
		m_mainActivity.m_pdProgressDialog.setCancelable(false);
		// 设置ProgressDialog的进度条是明确显示
		m_mainActivity.m_pdProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 显示ProgressDialog
		m_mainActivity.m_pdProgressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		m_mainActivity.m_pdProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		m_mainActivity.m_pdProgressDialog.setProgress(result);
		m_mainActivity.m_pdProgressDialog.dismiss();
		CommonInfo.m_bIsRun = false;
		// Only a failure sends message 2; success was already reported by the notification from
		// doInBackground.
		if (result != 100)
			m_mainActivity.m_mhHandle.sendEmptyMessage(2);
	}
}
