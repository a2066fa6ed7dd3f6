/*
 * Runs the app's server traffic and its page switching from one activity. The set* builders write
 * an XML request body into a shared buffer, and postInfo posts that body to one proxy URL and
 * parses the JSON reply's XML field into static lists and objects in CommonInfo. MyHandle messages
 * then refresh a page, switch pages or start the next request, and the type codes given to
 * HttpAsyncTask.execute are the same numbers postInfo switches on. Four counter requests keep
 * their own buffers and are repeated by a timer, by the back handlers and by message 6.
 * Credentials, login flags and the server address come from the "commoninfo" preferences, and a
 * cookie saved from type 0 and 1 replies is sent with every request.
 */
package com.cyvenor.sycloud;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.devicereport.DeviceReportListView;
import com.cyvenor.sycloud.entity.DevRpt;
import com.cyvenor.sycloud.entity.DeviceRepair;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.FileUtils;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.rejectedrecord.RejectedRecordList;
import com.cyvenor.sycloud.repairrecord.UnhandledRepairRecordList;
import com.cyvenor.sycloud.util.AlarmInfo;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DeviceBook;
import com.cyvenor.sycloud.util.DeviceBookPartChangeInfo;
import com.cyvenor.sycloud.util.DeviceCtls;
import com.cyvenor.sycloud.util.DeviceFile;
import com.cyvenor.sycloud.util.DeviceOpt;
import com.cyvenor.sycloud.util.DevicePart;
import com.cyvenor.sycloud.util.DownloadAsyncTask;
import com.cyvenor.sycloud.util.FunInfo;
import com.cyvenor.sycloud.util.GdInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.MaintainDetail;
import com.cyvenor.sycloud.util.MaintainInfo;
import com.cyvenor.sycloud.util.OpeLog;
import com.cyvenor.sycloud.util.PopMenu;
import com.cyvenor.sycloud.util.RealData;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.StatisItemInfo;
import com.cyvenor.sycloud.util.UpdateAsyncTask;
import com.cyvenor.sycloud.util.WMSureInfo;
import com.cyvenor.sycloud.util.WRcdDetail;
import com.cyvenor.sycloud.util.WRcdErrInfo;
import com.cyvenor.sycloud.util.WRcdInfo;
import com.cyvenor.sycloud.view.AlarmView;
import com.cyvenor.sycloud.view.DeviceBookDetailView;
import com.cyvenor.sycloud.view.DeviceBookMaintainView;
import com.cyvenor.sycloud.view.DeviceBookPartChangeView;
import com.cyvenor.sycloud.view.DeviceBookView;
import com.cyvenor.sycloud.view.DeviceBookWrcdView;
import com.cyvenor.sycloud.view.DeviceLocationView;
import com.cyvenor.sycloud.view.DeviceOpeView2;
import com.cyvenor.sycloud.view.DeviceOpeView3;
import com.cyvenor.sycloud.view.DeviceOpeView;
import com.cyvenor.sycloud.view.GdDeviceDetailView;
import com.cyvenor.sycloud.view.GdDeviceView;
import com.cyvenor.sycloud.view.GdListView;
import com.cyvenor.sycloud.view.InfoView;
import com.cyvenor.sycloud.view.JTimeView;
import com.cyvenor.sycloud.view.MainView;
import com.cyvenor.sycloud.view.MaintainView;
import com.cyvenor.sycloud.view.OnlineAuView;
import com.cyvenor.sycloud.view.RealWatchView2;
import com.cyvenor.sycloud.view.RealWatchView;
import com.cyvenor.sycloud.view.ServerSetView;
import com.cyvenor.sycloud.view.StatiView;
import com.cyvenor.sycloud.view.SysSetView;
import com.cyvenor.sycloud.view.WMSureView;
import com.cyvenor.sycloud.view.WRcdAddView;
import com.cyvenor.sycloud.view.WRcdListView;
import com.cyvenor.sycloud.view.WRcdView;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Single activity that creates every module view once, stacks them in one FrameLayout and
 * navigates by switching visibility instead of starting activities. The back button relies on only
 * one module view being visible at a time.
 * Hosts all pages as child views of one activity; a page is shown by switching view visibility,
 * and most switches are driven by MyHandle messages.
 * Screen views, dialogs, async tasks and the handler are public fields, so any code holding this
 * activity can read or replace them.
 */
public class MainActivity extends BaseActivity{
		/**
		 * The same value is both a postInfo type and a MyHandle message code. The reply branch
		 * stores the text and the message branch reads it, so the reply must be parsed before the
		 * message is handled.
		 */
		public static final int SCAN_REQUEST_CODE = -14;
		/**
		 * Case 6 passes each of these codes both to setGetMsgCountOneByOne and to
		 * HttpAsyncTask.execute, so each pair must stay equal. Being negative keeps them apart from
		 * the positive task codes used elsewhere.
		 * The negative codes select which count request setGetMsgCountOneByOne builds. Any other code
		 * builds nothing and leaves all four buffers as they were.
		 * The negative codes pick a dedicated request body and drive the counter and notification
		 * logic. Non-negative codes, and -1, -2 and -14, post m_sbXml and select a parse case below.
		 * These four codes are static but not final, so an assignment anywhere changes them for
		 * every instance of this class.
		 */
		// 维护列表加载框
		//维保记录信息请求
		//获取运维派工单个数
		private static int MAINTAIN_NUM = -10;
		// 维护确认列表加载框
		//工单确认请求
		//获取重大缺陷个数
		private static int WMSURE_NUM = -11;
		// 访问端警报列表加载框
		//报警查询请求
		//获取智能监控告警总数
		private static int ALARMVIEW_NUM = -12;
		// 修理记录列表加载框
		//维修工单请求
		//获取用电信息登记
		private static int WRCD_NUM = -13;
		/**调用系统拍照程序返回*/
		private static final int TAKE_PICTURE = 1;
		/**
		 * Holds CUSTOMERINFO from the last type -14 reply. It is static, so every instance shares it;
		 * case -14 copies it into the repair-record search box.
		 */
		/**二维码结果*/
		private static String strBarCodeResult = "";
		/**XML数据存储*/
		private StringBuilder m_sbXml;
		
		// 单独请求待修理记录数
		private StringBuilder m_sb_Wrcd_Xml;
		
		// 单独请求待维护确认记录数
		private StringBuilder m_sb_Wmsure_Xml;
		
		// 单独请求访问端警报记录数
		private StringBuilder m_sb_Alarmview_Xml;
		
		/**
		 * 保养信息条数网络连接XML
		 */
		// 单独请求待维护记录数
		private StringBuilder m_sb_Maintain_Xml;
		
		/**
		 * Every postInfo call opens a connection to this one address. Only onCreate and message
		 * 1818 assign it, so a changed server address is used only once 1818 has rebuilt it.
		 */
		private URL m_uUrl;
		/**提示信息*/
		public Toast m_tToast;
		/**
		 * 主页标题
		 */
		/**程序顶部标题*/
		//title名称，根据选用的功能变化
		public TextView m_tvTitle;
		/**程序顶部标题栏*/
		//右键控件，需要操作的控件
		public TextView m_tvOther;
		/**返回上级*/
		//返回键
		public Button m_btnBack;
		/**重新连接*/
		public Button m_btnLink;
		/**
		 * 主页界面
		 */
		/**主界面视图*/
		public MainView m_mView;
		/**
		 * 服务器设置界面
		 */
		/**设置SCC服务器视图*/
		public ServerSetView m_ssvServerSetView;
		/**
		 * 系统设置界面
		 */
		/**应用设置视图*/
		public SysSetView m_ssvSysSetView; 
		/**
		 * OnlineAu界面
		 */
		/**在线用户视图*/
		public OnlineAuView m_oavOnlineAuView;
		/**
		 * 系统信息界面
		 */
		/**SCC信息视图*/
		public InfoView m_ivInfoView;
		/**
		 * 统计查询界面
		 */
		/**统计视图*/
		public StatiView m_svStatiView;
		/**
		 * 监控界面
		 */
		/**实时监控视图*/
		public RealWatchView m_rwvRealWatchView;
		/**实时监控视图*/
		public RealWatchView2 m_rwvRealWatchView2;
		/**
		 * 联程界面
		 */
		/**可动工位视图*/
		public JTimeView m_jtvJTimeView;
		/**
		 * 改动设备界面
		 */
		/**工位视图*/
		public GdDeviceView m_gdvGdDeviceView;
		/**
		 * 改动设备列表界面
		 */
		/**工位设备视图*/
		public GdListView m_glvGdListView;
		/**
		 * 改动设备详细界面
		 */
		/**工位设备性能视图*/
		public GdDeviceDetailView m_gddvGdDeviceDetailView;
		/**
		 * 设备台帐界面
		 */
		/**设备台帐视图*/
		public DeviceBookView m_dbvDeviceBookView;
		/**
		 * 定位界面
		 */
		/**历史可动设备*/
		public DeviceLocationView m_dlvDeviceLocationView;
		/**
		 * 设备保养记录
		 */
		/**设备台帐检修视图*/
		public DeviceBookMaintainView m_dbmvDeviceBookMaintainView;
		/**
		 * 设备台帐维修记录
		 */
		/**设备台帐维护记录视图*/
		public DeviceBookWrcdView m_dbwvDeviceBookWrcdView;
		/**
		 * 设备台帐零件更换记录
		 */
		/**设备台帐变件记录视图*/
		public DeviceBookPartChangeView m_dbpcvDeviceBookPartChangeView;
		/**设备台帐设备详细*/
		public DeviceBookDetailView m_dbdvDeviceBookDetailView;
		/**
		 * 设备保养界面
		 */
		/**检修记录视图*/
		public MaintainView m_mvMaintainView;
		/**
		 * 设备操作界面
		 */
		/**运行记录*/
		public DeviceOpeView m_dovDeviceOpeView;
		
		/**
		 * Detail page of one device in the operation module. Message 88 opens it from the list and
		 * requests the device's controllers (type 4), and back returns to m_dovDeviceOpeView.
		 */
		public DeviceOpeView2 m_dovDeviceOpeView2;
		
		/**
		 * Operation log page, opened by message 88888 from the operation detail or by 99999999
		 * from the device book detail. The back handling picks the page to return to from
		 * CommonInfo.m_nOpeLogReType.
		 */
		public DeviceOpeView3 m_dovDeviceOpeView3;
		
		/**
		 * 报警界面
		 */
		public AlarmView m_avAlarmView;
		/**
		 * 维修记录界面
		 */
		/**安检维修视图*/
		//用电信息登记列表界面
		public WRcdView m_wrvWrRcdView;
		/**
		 * 维修记录添加界面
		 */
		/**安检维修单添加视图*/
		//用来添加用电信息登记
		public WRcdAddView m_wravWRcdAddView;
		/**
		 * 维修记录列表界面
		 */
		/**安检维修记录视图*/
		public WRcdListView m_wrlvWRcdListView;
		/**
		 * 部品确认界面
		 */
		/**确认完好*/
		public WMSureView m_wmsvWMSureView;
		
		/**
		 * 条目菜单类
		 */
		public PopMenu m_pmPopMenu;

		public DeviceReportListView m_DevRptView;
		
		/**
		 * 退单维修记录界面
		 */
		public RejectedRecordList mRejectedRecordListView;
		
		/**
		 * 未结单维修记录界面
		 */
		public UnhandledRepairRecordList mUnhandledRepairRecordView;
		/**
		 * 公用偏好设置
		 */
		/**定义SharePreferences*/
		// 参数信息
		public SharedPreferences m_spInfo;
		/**
		 * 程序界面容纳类
		 */
		/**主窗体背景*/
		public FrameLayout m_flFrameLayout;
		/**
		 * 主页按钮
		 */
		/**返回上级操作条*/
		public LinearLayout m_llBack;
		/**
		 * 弹出窗口类
		 */
		/**提示框*/
		public AlertDialog m_adDialog;
		/**提示对话框*/
		public ProgressDialog m_pdProgressDialog;
		/**
		 * http线程类
		 */
		//任务处理线程，用于获取信息
		/**异步任务*/
		public HttpAsyncTask m_hatAsyncTask;
		/**异步任务*/
		public UpdateAsyncTask m_uatAsyncTask;
		/**下载*/
		public DownloadAsyncTask m_daAsyncTask;
		/**
		 * 处理类
		 */
		/**消息处理器*/
		public MyHandle m_mhHandle;
		/**
		 * WEB API接口返回信息对象
		 */
		/**返回信息*/
		public ReturnInfo m_rInfo;
		/**请求线程解析出的实时数据，由消息777在UI线程交给列表*/
		private List<RealData> m_lRealDataReply = new ArrayList<RealData>();
		/**定义屏幕信息*/
		public DisplayMetrics m_dMetrics;
		
		public AlertDialog mAlertDialog;

		/**
		 * Every notification uses this same id, so a new one replaces the one still shown.
		 */
		//系统通知消息
		int notifyId = 100;
		//定义timer
		//定时器，定时发送消息
		private TimerTask mNotifyTimerTask = null;
		/**
		 * Created lazily by startnotifyTimer, then cancelled and set to null by stopTimer in
		 * onDestroy. java.util.Timer runs its task on its own background thread, not on the UI
		 * thread.
		 */
		private Timer mNotifyTimer = null;
		//消息发送间隔，以秒为单位
		private int mNotifySec = 300; 
		/**
		 * 通知管理器
		 */
		private NotificationManager m_nmNotificationManager;
		/**
		 * Rebuilt on every showNotification call, so no settings carry over from one file
		 * notification to the next.
		 */
		private Notification.Builder m_nbNotificationBuilder;

		/**
		 * Request code that onActivityResult checks to treat a returned Intent as a scan result
		 * for the repair-record search.
		 */
		private final int WRCD_SCAN_REQUEST;
		/**
		 * Request code that makes onActivityResult rebuild the photo grid of the add-repair page
		 * from its adapter.
		 */
		public final int WRCD_REF_GRIDVIEW;

		/**
		 * The two request codes are blank finals, so Java requires them to be assigned here, once
		 * per instance.
		 */
		public MainActivity() {
			WRCD_SCAN_REQUEST = 12;
			WRCD_REF_GRIDVIEW = 13;
		}

