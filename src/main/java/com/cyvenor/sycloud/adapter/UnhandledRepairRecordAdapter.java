/*
 * Fills each row of a list with one entry of the shared static CommonInfo.mDevRptList, so the
 * count, the items and the row contents all come from that list and the adapter keeps none of its
 * own. getView inflates a row layout once, caches its text views in an ItemViewCache stored as the
 * view's tag, and on reuse only rebinds text. Four time fields pass through formatDateString
 * before they are shown.
 */
package com.cyvenor.sycloud.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;

/**
 * 待处理的报修记录展示Adapter
 *
 */

public class UnhandledRepairRecordAdapter extends BaseAdapter {
	/**
	 * Holds a row's text views so that a recycled row skips the findViewById lookups; getView
	 * stores it as the row's tag.
	 */
	public static class ItemViewCache {
		TextView rptTime;
		TextView devNo;
		TextView cusName;
		TextView rptContent;
		TextView rptContract;
		//工单内容
		TextView rptWouserName;
		TextView rptWtime;
		TextView rptWPstartTime;
		TextView rptWPEndTime;
	}
	private MainActivity m_mainActivity;
	
	@SuppressWarnings("unused")
	public UnhandledRepairRecordAdapter(Context context){
		// The cast requires the adapter to be created from a MainActivity, and any other Context
		// throws ClassCastException here; the activity supplies the layout inflater used in
		// getView.
		m_mainActivity = (MainActivity)context;
	}
	
	@Override
	public int getCount() {
		return CommonInfo.mDevRptList.size();
	}

	@Override
	public Object getItem(int position) {
		return CommonInfo.mDevRptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a record only while the shared
		// list is unchanged.
		return position;
	}
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache ivcCache;
		// A null convertView means no row is available for reuse, so one is inflated and its views
		// are cached; otherwise the cache is read back from the tag set when that row was first
		// inflated.
		if(convertView == null){
			convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_unhandledrepairreport_list_item, null);
			ivcCache = new ItemViewCache();
			ivcCache.rptTime = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_time);
			ivcCache.devNo = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_no);
			ivcCache.cusName = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_name);
			ivcCache.rptContent = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_content);
			ivcCache.rptContract = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_phone);
			ivcCache.rptWouserName = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_wousername);
			ivcCache.rptWtime = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_wotime);
			ivcCache.rptWPstartTime = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_wpstarttime);
			ivcCache.rptWPEndTime = (TextView)convertView.findViewById(R.id.unhandledrepairreport_listitem_wpendtime);
			convertView.setTag(ivcCache);
		}else{
			ivcCache = (ItemViewCache)convertView.getTag();
		}
		
		ivcCache.rptTime.setText(formatDateString(CommonInfo.mDevRptList.get(position).getmOPERATEDATE()));
		ivcCache.devNo.setText(CommonInfo.mDevRptList.get(position).getmDID());
		ivcCache.cusName.setText(CommonInfo.mDevRptList.get(position).getmCusName());
		Log.i("heheaaa",CommonInfo.mDevRptList.get(position).getmCusName() + "aaa");
		ivcCache.rptContent.setText(CommonInfo.mDevRptList.get(position).getmCONTENT());
		ivcCache.rptContract.setText(CommonInfo.mDevRptList.get(position).getmPHONE());
		//工单内容
		ivcCache.rptWouserName.setText(CommonInfo.mDevRptList.get(position).getmWouserName());
		ivcCache.rptWtime.setText(formatDateString(CommonInfo.mDevRptList.get(position).getmWotime()));
		ivcCache.rptWPstartTime.setText(formatDateString(CommonInfo.mDevRptList.get(position).getmPstartTime()));
		ivcCache.rptWPEndTime.setText(formatDateString(CommonInfo.mDevRptList.get(position).getmPendTime()));
		return  convertView;
	}

    /**
     * Keeps characters 0 to 9 and 11 to 18 and joins them with a space, dropping character 10 and
     * anything after 19; for example "YYYY-MM-DDThh:mm:ss.fff" becomes "YYYY-MM-DD hh:mm:ss". A
     * string shorter than 19 characters throws inside substring and is returned unchanged, and a
     * null input is returned as null.
     */
    private String formatDateString(String dateStr) {
        String formattedDateStr;
        try {
            formattedDateStr = dateStr.substring(0, 10) + " " + dateStr.substring(11, 19);
        } catch (Exception ex) {
            return dateStr;
        }
        return formattedDateStr;
    }
}
