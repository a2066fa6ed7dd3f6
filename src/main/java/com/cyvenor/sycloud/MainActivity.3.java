package com.cyvenor.sycloud;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.Menu;
import android.webkit.CookieManager;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.view.DeviceLocationView;
import com.cyvenor.sycloud.view.JTimeView;
import com.cyvenor.sycloud.view.OnlineAuView;
import com.cyvenor.sycloud.view.RealWatchView2;
import com.cyvenor.sycloud.view.StatiView;
import com.cyvenor.sycloud.view.WRcdAddView;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	
	
	public DeviceLocationView m_dlvDeviceLocationView;
	public StatiView m_svStatiView;
	public WRcdAddView m_wravWRcdAddView;
	public SharedPreferences m_spInfo;
	public RealWatchView2 m_rwvRealWatchView2;
	public JTimeView m_jtvJTimeView;
	public OnlineAuView m_oavOnlineAuView;
	

	private StringBuilder m_sbXml;
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		CookieManager cookieManager=CookieManager.getInstance();
		cookieManager.removeAllCookie();		
		
		
		SharedPreferences.Editor editor=m_spInfo.edit();
		editor.putBoolean(CommonInfo.ISLOGIN, false);
		editor.commit();
		

		
		
		m_dlvDeviceLocationView.m_wvWebView.stopLoading();
		m_dlvDeviceLocationView.m_wvWebView.removeAllViews();
		m_dlvDeviceLocationView.m_wvWebView.clearView();
		m_dlvDeviceLocationView.m_wvWebView.destroy();
		
		
		
		m_svStatiView.m_wvWebView.stopLoading();
		m_svStatiView.m_wvWebView.removeAllViews();
		m_svStatiView.m_wvWebView.clearView();
		m_svStatiView.m_wvWebView.destroy();

		
		
		m_rwvRealWatchView2.stopTimer();
		
		if (m_wravWRcdAddView.locationClient!=null&&m_wravWRcdAddView.locationClient.isStarted()) {
			
			m_wravWRcdAddView.locationClient.stop();
			m_wravWRcdAddView.locationClient=null;
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
		
	}
	
	
	 public String getSimID() {
		   
		   TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		   return tm == null ? null : tm.getSimSerialNumber();
		 	
	 }
	
	 
	 protected String getCookie() {
		   String result = "";

		   CookieManager cookieManager = CookieManager.getInstance();
		   String cookieString = cookieManager.getCookie("cookie");

		   if (cookieString != null) {
		    result = cookieString;
		   }

		   return result;
	 }
  
	 protected void setCookie(String cookieString) {
		   CookieManager cookieManager = CookieManager.getInstance();
		   cookieManager.setCookie("cookie", cookieString);
	 }
  
  
	 protected void setCookies(Map<String,List<String>> map) {
		  
		   if (map != null) {
		    List<String> cookies = map.get("Set-Cookie");
		    if (cookies != null) {
		     for (String cookie : cookies) {
		      setCookie(cookie); 
		     }
		    }
		   }     
	 }   

	 public void setGetVtCode() {
	 	    
	 	
	 	   m_sbXml.delete(0, m_sbXml.length()); 
	 	   m_sbXml.append("<Data>");
	 	   m_sbXml.append("<Action>GETVTCODE</Action>");
	 	   m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
	 	   
	 	   if (m_oavOnlineAuView.isShown()) {
		 	   
			   m_sbXml.append("<PWD>"+ m_oavOnlineAuView.m_etPwd.getText().toString().trim()  +"</PWD>");
			   
		   }else if (m_jtvJTimeView.isShown()) {
			
			   m_sbXml.append("<PWD>"+ m_jtvJTimeView.m_etPwd.getText().toString().trim() +"</PWD>");
		}
	 	   
	 	 m_sbXml.append("<SIM>"+getSimID()+"</SIM>");
	 	   
	 	   m_sbXml.append("</Data>");
 }
	 
	
	 public void setGetModule() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMODULE</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("</Data>");
	}
	
	 public void setGetDevBook(String strP1) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEBOOK</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    
		    
		    switch (CommonInfo.m_nDevOpe) {
			  case 1:{
				  
				  m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRREALWATCH)+"</MCODE>");
				  m_sbXml.append("<P1>"+strP1+"</P1>");
				  
				  break;
			   }
			   
			   case 2:{
				   
				   m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRDEVICEOPE)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   
				   m_sbXml.append("<DID>"+CommonInfo.m_strDID+"</DID>");
				   m_sbXml.append("<BARCODE>"+CommonInfo.m_strBarCode+"</BARCODE>");
				   m_sbXml.append("<CNAME>"+CommonInfo.m_strCName+"</CNAME>");
				   m_sbXml.append("<AUDAYS>"+CommonInfo.m_strAudays+"</AUDAYS>");
				   m_sbXml.append("<ONLINE>"+CommonInfo.m_yIsOnline+"</ONLINE>");
				   
				   break;
			   }
			   case 3:{
				   
				   m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRDEVICEBOOK)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   break;
			}
			   
			   case 4:{
				   
				   m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   
				   break;
			   }
			   
			   default:{
				   
				   m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRDEVICEBOOK)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   break;
			   }   
			   
		    }
		    
		    
		    m_sbXml.append("</Data>");
	}
	 
	 
	 public void setGetDeviceFiles(int nIndex) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEFILES</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    m_sbXml.append("<PGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strPGuid+"</PGUID>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 public void setGetDevCtls(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICECTLS</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("</Data>");
	}
	 
	 
	 public void setGetDevPart(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEPART</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("</Data>");
	}
	 
	 
	 public void setGetPartChange(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETPARTCHANGE</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("</Data>");
		    
	}
	
	 public void setGetRealData(String strDGuid,String strDCGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETREALDATA</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("<DCGUID>"+strDCGuid+"</DCGUID>");
		    
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 public void setGetDevOpt(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEOPT</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 
	 public void setOnlineAu(int nIndex) {
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>EXECMD</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+ m_oavOnlineAuView.m_etPwd.getText().toString().trim()+"</PWD>");
		    m_sbXml.append("<TIME>"+ m_oavOnlineAuView.m_lTime +"</TIME>");
		    
		    m_sbXml.append("<SIM>"+getSimID()+"</SIM>");
		    
		    m_sbXml.append("<VTCODE>"+ m_oavOnlineAuView.m_etChk.getText().toString().trim()+"</VTCODE>");
		    
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    m_sbXml.append("<DCGUID>"+CommonInfo.m_lDeviceCtls.get(nIndex).m_strDCGuid+"</DCGUID>");
		    
		    m_sbXml.append("<CMDCODE>AUONLINE</CMDCODE>");
		    m_sbXml.append("<CMDPARA><AUDATE>"+ m_oavOnlineAuView.m_etDate.getText().toString().trim() +"</AUDATE></CMDPARA>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 public void setJTime(int nIndex) {
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>EXECMD</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+ m_jtvJTimeView.m_etPwd.getText().toString().trim() +"</PWD>");
		    m_sbXml.append("<TIME>"+ m_jtvJTimeView.m_lTime +"</TIME>");
		    m_sbXml.append("<SIM>"+getSimID()+"</SIM>");
		    m_sbXml.append("<VTCODE>"+ m_jtvJTimeView.m_etChk.getText().toString().trim() +"</VTCODE>");
		    
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    m_sbXml.append("<DCGUID>"+CommonInfo.m_lDeviceCtls.get(nIndex).m_strDCGuid+"</DCGUID>");
		    
		    m_sbXml.append("<CMDCODE>CHECKTIME</CMDCODE>");
		    m_sbXml.append("<CMDPARA></CMDPARA>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 public void setGetCmdLog(int nIndex) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETCMDLOG</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    // index 0 means all controllers; otherwise the list is offset by one
		    if (nIndex==0) {
				
			     m_sbXml.append("<DCGUID>"+ "" +"</DCGUID>");
			
		    }else {
		    	
		    	m_sbXml.append("<DCGUID>"+CommonInfo.m_lDeviceCtls.get(nIndex-1).m_strDCGuid+"</DCGUID>");
			}
		    
		    m_sbXml.append("<BTIME>"+CommonInfo.nYearStart+"-"+CommonInfo.nMonthStart+"-"+CommonInfo.nDayStart+"</BTIME>");
		    m_sbXml.append("<ETIME>"+CommonInfo.nYearEnd+"-"+CommonInfo.nMonthEnd+"-"+CommonInfo.nDayEnd+"</ETIME>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 public void setGetAlarm() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETALARM</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)+"</MCODE>");
		    
		    m_sbXml.append("<ETIME>"+CommonInfo.nYearEnd+"-"+CommonInfo.nMonthEnd+"-"+CommonInfo.nDayEnd+"</ETIME>");
		    m_sbXml.append("<DID>"+CommonInfo.m_strADID+"</DID>");
		    m_sbXml.append("<CNAME>"+ CommonInfo.m_strACName+"</CNAME>");
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 public void setRecordCheckTime() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>RECORDCHECKTIME</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 public void setGetMaintain() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMAINTAIN</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)+"</MCODE>");
		    
		    m_sbXml.append("<PREDAYS>"+CommonInfo.m_strMPday+"</PREDAYS>");
		    m_sbXml.append("<DID>"+CommonInfo.m_strMDID+"</DID>");
		    m_sbXml.append("<CNAME>"+ CommonInfo.m_strMCName+"</CNAME>");
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 public void setGetMaintainDisposed() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMAINTAINDISPOSED</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)+"</MCODE>");
		    
			
			m_sbXml.append("<DID>"+CommonInfo.m_strMDID+"</DID>");
		    m_sbXml.append("<CNAME>"+ CommonInfo.m_strMCName+"</CNAME>");
		    
		    m_sbXml.append("<STATE>"+ CommonInfo.m_nMaintainState+"</STATE>");
		    
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 public void setDisposeMaintain(String strDGuid,String strMIGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>DISPOSEMAINTAIN</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("<MIGUID>"+strMIGuid+"</MIGUID>");
		    
		    Time t=new Time();
		    t.setToNow();
		    
		    m_sbXml.append("<MDATE>"+t.year+"-"+(t.month+1)+"-"+t.monthDay+"</MDATE>");
		    
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 public void setGetMaintainDetail(String strDGuid,String strMIGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMAINTAINDETAIL</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    
		    m_sbXml.append("<MIGUID>"+strMIGuid+"</MIGUID>");
		    
		    m_sbXml.append("</Data>");
		    
       }
	 
	 
	 public void setGetChartList() {
		    
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETCHARTLIST</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRSTATIC)+"</MCODE>");
		    
		   
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 public void setCheckUpdate() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETVERSION</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		   
		    m_sbXml.append("</Data>");
		    
   }
	 
	 
	 public void setGetConstructionplant() {
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETCONSTRUCTIONPLANT</Action>");
		    m_sbXml.append("<USERID>"+m_spInfo.getString(CommonInfo.USERID, "")+"</USERID>");
		    m_sbXml.append("<PWD>"+m_spInfo.getString(CommonInfo.USERPWD, "")+"</PWD>");
		    
		    
		    m_sbXml.append("<MCODE>"+(String) CommonInfo.m_hmFun.get(CommonInfo.STRGD)+"</MCODE>");
		    
		    
		    
		    m_sbXml.append("</Data>");
		    
	 }
}