	/**
	 * Startup order: reset the shared data, build and stack every page, set up the handler and
	 * buffers, start polling, install the custom title bar and its listeners, then send the first
	 * request for the user's function list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Only super runs before requestWindowFeature, which Android accepts only before any
		// content is set.
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView. The title layout
		// itself is installed later with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		// Every request builder reads USERID and USERPWD from these preferences, and onCreate and
		// message 1818 read the server address from them.
		m_spInfo = getSharedPreferences("commoninfo", Context.MODE_PRIVATE);
		// 初始化信息
		CommonInfo.m_bIsRun = false;// 菜单功能未运行
		// The shared lists and objects are static fields of CommonInfo. Each onCreate replaces
		// them with fresh instances, so data left by an earlier instance of the activity is
		// dropped rather than reused.
		CommonInfo.m_lFunInfos = new ArrayList<>();
		CommonInfo.m_hmFun = new HashMap<>();
		CommonInfo.m_lDeviceBooks = new ArrayList<>();
		CommonInfo.m_lDeviceCtls = new ArrayList<>();
		CommonInfo.m_lRealData = new ArrayList<>();
		CommonInfo.m_doDeviceOpt = new DeviceOpt();
		CommonInfo.m_lOpeLogs = new ArrayList<>();
		CommonInfo.m_lAlarmInfos = new ArrayList<>();
		CommonInfo.m_lMaintainInfos = new ArrayList<>();
		CommonInfo.m_mdMaintainDetail = new MaintainDetail();
		CommonInfo.m_lDeviceFiles = new ArrayList<>();
		CommonInfo.m_lStatisItemInfos = new ArrayList<>();
		CommonInfo.m_lGdInfos = new ArrayList<>();
		CommonInfo.m_lGdDeviceBooks = new ArrayList<>();
		CommonInfo.mDevRptList = new ArrayList<>();
		CommonInfo.mDeviceRepairList = new ArrayList<>();
		CommonInfo.m_lWRcdInfos = new ArrayList<>();
		CommonInfo.m_lWmSureInfos = new ArrayList<>();
		CommonInfo.m_lDeviceParts = new ArrayList<>();
		CommonInfo.m_wrdWRcdDetail = new WRcdDetail();
		CommonInfo.m_lWRcdErrInfos = new ArrayList<>();
		CommonInfo.m_lDeviceBookPartChangeInfos = new ArrayList<>();
		CommonInfo.m_lServers = new ArrayList<>();
		CommonInfo.m_lDevRcdInfos = new ArrayList<>();
		// 添加系统所有模块界面至容纳类
		m_flFrameLayout = (FrameLayout) findViewById(R.id.fl_pannel);
		// Each page is built once with this activity as its context and lives as long as the
		// activity. Navigation only changes visibility, so a page keeps its state between visits.
		m_mView = new MainView(this);
		m_dlvDeviceLocationView = new DeviceLocationView(this);
		m_rwvRealWatchView = new RealWatchView(this);
		m_rwvRealWatchView2 = new RealWatchView2(this);
		m_avAlarmView = new AlarmView(this);
		m_dbvDeviceBookView = new DeviceBookView(this);
		m_dbdvDeviceBookDetailView = new DeviceBookDetailView(this);
		m_dovDeviceOpeView = new DeviceOpeView(this);
		m_dovDeviceOpeView2 = new DeviceOpeView2(this);
		m_dovDeviceOpeView3 = new DeviceOpeView3(this);
		m_oavOnlineAuView = new OnlineAuView(this);
		m_jtvJTimeView = new JTimeView(this);
		m_mvMaintainView = new MaintainView(this);
		m_svStatiView = new StatiView(this);
		m_ssvSysSetView = new SysSetView(this);
		m_ivInfoView = new InfoView(this);
		m_ssvServerSetView = new ServerSetView(this);
		m_glvGdListView = new GdListView(this);
		m_gdvGdDeviceView = new GdDeviceView(this);
		m_gddvGdDeviceDetailView = new GdDeviceDetailView(this);
		mUnhandledRepairRecordView = new UnhandledRepairRecordList(this);
		mRejectedRecordListView = new RejectedRecordList(this);
		m_wrvWrRcdView = new WRcdView(this);
		m_wrlvWRcdListView = new WRcdListView(this);
		m_wravWRcdAddView = new WRcdAddView(this);
		m_wmsvWMSureView = new WMSureView(this);
		m_dbpcvDeviceBookPartChangeView = new DeviceBookPartChangeView(this);
		m_dbmvDeviceBookMaintainView = new DeviceBookMaintainView(this);
		m_dbwvDeviceBookWrcdView = new DeviceBookWrcdView(this);

		// Only the menu starts visible. Both back handlers choose their branch by asking which
		// page isShown, so two visible pages would resolve to whichever branch is tested first.
		m_mView.setVisibility(View.VISIBLE);
		m_dlvDeviceLocationView.setVisibility(View.INVISIBLE);
		m_rwvRealWatchView.setVisibility(View.INVISIBLE);
		m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
		m_avAlarmView.setVisibility(View.INVISIBLE);
		m_dbvDeviceBookView.setVisibility(View.INVISIBLE);
		m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
		m_dovDeviceOpeView.setVisibility(View.INVISIBLE);
		m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
		m_dovDeviceOpeView3.setVisibility(View.INVISIBLE);
		m_oavOnlineAuView.setVisibility(View.INVISIBLE);
		m_jtvJTimeView.setVisibility(View.INVISIBLE);
		mUnhandledRepairRecordView.setVisibility(View.INVISIBLE);
		mRejectedRecordListView.setVisibility(View.INVISIBLE);
		m_mvMaintainView.setVisibility(View.INVISIBLE);
		m_svStatiView.setVisibility(View.INVISIBLE);
		m_ssvSysSetView.setVisibility(View.INVISIBLE);
		m_ivInfoView.setVisibility(View.INVISIBLE);
		m_ssvServerSetView.setVisibility(View.INVISIBLE);
		m_glvGdListView.setVisibility(View.INVISIBLE);
		m_gdvGdDeviceView.setVisibility(View.INVISIBLE);
		m_gddvGdDeviceDetailView.setVisibility(View.INVISIBLE);
		m_wrvWrRcdView.setVisibility(View.INVISIBLE);
		m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
		m_wravWRcdAddView.setVisibility(View.INVISIBLE);
		m_wmsvWMSureView.setVisibility(View.INVISIBLE);
		m_dbpcvDeviceBookPartChangeView.setVisibility(View.INVISIBLE);
		m_dbmvDeviceBookMaintainView.setVisibility(View.INVISIBLE);
		m_dbwvDeviceBookWrcdView.setVisibility(View.INVISIBLE);
		// FrameLayout draws children in the order added, later ones on top. With one page visible,
		// the order matters only if two become visible at once.
		m_flFrameLayout.addView(m_mView);
		m_flFrameLayout.addView(m_rwvRealWatchView);
		m_flFrameLayout.addView(m_rwvRealWatchView2);
		m_flFrameLayout.addView(m_dlvDeviceLocationView);
		m_flFrameLayout.addView(m_avAlarmView);
		m_flFrameLayout.addView(m_dbvDeviceBookView);
		m_flFrameLayout.addView(m_dbdvDeviceBookDetailView);
		m_flFrameLayout.addView(m_dovDeviceOpeView);
		m_flFrameLayout.addView(m_dovDeviceOpeView2);
		m_flFrameLayout.addView(m_dovDeviceOpeView3);
		m_flFrameLayout.addView(m_oavOnlineAuView);
		m_flFrameLayout.addView(m_jtvJTimeView);
		m_flFrameLayout.addView(m_mvMaintainView);
		m_flFrameLayout.addView(m_svStatiView);
		m_flFrameLayout.addView(m_ssvSysSetView);
		m_flFrameLayout.addView(m_ivInfoView);
		m_flFrameLayout.addView(m_ssvServerSetView);
		m_flFrameLayout.addView(m_glvGdListView);
		m_flFrameLayout.addView(m_gdvGdDeviceView);
		m_flFrameLayout.addView(m_gddvGdDeviceDetailView);
		m_flFrameLayout.addView(m_wrvWrRcdView);
		m_flFrameLayout.addView(m_wrlvWRcdListView);
		m_flFrameLayout.addView(mUnhandledRepairRecordView);
		m_flFrameLayout.addView(mRejectedRecordListView);
		m_flFrameLayout.addView(m_wravWRcdAddView);
		m_flFrameLayout.addView(m_wmsvWMSureView);
		m_flFrameLayout.addView(m_dbpcvDeviceBookPartChangeView);
		m_flFrameLayout.addView(m_dbmvDeviceBookMaintainView);
		m_flFrameLayout.addView(m_dbwvDeviceBookWrcdView);

		// A Handler built without a Looper binds to the thread that creates it, here the UI
		// thread. Messages sent from background tasks are therefore handled on the UI thread.
		m_mhHandle = new MyHandle(this);
		m_pmPopMenu = new PopMenu(this);

		// 通知管理器初始化
		m_nmNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 通知管理器
		// One body buffer serves every list and action request. Each builder clears it first, so a
		// builder and the task that sends it must run before another builder overwrites it.
		m_sbXml = new StringBuilder();
		// Reply holder that postInfo resets and refills on each call. Handler cases read its error
		// and customer-info fields after a request finishes.
		m_rInfo = new ReturnInfo();
		/**
		 * 以下为机器自适应屏幕分辨率类初始化
		 */
		m_dMetrics = new DisplayMetrics();
		// The default display's size and density are read once here and kept in m_dMetrics.
		getWindowManager().getDefaultDisplay().getMetrics(m_dMetrics);
		/**
		 * 以下为初始化为当前时间，具体请查询CommonInfo类意义
		 * CommonInfo.nYearEnd,CommonInfo.nMonthEnd,CommonInfo .nDayEnd
		 * CommonInfo.nYearStart,CommonInfo.nMonthStart,CommonInfo.nDayStart
		 */
		Time t = new Time();
		// Start and end dates both begin as today. Time.month is zero-based, so 1 is added: month
		// 0 is stored as 1.
		t.setToNow();
		CommonInfo.nYearStart = t.year;
		CommonInfo.nMonthStart = (t.month + 1);
		CommonInfo.nDayStart = t.monthDay;
		CommonInfo.nYearEnd = t.year;
		CommonInfo.nMonthEnd = (t.month + 1);
		CommonInfo.nDayEnd = t.monthDay;

		// 为了保存Cookies
		CookieSyncManager.createInstance(this);

		// 条目功能菜单数字更新用XML
		m_sb_Maintain_Xml = new StringBuilder();
		// Each counter request has its own buffer, so timer-driven polling does not overwrite a
		// list request still waiting in m_sbXml.
		m_sb_Wmsure_Xml = new StringBuilder();
		m_sb_Alarmview_Xml = new StringBuilder();
		m_sb_Wrcd_Xml = new StringBuilder();

		try
		{
			// The saved address under SERVERADDR2 wins, and CommonInfo.SERVERADDR is the fallback.
			// The proxy path is appended to whichever is used.
			String strURL = m_spInfo.getString(CommonInfo.SERVERADDR2,
					CommonInfo.SERVERADDR);
			strURL += "/MobileAPI/Proxy.aspx";
			// On MalformedURLException the stack trace is printed and m_uUrl keeps its previous
			// value, null on first start.
			m_uUrl = new URL(strURL);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}

		// Polling starts before the function list arrives. The timer task only sends requests for
		// functions found in CommonInfo.m_hmFun, which stays empty until the type 2 reply fills
		// it.
		startnotifyTimer();

