/*
 * Shows one device repair record and moves it through a chain of server calls. In check mode the
 * record is read-only; in reject mode it can be edited, then deleted or resubmitted. Each request
 * body is an XML string built into the shared m_sbXml buffer by a builder method.
 * DevRptQryResHttpAsyncTask.postInfo posts it to the proxy URL made in onCreate, and onPostExecute
 * parses the reply's XML field and usually starts the next call in order: result GUID, record
 * detail, device parts, then the fault list whenever a part is selected. Photos live in the static
 * Bimp.tempSelectBitmap list drawn by GridAdapter, server-side attachments are fetched by
 * DownloadFileAsync, and one voice note is recorded through SoundMeter under a 60-second
 * countdown. A successful submit then uploads the photo and sound files separately.
 */
package com.cyvenor.sycloud.devicereport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvenor.sycloud.Helper.HttpUtils;
import com.cyvenor.sycloud.Helper.RequestInfoHelper;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.adapter.ErrNameListAdapter;
import com.cyvenor.sycloud.entity.DevRst;
import com.cyvenor.sycloud.entity.SoundMeter;
import com.cyvenor.sycloud.photo.activity.AlbumActivity;
import com.cyvenor.sycloud.photo.activity.GalleryActivity;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.FileUtils;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.photo.util.PublicWay;
import com.cyvenor.sycloud.photo.util.Res;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DevicePart;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.WRcdErrInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The int extra pageType picks the mode. RESULT_TYPE shows the check panel with every input
 * disabled. REJECT_TYPE shows the delete and submit controls and starts a location lookup. Any
 * other value starts no request, so the form stays empty.
 */
public class DeviceReportQueryResultView extends Activity{
	private final String TAG = "DeviceReportQueryResultView";
	/**
	 * These codes are passed to DevRptQryResHttpAsyncTask.execute. postInfo uses them to pick the
	 * XML builder, then stores in ResultType which kind of reply it got, and onPostExecute
	 * branches on that. DELRECORD_REQUEST and SUBRECORD_REQUEST are also handed to setResult as
	 * this activity's result code.
	 */
	private static final int GETRRGUID_REQUEST = 1;
	private static final int GETDETAIL_REQUEST=2;
	private static final int GETDEVNAMEBYDGUID_REQUEST =3;
	private static final int GETERRNAMELISTBYDPGUID = 4;
	private static final int DELRECORD_REQUEST = 7;
	private static final int SUBRECORD_REQUEST = 6;
	
	/**
	 * Codes passed to DownloadFileAsync. doInBackground returns the same code, so onPostExecute
	 * knows whether images or the sound file were fetched.
	 */
	private static final int DOWNIMG_REQUEST = 15;
	private static final int DOWNSOD_REQUEST = 16;
	
	/**
	 * These are the possible values of the pageType intent extra that onCreate and the grid's
	 * add-cell handler compare against.
	 */
	private static final int REJECT_TYPE = 4;
	private static final int RESULT_TYPE = 5;
	/**
	 * Scan span for the location client, in milliseconds. It only matters while a lookup has not
	 * succeeded, because the client keeps scanning at this rate until it is stopped.
	 */
	private static final int UPDATE_TIME = 5000;
	
	public SharedPreferences m_spInfo;
	/**
	 * One buffer is shared by every XML builder. Each builder clears it first, so it holds exactly
	 * one request body, and postInfo sends whatever was built last.
	 */
	private StringBuilder m_sbXml;
	public ProgressDialog m_pdProgressDialog;
	public URL m_uUrl;
	/**
	 * mRRGUID comes from the intent in check mode. mDRGUID comes from the intent and, in check
	 * mode, is replaced by the GUID the server returns. mDGUID is taken from the detail reply and
	 * later used by getDevPart and subRecord.
	 */
	private String mRRGUID ="";
	private String mDRGUID = "";
	private String mDGUID = "";
	private int mPageType = -1;
	/**
	 * Holds the most recent request task. Every step of the chain overwrites it, so onDestroy only
	 * cancels the latest one.
	 */
	private DevRptQryResHttpAsyncTask resultAsyncTask;
	
	private DownloadFileAsync dFileAsyncTask;
	private Button btnBack;
	private TextView tvTitle;
	private GridView noScrollgridview;
	/**
	 * Request code for the camera intent. It shares its value with GETRRGUID_REQUEST but travels
	 * through startActivityForResult, a separate channel.
	 */
	private static final int TAKE_PICTURE = 1;

	
	private GridAdapter adapter;
	private View parentView;
	private PopupWindow pop=null;
	private LinearLayout ll_popup;
	public static Bitmap bimap ;
	
	private Spinner spDevName;
	private EditText etErrName;
	private ImageView ivErrName;
	private ListView m_lvErr;
	private EditText etErrDesc;
	private EditText etErrReason;
	private EditText etHandle;
	private ImageView ivLocing;
	
	private CheckBox ckIsNewPart;
	private EditText etPartCode;
	/**
	 * Filled from the CUSTOMERINFO2 field of the detail reply. It is shown in the part code box
	 * when the record says a part was replaced.
	 */
	private String mNewPartID;
	private List<String> mDevStrings;
	public static List<DevicePart> m_lDeviceParts;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Parsed record detail. subRecord reads ERRGUID and DPGUID from it, so a submit depends on the
	 * detail reply having been loaded first.
	 */
	private DevRst mDevRst;
	private RelativeLayout rlNewPart;
	private RelativeLayout rlCheck;
	private Button btnClose;
	private RelativeLayout rlReject;
	private Button btnDel;
	private Button btnSub;
	
	private EditText etWrcdLoc;
	

	/**
	 * Set to null after each stop, so the isStarted checks in the listener and in onDestroy do not
	 * stop the same client twice.
	 */
	private LocationClient locationClient = null;
	private Location m_currentLocation;
	private LocationManager m_locationManager;
	
	private PopupWindow m_pwErr;
	private ErrNameListAdapter mErrAdapter;
	
	/**
	 * Minimum recording length in whole seconds, compared with the truncated press time. A press
	 * of 900 ms gives 0 seconds and is rejected.
	 */
	private static final int MIN_RECORD_TIME = 1;
	/**
	 * startVoiceT and endVoiceT use thread time. The minimum-length check relies on sTime, which
	 * is taken from elapsedRealtime.
	 */
	private long startVoiceT;
	private long endVoiceT;
	
	private ImageView ivSoundDel;
	private Button btnVoiceAdd;
	private ImageView volume;
	private LinearLayout sound_count;
	private LinearLayout sound_file;
	private TextView txtName;
	private Chronometer timedown;
	
