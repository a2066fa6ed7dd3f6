/*
 * Supplies the rows of a device list from the shared static list CommonInfo.m_lDeviceBooks, so
 * count, items and row text follow that list's current contents. getView inflates a row layout
 * once, keeps its child views in an ItemViewCache stored as the view's tag, and refills them on
 * every reuse. The last line of each row depends on CommonInfo.m_nDevOpe, read on each getView
 * call: online state for 1, authorization end for 2, factory date for anything else.
 */
package com.cyvenor.sycloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class DeviceBookAdapter extends BaseAdapter {
	private MainActivity m_mainActivity = null;

	/**
	 * The context must be a MainActivity, or this cast throws ClassCastException; its layout
	 * inflater builds the rows.
	 */
	public DeviceBookAdapter(Context context) {
		m_mainActivity = (MainActivity) context;
	}

	@Override
	public int getCount() {
		return CommonInfo.m_lDeviceBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.m_lDeviceBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id, so an id does not stay with an item when the list
		// changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache = null;
		// A null convertView means no recycled row is available; findViewById runs only here, and
		// later reuse reads the cached views from the tag.
		if (convertView == null) {
			convertView = m_mainActivity.getLayoutInflater().inflate(
					R.layout.devicebook_item, null);
			ivcCache = new ItemViewCache();
			ivcCache.m_tvDId = (TextView) convertView
					.findViewById(R.id.tv_devbook_did);
			ivcCache.m_tvDName = (TextView) convertView
					.findViewById(R.id.tv_devbook_dname);
			ivcCache.m_tvDType = (TextView) convertView
					.findViewById(R.id.tv_devbook_dtype);
			ivcCache.m_tvCName = (TextView) convertView
					.findViewById(R.id.tv_devbook_cname);
			ivcCache.m_tvDInfo = (TextView) convertView
					.findViewById(R.id.tv_devbook_dinfo);
			ivcCache.m_tvDInfo2 = (TextView) convertView
					.findViewById(R.id.tv_devbook_dinfo2);
			ivcCache.m_ivArrow = (ImageView) convertView
					.findViewById(R.id.iv_devbook_arrow);
			convertView.setTag(ivcCache);
		} else {
			ivcCache = (ItemViewCache) convertView.getTag();
		}
		// Labels are joined to field values by string concatenation, so a null field shows as the
		// text null.
		ivcCache.m_tvDId.setText("设备编号："
				+ CommonInfo.m_lDeviceBooks.get(position).m_strDID);
		ivcCache.m_tvDName.setText("设备名称："
				+ CommonInfo.m_lDeviceBooks.get(position).m_strPName);
		ivcCache.m_tvDType.setText("规格型号："
				+ CommonInfo.m_lDeviceBooks.get(position).m_strModel);
		ivcCache.m_tvCName.setText("客户名称："
				+ CommonInfo.m_lDeviceBooks.get(position).m_strCName);
		// 不同操作显示不同信息
		switch (CommonInfo.m_nDevOpe) {
		case 1: // 显示在线状态（0:不在线；其他:在线）
			ivcCache.m_tvDInfo.setText("是否在线：");
			// Set visible explicitly because a recycled row may have had this view hidden by
			// another mode.
			ivcCache.m_tvDInfo2.setVisibility(View.VISIBLE);
			if (CommonInfo.m_lDeviceBooks.get(position).m_nIsOnline == 0) {
				ivcCache.m_tvDInfo2.setTextColor(Color.LTGRAY);
				ivcCache.m_tvDInfo2.setText("否");
			} else {
				ivcCache.m_tvDInfo2.setTextColor(Color.BLUE);
				ivcCache.m_tvDInfo2.setText("是");
			}
			break;
		case 2: // 显示授权截止
			ivcCache.m_tvDInfo2.setVisibility(View.GONE);
			ivcCache.m_tvDInfo.setText("授权截止："
					+ (CommonInfo.m_lDeviceBooks.get(position).m_strAudate));
			break;
		case 3: // 显示出厂日期
			ivcCache.m_tvDInfo2.setVisibility(View.GONE);
			// Shows only the first 10 characters of the date, e.g. a 19-character timestamp is cut
			// to its first 10; null or shorter values show the label alone, which also keeps
			// substring from throwing.
			if (CommonInfo.m_lDeviceBooks.get(position).m_strFactoryDate != null
					&& CommonInfo.m_lDeviceBooks.get(position).m_strFactoryDate
							.length() >= 10) {
				ivcCache.m_tvDInfo.setText("出厂日期："
						+ CommonInfo.m_lDeviceBooks.get(position)
								.m_strFactoryDate.substring(0, 10));
			} else {
				ivcCache.m_tvDInfo.setText("出厂日期：");
			}
			break;
		// Same display as mode 3; the default branch below does the same for every other mode
		// value, including 0.
		case 4: // 显示出厂日期
			ivcCache.m_tvDInfo2.setVisibility(View.GONE);
			if (CommonInfo.m_lDeviceBooks.get(position).m_strFactoryDate != null
					&& CommonInfo.m_lDeviceBooks.get(position).m_strFactoryDate
							.length() >= 10) {
				ivcCache.m_tvDInfo.setText("出厂日期："
						+ CommonInfo.m_lDeviceBooks.get(position)
								.m_strFactoryDate.substring(0, 10));
			} else {
				ivcCache.m_tvDInfo.setText("出厂日期：");
			}
			break;
		default: // 显示出厂日期
			ivcCache.m_tvDInfo2.setVisibility(View.GONE);
			if (CommonInfo.m_lDeviceBooks.get(position).m_strFactoryDate != null
					&& CommonInfo.m_lDeviceBooks.get(position).m_strFactoryDate
							.length() >= 10) {
				ivcCache.m_tvDInfo.setText("出厂日期："
						+ CommonInfo.m_lDeviceBooks.get(position)
								.m_strFactoryDate.substring(0, 10));
			} else {
				ivcCache.m_tvDInfo.setText("出厂日期：");
			}
			break;
		}
		return convertView;
	}

	public static class ItemViewCache {
		TextView m_tvDId;
		TextView m_tvDName;
		TextView m_tvDType;
		TextView m_tvCName;
		TextView m_tvDInfo;
		TextView m_tvDInfo2;
		ImageView m_ivArrow;
	}
}
