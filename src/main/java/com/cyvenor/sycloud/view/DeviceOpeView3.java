/*
 * Shows a device operation log for a chosen controller over one day or one calendar month, with
 * buttons to step to the current, previous or next period. Each button and spinner change writes a
 * start and end date into static fields of CommonInfo, passes the spinner position to
 * MainActivity.setGetCmdLog, and starts an HttpAsyncTask with code 9. The day and month radio
 * buttons only change the button captions and then re-run the current-period button.
 * CommonInfo.m_bIsRun is shared with other code: a request starts only while it is false, and this
 * view sets it to true before each request.
 */
package com.cyvenor.sycloud.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.util.OpeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceOpeView3 extends FrameLayout implements OnClickListener
{
	private View m_vView;
	
	private MainActivity m_mainActivity;

	private ListView m_lvOpeLog;
	/**
	 * Adapter for the log list; its contents are filled outside this view, and UpdateListView only
	 * tells it to redraw.
	 */
	private OpeAdapter m_oaAdapter;
	
	private RadioButton m_rbDay;
	private RadioButton m_rbMon;
	
	private Spinner m_sDCtlsSpinner;
	private ArrayAdapter<String> m_aaAdapter;
	/**
	 * Backing list of the spinner adapter; UpdateSpinner refills this same list in place, so it
	 * must stay the object handed to the ArrayAdapter.
	 */
	private List<String> m_lStrings;
	
	private Button m_btnToday;
	private Button m_btnYes;
	private Button m_btnTom;
	
	/**
	 * Scratch date reused by every button handler; months in it are 0-based, while CommonInfo
	 * keeps months 1-based.
	 */
	private Time m_tTime;
	
	public DeviceOpeView3(Context context) 
	{
		super(context);

		// The context must be a MainActivity, or this cast throws ClassCastException.
		m_mainActivity = (MainActivity) context;

		LayoutInflater inflater = m_mainActivity.getLayoutInflater();
		m_vView = inflater.inflate(R.layout.view_deviceope3, null);
		this.addView(m_vView);
		
		m_tTime = new Time();
		m_lStrings = new ArrayList<String>();
		
		m_sDCtlsSpinner = (Spinner) findViewById(R.id.spinner_vdo3_dctls);
		InitSpinner();
		
		m_lvOpeLog = (ListView) findViewById(R.id.lv_vdo3_ope);
		m_oaAdapter = new OpeAdapter(m_mainActivity);
		m_lvOpeLog.setAdapter(m_oaAdapter);
		
		m_rbDay = (RadioButton) findViewById(R.id.rb_vdo3_day);
		// The day mode is checked before its listener is attached, so building the view starts no
		// query and does not touch m_btnToday, which is still unassigned here.
		m_rbDay.setChecked(true);
		m_rbDay.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					m_btnToday.setText("当天");
					m_btnYes.setText("上一天");
					m_btnTom.setText("下一天");
					
					// The two buttons are unchecked by hand; the other button's listener then
					// receives false and does nothing.
					m_rbMon.setChecked(false);
					// callOnClick needs API 15, hence the TargetApi annotation; it reloads the
					// current day or month in the new mode.
					m_btnToday.callOnClick();
				}
			}
		});
		m_rbMon = (RadioButton) findViewById(R.id.rb_vdo3_mon);
		m_rbMon.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					m_btnToday.setText("当月");
					m_btnYes.setText("上一月");
					m_btnTom.setText("下一月");
					
					m_rbDay.setChecked(false);
					m_btnToday.callOnClick();
				}
			}
		});
		
		// The buttons are looked up after the radio listeners that use them, which works because
		// those listeners only run on later user input.
		m_btnToday = (Button) findViewById(R.id.btn_vdo3_today);
		m_btnToday.setOnClickListener(this);
		m_btnYes = (Button) findViewById(R.id.btn_vdo3_yes);
		m_btnYes.setOnClickListener(this);
		m_btnTom = (Button) findViewById(R.id.btn_vdo3_tom);
		m_btnTom.setOnClickListener(this);

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	/**
	 * Entry 0 is the "all" item and entry i is controller i-1 of CommonInfo.m_lDeviceCtls, so
	 * spinner positions sit one above the list indices.
	 */
	public void InitSpinner()
	{
		m_lStrings.clear();
		m_lStrings.add("所有");
		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++)
		{
			m_lStrings.add(CommonInfo.m_lDeviceCtls.get(i).m_strControName);
		}

		m_aaAdapter = new ArrayAdapter<String>(m_mainActivity, android.R.layout.simple_spinner_item, m_lStrings);
		m_aaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_sDCtlsSpinner.setAdapter(m_aaAdapter);
		
		m_sDCtlsSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// A query starts only when device books exist and no other request is running;
				// otherwise the selection changes without loading data.
				if (CommonInfo.m_lDeviceBooks.size() > 0 && !CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun = true;
					
					// Passes the raw spinner position, so 0 means the "all" entry.
					m_mainActivity.setGetCmdLog(m_sDCtlsSpinner
							.getSelectedItemPosition());
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(9);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			
			}
		});
	}
	
	/**
	 * Call only after InitSpinner, because it reuses the adapter that method creates. Resetting to
	 * position 0 may fire the selection listener, which can start a query.
	 */
	public void UpdateSpinner()
	{
		m_lStrings.clear();
		m_lStrings.add("所有");
		for (int i = 0; i < CommonInfo.m_lDeviceCtls.size(); i++)
		{
			m_lStrings.add(CommonInfo.m_lDeviceCtls.get(i).m_strControName);
		}
		
		// The ArrayAdapter reads the refilled list directly, so a notify is enough to show the new
		// names.
		m_aaAdapter.notifyDataSetChanged();
		m_sDCtlsSpinner.setSelection(0);
	}
	
	/**
	 * Redraws the log list and scrolls back to its first row.
	 */
	public void UpdateListView()
	{
		m_oaAdapter.notifyDataSetChanged();
		m_lvOpeLog.setSelection(0);
	}
	
	/**
	 * Every branch first updates the date range in CommonInfo and then starts the same code-9
	 * request if none is running. A click while a request is running changes the range but fetches
	 * nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_vdo3_yes:
				// Loads the stored start date, converting its 1-based month to Time's 0-based
				// month; the step back is measured from this date.
				m_tTime.set(CommonInfo.nDayStart, CommonInfo.nMonthStart - 1, CommonInfo.nYearStart);
				if (m_rbDay.isChecked())
				{
					// On the first of a month the day rolls back to the last day of the previous
					// month. For example, 2024-03-01 gives month 2, so nMonthStart becomes 2 and,
					// with 2024 a leap year, the day becomes 29.
					if (m_tTime.monthDay == 1)
					{
						// January 1 goes back to December 31 of the previous year.
						if (m_tTime.month == 0)
						{	
							CommonInfo.nYearStart = m_tTime.year - 1;
							CommonInfo.nMonthStart = 12;
							CommonInfo.nDayStart = 31;
							CommonInfo.nYearEnd = m_tTime.year - 1;
							CommonInfo.nMonthEnd = 12;
							CommonInfo.nDayEnd = 31;
						}
						else 
						{
							CommonInfo.nYearStart = m_tTime.year;
							// The 0-based current month equals the 1-based previous month, so it
							// is stored without adjustment. The branches below then choose that
							// month's length: 1, 3, 5, 7, 8 and 10 mean the current month follows
							// a 31-day month, and 4, 6, 9 and 11 mean it follows a 30-day one.
							CommonInfo.nMonthStart = m_tTime.month;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month;
							if (m_tTime.month == 1 || m_tTime.month == 3
									|| m_tTime.month == 5 || m_tTime.month == 7
									|| m_tTime.month == 8
									|| m_tTime.month == 10)
							{
								CommonInfo.nDayStart = 31;
								CommonInfo.nDayEnd = 31;
							}
							else if (m_tTime.month == 4 || m_tTime.month == 6
									|| m_tTime.month == 9
									|| m_tTime.month == 11)
							{
								CommonInfo.nDayStart = 30;
								CommonInfo.nDayEnd = 30;
							}
							else if ((m_tTime.year % 4 == 0
									&& m_tTime.year % 100 != 0)
									|| m_tTime.year % 400 == 0)
							{
								CommonInfo.nDayStart = 29;
								CommonInfo.nDayEnd = 29;
							}
							else
							{
								CommonInfo.nDayStart = 28;
								CommonInfo.nDayEnd = 28;
							}
						}	
					} 
					else
					{
						CommonInfo.nYearStart = m_tTime.year;
						CommonInfo.nMonthStart = m_tTime.month + 1;
						CommonInfo.nDayStart = m_tTime.monthDay - 1;
						CommonInfo.nYearEnd = m_tTime.year;
						CommonInfo.nMonthEnd = m_tTime.month + 1;
						CommonInfo.nDayEnd = m_tTime.monthDay - 1;
					}
				}
				else if (m_rbMon.isChecked())
				{
					// Month mode covers the whole previous month. January goes to December of the
					// prior year, and otherwise the 0-based current month is the 1-based previous
					// one. For example, stored 2023-03-01 gives February 1 to 28.
					if (m_tTime.month == 0)
					{	
						CommonInfo.nYearStart = m_tTime.year - 1;
						CommonInfo.nMonthStart = 12;
						CommonInfo.nDayStart = 1;
						CommonInfo.nYearEnd = m_tTime.year - 1;
						CommonInfo.nMonthEnd = 12;
						CommonInfo.nDayEnd = 31;
					}
					else
					{
						if (m_tTime.month == 1 || m_tTime.month == 3
								|| m_tTime.month == 5 || m_tTime.month == 7
								|| m_tTime.month == 8
								|| m_tTime.month == 10)
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month;
							CommonInfo.nDayEnd = 31;
						}
						else if (m_tTime.month == 4 || m_tTime.month == 6
								|| m_tTime.month == 9
								|| m_tTime.month == 11)
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month;
							CommonInfo.nDayEnd = 30;
						}
						else
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month;
							if ((m_tTime.year % 4 == 0
									&& m_tTime.year % 100 != 0)
									|| m_tTime.year % 400 == 0)
							{
								CommonInfo.nDayEnd = 29;
							}
							else
							{
								CommonInfo.nDayEnd = 28;
							}
						}
					}			
				}
				
				// The spinner's current position selects the controller for the new range.
				if (!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun = true;
					
					m_mainActivity.setGetCmdLog(m_sDCtlsSpinner.getSelectedItemPosition());
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(9);
				}
				break;
			case R.id.btn_vdo3_today:
				// "Today" ignores the stored range and starts again from the device clock.
				m_tTime.setToNow();
				if (m_rbDay.isChecked())
				{
					CommonInfo.nYearStart = m_tTime.year;
					// Adds 1 to turn Time's 0-based month into the 1-based form kept in
					// CommonInfo.
					CommonInfo.nMonthStart = m_tTime.month + 1;
					CommonInfo.nDayStart = m_tTime.monthDay;
					CommonInfo.nYearEnd = m_tTime.year;
					CommonInfo.nMonthEnd = m_tTime.month + 1;
					CommonInfo.nDayEnd = m_tTime.monthDay;
				}
				else if (m_rbMon.isChecked())
				{
					CommonInfo.nYearStart = m_tTime.year;
					CommonInfo.nMonthStart = m_tTime.month + 1;
					CommonInfo.nDayStart = 1;
					CommonInfo.nYearEnd = m_tTime.year;
					CommonInfo.nMonthEnd = m_tTime.month + 1;
					if (m_tTime.month + 1 == 1 || m_tTime.month + 1 == 3
							|| m_tTime.month + 1 == 5 || m_tTime.month + 1 == 7
							|| m_tTime.month + 1 == 8
							|| m_tTime.month + 1== 10
							|| m_tTime.month + 1 == 12)
					{
						CommonInfo.nDayEnd = 31;
					}
					else if (m_tTime.month + 1 == 4 || m_tTime.month + 1 == 6
							|| m_tTime.month + 1 == 9
							|| m_tTime.month + 1 == 11)
					{
						CommonInfo.nDayEnd = 30;
					}
					else
					{
						if ((m_tTime.year % 4 == 0
								&& m_tTime.year % 100 != 0)
								|| m_tTime.year % 400 == 0)
						{
							CommonInfo.nDayEnd = 29;
						}
						else
						{
							CommonInfo.nDayEnd = 28;
						}
					}
				}
				
				if (!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun = true;
					
					m_mainActivity.setGetCmdLog(m_sDCtlsSpinner.getSelectedItemPosition());
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(9);
				}
				break;
			case R.id.btn_vdo3_tom:
				// Steps forward from the stored start date. In day mode the month length decides
				// whether the next day starts a new month, and in month mode only the month moves.
				m_tTime.set(CommonInfo.nDayStart, CommonInfo.nMonthStart - 1, CommonInfo.nYearStart);
				if (m_rbDay.isChecked())
				{
					if (m_tTime.month + 1 == 1 || m_tTime.month + 1 == 3
							|| m_tTime.month + 1 == 5
							|| m_tTime.month + 1 == 7
							|| m_tTime.month + 1 == 8
							|| m_tTime.month + 1 == 10
							|| m_tTime.month + 1 == 12)
					{
						// For example, 2023-12-31 has month 11, so the range becomes 2024-01-01.
						// Any other 31st moves to day 1 of the month at 0-based index plus 2.
						if (m_tTime.monthDay == 31)
						{
							if (m_tTime.month == 11)
							{	
								CommonInfo.nYearStart = m_tTime.year + 1;
								CommonInfo.nMonthStart = 1;
								CommonInfo.nDayStart = 1;
								CommonInfo.nYearEnd = m_tTime.year + 1;
								CommonInfo.nMonthEnd = 1;
								CommonInfo.nDayEnd = 1;
							}
							else 
							{
								CommonInfo.nYearStart = m_tTime.year;
								CommonInfo.nMonthStart = m_tTime.month + 2;
								CommonInfo.nDayStart = 1;
								CommonInfo.nYearEnd = m_tTime.year;
								CommonInfo.nMonthEnd = m_tTime.month + 2;
								CommonInfo.nDayEnd = 1;
							}	
						}
						else
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month + 1;
							CommonInfo.nDayStart = m_tTime.monthDay + 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month + 1;
							CommonInfo.nDayEnd = m_tTime.monthDay + 1;
						}
					}
					else if (m_tTime.month + 1 == 4 || m_tTime.month + 1 == 6
							|| m_tTime.month + 1 == 9
							|| m_tTime.month + 1 == 11)
					{
						// A 30-day month has no December case because December is in the 31-day
						// group.
						if (m_tTime.monthDay == 30)
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month + 2;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month + 2;
							CommonInfo.nDayEnd = 1;
						}
						else
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month + 1;
							CommonInfo.nDayStart = m_tTime.monthDay + 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month + 1;
							CommonInfo.nDayEnd = m_tTime.monthDay + 1;
						}
					}
					else
					{
						if ((m_tTime.year % 4 == 0
								&& m_tTime.year % 100 != 0)
								|| m_tTime.year % 400 == 0)
						{
							if (m_tTime.monthDay == 29)
							{
								CommonInfo.nYearStart = m_tTime.year;
								CommonInfo.nMonthStart = m_tTime.month + 2;
								CommonInfo.nDayStart = 1;
								CommonInfo.nYearEnd = m_tTime.year;
								CommonInfo.nMonthEnd = m_tTime.month + 2;
								CommonInfo.nDayEnd = 1;
							}
							else
							{
								CommonInfo.nYearStart = m_tTime.year;
								CommonInfo.nMonthStart = m_tTime.month + 1;
								CommonInfo.nDayStart = m_tTime.monthDay + 1;
								CommonInfo.nYearEnd = m_tTime.year;
								CommonInfo.nMonthEnd = m_tTime.month + 1;
								CommonInfo.nDayEnd = m_tTime.monthDay + 1;
							}
						}
						else
						{
							if (m_tTime.monthDay == 28)
							{
								CommonInfo.nYearStart = m_tTime.year;
								CommonInfo.nMonthStart = m_tTime.month + 2;
								CommonInfo.nDayStart = 1;
								CommonInfo.nYearEnd = m_tTime.year;
								CommonInfo.nMonthEnd = m_tTime.month + 2;
								CommonInfo.nDayEnd = 1;
							}
							else
							{
								CommonInfo.nYearStart = m_tTime.year;
								CommonInfo.nMonthStart = m_tTime.month + 1;
								CommonInfo.nDayStart = m_tTime.monthDay + 1;
								CommonInfo.nYearEnd = m_tTime.year;
								CommonInfo.nMonthEnd = m_tTime.month + 1;
								CommonInfo.nDayEnd = m_tTime.monthDay + 1;
							}
						}
					}
				}
				else if (m_rbMon.isChecked())
				{
					// December rolls to January of the next year, which has 31 days.
					if (m_tTime.month == 11)
					{
						CommonInfo.nYearStart = m_tTime.year + 1;
						CommonInfo.nMonthStart = 1;
						CommonInfo.nDayStart = 1;
						CommonInfo.nYearEnd = m_tTime.year + 1;
						CommonInfo.nMonthEnd = 1;
						CommonInfo.nDayEnd = 31;
					}
					else
					{
						// month + 2 is the next month in 1-based form. For example, stored January
						// gives 2, which matches neither list, so February is chosen with the leap
						// test on the same year.
						if (m_tTime.month + 2 == 3
								|| m_tTime.month + 2 == 5
								|| m_tTime.month + 2 == 7
								|| m_tTime.month + 2 == 8
								|| m_tTime.month + 2 == 10
								|| m_tTime.month + 2 == 12)
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month + 2;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month + 2;
							CommonInfo.nDayEnd = 31;
						}
						else if (m_tTime.month + 2 == 4
								|| m_tTime.month + 2 == 6
								|| m_tTime.month + 2 == 9
								|| m_tTime.month + 2 == 11)
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month + 2;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month + 2;
							CommonInfo.nDayEnd = 30;
						}
						else
						{
							CommonInfo.nYearStart = m_tTime.year;
							CommonInfo.nMonthStart = m_tTime.month + 2;
							CommonInfo.nDayStart = 1;
							CommonInfo.nYearEnd = m_tTime.year;
							CommonInfo.nMonthEnd = m_tTime.month + 2;
							if ((m_tTime.year % 4 == 0
									&& m_tTime.year % 100 != 0)
									|| m_tTime.year % 400 == 0)
							{
								CommonInfo.nDayEnd = 29;
							}
							else
							{
								CommonInfo.nDayEnd = 28;
							}
						}
					}
				}
				
				if (!CommonInfo.m_bIsRun)
				{
					CommonInfo.m_bIsRun = true;
					
					m_mainActivity.setGetCmdLog(m_sDCtlsSpinner.getSelectedItemPosition());
					m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
					m_mainActivity.m_hatAsyncTask.execute(9);
				}
				break;
			default:
				break;
		}
	}
}
