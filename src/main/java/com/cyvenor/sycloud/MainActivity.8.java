package com.cyvenor.sycloud;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.cyvenor.sycloud.rejectedrecord.RejectedRecordList;
import com.cyvenor.sycloud.repairrecord.UnhandledRepairRecordList;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.UpdateAsyncTask;
import com.cyvenor.sycloud.view.AlarmView;
import com.cyvenor.sycloud.view.DeviceBookDetailView;
import com.cyvenor.sycloud.view.DeviceBookMaintainView;
import com.cyvenor.sycloud.view.DeviceBookPartChangeView;
import com.cyvenor.sycloud.view.DeviceBookView;
import com.cyvenor.sycloud.view.DeviceBookWrcdView;
import com.cyvenor.sycloud.view.DeviceOpeView;
import com.cyvenor.sycloud.view.DeviceOpeView2;
import com.cyvenor.sycloud.view.DeviceOpeView3;
import com.cyvenor.sycloud.view.GdDeviceDetailView;
import com.cyvenor.sycloud.view.GdDeviceView;
import com.cyvenor.sycloud.view.GdListView;
import com.cyvenor.sycloud.view.JTimeView;
import com.cyvenor.sycloud.view.MainView;
import com.cyvenor.sycloud.view.MaintainView;
import com.cyvenor.sycloud.view.OnlineAuView;
import com.cyvenor.sycloud.view.RealWatchView;
import com.cyvenor.sycloud.view.RealWatchView2;
import com.cyvenor.sycloud.view.StatiView;
import com.cyvenor.sycloud.view.WMSureView;
import com.cyvenor.sycloud.view.WRcdAddView;
import com.cyvenor.sycloud.view.WRcdListView;
import com.cyvenor.sycloud.view.WRcdView;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Hosts all pages as child views of one activity; a page is shown by switching view visibility,
 * and most switches are driven by MyHandle messages.
 */
public class MainActivity extends BaseActivity{
	public MainView m_mView;
	public TextView m_tvTitle,m_tvOther;
	public Button m_btnLink;
	public GdListView m_glvGdListView;
	public GdDeviceView m_gdvGdDeviceView;
	public GdDeviceDetailView m_gddvGdDeviceDetailView;
	public WRcdListView m_wrlvWRcdListView;
	public WRcdView m_wrvWrRcdView;
	public WRcdAddView m_wravWRcdAddView;
	public DeviceOpeView m_dovDeviceOpeView;
	public DeviceOpeView2 m_dovDeviceOpeView2;
	public DeviceOpeView3 m_dovDeviceOpeView3;
	public DeviceBookView m_dbvDeviceBookView;
	public DeviceBookDetailView m_dbdvDeviceBookDetailView;
	public DeviceBookPartChangeView m_dbpcvDeviceBookPartChangeView;
	public DeviceBookMaintainView m_dbmvDeviceBookMaintainView;
	public DeviceBookWrcdView m_dbwvDeviceBookWrcdView;
	public AlarmView m_avAlarmView;
	public RealWatchView2 m_rwvRealWatchView2;
	public RealWatchView m_rwvRealWatchView;
	public OnlineAuView m_oavOnlineAuView;
	public JTimeView m_jtvJTimeView;
	public StatiView m_svStatiView;
	public MaintainView m_mvMaintainView;
	public UnhandledRepairRecordList mUnhandledRepairRecordView;
	public WMSureView m_wmsvWMSureView;
	public RejectedRecordList mRejectedRecordListView;
	private URL m_uUrl;
	/**
	 * Case 6 passes each of these codes both to setGetMsgCountOneByOne and to
	 * HttpAsyncTask.execute, so each pair must stay equal. Being negative keeps them apart from
	 * the positive task codes used elsewhere.
	 */
	private static int MAINTAIN_NUM=-10,WMSURE_NUM=-11,ALARMVIEW_NUM=-12,WRCD_NUM=-13;
	public AlertDialog m_adDialog;
	public ReturnInfo m_rInfo;
	public HttpAsyncTask m_hatAsyncTask;
	public UpdateAsyncTask m_uatAsyncTask;
	public Toast m_tToast;
	public SharedPreferences m_spInfo;
	/**
	 * Static, so one value is shared by every instance; case -14 copies it into the repair-record
	 * search box.
	 */
	private static String strBarCodeResult="";
	/**
	 * Holds the activity only through a WeakReference, so queued messages do not keep the activity
	 * reachable. Every case touches views, so this handler must run on the UI thread's looper.
	 */
	public static class MyHandle extends Handler {
		WeakReference<MainActivity> wrActivityReference;

