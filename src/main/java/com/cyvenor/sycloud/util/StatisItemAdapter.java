/*
 * Binds each CommonInfo.m_lStatisItemInfos entry to a row that shows its m_strName. Rows are
 * inflated through the MainActivity given to the constructor and are reused through an
 * ItemViewCache in the view's tag.
 */
package com.cyvenor.sycloud.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class StatisItemAdapter extends BaseAdapter{
	private MainActivity m_mainActivity;  

	public StatisItemAdapter(Context context) {  
		m_mainActivity = (MainActivity)context;  
    }
	
    public int getCount() {  
        return CommonInfo.m_lStatisItemInfos.size(); 
    }  
  
    public Object getItem(int position) {  
        return CommonInfo.m_lStatisItemInfos.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    } 
	  
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {  
        ItemViewCache ivcCache;  
          
        if(convertView == null) {  
            convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_stati_item, null);  
              
            ivcCache = new ItemViewCache();  
              
            ivcCache.m_tvName = (TextView)convertView.findViewById(R.id.tv_vsi_item);
            // getView sets only the name text, so the arrow shows whatever the layout defines.
            ivcCache.m_ivArrow = (ImageView)convertView.findViewById(R.id.iv_vsi_arrow);
              
            convertView.setTag(ivcCache);  
        }
        else {
        	ivcCache = (ItemViewCache)convertView.getTag();
        }
      
        // The position must be within the list's current size, since no bounds check is made
        // before the lookup.
        ivcCache.m_tvName.setText(CommonInfo.m_lStatisItemInfos.get(position).m_strName);
      
        return convertView;  
    } 
    
    /**
     * Holds the row's name TextView and arrow ImageView so that rebinding skips findViewById.
     */
    public static class ItemViewCache {
    	TextView				m_tvName;
    	
    	ImageView				m_ivArrow;
    }  
}
