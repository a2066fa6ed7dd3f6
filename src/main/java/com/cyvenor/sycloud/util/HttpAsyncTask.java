/*
 * Runs one MainActivity.postInfo request off the UI thread and turns its outcome into a message
 * code on MainActivity's handler. The integer passed to execute selects the request. It is kept in
 * m_nType so that onPostExecute, on the UI thread, can map it to the matching success code. When
 * built with bShow true, onPreExecute opens a non-cancelable spinner dialog on the activity and
 * onPostExecute dismisses it. Completion and cancellation both clear the shared
 * CommonInfo.m_bIsRun flag.
 */
package com.cyvenor.sycloud.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvenor.sycloud.MainActivity;

public class HttpAsyncTask extends AsyncTask<Integer, Void, String> {
	private MainActivity m_mainActivity = null;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible to the UI thread.
	 */
	private int m_nType =0;
    /**
     * Governs both creating and dismissing the dialog, so the two stay paired.
     */
    private Boolean m_bShow = false;

	public HttpAsyncTask(MainActivity mainActivity, Boolean bShow) {
		m_mainActivity = mainActivity;
        m_bShow = bShow;
	}

	@Override
	protected String doInBackground(Integer... params) {
		// Only the first parameter is used; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException.
		m_nType = params[0];
        // A false from postInfo yields null, and a true yields the activity's m_rInfo.m_strError
        // as it stands after the request.
        return m_mainActivity.postInfo(params[0]) ? m_mainActivity.m_rInfo.m_strError:null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		CommonInfo.m_bIsRun = false;
        // Dismisses the dialog that onPreExecute stored on the activity, which exists only when
        // the same flag was set.
        if (m_bShow)
		m_mainActivity.m_pdProgressDialog.dismiss();
		// There are three outcomes: null, from a false postInfo, sends 2; any text other than the
		// literal string "null" sends 3; only the exact text "null" reaches the per-type dispatch
		// below. For example, an m_strError of "x" sends 3 and never the type's own code.
		if (result == null) {
			m_mainActivity.m_mhHandle.sendEmptyMessage(2);
		} else if(!"null".equals(result)){
			m_mainActivity.m_mhHandle.sendEmptyMessage(3);
		}
		else {
				// Dispatch the success message matching the request type
				if (m_nType==0){
				}else if(m_nType==-1){
					// Type 0 sends nothing, while -1 and -2 send their own value as the message
					// code.
					m_mainActivity.m_mhHandle.sendEmptyMessage(-1);
				}else if(m_nType==-2){
					m_mainActivity.m_mhHandle.sendEmptyMessage(-2);
				}else if (m_nType==-10||m_nType==-11||m_nType==-12||m_nType==-13) {
					// Types -10 to -13 share code -2 with type -2, so the handler cannot tell them
					// apart.
					m_mainActivity.m_mhHandle.sendEmptyMessage(-2);
				}else if (m_nType == 1) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(5);
				} else if (m_nType == 2) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(6);
				} else if (m_nType == 3) {
					// For type 3 the code depends on CommonInfo.m_nDevOpe when the task finishes,
					// not when it starts: 1, 2, 3 and 4 give 7, 8, 9 and 20, and any other value
					// falls back to 9, like case 3.
					switch (CommonInfo.m_nDevOpe){
						case 1:
							m_mainActivity.m_mhHandle.sendEmptyMessage(7);
							break;
						case 2:
							m_mainActivity.m_mhHandle.sendEmptyMessage(8);
							break;
						case 3:
							m_mainActivity.m_mhHandle.sendEmptyMessage(9);
							break;
						case 4:
							m_mainActivity.m_mhHandle.sendEmptyMessage(20);
							break;
						default:
							m_mainActivity.m_mhHandle.sendEmptyMessage(9);
					}
				} else if (m_nType == 4) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(77);
				} else if (m_nType == 5) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(777);
				} else if (m_nType == 6) {
					// Type 6 picks its code by comparing the activity's title text, ignoring case,
					// with three CommonInfo title constants; if none matches, no message is sent.
					if(m_mainActivity.m_tvTitle.getText().toString()
							.equalsIgnoreCase(CommonInfo.STRDEVICEOPE)) {
						m_mainActivity.m_mhHandle.sendEmptyMessage(88);
					}else if(m_mainActivity.m_tvTitle.getText().toString()
							.equalsIgnoreCase(CommonInfo.STRDEVICEBOOK)){
						m_mainActivity.m_mhHandle.sendEmptyMessage(99);
                    }else if(m_mainActivity.m_tvTitle.getText().toString()
							.equalsIgnoreCase(CommonInfo.STRGD)){
						m_mainActivity.m_mhHandle.sendEmptyMessage(191919);
                    }
				} else if (m_nType == 7) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(8888888);
				} else if (m_nType == 8) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(88888888);
				} else if (m_nType == 9) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(888888);
				} else if (m_nType == 10) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(10);
				}else if (m_nType == 14) {
					// Types 14, 23 and 25 each choose between two codes by whether the device-book
					// detail view is shown at that moment; type 14, for example, sends 999999 if
					// it is and 13 otherwise.
					if(m_mainActivity.m_dbdvDeviceBookDetailView.isShown()) {
						m_mainActivity.m_mhHandle.sendEmptyMessage(999999);
					}
					else m_mainActivity.m_mhHandle.sendEmptyMessage(13);
				}else if (m_nType == 15) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(1313);
				}else if (m_nType == 16) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(131313);
				}else if (m_nType == 18) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(999);
				}else if (m_nType == 19) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(14);
				}else if (m_nType == 20) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(15);
				}else if (m_nType == 21) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(19);
				}else if (m_nType == 22) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(1919);
				}else if (m_nType == 23) {
					if(m_mainActivity.m_dbdvDeviceBookDetailView.isShown())
						m_mainActivity.m_mhHandle.sendEmptyMessage(9999999);
					else  m_mainActivity.m_mhHandle.sendEmptyMessage(2020);
				}else if (m_nType ==10086){
					// Types 10086 and 10010 branch the same way on the visibility of their own
					// record views, and they log which code they send.
					if(m_mainActivity.mUnhandledRepairRecordView.isShown()){
						Log.i("1008601回调","我被回调");
						m_mainActivity.m_mhHandle.sendEmptyMessage(1008601);
					}
					else {
						Log.i("1008611回调","我被回调");
						m_mainActivity.m_mhHandle.sendEmptyMessage(1008611);
					}
				}else if (m_nType ==10010){
					if(m_mainActivity.mRejectedRecordListView.isShown()){
						Log.i("1001001回调","我被回调");
						m_mainActivity.m_mhHandle.sendEmptyMessage(1001001);
					}
					else {
						Log.i("1001011回调","我被回调");
						m_mainActivity.m_mhHandle.sendEmptyMessage(1001011);
					}
				}else if (m_nType == 24) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(21);
				}else if (m_nType == 25) {
					if(m_mainActivity.m_dbdvDeviceBookDetailView.isShown())
						m_mainActivity.m_mhHandle.sendEmptyMessage(9999);
					else  m_mainActivity.m_mhHandle.sendEmptyMessage(202020);
				}else if (m_nType == 26) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(2121);
				}else if (m_nType ==27) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(212121);
				}else if (m_nType ==28) {
					// Types 28, 2828, 2929 and 29 all send 21212121, and the first three also log
					// a tag.
					Log.i("待确认保养","&&&&&&&&&&");
					m_mainActivity.m_mhHandle.sendEmptyMessage(21212121);
				}else if (m_nType ==2828) {
					Log.i("待确认保养1","&&&&&&&&&&");
					m_mainActivity.m_mhHandle.sendEmptyMessage(21212121);
				}else if (m_nType ==2929) {
					Log.i("待确认保养2","&&&&&&&&&&");
					m_mainActivity.m_mhHandle.sendEmptyMessage(21212121);
				}else if (m_nType ==29) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(21212121);
				}else if (m_nType ==30) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(20202020);
				}else if (m_nType == 31) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(2020202020);
				}else if (m_nType == 32) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(99999);
				}else if (m_nType == -14) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(-14);
				}
			}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        // Runs on the UI thread before doInBackground, and each run replaces the activity's
        // m_pdProgressDialog reference with a fresh dialog.
        if (m_bShow) {
            m_mainActivity.m_pdProgressDialog = new ProgressDialog(
                    m_mainActivity);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            m_mainActivity.m_pdProgressDialog.setCancelable(false);
            m_mainActivity.m_pdProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_mainActivity.m_pdProgressDialog.show();
        }
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// AsyncTask calls onCancelled instead of onPostExecute after cancellation, so the flag
		// must be cleared here too.
		CommonInfo.m_bIsRun = false;
	}
}
