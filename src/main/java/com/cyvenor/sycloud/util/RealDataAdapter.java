/*
 * Shows the shared CommonInfo.m_lRealData list as rows of a label and a value. Rows are inflated
 * through the MainActivity passed in, which the cast requires, and reuse each row's cached
 * TextViews from its tag.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

public class RealDataAdapter extends BaseAdapter{
	private MainActivity m_mainActivity;  

	public RealDataAdapter(Context context) {  
		m_mainActivity = (MainActivity)context;  
	}  
  
    public int getCount() {  
    	return CommonInfo.m_lRealData.size(); 
    }  
  
    public Object getItem(int position) {  
        return CommonInfo.m_lRealData.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    } 
	  
	public View getView(int position, View convertView, ViewGroup parent) {  
        ItemViewCache ivcCache;  
          
        if(convertView == null) {  
            // Inflating with a null parent means the root layout parameters of this layout are not
            // applied.
            convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_realwatch2_item_item, null);  
              
            ivcCache = new ItemViewCache();  
              
            ivcCache.m_tvInfo = (TextView)convertView.findViewById(R.id.tv_vrwii_info);
            ivcCache.m_tvValue = (TextView)convertView.findViewById(R.id.tv_vrwii_value);
            
            convertView.setTag(ivcCache);  
        }
        else {
        	ivcCache = (ItemViewCache)convertView.getTag();
        }
      
        // Guards against the list having shrunk since getCount was read. A position outside the
        // list binds nothing and returns the row with its previous text.
        if (position < CommonInfo.m_lRealData.size())
        {
        	ivcCache.m_tvInfo.setText(CommonInfo.m_lRealData.get(position).m_strInfo);
        	ivcCache.m_tvValue.setText(CommonInfo.m_lRealData.get(position).m_strValue);
        }
      
        return convertView;  
    } 
    
    /**
     * Holds the label and value TextViews of one row.
     */
    public static class ItemViewCache {
    	TextView				m_tvInfo;
    	TextView				m_tvValue;
    }  
}
