/*
 * Turns CommonInfo.m_lDevRcdInfos into rows of five labelled fields: registration time, device
 * number, customer name, repair content and contact. It inflates view_wrcdlist_item only when no
 * recycled view is offered and caches the five TextViews in an ItemViewCache tag. On every call it
 * rebinds them from the shared list by position.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class DRcdAdapter extends BaseAdapter
{
	private MainActivity m_mainActivity;

	public DRcdAdapter(Context ctx)
	{
		m_mainActivity = (MainActivity) ctx;
	}

	@Override
	public int getCount()
	{
		return CommonInfo.m_lDevRcdInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return CommonInfo.m_lDevRcdInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewCache m_ItemViewCache;

		if (convertView == null) {
			convertView = m_mainActivity.getLayoutInflater().inflate(
					R.layout.view_wrcdlist_item, null);
			m_ItemViewCache = new ItemViewCache();

			m_ItemViewCache.tv_rpt_time = (TextView) convertView
					.findViewById(R.id.tv_rpt_time);
			m_ItemViewCache.tv_dev_num = (TextView) convertView
					.findViewById(R.id.tv_dev_num);
			m_ItemViewCache.tv_cus_name = (TextView) convertView
					.findViewById(R.id.tv_cus_name);
			m_ItemViewCache.tv_rpt_content = (TextView) convertView
					.findViewById(R.id.tv_rpt_content);
			m_ItemViewCache.tv_rpt_contract = (TextView) convertView
					.findViewById(R.id.tv_rpt_contract);

			convertView.setTag(m_ItemViewCache);
		} else {
			m_ItemViewCache = (ItemViewCache) convertView.getTag();
		}
		
		// Values are appended unformatted, so a null field shows as null. The time is shown in
		// full, whereas AlarmAdapter trims its time to 19 characters.
		m_ItemViewCache.tv_rpt_time.setText("登记时间："
				+ CommonInfo.m_lDevRcdInfos.get(position).m_RptTime);

		m_ItemViewCache.tv_dev_num.setText("设备编号："
				+ CommonInfo.m_lDevRcdInfos.get(position).m_DevNum);

		m_ItemViewCache.tv_cus_name.setText("客户名称："
				+ CommonInfo.m_lDevRcdInfos.get(position).m_CusName);

		m_ItemViewCache.tv_rpt_content.setText("报修内容："
				+ CommonInfo.m_lDevRcdInfos.get(position).m_RptContent);

		m_ItemViewCache.tv_rpt_contract.setText("联系方式："
				+ CommonInfo.m_lDevRcdInfos.get(position).m_RpterContract);	
		
		return convertView;
	}

	/**
	 * Tag payload for one row; its fields are set once, when the row is inflated.
	 */
	public static class ItemViewCache
	{
		TextView tv_rpt_time;
		TextView tv_dev_num;
		TextView tv_cus_name;
		TextView tv_rpt_content;
		TextView tv_rpt_contract;
	}
}
