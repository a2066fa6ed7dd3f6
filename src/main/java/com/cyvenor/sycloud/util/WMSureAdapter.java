/*
 * Feeds a list with rows from the shared CommonInfo.m_lWmSureInfos, laying each WMSureInfo out one
 * of two ways chosen by CommonInfo.m_nWMSureType. getCount and getItem read that list live, so
 * changing the list or the type and then refreshing the list view changes what is shown. getView
 * reuses recycled rows through the ItemViewCache stored as each row's tag.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class WMSureAdapter extends BaseAdapter {
	private MainActivity m_mainActivity;
	
	/**
	 * The context must be a MainActivity, or this cast throws ClassCastException. The activity
	 * supplies the layout inflater used in getView.
	 */
	public WMSureAdapter(Context context)
	{
		m_mainActivity = (MainActivity)context;
	}
	
	@Override
	public int getCount() {
		return CommonInfo.m_lWmSureInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.m_lWmSureInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so an id does not follow an item when the list changes.
		return position;
	}
	
	/**
	 * Holds a row's TextViews so findViewById runs only when the row is first inflated. The cache
	 * travels with the row as its tag.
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
			convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wmsure_item, null);					
			ivcCache = new ItemViewCache();
			ivcCache.m_tvInfo1 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info1);
			ivcCache.m_tvInfo2 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info2);
			ivcCache.m_tvInfo3 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info3);
			ivcCache.m_tvInfo4 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info4);
			ivcCache.m_tvInfo5 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info5);
			ivcCache.m_tvState = (TextView)convertView.findViewById(R.id.tv_vwmsi_state);
			ivcCache.m_tvInfo6 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info6);
			ivcCache.m_tvInfo7 = (TextView)convertView.findViewById(R.id.tv_vwmsi_info7);
			convertView.setTag(ivcCache);
		}
		else
		{
			ivcCache = (ItemViewCache)convertView.getTag();
		}
		// Type 0 shows fault details. It makes info6 and info7 visible again because a recycled
		// row may come from the other type, where they were hidden.
		if (CommonInfo.m_nWMSureType == 0)
		{
			ivcCache.m_tvInfo6.setVisibility(View.VISIBLE);
			ivcCache.m_tvInfo7.setVisibility(View.VISIBLE);
			ivcCache.m_tvInfo6.setText("设备编号：" + CommonInfo.m_lWmSureInfos.get(position).m_strDid);
			ivcCache.m_tvInfo7.setText("客户名称：" + CommonInfo.m_lWmSureInfos.get(position).m_strCName);
			ivcCache.m_tvInfo1.setText("故障名称：" + CommonInfo.m_lWmSureInfos.get(position).m_strErrName);
			ivcCache.m_tvInfo2.setText("故障现象：" + CommonInfo.m_lWmSureInfos.get(position).m_strErrDesc);
			ivcCache.m_tvInfo3.setText("故障原因：" + CommonInfo.m_lWmSureInfos.get(position).m_strReason);
			ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lWmSureInfos.get(position).m_strRepairPerson);
			// A null time, or one shorter than 19 characters, shows only the label. Otherwise the
			// first 19 characters are kept and T becomes a space, so yyyy-MM-ddTHH:mm:ss.fff shows
			// as yyyy-MM-dd HH:mm:ss.
			if (CommonInfo.m_lWmSureInfos.get(position).m_strFinishTime == null || CommonInfo.m_lWmSureInfos.get(position).m_strFinishTime.length() < 19)
				ivcCache.m_tvInfo5.setText("处理时间：");
			else
				ivcCache.m_tvInfo5.setText("处理时间：" + CommonInfo.m_lWmSureInfos.get(position).m_strFinishTime.substring(0, 19).replace('T', ' '));
		}
		else
		{
			// Any other type shows maintenance fields (m_strSName, m_strPName, m_strSDate) in
			// info1 to info5, hides info6 and info7, and blanks the state text.
			ivcCache.m_tvInfo1.setText("设备编号：" + CommonInfo.m_lWmSureInfos.get(position).m_strDid);
			ivcCache.m_tvInfo2.setText("客户名称：" + CommonInfo.m_lWmSureInfos.get(position).m_strCName);
			ivcCache.m_tvInfo3.setText("保养名称：" + CommonInfo.m_lWmSureInfos.get(position).m_strSName);
			ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lWmSureInfos.get(position).m_strPName);
			if (CommonInfo.m_lWmSureInfos.get(position).m_strSDate == null || CommonInfo.m_lWmSureInfos.get(position).m_strSDate.length() < 19)
				ivcCache.m_tvInfo5.setText("处理时间：");
			else
				ivcCache.m_tvInfo5.setText("处理时间：" + CommonInfo.m_lWmSureInfos.get(position).m_strSDate.substring(0, 19).replace('T', ' '));
			
			ivcCache.m_tvInfo6.setVisibility(View.GONE);
			ivcCache.m_tvInfo7.setVisibility(View.GONE);
			ivcCache.m_tvState.setText("");
		}
		
		return convertView;
	}
}
