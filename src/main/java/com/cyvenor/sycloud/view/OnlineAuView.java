/*
 * Lets the user pick a device control from a spinner and see its date, then sends two kinds of
 * requests through MainActivity. One asks for a verification code and starts a countdown that
 * locks the button; the other goes through setOnlineAu for the selected control. The spinner rows
 * come from CommonInfo.m_lDeviceCtls: InitSpinner builds the adapter once, and UpdateSpinner
 * refills the same backing list. Each request checks and sets the shared CommonInfo.m_bIsRun flag,
 * passes its parameters to MainActivity, then runs a new HttpAsyncTask with request code 0 or 7.
 * When a required field is empty, a numbered message goes to MainActivity's handler instead.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class OnlineAuView extends ScrollView implements View.OnClickListener {

	private MainActivity m_mainActivity;
	public EditText m_etPwd;
	public EditText m_etDate, m_etChk;
	private TextView m_tvOnlineAu;
	public Button m_btnChk;
	private Spinner m_sDCtlsSpinner;
	private View m_vView;

	private ArrayAdapter<String> m_aaAdapter;
	private List<String> m_lStrings;
	public long m_lTime = 0;// 发送间隔

	public OnlineAuView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(
				R.layout.view_onlineau, null);
		addView(m_vView);
		// Must exist before InitSpinner runs below, because the adapter is built on this list.
		m_lStrings = new ArrayList<String>();
		m_sDCtlsSpinner = (Spinner) findViewById(R.id.spinner_voa_dctls);
		// Needs m_lStrings and m_sDCtlsSpinner set above, and runs before the selection listener
		// is attached.
		InitSpinner();
		m_etDate = (EditText) findViewById(R.id.et_voa_date);
		m_etPwd = (EditText) findViewById(R.id.et_voa_pwd);
		m_etChk = (EditText) findViewById(R.id.et_voa_chk);
		m_tvOnlineAu = (TextView) findViewById(R.id.tv_voa_au);
		m_tvOnlineAu.setOnClickListener(this);
		m_btnChk = (Button) findViewById(R.id.btn_voa_chk);
		m_btnChk.setOnClickListener(this);
		// The countdown length is read from preferences, with the current CommonInfo.m_lMillis as
		// the default. The timer below is built once with this value, so a later change to
		// m_lMillis does not alter it.
		CommonInfo.m_lMillis = m_mainActivity.m_spInfo.getLong(
				CommonInfo.MILLIS, CommonInfo.m_lMillis);
		m_mcdtCountDownTimer = new MyCountDownTimer(CommonInfo.m_lMillis, 1000);

		m_sDCtlsSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Keeps only the first 10 characters of m_strAudate when it has at least
						// 10; a 19-character value, for example, shows its first 10. Shorter or
						// null values are passed on unchanged. The position indexes
						// CommonInfo.m_lDeviceCtls, so that list must match the spinner rows.
						if(CommonInfo.m_lDeviceCtls.get(arg2).m_strAudate!=null&&CommonInfo.m_lDeviceCtls.get(arg2).m_strAudate.length()>=10)
							m_etDate.setText(CommonInfo.m_lDeviceCtls.get(arg2).m_strAudate.substring(0,10));
						else
							m_etDate.setText(CommonInfo.m_lDeviceCtls.get(arg2).m_strAudate);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Copies each control's m_strControName into m_lStrings in list order and sets a new adapter
	 * on that list.
	 */
	public void InitSpinner() {
		m_lStrings.clear();
		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++) {
			m_lStrings.add(CommonInfo.m_lDeviceCtls.get(i).m_strControName);
		}
		m_aaAdapter = new ArrayAdapter<String>(m_mainActivity,
				android.R.layout.simple_spinner_item, m_lStrings);
		m_aaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_sDCtlsSpinner.setAdapter(m_aaAdapter);
	}

	/**
	 * Reuses the adapter from InitSpinner, which wraps m_lStrings, so refilling that list and
	 * notifying is enough. InitSpinner must have run first.
	 */
	public void UpdateSpinner() {
		m_lStrings.clear();
		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++) {
			m_lStrings.add(CommonInfo.m_lDeviceCtls.get(i).m_strControName);
		}
		m_aaAdapter.notifyDataSetChanged();
		m_sDCtlsSpinner.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_voa_chk:
			// Whitespace-only input counts as empty: message 11 goes to the handler and no request
			// is made.
			if (m_etPwd.getText().toString().trim().equalsIgnoreCase("")) {
				m_mainActivity.m_mhHandle.sendEmptyMessage(11);
				break;
			}
			// Only the two idle labels pass this check. While the countdown runs, onTick replaces
			// the text with the seconds left, so a click then does nothing.
			if (m_btnChk.getText().toString().equalsIgnoreCase("获取验证码")
					|| m_btnChk.getText().toString()
							.equalsIgnoreCase("重新获取验证码")) {

				// m_bIsRun is shared with the other views. Setting it before the task starts keeps
				// a second request from starting while this one is marked running.
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetVtCode();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
							m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(0);
					// The countdown starts only when a code was requested here.
					m_mcdtCountDownTimer.start();
				}
			}
			break;
		case R.id.tv_voa_au:
			// The date is checked before the password, so when both are empty only message 11111
			// is sent.
			if (m_etDate.getText().toString().trim().equalsIgnoreCase("")) {
				m_mainActivity.m_mhHandle.sendEmptyMessage(11111);
				break;
			}
			if (m_etPwd.getText().toString().trim().equalsIgnoreCase("")) {
				m_mainActivity.m_mhHandle.sendEmptyMessage(11);
				break;
			}
			if (!CommonInfo.m_bIsRun) {
				CommonInfo.m_bIsRun = true;
				// Passes the spinner position, which follows the same CommonInfo.m_lDeviceCtls
				// order as the rows.
				m_mainActivity.setOnlineAu(m_sDCtlsSpinner
						.getSelectedItemPosition());
				m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
				m_mainActivity.m_hatAsyncTask.execute(7);
			}
			break;
		default:
			break;
		}
	}

	public MyCountDownTimer m_mcdtCountDownTimer;

	/* 定义一个倒计时的内部类 */
	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button and sets the retry label, which the label check in onClick
			// accepts again.
			m_btnChk.setEnabled(true);
			m_btnChk.setClickable(true);
			m_btnChk.setText("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			m_btnChk.setEnabled(false);
			m_btnChk.setClickable(false);
			// Integer division floors the remaining time; 59999 ms, for example, shows 59 and
			// stores 59 in m_lTime.
			m_btnChk.setText(millisUntilFinished / 1000 + "s后重新获取");
			m_lTime = millisUntilFinished / 1000;
		}
	}
}
