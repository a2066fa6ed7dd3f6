/*
 * Lists device records from the shared static CommonInfo.m_lGdDeviceBooks in devicebook_item rows.
 * Each row shows the record's ID, product name, model, customer name and building number, each
 * after a fixed label. Like the other adapters it keeps no copy of the data and reads the list on
 * every call. It needs a MainActivity context for its inflater.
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

public class GdDeviceAdapter extends BaseAdapter {
	private MainActivity m_mainActivity = null;

	public GdDeviceAdapter(Context context) {
		// Throws ClassCastException unless the context is a MainActivity.
		m_mainActivity = (MainActivity) context;
	}

	public int getCount() {
		return CommonInfo.m_lGdDeviceBooks.size();
	}

	public Object getItem(int position) {
		return CommonInfo.m_lGdDeviceBooks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache = null;

			// A new row has its seven child views looked up once and stored as the tag; a recycled
			// row takes them back from the tag.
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
			// Each text is a fixed label joined to the field, and a null field prints as the label
			// followed by "null" because string concatenation converts it.
			ivcCache.m_tvDId.setText("设备编号：" + CommonInfo.m_lGdDeviceBooks.get(position).m_strDID);
			ivcCache.m_tvDName.setText("设备名称：" + CommonInfo.m_lGdDeviceBooks.get(position).m_strPName);
			ivcCache.m_tvDType.setText("规格型号：" + CommonInfo.m_lGdDeviceBooks.get(position).m_strModel);
			ivcCache.m_tvCName.setText("客户名称：" + CommonInfo.m_lGdDeviceBooks.get(position).m_strCName);
			// The second info line is hidden on every bind, whether the row is new or recycled.
			ivcCache.m_tvDInfo2.setVisibility(View.GONE);
			ivcCache.m_tvDInfo.setText("所在楼号：" + CommonInfo.m_lGdDeviceBooks.get(position).m_strBuildNo);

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
