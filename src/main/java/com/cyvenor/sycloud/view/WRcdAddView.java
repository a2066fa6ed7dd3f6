/*
 * Form for adding a repair record to a device, kept in a scroll view. Choosing a part fetches its
 * fault templates; picking a template fills the four fault text fields. Extra inputs are
 * replacement parts, a located address, photos held in Bimp.tempSelectBitmap, and one voice clip
 * recorded while the button is held. Submitting sends the record (task code 30). When the task
 * result is the string "null", postFiles uploads every photo and the clip, then clears them.
 * Server requests share CommonInfo.m_bIsRun as a busy flag, and part and template data come from
 * CommonInfo lists filled by MainActivity.
 */
package com.cyvenor.sycloud.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.Helper.HttpUtils;
import com.cyvenor.sycloud.entity.SoundMeter;
import com.cyvenor.sycloud.photo.activity.AlbumActivity;
import com.cyvenor.sycloud.photo.activity.GalleryActivity;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DevicePart;
import com.cyvenor.sycloud.util.DevicePartAdapter;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.WRcdErrAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 维修记录添加视图（从维修记录列表的“新增”或未处理报修单进入）
 */
public class WRcdAddView extends ScrollView {
	private static final int TAKE_PICTURE = 1;//拍照，MainActivity.onActivityResult 保存照片
	private static final int WRCD_REF_GRIDVIEW = 13;//相册、预览返回后 MainActivity 刷新图片
	/**
	 * Milliseconds between volume-meter refreshes while recording, used by mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;
	private static final long RECORD_TIME = 60L;//录音最长秒数

	private MainActivity m_mainActivity;//引用主Activity

	private View m_vView;//视图

	/**
	 * Recreated on every setMyLocation call. It is null after a successful stop or before the
	 * first location request.
	 */
	public LocationClient locationClient = null;

	public Spinner m_sPartSpinner;//部件
	/**
	 * Backing list for the part spinner. It is replaced by UpdateSpinner2 and emptied by
	 * setListlayout.
	 */
	private List<String> m_lPartNames = new ArrayList<String>();

	public EditText m_etErrName;
	public EditText m_etErrDesc;
	public EditText m_etReason;
	public EditText m_etHandle;
	private EditText m_etLocation;
	private ImageView m_ivErrName;
	private ImageView m_ivLocing;

	private ListView m_lvErr;//故障模板
	private WRcdErrAdapter m_wreaAdapter;
	private PopupWindow m_pwErr;

	public CheckBox m_cbReplacePart;//更换部件
	private DevicePartAdapter m_dpaAdapter;

	private Button m_btnOk;

	public GridView noScrollgridview;//图片
	public GridAdapter adapter;
	/**
	 * Static so the add-picture icon is decoded only once and then shared by every GridAdapter
	 * instance.
	 */
	public static Bitmap bimap;//添加图片按钮
	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	private Button btnVoiceAdd;//录音
	private ImageView volume;
	private ImageView ivSoundDel;
	private LinearLayout sound_count;
	private LinearLayout sound_file;
	private TextView txtName;
	private Chronometer timedown;
	private SoundMeter mSensor;
	private Handler mHandler = new Handler();
	private MediaPlayer player;
	private String mRecordName;
	/**
	 * Elapsed-realtime time of the press that started recording, used to reject clips shorter than
	 * one second.
	 */
	private long sTime = 0;
	/**
	 * Seconds left in the current recording. It counts down from RECORD_TIME once per chronometer
	 * tick.
	 */
	private long timeLeftInS = 0;

	/**
	 * True only while a kept clip exists. postFiles uploads the clip only when this is set, and
	 * deleting the clip or posting the files clears it.
	 */
	public boolean hasSound = false;
	public String mSoundFilePath = "";
	public String voiceName = "";

	public WRcdAddView(Context context) {
		super(context);

		m_mainActivity = (MainActivity) context;

		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wrcd_add, null);
		addView(m_vView);

