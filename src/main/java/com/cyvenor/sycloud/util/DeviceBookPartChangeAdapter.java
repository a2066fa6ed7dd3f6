/*
 * Feeds a list of part replacements from the shared static list
 * CommonInfo.m_lDeviceBookPartChangeInfos, one row per entry. Each row shows the part name, the
 * codes before and after replacement and the person, with child views found once and cached in the
 * row's tag for reuse.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class DeviceBookPartChangeAdapter extends BaseAdapter {
	private MainActivity m_mainActivity;

	public DeviceBookPartChangeAdapter(Context context) {
		// Requires a MainActivity context; any other Context type throws ClassCastException.
		m_mainActivity = (MainActivity) context;
	}

	@Override
	public int getCount() {
		// Reads the shared list on every call, so the count follows changes to that list.
		return CommonInfo.m_lDeviceBookPartChangeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.m_lDeviceBookPartChangeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache = null;
		// Inflates and caches views only when no recycled row is passed; otherwise the tag set at
		// the earlier inflation is reused.
		if (convertView == null) {
			convertView = m_mainActivity.getLayoutInflater().inflate(
					R.layout.view_devicebook_partchange_item, null);
			ivcCache = new ItemViewCache();
			ivcCache.m_tvInfo1 = (TextView) convertView
					.findViewById(R.id.tv_vdbpci_info_1);
			ivcCache.m_tvInfo2 = (TextView) convertView
					.findViewById(R.id.tv_vdbpci_info_2);
			ivcCache.m_tvInfo3 = (TextView) convertView
					.findViewById(R.id.tv_vdbpci_info_3);
			ivcCache.m_tvInfo4 = (TextView) convertView
					.findViewById(R.id.tv_vdbpci_info_4);
			convertView.setTag(ivcCache);
		} else {
			ivcCache = (ItemViewCache) convertView.getTag();
		}
		// A null field is shown as the text null after its label.
		ivcCache.m_tvInfo1.setText("部件名称："
				+ CommonInfo.m_lDeviceBookPartChangeInfos.get(position).m_strDPName);
		ivcCache.m_tvInfo2.setText("替换前编号："
				+ CommonInfo.m_lDeviceBookPartChangeInfos.get(position).m_strDPCode);
		ivcCache.m_tvInfo3.setText("替换后编号："
				+ CommonInfo.m_lDeviceBookPartChangeInfos.get(position).m_strDPCode2);
		ivcCache.m_tvInfo4.setText("替换人员："
				+ CommonInfo.m_lDeviceBookPartChangeInfos.get(position).m_strPerson);
		return convertView;
	}

	public static class ItemViewCache {
		TextView m_tvInfo1;
		TextView m_tvInfo2;
		TextView m_tvInfo3;
		TextView m_tvInfo4;
	}
}
