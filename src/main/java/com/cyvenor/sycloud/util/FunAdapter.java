/*
 * Backs a grid of function entries held in the shared static list CommonInfo.m_lFunInfos, so the
 * adapter keeps no data of its own and shows whatever that list holds when the grid asks. getView
 * inflates or reuses a grid_item cell and picks an icon selector by the entry's m_strSrcName. For
 * some entries it also shows a pending-count badge read from other CommonInfo counters. The owning
 * context must be a MainActivity, whose layout inflater builds the cells.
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

public class FunAdapter extends BaseAdapter {
	/**
	 * Used only for its layout inflater; set once in the constructor.
	 */
	private MainActivity m_mainActivity = null;

	public FunAdapter(Context context) {
		// The cast throws ClassCastException if the adapter is built from any context other than
		// MainActivity.
		m_mainActivity = (MainActivity) context;
	}

	public int getCount() {
		// Read live from the shared list, so after changing CommonInfo.m_lFunInfos callers should
		// call notifyDataSetChanged or the grid and the list can disagree on size.
		return CommonInfo.m_lFunInfos.size();
	}

	public Object getItem(int position) {
		return CommonInfo.m_lFunInfos.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable across list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache = null;

			// View-holder pattern: a new cell has its three child views looked up once and stored
			// as the tag, and a recycled cell reuses that tag instead of calling findViewById
			// again.
			if (convertView == null) {
				// Inflated with a null parent, so the grid does not supply the layout root's
				// layout parameters.
				convertView = m_mainActivity.getLayoutInflater().inflate(
						R.layout.grid_item, null);
				ivcCache = new ItemViewCache();
				ivcCache.m_ivFunIcon = (ImageView) convertView
						.findViewById(R.id.iv_grid_item_icon);
				ivcCache.m_tvFunName = (TextView) convertView
						.findViewById(R.id.tv_grid_item_name);
				ivcCache.m_tvTipNum = (TextView) convertView
						.findViewById(R.id.tv_grid_item_tipnum);
				convertView.setTag(ivcCache);
			} else {
				ivcCache = (ItemViewCache) convertView.getTag();
			}
		// Chooses by m_strSrcName ignoring case, so "RealWatch" and "realwatch" take the same
		// branch, and the first match wins. Every branch sets the badge visibility itself because
		// a recycled cell still carries the visibility and text of the item it showed before.
		if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("realwatch")) {
			ivcCache.m_ivFunIcon
					.setImageResource(R.drawable.selector_realwatch);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		}
		else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("devicelocation")) {
			ivcCache.m_ivFunIcon
					.setImageResource(R.drawable.selector_devicelocation);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		}
		else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("devicebook")) {
			ivcCache.m_ivFunIcon
					.setImageResource(R.drawable.selector_devicebook);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		} else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("deviceope")) {
			ivcCache.m_ivFunIcon
					.setImageResource(R.drawable.selector_deviceope);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		}  else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("alarmw")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_alarmw);
			// The badge appears only for a positive count: an m_nAlarms of 3 shows "3", while 0 or
			// a negative value hides it. The maintain, wmsure, wrcd, devrpt and devrpt_query
			// branches follow the same rule with their own counters.
			if (CommonInfo.m_nAlarms > 0) {
				ivcCache.m_tvTipNum.setVisibility(View.VISIBLE);
				ivcCache.m_tvTipNum.setText(String
						.valueOf(CommonInfo.m_nAlarms));
			} else {
				ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
			}
		} else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("maintain")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_maintain);
			if (CommonInfo.m_nMaintains > 0) {
				ivcCache.m_tvTipNum.setVisibility(View.VISIBLE);
				ivcCache.m_tvTipNum.setText(String
						.valueOf(CommonInfo.m_nMaintains));
			} else {
				ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
			}
		} else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("statif")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_statif);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		} else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("gdlist")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_gdlist);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		}else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("wmsure")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_wmsure);
			if (CommonInfo.m_nWMSures > 0) {
				ivcCache.m_tvTipNum.setVisibility(View.VISIBLE);
				ivcCache.m_tvTipNum.setText(String
						.valueOf(CommonInfo.m_nWMSures));
			} else {
				ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
			}
		}
		else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("wrcd")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_wrcd);
			if (CommonInfo.m_nWrcds > 0) {
				ivcCache.m_tvTipNum.setVisibility(View.VISIBLE);
				ivcCache.m_tvTipNum.setText(String
						.valueOf(CommonInfo.m_nWrcds));
			} else {
				ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
			}
		}
		else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("sysset")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_sysset);
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		} else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("devrpt")) {
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_devrpt);
			if (CommonInfo.m_nDevRpt > 0) {
				ivcCache.m_tvTipNum.setVisibility(View.VISIBLE);
				ivcCache.m_tvTipNum.setText(String.valueOf(CommonInfo.m_nDevRpt));
			} else {
				ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
			}
		} else if (CommonInfo.m_lFunInfos.get(position).m_strSrcName
				.equalsIgnoreCase("devrpt_query")) {
			// Kept apart from "devrpt" because equalsIgnoreCase compares whole strings, so neither
			// name matches the other's branch.
			ivcCache.m_ivFunIcon.setImageResource(R.drawable.selector_devrpt_query);
			if (CommonInfo.m_nDevRptQuery > 0) {
				ivcCache.m_tvTipNum.setVisibility(View.VISIBLE);
				ivcCache.m_tvTipNum.setText(String.valueOf(CommonInfo.m_nDevRptQuery));
			} else {
				ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
			}
		}else {
			// An unknown source name only hides the badge; no icon is set here, so the cell keeps
			// whatever image it already had.
			ivcCache.m_tvTipNum.setVisibility(View.INVISIBLE);
		}

		// The label is set for every item, whichever branch ran.
		ivcCache.m_tvFunName
				.setText(CommonInfo.m_lFunInfos.get(position).m_strName);

		return convertView;
	}

	/**
	 * Holder kept in each cell's tag; its fields are filled only when a cell is first inflated.
	 */
	public static class ItemViewCache {
		ImageView m_ivFunIcon;
		TextView m_tvFunName;
		TextView m_tvTipNum;
	}
}
