/*
 * Shows the details of the device held in CommonInfo.m_doDeviceOpt as labelled lines in a
 * scrolling view. The constructor inflates the layout and looks up thirteen text views once.
 * InitTextViews reads the shared device object afresh on each call, so it has to be called again
 * whenever that object is replaced; the view never refreshes by itself. Dates are cut to their
 * first ten characters.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;

public class GdDeviceDetailView extends ScrollView { // 设备的详细信息

	private MainActivity m_mainActivity;

	private View m_vView;

	private TextView m_tv1, m_tv2, m_tv3, m_tv4, m_tv6, m_tv7, m_tv8, m_tv9, m_tv10, m_tv11, m_tv12, m_tv13, m_tv14;

	public GdDeviceDetailView(Context context) {
		super(context);

		// The cast requires the context to be a MainActivity; any other Context throws
		// ClassCastException here.
		m_mainActivity = (MainActivity) context;

		/** 得到LayoutInflater */
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_gddevice_detail, null);

		/** 加载布局 */
		addView(m_vView);

		// These lookups search the children of this view, so they only find the text views after
		// the inflated layout has been added above.
		m_tv1 = (TextView) findViewById(R.id.tv_vgdd_info_1);
		m_tv2 = (TextView) findViewById(R.id.tv_vgdd_info_2);
		m_tv3 = (TextView) findViewById(R.id.tv_vgdd_info_3);
		m_tv4 = (TextView) findViewById(R.id.tv_vgdd_info_4);
		m_tv6 = (TextView) findViewById(R.id.tv_vgdd_info_6);
		m_tv7 = (TextView) findViewById(R.id.tv_vgdd_info_7);
		m_tv8 = (TextView) findViewById(R.id.tv_vgdd_info_8);
		m_tv9 = (TextView) findViewById(R.id.tv_vgdd_info_9);
		m_tv10 = (TextView) findViewById(R.id.tv_vgdd_info_10);
		m_tv11 = (TextView) findViewById(R.id.tv_vgdd_info_11);
		m_tv12 = (TextView) findViewById(R.id.tv_vgdd_info_12);
		m_tv13 = (TextView) findViewById(R.id.tv_vgdd_info_13);
		m_tv14 = (TextView) findViewById(R.id.tv_vgdd_info_14);

		/** 设定获取焦点 */
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

	}

	/**
	 * Fills every label from CommonInfo.m_doDeviceOpt, which must be non-null when this runs.
	 * String concatenation turns a null field into the text "null" after its label.
	 */
	public void InitTextViews() {

		m_tv1.setText("设备编号：" + CommonInfo.m_doDeviceOpt.m_strDID);
		m_tv2.setText("设备名称：" + CommonInfo.m_doDeviceOpt.m_strPName);
		// A factory date of 19 characters keeps characters 0 to 9. A null value, or one shorter
		// than ten characters, leaves only the label, so substring never runs past the end.
		if (null != CommonInfo.m_doDeviceOpt.m_strFactoryDate && CommonInfo.m_doDeviceOpt.m_strFactoryDate.toString().length() >= 10)
			m_tv3.setText("出厂日期：" + CommonInfo.m_doDeviceOpt.m_strFactoryDate.substring(0, 10));
		else
			m_tv3.setText("出厂日期：");
		m_tv4.setText("当前位置：" + CommonInfo.m_doDeviceOpt.m_strPlace);
		m_tv6.setText("客户：" + CommonInfo.m_doDeviceOpt.m_strCName);
		m_tv7.setText("电话：" + CommonInfo.m_doDeviceOpt.m_strCPhone);
		m_tv8.setText("传真：" + CommonInfo.m_doDeviceOpt.m_strCFax);
		m_tv9.setText("邮编：" + CommonInfo.m_doDeviceOpt.m_strCZipcode);
		m_tv10.setText("地址：" + CommonInfo.m_doDeviceOpt.m_strCAddr);
		m_tv11.setText("现场联系人：" + CommonInfo.m_doDeviceOpt.m_strLinker);
		m_tv12.setText("联系电话：" + CommonInfo.m_doDeviceOpt.m_strPhone);
		// Same ten-character rule as the factory date: a short or null sale time shows only the
		// label.
		if (null != CommonInfo.m_doDeviceOpt.m_strSaleTime && CommonInfo.m_doDeviceOpt.m_strSaleTime.toString().length() >= 10)
			m_tv13.setText("售出日期：" + CommonInfo.m_doDeviceOpt.m_strSaleTime.substring(0, 10));
		else
			m_tv13.setText("售出日期：");
		m_tv14.setText("销售人员：" + CommonInfo.m_doDeviceOpt.m_strPersonName);

	}

}
