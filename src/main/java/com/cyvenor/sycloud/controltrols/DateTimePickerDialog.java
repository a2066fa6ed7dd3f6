/*
 * Builds and shows a dialog with a date picker and a 24-hour time picker, both set from a text
 * value, and writes the chosen moment back into an EditText when the user confirms. One
 * SimpleDateFormat both parses the start value and formats the result, so text written by the
 * dialog can be read back the next time it opens.
 */
package com.cyvenor.sycloud.controltrols;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.cyvenor.sycloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：以 initDateTime（yyyy-MM-dd HH:mm，空或无法解析时取当前时间）为初值，
 * 确定后把所选时间按 yyyy-MM-dd HH:mm 写入输入框。
 */
public class DateTimePickerDialog {
	private Activity m_activity;
	private String m_strInitDateTime;
	private SimpleDateFormat m_sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DateTimePickerDialog(Activity activity, String initDateTime) {
		m_activity = activity;
		m_strInitDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On a ParseException the calendar keeps the current time, so an unparsable value
			// opens the pickers at now.
			calendar.setTime(m_sdfFormat.parse(m_strInitDateTime));
		} catch (ParseException e) {
			// 保持当前时间
		}
		View view = m_activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.common_datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.common_timepicker);
		// Calendar and DatePicker both count months from 0, so the month passes through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(m_activity).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds keep the current time's values, but the pattern
						// drops them.
						Calendar selected = Calendar.getInstance();
						selected.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						inputDate.setText(m_sdfFormat.format(selected.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
