/*
 * Frame that inflates the alarm layout into itself and shows the alarm list through an
 * AlarmAdapter bound to the main activity.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.AlarmAdapter;

/**
 * @Description: 报警信息
 */
public class AlarmView extends FrameLayout
{
	private View m_vView;
	private MainActivity m_mainActivity;

	private ListView m_lvAlarm;
	private AlarmAdapter m_aaAdapter;

	public AlarmView(Context context) {
		super(context);
		// The context must be a MainActivity; any other context fails this cast.
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_alarm, null);
		addView(m_vView);

		m_lvAlarm = (ListView) findViewById(R.id.lv_va_alarm);
		m_aaAdapter = new AlarmAdapter(m_mainActivity);
		m_lvAlarm.setAdapter(m_aaAdapter);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void UpdateListView()
	{
		m_aaAdapter.notifyDataSetChanged();
		// After the data changes, the list jumps back to its first row.
		m_lvAlarm.setSelection(0);
	}
}
