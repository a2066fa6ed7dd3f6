package com.cyvenor.sycloud;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.cyvenor.sycloud.rejectedrecord.RejectedRecordList;
import com.cyvenor.sycloud.repairrecord.UnhandledRepairRecordList;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.ReturnInfo;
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

public class MainActivity extends BaseActivity
{
	/**
	 * These codes go to both setGetMsgCountOneByOne and HttpAsyncTask.execute. Each pair of calls
	 * must use the same value.
	 */
	private static int MAINTAIN_NUM = -10;//维保记录信息请求
	private static int WMSURE_NUM = -11;//工单确认请求
	private static int ALARMVIEW_NUM = -12;//报警查询请求
	private static int WRCD_NUM = -13;//维修工单请求
	
	public RejectedRecordList mRejectedRecordListView;
	public UnhandledRepairRecordList mUnhandledRepairRecordView;
	public AlarmView m_avAlarmView;
	
	public Button m_btnBack;//返回键
	public Button m_btnLink;
	
	public DeviceBookDetailView m_dbdvDeviceBookDetailView;
	public DeviceBookMaintainView m_dbmvDeviceBookMaintainView;
	public DeviceBookPartChangeView m_dbpcvDeviceBookPartChangeView;
	public DeviceBookView m_dbvDeviceBookView;
	public DeviceBookWrcdView m_dbwvDeviceBookWrcdView;
	public DeviceLocationView m_dlvDeviceLocationView;
	public DeviceOpeView m_dovDeviceOpeView;
	public DeviceOpeView2 m_dovDeviceOpeView2;
	public DeviceOpeView3 m_dovDeviceOpeView3;
	public GdDeviceDetailView m_gddvGdDeviceDetailView;
	public GdDeviceView m_gdvGdDeviceView;
	public GdListView m_glvGdListView;
	public HttpAsyncTask m_hatAsyncTask;
	public InfoView m_ivInfoView;
	public JTimeView m_jtvJTimeView;
	public MainView m_mView;
	public MyHandle m_mhHandle;
	public MaintainView m_mvMaintainView;

	private Notification.Builder m_nbNotificationBuilder;
	private NotificationManager m_nmNotificationManager;
	
	public OnlineAuView m_oavOnlineAuView;
	public ReturnInfo m_rInfo;
	public RealWatchView m_rwvRealWatchView;
	public RealWatchView2 m_rwvRealWatchView2;
	public SharedPreferences m_spInfo;
	public ServerSetView m_ssvServerSetView;
	public SysSetView m_ssvSysSetView;
	public StatiView m_svStatiView;
	
	public TextView m_tvOther;//右键控件，需要操作的控件
	public TextView m_tvTitle;//title名称，根据选用的功能变化
	
	public WMSureView m_wmsvWMSureView;
	public WRcdAddView m_wravWRcdAddView;
	public WRcdListView m_wrlvWRcdListView;
	public WRcdView m_wrvWrRcdView;
	
	/**
	 * Widens the int versionCode to long so it can be compared with the long parsed in
	 * checkUpdate.
	 */
	public long getVersionCode() throws PackageManager.NameNotFoundException
	{
		PackageManager pm=getPackageManager();
		PackageInfo piInfo=pm.getPackageInfo(getPackageName(), 0);
		
		return piInfo.versionCode;
	}
	
