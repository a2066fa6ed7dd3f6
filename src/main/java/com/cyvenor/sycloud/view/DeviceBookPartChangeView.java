/*
 * Shows a device's part-replacement record list. The constructor inflates the layout, then binds a
 * DeviceBookPartChangeAdapter to its list. UpdateListView redraws the list whenever that adapter's
 * data has been replaced.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.DeviceBookPartChangeAdapter;

/**
 * @Description: 部件更换记录
 */
public class DeviceBookPartChangeView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	private ListView m_lvPartChange;
	private DeviceBookPartChangeAdapter m_dbpcaAdapter;

	/**
	 * The context must be a MainActivity; any other context makes the cast throw
	 * ClassCastException.
	 */
	public DeviceBookPartChangeView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_devicebook_partchange, null);
		addView(m_vView);

		m_lvPartChange = (ListView) findViewById(R.id.lv_vdbpc_list);
		m_dbpcaAdapter = new DeviceBookPartChangeAdapter(m_mainActivity);
		m_lvPartChange.setAdapter(m_dbpcaAdapter);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Redraws all rows from the adapter and always scrolls to the first row, whatever the previous
	 * position was.
	 */
	public void UpdateListView()
	{
		m_dbpcaAdapter.notifyDataSetChanged();
		m_lvPartChange.setSelection(0);
	}
}
