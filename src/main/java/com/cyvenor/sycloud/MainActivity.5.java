package com.cyvenor.sycloud;
import android.util.Log;
import android.util.Xml;
import com.cyvenor.sycloud.entity.DevRpt;
import com.cyvenor.sycloud.entity.DeviceRepair;
import com.cyvenor.sycloud.util.AlarmInfo;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DeviceBook;
import com.cyvenor.sycloud.util.DeviceBookPartChangeInfo;
import com.cyvenor.sycloud.util.DeviceCtls;
import com.cyvenor.sycloud.util.DeviceFile;
import com.cyvenor.sycloud.util.DevicePart;
import com.cyvenor.sycloud.util.FunInfo;
import com.cyvenor.sycloud.util.GdInfo;
import com.cyvenor.sycloud.util.MaintainInfo;
import com.cyvenor.sycloud.util.OpeLog;
import com.cyvenor.sycloud.util.RealData;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.StatisItemInfo;
import com.cyvenor.sycloud.util.WMSureInfo;
import com.cyvenor.sycloud.util.WRcdErrInfo;
import com.cyvenor.sycloud.util.WRcdInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends a POST to m_uUrl whose body and cookie handling depend on a type code. It reads back a
 * JSON reply whose XML field fills the shared lists and objects in CommonInfo.
 */
public class MainActivity extends BaseActivity {
	
	/**
	 * The negative codes pick a dedicated request body and drive the counter and notification
	 * logic. Non-negative codes, and -1, -2 and -14, post m_sbXml and select a parse case below.
	 */
	private static int MAINTAIN_NUM = -10;
	private static int WMSURE_NUM = -11;
	private static int ALARMVIEW_NUM = -12;
	private static int WRCD_NUM = -13;
	
	private URL m_uUrl;
	public ReturnInfo m_rInfo;
	private StringBuilder m_sbXml, m_sb_Maintain_Xml, m_sb_Wmsure_Xml, m_sb_Alarmview_Xml, m_sb_Wrcd_Xml;
	
	/**
	 * Holds CUSTOMERINFO from the last type -14 reply. It is static, so every instance shares it.
	 */
	private static String strBarCodeResult = "";
	
