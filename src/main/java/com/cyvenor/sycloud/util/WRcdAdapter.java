/*
 * Fills a list with the WRcdInfo rows in the shared CommonInfo.m_lWRcdInfos. What goes into the
 * lower lines of each row depends on CommonInfo.m_nWRcdState. getCount and getItem read the list
 * live, and getView reuses recycled rows through an ItemViewCache kept as the row's tag. Device,
 * customer and fault text are written on every call, while the handling lines vary by state.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class WRcdAdapter extends BaseAdapter {
	private MainActivity m_mainActivity;
	
	/**
	 * The context must be a MainActivity, or this cast throws ClassCastException. Its inflater
	 * builds new rows.
	 */
	public WRcdAdapter(Context context)
	{
		m_mainActivity = (MainActivity)context;
	}
	
	@Override
	public int getCount() {
		return CommonInfo.m_lWRcdInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.m_lWRcdInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a value taken from the record.
		return position;
	}
	
	/**
	 * Keeps the looked-up TextViews with the row so that a recycled row skips findViewById.
	 */
	public static class ItemViewCache {
		TextView m_tvInfo1;
		TextView m_tvInfo2;
		TextView m_tvInfo3;
		TextView m_tvInfo4;
		TextView m_tvInfo5;
		TextView m_tvState;
		TextView m_tvInfo6;
		TextView m_tvInfo7;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache;
		if (convertView == null)
		{
			convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wrcdlist_item, null);					
			ivcCache = new ItemViewCache();
			ivcCache.m_tvInfo1 = (TextView)convertView.findViewById(R.id.tv_vwrli_info1);
			ivcCache.m_tvInfo2 = (TextView)convertView.findViewById(R.id.tv_vwrli_info2);
			ivcCache.m_tvInfo3 = (TextView)convertView.findViewById(R.id.tv_vwrli_info3);
			ivcCache.m_tvInfo4 = (TextView)convertView.findViewById(R.id.tv_vwrli_info4);
			ivcCache.m_tvInfo5 = (TextView)convertView.findViewById(R.id.tv_vwrli_info5);
			ivcCache.m_tvState = (TextView)convertView.findViewById(R.id.tv_vwrli_state);
			ivcCache.m_tvInfo6 = (TextView)convertView.findViewById(R.id.tv_vwrli_info6);
			ivcCache.m_tvInfo7 = (TextView)convertView.findViewById(R.id.tv_vwrli_info7);
			convertView.setTag(ivcCache);
		}
		else
		{
			ivcCache = (ItemViewCache)convertView.getTag();
		}
		
		// Device, customer and the three fault fields are written whatever the state.
		ivcCache.m_tvInfo6.setText("设备编号：" + CommonInfo.m_lWRcdInfos.get(position).m_strDID);
		ivcCache.m_tvInfo7.setText("客户名称：" + CommonInfo.m_lWRcdInfos.get(position).m_strCName);
		ivcCache.m_tvInfo1.setText("故障名称：" + CommonInfo.m_lWRcdInfos.get(position).m_strErrName);
		ivcCache.m_tvInfo2.setText("故障现象：" + CommonInfo.m_lWRcdInfos.get(position).m_strErrDesc);
		ivcCache.m_tvInfo3.setText("故障原因：" + CommonInfo.m_lWRcdInfos.get(position).m_strReason);
		
		// State 1 shows the repair person and a finish time cut to 19 characters with T replaced
		// by a space. For state 3 the code writes neither info4, info5 nor the state text.
		if (CommonInfo.m_nWRcdState == 1)
		{
			ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lWRcdInfos.get(position).m_strRepairPerson);
			if (CommonInfo.m_lWRcdInfos.get(position).m_strFinishTime == null || CommonInfo.m_lWRcdInfos.get(position).m_strFinishTime.length() < 19)
				ivcCache.m_tvInfo5.setText("处理时间：");
			else
				ivcCache.m_tvInfo5.setText("处理时间：" + CommonInfo.m_lWRcdInfos.get(position).m_strFinishTime.substring(0, 19).replace('T', ' '));
		}
		else if (CommonInfo.m_nWRcdState != 3)
		{
			// For states other than 1 and 3, info4 shows the repair person followed by two spaces
			// and the trimmed finish time. A null or short finish time leaves the name alone.
			if (CommonInfo.m_lWRcdInfos.get(position).m_strFinishTime == null || CommonInfo.m_lWRcdInfos.get(position).m_strFinishTime.length() < 19)
				ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lWRcdInfos.get(position).m_strRepairPerson);
			else
				ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lWRcdInfos.get(position).m_strRepairPerson + "  " + CommonInfo.m_lWRcdInfos.get(position).m_strFinishTime.substring(0, 19).replace('T', ' '));
			// info5 shows the operator plus the first 10 characters of m_strOperateDate, the
			// yyyy-MM-dd part. If that value is null or shorter than 10 characters, only the name
			// appears.
			if (CommonInfo.m_lWRcdInfos.get(position).m_strOperateDate == null || CommonInfo.m_lWRcdInfos.get(position).m_strOperateDate.length() < 10)
				ivcCache.m_tvInfo5.setText("确认人员：" + CommonInfo.m_lWRcdInfos.get(position).m_strOperator);
			else
				ivcCache.m_tvInfo5.setText("确认人员：" + CommonInfo.m_lWRcdInfos.get(position).m_strOperator + "  " + CommonInfo.m_lWRcdInfos.get(position).m_strOperateDate.substring(0, 10));
			
			ivcCache.m_tvState.setText("");
		}
		
		return convertView;
	}
}
