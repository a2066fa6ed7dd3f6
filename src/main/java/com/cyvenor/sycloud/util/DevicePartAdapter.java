/*
 * Builds rows for the device part list from the shared static list CommonInfo.m_lDeviceParts,
 * caching each row's child views in its tag so recycled rows are only refilled. Part code, name,
 * maker and warranty date are always shown; the replacement code line appears only when the device
 * detail view is not on screen and the part is marked as replaced.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class DevicePartAdapter extends BaseAdapter {
	private MainActivity m_mainActivity;

	public DevicePartAdapter(Context context) {
		// The context must be a MainActivity, since getView asks it for the inflater and for its
		// detail view.
		m_mainActivity = (MainActivity) context;
	}

	@Override
	public int getCount() {
		return CommonInfo.m_lDeviceParts.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.m_lDeviceParts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache = null;
		if (convertView == null) {
			convertView = m_mainActivity.getLayoutInflater().inflate(
					R.layout.devpart_item, null);
			ivcCache = new ItemViewCache();
			ivcCache.m_tvInfo1 = (TextView) convertView
					.findViewById(R.id.tv_dpi_info1);
			ivcCache.m_tvInfo2 = (TextView) convertView
					.findViewById(R.id.tv_dpi_info2);
			ivcCache.m_tvInfo3 = (TextView) convertView
					.findViewById(R.id.tv_dpi_info3);
			ivcCache.m_tvInfo4 = (TextView) convertView
					.findViewById(R.id.tv_dpi_info4);
			ivcCache.m_tvInfo5 = (TextView) convertView
					.findViewById(R.id.tv_dpi_info5);
			convertView.setTag(ivcCache);
		} else {
			ivcCache = (ItemViewCache) convertView.getTag();
		}
		ivcCache.m_tvInfo1.setText("部件编号："
				+ CommonInfo.m_lDeviceParts.get(position).m_strDPCode);
		ivcCache.m_tvInfo2.setText("部件名称："
				+ CommonInfo.m_lDeviceParts.get(position).m_strDPName);
		ivcCache.m_tvInfo4.setText("制造厂家："
				+ CommonInfo.m_lDeviceParts.get(position).m_strFactory);
		// Keeps the first 10 characters of the warranty time, e.g. a 19-character value shows only
		// its first 10; null or shorter values show the label alone.
		if (CommonInfo.m_lDeviceParts.get(position).m_strQGTime != null
				&& CommonInfo.m_lDeviceParts.get(position).m_strQGTime.length() >= 10) {
			ivcCache.m_tvInfo5.setText("质保时间："
					+ CommonInfo.m_lDeviceParts.get(position).m_strQGTime
							.substring(0, 10));
		} else {
			ivcCache.m_tvInfo5.setText("质保时间：");
		}
		// 设备档案详情界面显示时不显示信息3
		if (m_mainActivity.m_dbdvDeviceBookDetailView.isShown()) {
			ivcCache.m_tvInfo3.setVisibility(View.GONE);
		} else {
			// Visibility is set on every path because a recycled row may still carry the state
			// left by another part.
			if (CommonInfo.m_lDeviceParts.get(position).m_bIsReplace) {
				ivcCache.m_tvInfo3.setVisibility(View.VISIBLE);
				ivcCache.m_tvInfo3.setText("替换部件编号："
						+ CommonInfo.m_lDeviceParts.get(position).m_strReplaceDPCode);
			} else {
				ivcCache.m_tvInfo3.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public static class ItemViewCache {
		TextView m_tvInfo1;
		TextView m_tvInfo2;
		TextView m_tvInfo3;
		TextView m_tvInfo4;
		TextView m_tvInfo5;
	}
}