	/**
	 * In onCreate this is set to the current millisecond count plus .mp3. After a sound download
	 * it is replaced with the server file name, and it is the name used for recording, playback
	 * and the submitted FILE element.
	 */
	private   String voiceName;
	/**
	 * Countdown counters in seconds. initTimer sets them, and each chronometer tick decrements
	 * timeLeftInS.
	 */
	private long timeTotalInS=0, timeLeftInS=0;
	private MediaPlayer player;
	private static final int POLL_INTERVAL = 300;
	private Handler mHandler = new Handler();
	/**
	 * Recording state: 1 means idle and 2 means recording has started on ACTION_DOWN. ACTION_DOWN
	 * only acts when the value is 1, so a second press during a recording is ignored.
	 */
	private int flag=1;
	private SoundMeter mSensor;
	long sTime=0;
	/**
	 * True once a recording finishes or a sound is downloaded, and cleared by the delete icon. The
	 * FILE element in subRecord and the postSound upload both depend on it.
	 */
	private boolean hasSound = false;
	private String mSoundFilePath = "";
	File soundFile = null;
	/**
	 * Loads the server base and the views, wires all listeners, then starts the mode-specific
	 * request chain. The final soundUse call shows a file only if one with the new voiceName
	 * already exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_reject_edit);
		m_spInfo = this.getSharedPreferences("commoninfo", MODE_PRIVATE);
		m_sbXml = new StringBuilder();
		try {
			// The server base is read from preferences under SERVERADDR2, falling back to
			// CommonInfo.SERVERADDR. If the URL is malformed, m_uUrl stays null; postInfo's
			// catch-all then returns null and the toast reports an empty result.
			String tUrl = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
			tUrl = tUrl + "/MobileAPI/Proxy.aspx";
			m_uUrl = new URL(tUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		// Both temp folders are created up front, because downloads and recordings write files
		// straight into them without checking.
		File imgfile=new File(CommonInfo.TEMP_IMAGES_LOCATION);
		if(!imgfile.exists()){
			imgfile.mkdirs();
		}
		File soudfile=new File(CommonInfo.TEMP_SOUNDS_LOCATION);
		if(!soudfile.exists()){
			soudfile.mkdirs();
			}
		m_locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		btnBack = (Button)this.findViewById(R.id.btn_head_back);
		tvTitle = (TextView)this.findViewById(R.id.tv_head_title);
		btnBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("维修记录");
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		spDevName = (Spinner)this.findViewById(R.id.sp_vwra_partname);
		etErrName = (EditText)this.findViewById(R.id.et_vwra_errname);
		ivErrName = (ImageView)this.findViewById(R.id.iv_vwra_errname);
		m_lvErr = new ListView(this);
		m_lvErr.setSelector(R.drawable.color_list);
		m_lvErr.setBackgroundColor(Color.WHITE);
		
		etErrDesc = (EditText)this.findViewById(R.id.et_vwra_errdesc);
		etErrReason = (EditText)this.findViewById(R.id.et_vwra_reason);
		etHandle = (EditText)this.findViewById(R.id.et_vwra_handle);
		ckIsNewPart = (CheckBox)this.findViewById(R.id.cb_partreplace);
		etPartCode = (EditText)this.findViewById(R.id.et_vwra_partcode);
		rlNewPart = (RelativeLayout)this.findViewById(R.id.rl_vwra_partcode);
		rlCheck = (RelativeLayout)this.findViewById(R.id.rl_vwra_check);
		btnClose = (Button)this.findViewById(R.id.btn_vwra_close);
		rlReject = (RelativeLayout)this.findViewById(R.id.rl_vwra_contr);
		btnDel = (Button)this.findViewById(R.id.btn_vwra_del);
		btnSub = (Button)this.findViewById(R.id.btn_vwra_sub);
		etWrcdLoc = (EditText)this.findViewById(R.id.et_vwra_location);
		ivLocing = (ImageView)this.findViewById(R.id.iv_location_ing);
		
		noScrollgridview = (GridView) findViewById(R.id.gv_Scrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter and click handler set here are replaced when InitImgControl runs a few lines
		// later.
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// GridAdapter.getCount adds one extra cell after the photos, so the index equal to
				// the photo count is the add-picture cell, which opens the camera/album popup. Any
				// other index opens GalleryActivity on that photo.
				if (position ==Bimp.tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.activity_translate_in));
		
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}else {
					Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	
		btnVoiceAdd = (Button)this.findViewById(R.id.btn_voice_add);
		sound_count=(LinearLayout)this.findViewById(R.id.sound_count);
		 sound_file = (LinearLayout)this.findViewById(R.id.sound_file);
		txtName=(TextView)this.findViewById(R.id.show_sound);
		timedown=(Chronometer)this.findViewById(R.id.timedown);
		volume = (ImageView)this.findViewById(R.id.volume);
		ivSoundDel = (ImageView)this.findViewById(R.id.iv_sound_del);
		voiceName=System.currentTimeMillis()+".mp3";
		mSensor = new SoundMeter();
		Intent intent = this.getIntent();
		mPageType = intent.getIntExtra("pageType", -1);
		mDRGUID = intent.getStringExtra("DRGUID");
		// The shared PublicWay list is cleared first, so this activity is its only entry.
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.clear();
		PublicWay.activityList.add(this);
		InitImgControl();
		// In check mode the inputs are disabled, and the chain starts by asking for the result
		// GUID. The reply to that request then triggers the detail load.
		if (mPageType == RESULT_TYPE) {
			rlCheck.setVisibility(View.VISIBLE);
			rlReject.setVisibility(View.GONE);
			mRRGUID = intent.getStringExtra("RRGUID");
			DisableContr();
			resultAsyncTask = new DevRptQryResHttpAsyncTask();
			resultAsyncTask.execute(GETRRGUID_REQUEST);		
		}else if (mPageType == REJECT_TYPE) {
			rlReject.setVisibility(View.VISIBLE);
			rlCheck.setVisibility(View.GONE);
			mDRGUID = intent.getStringExtra("DRGUID");
			
			ivLocing.setVisibility(View.VISIBLE);
			setMyLocation();
			InitImgControl();
			
			
			resultAsyncTask = new DevRptQryResHttpAsyncTask();
			resultAsyncTask.execute(GETDETAIL_REQUEST);	
		
		
		}
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		btnDel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button starts a fresh task. On success onPostExecute shows a toast, sets
				// the matching result code and finishes the activity.
				resultAsyncTask = new DevRptQryResHttpAsyncTask();
				resultAsyncTask.execute(DELRECORD_REQUEST);	
				
				
			}
		});
		btnSub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resultAsyncTask = new DevRptQryResHttpAsyncTask();
				resultAsyncTask.execute(SUBRECORD_REQUEST);	
			}
		});
		
		ckIsNewPart.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rlNewPart.setVisibility(View.VISIBLE);
					
				}else {
					
					rlNewPart.setVisibility(View.GONE);
				}
				
			}
		});
		ivErrName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is sized at 580 px wide and 45 px per fault row plus 80. For example,
				// 4 faults give 4*45+80 = 260 px. mErrAdapter is created by InitDropdown once the
				// fault list has loaded.
				m_pwErr = new PopupWindow(m_lvErr,580,  mErrAdapter.getCount() * 45 + 80);
				m_pwErr.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
				m_pwErr.showAsDropDown(ivErrName, -10, 10);
				m_pwErr.setFocusable(true);
				m_pwErr.setOutsideTouchable(true);
				m_pwErr.update();
				
			}
		});
		btnVoiceAdd.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// The permission is checked against the hard-coded package name on every touch
				// event. Without it, only a toast is shown and the touch passes through.
				boolean  has_permission=getApplication().getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.cyvenor.sycloud"	)
						== PackageManager.PERMISSION_GRANTED;
				if(has_permission)
				{

				if (event.getAction()==MotionEvent.ACTION_CANCEL) {
					Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
				}else if (event.getAction()==MotionEvent.ACTION_DOWN) {
					// Recording starts only when storage exists. sTime marks the press for the
					// length check, sensorStart begins writing the file and polling the volume,
					// and the countdown starts at 60 seconds.
					if (flag==1) {
						
						if (!Environment.getExternalStorageDirectory().exists()) 
						{
							Toast.makeText(DeviceReportQueryResultView.this,"No SDCard", Toast.LENGTH_LONG).show();
						}
						else
						{
							sTime=SystemClock.elapsedRealtime();
	
							sound_count.setVisibility(View.VISIBLE);
							sound_file.setVisibility(View.INVISIBLE);
							mHandler.postDelayed(new Runnable() {	
								@Override
								public void run() {
								}
							}, POLL_INTERVAL);
				            startVoiceT = SystemClock.currentThreadTimeMillis();
				            sensorStart(voiceName);
							timedown.setVisibility(View.VISIBLE);
							initTimer(60L);
							timedown.start();
							flag=2;
						}
					}	 
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
					timedown.stop();
					// Whole seconds between press and release, truncated. For example, 1.8 s gives
					// 1, which passes MIN_RECORD_TIME; 0.9 s gives 0 and only hides the recording
					// views.
					int   s=(int) ((SystemClock.elapsedRealtime()-sTime)/1000);
						if (s<MIN_RECORD_TIME) {
							Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
							sound_count.setVisibility(View.INVISIBLE);
							sound_file.setVisibility(View.INVISIBLE);
							timedown.setVisibility(View.INVISIBLE);
						} else {
						// The normal path stops the meter and hands the file to soundUse for
						// playback. Both paths then show the file row and set hasSound so a submit
						// includes the voice note.
						if (flag==2) {
							timedown.setVisibility(View.INVISIBLE);
							stop();
							flag=1;
							soundUse(voiceName);
						}
						else {
							stop();
							endVoiceT = SystemClock.currentThreadTimeMillis();
							flag = 1;
							int time = (int) ((endVoiceT - startVoiceT) / 1000);
							System.out.println(time);
						}
						
							sound_count.setVisibility(View.INVISIBLE);
							sound_file.setVisibility(View.VISIBLE);
							hasSound  = true;
					}
				}
				}else{
					Toast.makeText(getApplicationContext(), "您还没有允许程序录音的权限，快去设置一下吧", Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the event to the button's own handling as well.
				return false;
			}
		});
		//播放声音文件并显示
		soundUse(voiceName);
	}
	//录音完成以后点击录音区域播放声音文件区域布局，加载声音文件
	private void soundUse(String  fileName)
	{
		// The path is built from the temp sound folder and the given name. It is the same place
		// SoundMeter and DownloadFileAsync are given, so recorded and downloaded files are found
		// the same way.
		mSoundFilePath =CommonInfo.TEMP_SOUNDS_LOCATION+fileName;
		soundFile =new File(mSoundFilePath);
		// Playback and delete are wired only when the file is on disk; otherwise this method
		// changes nothing.
		if (soundFile.exists()) {
			sound_count.setVisibility(View.VISIBLE);
			String showName = soundFile.getName();
			txtName.setText(showName);	
			txtName.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View arg0, MotionEvent event) {
							// On press, the row is highlighted and the file plays from the start.
							// Any previous player is released first, so only one MediaPlayer is
							// ever held. On release, the background is restored. Returning true
							// consumes the gesture.
							if (event.getAction()==MotionEvent.ACTION_DOWN) {
								sound_count.setBackgroundColor(getResources().getColor(R.color.bule));
								if (player != null) {
									player.release();
								}
								player = new MediaPlayer();
								try {
									player.setDataSource(mSoundFilePath);
									player.prepare();
									player.start();
									player.setOnCompletionListener(new OnCompletionListener() {
										
										@Override
										public void onCompletion(MediaPlayer arg0) {
											Toast.makeText(getApplicationContext(), "录音播放结束", Toast.LENGTH_SHORT).show();
										}
									});
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}else if (event.getAction()==MotionEvent.ACTION_UP) {
								sound_count.setBackgroundColor(getResources().getColor(R.color.white));
							}
							return true;
						}
					});	
					ivSoundDel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sound_file.setVisibility(View.INVISIBLE);
						}

						
					});
					// Delete only hides the row and clears hasSound, so a submit leaves the sound
					// out. The file itself stays in the temp folder.
					ivSoundDel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sound_file.setVisibility(View.INVISIBLE);
							hasSound = false;
						}
					});
		}
	}
	/**
	 * Starts SoundMeter on the named file and schedules the first volume poll 300 ms later.
	 */
	private void sensorStart(String  voiceName)
	{
		mSensor.start(voiceName);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	/**
	 * Runnable that stops recording. stop removes it from the handler along with the poll task.
	 */
	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};
	/**
	 * Both pending runnables are removed before the meter stops, so no poll reads a stopped meter.
	 * The volume icon is then reset to its lowest level.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}
	/**
	 * Reschedules itself every POLL_INTERVAL, roughly three times a second, until stop removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	/**
	 * Maps the integer part of the amplitude to seven icons, two values per icon: 0–1 gives amp1,
	 * 2–3 amp2, up to 10–11 amp6. Anything else, including 12 and above, gives amp7. For example,
	 * 5.7 truncates to 5 and gives amp3.
	 */
	private void updateDisplay(double signalEMA) {
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			
			break;
		}
	}
	/**
	 * Each chronometer tick, roughly once a second, lowers the remaining count and rewrites the
	 * label. With time 60 the label reaches 0 after 60 ticks, and the next tick stops the timer
	 * and the recording and hides the countdown.
	 */
	private void initTimer(long time) {
		timeTotalInS=time;
		timeLeftInS=time;
		timedown.setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer ch) {
				if (timeLeftInS<=0) {
					Toast.makeText(DeviceReportQueryResultView.this, "录音时间到", Toast.LENGTH_SHORT).show();
					timedown.stop();
					stop();
					timedown.setVisibility(View.INVISIBLE);
				}else {
					timeLeftInS--;
					refreshTimeLeft();
				}
			}
		});
	}

	private void refreshTimeLeft() {
			timedown.setText("录音时间剩余："+ timeLeftInS);	
	}
	
	/**
	 * The player is released when the screen is no longer visible, so audio does not keep playing
	 * and the native player is freed. It is recreated on the next tap.
	 */
	protected void onStop() {
		super.onStop();
		if (player!=null) {
			player.stop();
			player.release();
			player = null;
		}
		
	};
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resultAsyncTask != null) {
			resultAsyncTask.cancel(true);
			m_pdProgressDialog.dismiss();
		}
		if (locationClient != null && locationClient.isStarted()) { 
			locationClient.stop(); 
			locationClient = null;
			}
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		
	}

	/**
	 * Builds the CHECKRESULT request. A successful reply's GUID becomes mDRGUID for the detail
	 * request.
	 */
	public void chkResult(){
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>CHECKRESULT</Action>");
		m_sbXml.append("<RRGUID>"+mRRGUID+"</RRGUID>");
		m_sbXml.append("</Data>");
	}
	/**
	 * User ID and password are HTML-encoded so characters such as < or & cannot break the XML. The
	 * GUID fields are inserted as they are.
	 */
	public void getDevicerepairByGuid(){
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEREPAIRBYDRGUID</Action>");
		m_sbXml.append("<DRGUID>"+mDRGUID+"</DRGUID>");
		m_sbXml.append("<USERID>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		m_sbXml.append("<PWD>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		m_sbXml.append("</Data>");
	}
	/**
	 * Needs mDGUID, which is only set after the detail reply has been parsed.
	 */
	public void getDevPart(){
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETDEVICEPART</Action>");
		m_sbXml.append("<USERID>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		m_sbXml.append("<PWD>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		m_sbXml.append("<DGUID>"+mDGUID+"</DGUID>");
		m_sbXml.append("</Data>");
	}
	/**
	 * Builds the UPDATEREPAIR request from the edited fields. The spinner position indexes
	 * CommonInfo.m_lDeviceParts because initSpiner filled the spinner from that list in the same
	 * order. This needs mDevRst and the part list to be loaded.
	 */
	public void subRecord(){
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>UPDATEREPAIR</Action>");
		m_sbXml.append("<USERID>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		m_sbXml.append("<PWD>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		m_sbXml.append("<DGUID>"+mDGUID+"</DGUID>");
		m_sbXml.append("<DRGUID>"+mDRGUID+"</DRGUID>");
		m_sbXml.append("<ERRGUID>"+mDevRst.getERRGUID()+"</ERRGUID>");
		m_sbXml.append("<ERRNAME>"+TextUtils.htmlEncode(etErrName.getText().toString().trim())+"</ERRNAME>");
		m_sbXml.append("<ERRDESC>"+TextUtils.htmlEncode(etErrDesc.getText().toString().trim())+"</ERRDESC>");
		m_sbXml.append("<REASON>"+TextUtils.htmlEncode(etErrReason.getText().toString().trim())+"</REASON>");
		m_sbXml.append("<HANDLE>"+TextUtils.htmlEncode(etHandle.getText().toString().trim())+"</HANDLE>");
		
		m_sbXml.append("<DPGUID>"+CommonInfo.m_lDeviceParts.get(spDevName.getSelectedItemPosition()).m_strDPGuid+"</DPGUID>");
		// When replacement is ticked, a PART element is added for each listed part whose DPGUID
		// equals the record's original DPGUID. Each element carries the typed new code and that
		// part's stored code as DPCODE1.
		if (ckIsNewPart.isChecked()) {
		m_sbXml.append("<PARTREPLACE>1</PARTREPLACE>");
		for (int i = 0; i < CommonInfo.m_lDeviceParts.size(); i++) {
			if (CommonInfo.m_lDeviceParts.get(i).m_strDPGuid.equals(mDevRst.getDPGUID())) {
				m_sbXml.append("<PART><DPCODE>"+TextUtils.htmlEncode(etPartCode.getText().toString().trim())+"</DPCODE><DPCODE1>"+
						CommonInfo.m_lDeviceParts.get(i).m_strDPCode+"</DPCODE1><DPGUID>"+
						mDevRst.getDPGUID()+"</DPGUID></PART>");
			}
			
		}
		
		}
		else {
			m_sbXml.append("<PARTREPLACE>0</PARTREPLACE>");
		}
		// The voice note is listed as FILETYPE 1 and each photo as FILETYPE 0. Both point to
		// UserUploadFiles by bare file name. Only the metadata goes in this body; the bytes are
		// uploaded by postFile and postSound after the server accepts the record.
		if (hasSound) {
			File soudfile = new File(mSoundFilePath);
			if (soudfile.exists()) {
				m_sbXml.append("<FILE>");
				  m_sbXml.append("<FILENAME>"+voiceName+"</FILENAME>");
				  m_sbXml.append("<FILETYPE>"+1+"</FILETYPE>");	
				  m_sbXml.append("<FILEPATH>../../../UserUploadFiles/"+voiceName+"</FILEPATH>");
				  m_sbXml.append("<FILEEXISTENION>.mp3</FILEEXISTENION>");
				m_sbXml.append("</FILE>");
				
			}
		}
		// A photo is listed only if its image file exists locally, so a failed download is simply
		// left out.
		for(int i=0;i<Bimp.tempSelectBitmap.size();i++){
			File imgfile = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
			if (imgfile.exists()) {
			m_sbXml.append("<FILE>");
			  m_sbXml.append("<FILENAME>"+imgfile.getName()+"</FILENAME>");
			  m_sbXml.append("<FILETYPE>"+0+"</FILETYPE>");	
			  m_sbXml.append("<FILEPATH>../../../UserUploadFiles/"+imgfile.getName()+"</FILEPATH>");
			  m_sbXml.append("<FILEEXISTENION>.jpg</FILEEXISTENION>");
			m_sbXml.append("</FILE>");
			}
		}
		
		m_sbXml.append("</Data>");
	}
	public void delRecord(){
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>DELREPAIR</Action>");
		m_sbXml.append("<DRGUID>"+mDRGUID+"</DRGUID>");
		m_sbXml.append("<USERID>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		m_sbXml.append("<PWD>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		m_sbXml.append("</Data>");
	}
	
	/**
	 * Asks for the fault list of the part currently selected in the spinner. The MCODE value is
	 * looked up in CommonInfo.m_hmFun under STRWRCD.
	 */
	public void getRepairCFG(){
		m_sbXml.delete(0, m_sbXml.length());
		m_sbXml.append("<Data>");
		m_sbXml.append("<Action>GETREPAIRCFG</Action>");
		m_sbXml.append("<USERID>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERID, ""))+"</USERID>");
		m_sbXml.append("<PWD>"+TextUtils.htmlEncode(m_spInfo.getString(CommonInfo.USERPWD, ""))+"</PWD>");
		m_sbXml.append("<MCODE>"+CommonInfo.m_hmFun.get(CommonInfo.STRWRCD)+"</MCODE>");
		m_sbXml.append("<DPGUID>"+CommonInfo.m_lDeviceParts.get(spDevName.getSelectedItemPosition()).m_strDPGuid+"</DPGUID>");
		m_sbXml.append("</Data>");
	}
	
	/**
	 * Disables every input for check mode. The delete and submit buttons sit in rlReject, which is
	 * hidden in that mode.
	 */
	private void DisableContr(){
		spDevName.setEnabled(false);;
		etErrName.setEnabled(false);
		etErrDesc.setEnabled(false);
		etErrReason.setEnabled(false);
		etHandle.setEnabled(false);
		ckIsNewPart.setEnabled(false);
		etPartCode.setEnabled(false);
		noScrollgridview.setEnabled(false);
		btnVoiceAdd.setEnabled(false);
	}
	/**
	 * Binds the fault list to the popup's ListView. Picking a row records the index globally,
	 * closes the popup and copies name, description, reason and handling into the four fields. The
	 * size check guards a list that was refilled while the popup was open.
	 */
	public void InitDropdown()
	{
		mErrAdapter = new ErrNameListAdapter(this);
		m_lvErr.setAdapter(mErrAdapter);
		m_lvErr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				CommonInfo.m_nWRcdErrIndex = arg2;
				mErrAdapter.notifyDataSetInvalidated();
				if(m_pwErr != null)
				{
					m_pwErr.dismiss();
					m_pwErr = null;
				}
				if(CommonInfo.m_lWRcdErrInfos.size() > arg2)
				{
					etErrName.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strErrName);
					etErrDesc.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strErrDesc);
					etErrReason.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strReason);
					etHandle.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strHandle);
					etErrName.setSelection(etErrName.getText().toString().length());
				}
			}
		});
	}
	
	//地图定位功能
	private void setMyLocation() {
		// Requests a high-accuracy, GPS-enabled address fix. The listener stops and nulls the
		// client after the two error codes and after a fix that carries an address. A fix without
		// an address leaves it scanning every UPDATE_TIME ms.
		locationClient = new LocationClient( this );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");     		 //设置坐标类型
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationMode.Hight_Accuracy ); //设置定位模式
		option.setProdName("SYCloud"); 
		option.setScanSpan(UPDATE_TIME);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation arg0) {
				// A null location is ignored and the client keeps running.
				if (arg0 == null) {
					return;
				}
				int nError = arg0.getLocType();
				switch (nError) {
				case 68 :// 网络连接失败时，查找本地离线定位时对应的返回结果
					Toast.makeText(DeviceReportQueryResultView.this.getApplicationContext(), "定位信息:定位失败，请确定您正常连接了互联网后点击刷新重新获取!",
							Toast.LENGTH_SHORT).show();
					if (locationClient != null && locationClient.isStarted()) { 
						locationClient.stop(); 
						locationClient = null;
						}
					ivLocing.setVisibility(View.VISIBLE);
					break;
				case 601 :// key服务被开发者自己禁用
					Toast.makeText(DeviceReportQueryResultView.this.getApplicationContext(), "定位信息:API服务被禁用",
							Toast.LENGTH_SHORT).show();
					if (locationClient != null && locationClient.isStarted()) { 
					locationClient.stop(); 
					locationClient = null;
					}
					if (ivLocing.getVisibility()==View.VISIBLE) {
						ivLocing.setVisibility(View.GONE);
					}
					break;
				default :
					// A fix counts as success only when it carries an address string, which is
					// then written into the location field.
					if (arg0.getAddrStr() != null) {
						Toast.makeText(DeviceReportQueryResultView.this.getApplicationContext(), "定位信息:定位成功", Toast.LENGTH_SHORT).show();
						etWrcdLoc.setText(arg0.getAddrStr());
						if (locationClient != null && locationClient.isStarted()) { 
							locationClient.stop(); 
							locationClient = null;
							}
					} else {
						Toast.makeText(DeviceReportQueryResultView.this.getApplicationContext(), "定位信息:定位失败，请重新打开界面或者手动输入",
								Toast.LENGTH_SHORT).show();
					}
					if (ivLocing.getVisibility()==View.VISIBLE) {
						ivLocing.setVisibility(View.GONE);
					}
					break;
				}
			}		
		});
		locationClient.start();
		locationClient.requestLocation();
	}
	/**
	 * A download task is started only for a list that has entries. Images and sound can run as two
	 * parallel tasks, each with its own progress dialog.
	 */
	private void setImageAndSound()
	{
		
		if (Bimp.tempSelectBitmap.size()>0) {
			dFileAsyncTask = new DownloadFileAsync(this);
			dFileAsyncTask.execute(DOWNIMG_REQUEST);//下载图片
		}
		if (Bimp.tempSound.size()>0) {
			dFileAsyncTask = new DownloadFileAsync(this);
			dFileAsyncTask.execute(DOWNSOD_REQUEST);//下载音频	
		}
		
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and links, so a server-supplied name cannot
	 * make a download write outside the temp folder. The separator is appended so that "/x/img"
	 * does not match "/x/img2/a". An IOException counts as outside, and that file is skipped.
	 */
	private static boolean isInsideFolder(String folder, File file) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	public String getString(String s) {
		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}
	
	/**
	 * postInfo runs in the background and sets ResultType and m_rInfo. onPostExecute reads both on
	 * the main thread once the request is done, and for most codes starts the next task in the
	 * chain.
	 */
	public class DevRptQryResHttpAsyncTask extends AsyncTask<Integer, Void, String>{
		private int ResultType = 0;
		public ReturnInfo m_rInfo = new ReturnInfo();
		@Override
		protected String doInBackground(Integer... arg0) {
			return  postInfo(arg0[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the dialog that onPreExecute stored in the shared field. Because each task
			// overwrites that field, it holds the latest task's dialog.
			m_pdProgressDialog.dismiss();
			// A null result covers an HTTP error, any exception, or a request code postInfo does
			// not route.
			if(result != null)
			{
				XmlPullParser xppParser = Xml.newPullParser();
				try {
					// The parser reads m_rInfo.m_strXML rather than result. For a GUID reply,
					// result holds the GUID while the XML text is still parsed here.
					xppParser.setInput(new ByteArrayInputStream(m_rInfo.m_strXML.getBytes()), "UTF-8");
					int nEventType = xppParser.getEventType();
					// Here result is the returned GUID. It becomes mDRGUID, and the detail request
					// follows.
					if (ResultType == GETRRGUID_REQUEST){
						mDRGUID = result;
						resultAsyncTask = new DevRptQryResHttpAsyncTask();
						resultAsyncTask.execute(GETDETAIL_REQUEST);	
					} else if(ResultType == GETDETAIL_REQUEST){
						// Flat parse: wherever a known tag appears, its text is stored in mDevRst.
						// nextText moves the parser to the closing tag, so the following next()
						// steps past it.
						mDevRst = new DevRst();
						while(nEventType != XmlPullParser.END_DOCUMENT)
						{
							if(nEventType == XmlPullParser.START_TAG)
							{
								if (xppParser.getName().equals("ERRNAME")) {
									mDevRst.setERRNAME(xppParser.nextText());
								}else if (xppParser.getName().equals("ERRDESC")) {
									mDevRst.setERRDESC(xppParser.nextText());
								}else if (xppParser.getName().equals("REASON")) {
									mDevRst.setREASON(xppParser.nextText());
								}else if (xppParser.getName().equals("HANDLE")) {
									mDevRst.setHANDLE(xppParser.nextText());
								}else if (xppParser.getName().equals("ERRGUID")) {
									mDevRst.setERRGUID(xppParser.nextText());
								}else if (xppParser.getName().equals("DGUID")) {
									mDevRst.setDGUID(xppParser.nextText());
								}else if (xppParser.getName().equals("REPORTTIME")) {
									mDevRst.setREPORTTIME(xppParser.nextText());
								}else if (xppParser.getName().equals("REPORTER")) {
									mDevRst.setREPORTER(xppParser.nextText());
								}else if (xppParser.getName().equals("FINISHTIME")) {
									mDevRst.setFINISHTIME(xppParser.nextText());
								}else if (xppParser.getName().equals("REPAIRPERSON")) {
									mDevRst.setREPAIRPERSON(xppParser.nextText());
								}else if (xppParser.getName().equals("OPERATOR")) {
									 mDevRst.setOPERATOR(xppParser.nextText());
								}else if (xppParser.getName().equals("OPERATEDATE")) {
									mDevRst.setOPERATEDATE(xppParser.nextText());
								}else if (xppParser.getName().equals("PARTREPLACE")) {
									 mDevRst.setPARTREPLACE(xppParser.nextText());
								}else if (xppParser.getName().equals("RSTATE")) {
									mDevRst.setRSTATE (xppParser.nextText());
								}else if (xppParser.getName().equals("REJECTREASON")) {
									mDevRst.setREJECTREASON(xppParser.nextText());
								}else if (xppParser.getName().equals("RRGUID")) {
									mDevRst.setRRGUID(xppParser.nextText());
								}else if (xppParser.getName().equals("DPGUID")) {
									mDevRst.setDPGUID(xppParser.nextText());
								}else if (xppParser.getName().equals("VERIFIER")) {
									mDevRst.setVERIFIER(xppParser.nextText());
								}else if (xppParser.getName().equals("VERIFIERDATE")) {
									mDevRst.setVERIFIERDATE(xppParser.nextText());
								}else if (xppParser.getName().equals("DID")) {
									mDevRst.setDID(xppParser.nextText());
								}else if (xppParser.getName().equals("CNAME")) {
									mDevRst.setCNAME(xppParser.nextText());
								}else if (xppParser.getName().equals("PNAME")) {
									mDevRst.setPNAME(xppParser.nextText());
								}else if (xppParser.getName().equals("MODEL")) {
									mDevRst.setMODEL(xppParser.nextText());
								}

								
							} 
							else if(nEventType == XmlPullParser.END_TAG)
							{
								if (xppParser.getName().equals("R")) {
								
								}
							}
							nEventType = xppParser.next();
						}
						// What Bimp.tempSelectBitmap and Bimp.tempSound hold after this call
						// decides what setImageAndSound downloads.
						RequestInfoHelper.getSoundImageInfo(m_rInfo);//获取图片和音频
						
						if (Bimp.max == 0 && hasSound) {
							InitImgControl();
						}else {
							setImageAndSound();	
						}
						
						etErrName.setText(mDevRst.getERRNAME());
						etErrDesc.setText(mDevRst.getERRDESC());
						etErrReason.setText(mDevRst.getREASON());
						etHandle.setText(mDevRst.getHANDLE());
						if (mDevRst.getPARTREPLACE().equals("1")) {
							ckIsNewPart.setChecked(true);
							rlNewPart.setVisibility(View.VISIBLE);
							etPartCode.setText(mNewPartID);
						}
						
						// mDGUID must be set before the device-part request, because getDevPart
						// reads it.
						mDGUID = mDevRst.getDGUID();
						resultAsyncTask = new DevRptQryResHttpAsyncTask();
						resultAsyncTask.execute(GETDEVNAMEBYDGUID_REQUEST);
					}
					 else if (ResultType==GETDEVNAMEBYDGUID_REQUEST) {
						 // The global part list is emptied. Each R start tag then opens a new
						 // DevicePart, and the tags that follow fill the part opened most
						 // recently. For example, R, DPGUID, DPNAME, R, DPGUID gives two parts,
						 // the second holding only a GUID.
						 DevicePart tDp = null;
						while(CommonInfo.m_lDeviceParts.size() > 0)
							CommonInfo.m_lDeviceParts.remove(0);
						nEventType = xppParser.getEventType();
						while(nEventType != XmlPullParser.END_DOCUMENT)
						{
							if(nEventType == XmlPullParser.START_TAG)
							{
								 if(xppParser.getName().equals("R")){
									 tDp = new DevicePart();
									 CommonInfo.m_lDeviceParts.add(tDp);
								}else if (xppParser.getName().equals("DPGUID")) {
									tDp.m_strDPGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DGUID")) {
									tDp.m_strDGuid = xppParser.nextText();
								}else if (xppParser.getName().equals("DPCODE")) {
									tDp.m_strDPCode = xppParser.nextText();
								}else if (xppParser.getName().equals("DPNAME")) {
									tDp.m_strDPName = xppParser.nextText();
								}else if (xppParser.getName().equals("REMARK")) {
									tDp.m_strRemark = xppParser.nextText();
								}else if (xppParser.getName().equals("FACTORY")) {
									tDp.m_strFactory = xppParser.nextText();
								}else if (xppParser.getName().equals("QGTIME")) {
									tDp.m_strQGTime = xppParser.nextText();
								}
								
							} 
							nEventType = xppParser.next();	
						}
					
							// Filling the spinner leads to a selection, which starts the
							// fault-list request for that part.
							initSpiner(CommonInfo.m_lDeviceParts);
						
					}
					else if (ResultType==GETERRNAMELISTBYDPGUID) {
						// Same R-delimited parse as the device parts, but into the global fault
						// list. The old entries are removed first, so the popup never shows faults
						// from the previous part.
						WRcdErrInfo tDp = null;
						while (CommonInfo.m_lWRcdErrInfos.size() > 0)
							CommonInfo.m_lWRcdErrInfos.remove(0);
						nEventType = xppParser.getEventType();
						while (nEventType != XmlPullParser.END_DOCUMENT) 
						{
							if (nEventType == XmlPullParser.START_TAG) 
							{
								if (xppParser.getName().equals("R")) 
								{
									tDp = new WRcdErrInfo();
									CommonInfo.m_lWRcdErrInfos.add(tDp);
								} else if (xppParser.getName().equals("ERRGUID")) 
								{
									tDp.m_strErrGuid = xppParser.nextText();
								} else if (xppParser.getName().equals("ERRCODE")) 
								{
									tDp.m_strErrCode = xppParser.nextText();
								} else if (xppParser.getName().equals("ERRDESC")) 
								{
									tDp.m_strErrDesc = xppParser.nextText();
								} else if (xppParser.getName().equals("ERRNAME")) 
								{
									tDp.m_strErrName = xppParser.nextText();
								} else if (xppParser.getName().equals("REASON")) 
								{
									tDp.m_strReason = xppParser.nextText();
								} else if (xppParser.getName().equals("HANDLE")) 
								{
									tDp.m_strHandle = xppParser.nextText();
								} 
							}
							nEventType = xppParser.next();
						}
						
						InitDropdown();
					}else if (ResultType == SUBRECORD_REQUEST) {
						// Uploads start only after the server accepted the record. HttpUtils sends
						// them asynchronously, and the activity finishes straight away without
						// waiting for them.
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
								postFile(Bimp.tempSelectBitmap.get(i));
							}
						if (hasSound) {
							postSound();
						}
						
						Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
						setResult(SUBRECORD_REQUEST);
						finish();
					}
					else if (ResultType == DELRECORD_REQUEST) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						setResult(DELRECORD_REQUEST);
						finish();
					}
					else{
						// This branch is reached with ResultType 0, where result is the server's
						// error text, which is shown as a toast.
						Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
					}
					
					
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("tag", result);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "result Xml Null", Toast.LENGTH_SHORT).show();
			}
			
		}


		/**
		 * Names are added in list order, so spinner position i matches CommonInfo.m_lDeviceParts
		 * index i. The loop selects the record's own part; when none matches, position 0 stays
		 * selected.
		 */
		private void initSpiner(List<DevicePart> devList) {
		
			mDevStrings = new ArrayList<String>();
			for (int i = 0; i < devList.size(); i++) {
				mDevStrings.add(devList.get(i).m_strDPName);
			}
			mAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.myspinner, mDevStrings);
			mAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
			spDevName.setAdapter(mAdapter);
			
			for (int i = 0; i < CommonInfo.m_lDeviceParts.size(); i++) {
				if (CommonInfo.m_lDeviceParts.get(i).m_strDPGuid.equals(mDevRst.getDPGUID()))
				{
					spDevName.setSelection(i);
					break;
				}
				spDevName.setSelection(0);
			}
			spDevName.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Every selection, including the first one after the adapter is set,
						// fetches the fault list for the newly selected part.
						resultAsyncTask = new DevRptQryResHttpAsyncTask();
						resultAsyncTask.execute(GETERRNAMELISTBYDPGUID);
					}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			m_pdProgressDialog = new ProgressDialog(DeviceReportQueryResultView.this);
			m_pdProgressDialog.setCancelable(false);
			m_pdProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pdProgressDialog.show();
		}
		
		
		
		/**
		 * Clears the reply holder, builds the body for infoType and POSTs it with a 5 s connect
		 * timeout. It then reads the whole response, joining lines without separators, and parses
		 * it as JSON. All seven keys must be present; a missing key throws, and the catch returns
		 * null.
		 */
		public String postInfo(int infoType) {
			HttpURLConnection huc = null;
			m_rInfo.m_strError = null;
			m_rInfo.m_strGuid = null;
			m_rInfo.m_strCustomerInfo = null;
			m_rInfo.m_strXML = null;
			m_rInfo.m_strCustomerInfo1 = null;
			m_rInfo.m_strCustomerInfo2 = null;
			m_rInfo.m_strUpdateStamp = null;
			if (infoType == GETRRGUID_REQUEST) {
				chkResult();
			} else if (infoType == GETDETAIL_REQUEST) {
				getDevicerepairByGuid();
			}else if (infoType == GETDEVNAMEBYDGUID_REQUEST) {
				getDevPart();
			}else if (infoType == DELRECORD_REQUEST) {
				delRecord();
			}else if (infoType == SUBRECORD_REQUEST) {
				subRecord();
			}else if (infoType == GETERRNAMELISTBYDPGUID) {
				getRepairCFG();
			}
			try {
				huc = (HttpURLConnection) m_uUrl.openConnection();
				huc.setConnectTimeout(5000);
				huc.setDoOutput(true);
				huc.setDoInput(true);
				huc.setRequestMethod("POST");
				huc.setRequestProperty("Connection", "Keep-Alive");
				huc.setRequestProperty("Charset", "UTF-8");
				huc.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				// The whole request body is the raw XML text, encoded with the platform default
				// charset.
				huc.getOutputStream().write(
						m_sbXml.toString().getBytes());
				huc.getOutputStream().flush();
				huc.getOutputStream().close();
				if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStreamReader isr = new InputStreamReader(huc.getInputStream());
					BufferedReader br = new BufferedReader(isr);
					StringBuffer stringBuffer = new StringBuffer();
					String strOnce;
					while ((strOnce = br.readLine()) != null) {
						stringBuffer.append(strOnce);
					}
					br.close();
					huc.disconnect();
					String strReturn = stringBuffer.toString();
					JSONObject jsonReturn = new JSONObject(strReturn);
					m_rInfo.m_strError = jsonReturn.getString("ERROR");
					m_rInfo.m_strGuid = jsonReturn.getString("GUID");
					m_rInfo.m_strCustomerInfo = jsonReturn
							.getString("CUSTOMERINFO");
					m_rInfo.m_strXML = jsonReturn.getString("XML");
					m_rInfo.m_strCustomerInfo1 = jsonReturn
							.getString("CUSTOMERINFO1");
					m_rInfo.m_strCustomerInfo2 = jsonReturn
							.getString("CUSTOMERINFO2");
					m_rInfo.m_strUpdateStamp = jsonReturn.getString("UPDATESTAMP");
					// Success is the ERROR field equal to the text null. Any other text is
					// returned as the error message with ResultType 0.
					if (m_rInfo.m_strError.equals("null")) {
						
						// GETRRGUID always takes the GUID branch. Any other request also lands
						// there when its GUID field is not the text null. For example, a submit
						// reply carrying GUID "A1" is handled like a result-GUID reply, which sets
						// mDRGUID and starts a detail load.
						if(infoType != GETRRGUID_REQUEST && m_rInfo.m_strGuid.equals("null"))
						{
							if (infoType == GETDETAIL_REQUEST) {
								ResultType = GETDETAIL_REQUEST;
								mNewPartID = m_rInfo.m_strCustomerInfo2;
								return m_rInfo.m_strXML;
							} else  if (infoType == GETDEVNAMEBYDGUID_REQUEST) {
								ResultType = GETDEVNAMEBYDGUID_REQUEST;
								return m_rInfo.m_strXML;
								
							}else  if (infoType == DELRECORD_REQUEST) {
								ResultType = DELRECORD_REQUEST;
								return "OK";
							}
							else  if (infoType == SUBRECORD_REQUEST) {
								ResultType = SUBRECORD_REQUEST;
								return "OK";
								
							}else if (infoType == GETERRNAMELISTBYDPGUID) {
								ResultType = GETERRNAMELISTBYDPGUID;
								return m_rInfo.m_strXML;
							}else  {
								return null;
							}
						}
						else{
							ResultType = GETRRGUID_REQUEST;
							return m_rInfo.m_strGuid;
						}						
					} else {
						ResultType = 0;
						return m_rInfo.m_strError;
					}
				}
				else {
					Log.d("SYCloud", "请求失败");
					huc.disconnect();
					return null;
				}
			} catch (Exception e) {
				Log.d("SYCloud", e.toString());
				if(huc != null)
					huc.disconnect();
				return null;
			}
		}
	}
	
	/**
	 * Downloads attachments that are missing locally into the temp folders, showing its own
	 * spinner dialog while it runs.
	 */
	class DownloadFileAsync extends AsyncTask<Integer, String, Integer> {
		private DeviceReportQueryResultView mdevDetailActivity;
		private ProgressDialog pDialog;
		

		public DownloadFileAsync(DeviceReportQueryResultView activity) {
			this.mdevDetailActivity = activity;
			this.pDialog = new ProgressDialog(mdevDetailActivity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			
		}
		@Override
		protected Integer doInBackground(Integer... params) {
		
			HttpURLConnection conn = null;
			// For each image, the download only happens when the file is missing and its name
			// resolves inside the temp folder. The file comes from the server base plus
			// /UserUploadFiles/ and the name. Afterwards the item's imagePath always becomes the
			// full local path, which the grid and subRecord then use.
			if (params[0]==DOWNIMG_REQUEST)
			{	 
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					File fFile=new File(CommonInfo.TEMP_IMAGES_LOCATION+Bimp.tempSelectBitmap.get(i).imagePath);
					if(!fFile.exists() && isInsideFolder(CommonInfo.TEMP_IMAGES_LOCATION, fFile))
					{
					try {
						String tempUrl = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
						tempUrl = tempUrl + "/UserUploadFiles/"+Bimp.tempSelectBitmap.get(i).imagePath;
						URL url = new URL(tempUrl);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestProperty("Charset", "UTF-8");
						conn.connect();
						int lenghtOfFile = conn.getContentLength();
						try (FileOutputStream out = new FileOutputStream(new File(CommonInfo.TEMP_IMAGES_LOCATION +Bimp.tempSelectBitmap.get(i).imagePath));// 声明文件的输出流
								InputStream input = conn.getInputStream()) {// 获取输入流
							int len1 = 0;
							byte[] buffer = new byte[1024];// 装载读取的信息
							long total = 0;
							while ((len1 = input.read(buffer)) > 0) {// 把输入流的信息读到字节数组中
								total += len1; //总共下载了多少
								// Percentage of the reported length. For example, 51,200 of
								// 204,800 bytes gives 25.
								publishProgress(""+(int)((total*100)/lenghtOfFile));
								out.write(buffer, 0, len1); // 写在输出流中
							}
						}
						conn.disconnect();
					} catch (MalformedURLException e) {
						e.printStackTrace();
						if (conn != null) {
							conn.disconnect();
							conn = null;
						}
						// A failure closes the dialog early, and the loop moves on to the next
						// item.
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (conn != null) {
							conn.disconnect();
							conn = null;
						}
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					}
					}
					Bimp.tempSelectBitmap.get(i).imagePath = CommonInfo.TEMP_IMAGES_LOCATION +Bimp.tempSelectBitmap.get(i).imagePath;
						
				}
				return params[0];
			}
			else {
				// Same download rules as for images, but sound names are not rewritten, because
				// soundUse adds the folder itself.
				for (int i = 0; i < Bimp.tempSound.size(); i++) {
					File fFile=new File(CommonInfo.TEMP_SOUNDS_LOCATION+Bimp.tempSound.get(i).getfFINENAME());
					if (!fFile.exists() && isInsideFolder(CommonInfo.TEMP_SOUNDS_LOCATION, fFile)) {
					try {
						String tempUrl = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
						tempUrl = tempUrl + "/UserUploadFiles/"+Bimp.tempSound.get(i).getfFINENAME();
						URL url = new URL(tempUrl);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestProperty("Charset", "UTF-8");
						conn.connect();
						int lenghtOfFile = conn.getContentLength();
						try (FileOutputStream out = new FileOutputStream(new File(CommonInfo.TEMP_SOUNDS_LOCATION +Bimp.tempSound.get(i).getfFINENAME()));// 声明文件的输出流
								InputStream input = conn.getInputStream()) {// 获取输入流
							int len1 = 0;
							byte[] buffer = new byte[1024];// 装载读取的信息
							long total = 0;
							while ((len1 = input.read(buffer)) > 0) {// 把输入流的信息读到字节数组中
								total += len1; //总共下载了多少
								publishProgress(""+(int)((total*100)/lenghtOfFile));
								out.write(buffer, 0, len1); // 写在输出流中
							}
						}
						conn.disconnect();
					} catch (MalformedURLException e) {
						e.printStackTrace();
						if (conn != null) {
							conn.disconnect();
							conn = null;
						}
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (conn != null) {
							conn.disconnect();
							conn = null;
						}
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					}
					}	
				}
				return params[0];
			}
		}
	
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			// After images, InitImgControl rebuilds the grid so the downloaded bitmaps appear.
			// After sound, the first sound's name becomes voiceName and hasSound is set, and
			// soundUse wires playback of the downloaded file.
			if (result == DOWNIMG_REQUEST) {
					InitImgControl();
			} else if(result==DOWNSOD_REQUEST) 
			{
				sound_count.setVisibility(View.INVISIBLE);
				timedown.setVisibility(View.GONE);
				volume.setVisibility(View.GONE);
				sound_file.setVisibility(View.VISIBLE);
						voiceName = Bimp.tempSound.get(0).getfFINENAME();
						hasSound = true;
						soundUse(voiceName);
			}
		}
	}
	/**
	 * Grid of at most 9 photos plus a trailing add-picture cell. Bitmaps come straight from
	 * Bimp.tempSelectBitmap.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private  int selectedPosition =-1;
		private boolean shape;
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		
		public int getCount() {
			// Shows one cell per photo plus the add cell. For example, 3 photos give 4 cells,
			// while 9 photos give exactly 9 cells and no add cell.
			if(Bimp.tempSelectBitmap.size() == 9){
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		
		public Object getItem(int arg0) {

			return null;
		}

		
		public long getItemId(int arg0) {

			return 0;
		}
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The cell at the index equal to the photo count is the add button. Every other cell
			// shows that photo's bitmap.
			if (position ==Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position ==9) {
					holder.image.setVisibility(View.GONE);
					
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
		/**
		 * A background thread raises Bimp.max step by step to the list size and posts one message
		 * per step, so the grid is refreshed on the main thread. For example, max 0 and 3 photos
		 * give messages at 1, 2 and 3, plus one on matching, four in total.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
		
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		
	}
	
	/**
	 * When returning from the album or gallery screens, the grid is reloaded so newly picked
	 * photos appear.
	 */
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}
	/**
	 * No output URI is given, so the camera returns only a thumbnail Bitmap in the data extra,
	 * which onActivityResult saves.
	 */
	public void photo() {
		
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}
	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera result is ignored. Otherwise the thumbnail is saved under a
		// millisecond-based name and added only while fewer than 9 photos exist, which matches the
		// grid's limit.
		if(resultCode != RESULT_CANCELED ) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK ) {
				String photoName=String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				ImageItem  takePhoto = new ImageItem();;
				takePhoto.setImagePath(FileUtils.saveBitmap(bm, photoName));
				
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
		
		}
	}
	/**
	 * Builds the bottom popup with camera, album and cancel buttons, then rebinds the grid with a
	 * new adapter. Each call creates a fresh popup and adapter. The add cell opens the popup only
	 * in reject mode, so check mode stays read-only.
	 */
	public void InitImgControl(){
		
		
		pop = new PopupWindow(getApplicationContext());
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// The album screen gets the mode, DRGUID and this screen's name, which the gallery intent
		// below also passes.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								AlbumActivity.class);
						intent.putExtra("pageType", mPageType);
						intent.putExtra("DRGUID", mDRGUID);
						intent.putExtra("ToActivity", "DeviceReportQueryResultView");
						startActivity(intent);
						overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
						pop.dismiss();
						ll_popup.clearAnimation();
				
			}
		});
		
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.gv_Scrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				
				if (position ==Bimp.tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					if (mPageType==REJECT_TYPE) {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.activity_translate_in));
						
						pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					}
					
				}else {
					 Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
						intent.putExtra("pageType", mPageType);
						intent.putExtra("DRGUID", mDRGUID);
						intent.putExtra("ToActivity", "DeviceReportQueryResultView");
						intent.putExtra("position", "1");
						intent.putExtra("ID", position);
						startActivity(intent);
				}
			}
		});
	}
	/**
	 * Uploads one photo as multipart form data with a random aguid: a UUID in upper case with its
	 * dashes removed, 36 characters becoming 32. The call returns at once, and the reply is not
	 * checked.
	 */
	private void postFile(ImageItem imgItem) {
		String url = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
		url = url + "/MobileAPI/UploadFile.ashx";
		RequestParams params = new RequestParams();
		
		UUID mUuid = UUID.randomUUID();
		String mGuid = mUuid.toString();
		mGuid = mGuid.toUpperCase().replaceAll("-", "");
		
		File imgFile = new File(imgItem.getImagePath());
		try {
			
			// If the file is missing, the exception is printed and the request is still sent with
			// whatever parameters were added before it.
			params.put("path", imgFile);
			params.put("aguid", mGuid);
			params.put("fileName", imgFile.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		HttpUtils.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
			};
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				
			}
		});

	}
	/**
	 * Uploads the file that soundUse last pointed soundFile at, using its file name as both aguid
	 * and fileName. A toast confirms only on a successful JSON reply.
	 */
	private void postSound() {
		String url = m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
		url = url + "/MobileAPI/UploadFile.ashx";
		RequestParams params = new RequestParams();
		try {
			params.put("path", soundFile);
			params.put("aguid", soundFile.getName());
			params.put("fileName", soundFile.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		HttpUtils.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Toast.makeText(getApplicationContext(), "声音文件上传成功", Toast.LENGTH_SHORT).show();
			};
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				
			}
		});

	}
	
	
}
