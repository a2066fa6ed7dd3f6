package com.cyvenor.sycloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.FileUtils;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.view.WRcdAddView;
import com.cyvenor.sycloud.view.WRcdView;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {	
	private static int MAINTAIN_NUM = -10;      //获取运维派工单个数
	private static int WMSURE_NUM = -11;        //获取重大缺陷个数
	private static int ALARMVIEW_NUM = -12;     //获取智能监控告警总数
	private static int WRCD_NUM = -13;          //获取用电信息登记
	
	//任务处理线程，用于获取信息
	public HttpAsyncTask m_hatAsyncTask;  
	public WRcdView m_wrvWrRcdView;     //用电信息登记列表界面
	public WRcdAddView m_wravWRcdAddView;   //用来添加用电信息登记
	
	/**
	 * Every notification uses this same id, so a new one replaces the one still shown.
	 */
	int notifyId = 100;	//系统通知消息

	private TimerTask mNotifyTimerTask = null;      //定时器，定时发送消息
	private Timer mNotifyTimer = null;
	private int mNotifySec = 5*60;      //消息发送间隔，以秒为单位
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result codes 6 and 7 are checked before any request code, so either one reloads with
		// task 10010 and skips the scan and photo branches.
		if(resultCode == 7||resultCode == 6){
			m_hatAsyncTask = new HttpAsyncTask(this, true);
		    m_hatAsyncTask.execute(10010);	
		}
		else{
			//如果是从扫描二维码界面返回，更新用户列表界面的展示项
			if(requestCode == 12 && data != null){ 
				// The search text is set before task -14 runs, and only when the scan result has
				// extras.
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String content = bundle.getString("result");
					m_wrvWrRcdView.m_etSearch.setText(content);
					//查询
					m_hatAsyncTask = new HttpAsyncTask(this, true);
					m_hatAsyncTask.execute(-14);	
				}
			}
			else if(requestCode == 13){
				// The adapter is set again after update so the grid shows the new image list.
				m_wravWRcdAddView.adapter.update();
				m_wravWRcdAddView.noScrollgridview.setAdapter(m_wravWRcdAddView.adapter);
			}
			else if(Bimp.tempSelectBitmap.size() < 9 && requestCode == 1 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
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
        int icon = R.drawable.ic_launcher;
    	CharSequence tickerText = "\u60a8\u6709\u65b0\u7684\u6d88\u606f\u63d0\u9192"; //状态栏显示文本
    	long when = System.currentTimeMillis();
    	Notification notification = new Notification(icon, tickerText, when);

    	notification.defaults = Notification.DEFAULT_SOUND; 
    	// The notification is removed once it is tapped.
    	notification.flags |= Notification.FLAG_AUTO_CANCEL;

    	Context context = getApplicationContext();
    	CharSequence contentTitle = conTitle;
    	CharSequence contentText = "\u70b9\u51fb\u67e5\u770b\u5185\u5bb9"; //详细内容
    	Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
    	notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The intent targets this activity's own class, and with these flags an existing task is
        // brought to the front.
        notificationIntent.setComponent(new ComponentName(getPackageName(), getPackageName()+"."+getLocalClassName())); 
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK); 
    	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
   		//发送通知，id为notifyId
   		mNotificationManager.notify(notifyId, notification);
	}
	
    //获取运维、重大缺陷、智能监控、用电信息登记信息定时器
    private void startnotifyTimer() {
        if(mNotifyTimer == null){
            mNotifyTimer = new Timer();
        }
        if(mNotifyTimerTask == null){
            mNotifyTimerTask = new TimerTask(){
                // This runs on the Timer's background thread, not the UI thread.
                public void run(){
                	// A count is requested only for functions that have an entry in
                	// CommonInfo.m_hmFun.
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
        // The first run is 1000 ms after scheduling, then every 300 * 1000 = 300000 ms (5
        // minutes).
        mNotifyTimer.schedule(mNotifyTimerTask, 1000,mNotifySec*1000);       //每隔5分钟发送一次，
    }
    
    public void stopTimer(){
         if(mNotifyTimer  != null){
            mNotifyTimer .cancel();
             // Both fields are set to null so the next startnotifyTimer creates new ones, because
             // a cancelled Timer cannot take new tasks.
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
    public static class MyHandle extends Handler{
    	//静态内部类不持有外部类的引用
    	//使用弱引用持有activity
    	WeakReference<MainActivity> wrActivityReference;
        /**
         * Only a weak reference is kept, so get() returns null once the activity is collected.
         */
        public MyHandle(MainActivity ma) 
        {
    		wrActivityReference = new WeakReference<MainActivity>(ma);
        }	
    }
}