	/**
	 * Returns the empty string when the package lookup fails, rather than throwing.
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
	
	public void updateSoftware()
	{
		Intent itUp=new Intent();
		
		// Needed so the viewer opens in its own task.
		itUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		itUp.setAction(Intent.ACTION_VIEW);
		// The archive MIME type routes the intent to the package installer for the file in
		// CommonInfo.m_fApkFile.
		itUp.setDataAndType(Uri.fromFile(CommonInfo.m_fApkFile),
				"application/vnd.android.package-archive");
		
		startActivity(itUp);
	}
	
	/**
	 * Compares the installed versionCode with m_rInfo.m_strGuid, parsed as a number. If the parse
	 * fails, the exception is only logged and no dialog is shown.
	 */
	public void checkUpdate()
	{
		try
		{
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
						// The actual update step is handed to the handler as message 16. This
						// dialog only asks for consent.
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
				
				// Touching outside the dialog does not close it. Only the two buttons do.
				ad.setCanceledOnTouchOutside(false);
				ad.show();
			}
			else
			{
				// Message 17 is sent only when no newer version exists and the info view is on
				// screen. Otherwise an up-to-date check stays silent.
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
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showNotification(String strFileName)
	{
		// This method does not create the manager; m_nmNotificationManager must already be set
		// when it is called.
		m_nbNotificationBuilder=new Notification.Builder(this);
		
		m_nbNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		
		m_nbNotificationBuilder.setAutoCancel(true);
		m_nbNotificationBuilder.setTicker(strFileName);
		m_nbNotificationBuilder.setContentTitle(strFileName);
		m_nbNotificationBuilder.setContentText(CommonInfo.m_fDownFile.getPath());
		m_nbNotificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		
		// Every call uses notification id 0, so a new download notice replaces the previous one
		// instead of stacking.
		m_nmNotificationManager.notify(0,m_nbNotificationBuilder.build());
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)//重写返回事件
	{
		// Only the first back event is handled; held-key repeats and all other keys go to the base
		// class. Every handled back press returns true, even when no branch changes the screen.
		if((keyCode==KeyEvent.KEYCODE_BACK)&&
				(event.getRepeatCount()==0))
		{
			// Branches are tested in order and the first visible view wins. Reordering changes
			// where back leads if several views report shown.
			if(m_dlvDeviceLocationView.isShown())//如果是位置信息
			{
				// The web view's own history is used up first. The page is left only when there is
				// no earlier page to go back to.
				if(m_dlvDeviceLocationView.m_wvWebView.canGoBack())
					m_dlvDeviceLocationView.m_wvWebView.goBack();
				else
				{
					m_dlvDeviceLocationView.setVisibility(View.INVISIBLE);
					
					// Returning to the menu refreshes the counts only for a logged-in user and
					// only for functions present in m_hmFun. The same block repeats in the two
					// branches below.
					if(m_spInfo.getString(CommonInfo.USERID, "")!="")//用户已经登录
					{
						if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null)//如果选择了设备保养
						{
							//发送请求
							setGetMsgCountOneByOne(MAINTAIN_NUM);
							
							// A new task is made for each request because an AsyncTask instance
							// can be executed only once. The field keeps only the last one
							// started.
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
				// A chart closes back to the list inside the same view. Only a second back press
				// leaves the statistics view.
				if(m_svStatiView.m_wvWebView.isShown())//如果是统计图
				{
					m_tvTitle.setText(CommonInfo.STRSTATIC);
					
					// Clears the old chart so it does not flash up when the web view is shown next
					// time.
					m_svStatiView.m_wvWebView.clearView();
					
					m_svStatiView.m_wvWebView.setVisibility(View.GONE);
					m_svStatiView.m_lvListView.setVisibility(View.VISIBLE);
				}
				else
				{
					m_svStatiView.setVisibility(View.INVISIBLE);
					
					if(m_spInfo.getString(CommonInfo.USERID, "")!="")//用户已经登录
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
				// Every first-level view is hidden, not just the visible one, so none stays behind
				// the menu.
				m_rwvRealWatchView.setVisibility(View.INVISIBLE);
				m_avAlarmView.setVisibility(View.INVISIBLE);
				m_dbvDeviceBookView.setVisibility(View.INVISIBLE);
				m_dovDeviceOpeView.setVisibility(View.INVISIBLE);
				m_mvMaintainView.setVisibility(View.INVISIBLE);
				m_ssvSysSetView.setVisibility(View.INVISIBLE);
				m_glvGdListView.setVisibility(View.INVISIBLE);
				m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				m_wmsvWMSureView.setVisibility(View.INVISIBLE);
				
				if(m_spInfo.getString(CommonInfo.USERID, "")!="")//用户已经登录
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
				m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
				// The timer is stopped when this view is left so it does not keep running while
				// hidden.
				m_rwvRealWatchView2.stopTimer();
				
				// The parent list is reloaded only when CommonInfo.m_bDevOpeChange is set.
				// Otherwise it shows its earlier contents.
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
				
				// The same detail view is reached from two places, and m_nOpeLogReType picks the
				// way back: 0 for device running, any other value for the device book.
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
				// Only values 0 and 1 of addRepairFlag lead back. Any other value leaves the add
				// view on screen, but the key press is still consumed.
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

				// Leaving the maintenance view resets the maintenance state and the selected
				// record id.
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
				
				m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);
				
				m_tvOther.setVisibility(View.GONE);
				
				m_btnLink.setVisibility(View.VISIBLE);
			}
			else if(mRejectedRecordListView.isShown())
			{
				// These two views use GONE rather than INVISIBLE, so they take no layout space
				// while hidden.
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
				// When no known view is on screen, back asks before closing. Cancel keeps the
				// activity open.
				new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.ic_launcher)
					.setTitle("SYCloud").setMessage("确认退出？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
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
		
		return true;
	}
}
