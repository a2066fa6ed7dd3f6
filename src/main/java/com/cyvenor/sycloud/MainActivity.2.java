package com.cyvenor.sycloud;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.rejectedrecord.RejectedRecordList;
import com.cyvenor.sycloud.repairrecord.UnhandledRepairRecordList;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DeviceOpt;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.MaintainDetail;
import com.cyvenor.sycloud.util.PopMenu;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.WRcdDetail;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single activity that creates every module view once, stacks them in one FrameLayout and
 * navigates by switching visibility instead of starting activities. The back button relies on only
 * one module view being visible at a time.
 */
public class MainActivity extends BaseActivity
{
	/**
	 * 主页界面
	 */
	public MainView m_mView;
	/**
	 * 定位界面
	 */
	public DeviceLocationView m_dlvDeviceLocationView;
	/**
	 * 监控界面
	 */
	public RealWatchView m_rwvRealWatchView;
	public RealWatchView2 m_rwvRealWatchView2;
	/**
	 * 报警界面
	 */
	public AlarmView m_avAlarmView;
	/**
	 * 设备台帐界面
	 */
	public DeviceBookView m_dbvDeviceBookView;
	public DeviceBookDetailView m_dbdvDeviceBookDetailView;
	/**
	 * 设备操作界面
	 */
	public DeviceOpeView m_dovDeviceOpeView;
	public DeviceOpeView2 m_dovDeviceOpeView2;
	public DeviceOpeView3 m_dovDeviceOpeView3;
	/**
	 * OnlineAu界面
	 */
	public OnlineAuView m_oavOnlineAuView;
	/**
	 * 联程界面
	 */
	public JTimeView m_jtvJTimeView;
	/**
	 * 设备保养界面
	 */
	public MaintainView m_mvMaintainView;
	/**
	 * 设备保养记录
	 */
	public DeviceBookMaintainView m_dbmvDeviceBookMaintainView;
	/**
	 * 统计查询界面
	 */
	public StatiView m_svStatiView;
	/**
	 * 系统设置界面
	 */
	public SysSetView m_ssvSysSetView;
	/**
	 * 系统信息界面
	 */
	public InfoView m_ivInfoView;
	/**
	 * 服务器设置界面
	 */
	public ServerSetView m_ssvServerSetView;
	/**
	 * 改动设备列表界面
	 */
	public GdListView m_glvGdListView;
	/**
	 * 改动设备界面
	 */
	public GdDeviceView m_gdvGdDeviceView;
	/**
	 * 改动设备详细界面
	 */
	public GdDeviceDetailView m_gddvGdDeviceDetailView;

	/**
	 * 未结单维修记录界面
	 */
	public UnhandledRepairRecordList mUnhandledRepairRecordView;
	/**
	 * 退单维修记录界面
	 */
	public RejectedRecordList mRejectedRecordListView;
	/**
	 * 维修记录界面
	 */
	public WRcdView m_wrvWrRcdView;
	/**
	 * 维修记录列表界面
	 */
	public WRcdListView m_wrlvWRcdListView;
	/**
	 * 维修记录添加界面
	 */
	public WRcdAddView m_wravWRcdAddView;
	/**
	 * 部品确认界面
	 */
	public WMSureView m_wmsvWMSureView;
	/**
	 * 设备台帐零件更换记录
	 */
	public DeviceBookPartChangeView m_dbpcvDeviceBookPartChangeView;
	/**
	 * 设备台帐维修记录
	 */
	public DeviceBookWrcdView m_dbwvDeviceBookWrcdView;

	/**
	 * 主页标题
	 */
	public TextView m_tvTitle, m_tvOther;
	/**
	 * 主页按钮
	 */
	public LinearLayout m_llBack;
	public Button m_btnBack, m_btnLink;

	/**
	 * 程序界面容纳类
	 */
	public FrameLayout m_flFrameLayout;

	/**
	 * http线程类
	 */
	public HttpAsyncTask m_hatAsyncTask;

	/**
	 * WEB API接口返回信息对象
	 */
	public ReturnInfo m_rInfo;

	/**
	 * 处理类
	 */
	public MyHandle m_mhHandle;

	/**
	 * 公用偏好设置
	 */
	public SharedPreferences m_spInfo;

	/**
	 * 条目菜单类
	 */
	public PopMenu m_pmPopMenu;
	/**
	 * 弹出窗口类
	 */
	public AlertDialog m_adDialog;
	public DisplayMetrics m_dMetrics;

	/**
	 * 通知管理器
	 */
	private NotificationManager m_nmNotificationManager;
	private StringBuilder m_sbXml;

	/**
	 * 保养信息条数网络连接XML
	 */
	private StringBuilder m_sb_Maintain_Xml;
	private StringBuilder m_sb_Wmsure_Xml;
	private StringBuilder m_sb_Alarmview_Xml;
	private StringBuilder m_sb_Wrcd_Xml;