	/**
	 * nType selects the request body, cookie handling, counter updates and XML parse target.
	 * m_rInfo and m_uUrl must be set before calling. The method returns false on a non-200 status
	 * or IOException and true otherwise.
	 */
	public Boolean postInfo(int nType) {
		HttpURLConnection huc = null;
		InputStreamReader in = null;
		// Clearing every reply field first means a failed call leaves nulls, not the previous
		// reply's values.
		m_rInfo.m_strError = null;
		m_rInfo.m_strGuid = null;
		m_rInfo.m_strCustomerInfo = null;
		m_rInfo.m_strXML = null;
		m_rInfo.m_strCustomerInfo1 = null;
		m_rInfo.m_strCustomerInfo2 = null;
		m_rInfo.m_strUpdateStamp = null;
		try {
			huc = (HttpURLConnection) m_uUrl.openConnection();
			// Only a 5-second connect timeout is set. Reading the reply has no timeout here.
			huc.setConnectTimeout(5*1000);
			huc.setDoOutput(true);
			huc.setDoInput(true);
			// Only type 3 allows cached responses; every other type disables caching.
			if(3==nType)
			{
				huc.setUseCaches(true);
			}
			else
			{
				huc.setUseCaches(false);
			}
			
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Connection", "Keep-Alive");
			huc.setRequestProperty("Charset", "UTF-8");
	        huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			//添加Cookie到header
	        if (nType>=1||nType==-1||nType==-2) {
				huc.setRequestProperty("Cookie", getCookie());
			}
	        // Each negative counter code posts its own builder. Every other type, including -1, -2
	        // and -14, posts m_sbXml. getBytes uses the platform default charset, which is UTF-8
	        // on Android and matches the Charset header.
	        if (nType == MAINTAIN_NUM){
	        	huc.setRequestProperty("Cookie", getCookie());
	        	huc.getOutputStream().write(m_sb_Maintain_Xml.toString().getBytes());  
	        }else if (nType == WMSURE_NUM){
	        	huc.setRequestProperty("Cookie", getCookie());
	        	huc.getOutputStream().write(m_sb_Wmsure_Xml.toString().getBytes());  
	        }else if (nType == ALARMVIEW_NUM){
	        	huc.setRequestProperty("Cookie", getCookie());
	        	huc.getOutputStream().write(m_sb_Alarmview_Xml.toString().getBytes());  
	        }else if (nType == WRCD_NUM){
	        	huc.setRequestProperty("Cookie", getCookie());
	        	huc.getOutputStream().write(m_sb_Wrcd_Xml.toString().getBytes());  
	        }else{
	        	huc.setRequestProperty("Cookie", getCookie());
	        	huc.getOutputStream().write(m_sbXml.toString().getBytes());  
	        }
			// The request body has to be flushed and closed before getResponseCode, which is what
			// sends the request and reads the status.
			huc.getOutputStream().flush();
			huc.getOutputStream().close();
			// Only status 200 counts as success. Any other code, including other 2xx codes, logs
			// and returns false.
			if (huc.getResponseCode() == 200) {
				// Only types 0 and 1 store cookies from the response. They must run before any
				// type whose request depends on that cookie.
				if (nType==0||nType==1) {
					//保存Cookies
					setCookies(huc.getHeaderFields());
					
				}
				in = new InputStreamReader(huc.getInputStream());
				BufferedReader reader = new BufferedReader(in);
				StringBuffer sb = new StringBuffer();
				String line = "";
				String str= "";
				// readLine drops line breaks, so the reply is joined into one line before JSON
				// parsing. JSON tolerates this because raw newlines cannot occur inside its
				// strings.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				str = sb.toString();
				Log.i("~~~~~~~~~~~~~~", str);
				
				// getString throws JSONException if any of the seven keys is absent. Fields
				// already assigned keep their values and the later ones stay null. A JSON null
				// comes back from getString as the text "null", which is what the checks below
				// look for.
				JSONObject jsonObj = new JSONObject(str);
				m_rInfo.m_strError = jsonObj.getString("ERROR");
				m_rInfo.m_strGuid = jsonObj.getString("GUID");
				m_rInfo.m_strCustomerInfo = jsonObj.getString("CUSTOMERINFO");
				m_rInfo.m_strXML = jsonObj.getString("XML");
				m_rInfo.m_strCustomerInfo1 = jsonObj.getString("CUSTOMERINFO1");
				m_rInfo.m_strCustomerInfo2 = jsonObj.getString("CUSTOMERINFO2");
				m_rInfo.m_strUpdateStamp = jsonObj.getString("UPDATESTAMP");
				
				// Types -1 and -2 load all four counters without any notification, giving the
				// baseline that the negative counter types compare against. CUSTOMERINFO1 must be
				// two comma-separated integers: "3,5" sets m_nWMSures to 3 and m_nWrcds to 5.
				// Integer.parseInt throws NumberFormatException on non-numeric text, and nothing
				// in this method catches it.
				if (nType==-1||nType==-2) {
					if (m_rInfo.m_strCustomerInfo2!=null&&m_rInfo.m_strCustomerInfo2!="null"&&!m_rInfo.m_strCustomerInfo2.isEmpty()) {
						CommonInfo.m_nAlarms = Integer.parseInt(m_rInfo.m_strCustomerInfo2);
					}
					if (m_rInfo.m_strCustomerInfo!=null&&m_rInfo.m_strCustomerInfo!="null"&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						CommonInfo.m_nMaintains = Integer.parseInt(m_rInfo.m_strCustomerInfo);						
					}
					if(m_rInfo.m_strCustomerInfo1!=null&&m_rInfo.m_strCustomerInfo1!="null"&&!m_rInfo.m_strCustomerInfo1.isEmpty()) {
						CommonInfo.m_nWMSures=Integer.parseInt(m_rInfo.m_strCustomerInfo1.split(",")[0]);
						CommonInfo.m_nWrcds=Integer.parseInt(m_rInfo.m_strCustomerInfo1.split(",")[1]);
					}
				}
				
				// A notification fires only when the new count is above the stored count and the
				// stored count is above 0. Stored 2 with reply 4 notifies and stores 4. Stored 0
				// with reply 4 stores 4 silently, so the first reading after a zero only sets the
				// baseline. Stored 4 with reply 3 stays silent and lowers the baseline to 3.
				if (nType == MAINTAIN_NUM) {
					if (m_rInfo.m_strCustomerInfo!=null&&m_rInfo.m_strCustomerInfo!="null"&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nMaintains < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nMaintains > 0) {
							//弹出notification
							showNotify("您有新的保养提醒");
						}
						CommonInfo.m_nMaintains = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				
				if (nType == WMSURE_NUM ) {
					if (m_rInfo.m_strCustomerInfo!=null&&m_rInfo.m_strCustomerInfo!="null"&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nWMSures < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nWMSures > 0) {
							//弹出notification
							showNotify("您有新的维保提醒");
						}
						CommonInfo.m_nWMSures = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				
				if (nType == ALARMVIEW_NUM){
					if (m_rInfo.m_strCustomerInfo!=null&&m_rInfo.m_strCustomerInfo!="null"&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nAlarms < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nAlarms > 0) {
							//弹出notification
							showNotify("您有新的报警提醒");
						}
						CommonInfo.m_nAlarms = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				if (nType == WRCD_NUM){
					if (m_rInfo.m_strCustomerInfo!=null&&m_rInfo.m_strCustomerInfo!="null"&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nWrcds < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nWrcds > 0) {
							//弹出notification
							showNotify("您有新的驳回提醒");
						}
						CommonInfo.m_nWrcds = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				// XML is parsed only when ERROR is the text "null" and XML is not. When ERROR
				// carries a message, the lists below keep their previous contents.
				if (m_rInfo.m_strError=="null" && m_rInfo.m_strXML!="null") {
					XmlPullParser xppParser = Xml.newPullParser();
					// The XML string is turned back into bytes and declared as UTF-8, so the pull
					// parser reads it from memory rather than from the connection.
					xppParser.setInput(new ByteArrayInputStream(m_rInfo.m_strXML.getBytes()), "UTF-8");
					// nextText leaves the parser on the element's end tag, and next() then moves
					// past it. Matched tags that take no text, such as R, are simply stepped into.
					// Only START_TAG events are examined, except in case 10086.
					switch (nType) {
					// Type -14 keeps only CUSTOMERINFO. The XML is not read, but it still has to
					// pass the check above for this to run.
					case -14:	//条码结果
						strBarCodeResult = m_rInfo.m_strCustomerInfo;
						break;
					// The list is emptied but CommonInfo.m_hmFun is not, so name-to-code entries
					// from earlier calls stay unless overwritten by the same name. Each MCODE
					// starts a new entry, and the fields below are written to that entry, so MCODE
					// must come first in every record. The previous entry goes into the map when
					// the next MCODE arrives, because its name is complete by then.
					case 2:		//获取功能列表
						FunInfo fiFunInfo = null;
						while(CommonInfo.m_lFunInfos.size()>0)
							CommonInfo.m_lFunInfos.remove(0);
						int nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("MCODE")) {
									if (fiFunInfo!=null) {
										CommonInfo.m_hmFun.put(fiFunInfo.m_strName, fiFunInfo.m_strCode);
									}
									fiFunInfo = new FunInfo();
									CommonInfo.m_lFunInfos.add(fiFunInfo);
									fiFunInfo.m_strCode = xppParser.nextText();
								}else if (xppParser.getName().equals("MDESC")) {
									fiFunInfo.m_strDesc = xppParser.nextText();
								}else if (xppParser.getName().equals("MNAME")) {
									fiFunInfo.m_strName = xppParser.nextText();
								}else if (xppParser.getName().equals("MSORT")) {
									fiFunInfo.m_nIndex = Integer.parseInt(xppParser.nextText());
								}else if (xppParser.getName().equals("MRNAME")) {
									fiFunInfo.m_strSrcName = xppParser.nextText();
								}else if (xppParser.getName().equals("APPADDR")) {
									fiFunInfo.m_strViewName = xppParser.nextText();
								}
								else if (xppParser.getName().equals("WEBADDR")) {
									fiFunInfo.m_strWeb = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						// The last server entry has no following MCODE to flush it, so it is put
						// into the map here.
						if (fiFunInfo!=null) {
							CommonInfo.m_hmFun.put(fiFunInfo.m_strName, fiFunInfo.m_strCode);
						}
						//增加系统设置功能，不需要读取服务端功能列表
						{
							// The system-settings entry is always appended after the server list
							// and never comes from the server.
							fiFunInfo = new FunInfo();
							CommonInfo.m_lFunInfos.add(fiFunInfo);
							fiFunInfo.m_strCode = "sysset";
							fiFunInfo.m_strDesc = "";
							fiFunInfo.m_strName = "系统设置";
							// The index is taken after the add. With 7 server entries the list
							// size is 8, so m_nIndex is 9.
							fiFunInfo.m_nIndex = CommonInfo.m_lFunInfos.size()+1;
							fiFunInfo.m_strSrcName = "sysset";
							fiFunInfo.m_strViewName = "SysSetView";
							fiFunInfo.m_strWeb = "";
							if (fiFunInfo!=null) {
								CommonInfo.m_hmFun.put(fiFunInfo.m_strName, fiFunInfo.m_strCode);
							}
						}
						// View names are matched ignoring case, and the matching display name
						// becomes the CommonInfo label. Every entry needs an APPADDR value,
						// because m_strViewName is dereferenced here.
						for (int i=0; i<CommonInfo.m_lFunInfos.size(); i++) {
							FunInfo fi = CommonInfo.m_lFunInfos.get(i);
							if (fi.m_strViewName.equalsIgnoreCase("RealWatchView")) {
								CommonInfo.STRREALWATCH = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("DeviceLocationView")) {
								CommonInfo.STRDEVICELOCATION = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("DeviceBookView")) {
								CommonInfo.STRDEVICEBOOK = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("DeviceOpeView")) {
								CommonInfo.STRDEVICEOPE = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("AlarmView")) {
								CommonInfo.STRALARMVIEW = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("HisQueryView")) {
								CommonInfo.STRHISQUERY = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("EventView")) {
								CommonInfo.STREVENT = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("MaintainView")) {
								CommonInfo.STRMAINTAIN = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("StatiView")) {
								CommonInfo.STRSTATIC = fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("GdListView")) {
								CommonInfo.STRGD= fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("WMSureView")) {
								CommonInfo.STRWMSURE= fi.m_strName;
							}else if (fi.m_strViewName.equalsIgnoreCase("WRcdView")) {
								CommonInfo.STRWRCD= fi.m_strName;
							}
						}
						//删除历史查询
						String str1 = "历史查询";
						CommonInfo.m_hmFun.remove(str1);
						for(int i=0;i<CommonInfo.m_lFunInfos.size();i++)
						{
							if(CommonInfo.m_lFunInfos.get(i).m_strName.equalsIgnoreCase(str1))
							{
								CommonInfo.m_lFunInfos.remove(i);
								break;
							}
				  	
						}
						CommonInfo.STRHISQUERY="";
				  	//删除事件记录 
				  	str1 = "事件记录";
				  	CommonInfo.m_hmFun.remove(str1);
				  	for(int i=0;i<CommonInfo.m_lFunInfos.size();i++)
				  	{
				  		if(CommonInfo.m_lFunInfos.get(i).m_strName.equalsIgnoreCase(str1))
				  		{
				  			CommonInfo.m_lFunInfos.remove(i);
				  			break;
				  		}
				  	
				  	}
				  	CommonInfo.STREVENT="";
						break;
					case 3:		//读取设备列表
						// DGUID opens each device record, so it must precede that record's other
						// fields. SALEMONEY, ISONLINE and ALARMWORD must hold numbers; empty text
						// throws NumberFormatException from the parse calls.
						CommonInfo.m_lDeviceBooks.clear();
						
						DeviceBook dbDeviceBook = null;
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("DGUID")) {
									dbDeviceBook = new DeviceBook();
									CommonInfo.m_lDeviceBooks.add(dbDeviceBook);
									dbDeviceBook.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DID")) {
									dbDeviceBook.m_strDID = xppParser.nextText();
								}else if (xppParser.getName().equals("CGUID")) {
									dbDeviceBook.m_strCGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("FACTROYDATE")) {
									dbDeviceBook.m_strFactoryDate = xppParser.nextText();
								}else if (xppParser.getName().equals("LINKER")) {
									dbDeviceBook.m_strLinker = xppParser.nextText();
								}else if (xppParser.getName().equals("LINKPHONE")) {
									dbDeviceBook.m_strPhone = xppParser.nextText();
								}else if (xppParser.getName().equals("USEPLACE")) {
									dbDeviceBook.m_strPlace = xppParser.nextText();
								}else if (xppParser.getName().equals("REMARK")) {
									dbDeviceBook.m_strRemark = xppParser.nextText();
								}else if (xppParser.getName().equals("DISPNO")) {
									dbDeviceBook.m_strDispno = xppParser.nextText();
								}else if (xppParser.getName().equals("PGUID")) {
									dbDeviceBook.m_strPGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("SALETIME")) {
									dbDeviceBook.m_strSaleTime = xppParser.nextText();
								}else if (xppParser.getName().equals("SALEMONEY")) {
									dbDeviceBook.m_fSaleMoney = Float.parseFloat(xppParser.nextText());
								}else if (xppParser.getName().equals("PERSONGUID")) {
									dbDeviceBook.m_strPersonGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DPTGUID")) {
									dbDeviceBook.m_strDPTGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("MAPADDR")) {
									dbDeviceBook.m_strMapAddr = xppParser.nextText();
								}else if (xppParser.getName().equals("TIMESTAMP")) {
									dbDeviceBook.m_strTimeStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("TIMESTAMP1")) {
									dbDeviceBook.m_strTimeStamp1 = xppParser.nextText();
								}else if (xppParser.getName().equals("LSTONLINETIME")) {
									dbDeviceBook.m_strLstOnlineTime = xppParser.nextText();
								}else if (xppParser.getName().equals("EVTSTAMP")) {
									dbDeviceBook.m_strEvtStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("ALARMSTAMP")) {
									dbDeviceBook.m_strAlarmStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("ES")) {
									dbDeviceBook.m_strES = xppParser.nextText();
								}else if (xppParser.getName().equals("ALS")) {
									dbDeviceBook.m_strALS = xppParser.nextText();
								}else if (xppParser.getName().equals("PNAME")) {
									dbDeviceBook.m_strPName = xppParser.nextText();
								}else if (xppParser.getName().equals("MODEL")) {
									dbDeviceBook.m_strModel = xppParser.nextText();
								}else if (xppParser.getName().equals("ADGUID")) {
									dbDeviceBook.m_strADGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("CID")) {
									dbDeviceBook.m_strCId = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									dbDeviceBook.m_strCName = xppParser.nextText();
								}else if (xppParser.getName().equals("ISONLINE")) {
									dbDeviceBook.m_nIsOnline = Integer.parseInt(xppParser.nextText());
								}else if (xppParser.getName().equals("ALARMWORD")) {
									dbDeviceBook.m_nAlarmWord = Integer.parseInt(xppParser.nextText());
								}else if (xppParser.getName().equals("AUDATE")) {
									dbDeviceBook.m_strAudate = xppParser.nextText();
								}else if (xppParser.getName().equals("BUILDINGNO")) {
									dbDeviceBook.m_strBuildNo = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// DRGUID opens each repair record and must come first within it.
					case 23:	//维修记录列表
						WRcdInfo wRcdInfo = null;
						while(CommonInfo.m_lWRcdInfos.size()>0)
							CommonInfo.m_lWRcdInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("DRGUID")) {
									wRcdInfo = new WRcdInfo();
									CommonInfo.m_lWRcdInfos.add(wRcdInfo);
									wRcdInfo.m_strDRGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									wRcdInfo.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRGUID")) {
									wRcdInfo.m_strErrGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRDESC")) {
									wRcdInfo.m_strErrDesc = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRNAME")) {
									wRcdInfo.m_strErrName = xppParser.nextText();
								}else if (xppParser.getName().equals("REASON")) {
									wRcdInfo.m_strReason = xppParser.nextText();
								}else if (xppParser.getName().equals("HANDLE")) {
									wRcdInfo.m_strHandle = xppParser.nextText();
								}else if (xppParser.getName().equals("REPORTIME")) {
									wRcdInfo.m_strReportTime = xppParser.nextText();
								}else if (xppParser.getName().equals("REPORTER")) {
									wRcdInfo.m_strReporter = xppParser.nextText();
								}else if (xppParser.getName().equals("FINISHTIME")) {
									wRcdInfo.m_strFinishTime = xppParser.nextText();
								}else if (xppParser.getName().equals("REPAIRPERSON")) {
									wRcdInfo.m_strRepairPerson = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATOR")) {
									wRcdInfo.m_strOperator = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATEDATE")) {
									wRcdInfo.m_strOperateDate = xppParser.nextText();
								}else if (xppParser.getName().equals("PARTREPLACE")) {
									wRcdInfo.m_strPartReplace = xppParser.nextText();
								}else if (xppParser.getName().equals("RSTATE")) {
									wRcdInfo.m_strRState = xppParser.nextText();
								}else if (xppParser.getName().equals("DID")) {
									wRcdInfo.m_strDID = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									wRcdInfo.m_strCName = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					case 18:
						//	文件下载
						DeviceFile deviceFile = null;
						// R opens each file record, and the fields that follow fill the latest
						// one.
						while(CommonInfo.m_lDeviceFiles.size()>0)
							CommonInfo.m_lDeviceFiles.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									deviceFile = new DeviceFile();
									CommonInfo.m_lDeviceFiles.add(deviceFile);
								}else if (xppParser.getName().equals("FGUID")) {
									deviceFile.m_strFGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("NAME")) {
									deviceFile.m_strName = xppParser.nextText();
								}else if (xppParser.getName().equals("PATH")) {
									deviceFile.m_strPath = xppParser.nextText();
								}else if (xppParser.getName().equals("PHYSICSPATH")) {
									deviceFile.m_strPhysicsPath = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
					
						break;
					case 4:		//控制器列表
						//解析
						DeviceCtls dcDeviceCtls = null;
						while(CommonInfo.m_lDeviceCtls.size()>0)
							CommonInfo.m_lDeviceCtls.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// GUID opens each controller record. Tag names are matched
								// exactly, so DCGUID and DGUID do not start new records.
								if (xppParser.getName().equals("GUID")) {
									dcDeviceCtls = new DeviceCtls();
									CommonInfo.m_lDeviceCtls.add(dcDeviceCtls);
									dcDeviceCtls.m_strGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DCGUID")) {
									dcDeviceCtls.m_strDCGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									dcDeviceCtls.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("GPRSNO")) {
									dcDeviceCtls.m_strGprsNo = xppParser.nextText();
								}else if (xppParser.getName().equals("SIMNO")) {
									dcDeviceCtls.m_strSimNo = xppParser.nextText();
								}else if (xppParser.getName().equals("CMODEL")) {
									dcDeviceCtls.m_strCModel = xppParser.nextText();
								}else if (xppParser.getName().equals("BARCODE")) {
									dcDeviceCtls.m_strBarCode = xppParser.nextText();
								}else if (xppParser.getName().equals("FIRMWAREVER")) {
									dcDeviceCtls.m_strFirmwarever = xppParser.nextText();
								}else if (xppParser.getName().equals("PROGRAMVER")) {
									dcDeviceCtls.m_strProgramver = xppParser.nextText();
								}else if (xppParser.getName().equals("AUDATE")) {
									dcDeviceCtls.m_strAudate = xppParser.nextText();
								}else if (xppParser.getName().equals("SERVICENO")) {
									dcDeviceCtls.m_strServiceNo = xppParser.nextText();
								}else if (xppParser.getName().equals("MSGALERT")) {
									dcDeviceCtls.m_strMsgAlert = xppParser.nextText();
								}else if (xppParser.getName().equals("MSGALERTNO")) {
									dcDeviceCtls.m_strMsgAlertNo = xppParser.nextText();
								}else if (xppParser.getName().equals("CONTRONAME")) {
									dcDeviceCtls.m_strControName = xppParser.nextText();
								}else if (xppParser.getName().equals("AUALERT")) {
									dcDeviceCtls.m_strAuAlert = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					case 5:
						//	实时数据
						RealData rdRealData = null;
						while(CommonInfo.m_lRealData.size()>0)
							CommonInfo.m_lRealData.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// SN only opens a record; its own text is not stored.
								if (xppParser.getName().equals("SN")) {
									rdRealData = new RealData();
									CommonInfo.m_lRealData.add(rdRealData);
								}else if (xppParser.getName().equals("TAGDESC")) {
									rdRealData.m_strInfo = xppParser.nextText();
								}else if (xppParser.getName().equals("VALUE")) {
									rdRealData.m_strValue = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					case 6:
						//	设备详细资料
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("DGUID")) {
									CommonInfo.m_doDeviceOpt.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DID")) {
									CommonInfo.m_doDeviceOpt.m_strDID = xppParser.nextText();
								}else if (xppParser.getName().equals("CGUID")) {
									CommonInfo.m_doDeviceOpt.m_strCGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("FACTROYDATE")) {
									CommonInfo.m_doDeviceOpt.m_strFactoryDate = xppParser.nextText();
								}else if (xppParser.getName().equals("LINKER")) {
									CommonInfo.m_doDeviceOpt.m_strLinker = xppParser.nextText();
								}else if (xppParser.getName().equals("LINKPHONE")) {
									CommonInfo.m_doDeviceOpt.m_strPhone = xppParser.nextText();
								}else if (xppParser.getName().equals("USEPLACE")) {
									CommonInfo.m_doDeviceOpt.m_strPlace = xppParser.nextText();
								}else if (xppParser.getName().equals("REMARK")) {
									CommonInfo.m_doDeviceOpt.m_strRemark = xppParser.nextText();
								}else if (xppParser.getName().equals("DISPNO")) {
									CommonInfo.m_doDeviceOpt.m_strDispno = xppParser.nextText();
								}else if (xppParser.getName().equals("PGUID")) {
									CommonInfo.m_doDeviceOpt.m_strPGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("SALETIME")) {
									CommonInfo.m_doDeviceOpt.m_strSaleTime = xppParser.nextText();
								}else if (xppParser.getName().equals("SALEMONEY")) {
									CommonInfo.m_doDeviceOpt.m_fSaleMoney = Float.parseFloat(xppParser.nextText());
								}else if (xppParser.getName().equals("PERSONGUID")) {
									CommonInfo.m_doDeviceOpt.m_strPersonGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DPTGUID")) {
									CommonInfo.m_doDeviceOpt.m_strDPTGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("MAPADDR")) {
									CommonInfo.m_doDeviceOpt.m_strMapAddr = xppParser.nextText();
								}else if (xppParser.getName().equals("TIMESTAMP")) {
									CommonInfo.m_doDeviceOpt.m_strTimeStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("TIMESTAMP1")) {
									CommonInfo.m_doDeviceOpt.m_strTimeStamp1 = xppParser.nextText();
								}else if (xppParser.getName().equals("LSTONLINETIME")) {
									CommonInfo.m_doDeviceOpt.m_strLstOnlineTime = xppParser.nextText();
								}else if (xppParser.getName().equals("EVTSTAMP")) {
									CommonInfo.m_doDeviceOpt.m_strEvtStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("ALARMSTAMP")) {
									CommonInfo.m_doDeviceOpt.m_strAlarmStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("ES")) {
									CommonInfo.m_doDeviceOpt.m_strES = xppParser.nextText();
								}else if (xppParser.getName().equals("ALS")) {
									CommonInfo.m_doDeviceOpt.m_strALS = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									CommonInfo.m_doDeviceOpt.m_strCName = xppParser.nextText();
								}else if (xppParser.getName().equals("PHONE")) {
									CommonInfo.m_doDeviceOpt.m_strCPhone = xppParser.nextText();
								}else if (xppParser.getName().equals("FAX")) {
									CommonInfo.m_doDeviceOpt.m_strCFax = xppParser.nextText();
								}else if (xppParser.getName().equals("ZIPCODE")) {
									CommonInfo.m_doDeviceOpt.m_strCZipcode = xppParser.nextText();
								}else if (xppParser.getName().equals("ADDR")) {
									CommonInfo.m_doDeviceOpt.m_strCAddr = xppParser.nextText();
								}else if (xppParser.getName().equals("PNAME")) {
									CommonInfo.m_doDeviceOpt.m_strPName = xppParser.nextText();
								}else if (xppParser.getName().equals("MODEL")) {
									CommonInfo.m_doDeviceOpt.m_strModel = xppParser.nextText();
								}else if (xppParser.getName().equals("ADGUID")) {
									CommonInfo.m_doDeviceOpt.m_strADGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("PERSONNAME")) {
									CommonInfo.m_doDeviceOpt.m_strPersonName = xppParser.nextText();
								}else if (xppParser.getName().equals("DPTNAME")) {
									CommonInfo.m_doDeviceOpt.m_strDptName = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					case 9:		//获取操作记录
						OpeLog opeLog = null;
						while(CommonInfo.m_lOpeLogs.size()>0)
							CommonInfo.m_lOpeLogs.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// CHGUID only opens a record; its text is not stored. CMDRESULT
								// must be an integer.
								if (xppParser.getName().equals("CHGUID")) {
									opeLog = new OpeLog();
									CommonInfo.m_lOpeLogs.add(opeLog);
								}else if (xppParser.getName().equals("CMDNAME")) {
									opeLog.m_strOpeCmdName = xppParser.nextText();
								}else if (xppParser.getName().equals("CMDPARA")) {
									opeLog.m_strOpeCmdPara = xppParser.nextText();
								}else if (xppParser.getName().equals("CMDRESULT")) {
									opeLog.m_nOpeRes = Integer.parseInt(xppParser.nextText());
								}else if (xppParser.getName().equals("PERSONNAME")) {
									opeLog.m_strPerson = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATEDATE")) {
									opeLog.m_strOpeTime = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each alarm record, and the fields that follow fill the latest one.
					case 10://查询报警记录
						AlarmInfo alarmInfo = null;
						while(CommonInfo.m_lAlarmInfos.size()>0)
							CommonInfo.m_lAlarmInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									alarmInfo = new AlarmInfo();
									CommonInfo.m_lAlarmInfos.add(alarmInfo);
								}else if (xppParser.getName().equals("BTIME")) {
									alarmInfo.m_strBTime = xppParser.nextText();
								}else if (xppParser.getName().equals("TOTALSECONDS")) {
									alarmInfo.m_strTotalSecs = xppParser.nextText();
								}else if (xppParser.getName().equals("ALARMDESC")) {
									alarmInfo.m_strAlarmDesc = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRCODE")) {
									alarmInfo.m_strErrCode = xppParser.nextText();
								}else if (xppParser.getName().equals("DID")) {
									alarmInfo.m_strDid = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									alarmInfo.m_strCName = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each maintenance record, and the fields that follow fill the latest
					// one.
					case 14:
						MaintainInfo maintainInfo = null;
						while(CommonInfo.m_lMaintainInfos.size()>0)
							CommonInfo.m_lMaintainInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									maintainInfo = new MaintainInfo();
									CommonInfo.m_lMaintainInfos.add(maintainInfo);
								}else if (xppParser.getName().equals("DID")) {
									maintainInfo.m_strDid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									maintainInfo.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									maintainInfo.m_strCName = xppParser.nextText();
								}
								else if (xppParser.getName().equals("USEPLACE")) {
									maintainInfo.m_strAddr = xppParser.nextText();
								}
								else if (xppParser.getName().equals("WAY1")) {
									maintainInfo.m_strWAY1 = xppParser.nextText();
								}
								else if (xppParser.getName().equals("WAY2")) {
									maintainInfo.m_strWAY2 = xppParser.nextText();
								}
								else if (xppParser.getName().equals("SERVICETIME")) {
									maintainInfo.m_strSDate = xppParser.nextText();
								}
								else if (xppParser.getName().equals("MINAME")) {
									maintainInfo.m_strSName = xppParser.nextText();
								}
								else if (xppParser.getName().equals("MIGUID")) {
									maintainInfo.m_strMIGuid = xppParser.nextText();
								}
								else if (xppParser.getName().equals("PERSONNAME")) {
									maintainInfo.m_strPName = xppParser.nextText();
								}
								else if (xppParser.getName().equals("ASGUID")) {
									maintainInfo.m_strASGuid = xppParser.nextText();
								}
								else if (xppParser.getName().equals("OPERATOR")) {
									maintainInfo.m_strOpeName = xppParser.nextText();
								}
								else if (xppParser.getName().equals("OPERATEDATE")) {
									maintainInfo.m_strOpeDate = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
						
					// Fills the shared maintenance detail, with its description taken from REMARK.
					// Case 26 fills the same object from MIDESC and also sets ASGUID. Fields not
					// in the reply keep their earlier values.
					case 16:
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("MIGUID")) {
									CommonInfo.m_mdMaintainDetail.m_strMIGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("MINAME")) {
									CommonInfo.m_mdMaintainDetail.m_strMIName = xppParser.nextText();
								}else if (xppParser.getName().equals("REMARK")) {
									CommonInfo.m_mdMaintainDetail.m_strMIInfo = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each statistics entry with a name and URL.
					case 19:	//网页统计入口
						StatisItemInfo statisItemInfo = null;
						while(CommonInfo.m_lStatisItemInfos.size()>0)
							CommonInfo.m_lStatisItemInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									statisItemInfo = new StatisItemInfo();
									CommonInfo.m_lStatisItemInfos.add(statisItemInfo);
								}else if (xppParser.getName().equals("FNAME")) {
									statisItemInfo.m_strName = xppParser.nextText();
								}else if (xppParser.getName().equals("DISPLAYURL")) {
									statisItemInfo.m_strUrl = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each record, and the fields that follow fill the latest one.
					case 21: 	//补单列表
						GdInfo gdInfo = null;
						while(CommonInfo.m_lGdInfos.size()>0)
							CommonInfo.m_lGdInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									gdInfo = new GdInfo();
									CommonInfo.m_lGdInfos.add(gdInfo);
								}else if (xppParser.getName().equals("CPGUID")) {
									gdInfo.m_strCPGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("CPNAME")) {
									gdInfo.m_strCPName = xppParser.nextText();
								}else if (xppParser.getName().equals("RPNAME")) {
									gdInfo.m_strPerson = xppParser.nextText();
								}else if (xppParser.getName().equals("CPADDR")) {
									gdInfo.m_strAddr = xppParser.nextText();
								}else if (xppParser.getName().equals("CPGPRS")) {
									gdInfo.m_strGprs = xppParser.nextText();
								}else if (xppParser.getName().equals("PHONE")) {
									gdInfo.m_strPhone = xppParser.nextText();
								}else if (xppParser.getName().equals("RNAME")) {
									gdInfo.m_strRName = xppParser.nextText();
								}else if (xppParser.getName().equals("RDATE")) {
									gdInfo.m_strRdate = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// Same tag layout as case 3, but the records go to the separate
					// m_lGdDeviceBooks list, so the main device list is untouched.
					case 22: 	//补单搜索
						DeviceBook gdDeviceBook = null;
						while(CommonInfo.m_lGdDeviceBooks.size()>0)
							CommonInfo.m_lGdDeviceBooks.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("DGUID")) {
									gdDeviceBook = new DeviceBook();
									CommonInfo.m_lGdDeviceBooks.add(gdDeviceBook);
									gdDeviceBook.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DID")) {
									gdDeviceBook.m_strDID = xppParser.nextText();
								}else if (xppParser.getName().equals("CGUID")) {
									gdDeviceBook.m_strCGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("FACTROYDATE")) {
									gdDeviceBook.m_strFactoryDate = xppParser.nextText();
								}else if (xppParser.getName().equals("LINKER")) {
									gdDeviceBook.m_strLinker = xppParser.nextText();
								}else if (xppParser.getName().equals("LINKPHONE")) {
									gdDeviceBook.m_strPhone = xppParser.nextText();
								}else if (xppParser.getName().equals("USEPLACE")) {
									gdDeviceBook.m_strPlace = xppParser.nextText();
								}else if (xppParser.getName().equals("REMARK")) {
									gdDeviceBook.m_strRemark = xppParser.nextText();
								}else if (xppParser.getName().equals("DISPNO")) {
									gdDeviceBook.m_strDispno = xppParser.nextText();
								}else if (xppParser.getName().equals("PGUID")) {
									gdDeviceBook.m_strPGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("SALETIME")) {
									gdDeviceBook.m_strSaleTime = xppParser.nextText();
								}else if (xppParser.getName().equals("SALEMONEY")) {
									gdDeviceBook.m_fSaleMoney = Float.parseFloat(xppParser.nextText());
								}else if (xppParser.getName().equals("PERSONGUID")) {
									gdDeviceBook.m_strPersonGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DPTGUID")) {
									gdDeviceBook.m_strDPTGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("MAPADDR")) {
									gdDeviceBook.m_strMapAddr = xppParser.nextText();
								}else if (xppParser.getName().equals("TIMESTAMP")) {
									gdDeviceBook.m_strTimeStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("TIMESTAMP1")) {
									gdDeviceBook.m_strTimeStamp1 = xppParser.nextText();
								}else if (xppParser.getName().equals("LSTONLINETIME")) {
									gdDeviceBook.m_strLstOnlineTime = xppParser.nextText();
								}else if (xppParser.getName().equals("EVTSTAMP")) {
									gdDeviceBook.m_strEvtStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("ALARMSTAMP")) {
									gdDeviceBook.m_strAlarmStamp = xppParser.nextText();
								}else if (xppParser.getName().equals("ES")) {
									gdDeviceBook.m_strES = xppParser.nextText();
								}else if (xppParser.getName().equals("ALS")) {
									gdDeviceBook.m_strALS = xppParser.nextText();
								}else if (xppParser.getName().equals("PNAME")) {
									gdDeviceBook.m_strPName = xppParser.nextText();
								}else if (xppParser.getName().equals("MODEL")) {
									gdDeviceBook.m_strModel = xppParser.nextText();
								}else if (xppParser.getName().equals("ADGUID")) {
									gdDeviceBook.m_strADGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("CID")) {
									gdDeviceBook.m_strCId = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									gdDeviceBook.m_strCName = xppParser.nextText();
								}else if (xppParser.getName().equals("ISONLINE")) {
									gdDeviceBook.m_nIsOnline = Integer.parseInt(xppParser.nextText());
								}else if (xppParser.getName().equals("ALARMWORD")) {
									gdDeviceBook.m_nAlarmWord = Integer.parseInt(xppParser.nextText());
								}else if (xppParser.getName().equals("AUDATE")) {
									gdDeviceBook.m_strAudate = xppParser.nextText();
								}else if (xppParser.getName().equals("BUILDINGNO")) {
									gdDeviceBook.m_strBuildNo = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;

					// R opens each record, and the fields that follow fill the latest one.
					case 24: 	//解析维保信息
						WMSureInfo wmSureInfo = null;
						while(CommonInfo.m_lWmSureInfos.size()>0)
							CommonInfo.m_lWmSureInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									wmSureInfo = new WMSureInfo();
									CommonInfo.m_lWmSureInfos.add(wmSureInfo);
								}else if (xppParser.getName().equals("ASGUID")) {
									wmSureInfo.m_strASGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DID")) {
									wmSureInfo.m_strDid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									wmSureInfo.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("CNAME")) {
									wmSureInfo.m_strCName = xppParser.nextText();
								}else if (xppParser.getName().equals("USEPLACE")) {
									wmSureInfo.m_strAddr = xppParser.nextText();
								}else if (xppParser.getName().equals("WAY1")) {
									wmSureInfo.m_strWAY1 = xppParser.nextText();
								}else if (xppParser.getName().equals("WAY2")) {
									wmSureInfo.m_strWAY2 = xppParser.nextText();
								}else if (xppParser.getName().equals("SERVICETIME")) {
									wmSureInfo.m_strSDate = xppParser.nextText();
								}else if (xppParser.getName().equals("MINAME")) {
									wmSureInfo.m_strSName = xppParser.nextText();
								}else if (xppParser.getName().equals("MIGUID")) {
									wmSureInfo.m_strMIGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("PERSONNAME")) {
									wmSureInfo.m_strPName = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATOR")) {
									wmSureInfo.m_strOpeName = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATEDATE")) {
									wmSureInfo.m_strOpeDate = xppParser.nextText();
								}else if (xppParser.getName().equals("DRGUID")) {
									wmSureInfo.m_strDRGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									wmSureInfo.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRGUID")) {
									wmSureInfo.m_strErrGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRDESC")) {
									wmSureInfo.m_strErrDesc = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRNAME")) {
									wmSureInfo.m_strErrName = xppParser.nextText();
								}else if (xppParser.getName().equals("REASON")) {
									wmSureInfo.m_strReason = xppParser.nextText();
								}else if (xppParser.getName().equals("HANDLE")) {
									wmSureInfo.m_strHandle = xppParser.nextText();
								}else if (xppParser.getName().equals("REPORTIME")) {
									wmSureInfo.m_strReportTime = xppParser.nextText();
								}else if (xppParser.getName().equals("REPORTER")) {
									wmSureInfo.m_strReporter = xppParser.nextText();
								}else if (xppParser.getName().equals("FINISHTIME")) {
									wmSureInfo.m_strFinishTime = xppParser.nextText();
								}else if (xppParser.getName().equals("REPAIRPERSON")) {
									wmSureInfo.m_strRepairPerson = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATOR")) {
									wmSureInfo.m_strOperator = xppParser.nextText();
								}else if (xppParser.getName().equals("OPERATEDATE")) {
									wmSureInfo.m_strOperateDate = xppParser.nextText();
								}else if (xppParser.getName().equals("PARTREPLACE")) {
									wmSureInfo.m_strPartReplace = xppParser.nextText();
								}else if (xppParser.getName().equals("RSTATE")) {
									wmSureInfo.m_strRState = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each part record, and the fields that follow fill the latest one.
					case 25://部件列表
						DevicePart devicePart = null;
						while(CommonInfo.m_lDeviceParts.size()>0)
							CommonInfo.m_lDeviceParts.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									devicePart = new DevicePart();
									CommonInfo.m_lDeviceParts.add(devicePart);
								}else if (xppParser.getName().equals("DPGUID")) {
									devicePart.m_strDPGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									devicePart.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DPCODE")) {
									devicePart.m_strDPCode = xppParser.nextText();
								}else if (xppParser.getName().equals("DPNAME")) {
									devicePart.m_strDPName = xppParser.nextText();
								}else if (xppParser.getName().equals("REMARK")) {
									devicePart.m_strRemark = xppParser.nextText();
								}else if (xppParser.getName().equals("FACTORY")) {
									devicePart.m_strFactory = xppParser.nextText();
								}else if (xppParser.getName().equals("QGTIME")) {
									devicePart.m_strQGTime = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// Writes into the same shared detail object as case 16, but reads the
					// description from MIDESC.
					case 26://修单信息修改维保
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("MIGUID")) {
									CommonInfo.m_mdMaintainDetail.m_strMIGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("MINAME")) {
									CommonInfo.m_mdMaintainDetail.m_strMIName = xppParser.nextText();
								}else if (xppParser.getName().equals("MIDESC")) {
									CommonInfo.m_mdMaintainDetail.m_strMIInfo = xppParser.nextText();
								}else if (xppParser.getName().equals("ASGUID")) {
									CommonInfo.m_mdMaintainDetail.m_strASGuid = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each record, and the fields that follow fill the latest one.
					case 31://解析维修申请维保单
						WRcdErrInfo wRcdErrInfo = null;
						while(CommonInfo.m_lWRcdErrInfos.size()>0)
							CommonInfo.m_lWRcdErrInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									wRcdErrInfo = new WRcdErrInfo();
									CommonInfo.m_lWRcdErrInfos.add(wRcdErrInfo);
								}else if (xppParser.getName().equals("ERRGUID")) {
									wRcdErrInfo.m_strErrGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRCODE")) {
									wRcdErrInfo.m_strErrCode = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRDESC")) {
									wRcdErrInfo.m_strErrDesc = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRNAME")) {
									wRcdErrInfo.m_strErrName = xppParser.nextText();
								}else if (xppParser.getName().equals("REASON")) {
									wRcdErrInfo.m_strReason = xppParser.nextText();
								}else if (xppParser.getName().equals("HANDLE")) {
									wRcdErrInfo.m_strHandle = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// Types 27 and 212121 share this parse into the single shared repair-detail
					// object. Fields not in the reply are not reset.
					case 27://解析网页维修记录详细
					case 212121:
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("DRGUID")) {
									CommonInfo.m_wrdWRcdDetail.m_strDRGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("ERRNAME")) {
									CommonInfo.m_wrdWRcdDetail.m_strErrName = xppParser.nextText();
								}else if (xppParser.getName().equals("HANDLE")) {
									CommonInfo.m_wrdWRcdDetail.m_strHandle = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each change record. OPID and NPID fill the two part-code fields.
					case 32://解析档案部件修改历史
						DeviceBookPartChangeInfo deviceBookPartChangeInfo = null;
						while(CommonInfo.m_lDeviceBookPartChangeInfos.size()>0)
							CommonInfo.m_lDeviceBookPartChangeInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									deviceBookPartChangeInfo = new DeviceBookPartChangeInfo();
									CommonInfo.m_lDeviceBookPartChangeInfos.add(deviceBookPartChangeInfo);
								}else if (xppParser.getName().equals("DGUID")) {
									deviceBookPartChangeInfo.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DPNAME")) {
									deviceBookPartChangeInfo.m_strDPName = xppParser.nextText();
								}else if (xppParser.getName().equals("OPID")) {
									deviceBookPartChangeInfo.m_strDPCode = xppParser.nextText();
								}else if (xppParser.getName().equals("NPID")) {
									deviceBookPartChangeInfo.m_strDPCode2 = xppParser.nextText();
								}else if (xppParser.getName().equals("REPAIRPERSON")) {
									// The first of REPAIRPERSON or PERSONNAME wins for each
									// record. When the field is already set, nextText is not
									// called and the loop simply steps over that element's text
									// and end tag.
									if (deviceBookPartChangeInfo.m_strPerson==null) {
										deviceBookPartChangeInfo.m_strPerson = xppParser.nextText();
									}
								}else if (xppParser.getName().equals("PERSONNAME")) {
									if (deviceBookPartChangeInfo.m_strPerson==null) {
										deviceBookPartChangeInfo.m_strPerson = xppParser.nextText();
									}
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// R opens each record. The following if is separate rather than chained, but R
					// matches none of its names, so nothing else happens on that tag.
					case 10010:
						nEventType = xppParser.getEventType();
						CommonInfo.mDeviceRepairList.clear();
						DeviceRepair mDeviceRepair = null;
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									mDeviceRepair = new DeviceRepair();
									CommonInfo.mDeviceRepairList.add(mDeviceRepair);
								}
								if (xppParser.getName().equals("DGUID")) {
									mDeviceRepair.setDguid(xppParser.nextText());
								}else if (xppParser.getName().equals("RRGUID")) {
									mDeviceRepair.setmRRGUID(xppParser.nextText());
								}else if (xppParser.getName().equals("DRGUID")) {
									mDeviceRepair.setDrguid(xppParser.nextText());
								}else if (xppParser.getName().equals("DID")) {
									mDeviceRepair.setDid(xppParser.nextText());
								}else if (xppParser.getName().equals("ERRDESC")) {
									mDeviceRepair.setErrDesc(xppParser.nextText());
								}else if (xppParser.getName().equals("ERRNAME")) {
									mDeviceRepair.setErrName(xppParser.nextText());
								}else if (xppParser.getName().equals("REJECTREASON")) {
									mDeviceRepair.setRejectReason(xppParser.nextText());
								}else if (xppParser.getName().equals("OPERATOR")) {
									mDeviceRepair.setOperator(xppParser.nextText());
								}else if (xppParser.getName().equals("OPERATEDATE")) {
									mDeviceRepair.setOperateDate(xppParser.nextText());
								}else if (xppParser.getName().equals("CNAME")) {
									mDeviceRepair.setCname(xppParser.nextText());
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// Unlike the other list cases, a DevRpt joins the list only at the closing R
					// tag, and the reference is cleared afterwards. Field tags must therefore sit
					// inside an R element.
					case 10086:
						// 解析设备反馈
						while(CommonInfo.mDevRptList.size()>0)
							CommonInfo.mDevRptList.remove(0);
						nEventType = xppParser.getEventType();
						DevRpt mDevRpt = null;
						while (nEventType != XmlPullParser.END_DOCUMENT) {
							if (nEventType == XmlPullParser.START_TAG) {
								if (xppParser.getName().equals("R")) {
									mDevRpt = new DevRpt();
								}
								if (xppParser.getName().equals("RRGUID")) {
									mDevRpt.setmRRGUID(xppParser.nextText());
								} else if (xppParser.getName().equals("DGUID")) {
									mDevRpt.setmDGUID(xppParser.nextText());
								} else if (xppParser.getName().equals("CONTENT")) {
									mDevRpt.setmCONTENT(xppParser.nextText());
								} else if (xppParser.getName().equals("OPERATOR")) {
									mDevRpt.setmOPERATOR(xppParser.nextText());
								} else if (xppParser.getName().equals("OPERATEDATE")) {
									mDevRpt.setmOPERATEDATE(xppParser.nextText());
								} else if (xppParser.getName().equals("PHONE")) {
									mDevRpt.setmPHONE(xppParser.nextText());
								} else if (xppParser.getName().equals("ADDRESS")) {
									mDevRpt.setmADDRESS(xppParser.nextText());
								} else if (xppParser.getName().equals("STATECODE")) {
									mDevRpt.setmSTATECODE(xppParser.nextText());
								} else if (xppParser.getName().equals("REMARK")) {
									mDevRpt.setmREMARK(xppParser.nextText());
								} else if (xppParser.getName().equals("SIMNO")) {
									mDevRpt.setmSIMNO(xppParser.nextText());
								} else if (xppParser.getName().equals("OPERATORGUID")) {
									mDevRpt.setmOPERATORGUID(xppParser.nextText());
								} else if (xppParser.getName().equals("REPORTER")) {
									mDevRpt.setmREPORTER(xppParser.nextText());
								} else if (xppParser.getName().equals("DID")) {
									mDevRpt.setmDID(xppParser.nextText());
								} else if (xppParser.getName().equals("CNAME")) {
									mDevRpt.setmCusName(xppParser.nextText());
								} else if (xppParser.getName().equals("WOUSERNAME")) {
									mDevRpt.setmWouserName(xppParser.nextText());
								} else if (xppParser.getName().equals("WOUSERGUID")) {
									mDevRpt.setmWouserGuid(xppParser.nextText());
								} else if (xppParser.getName().equals("WOUSERID")) {
									mDevRpt.setmWouserId(xppParser.nextText());
								} else if (xppParser.getName().equals("WOTIME")) {
									mDevRpt.setmWotime(xppParser.nextText());
								} else if (xppParser.getName().equals("PSTARTTIME")) {
									mDevRpt.setmPstartTime(xppParser.nextText());
								} else if (xppParser.getName().equals("PENDTIME")) {
									mDevRpt.setmPendTime(xppParser.nextText());
								}
							}else if (nEventType == XmlPullParser.END_TAG) {
								if (xppParser.getName().equals("R") && mDevRpt!=null) {
										CommonInfo.mDevRptList.add(mDevRpt);
									mDevRpt = null;
								}
							}
							nEventType = xppParser.next();
						}
						break;

					}
				}
			}else {
				// The connection is closed here and again in finally before false is returned.
				Log.d("SYCloud", "请求失败");
				if (huc!=null) {
					huc.disconnect();//关闭连接
				}
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
			if (huc!=null) {
				huc.disconnect();
				huc = null;
			}
			return false;
		}catch (JSONException e) {
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
		}
		finally
		{
			// The finally block runs on every path, including the early returns, closing the
			// connection and then the reader.
			if (huc!=null) {
				huc.disconnect();
			}
			if (in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached after a 200 reply, even when JSON or XML parsing failed and was only logged.
		return true;
	}
}
