/*
 * Lists the server strings in the shared CommonInfo.m_lServers, one text line per row, for either
 * a MainActivity or a ServerUrlSetView host. Each constructor sets only the host it is given, and
 * type decides which host's inflater getView uses.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.devicereport.ServerUrlSetView;

public class ServerSetAdapter extends BaseAdapter {
	private MainActivity m_mainActivity;
	private int type = 0;
	private ServerUrlSetView mSetUrlActivity;

	public ServerSetAdapter(Context context) {  
		m_mainActivity = (MainActivity)context;  
    }
	/**
	 * Type 1 makes getView inflate through the ServerUrlSetView set here. The first constructor
	 * leaves type at 0, so it uses its MainActivity instead.
	 */
	public ServerSetAdapter(Context _context,int _type) {
		mSetUrlActivity = (ServerUrlSetView)_context;
		type = _type;
	}  
  
    public int getCount() {  
        return CommonInfo.m_lServers.size();
    }  
  
    public Object getItem(int position) {  
        return CommonInfo.m_lServers.get(position);  
    }  
  
    public long getItemId(int position) {  
        return position;  
    } 
	  
	public View getView(int position, View convertView, ViewGroup parent) {  
        ItemViewCache ivcCache;  
          
        if(convertView == null) {
        	if(type == 1)
        	{
        		  convertView = mSetUrlActivity.getLayoutInflater().inflate(R.layout.view_serverset_item, null);  
        	}
        	else {
              convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_serverset_item, null);  
        	}
              
            ivcCache = new ItemViewCache();  
              
            ivcCache.m_tvServer = (TextView)convertView.findViewById(R.id.tv_vssi_name);
              
            convertView.setTag(ivcCache);  
        }
        else {
        	ivcCache = (ItemViewCache)convertView.getTag();
        }
      
        // A position past the end of the list binds no text, which leaves a reused row as it was.
        if (CommonInfo.m_lServers.size() > position)
        {
        	ivcCache.m_tvServer.setText(CommonInfo.m_lServers.get(position));
        }
      
        return convertView;  
    } 
    
    /**
     * Caches the single name TextView of each row.
     */
    public static class ItemViewCache {
    	TextView				m_tvServer;
    }
    
}
