/*
 * Shows each entry of CommonInfo.m_lDeviceCtls as one blue row reading name (service number):
 * date. Rows are plain TextViews created in code and recycled through convertView, and each
 * TextView is stored as its own tag.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;

public class AuAdapter extends BaseAdapter
{
	private MainActivity m_mainActivity;

	public AuAdapter(Context ctx)
	{
		m_mainActivity = (MainActivity) ctx;
	}

	@Override
	public int getCount()
	{
		return CommonInfo.m_lDeviceCtls.size();
	}

	@Override
	public Object getItem(int position)
	{
		return CommonInfo.m_lDeviceCtls.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView tvCache;

		if (convertView == null) {
			tvCache = new TextView(m_mainActivity);
			convertView = tvCache;

			convertView.setTag(tvCache);
		} else {
			tvCache = (TextView) convertView.getTag();
		}

		// The colour is set on every bind, so recycled views are always blue.
		tvCache.setTextColor(Color.BLUE);
		
		// Only the first 10 characters of the date are shown, and only when it is at least that
		// long. A null or shorter date leaves the text ending after the colon.
		if (CommonInfo.m_lDeviceCtls.get(position).m_strAudate != null
				&& CommonInfo.m_lDeviceCtls.get(position).m_strAudate.length() >= 10)
			tvCache.setText(CommonInfo.m_lDeviceCtls.get(position).m_strControName + "("
					+ CommonInfo.m_lDeviceCtls.get(position).m_strServiceNo + "): "
					+ CommonInfo.m_lDeviceCtls.get(position).m_strAudate.substring(0, 10));
		else
			tvCache.setText(CommonInfo.m_lDeviceCtls.get(position).m_strControName + "("
					+ CommonInfo.m_lDeviceCtls.get(position).m_strServiceNo + "): ");
		
		return convertView;
	}
}
