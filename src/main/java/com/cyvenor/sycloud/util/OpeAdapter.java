/*
 * Binds each CommonInfo.m_lOpeLogs entry to a five-line row and reuses views through an
 * ItemViewCache stored as the view's tag. The context must be a MainActivity, whose inflater
 * builds new rows. Each binding rewrites all five fields, so a recycled row never keeps text from
 * its earlier binding.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class OpeAdapter extends BaseAdapter{
	private MainActivity m_mainActivity;  

	public OpeAdapter(Context context) {  
		m_mainActivity = (MainActivity)context;  
    }
	
    public int getCount() {  
        return CommonInfo.m_lOpeLogs.size(); 
    }  
  
    public Object getItem(int position) {  
        return CommonInfo.m_lOpeLogs.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    } 
	  
	public View getView(int position, View convertView, ViewGroup parent) {  
        ItemViewCache ivcCache;  
          
        if(convertView == null) {  
            convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_opelog_item, null);  
              
            ivcCache = new ItemViewCache();  
              
            ivcCache.m_tvOpeTime = (TextView)convertView.findViewById(R.id.tv_voli_info_1);
            ivcCache.m_tvOpeCmdName = (TextView)convertView.findViewById(R.id.tv_voli_info_2);
            ivcCache.m_tvOpeCmdPara = (TextView)convertView.findViewById(R.id.tv_voli_info_3);
            ivcCache.m_tvOpeRes = (TextView)convertView.findViewById(R.id.tv_voli_info_4);
            ivcCache.m_tvPerson = (TextView)convertView.findViewById(R.id.tv_voli_info_5);
              
            convertView.setTag(ivcCache);  
        }
        else {
        	ivcCache = (ItemViewCache)convertView.getTag();
        }
      
        // A null m_strOpeTime, or one shorter than 19 characters, shows only the label. Otherwise
        // the first 19 characters are kept with each 'T' replaced by a space; for example, a
        // 23-character value drops its last 4.
        if (CommonInfo.m_lOpeLogs.get(position).m_strOpeTime == null || CommonInfo.m_lOpeLogs.get(position).m_strOpeTime.length() < 19)
        {
        	ivcCache.m_tvOpeTime.setText("操作时间：");
        }
        else {
        	String str = CommonInfo.m_lOpeLogs.get(position).m_strOpeTime.substring(0, 19).replace('T', ' ');
        	ivcCache.m_tvOpeTime.setText("操作时间：" + str);
        }
        // A null string is joined as the text "null" rather than throwing an error.
        ivcCache.m_tvOpeCmdName.setText("操作命令：" + CommonInfo.m_lOpeLogs.get(position).m_strOpeCmdName);
        ivcCache.m_tvOpeCmdPara.setText("命令参数：" + CommonInfo.m_lOpeLogs.get(position).m_strOpeCmdPara);
        
        // Only 0 selects the first result text; any other code, negative or positive, shows the
        // second.
        if (CommonInfo.m_lOpeLogs.get(position).m_nOpeRes == 0)
        {
        	ivcCache.m_tvOpeRes.setText("操作结果：成功");
        }
        else {
        	ivcCache.m_tvOpeRes.setText("操作结果：失败");
        }
        
        ivcCache.m_tvPerson.setText("操作人员：" + CommonInfo.m_lOpeLogs.get(position).m_strPerson);
      
        return convertView;  
    } 
    
    /**
     * Caches the five TextViews of one row so that rebinding skips the lookups.
     */
    public static class ItemViewCache {
    	TextView				m_tvOpeTime;
    	TextView				m_tvOpeCmdName;
    	TextView				m_tvOpeCmdPara;
    	TextView				m_tvOpeRes;
    	TextView				m_tvPerson;
    }  
}