	/**
	 * Each badge count has its own negative code. The same code goes to setGetMsgCountOneByOne and
	 * to the task that follows, so the two calls must stay paired.
	 */
	private static int MAINTAIN_NUM = -10;
	private static int WMSURE_NUM = -11;
	private static int ALARMVIEW_NUM = -12;
	private static int WRCD_NUM = -13;

	private URL m_uUrl;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or Android throws. The custom title
		// layout itself is only applied further down with setFeatureInt, after the content view
		// exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		m_spInfo = getSharedPreferences("commoninfo", Context.MODE_PRIVATE);
		// 初始化信息
		CommonInfo.m_bIsRun = false;// 菜单功能未运行
		// The shared CommonInfo collections are replaced with new empty ones on every onCreate,
		// not cleared. Anything still holding an old list keeps the old contents.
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

		// Only the main view starts visible. INVISIBLE views still take part in layout, and
		// isShown checks in the back handler pick which screen is current.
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
		// FrameLayout draws children in add order, so the main view is at the bottom and later
		// views draw over it when made visible.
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

		m_mhHandle = new MyHandle(this);
		m_pmPopMenu = new PopMenu(this);

		// 通知管理器初始化
		m_nmNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 通知管理器
		m_sbXml = new StringBuilder();
		m_rInfo = new ReturnInfo();
		/**
		 * 以下为机器自适应屏幕分辨率类初始化
		 */
		m_dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m_dMetrics);
		/**
		 * 以下为初始化为当前时间，具体请查询CommonInfo类意义
		 * CommonInfo.nYearEnd,CommonInfo.nMonthEnd,CommonInfo .nDayEnd
		 * CommonInfo.nYearStart,CommonInfo.nMonthStart,CommonInfo.nDayStart
		 */
		Time t = new Time();
		t.setToNow();
		CommonInfo.nYearStart = t.year;
		// Time.month counts from 0, so 1 is added to store a calendar month, e.g. March gives 2
		// and is stored as 3. The alarm dialog subtracts the 1 again for DatePicker and adds it
		// back on search.
		CommonInfo.nMonthStart = (t.month + 1);
		CommonInfo.nDayStart = t.monthDay;
		CommonInfo.nYearEnd = t.year;
		CommonInfo.nMonthEnd = (t.month + 1);
		CommonInfo.nDayEnd = t.monthDay;

		// 为了保存Cookies
		CookieSyncManager.createInstance(this);

		// 条目功能菜单数字更新用XML
		m_sb_Maintain_Xml = new StringBuilder();
		m_sb_Wmsure_Xml = new StringBuilder();
		m_sb_Alarmview_Xml = new StringBuilder();
		m_sb_Wrcd_Xml = new StringBuilder();

		try
		{
			// The server address comes from preferences, falling back to CommonInfo.SERVERADDR,
			// with "/MobileAPI/Proxy.aspx" appended.
			String strURL = m_spInfo.getString(CommonInfo.SERVERADDR2,
					CommonInfo.SERVERADDR);
			strURL += "/MobileAPI/Proxy.aspx";
			m_uUrl = new URL(strURL);
		}
		catch (MalformedURLException e)
		{
			// On a malformed address only the stack trace is printed and m_uUrl stays null.
			e.printStackTrace();
		}

		// Called only after m_uUrl and the four count builders have been set up.
		startnotifyTimer();

		// 自动聚焦至主界面
		m_flFrameLayout.requestFocus();
		// 自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		// 获得自定义标题中的按钮
		m_tvTitle = (TextView) findViewById(R.id.tv_head_title);
		m_btnBack = (Button) findViewById(R.id.btn_head_back);
		m_llBack = (LinearLayout) findViewById(R.id.ll_head_back);
		m_tvOther = (TextView) findViewById(R.id.tv_head_info);
		m_btnLink = (Button) findViewById(R.id.btn_head_link);
		// 创建返回按钮事件监听器
		m_llBack.setOnClickListener(new OnClickListener()
		{
			// Back button. Top-level module screens return to the main menu. Every other screen
			// returns one level up, and the branches are tried in order, so the first visible
			// screen decides.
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

					// Badge counts are requested only when a user ID has been saved.
					if (m_spInfo.getString(CommonInfo.USERID, "") != "")
					{
						// A count is requested only for functions present in m_hmFun. Each request
						// builds a new task and overwrites m_hatAsyncTask, so only the last one
						// stays referenced.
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
					// Back on the main menu the back button, info text and link button are all
					// hidden.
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
						m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
						// The second real-time screen's timer is stopped as it is left.
						m_rwvRealWatchView2.stopTimer();
						// The list is reloaded only when m_bDevOpeChange is set. It is not reset
						// here.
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
						m_tvOther.setVisibility(View.VISIBLE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * Online操作，返回时回到设备操作列表
					 */
					else if (m_oavOnlineAuView.isShown())
					{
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
						m_jtvJTimeView.setVisibility(View.INVISIBLE);
						// Back from the linked-run screen goes to the device operation detail with
						// the link button shown.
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
						
						// m_nOpeLogReType 0 returns to the device operation detail. Any other
						// value returns to the device book detail.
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
							m_tvTitle.setText(CommonInfo.STRSTATIC);
							m_svStatiView.m_wvWebView.clearView();
							m_svStatiView.m_wvWebView.setVisibility(View.GONE);
							m_svStatiView.m_lvListView.setVisibility(View.VISIBLE);
						}
						else
						{
							m_svStatiView.m_wvWebView.setVisibility(View.GONE);
							m_svStatiView.m_lvListView.setVisibility(View.VISIBLE);
							m_svStatiView.setVisibility(View.INVISIBLE);

							// Same badge refresh as the top-level branch above. The two blocks
							// must be changed together.
							if (m_spInfo.getString(CommonInfo.USERID, "") != "")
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
						m_gdvGdDeviceView.setVisibility(View.INVISIBLE);
						m_glvGdListView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRGD);
						// INVISIBLE here rather than GONE, so the info text still keeps its space
						// in the title bar.
						m_tvOther.setVisibility(View.INVISIBLE);
						m_btnLink.setVisibility(View.GONE);
					}
					/**
					 * 改动设备详细界面下
					 */
					else if (m_gddvGdDeviceDetailView.isShown())
					{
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
						m_wravWRcdAddView.setVisibility(View.INVISIBLE);
						mUnhandledRepairRecordView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRWRCD);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.GONE);

						// 添加订单的标识
						CommonInfo.addRepairFlag = 0;

						// Selected photos are dropped so the next add screen starts with none.
						Bimp.tempSelectBitmap.clear();
						//相册显示顺序,标识为0
						Bimp.max = 0;

					}
					else if (m_wravWRcdAddView.isShown()
							&& CommonInfo.addRepairFlag == 0)
					{
						// addRepairFlag 0 returns to the repair record list with the link button
						// shown.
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
						m_dbmvDeviceBookMaintainView.setVisibility(View.INVISIBLE);
						m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
						// Leaving the device book maintenance screen resets the maintenance state
						// to 0 and clears the device ID filter. That makes the maintenance search
						// dialog show the days fields again.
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
						m_dbwvDeviceBookWrcdView.setVisibility(View.INVISIBLE);
						m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
						m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
						m_tvOther.setVisibility(View.GONE);
						m_btnLink.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Info text in the title bar opens a search dialog for the current screen. Each search
		// stores its criteria in CommonInfo and sends the handler a code: 0 for device operation,
		// 1010 for alarms, 1313 for maintenance.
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
					LayoutInflater inflater = getLayoutInflater();
					// 获得 自定义布局中的控件
					final View mlayout = inflater.inflate(
							R.layout.view_deviceope_moresearch, null);

					// The form is wrapped in a ScrollView so it can scroll when it is taller than
					// the dialog.
					ScrollView sView = new ScrollView(v.getContext());
					sView.addView(mlayout);

					// 创建 并显示AlertDialog
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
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
					etDid.setText(CommonInfo.m_strDID);
					etBarCode.setText(CommonInfo.m_strBarCode);
					etCName.setText(CommonInfo.m_strCName);
					etAudays.setText(CommonInfo.m_strAudays);

					// m_yIsOnline 1 means checked. Any other value shows unchecked, and saving
					// writes back only 1 or 0.
					cbOnline.setChecked(CommonInfo.m_yIsOnline == 1 ? true
							: false);

					// Puts the cursor after the prefilled device ID.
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
					// DatePicker also takes a 0-based month, so CommonInfo.nMonthEnd 3 becomes 2
					// here.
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
							// Back to a 1-based month to match how onCreate filled these fields.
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

					// With a nonzero maintenance state the days label and field are hidden and
					// disabled. The previous days text is still written back on search.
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

					// Cursors go after the prefilled text.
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

		m_btnLink.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The popup menu is rebuilt before every display and anchored under the link
				// button.
				m_pmPopMenu.initPopMenu();
				m_pmPopMenu.showAsDropDown(v);
			}
		});

		m_tvTitle.setText("功能菜单");

		// Initial module request with code 2. It is the only task here built with true, while the
		// badge count tasks use false.
		setGetModule();
		m_hatAsyncTask = new HttpAsyncTask(MainActivity.this, true);
		m_hatAsyncTask.execute(2);

	}

}
