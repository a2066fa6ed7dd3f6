/*
 * Tests the device functions opened from the main grid: live values per controller, the location
 * page the app posts to, device operation with plain and advanced search, online authorisation,
 * time check and operation log, and the construction-site lists. open() starts a logged-in
 * MainActivity and clicks a function by its FunInfo view name. openDevice() goes on to search the
 * operation view and open one device. The Browser shadow records what the location view posts, so
 * the test can replay that post against the server itself. Authorisation and time check read the
 * issued code from server.store.vtcodes; their effects are checked in the server's controllers,
 * devices and cmdlog tables.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.FunInfo;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceFunctionsTest.Browser.class)
public class DeviceFunctionsTest extends AppTestSupport {
	/** Robolectric's web view, which also keeps what was posted to it. */
	@Implements(WebView.class)
	public static class Browser extends ShadowWebView {
		/**
		 * Null until postUrl is called.
		 */
		String postedUrl;
		String postedForm;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// The posted bytes decoded as UTF-8, so they can be compared with the expected form
			// text.
			postedForm = new String(postData, StandardCharsets.UTF_8);
		}
	}

	private MainActivity main;

	/** A new app process starts with these (the statics outlive one test here), on today's date. */
	@Before
	public void freshProcess() {
		CommonInfo.m_strDID = "";
		CommonInfo.m_strBarCode = "";
		CommonInfo.m_strCName = "";
		// The advanced search's authorisation window in days; the plain search keeps using it.
		CommonInfo.m_strAudays = "5";
		// 0 leaves the online-only filter off.
		CommonInfo.m_yIsOnline = 0;
	}

	@Test
	public void realTimeSearchListsDevicesWithOnlineStateAndAControllerShowsItsLiveValues() {
		open("RealWatchView");
		ListView list = search(R.id.et_vrw_search, R.id.iv_vrw_search, R.id.lv_vrw_list, "SY-10");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("设备编号：SY-1001", row(list, 0, R.id.tv_devbook_did));
		// The second line reads 是 for the online device and 否 for the other.
		assertEquals("是", row(list, 0, R.id.tv_devbook_dinfo2));
		assertEquals("否", row(list, 1, R.id.tv_devbook_dinfo2));

		click(list, 0);
		ListView values = main.m_rwvRealWatchView2.m_lvRealData;
		// After the tap, the live-value list shows the first controller's three values.
		waitFor(() -> main.m_rwvRealWatchView2.isShown() && values.getAdapter().getCount() == 3 && !CommonInfo.m_bIsRun);
		assertTrue(values.isShown());
		TabWidget tabs = main.m_rwvRealWatchView2.m_thTabHost.getTabWidget();
		assertEquals("主控制器", tab(tabs, 0));
		assertEquals("力矩限制器", tab(tabs, 1));
		assertEquals("起重量(t)", row(values, 0, R.id.tv_vrwii_info));
		assertEquals("3.2", row(values, 0, R.id.tv_vrwii_value));
		assertEquals(5, main.m_rwvRealWatchView2.m_nSec);
		// a reply read on the request's thread changes no row the list shows before the list is told
		main.setGetRealData(CommonInfo.m_lDeviceCtls.get(1).m_strDGuid, CommonInfo.m_lDeviceCtls.get(1).m_strDCGuid);
		assertTrue(main.postInfo(5));
		assertEquals(3, values.getAdapter().getCount());

		// the poll brings the controller's new value
		server.store.where("tags", "DCGUID", "DC1").get(0).put("VALUE", "4.5");
		waitFor(() -> "4.5".equals(row(values, 0, R.id.tv_vrwii_value)));

		// The second tab switches the list to that controller's single value.
		tabs.getChildTabViewAt(1).performClick();
		waitFor(() -> values.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		assertTrue(values.isShown());
		assertEquals("力矩(%)", row(values, 0, R.id.tv_vrwii_info));
		assertEquals("62", row(values, 0, R.id.tv_vrwii_value));

		back();
		assertTrue(main.m_rwvRealWatchView.isShown());
	}

	@Test
	public void deviceLocationOpensTheUsersLocationPageAndBackLeavesThePageHistoryFirst() throws Exception {
		open("DeviceLocationView");
		WebView web = main.m_dlvDeviceLocationView.m_wvWebView;
		// Shadow.extract returns the Browser shadow that @Config registered.
		Browser browser = Shadow.extract(web);
		// the user and password go in the posted form, not in the address
		String url = server.base() + "/Map/Location.html";
		assertEquals(url, browser.postedUrl);
		assertEquals("user=admin&pwd=123456", browser.postedForm);
		assertEquals("设备定位", main.m_tvTitle.getText().toString());
		// Replays the captured form as a POST, because the shadow web view loads nothing.
		HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(browser.postedForm.getBytes(StandardCharsets.UTF_8));
		String page;
		try (InputStream in = post.getInputStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page.contains("<td>SY-1001</td><td>塔式起重机</td><td>华东建设</td><td>上海浦东工地</td><td>121.55,31.22</td>"));
		assertTrue(page.contains("<td>SY-2001</td>"));
		// Reporting 100% progress dismisses the loading dialog.
		browser.getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(main.m_pdProgressDialog.isShowing());

		// the view has gone on to a second page
		browser.pushEntryToHistory(url);
		// The view client lets the web view follow the link; the history then holds the first page
		// and the second.
		browser.getWebViewClient().shouldOverrideUrlLoading(web, url + "?p=2");
		browser.pushEntryToHistory(url + "?p=2");
		// The first back is spent on the page history (one goBack), so the location view stays;
		// the second, with no earlier page left, returns to the grid.
		pressBack();
		assertTrue(main.m_dlvDeviceLocationView.isShown());
		assertEquals(1, browser.getGoBackInvocations());
		pressBack();
		assertTrue(main.m_mView.isShown());
	}

	@Test
	public void deviceOperationSearchAndAdvancedSearchListMatchingDevicesAndOneOpensItsDetail() {
		open("DeviceOpeView");
		// the plain search keeps the advanced criteria: authorisation ending within 5 days
		ListView list = search(R.id.et_vdo_search, R.id.iv_vdo_search, R.id.lv_vdo_list, "SY");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("设备编号：SY-1002", row(list, 0, R.id.tv_devbook_did));
		// SY-1002's authorisation ends three days from today, inside the 5-day window, so it is
		// the only match for SY.
		assertEquals("授权截止：" + date(3) + "T00:00:00", row(list, 0, R.id.tv_devbook_dinfo));

		// m_tvOther opens the advanced search dialog, which is prefilled with the current 5 days.
		main.m_tvOther.performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_vdom_search).getRootView();
		assertEquals("5", this.<TextView>in(dialog, R.id.et_vdom_audays).getText().toString());
		this.<TextView>in(dialog, R.id.et_vdom_audays).setText("30");
		// 30 days together with online-only leaves just SY-1001.
		this.<CheckBox>in(dialog, R.id.cb_vdom_online).setChecked(true);
		in(dialog, R.id.tv_vdom_search).performClick();
		// Reads the first row only when the list has exactly one, so the wait keeps polling
		// through the reload.
		waitFor(() -> "设备编号：SY-1001".equals(list.getAdapter().getCount() == 1 ? row(list, 0, R.id.tv_devbook_did) : null)
				&& !CommonInfo.m_bIsRun);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		main.m_tvOther.performClick();
		dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_vdom_search).getRootView();
		// With an empty day window, online-only off and the customer text set, the single match is
		// SY-2001.
		this.<TextView>in(dialog, R.id.et_vdom_audays).setText("");
		this.<CheckBox>in(dialog, R.id.cb_vdom_online).setChecked(false);
		this.<TextView>in(dialog, R.id.et_vdom_cname).setText("南方");
		in(dialog, R.id.tv_vdom_search).performClick();
		waitFor(() -> "设备编号：SY-2001".equals(list.getAdapter().getCount() == 1 ? row(list, 0, R.id.tv_devbook_did) : null)
				&& !CommonInfo.m_bIsRun);

		click(list, 0);
		ListView controllers = view(R.id.lv_vdoi_list);
		waitFor(() -> main.m_dovDeviceOpeView2.isShown() && controllers.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		assertEquals("设备编号：SY-2001", text(R.id.tv_vdoi_info_1));
		assertEquals("客户：南方工程", text(R.id.tv_vdoi_info_6));
		// A controller row shows its name, its code in brackets and its authorisation date, here
		// 60 days ahead.
		assertEquals("主控制器(S1): " + date(60), ((TextView) controllers.getAdapter().getView(0, null, controllers)).getText().toString());
		back();
		assertTrue(main.m_dovDeviceOpeView.isShown());
	}

	@Test
	public void onlineAuthorisationGetsACodeAndRecordsTheNewDate() {
		openDevice("SY-1002");
		main.findViewById(R.id.btn_vdoi_onau).performClick();
		waitFor(() -> main.m_oavOnlineAuView.isShown());
		assertEquals("在线授权", main.m_tvTitle.getText().toString());
		TextView date = view(R.id.et_voa_date);
		// The date field is prefilled with the device's authorisation date, three days ahead.
		waitFor(() -> date(3).equals(date.getText().toString()));

		// Checks run in this order: date, then password, then verification code; the first that
		// fails stops with its toast.
		date.setText("");
		main.findViewById(R.id.tv_voa_au).performClick();
		waitForToast("授权日期不能为空");
		date.setText("2031-6-30");
		main.findViewById(R.id.tv_voa_au).performClick();
		waitForToast("密码不能为空");

		this.<TextView>view(R.id.et_voa_pwd).setText("123456");
		String code = getCode(R.id.btn_voa_chk);
		// Picks whichever of two codes differs from the issued one, so the code is surely wrong.
		this.<TextView>view(R.id.et_voa_chk).setText("000000".equals(code) ? "111111" : "000000");
		main.findViewById(R.id.tv_voa_au).performClick();
		waitForToast("验证码错误");
		// After a wrong code the button offers to fetch a new code.
		assertEquals("重新获取验证码", this.<TextView>view(R.id.btn_voa_chk).getText().toString());
		this.<TextView>view(R.id.et_voa_chk).setText(code);
		main.findViewById(R.id.tv_voa_au).performClick();
		waitForToast("授权成功");

		// The typed 2031-6-30 is stored as 2031-06-30T00:00:00 on the opened device's controller
		// DC3 and on the device.
		assertEquals("2031-06-30T00:00:00", server.store.find("controllers", "DCGUID", "DC3").get("AUDATE"));
		assertEquals("2031-06-30T00:00:00", server.store.find("devices", "DID", "SY-1002").get("AUDATE"));
		// The last cmdlog row is the one this authorisation added.
		Map<String, String> log = lastLog();
		assertEquals("在线授权", log.get("CMDNAME"));
		assertEquals("2031-06-30", log.get("CMDPARA"));
		assertEquals("DC3", log.get("DCGUID"));
		assertEquals("系统管理员", log.get("PERSONNAME"));
	}

	@Test
	public void timeCheckGetsACodeAndIsLogged() {
		openDevice("SY-1002");
		main.findViewById(R.id.btn_vdoi_jt).performClick();
		waitFor(() -> main.m_jtvJTimeView.isShown());
		assertEquals("校时", main.m_tvTitle.getText().toString());
		main.findViewById(R.id.tv_vjt_jt).performClick();
		waitForToast("密码不能为空");

		this.<TextView>view(R.id.et_vjt_pwd).setText("123456");
		this.<TextView>view(R.id.et_vjt_chk).setText(getCode(R.id.btn_vjt_chk));
		main.findViewById(R.id.tv_vjt_jt).performClick();
		waitForToast("校时成功");
		Map<String, String> log = lastLog();
		assertEquals("校时", log.get("CMDNAME"));
		assertEquals("DC3", log.get("DCGUID"));
		// Only the yyyy-MM-dd part is compared, so the entry must carry today's date.
		assertEquals(Store.now().substring(0, 10), log.get("OPERATEDATE").substring(0, 10));
		back();
		assertTrue(main.m_dovDeviceOpeView2.isShown());
	}

	@Test
	public void operationLogListsTheDeviceCommandsByDayAndByMonthAndPerController() {
		open("DeviceOpeView");
		// An empty window drops the authorisation filter; the default 5 days would leave SY-1001
		// out.
		CommonInfo.m_strAudays = "";
		ListView devices = search(R.id.et_vdo_search, R.id.iv_vdo_search, R.id.lv_vdo_list, "SY-1001");
		click(devices, 0);
		waitFor(() -> main.m_dovDeviceOpeView2.isShown() && this.<ListView>view(R.id.lv_vdoi_list).getAdapter().getCount() == 2
				&& !CommonInfo.m_bIsRun);

		main.findViewById(R.id.tv_vdoi_info_17).performClick();
		waitFor(() -> main.m_dovDeviceOpeView3.isShown() && !CommonInfo.m_bIsRun);
		assertEquals("操作日志", main.m_tvTitle.getText().toString());
		ListView log = view(R.id.lv_vdo3_ope);
		assertEquals(0, log.getAdapter().getCount());
		// Each press of btn_vdo3_yes steps a day back: first to the time check, then to the online
		// authorisation; btn_vdo3_tom steps forward again.
		main.findViewById(R.id.btn_vdo3_yes).performClick();
		waitFor(() -> log.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		assertEquals("操作命令：校时", row(log, 0, R.id.tv_voli_info_2));
		assertEquals("操作结果：成功", row(log, 0, R.id.tv_voli_info_4));
		main.findViewById(R.id.btn_vdo3_yes).performClick();
		waitFor(() -> log.getAdapter().getCount() == 1 && "操作命令：在线授权".equals(row(log, 0, R.id.tv_voli_info_2)) && !CommonInfo.m_bIsRun);
		main.findViewById(R.id.btn_vdo3_tom).performClick();
		waitFor(() -> log.getAdapter().getCount() == 1 && "操作命令：校时".equals(row(log, 0, R.id.tv_voli_info_2)) && !CommonInfo.m_bIsRun);

		this.<TextView>view(R.id.rb_vdo3_mon).performClick();
		assertEquals("当月", this.<TextView>view(R.id.btn_vdo3_today).getText().toString());
		// The expected count is taken from the store's cmdlog rows for that DGUID dated in the
		// current yyyy-MM, so it holds on any day of the month.
		String month = Store.now().substring(0, 7);
		long thisMonth = server.store.where("cmdlog", "DGUID", "D0000000000000000000000000000001").stream()
				.filter(l -> l.get("OPERATEDATE").startsWith(month)).count();
		waitFor(() -> log.getAdapter().getCount() == thisMonth && !CommonInfo.m_bIsRun);

		// the second controller has no commands
		Spinner controller = view(R.id.spinner_vdo3_dctls);
		// Item 0 is 所有, so index 2 is the second controller.
		assertEquals("力矩限制器", controller.getAdapter().getItem(2));
		controller.setSelection(2);
		waitFor(() -> log.getAdapter().getCount() == 0 && !CommonInfo.m_bIsRun);
		back();
		assertTrue(main.m_dovDeviceOpeView2.isShown());
	}

	@Test
	public void constructionSitesListTheirDevicesAndADeviceItsDetail() {
		open("GdListView");
		ListView sites = view(R.id.lv_vgl_list);
		// Two sites are listed, each with its site name and maintenance person.
		waitFor(() -> sites.getAdapter().getCount() == 2 && !CommonInfo.m_bIsRun);
		assertEquals("工地名称：浦东工地", row(sites, 0, R.id.tv_vgli_name));
		assertEquals("维护人员：王建", row(sites, 0, R.id.tv_vgli_pname));

		click(sites, 0);
		ListView devices = view(R.id.lv_vgd_list);
		waitFor(() -> main.m_gdvGdDeviceView.isShown() && devices.getAdapter().getCount() == 2 && !CommonInfo.m_bIsRun);
		assertEquals("设备编号：SY-1002", row(devices, 1, R.id.tv_devbook_did));
		// Rows of the site's device list show the building the device stands in.
		assertEquals("所在楼号：5#楼", row(devices, 1, R.id.tv_devbook_dinfo));

		click(devices, 1);
		waitFor(() -> main.m_gddvGdDeviceDetailView.isShown());
		assertEquals("设备编号：SY-1002", text(R.id.tv_vgdd_info_1));
		assertEquals("客户：华北机械", text(R.id.tv_vgdd_info_6));
		assertEquals("电话：021-60000000", text(R.id.tv_vgdd_info_7));
		back();
		assertTrue(main.m_gdvGdDeviceView.isShown());
		back();
		assertTrue(main.m_glvGdListView.isShown());
	}

	/** Starts the main screen with the saved login and opens the function from the grid. */
	private void open(String viewName) {
		savedLogin("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the grid, for no running request and for the counter task started at launch to
		// finish before clicking.
		waitFor(() -> main.m_mView.m_gvFun.getAdapter().getCount() > 0 && !CommonInfo.m_bIsRun
				&& main.m_hatAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
		AdapterView<?> grid = main.m_mView.m_gvFun;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Clicks every function whose view name matches.
			if (((FunInfo) grid.getAdapter().getItem(i)).m_strViewName.equals(viewName)) click(grid, i);
		}
		// A hidden grid means the function's view has replaced it.
		waitFor(() -> !main.m_mView.isShown() && !CommonInfo.m_bIsRun);
	}

	private ListView search(int box, int icon, int listId, String text) {
		this.<TextView>view(box).setText(text);
		main.findViewById(icon).performClick();
		ListView list = view(listId);
		// Waits for at least one row and for the search request to end.
		waitFor(() -> list.getAdapter().getCount() > 0 && !CommonInfo.m_bIsRun);
		return list;
	}

	/** Opens the device in 设备操作 (its authorisation ends within the default 5 days). */
	private void openDevice(String did) {
		open("DeviceOpeView");
		click(search(R.id.et_vdo_search, R.id.iv_vdo_search, R.id.lv_vdo_list, did), 0);
		waitFor(() -> main.m_dovDeviceOpeView2.isShown() && this.<ListView>view(R.id.lv_vdoi_list).getAdapter().getCount() > 0
				&& !CommonInfo.m_bIsRun);
	}

	/** Taps the view's 获取验证码 and returns the code the server issued (it prints it). */
	private String getCode(int button) {
		// Cleared so the wait sees the code this tap issues, not an earlier one.
		server.store.vtcodes.clear();
		main.findViewById(button).performClick();
		waitFor(() -> server.store.vtcodes.containsKey("admin") && !CommonInfo.m_bIsRun);
		// While it counts down, the button shows a text ending in s后重新获取.
		assertTrue(this.<TextView>view(button).getText().toString().endsWith("s后重新获取"));
		return server.store.vtcodes.get("admin");
	}

	private Map<String, String> lastLog() {
		java.util.List<Map<String, String>> log = server.store.table("cmdlog");
		// Assumes cmdlog is not empty.
		return log.get(log.size() - 1);
	}

	private static String date(int days) {
		// Adds whole days in milliseconds to now and formats the result as yyyy-MM-dd. The long
		// literal matters: 60 × 86400000 is about 5.2 billion, more than an int holds.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static String tab(TabWidget tabs, int index) {
		return ((TextView) tabs.getChildTabViewAt(index).findViewById(R.id.tv_tab_indicator)).getText().toString();
	}

	private void pressBack() {
		// Calls onKeyDown directly, the way a device back key reaches the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void back() {
		main.findViewById(R.id.ll_head_back).performClick();
	}

	private static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private String text(int id) {
		return this.<TextView>view(id).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) main.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T in(View root, int id) {
		return (T) root.findViewById(id);
	}

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
