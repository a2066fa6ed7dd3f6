/*
 * Runs the login screen: it builds one XML command at a time in m_sbXml, posts it to the server's
 * proxy page and copies the JSON reply into the shared m_rInfo. onCreate and onClick fill m_sbXml
 * and then start LoginAsyncTask with a type code from 0 to 3, which matches the request types
 * postInfo handles, so the builder call must come right before each task. Outcomes come back as
 * numeric message codes to MyHandle, which shows toasts, saves state in the "commoninfo"
 * preferences, opens MainActivity or starts the update flow. CommonInfo.m_bIsRun keeps the user
 * from starting a second code or login request while one is running, and MyCountDownTimer locks
 * the code button while a code is pending.
 */
package com.cyvenor.sycloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.devicereport.ServerUrlSetView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.LoginAsyncTask;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.UpdateAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * @explain 进入软件登录页面，完成登录前的各种业务功能及响应
 * */
public class LoginActivity extends Activity implements View.OnClickListener {
	
	public EditText m_etName;
	public EditText m_etPwd;
	public EditText m_etChk;
	private TextView m_tvLogin;
	public CheckBox m_cbRemPwd;
	public Button m_btnChk;
	private TextView m_tvTitle2;
	private TextView m_tvTitle1;
	private TextView m_tvResetServer;
	
	/**
	 * Receives the message codes 1 to 11 that MyHandle.handleMessage dispatches on; this class
	 * itself sends 1, 11 and 7.
	 */
	public MyHandle m_mhHandle;
	/**
	 * Overwritten by every postInfo call, so MyHandle cases 3, 4 and 9 and checkUpdate only ever
	 * see the latest reply.
	 */
	public ReturnInfo m_rInfo;
	/**
	 * Stays null when the saved server address does not form a valid URL, and postInfo then
	 * reports failure.
	 */
	private URL m_uUrl;
	/**
	 * The one buffer that holds the next request body; every set* builder clears it first, so only
	 * the last builder called is sent.
	 */
	private StringBuilder m_sbXml;
	private Toast m_tToast;
	public MyCountDownTimer m_mcdtCountDownTimer;
	public LoginAsyncTask m_latLoginAsyncTask;
	public UpdateAsyncTask m_uatAsyncTask;
	public ProgressDialog m_pdProgressDialog;
	/**
	 * Taken from the XML and GUID fields of the last parsed reply; MyHandle case 5 writes them to
	 * preferences after a successful login.
	 */
	private static String UserName;
	private static String UserGuid;
	/**
	 * Whole seconds left on the code countdown, sent as TIME by setLogin; it is 0 until the first
	 * tick and keeps its last value after onFinish, which does not reset it.
	 */
	public long m_lTime = 0;
	private TextView mAysLogin;
	/**
	 * 自定义倒计时类，实现倒计时功能
	 * @explain 对 CountDownTimer 类进行扩展
	 * */
	public class MyCountDownTimer extends CountDownTimer {

