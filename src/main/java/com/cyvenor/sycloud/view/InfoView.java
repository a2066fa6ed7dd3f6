/*
 * Shows the text passed to setInfo in a scrolling text view, together with a check-for-update
 * button and a scan image. The button and the image are public fields, so other classes can reach
 * them. Clicking the button, when no request is running, calls setCheckUpdate and runs
 * HttpAsyncTask with code 20.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;

public class InfoView extends ScrollView implements View.OnClickListener { // 版本信息

	private MainActivity m_mainActivity;

	private View m_vView;

	private TextView m_tvInfo;

	public Button m_btnCheckUpdate;
	public ImageView mIvScan;
	
	public InfoView(Context context) {
		super(context);

		m_mainActivity = (MainActivity) context;

		/** 得到LayoutInflater */
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_info, null);

		/** 加载布局 */
		addView(m_vView);

		m_tvInfo = (TextView) findViewById(R.id.tv_info_info);
		// Lets the TextView scroll its own text, independently of the outer ScrollView.
		m_tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());

		m_btnCheckUpdate = (Button) findViewById(R.id.btn_info_checkupdate);
		m_btnCheckUpdate.setOnClickListener(this);

		mIvScan = (ImageView) findViewById(R.id.scan_pic);
		/** 设定获取焦点 */
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

	}

	public void setInfo(String a_strString) {

		m_tvInfo.setText(a_strString);

	}

	@Override
	public void onClick(View v) {

		// Only the update button registers this listener, so any other id matches no case and does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_info_checkupdate:
			// Uses the same shared busy flag as the other views, so a click made during another
			// request is ignored.
			if (!CommonInfo.m_bIsRun) {

				CommonInfo.m_bIsRun = true;
				m_mainActivity.setCheckUpdate();
				m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
				m_mainActivity.m_hatAsyncTask.execute(20);

			}
			break;
		}

	}

}
