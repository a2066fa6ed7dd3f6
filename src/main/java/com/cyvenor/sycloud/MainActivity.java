package com.cyvenor.sycloud;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.devicereport.DeviceReportListView;
import com.cyvenor.sycloud.rejectedrecord.RejectedRecordList;
import com.cyvenor.sycloud.repairrecord.UnhandledRepairRecordList;
import com.cyvenor.sycloud.util.DownloadAsyncTask;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.PopMenu;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.UpdateAsyncTask;
import com.cyvenor.sycloud.view.AlarmView;
import com.cyvenor.sycloud.view.DeviceBookDetailView;
import com.cyvenor.sycloud.view.DeviceBookMaintainView;
import com.cyvenor.sycloud.view.DeviceBookPartChangeView;
import com.cyvenor.sycloud.view.DeviceBookView;
import com.cyvenor.sycloud.view.DeviceBookWrcdView;
import com.cyvenor.sycloud.view.DeviceLocationView;
import com.cyvenor.sycloud.view.DeviceOpeView;
import com.cyvenor.sycloud.view.DeviceOpeView2;
import com.cyvenor.sycloud.view.DeviceOpeView3;
import com.cyvenor.sycloud.view.GdDeviceDetailView;
import com.cyvenor.sycloud.view.GdDeviceView;
import com.cyvenor.sycloud.view.GdListView;
import com.cyvenor.sycloud.view.InfoView;
import com.cyvenor.sycloud.view.JTimeView;
import com.cyvenor.sycloud.view.MainView;
import com.cyvenor.sycloud.view.MaintainView;
import com.cyvenor.sycloud.view.OnlineAuView;
import com.cyvenor.sycloud.view.RealWatchView;
import com.cyvenor.sycloud.view.RealWatchView2;
import com.cyvenor.sycloud.view.ServerSetView;
import com.cyvenor.sycloud.view.StatiView;
import com.cyvenor.sycloud.view.SysSetView;
import com.cyvenor.sycloud.view.WMSureView;
import com.cyvenor.sycloud.view.WRcdAddView;
import com.cyvenor.sycloud.view.WRcdListView;
import com.cyvenor.sycloud.view.WRcdView;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen views, dialogs, async tasks and the handler are public fields, so any code holding this
 * activity can read or replace them.
 */
public class MainActivity extends BaseActivity{
		/**
		 * Request codes here run from -10 to -14, alongside TAKE_PICTURE at 1 and
		 * WRCD_SCAN_REQUEST at 12; a new code must differ from all of them, or two requests share
		 * a code and cannot be told apart.
		 */
		public static final int SCAN_REQUEST_CODE = -14;
		/**
		 * These four codes are static but not final, so an assignment anywhere changes them for
		 * every instance of this class.
		 */
		private static int MAINTAIN_NUM = -10;
		private static int WMSURE_NUM = -11;
		private static int ALARMVIEW_NUM = -12;
		private static int WRCD_NUM = -13;
		/**调用系统拍照程序返回*/
		private static final int TAKE_PICTURE = 1;
		/**二维码结果*/
		private static String strBarCodeResult = "";
		/**XML数据存储*/
		private StringBuilder m_sbXml;
		
		private StringBuilder m_sb_Wrcd_Xml;
		
		private StringBuilder m_sb_Wmsure_Xml;
		
		private StringBuilder m_sb_Alarmview_Xml;
		
		private StringBuilder m_sb_Maintain_Xml;
		
