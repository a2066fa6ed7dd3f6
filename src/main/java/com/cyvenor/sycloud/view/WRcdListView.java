/*
 * Shows repair records for the device at CommonInfo.m_nDevIndex in CommonInfo.m_lDeviceBooks. Two
 * radio buttons set CommonInfo.m_nWRcdState to 1 or 2, empty the shared CommonInfo.m_lWRcdInfos
 * and request code 23 with the device's m_strDGuid. The add button switches to the activity's
 * WRcdAddView, prepares its image and location state and requests the device's parts with code 25.
 * Every request is guarded by CommonInfo.m_bIsRun. This view sets that flag to true and never
 * clears it.
 */
package com.cyvenor.sycloud.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.photo.util.PublicWay;
import com.cyvenor.sycloud.photo.util.Res;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.WRcdAdapter;

/**
 * @Description: 点击进入设备, 进入此界面
 */
public class WRcdListView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	private Button m_btnAdd; //新增按钮
	private RadioButton m_rbNo; //未通过
	private RadioButton m_rbYes; //已通过

	private ListView m_lvWrcd;
	private WRcdAdapter m_wraAdapter;

	public WRcdListView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wrcdlist, null);
		addView(m_vView);

		// Controls are looked up in the inflated layout rather than through this FrameLayout.
		m_lvWrcd = (ListView) m_vView.findViewById(R.id.lv_vwrl_list);
		m_wraAdapter = new WRcdAdapter(m_mainActivity);
		m_lvWrcd.setAdapter(m_wraAdapter);

		m_rbNo = (RadioButton) m_vView.findViewById(R.id.rb_vwrl_no);
		m_rbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_rbYes.setChecked(false);

					// Both buttons send the same call with the same guid. They differ only in the
					// value written to CommonInfo.m_nWRcdState first: 1 for this button, 2 for the
					// other.
					CommonInfo.m_nWRcdState = 1;

					// Removes index 0 until the shared list is empty, so the redraw below shows no
					// stale rows while the new request runs.
					while(CommonInfo.m_lWRcdInfos.size() > 0)
					{
						CommonInfo.m_lWRcdInfos.remove(0);
					}

					UpdateListView();

					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun = true;

						// CommonInfo.m_nDevIndex must be a valid index into m_lDeviceBooks,
						// otherwise get throws here.
						m_mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);

						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(23); //获取维修记录
					}
				}
			}
		});

		m_rbYes = (RadioButton) m_vView.findViewById(R.id.rb_vwrl_yes);
		m_rbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Unchecking the other button fires its listener with isChecked false, which
					// does nothing, so only one request starts.
					m_rbNo.setChecked(false);
					CommonInfo.m_nWRcdState = 2;

					while(CommonInfo.m_lWRcdInfos.size() > 0)
					{
						CommonInfo.m_lWRcdInfos.remove(0);
					}
					UpdateListView();

					if(!CommonInfo.m_bIsRun)
					{
						CommonInfo.m_bIsRun = true;

						m_mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);

						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(23); //获取维修记录
					}
				}
			}
		});	

		m_btnAdd = (Button) m_vView.findViewById(R.id.btn_vwrl_add);
		m_btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides this view, shows the add view and hides the link button, then clears the
				// replace-part checkbox so each new record starts unchecked.
				setVisibility(INVISIBLE);
				m_mainActivity.m_wravWRcdAddView.setVisibility(VISIBLE);
				m_mainActivity.m_btnLink.setVisibility(INVISIBLE);
				m_mainActivity.m_wravWRcdAddView.m_cbReplacePart.setChecked(false);

				m_mainActivity.m_wravWRcdAddView.setListlayout();

				// Res.init and the static WRcdAddView.bimap are set before InitImgControl is
				// called below; this order is kept.
				Res.init(m_mainActivity);
				WRcdAddView.bimap = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused);
				// Resets the shared activity list so that it holds only the main activity.
				PublicWay.activityList.clear();
				PublicWay.activityList.add(m_mainActivity);

				m_mainActivity.m_wravWRcdAddView.InitImgControl();
				m_mainActivity.m_wravWRcdAddView.setMyLocation();

				// The add view is shown even when a request is already running; in that case the
				// parts request is skipped.
				if(!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun = true;

					m_mainActivity.setGetDevPart(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);

					Log.i("dguid", CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);

					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(25); //获取设备部件信息
				}
			}
		});

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};

	public void setRadioButtonLayout() {

		// A state other than 1 or 2 leaves both buttons unchecked. setChecked fires a listener,
		// and so a reload, only when a button's state changes.
		m_rbNo.setChecked(CommonInfo.m_nWRcdState == 1);
		m_rbYes.setChecked(CommonInfo.m_nWRcdState == 2);
	}

	public void UpdateListView()
	{
		m_wraAdapter.notifyDataSetChanged();
		// Scrolls back to the first row after the redraw.
		m_lvWrcd.setSelection(0);
	}
}