		m_sPartSpinner = (Spinner) findViewById(R.id.spinner_vwra_partname);
		m_sPartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!CommonInfo.m_bIsRun) {//获取该部件的故障模板
					// When another request is in flight this is skipped, so the template list
					// keeps the previous part's entries.
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetRepairCFG();
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(31);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		m_etErrName = (EditText) findViewById(R.id.et_vwra_errname);
		m_etErrDesc = (EditText) findViewById(R.id.et_vwra_errdesc);
		m_etReason = (EditText) findViewById(R.id.et_vwra_reason);
		m_etHandle = (EditText) findViewById(R.id.et_vwra_handle);
		m_etLocation = (EditText) findViewById(R.id.et_vwra_location);
		m_ivLocing = (ImageView) findViewById(R.id.iv_location_ing);

		m_lvErr = new ListView(m_mainActivity);
		m_lvErr.setSelector(R.drawable.color_list);
		m_lvErr.setBackgroundColor(Color.WHITE);
		m_wreaAdapter = new WRcdErrAdapter(m_mainActivity);
		m_lvErr.setAdapter(m_wreaAdapter);
		m_lvErr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The chosen index is stored before the popup closes. notifyDataSetInvalidated
				// rebuilds the rows, presumably so the adapter can mark the chosen template.
				CommonInfo.m_nWRcdErrIndex = arg2;
				m_wreaAdapter.notifyDataSetInvalidated();
				if (m_pwErr != null) {
					m_pwErr.dismiss();
					m_pwErr = null;
				}
				// The size check guards against a template list that was replaced between opening
				// the popup and tapping a row.
				if (CommonInfo.m_lWRcdErrInfos.size() > arg2) {
					m_etErrName.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strErrName);
					m_etErrDesc.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strErrDesc);
					m_etReason.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strReason);
					m_etHandle.setText(CommonInfo.m_lWRcdErrInfos.get(arg2).m_strHandle);
					// Puts the cursor at the end of the filled fault name.
					m_etErrName.setSelection(m_etErrName.getText().toString().length());
				}
			}
		});
		m_ivErrName = (ImageView) findViewById(R.id.iv_vwra_errname);
		m_ivErrName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Width is the fault-name field plus its icon, so the dropdown spans both. It is
				// rebuilt each time the icon is tapped.
				m_pwErr = new PopupWindow(m_lvErr, m_etErrName.getWidth() + m_ivErrName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				m_pwErr.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				m_pwErr.setFocusable(true);
				m_pwErr.setOutsideTouchable(true);
				m_pwErr.showAsDropDown(m_etErrName);
			}
		});

		m_dpaAdapter = new DevicePartAdapter(m_mainActivity);
		m_cbReplacePart = (CheckBox) findViewById(R.id.cb_vwra_partreplace);
		m_cbReplacePart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showPartDialog();
				} else {//不更换部件
					// Unchecking discards every replacement choice made in the dialog. Their
					// entered codes stay stored but are no longer marked as replaced.
					for (int i = 0; i < CommonInfo.m_lDeviceParts.size(); i++)
						CommonInfo.m_lDeviceParts.get(i).m_bIsReplace = false;
				}
			}
		});

		btnVoiceAdd = (Button) findViewById(R.id.btn_voice_add);
		sound_count = (LinearLayout) findViewById(R.id.sound_count);
		sound_file = (LinearLayout) findViewById(R.id.sound_file);
		txtName = (TextView) findViewById(R.id.show_sound);
		timedown = (Chronometer) findViewById(R.id.timedown);
		volume = (ImageView) findViewById(R.id.volume);
		ivSoundDel = (ImageView) findViewById(R.id.iv_sound_del);
		mSensor = new SoundMeter();
		btnVoiceAdd.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The permission is checked on every touch event. Without it a toast appears on
				// press only and the event passes through unhandled.
				boolean has_permission = m_mainActivity.getPackageManager().checkPermission("android.permission.RECORD_AUDIO", m_mainActivity.getPackageName())
						== PackageManager.PERMISSION_GRANTED;
				if (!has_permission) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						Toast.makeText(m_mainActivity, "您还没有允许程序录音的权限，快去设置一下吧", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sTime = SystemClock.elapsedRealtime();
					// Millisecond timestamp file name, so each recording gets a new name.
					mRecordName = System.currentTimeMillis() + ".mp3";
					sound_count.setVisibility(View.VISIBLE);
					sound_file.setVisibility(View.INVISIBLE);
					mSensor.start(mRecordName);
					// Starts the volume meter loop, which reposts itself until stopRecord removes
					// it.
					mHandler.postDelayed(mPollTask, POLL_INTERVAL);
					timeLeftInS = RECORD_TIME;
					refreshTimeLeft();
					timedown.start();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// An up or cancel with no recording started since the last release is ignored.
					if (mRecordName == null)
						return false;
					stopRecord();
					sound_count.setVisibility(View.INVISIBLE);
					// Integer division truncates: 900 ms gives 0 and is rejected with its file
					// deleted, while 1500 ms gives 1 and is kept. On rejection, an earlier kept
					// clip is shown again.
					if ((SystemClock.elapsedRealtime() - sTime) / 1000 < 1) {
						Toast.makeText(m_mainActivity, "录音时间太短", Toast.LENGTH_SHORT).show();
						new File(CommonInfo.TEMP_SOUNDS_LOCATION + mRecordName).delete();
						if (hasSound)
							sound_file.setVisibility(View.VISIBLE);
					} else {
						// The new clip replaces any earlier one, because soundUse points
						// mSoundFilePath at it.
						voiceName = mRecordName;
						soundUse();
					}
					// Cleared so a further release without a new press is ignored.
					mRecordName = null;
				}
				return false;
			}
		});
		timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer ch) {
				// Each tick is one second, so 60 ticks reach zero and the next tick ends the
				// recording. mRecordName stays set, so the later release still keeps the clip
				// through the normal path.
				if (timeLeftInS <= 0) {
					Toast.makeText(m_mainActivity, "录音时间到", Toast.LENGTH_SHORT).show();
					stopRecord();
				} else {
					timeLeftInS--;
					refreshTimeLeft();
				}
			}
		});
		txtName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//播放录音
				// The previous player is released first, so only one playback holds resources. A
				// missing or unreadable file only prints a stack trace.
				if (player != null)
					player.release();
				player = new MediaPlayer();
				try {
					player.setDataSource(mSoundFilePath);
					player.prepare();
					player.start();
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Toast.makeText(m_mainActivity, "录音播放结束", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		});
		ivSoundDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sound_file.setVisibility(View.INVISIBLE);
				// Only hides the clip and clears the flag, so postFiles will skip uploading it.
				hasSound = false;
			}
		});

		m_btnOk = (Button) findViewById(R.id.btn_vwra_ok);
		m_btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty spinner the position is -1, which the range check turns into the
				// choose-a-part prompt instead of an index error.
				int nPart = m_sPartSpinner.getSelectedItemPosition();
				if (nPart < 0 || nPart >= CommonInfo.m_lDeviceParts.size()) {
					Toast.makeText(m_mainActivity, "请选择部件", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!CommonInfo.m_bIsRun) {//提交维修记录
					CommonInfo.m_bIsRun = true;
					String strDGuid;
					String strRRGuid;
					// From an unprocessed repair report, the device and report GUIDs come from
					// that report. Otherwise the device is the row last tapped in DeviceBookView
					// (m_nDevIndex) and the report GUID is empty.
					if (CommonInfo.isFromWRcd == 1) {//来自未处理报修单
						strDGuid = CommonInfo.mDguidString;
						strRRGuid = CommonInfo.mDevRptList.get(CommonInfo.mWRcdIndex).getmRRGUID();
					} else {
						strDGuid = CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid;
						strRRGuid = "";
					}
					m_mainActivity.setAddDeviveRepair(strDGuid, strRRGuid, CommonInfo.m_lDeviceParts.get(nPart).m_strDPGuid);
					// An anonymous subclass hooks onPostExecute so uploads start only after the
					// record is saved. Any other result skips uploads and leaves the photos and
					// clip selected.
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true) {
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							if ("null".equals(result))//添加成功后上传图片和录音
								postFiles();
						}
					};
					m_mainActivity.m_hatAsyncTask.execute(30);
				}
			}
		});

		InitImgControl();

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	/**
	 * 打开添加界面时清空上次的部件、录音和定位
	 */
	public void setListlayout() {
		// The adapter is replaced with one over the now empty list, so the spinner shows no parts
		// until UpdateSpinner2 runs.
		m_lPartNames.clear();
		m_sPartSpinner.setAdapter(new ArrayAdapter<String>(m_mainActivity, R.layout.myspinner, m_lPartNames));
		m_etLocation.setText("");
		m_ivLocing.setVisibility(View.GONE);
		hasSound = false;
		sound_count.setVisibility(View.INVISIBLE);
		sound_file.setVisibility(View.INVISIBLE);
		// Refreshes the photo grid from Bimp without clearing the selected photos.
		adapter.update();
		scrollTo(0, 0);
	}

	/**
	 * 部件列表返回后（消息 202020）更新部件Spinner；新的适配器使选中的第一个部件去取故障模板
	 */
	public void UpdateSpinner2() {
		// A new list is built rather than refilling the old one, which setListlayout's adapter
		// still holds.
		m_lPartNames = new ArrayList<String>();
		for (int i = 0; i < CommonInfo.m_lDeviceParts.size(); i++)
			m_lPartNames.add(CommonInfo.m_lDeviceParts.get(i).m_strDPName);
		ArrayAdapter<String> aaAdapter = new ArrayAdapter<String>(m_mainActivity, R.layout.myspinner, m_lPartNames);
		aaAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
		m_sPartSpinner.setAdapter(aaAdapter);
	}

	/**
	 * 故障模板返回后（消息 2020202020）更新下拉列表
	 */
	public void UpdateDropdown() {
		m_wreaAdapter.notifyDataSetChanged();
	}

	/**
	 * 选择要更换的部件并填写新部件编号
	 */
	private void showPartDialog() {
		ListView lvPart = new ListView(m_mainActivity);
		lvPart.setAdapter(m_dpaAdapter);
		lvPart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position indexes CommonInfo.m_lDeviceParts directly, relying on
				// DevicePartAdapter showing that same list in the same order.
				final DevicePart dp = CommonInfo.m_lDeviceParts.get(arg2);
				final EditText etCode = new EditText(m_mainActivity);
				etCode.setHint("替换部件编号");
				if (dp.m_bIsReplace)
					etCode.setText(dp.m_strReplaceDPCode);
				new AlertDialog.Builder(m_mainActivity)
						.setTitle(dp.m_strDPName)
						.setView(etCode)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String strCode = etCode.getText().toString().trim();
								// An empty trimmed code unmarks the part, so a part counts as
								// replaced only when it has a code.
								dp.m_bIsReplace = strCode.length() > 0;
								dp.m_strReplaceDPCode = strCode;
								m_dpaAdapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
		// The outer dialog's button has no handler; choices are saved per part in the inner dialog
		// as they are made.
		new AlertDialog.Builder(m_mainActivity)
				.setTitle("更换部件")
				.setView(lvPart)
				.setPositiveButton("确定", null)
				.show();
	}

	//地图定位功能
	public void setMyLocation() {
		// Any running client is stopped first so two clients never report into the same field.
		if (locationClient != null && locationClient.isStarted())
			locationClient.stop();
		m_ivLocing.setVisibility(View.VISIBLE);
		locationClient = new LocationClient(m_mainActivity);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
		option.setProdName("SYCloud");
		// A 5000 ms scan span keeps results arriving until stopLocation is called, so a result
		// without an address leaves the client running and it tries again.
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation arg0) {
				if (arg0 == null) {
					return;
				}
				switch (arg0.getLocType()) {
				case 68:// 网络连接失败时，查找本地离线定位时对应的返回结果
					Toast.makeText(m_mainActivity.getApplicationContext(), "定位信息:定位失败，请确定您正常连接了互联网后点击刷新重新获取!",
							Toast.LENGTH_SHORT).show();
					stopLocation();
					break;
				case 601:// key服务被开发者自己禁用
					Toast.makeText(m_mainActivity.getApplicationContext(), "定位信息:API服务被禁用",
							Toast.LENGTH_SHORT).show();
					stopLocation();
					m_ivLocing.setVisibility(View.GONE);
					break;
				default:
					// Only a result that carries an address fills the location field and stops the
					// client. The spinning indicator is hidden either way.
					if (arg0.getAddrStr() != null) {
						Toast.makeText(m_mainActivity.getApplicationContext(), "定位信息:定位成功", Toast.LENGTH_SHORT).show();
						m_etLocation.setText(arg0.getAddrStr());
						stopLocation();
					} else {
						Toast.makeText(m_mainActivity.getApplicationContext(), "定位信息:定位失败，请重新打开界面或者手动输入",
								Toast.LENGTH_SHORT).show();
					}
					m_ivLocing.setVisibility(View.GONE);
					break;
				}
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}

	private void stopLocation() {
		// The reference is cleared only when the client was started, so a client that never
		// started is kept.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * 图片选择弹窗（拍照、相册）及图片GridView
	 */
	public void InitImgControl() {
		pop = new PopupWindow(m_mainActivity);
		View view = m_mainActivity.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// The root covers the screen area outside the button panel, so tapping it closes the
		// picker.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {//拍照
				m_mainActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {//相册
				Intent intent = new Intent(m_mainActivity, AlbumActivity.class);
				m_mainActivity.startActivityForResult(intent, WRCD_REF_GRIDVIEW);
				m_mainActivity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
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

		// Grid cells come from Bimp.tempSelectBitmap plus a trailing add cell, as produced by
		// GridAdapter.
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(m_mainActivity);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index size is the add cell. For example, with 3 photos, position 3
				// opens the picker and positions 0 to 2 open the gallery preview.
				if (position == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(m_mainActivity, R.anim.activity_translate_in));
					pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				} else {//预览，可删除
					Intent intent = new Intent(m_mainActivity, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					m_mainActivity.startActivityForResult(intent, WRCD_REF_GRIDVIEW);
				}
			}
		});
	}

	/**
	 * hasSound follows whether the file exists, so a recorder that failed to write leaves no clip
	 * shown.
	 */
	private void soundUse() {
		mSoundFilePath = CommonInfo.TEMP_SOUNDS_LOCATION + voiceName;
		File soundFile = new File(mSoundFilePath);
		hasSound = soundFile.exists();
		if (hasSound) {
			txtName.setText(soundFile.getName());
			sound_file.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the countdown, the meter loop and the recorder, then resets the volume icon to its
	 * lowest level.
	 */
	private void stopRecord() {
		timedown.stop();
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	/**
	 * Reposts itself every POLL_INTERVAL ms until stopRecord removes it from mHandler.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			updateDisplay(mSensor.getAmplitude());
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * The amplitude is truncated to an int and mapped in pairs. For example, 4.7 becomes 4 and
	 * shows amp3, while 12 or more falls to the default amp7.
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

	private void refreshTimeLeft() {
		timedown.setText("录音时间剩余：" + timeLeftInS);
	}

	/**
	 * 维修记录添加成功后上传图片和录音，并清空已选内容
	 */
	private void postFiles() {
		// Each photo is sent as its own request with no success toast. The requests run
		// asynchronously, so their results arrive after the selection below is cleared.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			postFile(new File(Bimp.tempSelectBitmap.get(i).getImagePath()), null);
		}
		if (hasSound) {
			postFile(new File(mSoundFilePath), "声音文件上传成功");
		}
		// Resets the selection and the clip so the form starts empty, and the grid then shows only
		// the add cell.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		hasSound = false;
		sound_file.setVisibility(View.INVISIBLE);
		adapter.update();
	}

	private void postFile(File file, final String strOkInfo) {
		// The server address comes from the stored preference, falling back to the built-in
		// default.
		String url = m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2, CommonInfo.SERVERADDR);
		url = url + "/MobileAPI/UploadFile.ashx";
		RequestParams params = new RequestParams();

		// A fresh random UUID, uppercased with its dashes removed (32 hex characters), sent as the
		// file's aguid.
		String mGuid = UUID.randomUUID().toString().toUpperCase().replaceAll("-", "");
		try {
			params.put("path", file);
			params.put("aguid", mGuid);
			params.put("fileName", file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		HttpUtils.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (strOkInfo != null)
					Toast.makeText(m_mainActivity, strOkInfo, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The toast names the failed file, because each file is a separate request.
				Toast.makeText(m_mainActivity, file.getName() + " 上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/** 按 Bimp 中已选图片刷新 */
		public void update() {
			// Keeps Bimp.max equal to the number of selected photos.
			Bimp.max = Bimp.tempSelectBitmap.size();
			notifyDataSetChanged();
		}

		public int getCount() {
			// Nine photos is the cap. At nine no add cell is shown; below that, one extra cell is
			// added, for example 4 photos give 5 cells.
			if (Bimp.tempSelectBitmap.size() == 9) {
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

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell is the one past the last photo. A recycled cell simply gets its bitmap
			// replaced.
			if (position == Bimp.tempSelectBitmap.size()) {
				if (bimap == null)
					bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
				holder.image.setImageBitmap(bimap);
			} else {
				ImageItem item = Bimp.tempSelectBitmap.get(position);
				holder.image.setImageBitmap(item.getBitmap());
			}
			return convertView;
		}

		/**
		 * Caches the image view so recycled cells skip findViewById.
		 */
		public class ViewHolder {
			public ImageView image;
		}
	}
}
