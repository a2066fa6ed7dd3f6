/*
 * Drives the main screen through three grid functions against the server's seeded tables: the
 * alarm list and its search dialog, the maintenance list with its detail and tabs, and the
 * statistics list that loads a server page. Every test calls start() first. start() logs in from
 * saved preferences, builds MainActivity and waits until the grid and the alarm counter are filled
 * and no request runs. open() and badge() then find a function by its index in
 * CommonInfo.m_lFunInfos, which must match the grid adapter's order. Row texts come from texts(),
 * and server state is read or changed directly through server.store.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.FunInfo;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmMaintainStatiTest extends AppTestSupport {
	/**
	 * Set by start(), so every test must call start() before touching it.
	 */
	private MainActivity main;

	@Before
	public void clearSearches() {
		// CommonInfo keeps the search texts in statics, which outlive one test.
		CommonInfo.m_strADID = "";
		CommonInfo.m_strACName = "";
		CommonInfo.m_strMDID = "";
		CommonInfo.m_strMCName = "";
		CommonInfo.m_strMPday = "5";
		// Zero so that start()'s wait on m_nAlarms > 0 passes only once this test's own counter
		// request has answered.
		CommonInfo.m_nAlarms = 0;
	}

	@Test
	public void alarmListNarrowsBySearchAndRecordsTheCheckTime() {
		start();
		open("报警信息");
		ListView list = main.findViewById(R.id.lv_va_alarm);
		// The list fills from a background request, so waitFor keeps idling the main looper until
		// all three seeded alarms are in the adapter.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(List.of("故障描述：超载报警", "故障描述：风速报警", "故障描述：断电报警"), texts(list, R.id.tv_vai_info_4));
		// Opening the alarm list writes the user's CHECKTIME on the server; waiting for it and for
		// m_bIsRun to clear keeps the search below from overlapping that request.
		waitFor(() -> !server.store.find("users", "USERID", "admin").get("CHECKTIME").isEmpty() && !CommonInfo.m_bIsRun);

		main.findViewById(R.id.tv_head_info).performClick();
		// The dialog's root view is reached through its search button, because ShadowDialog only
		// hands back the latest dialog.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_vas_search).getRootView();
		Calendar c = Calendar.getInstance();
		// Moving the end date two days back and typing SY-2 leaves a single matching alarm, the
		// one on SY-2001.
		c.add(Calendar.DAY_OF_MONTH, -2);
		((DatePicker) dialog.findViewById(R.id.dp_vas_end)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((EditText) dialog.findViewById(R.id.et_vas_did)).setText("SY-2");
		dialog.findViewById(R.id.tv_vas_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(List.of("故障描述：风速报警"), texts(list, R.id.tv_vai_info_4));
		assertEquals(List.of("设备编号：SY-2001"), texts(list, R.id.tv_vai_info_5));
	}

	@Test
	public void alarmBadgeCountsOnlyAlarmsAfterTheCheckTime() throws Exception {
		start();
		// Before the list has ever been opened, the badge counts all three seeded alarms.
		assertEquals("3", badge("报警信息"));
		open("报警信息");
		waitFor(() -> !server.store.find("users", "USERID", "admin").get("CHECKTIME").isEmpty() && !CommonInfo.m_bIsRun);
		// A copy of AL1, so the stored row is left as it was; only the copy's BTIME changes.
		Map<String, String> alarm = new LinkedHashMap<>(server.store.find("alarms", "ALGUID", "AL1"));
		Calendar later = Calendar.getInstance();
		// One minute past now puts the copy after the CHECKTIME just written, so it is the only
		// alarm the badge counts: 3 before, 1 after.
		later.add(Calendar.MINUTE, 1);
		alarm.put("BTIME", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(later.getTime()));
		server.store.table("alarms").add(alarm);

		main.findViewById(R.id.ll_head_back).performClick();
		// Returning to the grid is what lets the badge refresh; waitFor idles until it reads 1.
		waitFor(() -> "1".equals(badge("报警信息")));
	}

	@Test
	public void maintenanceItemIsDisposedFromItsDetailAndAwaitsConfirmation() {
		start();
		open("保养管理");
		ListView list = main.findViewById(R.id.lv_vmt_list);
		// With the default day window both items are listed, including one already overdue
		// (remaining -1 days).
		waitFor(() -> list.getAdapter().getCount() == 2 && !CommonInfo.m_bIsRun);
		assertEquals(List.of("保养日期剩余：2天", "保养日期剩余：-1天"), texts(list, R.id.tv_vmt_info4));

		main.findViewById(R.id.tv_head_info).performClick();
		// The maintenance search dialog; 30 days and device SY-1001 are typed in before searching.
		View search = ShadowDialog.getLatestDialog().findViewById(R.id.tv_vmts_search).getRootView();
		((EditText) search.findViewById(R.id.et_vmts_pdays)).setText("30");
		((EditText) search.findViewById(R.id.et_vmts_did)).setText("SY-1001");
		search.findViewById(R.id.tv_vmts_search).performClick();
		// Both rows must now belong to SY-1001, because a count of 2 alone would also match the
		// list from before the search.
		waitFor(() -> list.getAdapter().getCount() == 2 && texts(list, R.id.tv_vmt_info1).equals(List.of("设备编号：SY-1001", "设备编号：SY-1001")));
		assertEquals(List.of("保养名称：钢丝绳检查", "保养名称：润滑保养"), texts(list, R.id.tv_vmt_info5));

		// Lets the search's requests end before tapping a row, as start() does before opening a
		// function.
		waitIdle(main);
		list.performItemClick(null, 0, 0);
		// Checking for tv_vmtd_info as well makes sure the latest dialog is the detail, not the
		// search dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().findViewById(R.id.tv_vmtd_info) != null);
		AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("钢丝绳检查", shadowOf(detail).getTitle().toString());
		assertEquals("检查钢丝绳磨损与断丝", ((TextView) detail.findViewById(R.id.tv_vmtd_info)).getText().toString());
		// Disposing closes the detail, sets STATE 1 on AS1 with the operator's name, and reloads
		// the list without that item.
		detail.findViewById(R.id.tv_vmtd_maintain).performClick();
		waitFor(() -> !detail.isShowing() && list.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		assertEquals(List.of("保养名称：润滑保养"), texts(list, R.id.tv_vmt_info5));
		Map<String, String> as1 = server.store.find("maintain", "ASGUID", "AS1");
		assertEquals("1", as1.get("STATE"));
		assertEquals("系统管理员", as1.get("OPERATOR"));

		// The nodisposed tab lists the item awaiting confirmation, with its handler and handling
		// time.
		main.findViewById(R.id.rb_vmt_nodisposed).performClick();
		waitFor(() -> texts(list, R.id.tv_vmt_info3).equals(List.of("保养名称：钢丝绳检查")));
		assertEquals(List.of("处理人员：系统管理员"), texts(list, R.id.tv_vmt_info4));
		// The handling time is today's date followed by 00:00:00.
		assertEquals(List.of("处理时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00"), texts(list, R.id.tv_vmt_info5));

		// Reopened from the grid after leaving it on 未处理, it shows the 未确认 items again.
		main.findViewById(R.id.ll_head_back).performClick();
		waitIdle(main);
		open("保养管理");
		waitFor(() -> texts(list, R.id.tv_vmt_info5).equals(List.of("保养名称：润滑保养")));
		assertTrue(((RadioButton) main.findViewById(R.id.rb_vmt_no)).isChecked());
	}

	@Test
	public void chartOpensAPageComputedFromTheRecords() throws Exception {
		start();
		open("统计分析");
		ListView list = main.findViewById(R.id.lv_vs_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(List.of("报警次数统计", "维修次数统计"), texts(list, R.id.tv_vsi_item));

		// Tapping a chart hides the list, shows the web view with the chart's title, and loads the
		// server page /Stat/Alarm.html.
		list.performItemClick(null, 0, 0);
		WebView web = main.findViewById(R.id.wv_stati);
		assertTrue(web.isShown());
		assertFalse(list.isShown());
		assertEquals("报警次数统计", main.m_tvTitle.getText().toString());
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.base() + "/Stat/Alarm.html", url);

		// Added after the URL was loaded. The page is fetched afresh below, so its counts include
		// the copy: SY-1001 has 2 alarms and the total is 4.
		server.store.table("alarms").add(new LinkedHashMap<>(server.store.find("alarms", "ALGUID", "AL1")));
		String html;
		// The page is read over plain HTTP as UTF-8, because Robolectric's web view fetches
		// nothing.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("<tr><td>SY-1001</td><td>华东建设</td><td>2</td></tr>"));
		assertTrue(html, html.contains("<td colspan=\"2\">合计</td><td>4</td>"));
	}

	private void start() {
		savedLogin("admin", "123456");
		// setup() takes the activity through create, start and resume.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gv_main_ope);
		// The grid is filled by GETMODULE, then the badge counters run; a function opens only when idle.
		waitFor(() -> grid.getAdapter().getCount() > 0 && CommonInfo.m_nAlarms > 0);
		waitIdle(main);
	}

	/** Taps the function of that name in the main grid. */
	private void open(String name) {
		GridView grid = main.findViewById(R.id.gv_main_ope);
		int position = position(name);
		// getView builds a fresh item view to pass as the click's view; the position doubles as
		// the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private String badge(String name) {
		GridView grid = main.findViewById(R.id.gv_main_ope);
		TextView tip = grid.getAdapter().getView(position(name), null, grid).findViewById(R.id.tv_grid_item_tipnum);
		// Returns an empty string when the counter view is hidden, i.e. there is no count to show.
		return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
	}

	/**
	 * Relies on the grid adapter listing CommonInfo.m_lFunInfos in the same order; an unknown name
	 * fails the test.
	 */
	private static int position(String name) {
		for (int i = 0; i < CommonInfo.m_lFunInfos.size(); i++) {
			FunInfo f = CommonInfo.m_lFunInfos.get(i);
			if (f.m_strName.equals(name)) return i;
		}
		throw new AssertionError("no function " + name);
	}

	/** The text of one view of every row the list's adapter makes. */
	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes a new row each time, so rows that would be off
			// screen are read too.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}
}