		// 自动聚焦至主界面
		m_flFrameLayout.requestFocus();
		// 自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		// 获得自定义标题中的按钮
		m_tvTitle = (TextView) findViewById(R.id.tv_head_title);
		// These title-bar views exist only after setFeatureInt installs custom_title, so the
		// lookups must come after that call.
		m_btnBack = (Button) findViewById(R.id.btn_head_back);
		m_llBack = (LinearLayout) findViewById(R.id.ll_head_back);
		m_tvOther = (TextView) findViewById(R.id.tv_head_info);
		m_btnLink = (Button) findViewById(R.id.btn_head_link);
		// 创建返回按钮事件监听器
		m_llBack.setOnClickListener(new OnClickListener()
		{
			// Back-bar click; it mostly mirrors the KEYCODE_BACK branch of onKeyDown. It differs
			// in these ways: the location page goes straight to the menu without WebView history,
			// the add page also clears the photo selection, the rejected list hides the link
			// button, and when no listed page is shown nothing happens instead of an exit prompt.
			@Override
			public void onClick(View v)
			{
				/**
				 * 如果当前为一级界面则隐藏各个界面并回到主界面
				 */
				if (m_dlvDeviceLocationView.isShown()
						|| m_rwvRealWatchView.isShown()
						|| m_avAlarmView.isShown()
						|| m_dbvDeviceBookView.isShown()
						|| m_dovDeviceOpeView.isShown()
						|| m_mvMaintainView.isShown()
						|| m_ssvSysSetView.isShown()
						|| m_glvGdListView.isShown()
						|| m_wrvWrRcdView.isShown()
						|| m_wmsvWMSureView.isShown())
				{
					// All ten first-level pages are hidden, not only the visible one, so none
					// stays visible behind the menu.
					m_dlvDeviceLocationView.setVisibility(View.INVISIBLE);
					m_rwvRealWatchView.setVisibility(View.INVISIBLE);
					m_avAlarmView.setVisibility(View.INVISIBLE);
					m_dbvDeviceBookView.setVisibility(View.INVISIBLE);
					m_dovDeviceOpeView.setVisibility(View.INVISIBLE);
					m_mvMaintainView.setVisibility(View.INVISIBLE);
					m_ssvSysSetView.setVisibility(View.INVISIBLE);
					m_glvGdListView.setVisibility(View.INVISIBLE);
					m_wrvWrRcdView.setVisibility(View.INVISIBLE);
					m_wmsvWMSureView.setVisibility(View.INVISIBLE);

					// Counters refresh only for a logged-in user, one with a non-empty USERID.
					// Each of the four requests goes out only when its function name maps to a
					// code in m_hmFun.
					if (!m_spInfo.getString(CommonInfo.USERID, "").isEmpty())
					{
						if (CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN) != null)
						{
							// The builder must run before execute, because postInfo sends
							// m_sb_Maintain_Xml for this type code.
							setGetMsgCountOneByOne(MAINTAIN_NUM);
							// Each new task replaces the field, so after up to four launches only
							// the last task is reachable through m_hatAsyncTask.
							m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
							m_hatAsyncTask.execute(MAINTAIN_NUM);
						}

						if (CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE) != null)
						{
							setGetMsgCountOneByOne(WMSURE_NUM);
							m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
							m_hatAsyncTask.execute(WMSURE_NUM);
						}

						if (CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW) != null)
						{
							setGetMsgCountOneByOne(ALARMVIEW_NUM);
							m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
							m_hatAsyncTask.execute(ALARMVIEW_NUM);
						}

						if (CommonInfo.m_hmFun.get(CommonInfo.STRWRCD) != null)
						{
							setGetMsgCountOneByOne(WRCD_NUM);
							m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
							m_hatAsyncTask.execute(WRCD_NUM);
						}
					}
					// The menu header hides the back, info and link controls, so they reappear
					// only on pages that show them.
					m_mView.setVisibility(View.VISIBLE);
					m_tvTitle.setText("功能菜单");
					m_btnBack.setVisibility(View.GONE);
					m_tvOther.setVisibility(View.GONE);
					m_btnLink.setVisibility(View.GONE);
				}
				else
				{
					/**
					 * 实时画面2，返回时回到实时画面（1）
					 */
					if (m_rwvRealWatchView2.isShown())
					{
						// RealWatchView2's timer is stopped as the page is hidden, before
						// returning to the first real-time page.
						m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
						m_rwvRealWatchView2.stopTimer();
						// CommonInfo.m_bDevOpeChange asks for the parent list to be rebuilt;
						// otherwise it is shown as it was. This listener reads the flag but does
						// not clear it.
						if (CommonInfo.m_bDevOpeChange)
						{
							m_rwvRealWatchView.UpdateListView();
						}
						m_rwvRealWatchView.setVisibility(View.VISIBLE);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);

					}
					/**
					 * 设备操作详细（2），返回时回到设备操作列表
					 */
					else if (m_dovDeviceOpeView2.isShown())
					{
						m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
						/**
						 * 数据有变动时刷新列表
						 */
						if (CommonInfo.m_bDevOpeChange)
						{
							m_dovDeviceOpeView.UpdateListView();
						}

						m_dovDeviceOpeView.setVisibility(View.VISIBLE);
						// The operation list keeps m_tvOther visible, because its more-search
						// dialog opens from that text view.
						m_tvOther.setVisibility(View.VISIBLE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * Online操作，返回时回到设备操作列表
					 */
					else if (m_oavOnlineAuView.isShown())
					{
						// Online authorisation returns to the operation list and restores its
						// title, which message 888 replaced.
						m_oavOnlineAuView.setVisibility(View.INVISIBLE);

						/**
						 * 数据有变动时刷新列表
						 */
						if (CommonInfo.m_bDevOpeChange)
						{
							m_dovDeviceOpeView.UpdateListView();
						}

						m_dovDeviceOpeView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRDEVICEOPE);
						m_tvOther.setVisibility(View.VISIBLE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 联程记录状态下
					 */
					else if (m_jtvJTimeView.isShown())
					{
						// Time check returns to the operation detail with the link menu shown.
						m_jtvJTimeView.setVisibility(View.INVISIBLE);
						m_dovDeviceOpeView2.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRDEVICEOPE);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);
					}
					/**
					 * 操作记录详细状态下
					 */
					else if (m_dovDeviceOpeView3.isShown())
					{
						m_dovDeviceOpeView3.setVisibility(View.INVISIBLE);
						
						// 0 returns to the operation detail and any other value to the device book
						// detail. These are the two pages from which messages 88888 and 99999999
						// open the log.
						if(CommonInfo.m_nOpeLogReType==0){
							
							m_dovDeviceOpeView2.setVisibility(View.VISIBLE);
							m_tvTitle.setText(CommonInfo.STRDEVICEOPE);
							
						}else{
							
							m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
							m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
							
						}
						
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);
					}
					/**
					 * 设备台帐详细
					 */
					else if (m_dbdvDeviceBookDetailView.isShown())
					{
						// Device book detail returns to the device book list, rebuilt only if the
						// change flag is set.
						m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
						/**
						 * 数据有变动时刷新列表
						 */
						if (CommonInfo.m_bDevOpeChange)
						{
							m_dbvDeviceBookView.UpdateListView();
						}

						m_dbvDeviceBookView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 统计查询界面下
					 */
					else if (m_svStatiView.isShown())
					{
						// 说明查询结果显示在WebView控件上
						if (m_svStatiView.m_wvWebView.isShown())
						{
							// The statistics page has two layers. The first back closes the chart
							// WebView and shows the item list again; a second back leaves the
							// page.
							m_tvTitle.setText(CommonInfo.STRSTATIC);
							m_svStatiView.m_wvWebView.clearView();
							m_svStatiView.m_wvWebView.setVisibility(View.GONE);
							m_svStatiView.m_lvListView.setVisibility(View.VISIBLE);
						}
						else
						{
							// The WebView and list are reset before the page is hidden, so the
							// page reopens on its list.
							m_svStatiView.m_wvWebView.setVisibility(View.GONE);
							m_svStatiView.m_lvListView.setVisibility(View.VISIBLE);
							m_svStatiView.setVisibility(View.INVISIBLE);

							if (!m_spInfo.getString(CommonInfo.USERID, "").isEmpty())
							{

								if (CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN) != null)
								{
									setGetMsgCountOneByOne(MAINTAIN_NUM);
									m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
									m_hatAsyncTask.execute(MAINTAIN_NUM);
								}

								if (CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE) != null)
								{
									setGetMsgCountOneByOne(WMSURE_NUM);
									m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
									m_hatAsyncTask.execute(WMSURE_NUM);
								}

								if (CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW) != null)
								{
									setGetMsgCountOneByOne(ALARMVIEW_NUM);
									m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
									m_hatAsyncTask.execute(ALARMVIEW_NUM);
								}

								if (CommonInfo.m_hmFun.get(CommonInfo.STRWRCD) != null)
								{
									setGetMsgCountOneByOne(WRCD_NUM);
									m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
									m_hatAsyncTask.execute(WRCD_NUM);
								}
							}
							m_mView.setVisibility(View.VISIBLE);
							m_tvTitle.setText("功能菜单");
							m_btnBack.setVisibility(View.GONE);
							m_tvOther.setVisibility(View.GONE);
							m_btnLink.setVisibility(View.GONE);
						}
					}
					/**
					 * 系统功能信息下
					 */
					else if (m_ivInfoView.isShown()
							|| m_ssvServerSetView.isShown())
					{
						// Info and server settings are both children of system settings, so both
						// are hidden whichever one is shown.
						m_ivInfoView.setVisibility(View.INVISIBLE);
						m_ssvServerSetView.setVisibility(View.INVISIBLE);
						m_ssvSysSetView.setVisibility(View.VISIBLE);
						m_tvTitle.setText("系统设置");
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 改动设备界面下
					 */
					else if (m_gdvGdDeviceView.isShown())
					{
						// The device view returns to the list whose data setGetConstructionplant
						// requests, titled with the STRGD name.
						m_gdvGdDeviceView.setVisibility(View.INVISIBLE);
						m_glvGdListView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRGD);
						m_tvOther.setVisibility(View.INVISIBLE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 改动设备详细界面下
					 */
					else if (m_gddvGdDeviceDetailView.isShown())
					{
						// The device detail returns to the device view opened by message 1919.
						m_gddvGdDeviceDetailView.setVisibility(View.INVISIBLE);
						m_gdvGdDeviceView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRGD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);

					}
					/**
					 * 维修记录列表
					 */
					else if (m_wrlvWRcdListView.isShown())
					{
						// The record list returns to WRcdView, rebuilt only when
						// CommonInfo.m_bDevOpeChange is set.
						m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_bDevOpeChange)
						{
							m_wrvWrRcdView.UpdateListView();
						}
						m_wrvWrRcdView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRWRCD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);

					}
					/**
					 * 未结单维修记录
					 */
					else if (mUnhandledRepairRecordView.isShown())
					{
						// Both the unhandled and rejected lists are opened from WRcdView (messages
						// 1008611, 1001001 and 1001011), so back goes there.
						mUnhandledRepairRecordView.setVisibility(View.INVISIBLE);
						m_wrvWrRcdView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRWRCD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 退单维修记录
					 */
					else if (mRejectedRecordListView.isShown())
					{
						mRejectedRecordListView.setVisibility(View.INVISIBLE);
						m_wrvWrRcdView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRWRCD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 维修记录添加（维修记录菜单）
					 */
					else if (m_wravWRcdAddView.isShown()
							&& CommonInfo.addRepairFlag == 1)
					{
						// CommonInfo.addRepairFlag records where the add page came from: 1 returns
						// to the unhandled list, 0 to the record list. Any other value matches
						// neither branch, and back does nothing.
						m_wravWRcdAddView.setVisibility(View.INVISIBLE);
						mUnhandledRepairRecordView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRWRCD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);

						// 添加订单的标识
						CommonInfo.addRepairFlag = 0;

						// Bimp.tempSelectBitmap holds the photos picked for the report. Clearing
						// it together with Bimp.max drops the unsent selection, so the next report
						// starts with no photos.
						Bimp.tempSelectBitmap.clear();
						//相册显示顺序,标识为0
						Bimp.max = 0;

					}
					else if (m_wravWRcdAddView.isShown()
							&& CommonInfo.addRepairFlag == 0)
					{
						// Opened from the record list (flag 0), so that list comes back with its
						// link menu.
						m_wravWRcdAddView.setVisibility(View.INVISIBLE);
						m_wrlvWRcdListView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRWRCD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);

						Bimp.tempSelectBitmap.clear();
						//相册显示顺序,标识为0
						Bimp.max = 0;
						
					} /**
					 * 设备台帐零件更换信息
					 */
					else if (m_dbpcvDeviceBookPartChangeView.isShown())
					{

						// Part-change history returns to the device book detail, which message
						// 99999 left.
						m_dbpcvDeviceBookPartChangeView.setVisibility(View.INVISIBLE);
						m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);
					}
					/**
					 * 设备台帐保养信息
					 */
					else if (m_dbmvDeviceBookMaintainView.isShown())
					{
						// Leaving the maintenance history resets m_nMaintainState to 0 and empties
						// m_strMDID. The maintain search dialog and setGetMaintain read those same
						// fields, so the main maintenance page does not inherit this device's
						// filter.
						m_dbmvDeviceBookMaintainView.setVisibility(View.INVISIBLE);
						m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
						CommonInfo.m_nMaintainState = 0;
						CommonInfo.m_strMDID = "";
						m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);
					}
					/**
					 * 设备台帐维修记录
					 */
					else if (m_dbwvDeviceBookWrcdView.isShown())
					{
						// Restores the state saved in m_nWRcdStateBack, because setGetDeviveRepair
						// sends CommonInfo.m_nWRcdState with each request.
						m_dbwvDeviceBookWrcdView.setVisibility(View.INVISIBLE);
						m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
						CommonInfo.m_nWRcdState=m_dbdvDeviceBookDetailView.m_nWRcdStateBack;
						m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// m_tvOther is a more-search button for three pages. Each branch fills a dialog from the
		// last filters in CommonInfo, and on search writes them back and sends a message that
		// dismisses the dialog and starts the query.
		m_tvOther.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/**
				 * 设备操作界面下显示更多查询对话框
				 */
				if (m_dovDeviceOpeView.isShown())
				{
					// Inflated without a parent, because the ScrollView below becomes its parent.
					LayoutInflater inflater = getLayoutInflater();
					// 获得 自定义布局中的控件
					final View mlayout = inflater.inflate(
							R.layout.view_deviceope_moresearch, null);

					// The form sits in a ScrollView, so it can scroll when it is taller than the
					// dialog.
					ScrollView sView = new ScrollView(v.getContext());
					sView.addView(mlayout);

					// 创建 并显示AlertDialog
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					// m_adDialog is one shared field. Handler cases 0, 1010 and 1313 dismiss
					// whatever it holds, so it must be the dialog that sent the message.
					m_adDialog = builder.create();
					m_adDialog.setTitle("更多查询");
					m_adDialog.setView(sView);
					m_adDialog.show();

					// 获得 自定义布局中的控件
					final EditText etDid = (EditText) mlayout.findViewById(R.id.et_vdom_did);
					final EditText etBarCode = (EditText) mlayout.findViewById(R.id.et_vdom_barcode);
					final EditText etCName = (EditText) mlayout.findViewById(R.id.et_vdom_cname);
					final EditText etAudays = (EditText) mlayout.findViewById(R.id.et_vdom_audays);
					final CheckBox cbOnline = (CheckBox) mlayout.findViewById(R.id.cb_vdom_online);
					final TextView tvSearch = (TextView) mlayout.findViewById(R.id.tv_vdom_search);
					// Fields start from the last search kept in CommonInfo, so the dialog reopens
					// with the previous filter.
					etDid.setText(CommonInfo.m_strDID);
					etBarCode.setText(CommonInfo.m_strBarCode);
					etCName.setText(CommonInfo.m_strCName);
					etAudays.setText(CommonInfo.m_strAudays);

					// m_yIsOnline is a byte flag: 1 checks the box and any other value leaves it
					// clear.
					cbOnline.setChecked(CommonInfo.m_yIsOnline == 1 ? true
							: false);

					// Places the cursor at the end of the prefilled device id.
					etDid.setSelection(etDid.getText().toString().length());
					// 设置View的Onclick事件
					tvSearch.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// 获得 初始化
							CommonInfo.m_strDID = etDid.getText().toString().trim();
							CommonInfo.m_strBarCode = etBarCode.getText().toString().trim();
							CommonInfo.m_strCName = etCName.getText().toString().trim();
							CommonInfo.m_strAudays = etAudays.getText().toString().trim();
							// Stored as 1 or 0 and later sent as the ONLINE element.
							CommonInfo.m_yIsOnline = (byte) (cbOnline.isChecked() ? 1
									: 0);

							// 发送Handler查询
							m_mhHandle.sendEmptyMessage(0);
						}

					});
				}
				/**
				 * 报警更多查询
				 */
				else if (m_avAlarmView.isShown())
				{
					// Alarm search: one end date plus device id and customer name filters, then
					// message 1010.
					LayoutInflater inflater = getLayoutInflater();
					// 获得 自定义布局中的控件
					final View mlayout = inflater.inflate(
							R.layout.view_alarm_search, null);
					// 创建 并显示AlertDialog
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					ScrollView sView = new ScrollView(v.getContext());
					sView.addView(mlayout);

					m_adDialog = builder.create();
					m_adDialog.setView(sView);

					m_adDialog.show();

					// 获得 自定义布局中的控件
					final DatePicker dpEnd = (DatePicker) mlayout.findViewById(R.id.dp_vas_end);
					final EditText etDid = (EditText) mlayout.findViewById(R.id.et_vas_did);
					final EditText etCName = (EditText) mlayout.findViewById(R.id.et_vas_cname);
					final TextView tvSearch = (TextView) mlayout.findViewById(R.id.tv_vas_search);
					// DatePicker months are zero-based, so the stored month is lowered by one:
					// nMonthEnd 3 becomes 2.
					dpEnd.init(CommonInfo.nYearEnd, CommonInfo.nMonthEnd - 1,
							CommonInfo.nDayEnd, null);
					etDid.setText(CommonInfo.m_strADID);
					etCName.setText(CommonInfo.m_strACName);

					// 设置View的Onclick事件
					tvSearch.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// 获得 初始化
							CommonInfo.nYearEnd = dpEnd.getYear();
							// Adding 1 converts back to the one-based month that setGetAlarm
							// writes into ETIME. Only the end date is set here.
							CommonInfo.nMonthEnd = (dpEnd.getMonth() + 1);
							CommonInfo.nDayEnd = dpEnd.getDayOfMonth();
							CommonInfo.m_strADID = etDid.getText().toString().trim();
							CommonInfo.m_strACName = etCName.getText().toString().trim();

							// 发送Handler查询
							m_mhHandle.sendEmptyMessage(1010);
						}
					});
				}
				else if (m_mvMaintainView.isShown())
				{
					// Maintenance search: device id, customer name and a days value, then message
					// 1313.
					LayoutInflater inflater = getLayoutInflater();
					// 获得 自定义布局中的控件
					final View mlayout = inflater.inflate(
							R.layout.view_maintain_search, null);
					// 创建 并显示AlertDialog
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					ScrollView sView = new ScrollView(v.getContext());
					sView.addView(mlayout);
					m_adDialog = builder.create();
					m_adDialog.setTitle("更多查询");
					m_adDialog.setView(sView);
					m_adDialog.show();

					// 获得 自定义布局中的控件
					final EditText etDid = (EditText) mlayout.findViewById(R.id.et_vmts_did);
					final EditText etCName = (EditText) mlayout.findViewById(R.id.et_vmts_cname);
					final EditText etPdays = (EditText) mlayout.findViewById(R.id.et_vmts_pdays);
					final TextView tvSearch = (TextView) mlayout.findViewById(R.id.tv_vmts_search);
					final TextView tvPdays = (TextView) mlayout.findViewById(R.id.tv_vmts_pdays);
					final TextView tvPdays2 = (TextView) mlayout.findViewById(R.id.tv_vmts_pdays2);

					// When m_nMaintainState is not 0, the days row is hidden and disabled. The
					// field still holds m_strMPday, so the value read back on search is unchanged.
					if (CommonInfo.m_nMaintainState != 0)
					{
						tvPdays.setVisibility(View.GONE);
						tvPdays2.setVisibility(View.GONE);
						etPdays.setVisibility(View.GONE);
						etPdays.setEnabled(false);
					}

					etDid.setText(CommonInfo.m_strMDID);
					etCName.setText(CommonInfo.m_strMCName);
					etPdays.setText(CommonInfo.m_strMPday);

					// Both cursors are moved to the end of their prefilled text.
					etPdays.setSelection(etPdays.getText().toString().length());
					etDid.setSelection(etDid.getText().toString().length());
					// 设置View的Onclick事件
					tvSearch.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// 获得 初始化
							CommonInfo.m_strMDID = etDid.getText().toString().trim();
							CommonInfo.m_strMCName = etCName.getText().toString().trim();
							CommonInfo.m_strMPday = etPdays.getText().toString().trim();

							// 发送Handler查询
							m_mhHandle.sendEmptyMessage(1313);
						}

					});
				}
			}
		});

		// The link button opens the pop menu anchored under itself.
		m_btnLink.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The menu is initialised on every click, before it drops down under the button.
				m_pmPopMenu.initPopMenu();
				m_pmPopMenu.showAsDropDown(v);
			}
		});

		// Initial title, which message 77 compares against function names to choose a branch.
		m_tvTitle.setText("功能菜单");

		// First request: setGetModule fills m_sbXml, and type 2 turns the reply into the function
		// list and the name-to-code map that every counter and list request reads.
		setGetModule();
		m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, true);
		m_hatAsyncTask.execute(2);

	}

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
	
	
	/**
	 * Teardown: stop polling, clear cookies, mark the user logged out, remove the password unless
	 * auto-login is set, destroy both WebViews and stop the location client.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Cancelling the timer stops the background task, which would otherwise keep starting
		// requests for this activity after it is destroyed.
		stopTimer();
		
		CookieManager cookieManager=CookieManager.getInstance();
		// Removes the session cookie that postInfo saves from type 0 and 1 replies and attaches to
		// every later request.
		cookieManager.removeAllCookie();		
		
		
		SharedPreferences.Editor editor=m_spInfo.edit();
		// ISLOGIN is set false on every destroy, whether or not the user chose auto-login.
		editor.putBoolean(CommonInfo.ISLOGIN, false);
		// The requests read the password from here while the session lasts; unless it is to be
		// remembered, it goes with the session.
		if (!m_spInfo.getBoolean(CommonInfo.AUTOLOGIN, false))
			editor.remove(CommonInfo.USERPWD);
		// commit writes synchronously, so both changes are stored before teardown goes on.
		editor.commit();
		

		
		
		// Each WebView is stopped, emptied and then destroyed. destroy comes last, because a
		// destroyed WebView must not be used again.
		m_dlvDeviceLocationView.m_wvWebView.stopLoading();
		m_dlvDeviceLocationView.m_wvWebView.removeAllViews();
		m_dlvDeviceLocationView.m_wvWebView.clearView();
		m_dlvDeviceLocationView.m_wvWebView.destroy();
		
		
		
		m_svStatiView.m_wvWebView.stopLoading();
		m_svStatiView.m_wvWebView.removeAllViews();
		m_svStatiView.m_wvWebView.clearView();
		m_svStatiView.m_wvWebView.destroy();

		
		
		// RealWatchView2's timer is stopped even if that page is not shown.
		m_rwvRealWatchView2.stopTimer();
		
		// The location client is stopped only when it exists and has started; the field is then
		// set to null.
		if (m_wravWRcdAddView.locationClient!=null&&m_wravWRcdAddView.locationClient.isStarted()) {
			
			m_wravWRcdAddView.locationClient.stop();
			m_wravWRcdAddView.locationClient=null;
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
		
	}
	
	
	 /**
	  * Returns the SIM serial, or null when no telephony service is available. Builders
	  * concatenate the result, so null is sent as the text "null". Reading the serial needs the
	  * phone-state permission.
	  */
	 public String getSimID() {
		   
		   TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		   // getSimSerialNumber itself may also return null, for example when no SIM is present.
		   return tm == null ? null : tm.getSimSerialNumber();
		 	
	 }
	
	 
	 /**
	  * Cookies are kept under the fixed key "cookie" rather than a server URL. setCookie writes
	  * the same key, so the pair acts as one cookie store. Nothing stored gives an empty string.
	  */
	 protected String getCookie() {
		   String result = "";

		   CookieManager cookieManager = CookieManager.getInstance();
		   // CookieManager returns null when nothing is stored for the key, which the check below
		   // turns into an empty result.
		   String cookieString = cookieManager.getCookie("cookie");

		   if (cookieString != null) {
		    result = cookieString;
		   }

		   return result;
	 }
  
	 /**
	  * Stores one Set-Cookie value under the shared key.
	  */
	 protected void setCookie(String cookieString) {
		   CookieManager cookieManager = CookieManager.getInstance();
		   cookieManager.setCookie("cookie", cookieString);
	 }
  
  
	 /**
	  * Stores every Set-Cookie header value in turn. A null map or no Set-Cookie entry leaves the
	  * store unchanged.
	  */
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

	 /**
	  * Builds the GETVTCODE body. The password comes from whichever of the online-authorisation
	  * and time-check pages is shown; if neither is shown, no PWD element is written.
	  */
	 public void setGetVtCode() {
	 	    
	 	
	 	   m_sbXml.delete(0, m_sbXml.length()); 
	 	   m_sbXml.append("<Data>");
	 	   m_sbXml.append("<Action>GETVTCODE</Action>");
	 	   m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
	 	   
	 	   // Page visibility picks the password source, so this must be called while the
	 	   // requesting page is on screen.
	 	   if (m_oavOnlineAuView.isShown()) {
		 	   
			   m_sbXml.append("<PWD>"+ m_oavOnlineAuView.m_etPwd.getText().toString().trim()  +"</PWD>");
			   
		   }else if (m_jtvJTimeView.isShown()) {
			
			   m_sbXml.append("<PWD>"+ m_jtvJTimeView.m_etPwd.getText().toString().trim() +"</PWD>");
		}
	 	   
	 	 // The SIM serial is sent as text, including "null" when getSimID returns null.
	 	 m_sbXml.append("<SIM>"+getSimID()+"</SIM>");
	 	   
	 	   m_sbXml.append("</Data>");
 }
	 
	
	 /**
	  * Body for type 2: credentials only, no module code, since the module codes come from this
	  * reply.
	  */
	 public void setGetModule() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMODULE</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("</Data>");
	}
	
	 /**
	  * Device list request. CommonInfo.m_nDevOpe picks the module code: 1 real watch, 2 device
	  * operation with the search filters, 4 repair records, and 3 or anything else the device
	  * book. strP1 carries the search text.
	  */
	 public void setGetDevBook(String strP1) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEBOOK</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    
		    
		    // m_nDevOpe must be set before calling. Message 0 sets 2, and the scan result in
		    // onActivityResult sets 4.
		    switch (CommonInfo.m_nDevOpe) {
			  case 1:{
				  
				  // The function code is looked up by the function's display name. A name missing
				  // from m_hmFun yields null, written as "null".
				  m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRREALWATCH)+"</MCODE>");
				  m_sbXml.append("<P1>"+strP1+"</P1>");
				  
				  break;
			   }
			   
			   case 2:{
				   
				   m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRDEVICEOPE)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   
				   // Only case 2 adds the filters stored by the operation page's more-search
				   // dialog.
				   m_sbXml.append("<DID>"+CommonInfo.m_strDID+"</DID>");
				   m_sbXml.append("<BARCODE>"+CommonInfo.m_strBarCode+"</BARCODE>");
				   m_sbXml.append("<CNAME>"+CommonInfo.m_strCName+"</CNAME>");
				   m_sbXml.append("<AUDAYS>"+CommonInfo.m_strAudays+"</AUDAYS>");
				   m_sbXml.append("<ONLINE>"+CommonInfo.m_yIsOnline+"</ONLINE>");
				   
				   break;
			   }
			   case 3:{
				   
				   m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRDEVICEBOOK)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   break;
			}
			   
			   case 4:{
				   
				   m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   
				   break;
			   }
			   
			   // Same body as case 3.
			   default:{
				   
				   m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRDEVICEBOOK)+"</MCODE>");
				   m_sbXml.append("<P1>"+strP1+"</P1>");
				   break;
			   }   
			   
		    }
		    
		    
		    m_sbXml.append("</Data>");
	}
	 
	 
	 /**
	  * The device is the one at CommonInfo.m_nDevIndex, which must be a valid index into
	  * m_lDeviceBooks or get throws IndexOutOfBoundsException.
	  */
	 public void setGetDeviceFiles(int nIndex) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEFILES</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    // Both the device GUID and the PGUID of the same book entry are sent.
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    m_sbXml.append("<PGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strPGuid+"</PGUID>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 /**
	  * Controller list for one device; the reply is parsed by type 4 into m_lDeviceCtls.
	  */
	 public void setGetDevCtls(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICECTLS</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("</Data>");
	}
	 
	 
	 /**
	  * Part list for one device; type 25 parses the reply into m_lDeviceParts (message 999).
	  */
	 public void setGetDevPart(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEPART</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("</Data>");
	}
	 
	 
	 /**
	  * Part-change history for one device, identified by DGUID.
	  */
	 public void setGetPartChange(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETPARTCHANGE</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("</Data>");
		    
	}
	
	 /**
	  * Real-time values for one device and one controller. Type 5 parses the reply into a fresh
	  * list.
	  */
	 public void setGetRealData(String strDGuid,String strDCGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETREALDATA</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("<DCGUID>"+strDCGuid+"</DCGUID>");
		    
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 /**
	  * Detail request for one device; type 6 overwrites CommonInfo.m_doDeviceOpt.
	  */
	 public void setGetDevOpt(String strDGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETDEVICEOPT</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 
	 /**
	  * Online-authorisation command. The password, code, time and date come from
	  * m_oavOnlineAuView. nIndex indexes m_lDeviceCtls directly from 0, unlike setGetCmdLog.
	  */
	 public void setOnlineAu(int nIndex) {
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>EXECMD</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+ m_oavOnlineAuView.m_etPwd.getText().toString().trim()+"</PWD>");
		    // m_lTime is taken from the view as it stands when the body is built.
		    m_sbXml.append("<TIME>"+ m_oavOnlineAuView.m_lTime +"</TIME>");
		    
		    m_sbXml.append("<SIM>"+getSimID()+"</SIM>");
		    
		    m_sbXml.append("<VTCODE>"+ m_oavOnlineAuView.m_etChk.getText().toString().trim()+"</VTCODE>");
		    
		    // The device is again the one at CommonInfo.m_nDevIndex.
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    m_sbXml.append("<DCGUID>"+CommonInfo.m_lDeviceCtls.get(nIndex).m_strDCGuid+"</DCGUID>");
		    
		    // The command code names the action, and its single parameter, the authorisation date,
		    // is wrapped in CMDPARA.
		    m_sbXml.append("<CMDCODE>AUONLINE</CMDCODE>");
		    m_sbXml.append("<CMDPARA><AUDATE>"+ m_oavOnlineAuView.m_etDate.getText().toString().trim() +"</AUDATE></CMDPARA>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 /**
	  * Time-check command, built like setOnlineAu but from m_jtvJTimeView's fields.
	  */
	 public void setJTime(int nIndex) {
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>EXECMD</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+ m_jtvJTimeView.m_etPwd.getText().toString().trim() +"</PWD>");
		    m_sbXml.append("<TIME>"+ m_jtvJTimeView.m_lTime +"</TIME>");
		    m_sbXml.append("<SIM>"+getSimID()+"</SIM>");
		    m_sbXml.append("<VTCODE>"+ m_jtvJTimeView.m_etChk.getText().toString().trim() +"</VTCODE>");
		    
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    m_sbXml.append("<DCGUID>"+CommonInfo.m_lDeviceCtls.get(nIndex).m_strDCGuid+"</DCGUID>");
		    
		    // This command takes no parameters, so CMDPARA is sent empty.
		    m_sbXml.append("<CMDCODE>CHECKTIME</CMDCODE>");
		    m_sbXml.append("<CMDPARA></CMDPARA>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 /**
	  * Operation log request for the current device over the CommonInfo start and end dates.
	  */
	 public void setGetCmdLog(int nIndex) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETCMDLOG</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<DGUID>"+CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid+"</DGUID>");
		    // index 0 means all controllers; otherwise the list is offset by one
		    if (nIndex==0) {
				
			     m_sbXml.append("<DCGUID>"+ "" +"</DCGUID>");
			
		    }else {
		    	
		    	// With controllers [A, B], nIndex 1 sends A's DCGUID and nIndex 2 sends B's.
		    	m_sbXml.append("<DCGUID>"+CommonInfo.m_lDeviceCtls.get(nIndex-1).m_strDCGuid+"</DCGUID>");
			}
		    
		    // Dates are year-month-day without zero padding, so month 3 is written as 3, not 03.
		    m_sbXml.append("<BTIME>"+CommonInfo.nYearStart+"-"+CommonInfo.nMonthStart+"-"+CommonInfo.nDayStart+"</BTIME>");
		    m_sbXml.append("<ETIME>"+CommonInfo.nYearEnd+"-"+CommonInfo.nMonthEnd+"-"+CommonInfo.nDayEnd+"</ETIME>");
		    m_sbXml.append("</Data>");
		    
	}
	 
	 
	 /**
	  * Alarm query: only an end date, plus the device id and customer name from the alarm dialog.
	  */
	 public void setGetAlarm() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETALARM</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)+"</MCODE>");
		    
		    // The end date is the one the alarm dialog's picker stored.
		    m_sbXml.append("<ETIME>"+CommonInfo.nYearEnd+"-"+CommonInfo.nMonthEnd+"-"+CommonInfo.nDayEnd+"</ETIME>");
		    m_sbXml.append("<DID>"+CommonInfo.m_strADID+"</DID>");
		    m_sbXml.append("<CNAME>"+ CommonInfo.m_strACName+"</CNAME>");
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 /**
	  * Credentials only. Message 10 sends it as type 33 after refreshing the alarm list.
	  */
	 public void setRecordCheckTime() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>RECORDCHECKTIME</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 /**
	  * Maintenance list for type 14, filtered by the days, device id and customer name from the
	  * maintain dialog.
	  */
	 public void setGetMaintain() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMAINTAIN</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)+"</MCODE>");
		    
		    // PREDAYS carries whatever m_strMPday holds, empty included.
		    m_sbXml.append("<PREDAYS>"+CommonInfo.m_strMPday+"</PREDAYS>");
		    m_sbXml.append("<DID>"+CommonInfo.m_strMDID+"</DID>");
		    m_sbXml.append("<CNAME>"+ CommonInfo.m_strMCName+"</CNAME>");
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 /**
	  * Disposed-maintenance list. The state sent comes from CommonInfo.m_nMaintainState.
	  */
	 public void setGetMaintainDisposed() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMAINTAINDISPOSED</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)+"</MCODE>");
		    
			
			m_sbXml.append("<DID>"+CommonInfo.m_strMDID+"</DID>");
		    m_sbXml.append("<CNAME>"+ CommonInfo.m_strMCName+"</CNAME>");
		    
		    // The state goes in as a number, 0 by default after back leaves the device maintenance
		    // page.
		    m_sbXml.append("<STATE>"+ CommonInfo.m_nMaintainState+"</STATE>");
		    
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 
	 /**
	  * Marks one maintenance item done for a device, dated today.
	  */
	 public void setDisposeMaintain(String strDGuid,String strMIGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>DISPOSEMAINTAIN</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    
		    m_sbXml.append("<DGUID>"+strDGuid+"</DGUID>");
		    m_sbXml.append("<MIGUID>"+strMIGuid+"</MIGUID>");
		    
		    Time t=new Time();
		    t.setToNow();
		    
		    // Today as year-month-day, with the zero-based Time.month raised by one.
		    m_sbXml.append("<MDATE>"+t.year+"-"+(t.month+1)+"-"+t.monthDay+"</MDATE>");
		    
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 /**
	  * The request names the maintenance item by its MIGUID alone.
	  */
	 public void setGetMaintainDetail(String strDGuid,String strMIGuid) {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETMAINTAINDETAIL</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    
		    m_sbXml.append("<MIGUID>"+strMIGuid+"</MIGUID>");
		    
		    m_sbXml.append("</Data>");
		    
       }
	 
	 
	 /**
	  * Statistics entry list; type 19 parses the reply into name and URL pairs.
	  */
	 public void setGetChartList() {
		    
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETCHARTLIST</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRSTATIC)+"</MCODE>");
		    
		   
		    m_sbXml.append("</Data>");
		    
	 }
	 
	 /**
	  * Version query. checkUpdate later reads the reply's GUID field as the server version code.
	  */
	 public void setCheckUpdate() {
		    
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETVERSION</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		   
		    m_sbXml.append("</Data>");
		    
   }
	 
	 
	 /**
	  * List request under the STRGD function code, parsed by type 21 into m_lGdInfos.
	  */
	 public void setGetConstructionplant() {
		    
		    m_sbXml.delete(0, m_sbXml.length());
		    m_sbXml.append("<Data>");
		    m_sbXml.append("<Action>GETCONSTRUCTIONPLANT</Action>");
		    m_sbXml.append("<USERID>"+escapeXml(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		    m_sbXml.append("<PWD>"+escapeXml(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		    
		    
		    m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRGD)+"</MCODE>");
		    
		    
		    
		    m_sbXml.append("</Data>");
		    
	 }

	/**
	 * String.valueOf turns null into "null", and htmlEncode escapes the XML-special characters:
	 * "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * 请求设备信息
	 * @param strCPGuid
	 */
	public void setGetDeviceByCPGUID(String strCPGuid) {
		// Requests the devices under one CPGUID, with the STRGD function code.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEBYCPGUID</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRGD)) + "</MCODE>");
		m_sbXml.append("<CPGUID>" + escapeXml(strCPGuid) + "</CPGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 请求首页数据
	 */
	public void setGetMsgCount() {
		// 请求首页维护、维护确认、警报、修理的信息
		m_sbXml.delete(0, m_sbXml.length());
		// Counter request under the maintenance function code. postInfo's -1 and -2 branches read
		// a reply that carries all four counts at once.
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETMSGCOUNT</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)) + "</MCODE>");
		m_sbXml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
		m_sbXml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
		m_sbXml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 单独请求各个信息
	 * @param reqCode
	 */
	public void setGetMsgCountOneByOne(int reqCode) {
		// Fills only the buffer that matches reqCode. All four bodies share the maintenance
		// filters PREDAYS, DID and CNAME and differ in Action and MCODE. Any other code leaves
		// every buffer unchanged.
		if (reqCode == MAINTAIN_NUM) {
			// 待维护请求
			m_sb_Maintain_Xml.delete(0, m_sb_Maintain_Xml.length());
			m_sb_Maintain_Xml.append("<Data>");
			m_sb_Maintain_Xml.append("<Action>GETMICOUNT</Action>");
			m_sb_Maintain_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)) + "</MCODE>");
			m_sb_Maintain_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Maintain_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Maintain_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Maintain_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Maintain_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Maintain_Xml.append("</Data>");
		} else if (reqCode == WMSURE_NUM) {
			// 待维护确认请求
			m_sb_Wmsure_Xml.delete(0, m_sb_Wmsure_Xml.length());
			m_sb_Wmsure_Xml.append("<Data>");
			m_sb_Wmsure_Xml.append("<Action>GETMRCOUNT</Action>");
			m_sb_Wmsure_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)) + "</MCODE>");
			m_sb_Wmsure_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Wmsure_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Wmsure_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Wmsure_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Wmsure_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Wmsure_Xml.append("</Data>");
		} else if (reqCode == ALARMVIEW_NUM) {
			// 访问端警报请求
			m_sb_Alarmview_Xml.delete(0, m_sb_Alarmview_Xml.length());
			m_sb_Alarmview_Xml.append("<Data>");
			m_sb_Alarmview_Xml.append("<Action>GETALCOUNT</Action>");
			m_sb_Alarmview_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)) + "</MCODE>");
			m_sb_Alarmview_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Alarmview_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Alarmview_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Alarmview_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Alarmview_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Alarmview_Xml.append("</Data>");
		} else if (reqCode == WRCD_NUM) {
			// 待修理请求
			m_sb_Wrcd_Xml.delete(0, m_sb_Wrcd_Xml.length());
			m_sb_Wrcd_Xml.append("<Data>");
			m_sb_Wrcd_Xml.append("<Action>GETRRCOUNT</Action>");
			m_sb_Wrcd_Xml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
			m_sb_Wrcd_Xml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sb_Wrcd_Xml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sb_Wrcd_Xml.append("<PREDAYS>" + escapeXml(CommonInfo.m_strMPday) + "</PREDAYS>");
			m_sb_Wrcd_Xml.append("<DID>" + escapeXml(CommonInfo.m_strMDID) + "</DID>");
			m_sb_Wrcd_Xml.append("<CNAME>" + escapeXml(CommonInfo.m_strMCName) + "</CNAME>");
			m_sb_Wrcd_Xml.append("</Data>");
		}
	}

	/**
	 * 请求待修理列表
	 * @param strDGuid
	 */
	public void setGetDeviveRepair(String strDGuid) {
		// Repair records of one device in the state held by CommonInfo.m_nWRcdState; type 23
		// parses the reply.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
		m_sbXml.append("<DGUID>" + escapeXml(strDGuid) + "</DGUID>");
		// The state is a number; message 20202020 sends this request only when it is 1.
		m_sbXml.append("<STATE>" + CommonInfo.m_nWRcdState + "</STATE>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 单独请求已修理列表
	 */
	public void setGetRepairRecord() {
		// Body with Action and STATE 2 only, and no USERID or PWD. postInfo still attaches the
		// stored cookie, as it does for every type.
		m_sbXml.delete(0, m_sbXml.length());
		Log.i("setGetRepairRecord", "&&&&&&&&&&");
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETREPAIRRECORD</Action>");
		m_sbXml.append("<STATE>2</STATE>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 单独请求待确认列表
	 */
	public void setGetDeviceRepair() {
		// Repair list in state 3 for the repair-record function, with no device filter.
		m_sbXml.delete(0, m_sbXml.length());
		Log.i("setGetDeviceRepair", "&&&&&&&&&&");
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
		m_sbXml.append("<STATE>3</STATE>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待维护列表驳回
	 * @param strASGuid
	 * @param rejectReason
	 */
	public void setRejectMaintain(String strASGuid, String rejectReason) {
		// Rejects one maintenance confirmation, with the reason passed through htmlEncode.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>REJECTMAINTAIN</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<REJECTREASON>" + TextUtils.htmlEncode(String.valueOf(rejectReason)) + "</REJECTREASON>"); // 驳回原因
		m_sbXml.append("<ASGUID>" + escapeXml(strASGuid) + "</ASGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待修理列表驳回
	 * @param strDRGuid
	 * @param rejectReason
	 */
	public void setRejectRepair(String strDRGuid, String rejectReason) {
		// Rejects one repair record, identified by DRGUID, with an encoded reason.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>REJECTREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<REJECTREASON>" + TextUtils.htmlEncode(String.valueOf(rejectReason)) + "</REJECTREASON>"); // 驳回原因
		m_sbXml.append("<DRGUID>" + escapeXml(strDRGuid) + "</DRGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 请求报修故障配置
	 */
	public void setGetRepairCFG() {
		// Fault presets for the part selected in the add page.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETREPAIRCFG</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)) + "</MCODE>");
		// getSelectedItemPosition gives -1 when nothing is selected. The position must be a valid
		// index into m_lDeviceParts.
		m_sbXml.append("<DPGUID>" + escapeXml(CommonInfo.m_lDeviceParts.get(m_wravWRcdAddView.m_sPartSpinner.getSelectedItemPosition()).m_strDPGuid) + "</DPGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 提交报修信息
	 * @param strDGuid
	 * @param strRRGuid
	 * @param strDPGuid
	 */
	public void setAddDeviveRepair(String strDGuid, String strRRGuid, String strDPGuid) {
		// Body of a new repair report: fault texts from the add page, optional part replacements,
		// and file entries for a voice note and the selected photos that exist on disk.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>ADDDEVICEREPAIR</Action>");
		// RRGUID is written only when non-empty; an empty string omits the element.
		if (!"".equals(strRRGuid)) m_sbXml.append("<RRGUID>" + escapeXml(strRRGuid) + "</RRGUID>");
		m_sbXml.append("<DPGUID>" + escapeXml(strDPGuid) + "</DPGUID>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<DGUID>" + escapeXml(strDGuid) + "</DGUID>");
		// m_nWRcdErrIndex -1, set by message 202020, means no preset fault was picked and gives an
		// empty ERRGUID. Otherwise it must index m_lWRcdErrInfos.
		m_sbXml.append("<ERRGUID>" + ((CommonInfo.m_nWRcdErrIndex == -1) ? "" : escapeXml(CommonInfo.m_lWRcdErrInfos.get(CommonInfo.m_nWRcdErrIndex).m_strErrGuid)) + "</ERRGUID>");
		m_sbXml.append("<ERRNAME>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etErrName.getText().toString().trim()) + "</ERRNAME>");
		m_sbXml.append("<ERRDESC>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etErrDesc.getText().toString().trim()) + "</ERRDESC>");
		m_sbXml.append("<REASON>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etReason.getText().toString().trim()) + "</REASON>");
		m_sbXml.append("<HANDLE>" + TextUtils.htmlEncode(m_wravWRcdAddView.m_etHandle.getText().toString().trim()) + "</HANDLE>");
		// The replacement flag is always written, and one PART element follows for each part
		// marked m_bIsReplace.
		if (m_wravWRcdAddView.m_cbReplacePart.isChecked() == true) {
			m_sbXml.append("<PARTREPLACE>1</PARTREPLACE>");
			// 逐个添加需要替换的配件
            for (int i = 0; i < CommonInfo.m_lDeviceParts.size(); i++) {
            	if (CommonInfo.m_lDeviceParts.get(i).m_bIsReplace == true) {
            		// DPCODE carries the replacement code and DPCODE1 the part's current code.
            		m_sbXml.append("<PART><DPCODE>" + escapeXml(CommonInfo.m_lDeviceParts.get(i).m_strReplaceDPCode) + "</DPCODE><DPCODE1>" + escapeXml(CommonInfo.m_lDeviceParts.get(i).m_strDPCode) + "</DPCODE1><DPGUID>" + escapeXml(CommonInfo.m_lDeviceParts.get(i).m_strDPGuid) + "</DPGUID></PART>");
            	}
            }
		} else {
			m_sbXml.append("<PARTREPLACE>0</PARTREPLACE>");
		}

		// The voice entry is added only when the page reports a recording and the file exists.
		if (m_wravWRcdAddView.hasSound) {
			File voiceFile = new File(m_wravWRcdAddView.mSoundFilePath);
			if (voiceFile.exists()) {
				m_sbXml.append("<FILE>");
				m_sbXml.append("<FILENAME>" + escapeXml(m_wravWRcdAddView.voiceName) + "</FILENAME>");
				m_sbXml.append("<FILETYPE>1</FILETYPE>");
				// FILEPATH is a fixed relative prefix plus the file name. FILETYPE is 1 for the
				// voice note and 0 for photos.
				m_sbXml.append("<FILEPATH>../../../UserUploadFiles/" + escapeXml(m_wravWRcdAddView.voiceName) + "</FILEPATH>");
				m_sbXml.append("<FILEEXISTENION>.mp3</FILEEXISTENION>");
				m_sbXml.append("</FILE>");
			}
		}

		// Photos whose files no longer exist are skipped without notice.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
			if (file.exists()) { 
				m_sbXml.append("<FILE>");
				m_sbXml.append("<FILENAME>" + escapeXml(file.getName())  + "</FILENAME>");
				m_sbXml.append("<FILETYPE>0</FILETYPE>");
				m_sbXml.append("<FILEPATH>../../../UserUploadFiles/" + escapeXml(file.getName())  + "</FILEPATH>");
				m_sbXml.append("<FILEEXISTENION>.jpg</FILEEXISTENION>");
				m_sbXml.append("</FILE>");
			}    
		}
		
		m_sbXml.append("</Data>");
	}

	/**
	 * 请求设备待确认列表
	 */
	public void setGetWMSure() {
		// Type 0 asks for repairs in state 1 under the confirmation function; any other type asks
		// for disposed maintenance in state 1. Message 21212121 sends either one as type 24.
		m_sbXml.delete(0, m_sbXml.length());
		// 维护确认区分
		if (CommonInfo.m_nWMSureType == 0) {
			//待确认
			m_sbXml.append("<Data>");
			m_sbXml.append("<Action>GETDEVICEREPAIR</Action>");
			m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)) + "</MCODE>");
			m_sbXml.append("<DGUID></DGUID>");
			m_sbXml.append("<STATE>1</STATE>");
			m_sbXml.append("</Data>");
		} else {
			//已处理
			m_sbXml.append("<Data>");
			m_sbXml.append("<Action>GETMAINTAINDISPOSED</Action>");
			m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
			m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
			m_sbXml.append("<MCODE>" + escapeXml(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)) + "</MCODE>");
			m_sbXml.append("<DID></DID>");
			m_sbXml.append("<CNAME></CNAME>");
			m_sbXml.append("<STATE>1</STATE>");
			m_sbXml.append("</Data>");
		}
	}

	/**
	 * 请求待确认列表详情
	 * @param strASGuid
	 */
	public void setGetASDetail(String strASGuid) {
		// Detail of one confirmation entry by ASGUID.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETASDETAIL</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<ASGUID>" + escapeXml(strASGuid) + "</ASGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待维护信息确认
	 * @param strASGuid
	 */
	public void setConfirmMaintain(String strASGuid) {
		// Confirms one maintenance entry, identified by ASGUID.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>CONFIRMMAINTAIN</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<ASGUID>" + escapeXml(strASGuid) + "</ASGUID>");
		m_sbXml.append("</Data>");
	}
	
	/**
	 * 请求待修理列表详情
	 * @param strDRGuid
	 */
	public void setGetDeviceRepairByDRGUID(String strDRGuid) {
		// Detail of one repair by DRGUID.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIRBYDRGUID</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<DRGUID>" + escapeXml(strDRGuid) + "</DRGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 待修理信息确认
	 * @param strDRGuid
	 */
	public void setConfirmRepair(String strDRGuid) {
		// Confirms one repair, identified by DRGUID.
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>CONFIRMREPAIR</Action>");
		m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
		m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");
		m_sbXml.append("<DRGUID>" + escapeXml(strDRGuid) + "</DRGUID>");
		m_sbXml.append("</Data>");
	}

	/**
	 * Sends a POST to m_uUrl whose body and cookie handling depend on a type code. It reads back a
	 * JSON reply whose XML field fills the shared lists and objects in CommonInfo.
	 * nType selects the request body, cookie handling, counter updates and XML parse target.
	 * m_rInfo and m_uUrl must be set before calling. The method returns false on a non-200 status
	 * or IOException and true otherwise.
	 */
	public Boolean postInfo(int nType) {
		// nType picks the body: the four negative counter codes send their own buffers and every
		// other type sends m_sbXml. The same code then decides cookie saving, counter updates and
		// the parse branch.
		HttpURLConnection huc = null;
		InputStreamReader in = null;
		// Every reply field is cleared first, so a failed or partial reply leaves nulls rather
		// than the previous reply's values.
		m_rInfo.m_strError = null;
		m_rInfo.m_strGuid = null;
		m_rInfo.m_strCustomerInfo = null;
		m_rInfo.m_strXML = null;
		m_rInfo.m_strCustomerInfo1 = null;
		m_rInfo.m_strCustomerInfo2 = null;
		m_rInfo.m_strUpdateStamp = null;
		try {
			huc = (HttpURLConnection) m_uUrl.openConnection();
			// Only the connect timeout is set here, five seconds written as 5*1000 ms.
			huc.setConnectTimeout(5*1000);
			huc.setDoOutput(true);
			huc.setDoInput(true);
			// Caching is allowed only for type 3, the device list.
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
	        // The body buffer must match the type code. A counter code sent without its builder
	        // having run posts an empty body.
	        if (nType == MAINTAIN_NUM){
	        	huc.setRequestProperty("Cookie", getCookie());
	        	// getBytes() uses the platform charset, which is UTF-8 on Android and matches the
	        	// Charset header.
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
			// The body is flushed and closed before getResponseCode, which sends the request and
			// waits for the status.
			huc.getOutputStream().flush();
			huc.getOutputStream().close();
			if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Only replies to types 0 and 1 update the stored cookie; every other type reuses
				// it.
				if (nType==0||nType==1) {
					//保存Cookies
					setCookies(huc.getHeaderFields());
					
				}
				in = new InputStreamReader(huc.getInputStream());
				// Lines are joined without their line breaks, which the JSON parse does not need.
				BufferedReader reader = new BufferedReader(in);
				StringBuffer sb = new StringBuffer();
				String line = "";
				String str= "";
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				str = sb.toString();
				// The whole reply text is written to the info log.
				Log.i("~~~~~~~~~~~~~~", str);
				
				// All seven keys must be present. getString throws JSONException on a missing key;
				// that is caught below, and the method then still returns true.
				JSONObject jsonObj = new JSONObject(str);
				m_rInfo.m_strError = jsonObj.getString("ERROR");
				m_rInfo.m_strGuid = jsonObj.getString("GUID");
				m_rInfo.m_strCustomerInfo = jsonObj.getString("CUSTOMERINFO");
				m_rInfo.m_strXML = jsonObj.getString("XML");
				m_rInfo.m_strCustomerInfo1 = jsonObj.getString("CUSTOMERINFO1");
				m_rInfo.m_strCustomerInfo2 = jsonObj.getString("CUSTOMERINFO2");
				m_rInfo.m_strUpdateStamp = jsonObj.getString("UPDATESTAMP");
				
				// Types -1 and -2 set all four counters at once. CUSTOMERINFO1 holds two
				// comma-separated numbers: "4,7" sets m_nWMSures to 4 and m_nWrcds to 7.
				if (nType==-1||nType==-2) {
					// org.json returns the text "null" for a JSON null, so that text counts as
					// missing, like an empty value.
					if (m_rInfo.m_strCustomerInfo2!=null&&!"null".equals(m_rInfo.m_strCustomerInfo2)&&!m_rInfo.m_strCustomerInfo2.isEmpty()) {
						CommonInfo.m_nAlarms = Integer.parseInt(m_rInfo.m_strCustomerInfo2);
					}
					if (m_rInfo.m_strCustomerInfo!=null&&!"null".equals(m_rInfo.m_strCustomerInfo)&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						CommonInfo.m_nMaintains = Integer.parseInt(m_rInfo.m_strCustomerInfo);						
					}
					if(m_rInfo.m_strCustomerInfo1!=null&&!"null".equals(m_rInfo.m_strCustomerInfo1)&&!m_rInfo.m_strCustomerInfo1.isEmpty()) {
						// split is called twice on the same text; index 1 requires a comma to be
						// present.
						CommonInfo.m_nWMSures=Integer.parseInt(m_rInfo.m_strCustomerInfo1.split(",")[0]);
						CommonInfo.m_nWrcds=Integer.parseInt(m_rInfo.m_strCustomerInfo1.split(",")[1]);
					}
				}
				
				// A notification fires only when the stored count is above 0 and the new one is
				// larger. Stored 3 and reply 5 notify; stored 0 and reply 5 only store 5, so the
				// first count after start never notifies.
				if (nType == MAINTAIN_NUM) {
					if (m_rInfo.m_strCustomerInfo!=null&&!"null".equals(m_rInfo.m_strCustomerInfo)&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nMaintains < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nMaintains > 0) {
							//弹出notification
							showNotify("您有新的保养提醒");
						}
						CommonInfo.m_nMaintains = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				
				if (nType == WMSURE_NUM ) {
					if (m_rInfo.m_strCustomerInfo!=null&&!"null".equals(m_rInfo.m_strCustomerInfo)&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nWMSures < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nWMSures > 0) {
							//弹出notification
							showNotify("您有新的维保提醒");
						}
						CommonInfo.m_nWMSures = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				
				if (nType == ALARMVIEW_NUM){
					if (m_rInfo.m_strCustomerInfo!=null&&!"null".equals(m_rInfo.m_strCustomerInfo)&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nAlarms < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nAlarms > 0) {
							//弹出notification
							showNotify("您有新的报警提醒");
						}
						CommonInfo.m_nAlarms = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				if (nType == WRCD_NUM){
					if (m_rInfo.m_strCustomerInfo!=null&&!"null".equals(m_rInfo.m_strCustomerInfo)&&!m_rInfo.m_strCustomerInfo.isEmpty()) {
						if (CommonInfo.m_nWrcds < Integer.parseInt(m_rInfo.m_strCustomerInfo)&&CommonInfo.m_nWrcds > 0) {
							//弹出notification
							showNotify("您有新的驳回提醒");
						}
						CommonInfo.m_nWrcds = Integer.parseInt(m_rInfo.m_strCustomerInfo);	
					}
				}
				// The XML is parsed only when ERROR is "null" and XML is not "null". Otherwise
				// every CommonInfo list keeps its earlier content and callers see m_strError.
				if ("null".equals(m_rInfo.m_strError) && !"null".equals(m_rInfo.m_strXML)) {
					XmlPullParser xppParser = Xml.newPullParser();
					// The XML text is turned back into bytes and parsed as UTF-8.
					xppParser.setInput(new ByteArrayInputStream(m_rInfo.m_strXML.getBytes()), "UTF-8");
					switch (nType) {
					// Type -14 only keeps CUSTOMERINFO and does not read the XML.
					case SCAN_REQUEST_CODE:	//条码结果
						strBarCodeResult = m_rInfo.m_strCustomerInfo;
						break;
					// Type 2 rebuilds the function list and map, appends a local settings entry,
					// maps view names to display names, and drops two functions by name.
					case 2:		//获取功能列表
						FunInfo fiFunInfo = null;
						// The list is emptied, but m_hmFun is not cleared here, so names from an
						// earlier reply stay mapped unless a new entry of the same name replaces
						// them.
						while(CommonInfo.m_lFunInfos.size()>0)
							CommonInfo.m_lFunInfos.remove(0);
						int nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// MCODE opens each record, and the previous record is put into
								// m_hmFun only when the next MCODE arrives or after the loop,
								// because its MNAME comes after its code. MCODE must therefore be
								// the first field of each record.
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
						// The last record has no following MCODE, so it is mapped here.
						if (fiFunInfo!=null) {
							CommonInfo.m_hmFun.put(fiFunInfo.m_strName, fiFunInfo.m_strCode);
						}
						//增加系统设置功能，不需要读取服务端功能列表
						{
							// The system-settings entry is added locally and maps to the code
							// "sysset".
							fiFunInfo = new FunInfo();
							CommonInfo.m_lFunInfos.add(fiFunInfo);
							fiFunInfo.m_strCode = "sysset";
							fiFunInfo.m_strDesc = "";
							fiFunInfo.m_strName = "系统设置";
							// Taken after the add: with five server functions the list size is 6,
							// so the index is 7.
							fiFunInfo.m_nIndex = CommonInfo.m_lFunInfos.size()+1;
							fiFunInfo.m_strSrcName = "sysset";
							fiFunInfo.m_strViewName = "SysSetView";
							fiFunInfo.m_strWeb = "";
							if (fiFunInfo!=null) {
								CommonInfo.m_hmFun.put(fiFunInfo.m_strName, fiFunInfo.m_strCode);
							}
						}
						// View names match case-insensitively and set the CommonInfo.STR* display
						// names that later lookups use. A constant whose view appears in no record
						// keeps its previous value.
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
						String strFunName = "历史查询";
						// Each dropped function is removed from the map and from the list by name;
						// only the first list match goes, and its name constant is emptied.
						CommonInfo.m_hmFun.remove(strFunName);
						for(int i=0;i<CommonInfo.m_lFunInfos.size();i++)
						{
							if(CommonInfo.m_lFunInfos.get(i).m_strName.equalsIgnoreCase(strFunName))
							{
								CommonInfo.m_lFunInfos.remove(i);
								break;
							}
				  	
						}
						CommonInfo.STRHISQUERY="";
				  	//删除事件记录 
				  	strFunName = "事件记录";
				  	CommonInfo.m_hmFun.remove(strFunName);
				  	for(int i=0;i<CommonInfo.m_lFunInfos.size();i++)
				  	{
				  		if(CommonInfo.m_lFunInfos.get(i).m_strName.equalsIgnoreCase(strFunName))
				  		{
				  			CommonInfo.m_lFunInfos.remove(i);
				  			break;
				  		}
				  	
				  	}
				  	CommonInfo.STREVENT="";
						break;
					// Type 3 clears the device list and fills it again from the reply.
					case 3:		//读取设备列表
						CommonInfo.m_lDeviceBooks.clear();
						
						DeviceBook dbDeviceBook = null;
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// Each DGUID starts a new record and the following tags fill the
								// most recent one, so DGUID must come first in each device.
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
					// Type 23 fills m_lWRcdInfos; each DRGUID tag starts a record.
					case 23:	//维修记录列表
						WRcdInfo wRcdInfo = null;
						while(CommonInfo.m_lWRcdInfos.size()>0)
							CommonInfo.m_lWRcdInfos.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// DRGUID must be the first field of each repair record.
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
					// Type 18 fills m_lDeviceFiles; each R tag starts a file record.
					case 18:
						//	文件下载
						DeviceFile deviceFile = null;
						while(CommonInfo.m_lDeviceFiles.size()>0)
							CommonInfo.m_lDeviceFiles.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// R only opens a record; the fields come from the child tags.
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
					// Type 4 fills m_lDeviceCtls; each GUID tag starts a controller record.
					case 4:		//控制器列表
						//解析
						DeviceCtls dcDeviceCtls = null;
						while(CommonInfo.m_lDeviceCtls.size()>0)
							CommonInfo.m_lDeviceCtls.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// GUID must come first in each controller record.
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
					// Type 5 fills a new list of real-time values.
					case 5:
						//	实时数据
						RealData rdRealData = null;
						// 解析到新列表，列表显示的数据只在UI线程中更换
						List<RealData> lRealData = new ArrayList<RealData>();
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// SN starts an entry without storing its text; TAGDESC and VALUE
								// fill that entry.
								if (xppParser.getName().equals("SN")) {
									rdRealData = new RealData();
									lRealData.add(rdRealData);
								}else if (xppParser.getName().equals("TAGDESC")) {
									rdRealData.m_strInfo = xppParser.nextText();
								}else if (xppParser.getName().equals("VALUE")) {
									rdRealData.m_strValue = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						m_lRealDataReply = lRealData;
						break;
					// Type 6 overwrites the single CommonInfo.m_doDeviceOpt field by field. Fields
					// absent from the reply keep the previous device's values.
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
					// Type 9 fills m_lOpeLogs; each CHGUID starts an entry without storing its
					// text.
					case 9:		//获取操作记录
						OpeLog opeLog = null;
						while(CommonInfo.m_lOpeLogs.size()>0)
							CommonInfo.m_lOpeLogs.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType!=XmlPullParser.END_DOCUMENT)
						{
							if (nEventType==XmlPullParser.START_TAG) {
								// CMDRESULT must parse as an int; the other fields are kept as
								// text.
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
					// Type 10 fills m_lAlarmInfos; each R tag starts an entry.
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
					// Type 14 fills m_lMaintainInfos, the list requested by message 1313, one
					// entry per R tag.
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
						
					// Type 16 overwrites the single maintenance detail. REMARK goes into
					// m_strMIInfo, which case 26 fills from MIDESC instead.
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
									// The info text shown in dialog 131313 comes from this REMARK
									// field.
									CommonInfo.m_mdMaintainDetail.m_strMIInfo = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// Type 19 fills statistics entries, each a name and a display URL.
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
					// Type 21 fills m_lGdInfos, one entry per R tag.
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
					// Type 22 reads the same device fields as type 3, but into m_lGdDeviceBooks,
					// so the main device list is left alone.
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

					// Type 24 fills m_lWmSureInfos. The entry class takes both maintenance and
					// repair fields, so either body from setGetWMSure fills the same list.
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
					// Type 25 fills m_lDeviceParts, which setGetRepairCFG and setAddDeviveRepair
					// index.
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
					// Type 26 overwrites the maintenance detail together with its ASGUID.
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
									// MIDESC fills the same field that case 16 fills from REMARK.
									CommonInfo.m_mdMaintainDetail.m_strMIInfo = xppParser.nextText();
								}else if (xppParser.getName().equals("ASGUID")) {
									CommonInfo.m_mdMaintainDetail.m_strASGuid = xppParser.nextText();
								}
							}
							nEventType = xppParser.next();
						}
						break;
					// Type 31 fills the fault presets that m_nWRcdErrIndex indexes, one per R tag.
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
					// Types 27 and 212121 share this parse into the single repair detail. 212121
					// is also the message code whose dialog shows that detail.
					case 27://解析网页维修记录详细
					// Only DRGUID, ERRNAME and HANDLE are kept; dialog 212121 shows ERRNAME as
					// title and HANDLE as text.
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
					// Type 32 fills the part-change history. OPID is stored as the old code and
					// NPID as the new one.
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
									// Whichever of REPAIRPERSON and PERSONNAME comes first in a
									// record sets the person, and the null check keeps the later
									// one from replacing it.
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
					// Type 10010 fills CommonInfo.mDeviceRepairList, one entry per R tag.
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
								// A separate if, not an else, so the R tag itself is also tested
								// against the field names.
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
					// Type 10086 fills CommonInfo.mDevRptList, the list message 20202020 reloads.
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
								// Field tags fill the entry opened by the last R tag.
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
								// Unlike the other cases, an entry is added only at its closing R
								// tag, then the reference is cleared; a record without its closing
								// tag is not added.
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
				// A non-200 status logs, disconnects and returns false without reading the body.
				Log.d("SYCloud", "请求失败");
				if (huc!=null) {
					huc.disconnect();//关闭连接
				}
				return false;
			}
		} catch (IOException e) {
			// I/O failures return false. JSON and XML parse failures below are only logged, and
			// the method returns true with whatever fields were set.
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
			// The finally block also runs after the early returns, so the connection and reader
			// are released on every path.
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
		// True means a 200 reply arrived, not that the server reported success; callers check
		// m_rInfo.m_strError for that.
		return true;
	}

	/**
	 * Installed version code from the package manager. checkUpdate compares it with the server's
	 * value.
	 */
	public long getVersionCode() throws PackageManager.NameNotFoundException
	{
		PackageManager pm=getPackageManager();
		PackageInfo piInfo=pm.getPackageInfo(getPackageName(), 0);
		
		// The int versionCode widens to long for the comparison with Long.parseLong.
		return piInfo.versionCode;
	}
	
	/**
	 * Installed version name, or an empty string if the package lookup fails.
	 */
	public String getVersionName()
	{
		PackageManager pm=getPackageManager();
		PackageInfo piInfo=null;
		String strVerName="";
		
		try
		{
			piInfo=pm.getPackageInfo(getPackageName(), 0);
			strVerName=piInfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return strVerName;
	}
	
	/**
	 * Opens CommonInfo.m_fApkFile with the package-archive MIME type so the system installer
	 * handles it. NEW_TASK is added to the intent.
	 */
	public void updateSoftware()
	{
		Intent itUp=new Intent();
		
		itUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		itUp.setAction(Intent.ACTION_VIEW);
		// A file Uri to the APK is passed directly.
		itUp.setDataAndType(Uri.fromFile(CommonInfo.m_fApkFile),
				"application/vnd.android.package-archive");
		
		startActivity(itUp);
	}
	
	/**
	 * Compares the installed version code with the reply's GUID field parsed as a long. Installed
	 * 12 with a reply of "13" prompts to update. "12" or lower shows the up-to-date toast only on
	 * the info page. A non-numeric GUID ends in a logged NumberFormatException with no dialog.
	 */
	public void checkUpdate()
	{
		try
		{
			// Only a strictly larger server value prompts; an equal value counts as up to date.
			if(getVersionCode()<Long.parseLong(m_rInfo.m_strGuid))//没有最新版本
			{
				AlertDialog.Builder adb=new AlertDialog.Builder(this);
				
				adb.setIcon(R.drawable.ic_launcher);
				adb.setTitle("版本升级");
				adb.setMessage("检测到新版本，立即更新？");
				
				adb.setPositiveButton("更新", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.dismiss();
						// Message 16 starts the UpdateAsyncTask.
						m_mhHandle.sendEmptyMessage(16);
					}
				});
				
				adb.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.dismiss();
					}
				});
				
				AlertDialog ad=adb.create();
				
				// Touching outside does not close the prompt; only its two buttons do.
				ad.setCanceledOnTouchOutside(false);
				ad.show();
			}
			else
			{
				// Away from the info page an up-to-date result stays silent, so a check started
				// from elsewhere shows nothing.
				if(m_ivInfoView.isShown())
					m_mhHandle.sendEmptyMessage(17);
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
		}
	}
	
	/**
	 * Notification for CommonInfo.m_fDownFile. Tapping it opens that file with a MIME type guessed
	 * from strFileName's extension. It uses id 0, so it is kept apart from the counter
	 * notifications on notifyId 100.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showNotification(String strFileName)
	{
		m_nbNotificationBuilder=new Notification.Builder(this);
		
		m_nbNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		
		m_nbNotificationBuilder.setAutoCancel(true);
		m_nbNotificationBuilder.setTicker(strFileName);
		m_nbNotificationBuilder.setContentTitle(strFileName);
		m_nbNotificationBuilder.setContentText(CommonInfo.m_fDownFile.getPath());
		m_nbNotificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		// 点击通知打开下载的文件
		m_nbNotificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(CommonInfo.m_fDownFile), java.net.URLConnection.guessContentTypeFromName(strFileName)), 0));
		
		// A later call with id 0 replaces this notification.
		m_nmNotificationManager.notify(0,m_nbNotificationBuilder.build());
	}
	
	/**
	 * Hardware back follows the same page tree as the back bar, with one addition: when no known
	 * page is shown, it asks before finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)//重写返回事件
	{
		// Only the first down event of a back press is handled; other keys and auto-repeats go to
		// super.
		if((keyCode==KeyEvent.KEYCODE_BACK)&&
				(event.getRepeatCount()==0))
		{
			// The location page first walks back through its WebView history and leaves only when
			// there is none.
			if(m_dlvDeviceLocationView.isShown())//如果是位置信息
			{
				// While history remains, back stays on this page.
				if(m_dlvDeviceLocationView.m_wvWebView.canGoBack())
					m_dlvDeviceLocationView.m_wvWebView.goBack();
				else
				{
					m_dlvDeviceLocationView.setVisibility(View.INVISIBLE);
					
					if(!m_spInfo.getString(CommonInfo.USERID, "").isEmpty())//用户已经登录
					{
						if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null)//如果选择了设备保养
						{
							//发送请求
							setGetMsgCountOneByOne(MAINTAIN_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(MAINTAIN_NUM);
						}
						if(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)!=null)//如果选择了工单确认
						{
							//发送请求
							setGetMsgCountOneByOne(WMSURE_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(WMSURE_NUM);
						}
						if(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)!=null)//如果选择了报警查询
						{
							//发送请求
							setGetMsgCountOneByOne(ALARMVIEW_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(ALARMVIEW_NUM);
						}
						if(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)!=null)//如果选择了维修工单
						{
							//发送请求
							setGetMsgCountOneByOne(WRCD_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(WRCD_NUM);
						}
					}
						
					m_mView.setVisibility(View.VISIBLE);
					
					m_tvTitle.setText("功能菜单");
					
					m_btnBack.setVisibility(View.GONE);
					
					m_tvOther.setVisibility(View.GONE);
					
					m_btnLink.setVisibility(View.GONE);
				}
			}
			else if(m_svStatiView.isShown())//如果是图表信息
			{
				// As in the back bar, the first back closes the chart and the second leaves the
				// page.
				if(m_svStatiView.m_wvWebView.isShown())//如果是统计图
				{
					m_tvTitle.setText(CommonInfo.STRSTATIC);
					
					m_svStatiView.m_wvWebView.clearView();
					
					m_svStatiView.m_wvWebView.setVisibility(View.GONE);
					m_svStatiView.m_lvListView.setVisibility(View.VISIBLE);
				}
				else
				{
					// Unlike the back bar, the WebView and list are not reset here, so the page
					// may reopen on the chart.
					m_svStatiView.setVisibility(View.INVISIBLE);
					
					if(!m_spInfo.getString(CommonInfo.USERID, "").isEmpty())//用户已经登录
					{
						if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null)//如果选择了设备保养
						{
							//发送请求
							setGetMsgCountOneByOne(MAINTAIN_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(MAINTAIN_NUM);
						}
						if(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)!=null)//如果选择了工单确认
						{
							//发送请求
							setGetMsgCountOneByOne(WMSURE_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(WMSURE_NUM);
						}
						if(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)!=null)//如果选择了报警查询
						{
							//发送请求
							setGetMsgCountOneByOne(ALARMVIEW_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(ALARMVIEW_NUM);
						}
						if(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)!=null)//如果选择了维修工单
						{
							//发送请求
							setGetMsgCountOneByOne(WRCD_NUM);
							
							m_hatAsyncTask=new HttpAsyncTask(this,false);
							m_hatAsyncTask.execute(WRCD_NUM);
						}
					}
						
					m_mView.setVisibility(View.VISIBLE);
					
					m_tvTitle.setText("功能菜单");
					
					m_btnBack.setVisibility(View.GONE);
					
					m_tvOther.setVisibility(View.GONE);
					
					m_btnLink.setVisibility(View.GONE);
				}
			}
			else if(m_rwvRealWatchView.isShown()||//如果是一级功能界面，返回功能菜单
					m_avAlarmView.isShown()||
					m_dbvDeviceBookView.isShown()||
					m_dovDeviceOpeView.isShown()||
					m_mvMaintainView.isShown()||
					m_ssvSysSetView.isShown()||
					m_glvGdListView.isShown()||
					m_wrvWrRcdView.isShown()||
					m_wmsvWMSureView.isShown())
			{
				// The location page is missing from this first-level group because the branch
				// above handles it.
				m_rwvRealWatchView.setVisibility(View.INVISIBLE);
				m_avAlarmView.setVisibility(View.INVISIBLE);
				m_dbvDeviceBookView.setVisibility(View.INVISIBLE);
				m_dovDeviceOpeView.setVisibility(View.INVISIBLE);
				m_mvMaintainView.setVisibility(View.INVISIBLE);
				m_ssvSysSetView.setVisibility(View.INVISIBLE);
				m_glvGdListView.setVisibility(View.INVISIBLE);
				m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				m_wmsvWMSureView.setVisibility(View.INVISIBLE);
				
				if(!m_spInfo.getString(CommonInfo.USERID, "").isEmpty())//用户已经登录
				{
					if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null)//如果选择了设备保养
					{
						//发送请求
						setGetMsgCountOneByOne(MAINTAIN_NUM);
						
						m_hatAsyncTask=new HttpAsyncTask(this,false);
						m_hatAsyncTask.execute(MAINTAIN_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)!=null)//如果选择了工单确认
					{
						//发送请求
						setGetMsgCountOneByOne(WMSURE_NUM);
						
						m_hatAsyncTask=new HttpAsyncTask(this,false);
						m_hatAsyncTask.execute(WMSURE_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)!=null)//如果选择了报警查询
					{
						//发送请求
						setGetMsgCountOneByOne(ALARMVIEW_NUM);
						
						m_hatAsyncTask=new HttpAsyncTask(this,false);
						m_hatAsyncTask.execute(ALARMVIEW_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)!=null)//如果选择了维修工单
					{
						//发送请求
						setGetMsgCountOneByOne(WRCD_NUM);
						
						m_hatAsyncTask=new HttpAsyncTask(this,false);
						m_hatAsyncTask.execute(WRCD_NUM);
					}
				}
				
				m_mView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText("功能菜单");
				
				m_btnBack.setVisibility(View.GONE);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_rwvRealWatchView2.isShown())
			{
				// Real-time sub-page back: its timer is stopped and the first page is rebuilt only
				// when the change flag is set.
				m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
				m_rwvRealWatchView2.stopTimer();
				
				if(CommonInfo.m_bDevOpeChange)
					m_rwvRealWatchView.UpdateListView();
				
				m_rwvRealWatchView.setVisibility(View.VISIBLE);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_dovDeviceOpeView2.isShown())//如果是设备运行的查询结果
			{
				m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
				
				if(CommonInfo.m_bDevOpeChange)
					m_dovDeviceOpeView.UpdateListView();
				
				m_dovDeviceOpeView.setVisibility(View.VISIBLE);
				
				m_tvOther.setVisibility(View.VISIBLE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_oavOnlineAuView.isShown())
			{
				m_oavOnlineAuView.setVisibility(View.INVISIBLE);
				
				if(CommonInfo.m_bDevOpeChange)
					m_dovDeviceOpeView.UpdateListView();
				
				m_dovDeviceOpeView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRDEVICEOPE);
				
				m_tvOther.setVisibility(View.VISIBLE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_jtvJTimeView.isShown())
			{
				m_jtvJTimeView.setVisibility(View.INVISIBLE);
				
				m_dovDeviceOpeView2.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRDEVICEOPE);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(m_dovDeviceOpeView3.isShown())
			{
				m_dovDeviceOpeView3.setVisibility(View.INVISIBLE);
				
				// 0 means the log was opened from the operation detail; any other value means the
				// device book detail.
				if(CommonInfo.m_nOpeLogReType==0)//设备运行的具体信息
				{
					m_dovDeviceOpeView2.setVisibility(View.VISIBLE);

					m_tvTitle.setText(CommonInfo.STRDEVICEOPE);
				}
				else//设备履历的具体信息
				{
					m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);

					m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
				}
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(m_dbdvDeviceBookDetailView.isShown())//如果是设备履历的详细信息
			{
				m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				
				if(CommonInfo.m_bDevOpeChange)
					m_dbvDeviceBookView.UpdateListView();
				
				m_dbvDeviceBookView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_ivInfoView.isShown()||m_ssvServerSetView.isShown())//如果是版权信息\服务器设定
			{
				m_ivInfoView.setVisibility(View.INVISIBLE);
				m_ssvServerSetView.setVisibility(View.INVISIBLE);
				
				m_ssvSysSetView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText("系统设置");
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_gdvGdDeviceView.isShown())//如果是设备查询
			{
				m_gdvGdDeviceView.setVisibility(View.INVISIBLE);
				
				m_glvGdListView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRGD);
				
				m_tvOther.setVisibility(View.INVISIBLE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_gddvGdDeviceDetailView.isShown())//如果是设备详细信息
			{
				m_gddvGdDeviceDetailView.setVisibility(View.INVISIBLE);
				
				m_gdvGdDeviceView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRGD);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_wrlvWRcdListView.isShown())//如果是维修工单的维修信息
			{
				m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
				
				if(CommonInfo.m_bDevOpeChange)
					m_wrvWrRcdView.UpdateListView();
				
				m_wrvWrRcdView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRWRCD);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else if(m_wravWRcdAddView.isShown())//如果是维修工单的添加维修信息
			{
				// Unlike the back bar, neither branch clears Bimp.tempSelectBitmap, so picked
				// photos survive the hardware back.
				if(CommonInfo.addRepairFlag==0){
					m_wravWRcdAddView.setVisibility(View.INVISIBLE);
					m_wrlvWRcdListView.setVisibility(View.VISIBLE);
					
					m_tvTitle.setText(CommonInfo.STRWRCD);
					
					m_tvOther.setVisibility(View.GONE);
					
					m_btnLink.setVisibility(View.VISIBLE);
				}else if(CommonInfo.addRepairFlag==1){
					m_wravWRcdAddView.setVisibility(View.INVISIBLE);
					mUnhandledRepairRecordView.setVisibility(View.VISIBLE);
					m_tvTitle.setText(CommonInfo.STRWRCD);
					
					m_tvOther.setVisibility(View.GONE);
					
					m_btnLink.setVisibility(View.GONE);
				}
			}
			else if(m_dbpcvDeviceBookPartChangeView.isShown())//如果是历履的更换部品情报
			{
				m_dbpcvDeviceBookPartChangeView.setVisibility(View.INVISIBLE);
				
				m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(m_dbmvDeviceBookMaintainView.isShown())//如果是历履的更换保养信息
			{
				m_dbmvDeviceBookMaintainView.setVisibility(View.INVISIBLE);

				m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);

				CommonInfo.m_nMaintainState=0;
				CommonInfo.m_strMDID="";

				m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);

				m_tvOther.setVisibility(View.GONE);

				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(m_dbwvDeviceBookWrcdView.isShown())//如果是设备履历的更换维修信息
			{
				m_dbwvDeviceBookWrcdView.setVisibility(View.INVISIBLE);
				
				m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
				CommonInfo.m_nWRcdState=m_dbdvDeviceBookDetailView.m_nWRcdStateBack;
				
				m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(mRejectedRecordListView.isShown())
			{
				// GONE rather than INVISIBLE; the isShown checks treat both alike.
				mRejectedRecordListView.setVisibility(View.GONE);
				
				m_wrvWrRcdView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRWRCD);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(mUnhandledRepairRecordView.isShown())
			{
				mUnhandledRepairRecordView.setVisibility(View.GONE);
				
				m_wrvWrRcdView.setVisibility(View.VISIBLE);
				
				m_tvTitle.setText(CommonInfo.STRWRCD);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.GONE);
			}
			else
			{
				// Reached on the menu, or on any page no branch lists; it asks before finishing.
				new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.ic_launcher)
					.setTitle("SYCloud").setMessage("确认退出？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							// finish leads to onDestroy, which clears cookies and login state.
							finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
						}
					}).show();
			}
		}
		else
			return super.onKeyDown(keyCode,event);
		
		// Back presses handled above are consumed, so the system never finishes the activity on
		// its own.
		return true;
	}

	/**
	 * Handles results from the launched screens. Result codes 6 and 7 take priority over the
	 * request code; otherwise the request code picks the scan, grid refresh or camera path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// These result codes come from the launched screen and start task 10010 whatever request
		// code was used.
		if(resultCode == 7||resultCode == 6){
			m_hatAsyncTask = new HttpAsyncTask(this, true);
		    m_hatAsyncTask.execute(10010);	
		}
		else{
			//如果是从扫描二维码界面返回，更新用户列表界面的展示项
			if(requestCode == WRCD_SCAN_REQUEST && data != null){ 
				// The scanned code becomes the search text and is searched as WRcdView's search
				// does, only when the scan result has extras.
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String content = bundle.getString("result");
					m_wrvWrRcdView.m_etSearch.setText(content);
					//查询
					CommonInfo.m_nDevOpe = 4;
					setGetDevBook(content);
					m_hatAsyncTask = new HttpAsyncTask(this, true);
					m_hatAsyncTask.execute(3);	
				}
			}
			else if(requestCode == WRCD_REF_GRIDVIEW){
				// The adapter is updated and set again, so the grid shows the current photo list.
				m_wravWRcdAddView.adapter.update();
				m_wravWRcdAddView.noScrollgridview.setAdapter(m_wravWRcdAddView.adapter);
			}
			else if(Bimp.tempSelectBitmap.size() < 9 && requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				// The camera result must carry extras holding a Bitmap under "data".
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(FileUtils.saveBitmap(bm,fileName));
				Bimp.tempSelectBitmap.add(takePhoto);
				
				m_wravWRcdAddView.adapter.update();
				m_wravWRcdAddView.noScrollgridview.setAdapter(m_wravWRcdAddView.adapter);
			}
		}
	}
	
	@Override  
    protected void onRestart() {  
        super.onRestart();   
    }  
	
    /*下面实现消息通知*/
	public void showNotify(String conTitle){
		//获取状态通知栏管理
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // showNotify builds one notification whose tap brings this activity to the front. It
        // always posts under notifyId, so a newer counter notice replaces an older one still
        // shown.
        int icon = R.drawable.ic_launcher;
    	CharSequence tickerText = "\u60a8\u6709\u65b0\u7684\u6d88\u606f\u63d0\u9192"; //状态栏显示文本
    	long when = System.currentTimeMillis();
    	Notification notification = new Notification(icon, tickerText, when);

    	// Only the default sound is used; the notification is cancelled when tapped.
    	notification.defaults = Notification.DEFAULT_SOUND; 
    	notification.flags |= Notification.FLAG_AUTO_CANCEL;

    	Context context = getApplicationContext();
    	CharSequence contentTitle = conTitle;
    	CharSequence contentText = "\u70b9\u51fb\u67e5\u770b\u5185\u5bb9"; //详细内容
    	Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
    	notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The class name is built as package plus "." plus local class name, for example package p
        // and class MainActivity give p.MainActivity.
        notificationIntent.setComponent(new ComponentName(getPackageName(), getPackageName()+"."+getLocalClassName())); 
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK); 
    	// Request code 0 and flags 0 for the pending intent.
    	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
   		//发送通知，id为notifyId
   		mNotificationManager.notify(notifyId, notification);
	}
	
    //获取运维、重大缺陷、智能监控、用电信息登记信息定时器
    private void startnotifyTimer() {
        // Both the timer and the task are created only when missing. A TimerTask can be scheduled
        // only once, so this must not run twice without stopTimer in between.
        if(mNotifyTimer == null){
            mNotifyTimer = new Timer();
        }
        // The task sends the four counter requests, each only when its function is mapped in
        // m_hmFun.
        if(mNotifyTimerTask == null){
            mNotifyTimerTask = new TimerTask(){
                public void run(){
                	// Unlike the back handlers, this task does not check USERID. It relies on
                	// m_hmFun, which is empty before the function list arrives.
                	if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null){
                		setGetMsgCountOneByOne(MAINTAIN_NUM);
        		        m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
            	        m_hatAsyncTask.execute(MAINTAIN_NUM);
                	}
                	if(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)!=null)
                	{
                		setGetMsgCountOneByOne(WMSURE_NUM);
        		        m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
            	        m_hatAsyncTask.execute(WMSURE_NUM);
                	}
                	if(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)!=null)
                	{
                		setGetMsgCountOneByOne(ALARMVIEW_NUM);
        		        m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
            	        m_hatAsyncTask.execute(ALARMVIEW_NUM);
                	}
                	if(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)!=null)
                	{
                		setGetMsgCountOneByOne(WRCD_NUM);
        		        m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, false);
            	        m_hatAsyncTask.execute(WRCD_NUM);
                	}
                }
            };
        }
        // First run after 1000 ms, then every mNotifySec*1000 ms: 300 * 1000 = 300000 ms.
        mNotifyTimer.schedule(mNotifyTimerTask, 1000,mNotifySec*1000);       //每隔5分钟发送一次，
    }
    
    /**
     * Cancels both the timer and the task and sets them to null, so startnotifyTimer can create
     * fresh ones later.
     */
    public void stopTimer(){
         if(mNotifyTimer  != null){
            mNotifyTimer .cancel();
             mNotifyTimer  = null;
         }      
         
         if(mNotifyTimerTask != null){
             mNotifyTimerTask.cancel();
             mNotifyTimerTask = null;
         }
    }    

    /*
     * 利用静态内部类和弱引用解决handler内存泄漏问题
     * */
	public static class MyHandle extends Handler {
    	//静态内部类不持有外部类的引用
    	//使用弱引用持有activity
		WeakReference<MainActivity> wrActivityReference;

        /**
         * Holds the activity only weakly, so a queued message does not keep a finished activity in
         * memory.
         */
        public MyHandle(MainActivity ma) 
        {
    		wrActivityReference = new WeakReference<MainActivity>(ma);
        }	

		/**
		 * Dispatches on msg.what: toasts, list refreshes, page switches, and chained requests
		 * guarded by CommonInfo.m_bIsRun.
		 */
		@Override
		public void handleMessage(Message msg) {

			// get returns null once the activity has been collected.
			MainActivity mainActivity=wrActivityReference.get();
			if (mainActivity == null) return; // the activity is gone; nothing left to update
			// The codes are the ones sent from this activity, from the dialogs built here and from
			// the page views.
			switch(msg.what)
			{
			case 1:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "账号不能为空", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 2:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "通信失败，请检查服务器配置及网络等是否正常",Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			// Shows the server's error text. On a verification page it stops the countdown and
			// re-enables the code button, and on the maintenance page it rebuilds the list.
			case 3:
				mainActivity.m_tToast=Toast.makeText(mainActivity, mainActivity.m_rInfo.m_strError,Toast.LENGTH_LONG);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				// Page visibility decides which view's countdown is stopped.
				if(mainActivity.m_oavOnlineAuView.isShown())
				{
					mainActivity.m_oavOnlineAuView.m_mcdtCountDownTimer.cancel();
					mainActivity.m_oavOnlineAuView.m_btnChk.setEnabled(true); 
					mainActivity.m_oavOnlineAuView.m_btnChk.setClickable(true);
					mainActivity.m_oavOnlineAuView.m_btnChk.setText("重新获取验证码");
				}
				else if(mainActivity.m_jtvJTimeView.isShown())
				{
					mainActivity.m_jtvJTimeView.m_mcdtCountDownTimer.cancel();
					mainActivity.m_jtvJTimeView.m_btnChk.setEnabled(true); 
					mainActivity.m_jtvJTimeView.m_btnChk.setClickable(true);
					mainActivity.m_jtvJTimeView.m_btnChk.setText("重新获取验证码");
				}
				else if(mainActivity.m_mvMaintainView.isShown())
				{
					mainActivity.m_mvMaintainView.UpdateListView();
				}
				break;
			case 4:
				// Shows the CUSTOMERINFO text of the last reply.
				mainActivity.m_tToast=Toast.makeText(mainActivity, mainActivity.m_rInfo.m_strCustomerInfo,Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();			
				break;
			case 6:
				// CommonInfo.m_bIsRun works as a busy flag. A request starts only while it is
				// false, and it is set true as a request starts, so a message arriving meanwhile
				// does not start another. Here one flag covers all four counter requests; a user
				// with none of the four functions starts no task, and the flag stays clear.
				if(!CommonInfo.m_bIsRun)
				{
					if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null)
					{	
						CommonInfo.m_bIsRun=true;
						mainActivity.setGetMsgCountOneByOne(MAINTAIN_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,false);
						mainActivity.m_hatAsyncTask.execute(MAINTAIN_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)!=null)
					{
						CommonInfo.m_bIsRun=true;
						mainActivity.setGetMsgCountOneByOne(WMSURE_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,false);
						mainActivity.m_hatAsyncTask.execute(WMSURE_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)!=null)
					{
						CommonInfo.m_bIsRun=true;
						mainActivity.setGetMsgCountOneByOne(ALARMVIEW_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, false);
						mainActivity.m_hatAsyncTask.execute(ALARMVIEW_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)!=null)
					{
						CommonInfo.m_bIsRun=true;
						mainActivity.setGetMsgCountOneByOne(WRCD_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,false);
						mainActivity.m_hatAsyncTask.execute(WRCD_NUM);
					}
				}
				break;
			// Messages 7 to 21 below only rebuild one page's list from the shared data.
			case 7:
				mainActivity.m_rwvRealWatchView.UpdateListView();
				break;
			case 8:
				mainActivity.m_dovDeviceOpeView.UpdateListView();
				break;
			case 9:
				mainActivity.m_dbvDeviceBookView.UpdateListView();
				break;
			case 10:
				mainActivity.m_avAlarmView.UpdateListView();
				// After the alarm list shows, a RECORDCHECKTIME request (type 33) goes out if no
				// other guarded request is running.
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setRecordCheckTime();
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, false);
					// The body was built just above by setRecordCheckTime.
					mainActivity.m_hatAsyncTask.execute(33);
				}
				break;
			case 11:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "密码不能为空", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 13:
				mainActivity.m_mvMaintainView.UpdateListView();
				break;
			case 14:
				mainActivity.m_svStatiView.UpdateListView();
				break;
			case 15:
				mainActivity.checkUpdate();
				break;
			case 16:
				mainActivity.m_uatAsyncTask = new UpdateAsyncTask(mainActivity);
				mainActivity.m_uatAsyncTask.execute(0);
				break;
			case 17:
				mainActivity.m_tToast=Toast.makeText(mainActivity,"当前已经是最新版本", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 18:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "地址不能为空", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 19:
				mainActivity.m_glvGdListView.UpdateListView();
				break;
			case 20:
				mainActivity.m_wrvWrRcdView.UpdateListView();
				break;
			case 21:
				mainActivity.m_wmsvWMSureView.UpdateListView();
				break;
			// The page is picked by comparing the title text with the function names, so the title
			// must still hold that name.
			case 77:
				if(mainActivity.m_tvTitle.getText().toString().equalsIgnoreCase(CommonInfo.STRREALWATCH))//当前为RealWatchView
				{
					mainActivity.m_rwvRealWatchView.setVisibility(View.INVISIBLE);
					mainActivity.m_rwvRealWatchView2.setVisibility(View.VISIBLE);
					mainActivity.m_tvOther.setVisibility(View.GONE);
					mainActivity.m_btnLink.setVisibility(View.VISIBLE);
					mainActivity.m_rwvRealWatchView2.InitTabHost();
				}
				else if(mainActivity.m_tvTitle.getText().toString().equalsIgnoreCase(CommonInfo.STRDEVICEOPE))//当前为DeviceOpeView2
				{
					mainActivity.m_dovDeviceOpeView2.UpdateListView();
				}
				break;
			case 777:
				// The list parsed on the request thread is handed over here, on the UI thread,
				// before the view rebuilds from it.
				CommonInfo.m_lRealData = mainActivity.m_lRealDataReply;
				mainActivity.m_rwvRealWatchView2.UpdateListView();
				// m_nSec comes from CUSTOMERINFO, for example "10" gives 10. m_rInfo is reset by
				// the next postInfo, so it must be read before another request starts.
				if(mainActivity.m_rInfo!=null&&mainActivity.m_rInfo.m_strCustomerInfo!=null&&(!mainActivity.m_rInfo.m_strCustomerInfo.isEmpty())&&(!mainActivity.m_rInfo.m_strCustomerInfo.equalsIgnoreCase("null")))
					mainActivity.m_rwvRealWatchView2.m_nSec=Integer.parseInt(mainActivity.m_rInfo.m_strCustomerInfo);
				break;
			case 88:
				// Opens the operation detail, resets its text views and asks for the device's
				// controllers as type 4.
				mainActivity.m_dovDeviceOpeView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);				
				mainActivity.m_dovDeviceOpeView2.setVisibility(View.VISIBLE);
				// Text views are reset before the controller request, so stale values are not
				// shown meanwhile.
				mainActivity.m_dovDeviceOpeView2.InitTextViews();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetDevCtls(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(4);
				}
				// The page scrolls back to the top each time it opens.
				mainActivity.m_dovDeviceOpeView2.scrollTo(0, 0);
				break;
			// Opens the time-check page with empty code and password fields.
			case 8888:
				mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
				mainActivity.m_jtvJTimeView.setVisibility(View.VISIBLE);
				mainActivity.m_jtvJTimeView.UpdateSpinner();
				mainActivity.m_tvTitle.setText("校时");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.m_jtvJTimeView.m_etChk.setText("");
				mainActivity.m_jtvJTimeView.m_etPwd.setText("");
				break;
			case 9999:
				// Refreshes the second part of the device book detail; the controller request
				// follows only when no guarded request is running.
				mainActivity.m_dbdvDeviceBookDetailView.UpdateListView2();
				// The device's controllers, which its 操作日志 offers, come last.
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetDevCtls(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(4);
				}
				break;
			// Opens the device book detail and asks for the device's files as type 18.
			case 99:
				mainActivity.m_dbvDeviceBookView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				mainActivity.m_dbdvDeviceBookDetailView.InitTextViews();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					// The device index must already point at the chosen device in m_lDeviceBooks.
					mainActivity.setGetDeviceFiles(CommonInfo.m_nDevIndex);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(18);
				}
				mainActivity.m_dbdvDeviceBookDetailView.scrollTo(0, 0);
				break;
			case 999:
				// Refreshes the detail and then asks for the device's parts as type 25.
				mainActivity.m_dbdvDeviceBookDetailView.UpdateListView();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetDevPart(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(25);
				}
				break;
			// Opens the device view from its list.
			case 1919:
				mainActivity.m_glvGdListView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.m_gdvGdDeviceView.setVisibility(View.VISIBLE);
				mainActivity.m_gdvGdDeviceView.UpdateListView();
				break;
			// Opens the device detail with the link menu shown.
			case 191919:
				mainActivity.m_gdvGdDeviceView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				mainActivity.m_gddvGdDeviceDetailView.setVisibility(View.VISIBLE);
				mainActivity.m_gddvGdDeviceDetailView.InitTextViews();
				break;
			// Opens the repair-record list of the chosen device.
			case 2020:
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				mainActivity.m_wrlvWRcdListView.setVisibility(View.VISIBLE);
				mainActivity.m_wrlvWRcdListView.UpdateListView();
				break;
			case 202020:
				mainActivity.m_wravWRcdAddView.UpdateSpinner2();
				// -1 marks that no fault preset is chosen, and setAddDeviveRepair then sends an
				// empty ERRGUID; the four text fields are emptied as well.
				CommonInfo.m_nWRcdErrIndex=-1;
				mainActivity.m_wravWRcdAddView.m_etErrName.setText("");
				mainActivity.m_wravWRcdAddView.m_etErrDesc.setText("");
				mainActivity.m_wravWRcdAddView.m_etReason.setText("");
				mainActivity.m_wravWRcdAddView.m_etHandle.setText("");
				break;
			// Only rebuilds the add page's dropdown.
			case 2020202020:
				mainActivity.m_wravWRcdAddView.UpdateDropdown();
				break;
			// Opens online authorisation with empty code and password fields.
			case 888:
				mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
				mainActivity.m_oavOnlineAuView.setVisibility(View.VISIBLE);
				mainActivity.m_oavOnlineAuView.UpdateSpinner();
				mainActivity.m_tvTitle.setText("在线授权");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.m_oavOnlineAuView.m_etChk.setText("");
				mainActivity.m_oavOnlineAuView.m_etPwd.setText("");
				break;
			case 99999:
				// The three history pages below open from the device book detail and hide the link
				// button.
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbpcvDeviceBookPartChangeView.setVisibility(View.VISIBLE);
				mainActivity.m_tvTitle.setText("部件更换记录");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.INVISIBLE);
				mainActivity.m_dbpcvDeviceBookPartChangeView.UpdateListView();
				break;
			// Opens the maintenance history of the device.
			case 999999:
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbmvDeviceBookMaintainView.setVisibility(View.VISIBLE);
				mainActivity.m_tvTitle.setText("设备保养记录");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.INVISIBLE);
				mainActivity.m_dbmvDeviceBookMaintainView.UpdateListView();
				break;
			// Opens the repair history of the device.
			case 9999999:
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbwvDeviceBookWrcdView.setVisibility(View.VISIBLE);
				mainActivity.m_tvTitle.setText("设备维修记录");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.INVISIBLE);
				mainActivity.m_dbwvDeviceBookWrcdView.UpdateListView();
				break;
			case 11111:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "授权日期不能为空", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 111111:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "验证码不能为空", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 88888:
				// Opens the operation log from the operation detail.
				mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
				mainActivity.m_dovDeviceOpeView3.setVisibility(View.VISIBLE);
				mainActivity.m_dovDeviceOpeView3.UpdateSpinner();
				mainActivity.m_tvTitle.setText("操作日志");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				break;
			case 888888:
				mainActivity.m_dovDeviceOpeView3.UpdateListView();
				break;
			case 8888888:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "授权成功", Toast.LENGTH_LONG);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 88888888:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "校时成功", Toast.LENGTH_LONG);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				break;
			case 99999999:
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				mainActivity.m_dovDeviceOpeView3.setVisibility(View.VISIBLE);
				mainActivity.m_dovDeviceOpeView3.UpdateSpinner();
				mainActivity.m_tvTitle.setText("操作日志");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				break;
			// Search from the operation dialog: dismiss it, set m_nDevOpe to 2 so the filters are
			// sent, and request the device list as type 3.
			case 0:
				mainActivity.m_adDialog.dismiss();
				// Set before the builder, because setGetDevBook reads it.
				CommonInfo.m_nDevOpe=2;
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetDevBook("");
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,true);
					mainActivity.m_hatAsyncTask.execute(3);
				}
				break;
			// Alarm search: dismiss the dialog and send the alarm query as type 10.
			case 1010:
				mainActivity.m_adDialog.dismiss();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetAlarm();
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,true);
					mainActivity.m_hatAsyncTask.execute(10);
				}
				break;
			// Maintenance search: dismiss the dialog and send the maintenance query as type 14.
			case 1313:
				mainActivity.m_adDialog.dismiss();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetMaintain();
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(14);
				}
				break;
			// After the server address is saved, the request URL is rebuilt, so later requests go
			// to the new address.
			case 1818:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "设置成功", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				try {
					String strServerAddr=mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2,CommonInfo.SERVERADDR);
					strServerAddr+="/MobileAPI/Proxy.aspx";
					// A malformed address leaves m_uUrl unchanged.
					mainActivity.m_uUrl=new URL(strServerAddr);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				break;
			// Shows the maintenance confirmation dialog; each button records its choice in
			// m_nWMSureState before its listener runs.
			case 2121:
			{
				View dialog=null;
				LayoutInflater inflater=mainActivity.getLayoutInflater();
				dialog=inflater.inflate(R.layout.view_wmsure_detail, null);
				ScrollView SView =new ScrollView(mainActivity);
				SView.addView(dialog);
				mainActivity.m_adDialog =new AlertDialog.Builder(mainActivity).create();
				// Title and text come from the detail that type 16 or 26 filled.
				mainActivity.m_adDialog.setTitle(CommonInfo.m_mdMaintainDetail.m_strMIName);
				mainActivity.m_adDialog.setView(SView);
				mainActivity.m_adDialog.show();
				TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_vwmsd_info);
				TextView tvOk=(TextView)dialog.findViewById(R.id.tv_vwmsd_ok);
				TextView tvNo=(TextView)dialog.findViewById(R.id.tv_vwmsd_no);
				TextView tvCancel=(TextView)dialog.findViewById(R.id.tv_vwmsd_cancel);
				tvInfo.setText(CommonInfo.m_mdMaintainDetail.m_strMIInfo);
				// Each listener gets this handler and the activity.
				tvOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The state records the button pressed: 1 for ok (confirm), 2 for no
						// (reject with a reason), 3 for cancel.
						CommonInfo.m_nWMSureState=1;
						new ConfirmMaintainListener(MyHandle.this, mainActivity).onClick(v);
					}
				});
				tvCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Cancel records state 3 and then dismisses.
						CommonInfo.m_nWMSureState=3;
						new DismissDialogListener(MyHandle.this, mainActivity).onClick(v);
					}
				});
				tvNo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// No records state 2 and then opens the reject step.
						CommonInfo.m_nWMSureState=2;
						new ShowRejectMaintainListener(MyHandle.this, mainActivity).onClick(v);
					}
				});
				break;
			}
			// Repair confirmation dialog, using the same layout as 2121 but with the repair detail
			// parsed by type 27 or 212121.
			case 212121:
			{
				View dialog=null;
				LayoutInflater inflater=mainActivity.getLayoutInflater();
				dialog=inflater.inflate(R.layout.view_wmsure_detail, null);
				ScrollView SView =new ScrollView(mainActivity);
				SView.addView(dialog);
				mainActivity.m_adDialog =new AlertDialog.Builder(mainActivity).create();
				mainActivity.m_adDialog.setTitle(CommonInfo.m_wrdWRcdDetail.m_strErrName);
				mainActivity.m_adDialog.setView(SView);
				mainActivity.m_adDialog.show();
				TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_vwmsd_info);
				TextView tvOk=(TextView)dialog.findViewById(R.id.tv_vwmsd_ok);
				TextView tvNo=(TextView)dialog.findViewById(R.id.tv_vwmsd_no);
				TextView tvCancel=(TextView)dialog.findViewById(R.id.tv_vwmsd_cancel);
				tvInfo.setText(CommonInfo.m_wrdWRcdDetail.m_strHandle);
				// The repair listeners are set directly, and no state field is written here.
				tvOk.setOnClickListener(new ConfirmRepairListener(this, mainActivity));
				tvCancel.setOnClickListener(new DismissRepairDialogListener(this, mainActivity));
				tvNo.setOnClickListener(new ShowRejectRepairListener(this, mainActivity));
				break;
			}
			// Maintenance detail dialog with a single action, which DisposeMaintainListener
			// handles.
			case 131313:
			{
				View dialog=null;
				LayoutInflater inflater=mainActivity.getLayoutInflater();
				dialog=inflater.inflate(R.layout.view_maintain_detail, null);
				ScrollView SView =new ScrollView(mainActivity);
				SView.addView(dialog);
				mainActivity.m_adDialog =new AlertDialog.Builder(mainActivity).create();
				mainActivity.m_adDialog.setTitle(CommonInfo.m_mdMaintainDetail.m_strMIName);
				mainActivity.m_adDialog.setView(SView);
				mainActivity.m_adDialog.show();
				TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_vmtd_info);
				TextView tvMaintain=(TextView)dialog.findViewById(R.id.tv_vmtd_maintain);
				tvInfo.setText(CommonInfo.m_mdMaintainDetail.m_strMIInfo);
				// The listener receives this handler and the activity.
				tvMaintain.setOnClickListener(new DisposeMaintainListener(this, mainActivity));
				break;
			}
			// Reloads the confirmation list after a dialog action: dismiss, rebuild the body from
			// m_nWMSureType and send type 24.
			case 21212121:
				mainActivity.m_adDialog.dismiss();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					// setGetWMSure reads m_nWMSureType, which decides between the two list bodies.
					mainActivity.setGetWMSure();
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(24);
				}
				break;
			case 20202020:
				mainActivity.m_wravWRcdAddView.setVisibility(View.INVISIBLE);
				// Added for an unhandled report: that list is reloaded (task 10086). Otherwise
				// state 1 reloads the current device's repair records (task 23), and any other
				// state returns to the list page without a request.
				if(CommonInfo.addRepairFlag==1)
				{
					// The flag is cleared before the request, so the next add page defaults to the
					// record list.
					CommonInfo.addRepairFlag=0;
					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun=true;
						mainActivity.setGetRepairRecord();
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
						mainActivity.m_hatAsyncTask.execute(10086);
					}
				}
				else if(CommonInfo.m_nWRcdState==1)
				{
					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun=true;
						// The current device comes from m_nDevIndex; its repair records come back
						// as type 23.
						mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
						mainActivity.m_hatAsyncTask.execute(23);
					}
				}
				else
				{
					// No request; only the record list and link button return.
					mainActivity.m_tvOther.setVisibility(View.GONE);
					mainActivity.m_btnLink.setVisibility(View.VISIBLE);
					mainActivity.m_wrlvWRcdListView.setVisibility(View.VISIBLE);
				}
				break;
			// 1001001 and 1001011 show the rejected list in the same way.
			case 1001001:
				mainActivity.m_wravWRcdAddView.setVisibility(View.INVISIBLE);
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.mRejectedRecordListView.setVisibility(View.VISIBLE);
				mainActivity.mRejectedRecordListView.UpdateListView();
				break;
			// Also hides the add page, in case it was open.
			case 1001011:
				mainActivity.m_wravWRcdAddView.setVisibility(View.INVISIBLE);
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.mRejectedRecordListView.setVisibility(View.VISIBLE);
				mainActivity.mRejectedRecordListView.UpdateListView();
				break;
			// Opens the unhandled list from WRcdView.
			case 1008611:
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.mUnhandledRepairRecordView.setVisibility(View.VISIBLE);
				mainActivity.mUnhandledRepairRecordView.UpdateListView();
				break;
			// -2 and -1 both rebuild the menu grid, which shows the counters.
			case -2:
				mainActivity.m_mView.UpdateGridView();
				break;
			case -1:
				mainActivity.m_mView.UpdateGridView();
				break;
			case SCAN_REQUEST_CODE:
				// strBarCodeResult is static and set by postInfo's -14 branch.
				mainActivity.m_wrvWrRcdView.m_etSearch.setText(strBarCodeResult);
				// falls through to the default handling
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
}