		private URL m_uUrl;
		/**提示信息*/
		public Toast m_tToast;
		/**程序顶部标题*/
		public TextView m_tvTitle;
		/**程序顶部标题栏*/
		public TextView m_tvOther;
		/**返回上级*/
		public Button m_btnBack;
		/**重新连接*/
		public Button m_btnLink;
		/**主界面视图*/
		public MainView m_mView;
		/**设置SCC服务器视图*/
		public ServerSetView m_ssvServerSetView;
		/**应用设置视图*/
		public SysSetView m_ssvSysSetView; 
		/**在线用户视图*/
		public OnlineAuView m_oavOnlineAuView;
		/**SCC信息视图*/
		public InfoView m_ivInfoView;
		/**统计视图*/
		public StatiView m_svStatiView;
		/**实时监控视图*/
		public RealWatchView m_rwvRealWatchView;
		/**实时监控视图*/
		public RealWatchView2 m_rwvRealWatchView2;
		/**可动工位视图*/
		public JTimeView m_jtvJTimeView;
		/**工位视图*/
		public GdDeviceView m_gdvGdDeviceView;
		/**工位设备视图*/
		public GdListView m_glvGdListView;
		/**工位设备性能视图*/
		public GdDeviceDetailView m_gddvGdDeviceDetailView;
		/**设备台帐视图*/
		public DeviceBookView m_dbvDeviceBookView;
		/**历史可动设备*/
		public DeviceLocationView m_dlvDeviceLocationView;
		/**设备台帐检修视图*/
		public DeviceBookMaintainView m_dbmvDeviceBookMaintainView;
		/**设备台帐维护记录视图*/
		public DeviceBookWrcdView m_dbwvDeviceBookWrcdView;
		/**设备台帐变件记录视图*/
		public DeviceBookPartChangeView m_dbpcvDeviceBookPartChangeView;
		/**设备台帐设备详细*/
		public DeviceBookDetailView m_dbdvDeviceBookDetailView;
		/**检修记录视图*/
		public MaintainView m_mvMaintainView;
		/**运行记录*/
		public DeviceOpeView m_dovDeviceOpeView;
		
		public DeviceOpeView2 m_dovDeviceOpeView2;
		
		public DeviceOpeView3 m_dovDeviceOpeView3;
		
		public AlarmView m_avAlarmView;
		/**安检维修视图*/
		public WRcdView m_wrvWrRcdView;
		/**安检维修单添加视图*/
		public WRcdAddView m_wravWRcdAddView;
		/**安检维修记录视图*/
		public WRcdListView m_wrlvWRcdListView;
		/**确认完好*/
		public WMSureView m_wmsvWMSureView;
		
		public PopMenu m_pmPopMenu;

		public DeviceReportListView m_DevRptView;
		
		public RejectedRecordList mRejectedRecordListView;
		
		public UnhandledRepairRecordList mUnhandledRepairRecordView;
		/**定义SharePreferences*/
		public SharedPreferences m_spInfo;
		/**主窗体背景*/
		public FrameLayout m_flFrameLayout;
		/**返回上级操作条*/
		public LinearLayout m_llBack;
		/**提示框*/
		public AlertDialog m_adDialog;
		/**提示对话框*/
		public ProgressDialog m_pdProgressDialog;
		/**异步任务*/
		public HttpAsyncTask m_hatAsyncTask;
		/**异步任务*/
		public UpdateAsyncTask m_uatAsyncTask;
		/**下载*/
		public DownloadAsyncTask m_daAsyncTask;
		/**消息处理器*/
		public MyHandle m_mhHandle;
		/**返回信息*/
		public ReturnInfo m_rInfo;
		/**定义屏幕信息*/
		public DisplayMetrics m_dMetrics;
		
		public AlertDialog mAlertDialog;

		int notifyId = 100;
		//定义timer
		private TimerTask mNotifyTimerTask = null;
		/**
		 * A java.util.Timer cannot be scheduled again after cancel(), and a TimerTask cannot be
		 * scheduled twice, so each restart needs a new instance of both; both start as null.
		 */
		private Timer mNotifyTimer = null;
		private int mNotifySec = 300; 
		private NotificationManager m_nmNotificationManager;
		private Notification.Builder m_nbNotificationBuilder;

		private final int WRCD_SCAN_REQUEST;
		public final int WRCD_REF_GRIDVIEW;

		/**
		 * WRCD_SCAN_REQUEST and WRCD_REF_GRIDVIEW are blank finals, so Java requires every
		 * constructor to assign both exactly once; an added constructor that skips either will not
		 * compile.
		 */
		public MainActivity() {
			WRCD_SCAN_REQUEST = 12;
			WRCD_REF_GRIDVIEW = 13;
		}
}
