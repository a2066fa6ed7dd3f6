/*
 * Lists the error names held in CommonInfo.m_lWRcdErrInfos, each with a radio button checked only
 * for the row at CommonInfo.m_nWRcdErrIndex; the adapter keeps no data of its own.
 */
package com.cyvenor.sycloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;

public class ErrNameListAdapter extends BaseAdapter {

	private Context mContext;

	public ErrNameListAdapter(Context context) {
		mContext = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_wrcd_errlist_item, null);
			ivcCache = new ItemViewCache();
			ivcCache.m_tvErrName = (TextView) convertView
					.findViewById(R.id.tv_vwreli_name);
			ivcCache.m_rbSelected = (RadioButton) convertView
					.findViewById(R.id.rb_vwreli_name);
			// The holder is stored as the tag so recycled rows skip findViewById.
			convertView.setTag(ivcCache);
		} else {
			ivcCache = (ItemViewCache) convertView.getTag();
		}
		ivcCache.m_tvErrName
				.setText(CommonInfo.m_lWRcdErrInfos.get(position).m_strErrName);
		if (CommonInfo.m_nWRcdErrIndex == position) {
			ivcCache.m_rbSelected.setChecked(true);
		} else {
			// Unchecking is needed because a recycled row may still be checked from the position
			// it showed before.
			ivcCache.m_rbSelected.setChecked(false);
		}
		return convertView;
	}

	/**
	 * Holds the two child views of one row, created once per inflated view.
	 */
	public static class ItemViewCache {
		TextView m_tvErrName;
		public RadioButton m_rbSelected;
	}

}