		@Override
		public void handleMessage(Message msg) {

			MainActivity mainActivity=wrActivityReference.get();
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
			case 3:
				mainActivity.m_tToast=Toast.makeText(mainActivity, mainActivity.m_rInfo.m_strError,Toast.LENGTH_LONG);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				// Only the first visible view of the three is handled. For the two code views, the
				// countdown is stopped and the button re-enabled so the user can request a new
				// code after an error.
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
				mainActivity.m_tToast=Toast.makeText(mainActivity, mainActivity.m_rInfo.m_strCustomerInfo,Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();			
				break;
			case 6:
				// CommonInfo.m_bIsRun works as a busy flag. A request starts only while it is
				// false, and it is set true before starting, so a message arriving meanwhile does
				// not start another. Here one flag covers all four counter requests.
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					// A counter request is sent only for functions present in m_hmFun.
					// m_hatAsyncTask ends up referencing the last task started.
					if(CommonInfo.m_hmFun.get(CommonInfo.STRMAINTAIN)!=null)
					{	
						mainActivity.setGetMsgCountOneByOne(MAINTAIN_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,false);
						mainActivity.m_hatAsyncTask.execute(MAINTAIN_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRWMSURE)!=null)
					{
						mainActivity.setGetMsgCountOneByOne(WMSURE_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,false);
						mainActivity.m_hatAsyncTask.execute(WMSURE_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRALARMVIEW)!=null)
					{
						mainActivity.setGetMsgCountOneByOne(ALARMVIEW_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, false);
						mainActivity.m_hatAsyncTask.execute(ALARMVIEW_NUM);
					}
					if(CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)!=null)
					{
						mainActivity.setGetMsgCountOneByOne(WRCD_NUM);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,false);
						mainActivity.m_hatAsyncTask.execute(WRCD_NUM);
					}
				}
				break;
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
				// After the alarm list refresh, the record check time is set and task 33 starts,
				// unless a request is already running.
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setRecordCheckTime();
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, false);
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
			case 77:
				// The title text identifies the current page, so it must match the CommonInfo
				// constants, ignoring case.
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
				mainActivity.m_rwvRealWatchView2.UpdateListView();
				// The seconds value is taken only when the text is non-null, non-empty and not the
				// literal string "null"; otherwise m_nSec keeps its previous value.
				if(mainActivity.m_rInfo!=null&&mainActivity.m_rInfo.m_strCustomerInfo!=null&&(!mainActivity.m_rInfo.m_strCustomerInfo.isEmpty())&&(!mainActivity.m_rInfo.m_strCustomerInfo.equalsIgnoreCase("null")))
					mainActivity.m_rwvRealWatchView2.m_nSec=Integer.parseInt(mainActivity.m_rInfo.m_strCustomerInfo);
				break;
			case 88:
				mainActivity.m_dovDeviceOpeView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);				
				mainActivity.m_dovDeviceOpeView2.setVisibility(View.VISIBLE);
				mainActivity.m_dovDeviceOpeView2.InitTextViews();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					// Uses the device at m_nDevIndex in m_lDeviceBooks, so that index must be
					// valid when this message arrives.
					mainActivity.setGetDevCtls(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(4);
				}
				// The scroll reset runs even when the request was skipped because another was
				// busy.
				mainActivity.m_dovDeviceOpeView2.scrollTo(0, 0);
				break;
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
				mainActivity.m_dbdvDeviceBookDetailView.UpdateListView2();
				break;
			case 99:
				mainActivity.m_dbvDeviceBookView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.VISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				mainActivity.m_dbdvDeviceBookDetailView.InitTextViews();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetDeviceFiles(CommonInfo.m_nDevIndex);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(18);
				}
				// As in case 88, the scroll reset does not depend on the request starting.
				mainActivity.m_dbdvDeviceBookDetailView.scrollTo(0, 0);
				break;
			case 999:
				mainActivity.m_dbdvDeviceBookDetailView.UpdateListView();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					// Part data is requested only after the detail view has been refreshed, with
					// task code 25 for the current device.
					mainActivity.setGetDevPart(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(25);
				}
				break;
			case 1919:
				mainActivity.m_glvGdListView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.m_gdvGdDeviceView.setVisibility(View.VISIBLE);
				mainActivity.m_gdvGdDeviceView.UpdateListView();
				break;
			case 191919:
				mainActivity.m_gdvGdDeviceView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				mainActivity.m_gddvGdDeviceDetailView.setVisibility(View.VISIBLE);
				mainActivity.m_gddvGdDeviceDetailView.InitTextViews();
				break;
			case 2020:
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.VISIBLE);
				mainActivity.m_wrlvWRcdListView.setVisibility(View.VISIBLE);
				mainActivity.m_wrlvWRcdListView.UpdateListView();
				break;
			case 202020:
				mainActivity.m_wravWRcdAddView.UpdateSpinner2();
				// -1 clears the chosen error after the spinner has been reloaded; the four text
				// fields are then emptied for a fresh entry.
				CommonInfo.m_nWRcdErrIndex=-1;
				mainActivity.m_wravWRcdAddView.m_etErrName.setText("");
				mainActivity.m_wravWRcdAddView.m_etErrDesc.setText("");
				mainActivity.m_wravWRcdAddView.m_etReason.setText("");
				mainActivity.m_wravWRcdAddView.m_etHandle.setText("");
				break;
			// Message codes must fit in an int. 2020202020 is just below Integer.MAX_VALUE
			// (2147483647).
			case 2020202020:
				mainActivity.m_wravWRcdAddView.UpdateDropdown();
				break;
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
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbpcvDeviceBookPartChangeView.setVisibility(View.VISIBLE);
				mainActivity.m_tvTitle.setText("部件更换记录");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				// INVISIBLE keeps the button's layout space, whereas most other pages use GONE.
				mainActivity.m_btnLink.setVisibility(View.INVISIBLE);
				mainActivity.m_dbpcvDeviceBookPartChangeView.UpdateListView();
				break;
			case 999999:
				mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
				mainActivity.m_dbmvDeviceBookMaintainView.setVisibility(View.VISIBLE);
				mainActivity.m_tvTitle.setText("设备保养记录");
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.INVISIBLE);
				mainActivity.m_dbmvDeviceBookMaintainView.UpdateListView();
				break;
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
			case 0:
				// m_adDialog must already exist here, because it is dismissed before anything else
				// happens.
				mainActivity.m_adDialog.dismiss();
				CommonInfo.m_nDevOpe=2;
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetDevBook("");
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity,true);
					mainActivity.m_hatAsyncTask.execute(3);
				}
				break;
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
			case 1818:
				mainActivity.m_tToast=Toast.makeText(mainActivity, "设置成功", Toast.LENGTH_SHORT);
				mainActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				mainActivity.m_tToast.show();
				try {
					// Falls back to CommonInfo.SERVERADDR when no address has been saved. The
					// fixed path is appended as is, so a saved address ending in "/" would give a
					// double slash.
					String strServerAddr=mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2,CommonInfo.SERVERADDR);
					strServerAddr+="/MobileAPI/Proxy.aspx";
					mainActivity.m_uUrl=new URL(strServerAddr);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				break;
			case 2121:
			{
				View dialog=null;
				LayoutInflater inflater=mainActivity.getLayoutInflater();
				dialog=inflater.inflate(R.layout.view_wmsure_detail, null);
				// The detail layout is wrapped in a ScrollView so long info text can scroll inside
				// the dialog.
				ScrollView SView =new ScrollView(mainActivity);
				SView.addView(dialog);
				// A new dialog replaces m_adDialog each time, and the listeners below dismiss
				// whichever dialog is current when they run.
				mainActivity.m_adDialog =new AlertDialog.Builder(mainActivity).create();
				mainActivity.m_adDialog.setTitle(CommonInfo.m_mdMaintainDetail.m_strMIName);
				mainActivity.m_adDialog.setView(SView);
				mainActivity.m_adDialog.show();
				TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_vwmsd_info);
				TextView tvOk=(TextView)dialog.findViewById(R.id.tv_vwmsd_ok);
				TextView tvNo=(TextView)dialog.findViewById(R.id.tv_vwmsd_no);
				TextView tvCancel=(TextView)dialog.findViewById(R.id.tv_vwmsd_cancel);
				tvInfo.setText(CommonInfo.m_mdMaintainDetail.m_strMIInfo);
				tvOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The three buttons differ only in the state they send: 1 for ok, 2 for
						// no, 3 for cancel. Each then submits task 24 unless busy.
						CommonInfo.m_nWMSureState=1;
						mainActivity.m_adDialog.dismiss();
						if(!CommonInfo.m_bIsRun)
						{
							CommonInfo.m_bIsRun=true;
							mainActivity.setGetWMSure();
							mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
							mainActivity.m_hatAsyncTask.execute(24);
						}
					}
				});
				tvCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonInfo.m_nWMSureState=3;
						mainActivity.m_adDialog.dismiss();
						if(!CommonInfo.m_bIsRun)
						{
							CommonInfo.m_bIsRun=true;
							mainActivity.setGetWMSure();
							mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
							mainActivity.m_hatAsyncTask.execute(24);
						}
					}
				});
				tvNo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonInfo.m_nWMSureState=2;
						mainActivity.m_adDialog.dismiss();
						if(!CommonInfo.m_bIsRun)
						{
							CommonInfo.m_bIsRun=true;
							mainActivity.setGetWMSure();
							mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
							mainActivity.m_hatAsyncTask.execute(24);
						}
					}
				});
				break;
			}
			case 212121:
			{
				View dialog=null;
				LayoutInflater inflater=mainActivity.getLayoutInflater();
				dialog=inflater.inflate(R.layout.view_wmsure_detail, null);
				ScrollView SView =new ScrollView(mainActivity);
				SView.addView(dialog);
				mainActivity.m_adDialog =new AlertDialog.Builder(mainActivity).create();
				// Reuses the confirm layout to show a repair record, titled with its error name
				// and showing its handling text.
				mainActivity.m_adDialog.setTitle(CommonInfo.m_wrdWRcdDetail.m_strErrName);
				mainActivity.m_adDialog.setView(SView);
				mainActivity.m_adDialog.show();
				TextView tvInfo=(TextView)dialog.findViewById(R.id.tv_vwmsd_info);
				TextView tvOk=(TextView)dialog.findViewById(R.id.tv_vwmsd_ok);
				TextView tvNo=(TextView)dialog.findViewById(R.id.tv_vwmsd_no);
				TextView tvCancel=(TextView)dialog.findViewById(R.id.tv_vwmsd_cancel);
				tvInfo.setText(CommonInfo.m_wrdWRcdDetail.m_strHandle);
				tvOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				tvCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mainActivity.m_adDialog.dismiss();
					}
				});
				tvNo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				break;
			}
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
				tvMaintain.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// State 1 is set before task 14 starts.
						CommonInfo.m_nMaintainState=1;
						mainActivity.m_adDialog.dismiss();
						if(!CommonInfo.m_bIsRun)
						{
							CommonInfo.m_bIsRun=true;
							mainActivity.setGetMaintain();
							mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
							mainActivity.m_hatAsyncTask.execute(14);
						}
					}
				});
				break;
			}
			case 21212121:
				mainActivity.m_adDialog.dismiss();
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun=true;
					mainActivity.setGetWMSure();
					mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
					mainActivity.m_hatAsyncTask.execute(24);
				}
				break;
			case 20202020:
				mainActivity.m_wravWRcdAddView.setVisibility(View.INVISIBLE);
				// State 1 reloads the current device's repair records (task 23). Any other state
				// returns to the list page without a request.
				if(CommonInfo.m_nWRcdState==1)
				{
					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun=true;
						mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
						mainActivity.m_hatAsyncTask=new HttpAsyncTask(mainActivity, true);
						mainActivity.m_hatAsyncTask.execute(23);
					}
				}
				else
				{
					mainActivity.m_tvOther.setVisibility(View.GONE);
					mainActivity.m_btnLink.setVisibility(View.VISIBLE);
					mainActivity.m_wrlvWRcdListView.setVisibility(View.VISIBLE);
				}
				break;
			// Codes 1001001 and 1001011 lead to the same rejected-record page.
			case 1001001:
				mainActivity.m_wravWRcdAddView.setVisibility(View.INVISIBLE);
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.mRejectedRecordListView.setVisibility(View.VISIBLE);
				mainActivity.mRejectedRecordListView.UpdateListView();
				break;
			case 1001011:
				mainActivity.m_wravWRcdAddView.setVisibility(View.INVISIBLE);
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.mRejectedRecordListView.setVisibility(View.VISIBLE);
				mainActivity.mRejectedRecordListView.UpdateListView();
				break;
			case 1008611:
				mainActivity.m_wrvWrRcdView.setVisibility(View.INVISIBLE);
				mainActivity.m_tvOther.setVisibility(View.GONE);
				mainActivity.m_btnLink.setVisibility(View.GONE);
				mainActivity.mUnhandledRepairRecordView.setVisibility(View.VISIBLE);
				mainActivity.mUnhandledRepairRecordView.UpdateListView();
				break;
			// Codes -2 and -1 both refresh the main grid.
			case -2:
				mainActivity.m_mView.UpdateGridView();
				break;
			case -1:
				mainActivity.m_mView.UpdateGridView();
				break;
			case -14:
				// Handler's default handleMessage does nothing, so after the search text is set no
				// other action follows.
				mainActivity.m_wrvWrRcdView.m_etSearch.setText(strBarCodeResult);
				// falls through to the default handling
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
}