		/**
		 * 构造方法，初始化计时时长和时间间隔
		 * @param millisInFuture 计时时长
		 * @param countDownInterval 时间间隔
		 * @return none
		 * @exception none
		 * */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			/**
			 * 倒计时结束，按钮变为可用状态，显示重新获取验证码
			 * */
			m_btnChk.setEnabled(true);
			m_btnChk.setClickable(true);
			// This label is one of the two texts onClick accepts before it starts a new code
			// request.
			m_btnChk.setText("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			/**
			 * 倒计时，显示剩余时间
			 * @param millisUntilFinished 剩余时间(毫秒)
			 * @explain 该方法执行频率依赖时间间隔(countDownInterval)
			 * */
			m_btnChk.setEnabled(false);
			m_btnChk.setClickable(false);
			// Integer division rounds down, so 59400 ms left shows "59s后重新获取"; while this label is
			// shown, onClick ignores the button even if it were enabled.
			m_btnChk.setText((millisUntilFinished / 1000) + "s后重新获取");
			m_lTime = millisUntilFinished / 1000;
		}

	}// 自定义倒计时类

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Clears the running flag when the screen is created, so a flag left set earlier does not
		// block the buttons here.
		CommonInfo.m_bIsRun = false;
		// The countdown length comes from preferences and falls back to the current CommonInfo
		// value; the one timer built from it is restarted for every code request.
		CommonInfo.m_lMillis     = getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getLong(CommonInfo.MILLIS, 
				CommonInfo.m_lMillis);
		m_mcdtCountDownTimer = new MyCountDownTimer(CommonInfo.m_lMillis, 1000);
		m_etName = (EditText) this.findViewById(R.id.et_login_name);
		m_etPwd = (EditText) this.findViewById(R.id.et_login_pwd);
		m_etChk = (EditText) this.findViewById(R.id.et_login_chk);
		m_tvLogin = (TextView) this.findViewById(R.id.tv_login_log);
		m_cbRemPwd = (CheckBox) this.findViewById(R.id.cb_login_rpwd);
		m_btnChk = (Button) this.findViewById(R.id.btn_login_chk);
		m_tvTitle2 = (TextView) this.findViewById(R.id.tv_login_info1);
		m_tvTitle1 = (TextView) this.findViewById(R.id.tv_login_info2);
		m_tvResetServer = (TextView) this.findViewById(R.id.tv_login_resetserver);
		mAysLogin = (TextView)findViewById(R.id.tv_login_ays);
		mAysLogin.setText(Html.fromHtml("<u>修改登录地址</u>"));
		mAysLogin.setOnClickListener(this);
		m_tvLogin.setOnClickListener(this);
		m_cbRemPwd.setOnClickListener(this);
		m_btnChk.setOnClickListener(this);
		m_tvResetServer.setOnClickListener(this);
		m_mhHandle = new MyHandle(this);
		m_sbXml    = new StringBuilder();
		m_rInfo    = new ReturnInfo();
		try{
			// The endpoint is the saved server address, or CommonInfo.SERVERADDR if none is saved,
			// followed by the fixed proxy path.
			String strParameter = getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.SERVERADDR2, 
					CommonInfo.SERVERADDR);
			strParameter       += "/MobileAPI/Proxy.aspx";
			m_uUrl              = new URL(strParameter);
		}catch(MalformedURLException e){
			e.printStackTrace();
		}
		// Sets up the cookie sync manager before getCookie and setCookies use CookieManager.
		CookieSyncManager.createInstance(this);
		setLayoutType();
		// With no stored title, the first start asks for the title (type 3), which MyHandle case 9
		// shows and saves; later starts show the stored titles and ask for the version (type 2)
		// instead, using the stored credentials.
		if(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.STRTITLE1,"").isEmpty()){
			setGetTitle();
			m_latLoginAsyncTask = new LoginAsyncTask(this,false);
			m_latLoginAsyncTask.execute(3);
		}else{
			m_tvTitle1.setText(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.STRTITLE1,"科远智慧云"));
			m_tvTitle2.setText(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.STRTITLE2,"让工业充满智慧"));
			setCheckUpdate();
			m_latLoginAsyncTask = new LoginAsyncTask(this,false);
			m_latLoginAsyncTask.execute(2);
		}

	}// 执行于activity-onCreate生命周期
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_login, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_mcdtCountDownTimer.cancel();
	}// 执行于activity-onDestroy生命周期

	/**
	 * 登录界面显示类型
	 * */
	public void setLayoutType() {
		m_etPwd.setVisibility(TextView.VISIBLE);
		m_cbRemPwd.setVisibility(CheckBox.VISIBLE);
		// The checkbox mirrors AUTOLOGIN, and only when it is set are the saved name and password
		// filled in.
		m_cbRemPwd.setChecked(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getBoolean(CommonInfo.AUTOLOGIN, false));
		if(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getBoolean(CommonInfo.AUTOLOGIN, false)){
			m_etName.setText(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.USERID, ""));
			m_etPwd.setText(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.USERPWD, ""));
		}
		// Places the cursor after any name that was filled in.
		m_etName.setSelection(m_etName.getText().toString().length());
	}

	/**
	 * 获取设备的SIM卡信息
	 * @exception android.Manifest.permission.READ_PHONE_STATE
	 * @return String, 返回设备的SIM卡号
	 * */
	public String getSimID(){
		// The result can be null, and the request builders then send the text "null" inside the
		// SIM tag.
		TelephonyManager tmTelephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if(tmTelephonyManager==null){
			return null;
		}else{
			return tmTelephonyManager.getSimSerialNumber();
		}
	}// 执行于登录请求前
	
    protected String getCookie(){
        // All cookies are kept under the fixed key "cookie", so every Set-Cookie value the server
        // returns is collected there and read back as one header value; with none stored, an empty
        // string is returned.
        final String cookieString = CookieManager.getInstance().getCookie("cookie");
        return (cookieString == null) ? "" : cookieString;

     }
    protected void setCookie(final String cookie) {
    	CookieManager.getInstance().setCookie("cookie",cookie);
     }
    
	/**
	 * Accepts a null header map or a reply with no Set-Cookie header and does nothing in that
	 * case; each Set-Cookie line is stored separately.
	 */
	protected void setCookies(Map<String, List<String>> headerFields){
		if(headerFields!=null){
			List<String> cookies = headerFields.get("Set-Cookie");
			if(cookies!=null){
				for(String cookie:cookies){
					setCookie(cookie);
				}
			}
		}
	}// 执行于新建连接,对Cookie操作
	/**
	 * 设置登录XML命令
	 * 获取软件版权信息标题
	 * @return none
	 * @exception none
	 * */
	public void setGetTitle(){
		m_sbXml.delete(0, m_sbXml.length());//清空StringBuilder数据
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETTITLE</Action>");
		m_sbXml.append("</Data>");
	}
	
	/**
	 * 设置登录XML命令
	 * 获取手机验证码
	 * @return none
	 * @exception none
	 * */
	public void setGetVtCode(){
		m_sbXml.delete(0, m_sbXml.length());//清空StringBuilder数据
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETVTCODE</Action>");
		// htmlEncode escapes characters such as <, > and & so that typed text cannot break the XML
		// structure.
		m_sbXml.append("<USERID>"+ TextUtils.htmlEncode(m_etName.getText().toString().trim()) +"</USERID>");
		m_sbXml.append("<PWD>"+ TextUtils.htmlEncode(m_etPwd.getText().toString().trim()) +"</PWD>");
		m_sbXml.append("<SIM>"+ getSimID() + "</SIM>");
		m_sbXml.append("</Data>");
	}// 执行于登录请求前
	
	/**
	 * 设置登录XML命令
	 * @return none
	 * @exception none
	 * */
	public void setLogin(){
		m_sbXml.delete(0, m_sbXml.length());//清空StringBuilder数据
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>LOGIN</Action>");
		m_sbXml.append("<USERID>"+ TextUtils.htmlEncode(m_etName.getText().toString().trim()) +"</USERID>");
		m_sbXml.append("<PWD>"+ TextUtils.htmlEncode(m_etPwd.getText().toString().trim()) +"</PWD>");
		// TIME carries the seconds left on the code countdown at the moment login is pressed.
		m_sbXml.append("<TIME>"+ m_lTime +"</TIME>");
		m_sbXml.append("<SIM>"+ getSimID() + "</SIM>");
		m_sbXml.append("<VTCODE>" + TextUtils.htmlEncode(m_etChk.getText().toString().trim()) + "</VTCODE>");
		m_sbXml.append("</Data>");
	}// 执行于登录请求前
	
	/**
	 * 设置登录XML命令
	 * 检查软件版本更新信息
	 * @return none
	 * @exception none
	 * */
	public void setCheckUpdate(){
		m_sbXml.delete(0, m_sbXml.length());//清空StringBuilder数据
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETVERSION</Action>");
		// The version check runs at startup, so it uses the stored credentials rather than the
		// input fields.
		m_sbXml.append("<USERID>"+ TextUtils.htmlEncode(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.USERID, "")) +"</USERID>");
		m_sbXml.append("<PWD>"+ TextUtils.htmlEncode(getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.USERPWD, ""))+"</PWD>");
		m_sbXml.append("</Data>");
	}

	/**
	 * 控件及界面监听
	 * @param 监听到界面被触发的控件或位置
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_chk://获取验证码
			/**
			 * 输入有效认证信息,通过认证信息获取手机验证码
			 * @exception 执行启动自定义计时器类
			 * */
			if (m_etName.getText().toString().trim().equalsIgnoreCase("")) {
				m_mhHandle.sendEmptyMessage(1);//Toast(账号不能为空)
			} else if (m_etPwd.getText().toString().trim().equalsIgnoreCase("")) {
				m_mhHandle.sendEmptyMessage(11);//Toast(密码不能为空)
			}else{
				// A new code request is started only when the button shows one of its two idle
				// labels, so taps during a countdown are ignored.
				if(m_btnChk.getText().toString().equalsIgnoreCase("获取验证码")||
				   m_btnChk.getText().toString().equalsIgnoreCase("重新获取验证码")){
					/**
					 * 启动获取手机验证码异步请求
					 * @explain 以标识符判定请求是否正在进行，请求进行中不重复发起
					 * */
					if(!CommonInfo.m_bIsRun){
						// The flag is set before the task starts so a second tap cannot send a
						// duplicate request; login uses the same flag, so a pending code request
						// also blocks login.
						CommonInfo.m_bIsRun = true;
						setGetVtCode();
						m_latLoginAsyncTask = new LoginAsyncTask(this,true);
						m_latLoginAsyncTask.execute(0);
						// The countdown starts without waiting for the reply; MyHandle cases 2 and
						// 3 cancel it and restore the button if the request fails.
						m_mcdtCountDownTimer.start();
					}
				}
			}
			break;
		/**
		 * 登录地址重新配置
		 * */
		case R.id.tv_login_resetserver:
			// Writes the default address back over the saved one and rebuilds m_uUrl from it, so
			// the next request goes to the default server.
			SharedPreferences settings = getSharedPreferences("commoninfo",Context.MODE_PRIVATE);
			SharedPreferences.Editor editorPrefe = settings.edit();
			editorPrefe.putString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
			editorPrefe.commit();
			try{
				String strParameter = getSharedPreferences("commoninfo",Context.MODE_PRIVATE).getString(CommonInfo.SERVERADDR2, 
						CommonInfo.SERVERADDR);
				strParameter       += "/MobileAPI/Proxy.aspx";
				m_uUrl              = new URL(strParameter);
			}catch(MalformedURLException e){
				e.printStackTrace();
			}
			// The link stays hidden until MyHandle case 2 shows it again after a failed request.
			m_tvResetServer.setVisibility(TextView.GONE);
			break;
		case R.id.tv_login_log://登录
			/**
			 * 输入有效认证信息,通过认证信息获取登录关键信息
			 * @exception 执行启动登录异步请求
			 */
			if (m_etName.getText().toString().trim().equalsIgnoreCase("")) {
				m_mhHandle.sendEmptyMessage(1);//Toast(账号不能为空)
			} else if (m_etPwd.getText().toString().trim().equalsIgnoreCase("")) {
				m_mhHandle.sendEmptyMessage(11);//Toast(密码不能为空)
			}else{
				if(!CommonInfo.m_bIsRun){
					CommonInfo.m_bIsRun = true;
					setLogin();
					m_latLoginAsyncTask = new LoginAsyncTask(this,true);
					// Type 1 sends the login command built by setLogin.
					m_latLoginAsyncTask.execute(1);
				}
			}
			break;
               case R.id.tv_login_ays:
                       // m_uUrl is rebuilt only in onCreate and in the reset branch, so an address
                       // changed on that screen applies once one of those runs again.
                       Intent it = new Intent(this,ServerUrlSetView.class);
                       startActivity(it);
                       break;
		default:
			break;
		}
	}

	/**
	 * 网络通信
	 * @param nType 网络通信请求类型
	 * @return Boolean类型参数标识，用来验证网络通信是否成功
	 * @see 获取验证码网络请求(nType=0)，登录网络请求(nType=1),
	 *      检查版本更新请求(nType=2)，获取软件标题请求(nType=3).
	 * */
	public Boolean postInfo(int nType) {
		// Does blocking network I/O, so it must run off the main thread, where Android does not
		// allow network access.
		HttpURLConnection httpUrlConnection = null;
		InputStreamReader isr = null;
		// Clears every result field first, so a failed call leaves nulls rather than values from
		// an earlier reply.
		m_rInfo.m_strError = null;
		m_rInfo.m_strGuid = null;
		m_rInfo.m_strCustomerInfo = null;
		m_rInfo.m_strXML = null;
		m_rInfo.m_strCustomerInfo1 = null;
		m_rInfo.m_strCustomerInfo2 = null;
		m_rInfo.m_strUpdateStamp = null;
		try {
			if (m_uUrl == null) return false; // the saved address is malformed: a failed request
			httpUrlConnection = (HttpURLConnection) m_uUrl.openConnection();
			// Waits up to 5 seconds for the connection to open.
			httpUrlConnection.setConnectTimeout(5000);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			// Only the title request (type 3) allows cached responses.
			if(nType==3){
				httpUrlConnection.setUseCaches(true);
			}else{
				httpUrlConnection.setUseCaches(false);
			}
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Charset", "UTF-8");
			httpUrlConnection.setRequestProperty(
					"Content-Type",
					"application/x-www-form-urlencoded");
			// The Cookie header goes with types 1 to 3 but not with type 0, so a session cookie
			// set by the code request is sent back with the login.
			if(nType>=1){
				httpUrlConnection.setRequestProperty("Cookie",getCookie());
			}
			// The body is the XML text from m_sbXml, written by whichever builder ran last.
			httpUrlConnection.getOutputStream().write(
					m_sbXml.toString().getBytes());
			httpUrlConnection.getOutputStream().flush();
			httpUrlConnection.getOutputStream().close();
			// Any status other than 200 counts as failure and no reply is parsed.
			if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("SYCloud", "请求失败");
				httpUrlConnection.disconnect();
				return false;
			} else {
				// Cookies are saved only from code and login replies.
				if(nType==0||nType==1){
					setCookies(httpUrlConnection.getHeaderFields());
				}
				isr = new InputStreamReader(
						httpUrlConnection.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				StringBuffer buffer = new StringBuffer();
				String strOnce = null;
				// readLine drops line breaks, which a JSON body does not need.
				while ((strOnce = br.readLine()) != null) {
					buffer.append(strOnce);
				}// 读取响应消息的报文体
				String strReturn = buffer.toString();
				JSONObject jo = new JSONObject(strReturn);
				// getString throws JSONException for a missing key, and that ends parsing at that
				// key.
				m_rInfo.m_strError = jo.getString("ERROR");
				m_rInfo.m_strGuid = jo.getString("GUID");
				m_rInfo.m_strCustomerInfo = jo.getString("CUSTOMERINFO");
				// org.json returns the text "null" for a JSON null, so for example CUSTOMERINFO
				// null or "" leaves CommonInfo.m_strMPday unchanged, while "30" stores "30".
				if(nType==1&&
						m_rInfo.m_strCustomerInfo!=null&&
						!m_rInfo.m_strCustomerInfo.equalsIgnoreCase("null")&&
						!m_rInfo.m_strCustomerInfo.equalsIgnoreCase("")){
					CommonInfo.m_strMPday = m_rInfo.m_strCustomerInfo;
				}// 得到登录账号有效天数
				m_rInfo.m_strXML = jo.getString("XML");
				m_rInfo.m_strCustomerInfo1 = jo.getString("CUSTOMERINFO1");
				m_rInfo.m_strCustomerInfo2 = jo.getString("CUSTOMERINFO2");
				m_rInfo.m_strUpdateStamp = jo.getString("UPDATESTAMP");
				UserName = m_rInfo.m_strXML;
				UserGuid = m_rInfo.m_strGuid;
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
			return false;
		}catch (JSONException e) {
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
			return true;
		} finally {
			// Runs on every path, including after the early disconnect on a bad status, and then
			// closes the reader if one was opened.
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
				httpUrlConnection = null;
			}
			if (isr != null) {
				try{
					isr.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}// 网络请求

	/**
	 * 自定义Handler类，实现线程间消息传递
	 * @explain 对 Handler 类进行自定义扩展
	 * */
	public static class MyHandle extends Handler{
		/**
		 * A weak reference, so queued messages do not keep a finished activity in memory.
		 */
		WeakReference<LoginActivity> wrActivityReference;
		public MyHandle(LoginActivity la){
			wrActivityReference = new WeakReference<LoginActivity>(la);
		}
		@Override
		public void handleMessage(Message msg) {
			final LoginActivity laActivity = wrActivityReference.get();
			if (laActivity == null) return; // the activity is gone; nothing left to update
			switch (msg.what) {
			case 1:
				laActivity.m_tToast = Toast.makeText(laActivity,
							"账号不能为空", Toast.LENGTH_SHORT);
				laActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				laActivity.m_tToast.show();
				break;//账号为空
			// Network failure: cancels the countdown, makes the code button usable again and shows
			// the link that resets the server address.
			case 2:
				laActivity.m_tToast = Toast.makeText(laActivity,
						"通信失败，请检查服务器配置及网络等是否正常", Toast.LENGTH_SHORT);
				laActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				laActivity.m_tToast.show();
				laActivity.m_mcdtCountDownTimer.cancel();
				laActivity.m_btnChk.setEnabled(true);
				laActivity.m_btnChk.setClickable(true);
				laActivity.m_btnChk.setText("重新获取验证码");
				laActivity.m_tvResetServer.setVisibility(TextView.VISIBLE);
				break;//网络通信失败
			// The server's ERROR text is shown, and the code button is restored so the user can
			// try again.
			case 3:
				laActivity.m_tToast = Toast.makeText(laActivity,
						laActivity.m_rInfo.m_strError, Toast.LENGTH_LONG);
				laActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				laActivity.m_tToast.show();
				laActivity.m_mcdtCountDownTimer.cancel();
				laActivity.m_btnChk.setEnabled(true);
				laActivity.m_btnChk.setClickable(true);
				laActivity.m_btnChk.setText("重新获取验证码");
				break;//提示登录信息错误
			case 4:
				laActivity.m_tToast = Toast.makeText(laActivity,
						laActivity.m_rInfo.m_strCustomerInfo, Toast.LENGTH_SHORT);
				laActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				laActivity.m_tToast.show();
				break;//账号剩余天数提示
			// Successful login: saves the credentials, the remember choice and the name and GUID
			// from the reply, then opens MainActivity and finishes this screen so Back does not
			// return to it.
			case 5:
				SharedPreferences settings = laActivity.getSharedPreferences("commoninfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editorPrefe = settings.edit();
				editorPrefe.putBoolean(CommonInfo.ISLOGIN, true);
				editorPrefe.putString(CommonInfo.USERID, laActivity.m_etName.getText().toString().trim());
				editorPrefe.putString(CommonInfo.USERPWD, laActivity.m_etPwd.getText().toString().trim());
				editorPrefe.putBoolean(CommonInfo.AUTOLOGIN, laActivity.m_cbRemPwd.isChecked());
				editorPrefe.putString(CommonInfo.USERNAME, UserName);
				editorPrefe.putString(CommonInfo.USERGUID, UserGuid);
				editorPrefe.commit();
				Intent intent = new Intent(laActivity, MainActivity.class);
				laActivity.startActivity(intent);
				laActivity.finish();
				break;//界面跳转
			// Compares versions and may ask the user about an update.
			case 6:
				laActivity.checkUpdate();
				break;//提示有新版本软件可以更新
			case 7:
				laActivity.m_uatAsyncTask = new UpdateAsyncTask(laActivity);
				laActivity.m_uatAsyncTask.execute(0);
				break;//启动软件下载异步任务
			case 8:
				laActivity.updateSoftware();
				break;//软件安装
			// Hands the downloaded package to the installer.
			case 9:
				// The title reply puts the two titles in CUSTOMERINFO and CUSTOMERINFO1; saving
				// them means the next onCreate skips the title request.
				laActivity.m_tvTitle1.setText(laActivity.m_rInfo.m_strCustomerInfo);
				laActivity.m_tvTitle2.setText(laActivity.m_rInfo.m_strCustomerInfo1);
				SharedPreferences settingstitle = laActivity.getSharedPreferences("commoninfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editorTitle = settingstitle.edit();
				editorTitle.putString(CommonInfo.STRTITLE1, laActivity.m_rInfo.m_strCustomerInfo);
				editorTitle.putString(CommonInfo.STRTITLE2, laActivity.m_rInfo.m_strCustomerInfo1);
				editorTitle.commit();
				break;//设置软件界面上标题
			case 11:
				laActivity.m_tToast = Toast.makeText(laActivity,
							"密码不能为空", Toast.LENGTH_SHORT);
				laActivity.m_tToast.setGravity(Gravity.CENTER, 0, 0);
				laActivity.m_tToast.show();
				break;//密码为空
			default:
				super.handleMessage(msg);
				break;
			}
		}
		
	}// 自定义Handler类，实现线程间消息传递
	
	/**
	 * 获取软件版本号
	 * @exception android.content.pm.PackageManager.NameNotFoundException,获取不到软件版本号
	 * @return long软件版本信息
	 * */
	public long getVersionCode() throws PackageManager.NameNotFoundException{
		PackageManager pm = getPackageManager();
		PackageInfo piInfo = pm.getPackageInfo(getPackageName(), 0);
		// The int version code is widened to long so it can be compared with the server's number.
		return piInfo.versionCode;
	}
	
	/**
	 * 安装最新版本应用程序
	 * */
	public void updateSoftware(){
		Intent intent = new Intent();
		// Opens the APK at CommonInfo.m_fApkFile with the package installer through ACTION_VIEW
		// and the Android package MIME type.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(CommonInfo.m_fApkFile),
				"application/vnd.android.package-archive"); 
		startActivity(intent);
	}
	
	/**
	 * 更新软件版本
	 * @exception NumberFormatException,异常
	 * */
	public void checkUpdate(){
		boolean isUpdate = false;
		try{
			// In a version reply the GUID field carries the server's version number; for example
			// local 5 and GUID "6" give a prompt, while a null or non-numeric GUID throws
			// NumberFormatException and no prompt is shown.
			if(getVersionCode()<Long.parseLong(m_rInfo.m_strGuid))
				isUpdate = true;
		}catch(NumberFormatException e){
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.d("SYCloud", e.toString());
		}
		if(isUpdate){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("版本升级");
			builder.setMessage("检测到新版本，立即更新？");
			builder.setPositiveButton("更新",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Sends code 7, which makes MyHandle start UpdateAsyncTask.
					m_mhHandle.sendEmptyMessage(7);
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			// A touch outside the dialog does not dismiss it, so the user must choose one of the
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first Back press asks for confirmation and consumes the key; repeats from a
		// held key are passed to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("SYCloud")
					.setMessage("确认退出？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}

							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}

							}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}// 监听键盘BACK键，设置退出提示
	

}
