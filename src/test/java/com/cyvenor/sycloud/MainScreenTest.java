/*
 * Drives MainActivity through Robolectric against the stub server in the inherited server field,
 * covering the function grid, its counter badges and timer notification, the header link menu,
 * back navigation, the settings screens and the update and install flow. start zeroes the static
 * counters in CommonInfo, saves a login, builds the activity and waits until the grid shows one
 * cell per loaded function. The grid helpers lay the GridView out at a fixed size on every call,
 * so its children exist before they are read or clicked. The controller field holds the running
 * activity so closeMain can tear it down after each test.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DeviceCtls;
import com.cyvenor.sycloud.util.DownloadAsyncTask;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ReplacementServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {
	/**
	 * Controller of the activity from the latest start call; a test that starts a second activity
	 * destroys the first itself, so closeMain only ends the one still running.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void closeMain() {
		if (controller != null) controller.pause().stop().destroy();
	}

	/** Starts MainActivity for a saved login, as a fresh process would, and waits for the function grid. */
	private MainActivity start(String user, String pwd) {
		// These counters are statics that outlive a test; zeroing them makes the badges reflect
		// only this run's replies.
		CommonInfo.m_nMaintains = CommonInfo.m_nWMSures = CommonInfo.m_nAlarms = CommonInfo.m_nWrcds = 0;
		savedLogin(user, pwd);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Waiting for the child count as well as the list size makes sure the adapter has rendered
		// every function before names or cells are read; grid lays the view out again on each
		// poll.
		waitFor(() -> CommonInfo.m_lFunInfos.size() > 0 && grid(main).getChildCount() == CommonInfo.m_lFunInfos.size());
		waitIdle(main);
		return main;
	}

	private static GridView grid(MainActivity main) {
		GridView gv = main.m_mView.m_gvFun;
		// A GridView creates child views only after layout; a 480 by 4000 pixel area is tall
		// enough for all functions to get a child, so getChildAt covers the whole list.
		gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		gv.layout(0, 0, 480, 4000);
		return gv;
	}

	private static List<String> names(MainActivity main) {
		List<String> out = new ArrayList<>();
		GridView gv = grid(main);
		for (int i = 0; i < gv.getChildCount(); i++) out.add(text(gv.getChildAt(i), R.id.tv_grid_item_name));
		return out;
	}

	private static View cell(MainActivity main, String name) {
		GridView gv = grid(main);
		for (int i = 0; i < gv.getChildCount(); i++) {
			if (text(gv.getChildAt(i), R.id.tv_grid_item_name).equals(name)) return gv.getChildAt(i);
		}
		// Failing with the label, instead of returning null, makes a missing function show up by
		// name.
		throw new AssertionError("no function " + name);
	}

	private static void tap(MainActivity main, String name) {
		GridView gv = grid(main);
		View v = cell(main, name);
		// performItemClick is given the adapter position and id as well as the view, so the grid's
		// item listener gets the same arguments a real tap would.
		int pos = gv.getPositionForView(v);
		gv.performItemClick(v, pos, gv.getItemIdAtPosition(pos));
		waitFor(() -> true);
	}

	/** The badge a function shows, "" when hidden. */
	private static String badge(MainActivity main, String name) {
		TextView t = cell(main, name).findViewById(R.id.tv_grid_item_tipnum);
		// A hidden badge can still hold text, so the text is read only when the badge is visible;
		// "" stands for hidden.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void backKey(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> true);
	}

	private static AlertDialog confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message must match before the positive button is pressed, so the test confirms the
		// expected prompt and not some other dialog.
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		return d;
	}

	private static String title(MainActivity main) {
		return main.m_tvTitle.getText().toString();
	}

	@Test
	public void gridShowsTheFunctionsOfTheUserAndOpensThem() {
		MainActivity main = start("admin", "123456");
		// The admin's full function list, in the order the grid shows it.
		assertEquals(List.of("实时监控", "设备定位", "设备台账", "设备操作", "报警信息", "保养管理", "统计分析", "工地管理",
				"维保确认", "维修记录", "报修登记", "报修查询", "系统设置"), names(main));
		ImageView icon = cell(main, "报警信息").findViewById(R.id.iv_grid_item_icon);
		// The icon is checked by the resource it was created from, since drawables can't be
		// compared directly.
		assertEquals(R.drawable.selector_alarmw, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The admin's activity is destroyed before the second start, so the worker's activity is
		// the only one live and controller then points to it.
		controller.pause().stop().destroy();

		main = start("worker", "888888");
		// The worker gets a shorter list; tapping a function replaces the main view with that
		// function's view, sets the title and shows the back button.
		assertEquals(List.of("保养管理", "维修记录", "报修登记", "报修查询", "系统设置"), names(main));
		tap(main, "保养管理");
		assertTrue(main.m_mvMaintainView.isShown());
		assertFalse(main.m_mView.isShown());
		assertEquals("保养管理", title(main));
		assertEquals(View.VISIBLE, main.m_btnBack.getVisibility());
	}

	@Test
	public void badgesShowTheCountersAndARiseOnTheTimerNotifies() throws Exception {
		CommonInfo.m_strMPday = "30"; // admin's PREDAYS, as LoginActivity keeps it
		MainActivity main = start("admin", "123456");
		// Waiting on two badges at once makes sure the count replies have arrived before the other
		// badges are read one by one.
		waitFor(() -> badge(main, "维修记录").equals("2") && badge(main, "报警信息").equals("3")); // rejected repairs
		assertEquals("3", badge(main, "保养管理")); // state 0, due within 30 days
		assertEquals("2", badge(main, "维保确认")); // maintenance and repairs awaiting confirmation
		// A function without a counter shows no badge.
		assertEquals("", badge(main, "设备台账"));

		// Copies an existing alarm into a new row with a fresh guid and the current time, so the
		// server holds one alarm more than the badge shows; the LinkedHashMap copy leaves the
		// original row unchanged.
		Map<String, String> alarm = new LinkedHashMap<>(server.store.table("alarms").get(0));
		alarm.put("ALGUID", Store.newGuid());
		alarm.put("BTIME", Store.now());
		server.store.table("alarms").add(alarm);
		// the app's timer, started again (the tests stop it at start): its first round comes after a second
		Method startTimer = MainActivity.class.getDeclaredMethod("startnotifyTimer");
		startTimer.setAccessible(true);
		startTimer.invoke(main);
		waitFor(() -> badge(main, "报警信息").equals("4"));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// Exactly one notification shows that the rise from 3 to 4 alarms was reported once and
		// that the unchanged counters raised nothing.
		assertEquals(1, shown.size());
		assertEquals("您有新的报警提醒", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void aUserWithoutCounterFunctionsCanOpenTheOthers() {
		// With only these three modules the worker has none of the counter functions, so this
		// checks that the grid still opens a function when no counts apply.
		server.store.find("users", "USERID", "worker").put("MODULES", "M03,M11,M12");
		MainActivity main = start("worker", "888888");
		tap(main, "设备台账");
		assertTrue(main.m_dbvDeviceBookView.isShown());
	}

	@Test
	public void anEmptySavedUserAsksForNoCountsOnTheWayBackToTheGrid() {
		MainActivity main = start("admin", "123456");
		prefs().edit().putString("UserID", new String("")).commit(); // as read back from the file
		tap(main, "系统设置");
		// Back is taken once by the key and once by the header's back area, since both paths lead
		// back to the grid.
		backKey(main);
		waitIdle(main);
		tap(main, "系统设置");
		main.findViewById(R.id.ll_head_back).performClick();
		waitIdle(main);
		assertTrue(main.m_mView.isShown());
		// With an empty saved user, returning to the grid must not send a counts request, so no
		// login-failure toast may appear.
		assertNotEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedAttachmentDownloadIsReported() {
		MainActivity main = start("admin", "123456");
		CommonInfo.m_bIsRun = true; // as the file list's tap sets it
		main.m_daAsyncTask = new DownloadAsyncTask(main);
		// The test expects this download to fail: the communication-failure toast must appear and
		// no download notification may be left behind.
		main.m_daAsyncTask.execute(server.base() + "/UserUploadFiles/gone.txt", "gone.txt");
		waitForToast("通信失败，请检查服务器配置及网络等是否正常");
		waitIdle(main);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void countersFollowTheUsersCheckTimeAndDays() {
		// Moving admin's CHECKTIME to the second alarm's time and cutting the due window to 5 days
		// drops the alarm badge from 3 to 1 and the maintenance badge from 3 to 2.
		server.store.find("users", "USERID", "admin").put("CHECKTIME", server.store.table("alarms").get(1).get("BTIME"));
		CommonInfo.m_strMPday = "5";
		MainActivity main = start("admin", "123456");
		waitFor(() -> badge(main, "报警信息").equals("1") && badge(main, "维修记录").equals("2"));
		assertEquals("2", badge(main, "保养管理"));
	}

	/** Lays a list out and taps the row at that position. */
	private static void tapRow(ListView lv, int pos) {
		// Like the grid, a ListView has children only after layout, so the list is laid out before
		// getChildAt picks the row.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		lv.performItemClick(lv.getChildAt(pos), pos, lv.getItemIdAtPosition(pos));
		waitFor(() -> true);
	}

	@Test
	public void headerMenuOpensTheOtherFunctionsForTheSameDevice() {
		MainActivity main = start("admin", "123456");
		tap(main, "设备台账");
		main.findViewById(R.id.iv_vdb_search).performClick();
		waitFor(() -> CommonInfo.m_lDeviceBooks.size() == 3 && !CommonInfo.m_bIsRun);
		int sy1002 = 0;
		while (!CommonInfo.m_lDeviceBooks.get(sy1002).m_strDID.equals("SY-1002")) sy1002++;
		tapRow(main.findViewById(R.id.lv_vdb_list), sy1002);
		waitFor(() -> main.m_dbdvDeviceBookDetailView.isShown() && !CommonInfo.m_bIsRun);
		// The link button must be visible on the device detail view before its menu can be opened.
		assertEquals(View.VISIBLE, main.m_btnLink.getVisibility());

		main.m_btnLink.performClick();
		// The menu is a PopupWindow, found through the application shadow's latest popup.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView items = menu.getContentView().findViewById(R.id.lv_pv_list);
		List<Object> labels = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) labels.add(items.getItemAtPosition(i));
		// The link menu lists the other functions in this order; position 0 opens real-time
		// monitoring and position 3, used below, the maintenance function.
		assertEquals(List.of("实时监控", "设备操作", "报警信息", "保养管理", "维修记录"), labels);
		tapRow(items, 0);
		waitFor(() -> main.m_rwvRealWatchView2.isShown());
		assertFalse(menu.isShowing());
		assertFalse(main.m_dbdvDeviceBookDetailView.isShown());
		assertEquals("实时监控", title(main));
		// Opening monitoring from the menu must pass only the current device, so the control list
		// has a single entry with that device's guid.
		assertEquals(1, CommonInfo.m_lDeviceCtls.size());
		for (DeviceCtls c : CommonInfo.m_lDeviceCtls) assertEquals("D0000000000000000000000000000002", c.m_strDGuid);

		// Waits for the monitor's request to end, so the next menu action starts while no request
		// is running.
		waitFor(() -> !CommonInfo.m_bIsRun);
		main.m_btnLink.performClick();
		tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pv_list), 3);
		ListView due = main.findViewById(R.id.lv_vmt_list);
		waitFor(() -> main.m_mvMaintainView.isShown() && due.getAdapter().getCount() == 1);
		assertEquals("保养管理", title(main));
		// The maintenance list is limited to the chosen device: one due row whose first info line
		// names SY-1002.
		assertEquals("设备编号：SY-1002", text(due.getAdapter().getView(0, null, due), R.id.tv_vmt_info1));
	}

	@Test
	public void backStepsToTheGridAndTheGridAsksBeforeLeaving() {
		MainActivity main = start("admin", "123456");
		tap(main, "系统设置");
		main.findViewById(R.id.rl_vss_info).performClick();
		assertTrue(main.m_ivInfoView.isShown());
		assertEquals("功能简介", title(main));

		// The header back area goes up one level at a time: from the info view to settings, then
		// from settings to the grid, where the back button is hidden.
		main.findViewById(R.id.ll_head_back).performClick();
		assertTrue(main.m_ssvSysSetView.isShown());
		assertEquals("系统设置", title(main));
		main.findViewById(R.id.rl_vss_serverset).performClick();
		// The back key likewise returns from the server settings screen to settings.
		backKey(main);
		assertTrue(main.m_ssvSysSetView.isShown());
		main.findViewById(R.id.ll_head_back).performClick();
		assertTrue(main.m_mView.isShown());
		assertEquals("功能菜单", title(main));
		assertEquals(View.GONE, main.m_btnBack.getVisibility());

		tap(main, "维修记录");
		backKey(main);
		assertTrue(main.m_mView.isShown());
		// A back key inside a function only returns to the grid; a back key on the grid asks
		// first, and only the dialog's positive button finishes the activity.
		assertFalse(main.isFinishing());
		backKey(main);
		confirm("确认退出？");
		assertTrue(main.isFinishing());
	}

	@Test
	public void infoAndVersionWithUpdateCheck() throws Exception {
		MainActivity main = start("admin", "123456");
		tap(main, "系统设置");
		main.findViewById(R.id.rl_vss_info).performClick();
		assertEquals("SYCloud示例智慧云手机客户端", text(main.m_ivInfoView, R.id.tv_info_info));
		// The update-check button is hidden on the introduction page and shown on the version
		// page.
		assertEquals(View.GONE, main.findViewById(R.id.btn_info_checkupdate).getVisibility());
		main.findViewById(R.id.ll_head_back).performClick();

		main.findViewById(R.id.rl_vss_version).performClick();
		assertEquals("版本信息", title(main));
		assertEquals("V1.0", text(main.m_ivInfoView, R.id.tv_info_info));
		main.findViewById(R.id.btn_info_checkupdate).performClick();
		waitForToast("当前已经是最新版本");

		// A higher stored version makes the next check offer an update instead of showing the
		// already-latest toast.
		server.store.find("settings", "KEY", "VERSION").put("VALUE", "2");
		main.findViewById(R.id.btn_info_checkupdate).performClick();
		// the check's progress dialog shows first; the offer follows it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "检测到新版本，立即更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the offer downloads the package and starts the installer; the intent must
		// carry the APK MIME type, and the saved file must hold the bytes the stub server sent.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("SY update package 2", new String(Files.readAllBytes(CommonInfo.m_fApkFile.toPath()), "UTF-8"));
	}

	@Test
	public void serverSettingsSaveAnAddressAndTheAppUsesIt() throws Exception {
		MainActivity main = start("admin", "123456");
		tap(main, "系统设置");
		main.findViewById(R.id.rl_vss_serverset).performClick();
		assertEquals("服务器设置", title(main));
		EditText addr = main.findViewById(R.id.et_serverset_addr);
		assertEquals(server.base(), addr.getText().toString());
		// The same button first unlocks the field and then confirms it; an empty address is
		// refused with a toast and the activity stays open.
		main.findViewById(R.id.btn_serverset_ok).performClick(); // 修改
		addr.setText("");
		main.findViewById(R.id.btn_serverset_ok).performClick(); // 确认
		waitForToast("地址不能为空");
		assertFalse(main.isFinishing());

		ReplacementServer other = ReplacementServer.start();
		try {
			addr.setText(other.base());
			main.findViewById(R.id.btn_serverset_ok).performClick();
			waitForToast("设置成功");
			// A saved address becomes the current one and is added to the known server list; the
			// test expects it under the ServerAddr key numbered one past the list size. The app
			// then returns to LoginActivity and finishes.
			assertEquals(other.base(), prefs().getString("ServerAddr", ""));
			assertTrue(CommonInfo.m_lServers.contains(other.base()));
			assertEquals(other.base(), prefs().getString("ServerAddr" + (CommonInfo.m_lServers.size() + 1), ""));
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertTrue(main.isFinishing());

			// the restarted app asks the new server only
			controller.pause().stop().destroy();
			// With the first server stopped, a grid that loads at all must come from the new one,
			// and the renamed module proves it.
			server.stop();
			other.store.find("modules", "MCODE", "M01").put("MNAME", "实时画面");
			main = start("admin", "123456");
			assertEquals("实时画面", names(main).get(0));
		} finally {
			other.stop();
		}
	}

	@Test
	public void exitLeavesAndClearRestartsAtLogin() {
		MainActivity main = start("admin", "123456");
		tap(main, "系统设置");
		main.findViewById(R.id.rl_vss_exitset).performClick();
		confirm("确认退出？");
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(prefs().contains("UserPWD")); // not remembered: it ends with the session

		// A stored title is set first so the clear step can be seen to wipe it along with the
		// login.
		prefs().edit().putString("Title1", "设备云服务平台").commit();
		MainActivity next = start("admin", "123456");
		tap(next, "系统设置");
		next.findViewById(R.id.rl_vss_clearuserinfo).performClick();
		confirm("该操作会清除软件的缓存数据并且软件将重新启动，确认清除？");
		// Clearing leaves the user, password and title as empty strings rather than removing them,
		// sets IsLogin to false and restarts at LoginActivity.
		assertEquals("", prefs().getString("UserID", "?"));
		assertEquals("", prefs().getString("UserPWD", "?"));
		assertEquals("", prefs().getString("Title1", "?"));
		assertFalse(prefs().getBoolean("IsLogin", true));
		assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		assertTrue(next.isFinishing());
	}
}
