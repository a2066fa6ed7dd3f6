/*
 * Turns CommonInfo.m_lAlarmInfos into list rows, each showing six labelled alarm fields. A row
 * view is inflated only when no recycled view is offered. Its six TextViews are cached in an
 * ItemViewCache stored as the view's tag, so later binds skip findViewById. The count and the
 * items are read straight from the shared list, so it must be non-null and must not change size
 * without a notifyDataSetChanged call.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class AlarmAdapter extends BaseAdapter
{
	private MainActivity m_mainActivity;

	public AlarmAdapter(Context ctx)
	{
		m_mainActivity = (MainActivity) ctx;
	}

	@Override
	public int getCount()
	{
		return CommonInfo.m_lAlarmInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return CommonInfo.m_lAlarmInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Position doubles as the id, so ids do not stay stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewCache m_ItemViewCache;

		if (convertView == null) {
			convertView = m_mainActivity.getLayoutInflater().inflate(
					R.layout.view_alarm_item, null);
			m_ItemViewCache = new ItemViewCache();

			m_ItemViewCache.m_tvInfo1 = (TextView) convertView
					.findViewById(R.id.tv_vai_info_1);
			m_ItemViewCache.m_tvInfo2 = (TextView) convertView
					.findViewById(R.id.tv_vai_info_2);
			m_ItemViewCache.m_tvInfo3 = (TextView) convertView
					.findViewById(R.id.tv_vai_info_3);
			m_ItemViewCache.m_tvInfo4 = (TextView) convertView
					.findViewById(R.id.tv_vai_info_4);
			m_ItemViewCache.m_tvInfo5 = (TextView) convertView
					.findViewById(R.id.tv_vai_info_5);
			m_ItemViewCache.m_tvInfo6 = (TextView) convertView
					.findViewById(R.id.tv_vai_info_6);

			convertView.setTag(m_ItemViewCache);
		} else {
			m_ItemViewCache = (ItemViewCache) convertView.getTag();
		}

		// The alarm time is shown only when it has at least 19 characters. The first 19 characters
		// are kept and each 'T' becomes a space, so anything after character 19, such as a
		// fraction or zone, is dropped. A null or shorter value shows just the label.
		if (CommonInfo.m_lAlarmInfos.get(position).m_strBTime != null
				&& CommonInfo.m_lAlarmInfos.get(position).m_strBTime.length() >= 19)
			m_ItemViewCache.m_tvInfo1.setText("报警时间："
					+ CommonInfo.m_lAlarmInfos.get(position).m_strBTime
							.substring(0, 19).replace('T', ' '));
		else
			m_ItemViewCache.m_tvInfo1.setText("报警时间：");
		// The remaining fields are concatenated as they are, so a null field shows as the text
		// null after its label.
		m_ItemViewCache.m_tvInfo2.setText("持续时间："
				+ CommonInfo.m_lAlarmInfos.get(position).m_strTotalSecs + "s");
		m_ItemViewCache.m_tvInfo3.setText("故障代码："
				+ CommonInfo.m_lAlarmInfos.get(position).m_strErrCode);
		m_ItemViewCache.m_tvInfo4.setText("故障描述："
				+ CommonInfo.m_lAlarmInfos.get(position).m_strAlarmDesc);
		m_ItemViewCache.m_tvInfo5.setText("设备编号："
				+ CommonInfo.m_lAlarmInfos.get(position).m_strDid);
		m_ItemViewCache.m_tvInfo6.setText("客户名称："
				+ CommonInfo.m_lAlarmInfos.get(position).m_strCName);

		return convertView;
	}

	/**
	 * Filled only by getView when a row is first inflated; its fields are package-private.
	 */
	public static class ItemViewCache
	{
		TextView m_tvInfo1;
		TextView m_tvInfo2;
		TextView m_tvInfo3;
		TextView m_tvInfo4;
		TextView m_tvInfo5;
		TextView m_tvInfo6;
	}
}
