/*
 * Builds one row per DevRpt showing its time, device number, customer, content and phone, each
 * behind a label. adapterType picks the time label, and the static CommonInfo show-type values
 * decide whether the assignee and assignment times appear.
 */
package com.cyvenor.sycloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.entity.DevRpt;
import com.cyvenor.sycloud.util.CommonInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceReportListViewAdapter extends BaseAdapter {

	private List<DevRpt> _devList = new ArrayList<DevRpt>();
	private String tempName;
	/**
	 * 1 labels the first time as registration time and 2 as repair time; any other value leaves
	 * tempName as it was, initially null, which prints as "null".
	 */
	private int adapterType = -1;
	Context context;

	public DeviceReportListViewAdapter(List<DevRpt> list, Context context,
			int adptype) {
		this.context = context;
		_devList = list;
		adapterType = adptype;
	}

	public void setDataList(List<DevRpt> list) {
		_devList = list;
	}

	@Override
	public int getCount() {
		return _devList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return _devList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int i, View contentView, ViewGroup arg2) {
		// A new row is inflated on every call and contentView is ignored, so no visibility set on
		// an earlier row carries over.
		View _view = LayoutInflater.from(context).inflate(
				R.layout.devrpt_list_item, null);
		TextView _rptTime = (TextView) _view.findViewById(R.id.tv_rpt_time);
		TextView _rptContent = (TextView) _view
				.findViewById(R.id.tv_rpt_content);
		TextView _rptContract = (TextView) _view
				.findViewById(R.id.tv_rpt_contract);
		TextView _devNo = (TextView) _view.findViewById(R.id.tv_dev_number);
		TextView _cusName = (TextView) _view.findViewById(R.id.tv_cus_name);
		TextView _wouserName = (TextView) _view
				.findViewById(R.id.tv_rpt_wouser);

		TextView _woTime = (TextView) _view.findViewById(R.id.tv_rpt_wotime);
		TextView _woStartTime = (TextView) _view
				.findViewById(R.id.tv_rpt_pstarttme);
		TextView _woEndTime = (TextView) _view
				.findViewById(R.id.tv_rpt_pendtime);

		if (adapterType == 1)
			tempName = "登记时间：";
		else if (adapterType == 2)
			tempName = "报修时间：";

		_rptTime.setText(tempName
				+ formatDateString(_devList.get(i).getmOPERATEDATE()));
		_devNo.setText("设备编号：" + _devList.get(i).getmDID());
		_cusName.setText("客户名称：" + _devList.get(i).getmCusName());
		_rptContent.setText("报修内容：" + _devList.get(i).getmCONTENT());
		_rptContract.setText("联系方式：" + _devList.get(i).getmPHONE());

		// The assignee is hidden when RptListShowType is 0 or 1, or RptQueryListShwoType is 0;
		// only otherwise are the three time views shown and filled.
		if (CommonInfo.RptListShowType == 0
				|| CommonInfo.RptListShowType == 1
				|| CommonInfo.RptQueryListShwoType == 0) {
			_wouserName.setVisibility(View.GONE);
		} else {
			_wouserName
					.setText("指派人员：" + _devList.get(i).getmWouserName());
			_woTime.setVisibility(View.VISIBLE);
			_woStartTime.setVisibility(View.VISIBLE);
			_woEndTime.setVisibility(View.VISIBLE);
			_woTime.setText("指派时间："
					+ formatDateString(_devList.get(i).getmWotime()));
			_woStartTime.setText("预计开始时间："
					+ formatDateString(_devList.get(i).getmPstartTime()));
			_woEndTime.setText("预计结束时间："
					+ formatDateString(_devList.get(i).getmPendTime()));
		}

		return _view;
	}

	/**
	 * Keeps characters 0–9 and 11–18 joined by a space, dropping index 10 and anything past index
	 * 18. A shorter string or null throws inside the try and comes back unchanged.
	 */
	private String formatDateString(String time) {
		try {
			time = time.substring(0, 10) + " " + time.substring(11, 19);
		} catch (Exception e) {
		}
		return time;
	}

}
