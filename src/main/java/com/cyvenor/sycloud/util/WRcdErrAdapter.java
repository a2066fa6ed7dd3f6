/*
 * Lists the fault choices in CommonInfo.m_lWRcdErrInfos as rows with a name and a radio button.
 * Only the row whose position equals CommonInfo.m_nWRcdErrIndex is checked. The selection lives in
 * that shared index rather than in the buttons, so changing the index and refreshing the list
 * moves the check.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class WRcdErrAdapter extends BaseAdapter {
	private MainActivity m_mainActivity;
	
	public WRcdErrAdapter(Context context)
	{
		m_mainActivity = (MainActivity)context;
	}
	
	@Override
	public int getCount() {
		return CommonInfo.m_lWRcdErrInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.m_lWRcdErrInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ItemViewCache {
		TextView m_tvErrName;
		/**
		 * This field is public, so code holding a row's tag can reach the button from outside the
		 * package.
		 */
		public RadioButton m_rbSelected;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache;
		if (convertView == null)
		{
			convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wrcd_errlist_item, null);					
			ivcCache = new ItemViewCache();
			ivcCache.m_tvErrName = (TextView)convertView.findViewById(R.id.tv_vwreli_name);
			ivcCache.m_rbSelected = (RadioButton)convertView.findViewById(R.id.rb_vwreli_name);
			convertView.setTag(ivcCache);
		}
		else
		{
			ivcCache = (ItemViewCache)convertView.getTag();
		}
		
		ivcCache.m_tvErrName.setText(CommonInfo.m_lWRcdErrInfos.get(position).m_strErrName);
		// Both branches are needed because a recycled row keeps its old checked state, which must
		// be cleared when the row is not the selected index.
		if (CommonInfo.m_nWRcdErrIndex == position )
			ivcCache.m_rbSelected.setChecked(true);
		else
			ivcCache.m_rbSelected.setChecked(false);
		
		return convertView;
	}
}
