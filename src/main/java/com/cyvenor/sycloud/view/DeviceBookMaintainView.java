/*
 * Shows a device's maintenance record list. The constructor inflates the layout into this frame
 * and binds a MaintainAdapter to the list. UpdateListView redraws the list from whatever data that
 * adapter reads.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.MaintainAdapter;

/**
 * @Description: 设备保养记录
 */
public class DeviceBookMaintainView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	private ListView m_lvMaintain;
	private MaintainAdapter m_maAdapter;

	/**
	 * The context must be a MainActivity, because the cast throws ClassCastException otherwise;
	 * its inflater supplies the layout.
	 */
	public DeviceBookMaintainView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_devicebook_maintain, null);
		addView(m_vView);

		m_lvMaintain = (ListView) findViewById(R.id.lv_vdbmt_list);
		m_maAdapter = new MaintainAdapter(m_mainActivity);
		m_lvMaintain.setAdapter(m_maAdapter);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Call this after the adapter's data source changes. It redraws every row and always jumps
	 * back to the first row, so any scroll position is lost.
	 */
	public void UpdateListView()
	{
		m_maAdapter.notifyDataSetChanged();
		m_lvMaintain.setSelection(0);
	}
}
