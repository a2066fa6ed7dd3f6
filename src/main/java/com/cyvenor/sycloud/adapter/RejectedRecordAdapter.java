/*
 * Lists the rejected repair records in CommonInfo.mDeviceRepairList, one row per DeviceRepair with
 * its operate time, device number, customer name, error name and rejection reason. Rows are
 * recycled through an ItemViewCache tag, so every field is set on each bind.
 */
package com.cyvenor.sycloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.entity.DeviceRepair;
import com.cyvenor.sycloud.util.CommonInfo;

public class RejectedRecordAdapter extends BaseAdapter {

	private MainActivity m_mainActivity;

	public RejectedRecordAdapter(Context context) {
		// The context must be a MainActivity, since its layout inflater is used; any other Context
		// throws ClassCastException here.
		m_mainActivity = (MainActivity) context;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the static list, so changes there show once the list
		// view is refreshed.
		return CommonInfo.mDeviceRepairList.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.mDeviceRepairList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache;
		if (convertView == null) {
			convertView = m_mainActivity.getLayoutInflater().inflate(
					R.layout.view_rejectedrecord_list_item, null);

			ivcCache = new ItemViewCache();

			ivcCache.rptTime = (TextView) convertView
					.findViewById(R.id.rejectedrecord_listitem_time);
			ivcCache.devNo = (TextView) convertView
					.findViewById(R.id.rejectedrecord_listitem_no);
			ivcCache.cusName = (TextView) convertView
					.findViewById(R.id.rejectedrecord_listitem_cusname);
			ivcCache.errName = (TextView) convertView
					.findViewById(R.id.rejectedrecord_listitem_errname);
			ivcCache.rejectCause = (TextView) convertView
					.findViewById(R.id.rejectedrecord_listitem_cause);
			convertView.setTag(ivcCache);
		} else {
			ivcCache = (ItemViewCache) convertView.getTag();
		}

		DeviceRepair mDeviceRepair = CommonInfo.mDeviceRepairList.get(position);

		// A null or blank date clears rptTime, so a recycled row does not keep the earlier row's
		// time. A non-blank date must have at least 19 characters, or substring throws.
		if (!(mDeviceRepair.getOperateDate() == null || mDeviceRepair
				.getOperateDate().trim().length() == 0)) {
			// Example: a 23-character timestamp shows characters 0–9, a space, then characters
			// 11–18, dropping index 10 and everything from index 19.
			ivcCache.rptTime.setText(new StringBuilder(mDeviceRepair
					.getOperateDate().substring(0, 10)).append(" ")
					.append(mDeviceRepair.getOperateDate().substring(11, 19))
					.toString());
		} else {
			ivcCache.rptTime.setText("");
		}
		// Set on every bind, since a recycled row still carries the previous record's text.
		ivcCache.devNo.setText(mDeviceRepair.getDid());
		ivcCache.cusName.setText(mDeviceRepair.getCname());
		ivcCache.errName.setText(mDeviceRepair.getErrName());
		ivcCache.rejectCause.setText(mDeviceRepair.getRejectReason());

		return convertView;
	}

	/**
	 * Holds the five text views of one row, looked up once when the row is inflated.
	 */
	public static class ItemViewCache {
		TextView rptTime;
		TextView devNo;
		TextView cusName;
		TextView errName;
		TextView rejectCause;
	}

}
