/*
 * Holds the app's shared static state: key-name strings, server and module strings, a date range,
 * the currently selected device, list indices and state flags, and the lists that adapters read
 * from. Screens hand data to each other by writing these fields before switching views. Adapters
 * such as AlarmAdapter read the lists directly, so a list must be assigned before its adapter is
 * asked for a count. m_bIsRun gates background requests: callers set it to true before starting an
 * HttpAsyncTask and start none while it is true. None of these fields is synchronized.
 */
package com.cyvenor.sycloud.util;

import android.os.Environment;

import com.cyvenor.sycloud.entity.DevRpt;
import com.cyvenor.sycloud.entity.DeviceRepair;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CommonInfo {
	// SERVER_FILE_LOCATION用以服务器端文件的链接地址拼接
	public final static String SERVER_FILE_LOCATION = "../../../UserUploadFiles";

	public static List<String> m_lServers;
	public static HashMap<String, String> m_hmFun;
	public static String USERID = "UserID";
	public static String SIMID = "SimID";
	public static String USERPWD = "UserPWD";
	public static String AUTOLOGIN = "AutoLogin";
	public static String USERNAME = "UserName";
	public static String USERGUID = "UserGuid";
	public static String ISLOGIN = "IsLogin";
	public static String SERVERADDR2 = "ServerAddr";
	public static String MILLIS = "Millis";
	/**
	 * Unlike its neighbours, which hold key names, this holds a default server base address.
	 */
	public static String SERVERADDR = "http://203.0.113.3:20085/ky";
	public static String SERVERADDR3 = "ServerAddr2";
	public static String SERVERADDR4 = "ServerAddr3";
	public static String SERVERADDR5 = "ServerAddr4";
	public static String SERVERADDR6 = "ServerAddr5";
	public static String SERVERADDR7 = "ServerAddr6";
	public static String STRDEVICEBOOK = "";
	public static String STRREALWATCH = "";
	public static String STRDEVICELOCATION = "";
	public static String STRDEVICEOPE = "";
	public static String STRALARMVIEW = "";
	public static String STRHISQUERY = "";
	public static String STRMAINTAIN = "";
	public static String STRGD = "";
	public static String STRWRCD = "";
	public static String STRWMSURE = "";
	public static String STRSTATIC = "";
	public static String STREVENT = "";

	/**
	 * Start and end of a date range as separate year, month and day fields; both default to the
	 * same day.
	 */
	public static int nYearStart = 2015, nMonthStart = 5, nDayStart = 1;
	public static int nYearEnd = 2015, nMonthEnd = 5, nDayEnd = 1;

	public static String m_strADID = "";
	public static String m_strACName = "";
	/**
	 * This is a boxed Boolean that callers test with !, which unboxes it, so setting it to null
	 * would throw NullPointerException there.
	 */
	public static Boolean m_bIsRun = false;

	/**
	 * One minute: 1 * 60 * 1000 = 60000 milliseconds.
	 */
	public static long m_lMillis = 1 * 60 * 1000;// 毫秒值数

	public static List<RealData> m_lRealData;

	public static int m_nDevOpe = 3;
	public static boolean m_bDevOpeChange = false;

	public static String m_strDID = "";
	public static String m_strBarCode = "";
	public static String m_strCName = "";
	public static String m_strAudays = "5";
	public static byte m_yIsOnline = 0;

	public static int m_nDevIndex = 0;

	public static String m_strMDID = "";
	public static String m_strMCName = "";
	public static String m_strMPday = "5";
	public static int m_nMaintainIndex = 0;
	public static int m_nMaintainState = 0;
	public static String STRTITLE1 = "Title1";
	public static String STRTITLE2 = "Title2";

	public static int m_nGdDevIndex = 0;

	public static int m_nMaintains = 0, m_nAlarms = 0, m_nWMSures = 0,
			m_nWrcds = 0;
	public static int m_nWRcdState = 1;
	public static int m_nWRcdErrIndex = -1;
	public static int m_nWMSureType = 0;
	public static int m_nWMSureState = 0;

	public static int m_nOpeLogReType = 0;

	public static List<DevicePart> m_lDeviceParts;

	public static int addRepairFlag = 0;// 由多地方返回该维修添加界面的标志位
	public static String mDguidString = "";// 用以传递设备GUID，在
											// UnhandledRepairRecordList.java中更新

	public static File m_fApkFile;
	public static File m_fDownFile;

	public static int m_nServerCount = 0;

	public static int m_nDevRpt = 0;
	public static int m_nDevRptQuery = 0;
	public static int m_nDRcdState = 1;
	public static List<DevRpt> mDevRptList;
	public static int RptListShowType = 2;
	public static int RptQueryListShwoType = 2;

	public static List<DeviceRepair> mDeviceRepairList;

	/**
	 * Computed once when CommonInfo is first loaded, so the path stays fixed even if external
	 * storage changes later.
	 */
	public final static String TEMP_IMAGES_LOCATION = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/SYCloud/images/";
	public final static String TEMP_SOUNDS_LOCATION = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/SYCloud/sounds/";

	public static int isFromWRcd = 0;// 用以判断维修记录添加界面是不是来自于维修单列表界面
	/**
	 * Has no initializer, so it is 0 until a row is tapped.
	 */
	public static int mWRcdIndex;// 维修单列表中选中的位置
	public static List<WRcdInfo> m_lWRcdInfos;
	// 用以设备报修——设备历史报修记录列表
	public static List<DevRptInfo> m_lDevRcdInfos;

	// 设备文件列表
	public static List<DeviceFile> m_lDeviceFiles;

	/**
	 * These lists start out null, and an adapter's getCount throws NullPointerException if its
	 * list was never assigned.
	 */
	public static List<AlarmInfo> m_lAlarmInfos;
	public static List<FunInfo> m_lFunInfos;
	public static DeviceOpt m_doDeviceOpt;
	public static List<DeviceCtls> m_lDeviceCtls; 
	public static List<MaintainInfo> m_lMaintainInfos;
	public static List<GdInfo> m_lGdInfos; 
	public static List<StatisItemInfo> m_lStatisItemInfos;
	public static List<WMSureInfo> m_lWmSureInfos; 
	public static List<WRcdErrInfo> m_lWRcdErrInfos; 
	public static List<DeviceBook> m_lDeviceBooks;
	public static List<OpeLog> m_lOpeLogs;
	public static MaintainDetail m_mdMaintainDetail; 
	public static List<DeviceBook> m_lGdDeviceBooks; 
	public static List<DeviceBookPartChangeInfo> m_lDeviceBookPartChangeInfos;
	public static WRcdDetail m_wrdWRcdDetail;

}
