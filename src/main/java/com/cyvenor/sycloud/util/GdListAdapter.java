/*
 * Shows records from the shared static CommonInfo.m_lGdInfos in view_gdlist_item rows. Each row
 * has four labelled lines built from a record's m_strCPName, m_strAddr, m_strPerson and
 * m_strPhone. The data is read straight from the shared list on each call, and the context passed
 * in must be a MainActivity.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class GdListAdapter extends BaseAdapter {
	private MainActivity m_mainActivity = null;

	public GdListAdapter(Context context) {
		m_mainActivity = (MainActivity) context;
	}

	public int getCount() {
		return CommonInfo.m_lGdInfos.size();
	}

	public Object getItem(int position) {
		return CommonInfo.m_lGdInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache = null;

			// A new row has its child views looked up once and kept in the tag, so a recycled row
			// skips findViewById.
			if (convertView == null) {
				convertView = m_mainActivity.getLayoutInflater().inflate(
						R.layout.view_gdlist_item, null);
				ivcCache = new ItemViewCache();
				ivcCache.m_tvName = (TextView) convertView
						.findViewById(R.id.tv_vgli_name);
				ivcCache.m_tvAddr = (TextView) convertView
						.findViewById(R.id.tv_vgli_addr);
				ivcCache.m_tvPName = (TextView) convertView
						.findViewById(R.id.tv_vgli_pname);
				ivcCache.m_tvPhone = (TextView) convertView
						.findViewById(R.id.tv_vgli_phone);
				ivcCache.m_ivArrow = (ImageView) convertView
						.findViewById(R.id.iv_vgli_arrow);
				convertView.setTag(ivcCache);
			} else {
				ivcCache = (ItemViewCache) convertView.getTag();
			}
			// Each line is a fixed label plus the field; a null field appears as the label
			// followed by "null".
			ivcCache.m_tvName.setText("工地名称：" + CommonInfo.m_lGdInfos.get(position).m_strCPName);
			ivcCache.m_tvAddr.setText("工地地址：" + CommonInfo.m_lGdInfos.get(position).m_strAddr);
			ivcCache.m_tvPName.setText("维护人员：" + CommonInfo.m_lGdInfos.get(position).m_strPerson);
			ivcCache.m_tvPhone.setText("联系电话：" + CommonInfo.m_lGdInfos.get(position).m_strPhone);

		return convertView;
	}

	public static class ItemViewCache {
		TextView m_tvName;
		TextView m_tvAddr;
		TextView m_tvPName;
		TextView m_tvPhone;
		ImageView m_ivArrow;
	}
}
