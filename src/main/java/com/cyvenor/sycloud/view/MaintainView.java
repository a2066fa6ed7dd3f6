/*
 * Shows the maintenance list with three radio filters and keeps them mutually exclusive by hand.
 * Checking a filter unchecks the other two, stores its state (0, 1 or 3) in
 * CommonInfo.m_nMaintainState, empties the shared m_lMaintainInfos list and refreshes the view.
 * States 0 and 1 then start HttpAsyncTask 14 when m_bIsRun is clear, each after a different
 * preparation call on MainActivity. A list tap reads the same state: 0 requests details for the
 * tapped entry, 3 does nothing, and any other value looks up the matching device book.
 */
package com.cyvenor.sycloud.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.MaintainAdapter;

public class MaintainView extends FrameLayout {
	private MainActivity m_mainActivity;
	private View m_vView;
	private ListView m_lvMaintain;
	private MaintainAdapter m_maAdapter;
	private RadioButton m_rbNo;// 未确认
	private RadioButton m_rbYes;// 未处理
	private RadioButton m_rbNoOk;// 未完成
	/**
	 * Holds the list's default selector so that setRadioButtonLayout can restore it after another
	 * drawable has been swapped in.
	 */
	private Drawable m_dDrawable;

	public AdapterView.OnItemClickListener listener = new ListView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tap position indexes m_lMaintainInfos directly, so the adapter must present that
			// list in the same order.
			if (CommonInfo.m_nMaintainState == 0) {
				CommonInfo.m_nMaintainIndex = position;
				if (!CommonInfo.m_bIsRun) {
					CommonInfo.m_bIsRun = true;
					m_mainActivity.setGetMaintainDetail(
							CommonInfo.m_lMaintainInfos.get(position).m_strDGuid,// did编号
							CommonInfo.m_lMaintainInfos.get(position).m_strMIGuid);// 消单编号
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(16);
				}
			} else if(CommonInfo.m_nMaintainState == 3){
				
			} else {
				// Linear search over device books by DID, ignoring case; the first match sets
				// m_nDevIndex and stops, and no match leaves m_nDevIndex unchanged.
				for(int i=0;i<CommonInfo.m_lDeviceBooks.size();i++){
					if(CommonInfo.m_lDeviceBooks.get(i).m_strDID.equalsIgnoreCase(CommonInfo.m_lMaintainInfos.get(position).m_strDid)){
						CommonInfo.m_nDevIndex = i;
						return;
					}
				}
			}
		}
	};

	public MaintainView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_maintain, null);
		this.addView(m_vView);

		m_lvMaintain = (ListView) this.findViewById(R.id.lv_vmt_list);
		m_maAdapter = new MaintainAdapter(m_mainActivity);
		m_lvMaintain.setAdapter(m_maAdapter);
		m_lvMaintain.setOnItemClickListener(listener);
		m_dDrawable = m_lvMaintain.getSelector();

		m_rbNo = (RadioButton) this.findViewById(R.id.rb_vmt_no);
		m_rbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked event acts; the unchecked callbacks fired when another button
				// calls setChecked(false) on this one fall through.
				if (isChecked) {
					m_rbYes.setChecked(false);
					m_rbNoOk.setChecked(false);
					CommonInfo.m_nMaintainState = 0;
					// Removing from the front until the list is empty clears the shared list in
					// place rather than replacing it, so every holder of that list object sees it
					// empty.
					while (CommonInfo.m_lMaintainInfos.size() > 0) {
						CommonInfo.m_lMaintainInfos.remove(0);
					}
					UpdateListView();
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						m_mainActivity.setGetMaintain(); // 设置获取消单信息数据
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(14);
					}
				}
			}
		});

		m_rbYes = (RadioButton) this.findViewById(R.id.rb_vmt_nodisposed);
		m_rbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_rbNo.setChecked(false);
					m_rbNoOk.setChecked(false);
					CommonInfo.m_nMaintainState = 1;
					while (CommonInfo.m_lMaintainInfos.size() > 0) {
						CommonInfo.m_lMaintainInfos.remove(0);
					}
					UpdateListView();
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						m_mainActivity.setGetMaintainDisposed(); // 设置获取消单信息数据
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						// State 1 uses the same task number 14 as state 0; only the preparation
						// call before it differs.
						m_mainActivity.m_hatAsyncTask.execute(14);
					}
				}
			}
		});

		m_rbNoOk = (RadioButton) this.findViewById(R.id.rb_vmt_nook);
		m_rbNoOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_rbNo.setChecked(false);
					m_rbYes.setChecked(false);
					// State 3 only clears and refreshes the list and starts no request.
					CommonInfo.m_nMaintainState = 3;
					while (CommonInfo.m_lMaintainInfos.size() > 0) {
						CommonInfo.m_lMaintainInfos.remove(0);
					}
					UpdateListView();
				}
			}
		});

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	public void setRadioButtonLayout() {// 利用Selector重绘list的背景
		// Any button whose checked state changes here fires its listener above, so switching to
		// state 0 or 1 this way also clears the list and may start task 14.
		m_rbNo.setChecked(CommonInfo.m_nMaintainState == 0);// 0为未确认
		m_rbYes.setChecked(CommonInfo.m_nMaintainState == 1);// 1为未处理
		m_rbNoOk.setChecked(CommonInfo.m_nMaintainState == 3);// 3为未完成
		// For example, state 1 checks only m_rbYes and installs the color_realdata_list selector,
		// while states 0 and 3 restore the saved default.
		if (CommonInfo.m_nMaintainState == 0 || CommonInfo.m_nMaintainState == 3) {
			m_lvMaintain.setSelector(m_dDrawable);
		} else {
			m_lvMaintain.setSelector(R.drawable.color_realdata_list);
		}
	}

	public void UpdateListView() {
		m_maAdapter.notifyDataSetChanged();
		// setSelection(0) scrolls back to the top after every refresh.
		m_lvMaintain.setSelection(0);
	}
}
