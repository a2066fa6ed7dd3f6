/*
 * Drives the fault-report screens under Robolectric against the replacement server's in-memory
 * store, reached through the inherited `server`. It covers the registration list with its three
 * state tabs, the detail screen for new, submitted and draft reports, the query list with its
 * advanced-search dialog, and the read-only repair result. Each test logs in with savedLogin and
 * builds an activity. After every tap that sends a request, it waits with loaded until that
 * screen's progress dialog exists and is no longer showing. Lists are compared as "device number
 * content" strings rebuilt from the adapter, and stored effects are read straight from the
 * server's store.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import com.cyvenor.sycloud.devicereport.DeviceReportDetailView;
import com.cyvenor.sycloud.devicereport.DeviceReportListView;
import com.cyvenor.sycloud.devicereport.DeviceReportQueryListView;
import com.cyvenor.sycloud.devicereport.DeviceReportQueryResultView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the registration list, new reports, editing and deleting, the query list and the repair result. */
@RunWith(RobolectricTestRunner.class)
public class FaultReportsTest extends AppTestSupport {
	/** The list as the user reads it: "device number content" per row. */
	private static List<String> rows(Activity a) {
		// The adapter is re-read on every pass, and a null adapter ends the loop at once, so a
		// screen that has not loaded anything yet yields an empty list.
		ListView lv = a.findViewById(R.id.lv_list);
		List<String> out = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Strips the field labels so only the values remain; a hidden line contributes "", so
			// a row whose content is hidden reads as the device number followed by a lone space.
			out.add(text(row, R.id.tv_dev_number).replace("设备编号：", "") + " "
					+ text(row, R.id.tv_rpt_content).replace("报修内容：", ""));
		}
		return out;
	}

	/** A row's line as the user reads it: "" while hidden. */
	private static String text(View v, int id) {
		TextView t = v.findViewById(id);
		// Visibility is checked first so that a GONE or INVISIBLE view still holding stale text
		// reads as empty.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** Waits until the screen's request has answered (its spinner is gone). */
	private static void loaded(Supplier<ProgressDialog> spinner) {
		// A null dialog means no request has been sent yet, so it counts as still waiting rather
		// than finished; once the dialog exists, loading is over when it is no longer showing.
		waitFor(() -> spinner.get() != null && !spinner.get().isShowing());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static DeviceReportListView registrationList() {
		// The screens send these stored credentials with their requests, which is why changing the
		// password in the store later makes their loads fail.
		savedLogin("admin", "123456");
		DeviceReportListView list = Robolectric.buildActivity(DeviceReportListView.class).setup().get();
		loaded(() -> list.m_pdProgressDialog);
		return list;
	}

	private static void tab(DeviceReportListView list, int id) {
		click(list, id);
		loaded(() -> list.m_pdProgressDialog);
	}

	private static void openRow(Activity list, int position) {
		ListView lv = list.findViewById(R.id.lv_list);
		// The position is passed both as the position and as the row id, and the row view is
		// freshly built because the list has not been laid out.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** Builds the detail screen with the Intent the list started, and waits for its report. */
	private static DeviceReportDetailView detail(Intent started) {
		DeviceReportDetailView d = Robolectric.buildActivity(DeviceReportDetailView.class, started).setup().get();
		// A pageType of 0, also the default when the extra is missing, is treated as a form with
		// nothing to fetch, so no spinner is awaited; every other page type loads a report first.
		if (started.getIntExtra("pageType", 0) != 0) loaded(() -> d.m_pdProgressDialog);
		return d;
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String field(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Map<String, String> report(String rrguid) {
		// Returns null once the report has been deleted, which the delete test relies on.
		return server.store.find("reports", "RRGUID", rrguid);
	}

	@Test
	public void registrationTabsListOwnReportsByStateAndRowOpensFilledDetail() {
		// Each tab tap reloads the list, so the assertions after a tab only see that tab's state.
		DeviceReportListView list = registrationList();
		tab(list, R.id.rb_drcd_undistributed);
		assertEquals(List.of("SY-1001 驾驶室空调不制冷"), rows(list)); // the worker's unassigned report is not listed
		tab(list, R.id.rb_drcd_todo);
		assertEquals(List.of("SY-2001 升降机门锁失灵"), rows(list));
		tab(list, R.id.rb_drcd_subed);
		assertEquals(List.of("SY-1002 起升电机无法启动", "SY-1001 变幅小车运行跑偏"), rows(list));
		// Rebuilds the first row to read its assigned-worker line, which is visible on submitted
		// rows.
		View first = ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getView(0, null, null);
		assertEquals("指派人员：维修员张工", text(first, R.id.tv_rpt_wouser));

		// Rows of the submitted tab open the detail with pageType 1, which the following
		// assertions show to be read-only with the check bar in place of the edit bar.
		openRow(list, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(1, started.getIntExtra("pageType", -1));
		DeviceReportDetailView d = detail(started);
		assertEquals("SY-1002", field(d, R.id.et_device_no));
		assertEquals("起升电机无法启动", field(d, R.id.et_report_content));
		assertEquals("李经理", field(d, R.id.et_rpt_person));
		assertEquals("13800000002", field(d, R.id.et_contract));
		assertEquals("上海浦东工地5#楼", field(d, R.id.et_device_location));
		assertFalse(d.findViewById(R.id.et_report_content).isEnabled());
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_bottom_check).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.rl_bottom_edit).getVisibility());
	}

	@Test
	public void newReportIsSubmittedStoredAndListed() {
		DeviceReportListView list = registrationList();
		tab(list, R.id.rb_drcd_undistributed);
		// The add button starts the detail with no report, so the form is empty and offers no
		// delete button.
		click(list, R.id.btn_vwrl_add);
		Intent started = shadowOf(list).getNextStartedActivity();
		DeviceReportDetailView d = detail(started);
		assertEquals("", field(d, R.id.et_device_no));
		assertEquals(View.GONE, d.findViewById(R.id.btn_del_bill).getVisibility());
		type(d, R.id.et_device_no, "SY-1002");
		type(d, R.id.et_report_content, "回转时有异响");
		// The minute-precision time typed here is stored as a local date-time with seconds added
		// and a T separator, as the OPERATEDATE assertion below shows.
		type(d, R.id.et_report_time, "2024-05-06 07:08");
		type(d, R.id.et_rpt_person, "王建");
		type(d, R.id.et_contract, "13900000001");
		type(d, R.id.et_device_location, "浦东工地5#楼");
		// Submitting, rather than saving, stores STATECODE "0", the state listed under the
		// undistributed tab, as the reload at the end shows.
		click(d, R.id.btn_sub_bill);
		waitForToast("提交成功");
		assertTrue(d.isFinishing());
		// The detail finishes with result code 14; handing the same code back to the list through
		// receiveResult is what makes the list reload.
		assertEquals(14, shadowOf(d).getResultCode());

		Map<String, String> stored = server.store.find("reports", "CONTENT", "回转时有异响");
		assertEquals("0", stored.get("STATECODE"));
		assertEquals("D0000000000000000000000000000002", stored.get("DGUID"));
		assertEquals("2024-05-06T07:08:00", stored.get("OPERATEDATE"));
		assertEquals("王建", stored.get("REPORTER"));
		assertEquals("13900000001", stored.get("PHONE"));
		assertEquals("浦东工地5#楼", stored.get("ADDRESS"));
		// OPERATOR is the logged-in user's display name, not the reporter typed into the form.
		assertEquals("系统管理员", stored.get("OPERATOR"));

		shadowOf(list).receiveResult(started, 14, null);
		loaded(() -> list.m_pdProgressDialog);
		// The new report is listed after the report that was already there.
		assertEquals(List.of("SY-1001 驾驶室空调不制冷", "SY-1002 回转时有异响"), rows(list));
	}

	@Test
	public void unknownDeviceNumberIsRefusedAndNothingStored() {
		DeviceReportListView list = registrationList();
		click(list, R.id.btn_vwrl_add);
		DeviceReportDetailView d = detail(shadowOf(list).getNextStartedActivity());
		type(d, R.id.et_device_no, "SY-9999");
		type(d, R.id.et_report_content, "无法启动");
		// The server refuses the unknown device and names it in the toast; the screen stays open
		// for correction and no report row is created.
		click(d, R.id.btn_save_bill);
		waitForToast("设备编号不存在：SY-9999");
		assertFalse(d.isFinishing());
		assertNull(server.store.find("reports", "CONTENT", "无法启动"));
	}

	@Test
	public void draftOfToDoTabIsEditedThenDeleted() {
		DeviceReportListView list = registrationList();
		tab(list, R.id.rb_drcd_todo);
		openRow(list, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		// Rows of the to-do tab open with pageType 2, where the fields stay editable and saving
		// keeps the report as a draft with STATECODE "1".
		assertEquals(2, started.getIntExtra("pageType", -1));
		DeviceReportDetailView d = detail(started);
		assertEquals("SY-2001", field(d, R.id.et_device_no));
		assertTrue(d.findViewById(R.id.et_report_content).isEnabled());
		type(d, R.id.et_report_content, "升降机门锁失灵，无法关门");
		click(d, R.id.btn_save_bill);
		waitForToast("保存成功");
		assertEquals(14, shadowOf(d).getResultCode());
		assertEquals("升降机门锁失灵，无法关门", report("RR4").get("CONTENT"));
		assertEquals("1", report("RR4").get("STATECODE"));
		shadowOf(list).receiveResult(started, 14, null);
		loaded(() -> list.m_pdProgressDialog);
		assertEquals(List.of("SY-2001 升降机门锁失灵，无法关门"), rows(list));

		// The draft is reopened from the reloaded list, so the delete acts on the edited report.
		openRow(list, 0);
		started = shadowOf(list).getNextStartedActivity();
		DeviceReportDetailView again = detail(started);
		click(again, R.id.btn_del_bill);
		waitForToast("删除成功");
		assertNull(report("RR4"));
		// After the delete, the same result code 14 reloads the list, and the tab is then empty.
		shadowOf(list).receiveResult(started, 14, null);
		loaded(() -> list.m_pdProgressDialog);
		assertEquals(List.of(), rows(list));
	}

	@Test
	public void listsShowTheServersRefusalAndKeepTheirRows() {
		DeviceReportListView list = registrationList();
		tab(list, R.id.rb_drcd_todo);
		// The query list is loaded before the password changes, so its first load succeeds and
		// fills its opening tab.
		DeviceReportQueryListView q = Robolectric.buildActivity(DeviceReportQueryListView.class).setup().get();
		loaded(() -> q.m_pdProgressDialog);
		server.store.find("users", "USERID", "admin").put("PWD", "654321"); // changed elsewhere meanwhile
		tab(list, R.id.rb_drcd_subed);
		// The refusal is shown as a toast, and the list keeps the rows of the previous tab instead
		// of clearing them.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("SY-2001 升降机门锁失灵"), rows(list));
		// Clears the toast record so the next assertion cannot be satisfied by the list's earlier
		// refusal.
		ShadowToast.reset();
		click(q, R.id.rb_handed);
		loaded(() -> q.m_pdProgressDialog);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("SY-1002 起升电机无法启动"), rows(q)); // the 待办 tab it opened on
	}

	/** Opens 高级检索, fills it as given (the dates are left as they are) and taps 查询. */
	private static void search(DeviceReportQueryListView q, String did, String cname, String phone, String worker) {
		// The right title button opens the advanced-search dialog, which keeps the values of the
		// previous search.
		click(q, R.id.tv_right);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		type(dialog, R.id.et_no_query, did);
		type(dialog, R.id.et_cusname_query, cname);
		type(dialog, R.id.et_phone_query, phone);
		type(dialog, R.id.et_wrcd_person, worker);
		dialog.findViewById(R.id.tv_sub_query).performClick();
		// A dialog that stays open means the search was refused before any request was sent, so
		// the test only waits for a load when the dialog closed.
		if (!dialog.isShowing()) loaded(() -> q.m_pdProgressDialog);
	}

	private static void type(AlertDialog dialog, int id, String value) {
		((EditText) dialog.findViewById(id)).setText(value);
	}

	/** Taps the date field of the search dialog and picks that day at that time in the picker. */
	private static void pick(AlertDialog search, int field, Calendar day, int hour, int minute) {
		search.findViewById(field).performClick();
		// The picker opened by tapping the field is now the latest alert dialog; Calendar.MONTH
		// and DatePicker both count months from zero, so the month is passed unchanged.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.common_datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		TimePicker time = picker.findViewById(R.id.common_timepicker);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the positive button's write-back into the date field happens
		// before the caller reads or submits it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void queryTabsListReportsAndAdvancedSearchNarrows() {
		savedLogin("admin", "123456");
		DeviceReportQueryListView q = Robolectric.buildActivity(DeviceReportQueryListView.class).setup().get();
		loaded(() -> q.m_pdProgressDialog);
		click(q, R.id.rb_unhanded);
		loaded(() -> q.m_pdProgressDialog);
		assertEquals(List.of("SY-1002 起升电机无法启动"), rows(q));
		View assigned = ((ListView) q.findViewById(R.id.lv_list)).getAdapter().getView(0, null, null);
		assertEquals("指派人员：维修员张工", text(assigned, R.id.tv_rpt_wouser));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// %tF renders the Calendar as yyyy-MM-dd, so the expected assignment time is one day
		// before the test runs, at nine o'clock.
		assertEquals(String.format("指派时间：%tF 09:00:00", yesterday), text(assigned, R.id.tv_rpt_wotime));
		click(q, R.id.rb_handed);
		loaded(() -> q.m_pdProgressDialog);
		assertEquals(List.of("SY-1001 变幅小车运行跑偏"), rows(q));
		click(q, R.id.rb_undistributed);
		loaded(() -> q.m_pdProgressDialog);
		assertEquals(List.of("SY-2001 限位器报警后无法复位", "SY-1001 驾驶室空调不制冷"), rows(q)); // drafts are not listed

		// Every search sets all four text fields, so the criteria of one search do not carry into
		// the next.
		search(q, "SY-1001", "", "", "");
		assertEquals(List.of("SY-1001 驾驶室空调不制冷"), rows(q));
		search(q, "", "南方", "", "");
		assertEquals(List.of("SY-2001 限位器报警后无法复位"), rows(q));
		search(q, "", "", "13800000001", "");
		assertEquals(List.of("SY-1001 驾驶室空调不制冷"), rows(q));

		// dates: from two days ago until now, picked in the date-time dialog
		click(q, R.id.tv_right);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clears the phone number left over from the previous search so that only the dates narrow
		// this one.
		type(dialog, R.id.et_phone_query, "");
		Calendar twoDaysAgo = Calendar.getInstance();
		twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
		// Only the start time is picked, so submitting is refused with a toast and the dialog
		// stays open.
		pick(dialog, R.id.et_strattime_query, twoDaysAgo, 0, 0);
		dialog.findViewById(R.id.tv_sub_query).performClick();
		waitForToast("起始时间和结束时间均需要填写，请重新选择");
		assertTrue(dialog.isShowing());
		Calendar now = Calendar.getInstance();
		// An end time of 23:59 today, together with the start at midnight two days back, gives a
		// range that keeps only one of the two undistributed reports.
		pick(dialog, R.id.et_endtime_query, now, 23, 59);
		dialog.findViewById(R.id.tv_sub_query).performClick();
		loaded(() -> q.m_pdProgressDialog);
		assertEquals(List.of("SY-2001 限位器报警后无法复位"), rows(q));
		// both dates emptied by hand: the search is undated again
		click(q, R.id.tv_right);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		type(dialog, R.id.et_strattime_query, "");
		type(dialog, R.id.et_endtime_query, "");
		dialog.findViewById(R.id.tv_sub_query).performClick();
		loaded(() -> q.m_pdProgressDialog);
		assertEquals(List.of("SY-2001 限位器报警后无法复位", "SY-1001 驾驶室空调不制冷"), rows(q));

		click(q, R.id.tv_right);
		// The clear button resets the search criteria and reloads the current tab.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_clear_query).performClick();
		loaded(() -> q.m_pdProgressDialog);
		// The worker searches below run within the unhandled tab, where only an assigned report
		// can match; a worker with no assignment gives an empty list.
		click(q, R.id.rb_unhanded);
		loaded(() -> q.m_pdProgressDialog);
		search(q, "", "", "", "李工");
		assertEquals(List.of(), rows(q));
		search(q, "", "", "", "张工");
		assertEquals(List.of("SY-1002 起升电机无法启动"), rows(q));
	}

	@Test
	public void handledReportShowsItsRepairReadOnly() {
		savedLogin("admin", "123456");
		// the main screen, whose grid opens the lists, sets up the shared lists the result screen fills
		waitIdle(Robolectric.buildActivity(MainActivity.class).setup().get());
		DeviceReportQueryListView q = Robolectric.buildActivity(DeviceReportQueryListView.class).setup().get();
		loaded(() -> q.m_pdProgressDialog);
		click(q, R.id.rb_handed);
		loaded(() -> q.m_pdProgressDialog);
		openRow(q, 0);
		Intent started = shadowOf(q).getNextStartedActivity();
		// Handled rows open the detail with pageType 12, whose view-result button starts the
		// result screen with pageType 5.
		assertEquals(12, started.getIntExtra("pageType", -1));
		DeviceReportDetailView d = detail(started);
		assertEquals("变幅小车运行跑偏", field(d, R.id.et_report_content));
		click(d, R.id.btn_see_rest);
		Intent result = shadowOf(d).getNextStartedActivity();
		assertEquals(5, result.getIntExtra("pageType", -1));
		DeviceReportQueryResultView r = Robolectric.buildActivity(DeviceReportQueryResultView.class, result).setup().get();
		// The test waits on the fault name itself because the result screen fills its fields
		// asynchronously.
		waitFor(() -> field(r, R.id.et_vwra_errname).equals("小车跑偏"));
		assertEquals("变幅小车运行跑偏", field(r, R.id.et_vwra_errdesc));
		assertEquals("导轨松动", field(r, R.id.et_vwra_reason));
		assertEquals("紧固导轨", field(r, R.id.et_vwra_handle));
		// The repair is read-only: the handling field is disabled and the check bar replaces the
		// control bar.
		assertFalse(r.findViewById(R.id.et_vwra_handle).isEnabled());
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_vwra_check).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.rl_vwra_contr).getVisibility());
	}
}
