/*
 * Screen for setting the time (校时). The user picks a device controller from a spinner filled from
 * CommonInfo.m_lDeviceCtls, enters a password, requests a verification code, then taps the time
 * label to start the time request. Both actions refuse to start when the password is empty,
 * sending message 11 to the activity handler instead. They also share the CommonInfo.m_bIsRun busy
 * flag. A countdown timer disables the code button while it runs.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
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

public class JTimeView extends ScrollView implements View.OnClickListener { // 校时

	private MainActivity m_mainActivity;

	private View m_vView;

	private Spinner m_sDCtlsSpinner;

	private ArrayAdapter<String> m_aaAdapter;

	private List<String> m_lStrings;

	public EditText m_etPwd;

	public EditText m_etChk;

	private TextView m_tvJTime;

	public Button m_btnChk;

	/**
	 * Whole seconds left on the countdown, updated on each tick. onFinish does not reset it, so it
	 * keeps the value from the last tick.
	 */
	public long m_lTime = 0;
	public MyCountDownTimer m_mcdtCountDownTimer;

	public JTimeView(Context context) {
		super(context);

		m_mainActivity = (MainActivity) context;

		/** 得到LayoutInflater */
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_jtime, null);

		/** 加载布局 */
		addView(m_vView);

		// The list must exist before InitSpinner runs, because the adapter wraps this list object
		// and UpdateSpinner refills the same object.
		m_lStrings = new ArrayList<String>();

		m_sDCtlsSpinner = (Spinner) findViewById(R.id.spinner_vjt_dctls);
		InitSpinner();

		m_etPwd = (EditText) findViewById(R.id.et_vjt_pwd);
		m_etChk = (EditText) findViewById(R.id.et_vjt_chk);
		m_tvJTime = (TextView) findViewById(R.id.tv_vjt_jt);
		m_tvJTime.setOnClickListener(this);

		m_btnChk = (Button) findViewById(R.id.btn_vjt_chk);
		m_btnChk.setOnClickListener(this);

		// The countdown length is read from shared preferences under MILLIS, falling back to the
		// current CommonInfo.m_lMillis. The timer is built once with this value, so later changes
		// to m_lMillis do not affect it.
		CommonInfo.m_lMillis = m_mainActivity.m_spInfo.getLong(CommonInfo.MILLIS, CommonInfo.m_lMillis);
		m_mcdtCountDownTimer = new MyCountDownTimer(CommonInfo.m_lMillis, 1000); // 倒计时,间隔1秒

		/** 设定获取焦点 */
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

	}

	/**
	 * Builds a new adapter around m_lStrings. UpdateSpinner reuses that adapter, so this method
	 * has to run first; the constructor calls it.
	 */
	public void InitSpinner() { // 初始化设备Spinner

		m_lStrings.clear();

		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++) {

			m_lStrings.add(CommonInfo.m_lDeviceCtls.get(i).m_strControName);

		}

		m_aaAdapter = new ArrayAdapter<String>(m_mainActivity, android.R.layout.simple_spinner_item, m_lStrings);
		m_aaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_sDCtlsSpinner.setAdapter(m_aaAdapter);

	}

	/**
	 * Refills the list the adapter already holds, then notifies the adapter and moves the
	 * selection to the first controller.
	 */
	public void UpdateSpinner() { // 更新设备Spinner内容

		m_lStrings.clear();

		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++) {

			m_lStrings.add(CommonInfo.m_lDeviceCtls.get(i).m_strControName);

		}

		/** 更新Spinner */
		m_aaAdapter.notifyDataSetChanged();

		m_sDCtlsSpinner.setSelection(0);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_vjt_chk:
			// A password of spaces only counts as empty after trim, so it blocks the request just
			// like a blank field.
			if (m_etPwd.getText().toString().trim().equalsIgnoreCase("")) {
				m_mainActivity.m_mhHandle.sendEmptyMessage(11);
				return;
			}
			// The button's label decides whether a click requests a code. While the countdown text
			// is shown, neither label matches, so the click does nothing.
			if (m_btnChk.getText().toString().equalsIgnoreCase("获取验证码") || m_btnChk.getText().toString().equalsIgnoreCase("重新获取验证码")) {
				if (!CommonInfo.m_bIsRun) { // 获取验证码
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetVtCode();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(0);
					// The countdown starts only when a code was requested here.
					m_mcdtCountDownTimer.start();
				}
			}
			break;

		case R.id.tv_vjt_jt:
			if (m_etPwd.getText().toString().trim().equalsIgnoreCase("")) {
				m_mainActivity.m_mhHandle.sendEmptyMessage(11);
				return;
			}
			if (!CommonInfo.m_bIsRun) { // 校时

				CommonInfo.m_bIsRun = true;
				// The spinner position is used as an index into m_lDeviceCtls. This holds because
				// the spinner entries were added in that list's order.
				m_mainActivity.setJTime(m_sDCtlsSpinner.getSelectedItemPosition());
				m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
				m_mainActivity.m_hatAsyncTask.execute(8);

			}
			break;

		}

	}

	/* 定义一个倒计时的内部类 */
	public class MyCountDownTimer extends CountDownTimer {
		/**
		 * The constructor is given a 1000 ms interval, so onTick runs about once a second until
		 * the stored duration runs out.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Puts the button back in a usable state. The label set here matches the check in
			// onClick, so the next click can request a new code.
			m_btnChk.setEnabled(true);
			m_btnChk.setClickable(true);
			m_btnChk.setText("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			m_btnChk.setEnabled(false);
			m_btnChk.setClickable(false);
			// Integer division truncates the remaining time: 59,400 ms shows "59s后重新获取" and stores
			// 59, and anything under 1000 ms shows 0.
			m_btnChk.setText(millisUntilFinished / 1000 + "s后重新获取");
			m_lTime = millisUntilFinished / 1000;
		}
	}
}
