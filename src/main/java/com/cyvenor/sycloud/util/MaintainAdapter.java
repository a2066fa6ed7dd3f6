/*
 * Binds each entry of the shared CommonInfo.m_lMaintainInfos list to a row with five text lines
 * and a state line. Which field goes on which line depends on the static
 * CommonInfo.m_nMaintainState when the row is bound, so rows bound earlier keep their old layout
 * until they are bound again. Views are reused through an ItemViewCache kept in each row's tag.
 */
package com.cyvenor.sycloud.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class MaintainAdapter extends BaseAdapter{
	private MainActivity m_mainActivity;  

	/**
	 * The context must be a MainActivity, because its layout inflater builds the rows; any other
	 * context fails this cast.
	 */
	public MaintainAdapter(Context context) {  
		m_mainActivity = (MainActivity)context;  
    }
	
    public int getCount() {  
        return CommonInfo.m_lMaintainInfos.size(); 
    }  
  
    public Object getItem(int position) {  
        return CommonInfo.m_lMaintainInfos.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    } 
	  
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {  
        ItemViewCache ivcCache;  
          
        // A new row inflates the layout and looks up its views once. A recycled row takes those
        // lookups back from its tag, so it still holds the text from its previous binding until a
        // branch below overwrites it.
        if(convertView == null) {  
            convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_maintain_item, null);  
              
            ivcCache = new ItemViewCache();  
              
            ivcCache.m_tvInfo1 = (TextView)convertView.findViewById(R.id.tv_vmt_info1);
            ivcCache.m_tvInfo2 = (TextView)convertView.findViewById(R.id.tv_vmt_info2);
            ivcCache.m_tvInfo3 = (TextView)convertView.findViewById(R.id.tv_vmt_info3);
            ivcCache.m_tvInfo4 = (TextView)convertView.findViewById(R.id.tv_vmt_info4);
            ivcCache.m_tvInfo5 = (TextView)convertView.findViewById(R.id.tv_vmt_info5);
            ivcCache.m_tvState = (TextView)convertView.findViewById(R.id.tv_vmt_state);
              
            convertView.setTag(ivcCache);  
        }
        else {
        	ivcCache = (ItemViewCache)convertView.getTag();
        }
      
        ivcCache.m_tvInfo1.setText("设备编号：" + CommonInfo.m_lMaintainInfos.get(position).m_strDid);
        ivcCache.m_tvInfo2.setText("客户名称：" + CommonInfo.m_lMaintainInfos.get(position).m_strCName);
        
        if (CommonInfo.m_nMaintainState == 0)
        {
        	ivcCache.m_tvInfo3.setText("设备位置：" + CommonInfo.m_lMaintainInfos.get(position).m_strAddr);
        	ivcCache.m_tvInfo4.setText("保养日期剩余：" + CommonInfo.m_lMaintainInfos.get(position).m_strWAY2 + "天");
        	ivcCache.m_tvInfo5.setText("保养名称："+ CommonInfo.m_lMaintainInfos.get(position).m_strSName);
        	
        	ivcCache.m_tvState.setText("详情");
        }
        else if (CommonInfo.m_nMaintainState == 1)
        {
        	ivcCache.m_tvInfo3.setText("保养名称：" + CommonInfo.m_lMaintainInfos.get(position).m_strSName);
        	ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lMaintainInfos.get(position).m_strPName);
        	// A null m_strSDate, or one shorter than 19 characters, shows only the label.
        	// Otherwise the first 19 characters are kept and each 'T' becomes a space, so a
        	// 25-character value loses its last 6.
        	if (CommonInfo.m_lMaintainInfos.get(position).m_strSDate == null || CommonInfo.m_lMaintainInfos.get(position).m_strSDate.length() < 19)
        	{
        		ivcCache.m_tvInfo5.setText("处理时间：");
        	}
        	else {
        		String str = CommonInfo.m_lMaintainInfos.get(position).m_strSDate.substring(0, 19).replace('T', ' ');
        		ivcCache.m_tvInfo5.setText("处理时间：" + str);
        	}
        	
        	// This is cleared because a reused row may still carry the state text set under state
        	// 0.
        	ivcCache.m_tvState.setText("");
        }
        else if (CommonInfo.m_nMaintainState == 3)
        {
        	
        }
        else {
        	ivcCache.m_tvInfo3.setText("保养名称：" + CommonInfo.m_lMaintainInfos.get(position).m_strSName);
        	if (CommonInfo.m_lMaintainInfos.get(position).m_strSDate == null || CommonInfo.m_lMaintainInfos.get(position).m_strSDate.length() < 19)
        	{
        		ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lMaintainInfos.get(position).m_strPName);
        	}
        	else {
        		String str = CommonInfo.m_lMaintainInfos.get(position).m_strSDate.substring(0, 19).replace('T', ' ');
        		ivcCache.m_tvInfo4.setText("处理人员：" + CommonInfo.m_lMaintainInfos.get(position).m_strPName + "  " + str);
        	}
        	
        	if (CommonInfo.m_lMaintainInfos.get(position).m_strOpeDate == null || CommonInfo.m_lMaintainInfos.get(position).m_strOpeDate.length() < 10)
        	{
        		ivcCache.m_tvInfo5.setText("确认人员：" + CommonInfo.m_lMaintainInfos.get(position).m_strOpeName);
        	}
        	else {
        		String str = CommonInfo.m_lMaintainInfos.get(position).m_strOpeDate.substring(0, 10);
        		ivcCache.m_tvInfo5.setText("确认人员：" + CommonInfo.m_lMaintainInfos.get(position).m_strOpeName + "  " + str);
        	}
        }
      
        return convertView;  
    } 
    
    /**
     * Holds one row's TextView lookups so that rebinding skips findViewById.
     */
    public static class ItemViewCache {
    	TextView				m_tvInfo1;
    	TextView				m_tvInfo2;
    	TextView				m_tvInfo3;
    	TextView				m_tvInfo4;
    	TextView				m_tvInfo5;
    	TextView				m_tvState;
    }  
}
