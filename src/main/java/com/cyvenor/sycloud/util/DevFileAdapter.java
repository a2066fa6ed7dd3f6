/*
 * Lists the names in CommonInfo.m_lDeviceFiles as blue TextView rows built in code, reusing
 * convertView and storing each TextView as its own tag.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;

public class DevFileAdapter extends BaseAdapter
{
	private MainActivity m_mainActivity;

	public DevFileAdapter(Context ctx)
	{
		m_mainActivity = (MainActivity) ctx;
	}

	@Override
	public int getCount()
	{
		// The shared list must be assigned before the list view asks for a count, or this throws
		// NullPointerException.
		return CommonInfo.m_lDeviceFiles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return CommonInfo.m_lDeviceFiles.get(position);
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
		tvCache.setTextColor(Color.BLUE);
		tvCache.setText(CommonInfo.m_lDeviceFiles.get(position).m_strName);

		return convertView;
	}
}
