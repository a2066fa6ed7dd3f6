/*
 * Shows repair records fetched from a server for one status tab, optionally narrowed by an
 * advanced search dialog, and opens a detail screen when a row is tapped. Each tab click, search
 * submit or search clear starts a new DevRptQueryListHttpAsyncTask. On a background thread that
 * task has getDevList rebuild the XML request in the shared m_sbXml, POSTs it to m_uUrl and reads
 * a JSON envelope back. On the UI thread it then pull-parses the envelope's XML field into DevRpt
 * items and binds them through a fresh adapter. Search criteria stay in mQryHolder between dialog
 * openings, while the status code lives in the static CommonInfo.RptQueryListShwoType.
 */
package com.cyvenor.sycloud.devicereport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.adapter.DeviceReportListViewAdapter;
import com.cyvenor.sycloud.controltrols.DateTimePickerDialog;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceReportQueryListView extends Activity implements OnClickListener {
    private DeviceReportListViewAdapter mDRAdapter;
    /**
     * Each successful parse replaces this reference with a new list instead of clearing it, so an
     * adapter already bound keeps its own list until a new adapter is set.
     */
    private ArrayList<DevRpt> mDRList = new ArrayList<DevRpt>();

    private TextView mTitle, mTvRight;

    private RelativeLayout mTitleLayout;
    private Button mBackBtn;
    private Button mSetting,mBtnAdd;

    private RadioButton mRbUnDo, mRbDone, mRbUnDis;

    private ListView mLvList;

    private final String Tag = "DeviceReportQueryListView";

    /**
     * Shared request buffer: getDevList empties and refills it, and postInfo reads it right after
     * on the same background thread, so its contents only reflect the latest request.
     */
    public StringBuilder m_sbXml;
    private AlertDialog m_adDialog;

    /**
     * Stays null until the first task's onPreExecute runs; every later task replaces it with a new
     * dialog.
     */
    public ProgressDialog m_pdProgressDialog;

    /**
     * Built once in onCreate; if the address is malformed it stays null, openConnection in
     * postInfo then throws, the catch returns null and the user sees the "result is null" toast.
     */
    public URL m_uUrl;
    /**
     * The "commoninfo" preferences supply both the server address and the USERID/USERPWD values
     * copied into every request.
     */
    public SharedPreferences m_spInfo;

    /**
     * Passed to execute and stored by the task as mRequestCode.
     */
    private static final int GET_RESULT_QUERY = 1;
    /**
     * Used both as the request code for startActivityForResult and as the "pageType" extra given
     * to the detail screen.
     */
    private static final int CHECK_RESULT_QUERY_CODE = 12;

    private TextView tvQueryCal, tvQueryClr;
    private TextView tvQuerySub;
    private EditText etDevNoQuery, etCusNameQuery, etPhoneQuery, etStratTimeQuery, etEndTimeQuery, etWrcdPersonQuery;
    /**
     * Set true after a successful search submit and false after a clear, at the same points where
     * the "高级检索" label turns blue or black.
     */
    private boolean isQuery = false;

    /**
     * Holds only the most recently started task; onDestroy cancels this one and no earlier task.
     */
    private DevRptQueryListHttpAsyncTask QuerylistAsyncTask;

    /**
     * Created before the first request because getDevList reads its fields on every load.
     */
    QueryHolder mQryHolder;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_devicereport_query_list);

        mTitleLayout = (RelativeLayout) findViewById(R.id.top_back_title);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("报修查询");
        mBackBtn = (Button) mTitleLayout.findViewById(R.id.back_btn);
        
        mSetting = (Button) findViewById(R.id.setting_btn);
        mSetting.setVisibility(View.GONE);
        
        mTvRight = (TextView) mTitleLayout.findViewById(R.id.tv_right);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("高级检索");

        mRbUnDo = (RadioButton) findViewById(R.id.rb_unhanded);
        mRbDone = (RadioButton) findViewById(R.id.rb_handed);
        mRbUnDis = (RadioButton) findViewById(R.id.rb_undistributed);

        mLvList = (ListView) findViewById(R.id.lv_list);

        mBackBtn.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mRbUnDo.setOnClickListener(this);
        mRbDone.setOnClickListener(this);
        mRbUnDis.setOnClickListener(this);

        // 提前加载好高级查询保存缓存
        mQryHolder = new QueryHolder();
        m_spInfo = getSharedPreferences("commoninfo", MODE_PRIVATE);
        m_sbXml = new StringBuilder();
        try {
            // The saved SERVERADDR2 overrides the CommonInfo.SERVERADDR default, and the proxy
            // path is appended to whichever value is used.
            String strUrl = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
            strUrl += "/MobileAPI/Proxy.aspx";

            m_uUrl = new URL(strUrl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        // Checks the radio button matching the static status code before the first load, so a code
        // left by an earlier visit is shown and queried.
        setTabState();

        // 异步线程调用接口请求数据
        QuerylistAsyncTask = new DevRptQueryListHttpAsyncTask(this,true);
        // First load runs with the empty criteria in mQryHolder, so only the status tab filters
        // it.
        QuerylistAsyncTask.execute(GET_RESULT_QUERY);

        mLvList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are DevRpt objects because the adapter is always built from mDRList.
                DevRpt mItemDevRpt = (DevRpt) parent.getItemAtPosition(position);
                Intent toResultDetailView = new Intent(DeviceReportQueryListView.this, DeviceReportDetailView.class);
                toResultDetailView.putExtra("RRGUID", mItemDevRpt.getmRRGUID());
                toResultDetailView.putExtra("pageType", CHECK_RESULT_QUERY_CODE);
                // The detail screen receives only the record's RRGUID and looks up everything else
                // itself.
                startActivityForResult(toResultDetailView, CHECK_RESULT_QUERY_CODE);

                Log.i("setOnItemClickListener", "RRGUID:" + mItemDevRpt.getmRRGUID());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_right:
                // The form is inflated again on every click, so the EditText and TextView fields
                // below always point at the newest dialog's views.
                View wrControlLayout = getLayoutInflater().inflate(R.layout.view_devicereport_query_list_query, null);
                // Wrapped in a ScrollView so the whole form can scroll inside the dialog when it
                // is taller than the screen.
                ScrollView wrQueryControlSv = new ScrollView(this);
                wrQueryControlSv.addView(wrControlLayout);
                AlertDialog.Builder wrQueryBuilder = new AlertDialog.Builder(this);
                m_adDialog = wrQueryBuilder.create();
                m_adDialog.setTitle("高级检索");
                m_adDialog.setView(wrQueryControlSv);
                m_adDialog.show();

                etDevNoQuery = (EditText) wrControlLayout.findViewById(R.id.et_no_query);
                etCusNameQuery = (EditText) wrControlLayout.findViewById(R.id.et_cusname_query);
                etPhoneQuery = (EditText) wrControlLayout.findViewById(R.id.et_phone_query);
                etStratTimeQuery = (EditText) wrControlLayout.findViewById(R.id.et_strattime_query);
                etEndTimeQuery = (EditText) wrControlLayout.findViewById(R.id.et_endtime_query);
                etWrcdPersonQuery = (EditText) wrControlLayout.findViewById(R.id.et_wrcd_person);

                tvQuerySub = (TextView) wrControlLayout.findViewById(R.id.tv_sub_query);
                tvQueryCal = (TextView) wrControlLayout.findViewById(R.id.tv_cancle_query);
                tvQueryClr = (TextView) wrControlLayout.findViewById(R.id.tv_clear_query);

                // 把上次查询的条件显示
                etDevNoQuery.setText(mQryHolder.devNoString);
                etCusNameQuery.setText(mQryHolder.cusNameString); 
                etPhoneQuery.setText(mQryHolder.phoneString); 
                etStratTimeQuery.setText(mQryHolder.startTimeString); 
                etEndTimeQuery.setText(mQryHolder.endTimeString); 
                etWrcdPersonQuery.setText(mQryHolder.wrcdPersonString);

                etStratTimeQuery.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The picker starts from the last submitted start time instead of the
                        // field's current text and writes its choice back into the field.
                        DateTimePickerDialog mDialogStart = new DateTimePickerDialog(DeviceReportQueryListView.this,
                                mQryHolder.startTimeString);
                        mDialogStart.dateTimePicKDialog(etStratTimeQuery);
                    }
                });
                etEndTimeQuery.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same as the start picker, seeded with the last submitted end time.
                        DateTimePickerDialog mDialogEnd = new DateTimePickerDialog(DeviceReportQueryListView.this,
                                mQryHolder.endTimeString);
                        mDialogEnd.dateTimePicKDialog(etEndTimeQuery);
                    }
                });
                tvQuerySub.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Times are read and trimmed once up front so that the validation below
                        // compares the same values it later saves.
                        String tempStart = etStratTimeQuery.getText().toString().trim();
                        String tempEnd = etEndTimeQuery.getText().toString().trim();

                        if (etDevNoQuery.getText().toString().trim() != "") {
                            mQryHolder.devNoString = etDevNoQuery.getText().toString().trim();
                        }
                        if (etCusNameQuery.getText().toString().trim() != "") {
                            mQryHolder.cusNameString = etCusNameQuery.getText().toString().trim();
                        }
                        if (etPhoneQuery.getText().toString().trim() != "") {
                            mQryHolder.phoneString = etPhoneQuery.getText().toString().trim();
                        }
                        if (etWrcdPersonQuery.getText().toString().trim() != "") {
                            mQryHolder.wrcdPersonString = etWrcdPersonQuery.getText().toString().trim();
                        }

                        boolean isCanClose = false;
                        // Both fields empty removes the time filter, because getDevList leaves out
                        // BEGDATE/ENDDATE when startTimeString is empty.
                        if (tempStart.equals("") && tempEnd.equals("")) { // 时间为空时可以通过
                            mQryHolder.startTimeString = "";
                            mQryHolder.endTimeString = "";
                            isCanClose = true;
                        } else if (!tempStart.equals("") && !tempEnd.equals("")) { // 时间都不为空时检查格式
                            // Both values must parse as "yyyy-MM-dd HH:mm" with lenient parsing
                            // off, so text like a month of 13 or a minute of 60 is rejected rather
                            // than rolled over.
                            if (isValidDate(tempStart) && isValidDate(tempEnd)) { // 时间格式正确
                                mQryHolder.startTimeString = etStratTimeQuery.getText().toString().trim();
                                mQryHolder.endTimeString = etEndTimeQuery.getText().toString().trim();

                                isCanClose = true;
                            } else { // 时间不为空，但格式不正确
                                isCanClose = false;
                                Toast.makeText(getApplicationContext(), "起始时间或者结束时间格式不正确，请重新选择", Toast.LENGTH_SHORT).show();
                            }
                        } else { // 只填写了其中一个时间
                            isCanClose = false;
                            Toast.makeText(getApplicationContext(), "起始时间和结束时间均需要填写，请重新选择", Toast.LENGTH_SHORT).show();
                        }

                        // The dialog stays open after a validation toast so the user can correct
                        // the times; on success the new task reads the updated holder in
                        // getDevList.
                        if (isCanClose) {
                            QuerylistAsyncTask = new DevRptQueryListHttpAsyncTask(DeviceReportQueryListView.this,
                                    true);
                            QuerylistAsyncTask.execute(GET_RESULT_QUERY);

                            isQuery = true;
                            mTvRight.setTextColor(getResources().getColor(R.color.bule));

                            m_adDialog.dismiss();
                        }
                    }
                });
                // Clearing wipes both the visible fields and the holder and then reloads at once,
                // so the list returns to being filtered by status tab only.
                tvQueryClr.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 把TextView中的值和记录查询的映射清空
                        etDevNoQuery.setText("");
                        etCusNameQuery.setText("");
                        etPhoneQuery.setText("");
                        etStratTimeQuery.setText("");
                        etEndTimeQuery.setText("");
                        etWrcdPersonQuery.setText("");

                        mQryHolder.devNoString = "";
                        mQryHolder.cusNameString = "";
                        mQryHolder.phoneString = "";
                        mQryHolder.startTimeString = "";
                        mQryHolder.endTimeString = "";
                        mQryHolder.wrcdPersonString = "";

                        QuerylistAsyncTask = new DevRptQueryListHttpAsyncTask(DeviceReportQueryListView.this,true);
                        QuerylistAsyncTask.execute(GET_RESULT_QUERY);

                        isQuery = false;
                        mTvRight.setTextColor(getResources().getColor(R.color.black));

                        m_adDialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; the holder changes only on submit or clear, so
                // edits made here are dropped.
                tvQueryCal.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_adDialog.dismiss();
                    }
                });
                break;
            // Each tab writes its status code first, then syncs the radio buttons and reloads,
            // because getDevList reads the static code into the STATE element.
            case R.id.rb_handed:
                CommonInfo.RptQueryListShwoType = 3;
                setTabState();

                QuerylistAsyncTask = new DevRptQueryListHttpAsyncTask(this,true);
                QuerylistAsyncTask.execute(GET_RESULT_QUERY);
                break;
            case R.id.rb_undistributed:
                CommonInfo.RptQueryListShwoType = 0;
                setTabState();

                QuerylistAsyncTask = new DevRptQueryListHttpAsyncTask(this,true);
                QuerylistAsyncTask.execute(GET_RESULT_QUERY);
                break;
            case R.id.rb_unhanded:
                CommonInfo.RptQueryListShwoType = 2;
                setTabState();

                QuerylistAsyncTask = new DevRptQueryListHttpAsyncTask(this,true);
                QuerylistAsyncTask.execute(GET_RESULT_QUERY);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭时取消查询，不再向已销毁的界面回调
        QuerylistAsyncTask.cancel(true);
        // This dialog belongs to the last task and stays open after cancel(true), because
        // AsyncTask skips onPostExecute for a cancelled task.
        m_pdProgressDialog.dismiss();
    }

    /**
     * A code other than 0, 2 or 3 leaves all three radio buttons as they were.
     */
    private void setTabState() {
        // CommonInfo.RptQueryListShwoType : 0 未指派 ,2 待办 ,3 已办
        if (CommonInfo.RptQueryListShwoType == 2) {
            mRbUnDo.setChecked(true);
            mRbDone.setChecked(false);
            mRbUnDis.setChecked(false);
        } else if (CommonInfo.RptQueryListShwoType == 3) {
            mRbUnDo.setChecked(false);
            mRbDone.setChecked(true);
            mRbUnDis.setChecked(false);
        } else if (CommonInfo.RptQueryListShwoType == 0) {
            mRbUnDo.setChecked(false);
            mRbDone.setChecked(false);
            mRbUnDis.setChecked(true);
        }
    }

    private static final boolean isValidDate(String strDate) {
        // A new formatter is built on each call, so parsing shares no formatter state between
        // calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            sdf.setLenient(false);
            sdf.parse(strDate);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    // 转义用户输入中的 xml 特殊字符
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // 根据指派和待办标识和传入的操作者，组装成 动态查询报修记录的 xml 报文
    public void getDevList() {
        // Emptying the buffer first keeps text from the previous request out of this one.
        m_sbXml.delete(0, m_sbXml.length());

        m_sbXml.append("<Data>");
        m_sbXml.append("<Action>GETREPAIRRECORD</Action>");
        m_sbXml.append("<LISTFLAG>0</LISTFLAG>");

        // Missing credentials are sent as empty elements rather than left out.
        m_sbXml.append("<USERID>" + escapeXml(m_spInfo.getString(CommonInfo.USERID, "")) + "</USERID>");
        m_sbXml.append("<PWD>" + escapeXml(m_spInfo.getString(CommonInfo.USERPWD, "")) + "</PWD>");

        // The numeric tab code goes in as is: 0, 2 or 3.
        m_sbXml.append("<STATE>" + CommonInfo.RptQueryListShwoType + "</STATE>");

        // Only the start time is checked, because submit always saves both times or neither, so
        // the end time is set whenever the start time is.
        if (!mQryHolder.startTimeString.equals("")) {
            m_sbXml.append("<BEGDATE>" + escapeXml(mQryHolder.startTimeString) + "</BEGDATE>");
            m_sbXml.append("<ENDDATE>" + escapeXml(mQryHolder.endTimeString) + "</ENDDATE>");
        }
        // Each optional filter is added only when it is non-empty; a search with only phone "123"
        // adds just <LINKPHONE>123</LINKPHONE> after STATE.
        if (!mQryHolder.devNoString.equals("")) {
            m_sbXml.append("<DID>" + escapeXml(mQryHolder.devNoString) + "</DID>");
        }
        if (!mQryHolder.cusNameString.equals("")) {
            m_sbXml.append("<CNAME>" + escapeXml(mQryHolder.cusNameString) + "</CNAME>");
        }
        if (!mQryHolder.phoneString.equals("")) {
            m_sbXml.append("<LINKPHONE>" + escapeXml(mQryHolder.phoneString) + "</LINKPHONE>");
        }
        if (!mQryHolder.wrcdPersonString.equals("")) {
            m_sbXml.append("<WOPERSON>" + escapeXml(mQryHolder.wrcdPersonString) + "</WOPERSON>");
        }

        m_sbXml.append("</Data>");
    }

    /**
     * Returns null when the telephony system service is not available; otherwise it returns the
     * SIM serial reported by the TelephonyManager.
     */
    private String getSimID() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        } else {
            return tm.getSimSerialNumber(); //获取本机的SIM卡ID
        }
    }

    // 异步
    public class DevRptQueryListHttpAsyncTask extends AsyncTask<Integer, Void, String> {
        /**
         * Back-reference used for the shared URL, request buffer, progress dialog and toasts.
         */
        private DeviceReportQueryListView m_devListActivity;
        private int mRequestCode;
        /**
         * Filled by postInfo on the background thread and read in onPostExecute once
         * doInBackground has returned.
         */
        public ReturnInfo m_rInfo;

        /**
         * 1 means the returned string is the XML payload; 0 means it is the server's error text,
         * or null when no envelope was read.
         */
        private int ResultType = 0;

        /**
         * AsyncTask allows each instance to execute only once, so every load builds a new task.
         */
        public DevRptQueryListHttpAsyncTask(DeviceReportQueryListView instance, Boolean isShowDialog) {
            this.m_devListActivity = instance;
            this.m_rInfo = new ReturnInfo();
        }

        @Override
        protected String doInBackground(Integer... arg0) {
            mRequestCode = arg0[0];

            return postInfo(mRequestCode);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before any branching so the spinner closes on success, server error and
            // null result alike.
            m_devListActivity.m_pdProgressDialog.dismiss();

            // Only ResultType 1 is parsed; the other non-null case is error text that is shown to
            // the user as is.
            if (result != null && ResultType == 1) {

                //Pull解析
                XmlPullParser xppParser = Xml.newPullParser();

                try {
                    // The XML payload comes from the JSON envelope's "XML" field that postInfo
                    // saved, not from a separate download.
                    xppParser.setInput(new ByteArrayInputStream(m_rInfo.m_strXML.getBytes()), "UTF-8");
                    DevRpt mDevRpt = null;
                    // 解析到新的列表，解析失败时已绑定的适配器数据不变
                    mDRList = new ArrayList<DevRpt>();

                    int nEventType = xppParser.getEventType();
                    // A START_TAG named R starts a record, and each known child tag fills one
                    // field through nextText, which moves the parser to that child's END_TAG. The
                    // END_TAG of R appends the record.
                    while (nEventType != XmlPullParser.END_DOCUMENT) {
                        switch (nEventType) {

                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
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
                                } else if (xppParser.getName().equals("WOTIME")) {
                                    mDevRpt.setmWotime(xppParser.nextText());
                                } else if (xppParser.getName().equals("PSTARTTIME")) {
                                    mDevRpt.setmPstartTime(xppParser.nextText());
                                } else if (xppParser.getName().equals("PENDTIME")) {
                                    mDevRpt.setmPendTime(xppParser.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (xppParser.getName().equals("R")) {
                                    // The null check keeps a closing R without a matching opening
                                    // R from adding anything, and resetting to null stops one
                                    // record from being added twice.
                                    if (mDevRpt != null) {
                                        mDRList.add(mDevRpt);

                                        mDevRpt = null;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        nEventType = xppParser.next();
                    }

                    // A new adapter over the new list is set on each success, which also makes the
                    // ListView reload its rows.
                    mDRAdapter = new DeviceReportListViewAdapter(mDRList, getApplicationContext(), 2);
                    mLvList.setAdapter(mDRAdapter);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Logs the raw XML payload after a parse attempt, whether or not it succeeded.
                Log.i("tag", result);
            } else if (result != null) { // 服务器返回错误
                Toast.makeText(m_devListActivity, result, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(m_devListActivity, "result is null", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            m_devListActivity.m_pdProgressDialog = new ProgressDialog(m_devListActivity);
            // Because it cannot be cancelled, the spinner blocks the screen until onPostExecute
            // dismisses it.
            m_devListActivity.m_pdProgressDialog.setCancelable(false);
            // 设置进度条的形式为圆形转动的进度条
            m_devListActivity.m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 显示
            m_devListActivity.m_pdProgressDialog.show();
        }

        @Override
        protected void onCancelled() {
            // 设置正在运行标志为假
            CommonInfo.m_bIsRun = false;
            super.onCancelled();
        }

        /*
         * 此方法使用阻塞式写法
         */
        public String postInfo(int nType) {
            HttpURLConnection huc = null;
            String strReturn = null;
            JSONObject jsRst = null;

            // Clearing every field first means a failed request leaves no partial values from an
            // earlier parse.
            m_rInfo.m_strError = null;
            m_rInfo.m_strGuid = null;
            m_rInfo.m_strCustomerInfo = null;
            m_rInfo.m_strXML = null;
            m_rInfo.m_strCustomerInfo1 = null;
            m_rInfo.m_strCustomerInfo2 = null;
            m_rInfo.m_strUpdateStamp = null;
            int nResponseCode = 0;
            
            // Runs on the background thread and fills the activity's shared m_sbXml, which is read
            // a few lines below.
            getDevList();
            try {
                huc = (HttpURLConnection) m_devListActivity.m_uUrl.openConnection();
                // Only the connect step is limited to 5000 ms.
                huc.setConnectTimeout(5000);
                huc.setDoOutput(true);// 允许输出
                huc.setDoInput(true);
                huc.setRequestMethod("POST");// 使用POST方式请求
                huc.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                huc.setRequestProperty("Charset", "UTF-8");
                huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // The request body is the XML text from getDevList.
                huc.getOutputStream().write(m_devListActivity.m_sbXml.toString().getBytes());

                huc.getOutputStream().flush();
                huc.getOutputStream().close(); // 关闭流
                  
                // Reading the response code sends the request and waits for the server's reply.
                nResponseCode = huc.getResponseCode();
                  
                if (nResponseCode == HttpURLConnection.HTTP_OK) {
                      InputStreamReader isr = new InputStreamReader(huc.getInputStream());
                      BufferedReader br = new BufferedReader(isr);
                      StringBuffer sbReturn = new StringBuffer();
                      String str;
                      // readLine drops line breaks, so a JSON body spread over several lines is
                      // joined into one line before it is parsed.
                      while ((str = br.readLine()) != null) {
                          sbReturn = sbReturn.append(str);
                      }
                      br.close();
                      huc.disconnect();
                      strReturn = sbReturn.toString();
                      // getString throws if any of the seven keys is missing, and the catch below
                      // then turns this into a null result. A key holding JSON null comes back as
                      // the text "null".
                      jsRst = new JSONObject(strReturn);
                      m_rInfo.m_strError = jsRst.getString("ERROR");
                      m_rInfo.m_strGuid = jsRst.getString("GUID");
                      m_rInfo.m_strCustomerInfo = jsRst.getString("CUSTOMERINFO");
                      m_rInfo.m_strXML = jsRst.getString("XML");
                      m_rInfo.m_strCustomerInfo1 = jsRst.getString("CUSTOMERINFO1");
                      m_rInfo.m_strCustomerInfo2 = jsRst.getString("CUSTOMERINFO2");
                      m_rInfo.m_strUpdateStamp = jsRst.getString("UPDATESTAMP");
                      
                      // Success needs ERROR to be JSON null and XML to be a value; for example
                      // {"ERROR":null,"XML":"<R>…</R>",…} gives ResultType 1, while a non-null
                      // ERROR returns that text with ResultType 0.
                      if ("null".equals(m_rInfo.m_strError) && !"null".equals(m_rInfo.m_strXML)){
                          ResultType = 1;
                        return m_rInfo.m_strXML;
                      }else {
                          ResultType = 0;
                          return m_rInfo.m_strError;
                      }
                  }else {
                      // A non-200 status falls through to the final return, so the caller receives
                      // null.
                      Log.d("SYCloud", "请求失败");
                  }
                  
                  huc.disconnect();
            } catch (Exception e) {
                Log.d("SYCloud", e.toString());

                if (huc != null) {
                    huc.disconnect();
                    huc = null;
                }
            }
            return null;
        }
    }
    
    // 高级查询数据结构类
    public class QueryHolder {
        String devNoString = "";
        String cusNameString = "";
        String phoneString = "";
        String startTimeString = "";
        String endTimeString = "";
        String wrcdPersonString = "";
    }
}
