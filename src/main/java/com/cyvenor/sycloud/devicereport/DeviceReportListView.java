/*
 * Shows the repair records for one of three tabs, fetched from a server, and opens a detail screen
 * to add or view a record. Each tab click writes the tab value into the shared
 * CommonInfo.RptListShowType, updates the radio buttons and starts a fresh
 * DevRptListHttpAsyncTask. The task shows a spinner, has getDevList build an XML request in the
 * activity's m_sbXml, POSTs it to m_uUrl and reads a JSON reply. On success it parses the reply's
 * XML field into DevRpt objects and binds them to the list through a new adapter. When the detail
 * screen returns result code 14, the same reload runs.
 */
package com.cyvenor.sycloud.devicereport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.adapter.DeviceReportListViewAdapter;
import com.cyvenor.sycloud.entity.DevRpt;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ReturnInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceReportListView extends Activity implements View.OnClickListener {
	private final String Tag = "DeviceReportListView";

    private RelativeLayout mTitleLayout;
    private TextView mTitle;
    private Button mBtnAdd;
    private RadioButton mRbSubed;
    private RadioButton mRbTodo;
    private RadioButton mRbUndis;
    private Button mBackBtn;
    private Button mSetting;
    // 列表展示
    private ListView mLvList;
    private DeviceReportListViewAdapter mDRAdapter;
    /**
     * The most recently started task; each reload replaces it, and onDestroy cancels whichever one
     * is current.
     */
    private DevRptListHttpAsyncTask listAsyncTask;
    /**
     * Replaced by a fresh list on each successful parse and handed to a new adapter.
     */
    private ArrayList<DevRpt> mDRList = new ArrayList<DevRpt>();
    
    private static final int NEW_REQUEST_CODE = 0;
    private static final int CHECK_REQUEST_CODE = NEW_REQUEST_CODE + 1;// 查看报修 
    private static final int EDIT_REQUEST_CODE = NEW_REQUEST_CODE + 2;
    private static final int CHANGED_REQUEST_CODE = NEW_REQUEST_CODE + 3;
    /**
     * Result code the detail screen returns to ask for a reload; onActivityResult compares it with
     * the result code, not the request code.
     */
    private static final int REFLESH_BACK_CODE = 14; //用于报修登记详细返回 刷新导航页
    // 系统变量
	public SharedPreferences m_spInfo = null;// setting configristion
    /**
     * Created anew by each task's onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog m_pdProgressDialog;
    /**
     * Request body buffer shared by getDevList, which fills it, and postInfo, which sends it.
     */
    public StringBuilder  m_sbXml;
    /**
     * Stays null if the configured server address is malformed; postInfo then throws on
     * openConnection, and the task reports a null result.
     */
    public URL m_uUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_devicereport_list);

        mTitleLayout = (RelativeLayout) findViewById(R.id.top_back_title);
        mTitle = (TextView)findViewById(R.id.title);
        mTitle.setText("报修登记");

        mBackBtn = (Button)mTitleLayout.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        
    	mSetting = (Button)findViewById(R.id.setting_btn);
               
        mBtnAdd = (Button)findViewById(R.id.btn_vwrl_add);
        mRbSubed = (RadioButton)findViewById(R.id.rb_drcd_subed);
        mRbTodo = (RadioButton)findViewById(R.id.rb_drcd_todo);
        mRbUndis = (RadioButton)findViewById(R.id.rb_drcd_undistributed);
        mLvList = (ListView)findViewById(R.id.lv_list);

        mBtnAdd.setOnClickListener(this);
        mRbSubed.setOnClickListener(this);
        mRbTodo.setOnClickListener(this);
        mRbUndis.setOnClickListener(this);       
        
        m_spInfo = getSharedPreferences("commoninfo", MODE_PRIVATE);
        m_sbXml = new StringBuilder();
      //获取IP，并构造URL类
        try {
        	// An address stored under SERVERADDR2 takes precedence and SERVERADDR is the fallback;
        	// the proxy path is appended to either one.
        	String m_strServerPath = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
        	m_strServerPath += "/MobileAPI/Proxy.aspx";
			m_uUrl = new URL(m_strServerPath);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
        
        // The tab shown on open comes from the static RptListShowType, so it keeps whichever tab
        // was last chosen for as long as the process lives.
        setTabState();
        listAsyncTask = new DevRptListHttpAsyncTask(this, true);
	    // Starts the first load; doInBackground stores the argument as m_nType.
	    listAsyncTask.execute(3);
        
        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
        	public void onItemClick(AdapterView<?> parent,
					View view, int position, long id){
        		// The item comes from the adapter set by the last successful load and is cast to
        		// DevRpt.
        		DevRpt mItemDevRpt = (DevRpt) parent.getItemAtPosition(position);
        		
        		Intent intent = new Intent(DeviceReportListView.this,DeviceReportDetailView.class);
    			intent.putExtra("RRGUID", mItemDevRpt.getmRRGUID());
    			// Records opened from the tab with value 1 get pageType 2 and all others get
    			// pageType 1; the add button uses pageType 0.
    			if(CommonInfo.RptListShowType == 1){
    				intent.putExtra("pageType", 2);
    			}else{
    				intent.putExtra("pageType", 1);
    			}
    			// Every detail launch uses NEW_REQUEST_CODE, and a return that carries result code
    			// 14 reloads the current tab.
    			startActivityForResult(intent,NEW_REQUEST_CODE);
    			Log.i("setOnItemClickListener","RRGUID:" + mItemDevRpt.getmRRGUID());
        	}

			
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, so any request that comes back with 14 reloads the list,
        // and every other result leaves it as it is.
        switch (resultCode){
            case REFLESH_BACK_CODE:
      	    listAsyncTask = new DevRptListHttpAsyncTask( this,true);
      	    listAsyncTask.execute(3);
                break;
            default:
                break;
        }

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /******************************* title键 ***************************************/
            // 返回
            case R.id.back_btn:
                finish();
                break;
        /******************************* title键 ***************************************/
           // 跳详细页设为新增
		  case R.id.btn_vwrl_add:
			Intent itToAdd = new Intent(DeviceReportListView.this,DeviceReportDetailView.class);
			itToAdd.putExtra("pageType", 0 );
			startActivityForResult(itToAdd,NEW_REQUEST_CODE);
		  break;
		    // 切换到未分配列表
		  case R.id.rb_drcd_undistributed:
			  // Each tab writes its value (0 here, 2 for submitted, 1 for to-do) into
			  // RptListShowType before reloading, because getDevList sends it as STATE and
			  // setTabState reads it to check the matching button.
			  CommonInfo.RptListShowType = 0;
			  setTabState();
			  listAsyncTask = new DevRptListHttpAsyncTask( this,true);
			  listAsyncTask.execute(3);
		  break;
		    // 切换到已处理列表
		  case R.id.rb_drcd_subed:
			  CommonInfo.RptListShowType = 2;
			  setTabState();
			  listAsyncTask = new DevRptListHttpAsyncTask( this,true);
			  listAsyncTask.execute(3);               
		  break;
		    // 切换到待处理列表
		  case R.id.rb_drcd_todo:
			  CommonInfo.RptListShowType = 1;
			  setTabState();  //设置Tab状态
			  listAsyncTask = new DevRptListHttpAsyncTask( this,true);
			  listAsyncTask.execute(3);
		  break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭时取消加载，不再向已销毁的界面回调
        listAsyncTask.cancel(true);
        // Closes the spinner of the most recently started task.
        m_pdProgressDialog.dismiss();
    }
    
    /**
     * 刷新列表
     */
    public void UpdateListView() {
    	// Redraws the current adapter's rows from its list and scrolls back to the top.
    	mDRAdapter.notifyDataSetChanged();
        mLvList.setSelection(0);
    }
    
    /**
     * 获取手机SIM卡号码
     * @return sim card id
     */
    private String getSimID() {
        // Returns null when the telephony service is unavailable; otherwise it returns the SIM
        // serial number as TelephonyManager reports it.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        return tm.getSimSerialNumber();
    }
    
    /**
     * 设置Tab状态
     */
    private void setTabState(){
    	// Checks exactly one button for the values 0, 1 and 2; any other value leaves the buttons
    	// unchanged.
    	if(CommonInfo.RptListShowType == 2){
            mRbSubed.setChecked(true);
            mRbTodo.setChecked(false);
            mRbUndis.setChecked(false);
		  }else if(CommonInfo.RptListShowType == 1){
		    mRbSubed.setChecked(false);
		    mRbTodo.setChecked(true);
		    mRbUndis.setChecked(false);
		  }else if(CommonInfo.RptListShowType == 0){
			mRbSubed.setChecked(false);
		    mRbTodo.setChecked(false);
		    mRbUndis.setChecked(true);
		}
    }
    
    /**
     * 构造获取报修列表的请求数据包
     */   
    public void getDevList() {

		/* 构造XML请求数据包 */
		m_sbXml.delete(0, m_sbXml.length());
		// The packet is a <Data> element holding Action, USERID and PWD from preferences (empty if
		// unset, XML-escaped), LISTFLAG fixed at 1, and STATE set to the current tab value. getDevList clears
		// m_sbXml first because the buffer is reused.
		m_sbXml.append("<Data>");
		// 请求动作
		m_sbXml.append("<Action>GETREPAIRRECORD</Action>");
		// 用户ID
		m_sbXml.append("<USERID>" + TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, ""))
				+ "</USERID>");
		// 密码
		m_sbXml.append("<PWD>" + TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, ""))
				+ "</PWD>");
		// 列表标志
		m_sbXml.append("<LISTFLAG>" + "1" + "</LISTFLAG>");
		// 报修状态
		m_sbXml.append("<STATE>" + CommonInfo.RptListShowType + "</STATE>");
		// 结尾
		m_sbXml.append("</Data>");
	}
    
    /**
	 * 异步请求报修列表集合类
	 */
	public class DevRptListHttpAsyncTask extends AsyncTask<Integer, Void, String> {
		/**
		 * The activity whose dialog, URL, request buffer, list and adapter the task reads and
		 * writes.
		 */
		private DeviceReportListView m_devListActivity;
		/**
		 * Holds the fields of the server reply; postInfo clears and then refills it.
		 */
		public ReturnInfo m_rInfo;
		private int m_nType;
		/**
		 * Set by postInfo on the worker thread to 1 when the reply has no error and carries XML,
		 * and to 0 otherwise; onPostExecute reads it to tell XML from error text.
		 */
		private int ResultType = 0; // 任务执行结果标志
		
		/**
		 * 构造函数：初始化成员变量
		 * @param activity:activity对象
		 */
		public DevRptListHttpAsyncTask(DeviceReportListView activity,Boolean isRef) {
			m_devListActivity = activity;
			m_rInfo = new ReturnInfo();
		}

		/**
		 * 后台执行程序
		 * @return Result：服务器返回数据
		 */
		@Override
		protected String doInBackground(Integer... params) {
			// Runs on a worker thread, records the first argument and returns postInfo's string,
			// which AsyncTask hands to onPostExecute on the UI thread.
			m_nType = params[0];
			return postInfo(1);
		}

		/**
		 * 预处理
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 显示ProgressDialog
			m_devListActivity.m_pdProgressDialog = new ProgressDialog(
					m_devListActivity);
			// Not cancelable, so the user cannot dismiss the spinner while the request runs;
			// onPostExecute closes it.
			m_devListActivity.m_pdProgressDialog
					.setCancelable(false);
			m_devListActivity.m_pdProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_devListActivity.m_pdProgressDialog.show();
		}

		/**
		 * 后处理
		 * @param Result：服务器返回数据
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 关闭ProgressDialog
			m_devListActivity.m_pdProgressDialog.dismiss();
			

				// A non-null result is the XML when ResultType is 1, otherwise the server's error text,
				// which is shown and leaves the list as it was.
				if (result != null && ResultType == 1) { // 有效返回
					// 解析XML数据包到mDRList动态数组中。

					XmlPullParser xppParser = Xml.newPullParser();
					try {
						xppParser.setInput(new ByteArrayInputStream(m_rInfo.m_strXML
								.getBytes()), "UTF-8");

						int nEventType = xppParser.getEventType(); // 获取事件类型
						DevRpt mDevRpt = null;
						// Records go into a new list, so if parsing throws the bound adapter keeps
						// its list and is not replaced.
						mDRList = new ArrayList<DevRpt>();
						while (nEventType != XmlPullParser.END_DOCUMENT) { // 判断是否到文档结束
							switch (nEventType) {
							case XmlPullParser.START_TAG: // 开始元素事件
							{
								// An R start tag begins a new record, and the field tags inside it
								// fill that record through nextText, which also moves the parser
								// to the field's end tag so that next() continues after it.
								if (xppParser.getName().equals("R"))
									mDevRpt = new DevRpt();// 生成mDevRpt实例																

								if (xppParser.getName().equals("RRGUID"))
									mDevRpt.setmRRGUID(xppParser.nextText());
								else if (xppParser.getName().equals("DGUID"))
									mDevRpt.setmDGUID(xppParser.nextText());
								else if (xppParser.getName().equals("CONTENT"))
									mDevRpt.setmCONTENT(xppParser.nextText());
								else if (xppParser.getName().equals("OPERATOR"))
									mDevRpt.setmOPERATOR(xppParser.nextText());
								else if (xppParser.getName().equals("OPERATEDATE"))
									mDevRpt.setmOPERATEDATE(xppParser.nextText());
								else if (xppParser.getName().equals("PHONE"))
									mDevRpt.setmPHONE(xppParser.nextText());
								else if (xppParser.getName().equals("ADDRESS"))
									mDevRpt.setmADDRESS(xppParser.nextText());
								else if (xppParser.getName().equals("STATECODE"))
									mDevRpt.setmSTATECODE(xppParser.nextText());
								else if (xppParser.getName().equals("REMARK"))
									mDevRpt.setmREMARK(xppParser.nextText());
								else if (xppParser.getName().equals("SIMNO"))
									mDevRpt.setmSIMNO(xppParser.nextText());
								else if (xppParser.getName().equals("OPERATORGUID"))
									mDevRpt.setmOPERATORGUID(xppParser.nextText());
								else if (xppParser.getName().equals("REPORTER"))
									mDevRpt.setmREPORTER(xppParser.nextText());
								else if (xppParser.getName().equals("DID"))
									mDevRpt.setmDID(xppParser.nextText());
								else if (xppParser.getName().equals("CNAME"))
									mDevRpt.setmCusName(xppParser.nextText());
								else if(xppParser.getName().equals("WOUSERNAME"))
									mDevRpt.setmWouserName(xppParser.nextText());
								else if(xppParser.getName().equals("WOUSERGUID"))
									mDevRpt.setmWouserGuid(xppParser.nextText());
								else if(xppParser.getName().equals("WOUSERID"))
									mDevRpt.setmWouserId(xppParser.nextText());
								else if(xppParser.getName().equals("WOTIME"))
									mDevRpt.setmWotime(xppParser.nextText());
								else if(xppParser.getName().equals("PSTARTTIME"))
									mDevRpt.setmPstartTime(xppParser.nextText());
								else if(xppParser.getName().equals("PENDTIME"))
									mDevRpt.setmPendTime(xppParser.nextText());

								break;
							}

							case XmlPullParser.END_TAG: // 结束元素事件
							{
								// Only a finished record is added, and the reference is cleared so
								// that field tags after it do not write into it.
								if (xppParser.getName().equals("R")&&mDevRpt!=null) {
									mDRList.add(mDevRpt);
									mDevRpt = null;
								}
								break;
							}

							default:
								break;
							}

							nEventType = xppParser.next(); // 取得下一个事件
						}
						
						// A new adapter is set on each load, which binds the list to the freshly
						// parsed records; a reply with no R elements shows an empty list.
						mDRAdapter = new DeviceReportListViewAdapter(mDRList,
                                getApplicationContext(),1);
                        mLvList.setAdapter(mDRAdapter);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.i("tag", result);
				} else if (result != null) { // 服务器返回错误
					// Shows the server's ERROR text, which is the string "null" when the reply had
					// no error but also no XML.
					Toast.makeText(m_devListActivity, result, Toast.LENGTH_SHORT).show();
				} else { // 无效返回
					Toast.makeText(m_devListActivity, "result is null",
							Toast.LENGTH_SHORT).show();
				}

		}

		/**
		 * 取消请求
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// AsyncTask calls this instead of onPostExecute after cancel(), as from onDestroy; it
			// clears the shared CommonInfo.m_bIsRun flag.
			CommonInfo.m_bIsRun = false;

		}

		/**
		 * 系统变量及操作的数据包
		 * @param infoType：操作数据包的类型
		 * @return 成功时返回XML数据；服务器返回错误时返回错误信息；请求失败返回null
		 */
		public String postInfo(int infoType) {
			HttpURLConnection huc = null;
			InputStreamReader isr;
			BufferedReader br;
			StringBuffer stringBuffer;
			String strOnce, strReturn;

			// 初始化参数
			m_rInfo.m_strError = null;
			// Because every field is cleared first, a failed request leaves no values from an
			// earlier reply in m_rInfo.
			m_rInfo.m_strGuid = null;
			m_rInfo.m_strCustomerInfo = null;
			m_rInfo.m_strXML = null;
			m_rInfo.m_strCustomerInfo1 = null;
			m_rInfo.m_strCustomerInfo2 = null;
			m_rInfo.m_strUpdateStamp = null;

			// 生成请求字符串
			m_devListActivity.getDevList();
			// getDevList has just filled m_sbXml, so the tab value at send time decides which
			// STATE is sent.
			try {
				huc = (HttpURLConnection) m_devListActivity.m_uUrl
						.openConnection();
				// 设定请求的方法为"POST"，默认是GET
				huc.setConnectTimeout(5000);
				huc.setDoOutput(true);
				huc.setDoInput(true);
				huc.setRequestMethod("POST");
				huc.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
				huc.setRequestProperty("Charset", "UTF-8");
				huc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				// The XML request is written as the whole body, encoded with the platform default
				// charset.
				huc.getOutputStream().write(
						m_devListActivity.m_sbXml.toString().getBytes());
				huc.getOutputStream().flush();
				huc.getOutputStream().close();

				// 检查发送状态
				if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
					isr = new InputStreamReader(huc.getInputStream());
					br = new BufferedReader(isr);
					// Lines are joined without separators, which is enough to parse the reply as
					// one JSON object.
					stringBuffer = new StringBuffer();
					// 每次返回一行信息
					while ((strOnce = br.readLine()) != null) {
						stringBuffer.append(strOnce);
					}
					br.close();
					huc.disconnect();
					// 转换Json格式
					strReturn = stringBuffer.toString();
					// 解析Json
					JSONObject jsonReturn = new JSONObject(strReturn);
					// 存储返回值在类变量中，方便后续处理
					m_rInfo.m_strError = jsonReturn.getString("ERROR");
					// Each getString call throws if its key is absent, which sends control to the
					// catch and returns null; a JSON null value comes back as the string "null",
					// which is why the checks below compare with "null".
					m_rInfo.m_strGuid = jsonReturn.getString("GUID");
					m_rInfo.m_strCustomerInfo = jsonReturn
							.getString("CUSTOMERINFO");
					m_rInfo.m_strXML = jsonReturn.getString("XML");
					m_rInfo.m_strCustomerInfo1 = jsonReturn
							.getString("CUSTOMERINFO1");
					m_rInfo.m_strCustomerInfo2 = jsonReturn
							.getString("CUSTOMERINFO2");
					m_rInfo.m_strUpdateStamp = jsonReturn
							.getString("UPDATESTAMP");

					// Success needs ERROR to be null and XML to be present; for example, ERROR
					// null with XML null falls to the else branch and returns "null".
					if ("null".equals(m_rInfo.m_strError) && !"null".equals(m_rInfo.m_strXML)){ // 成功
						ResultType = 1; // 成功
						return m_rInfo.m_strXML;
					} else { // 服务器返回错误代码或其它
						ResultType = 0;
						return m_rInfo.m_strError;
					}

				} else {
					// Any status other than 200 returns null, which onPostExecute reports as
					// "result is null".
					Log.d("SYCloud", "请求失败");
					huc.disconnect();
					return null;
				}

			} catch (Exception e) {
				// Any connection, I/O or JSON failure disconnects the connection if one was opened
				// and returns null.
				Log.d("SYCloud", e.toString());
				if (huc != null)
					huc.disconnect();
				return null;
			}
		}

		
    }
    
}
