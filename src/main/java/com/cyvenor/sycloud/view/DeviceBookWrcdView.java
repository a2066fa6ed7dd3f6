/*
 * Shows a device's repair record list using a WRcdAdapter. The constructor inflates the layout and
 * wires the list; UpdateListView redraws it after the adapter's data changes.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.WRcdAdapter;

/**
 * @Description: 维修记录
 */
public class DeviceBookWrcdView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	private ListView m_lvWRcd;
	private WRcdAdapter m_wraAdapter;

	public DeviceBookWrcdView(Context context) {
		super(context);
		// The cast requires a MainActivity context, because its layout inflater is used to build
		// the content.
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_wrcd_no, null);
		addView(m_vView);

		m_lvWRcd = (ListView) findViewById(R.id.lv_vwrcdn_list);
		m_wraAdapter = new WRcdAdapter(m_mainActivity);
		m_lvWRcd.setAdapter(m_wraAdapter);
		m_lvWRcd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Redraws the rows from the adapter and resets the scroll to the first row, so a previous
	 * position is never kept.
	 */
	public void UpdateListView()
	{
		m_wraAdapter.notifyDataSetChanged();
		m_lvWRcd.setSelection(0);
	}
}
