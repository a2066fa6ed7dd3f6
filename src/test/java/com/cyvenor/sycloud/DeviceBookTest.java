/*
 * Tests 设备台账: searching devices, the detail with its file and part lists, downloading a file into
 * a notification, and the four history links on the detail. search() starts a logged-in
 * MainActivity, opens the function whose FunInfo view name is DeviceBookView and runs a search.
 * openDetail() builds on search() and waits until the parts list is filled, the last thing the
 * detail loads. Every history view returns to the detail through the header back button, which
 * backToDetail() checks. The history test also goes to 维修记录 through the link popup and back, to
 * show that the detail's repair history does not depend on that view's tab. It then compares the
 * log's controllers after moving to another device.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.FunInfo;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceBookTest extends AppTestSupport {
	/**
	 * Built by search(); every test builds its own.
	 */
	private MainActivity main;

	/** Logs in, opens 设备台账 from the grid and searches for the text; returns the device list. */
	private ListView search(String text) {
		savedLogin("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the adapter count and then for idle, so the grid click is not made while the
		// startup requests still run.
		waitFor(() -> main.m_mView.m_gvFun.getAdapter().getCount() > 0);
		waitIdle(main);
		AdapterView<?> grid = main.m_mView.m_gvFun;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Matched on the view name rather than the label; every match is clicked.
			if (((FunInfo) grid.getAdapter().getItem(i)).m_strViewName.equals("DeviceBookView")) click(grid, i);
		}
		assertTrue(main.m_dbvDeviceBookView.isShown());
		assertEquals("设备台账", main.m_tvTitle.getText().toString());
		// The box's text is sent when the search icon is clicked.
		main.<TextView>findViewById(R.id.et_vdb_search).setText(text);
		main.findViewById(R.id.iv_vdb_search).performClick();
		ListView list = main.findViewById(R.id.lv_vdb_list);
		waitFor(() -> list.getAdapter().getCount() > 0 && !CommonInfo.m_bIsRun);
		return list;
	}

	/** Searches for the device and taps it; returns once its detail shows its files and parts. */
	private void openDetail(String did) {
		ListView list = search(did);
		click(list, 0);
		// A non-empty parts list (lv_vdbd_list2) marks the detail as fully loaded.
		waitFor(() -> main.m_dbdvDeviceBookDetailView.isShown() && this.<ListView>view(R.id.lv_vdbd_list2).getAdapter().getCount() > 0
				&& !CommonInfo.m_bIsRun);
	}

	private static void click(AdapterView<?> list, int position) {
		// Builds a fresh item view for the click; the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) main.findViewById(id);
	}

	/** The text of one view of a list row. */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private void back() {
		main.findViewById(R.id.ll_head_back).performClick();
	}

	@Test
	public void searchListsMatchingDevicesAndOpensOneWithItsFields() {
		// SY-10 matches two devices, listed as SY-1001 then SY-1002.
		ListView list = search("SY-10");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("设备编号：SY-1001", row(list, 0, R.id.tv_devbook_did));
		assertEquals("设备编号：SY-1002", row(list, 1, R.id.tv_devbook_did));

		// Opens the second device; each detail field shows a label before its value.
		click(list, 1);
		waitFor(() -> main.m_dbdvDeviceBookDetailView.isShown() && !CommonInfo.m_bIsRun);
		assertEquals("设备编号：SY-1002", this.<TextView>view(R.id.tv_vdbd_info_1).getText().toString());
		assertEquals("设备名称：塔式起重机", this.<TextView>view(R.id.tv_vdbd_info_2).getText().toString());
		assertEquals("出厂日期：2019-03-15", this.<TextView>view(R.id.tv_vdbd_info_3).getText().toString());
		assertEquals("客户：华北机械", this.<TextView>view(R.id.tv_vdbd_info_6).getText().toString());
		assertEquals("售出日期：2019-05-01", this.<TextView>view(R.id.tv_vdbd_info_13).getText().toString());
		assertEquals("销售人员：系统管理员", this.<TextView>view(R.id.tv_vdbd_info_14).getText().toString());
		back();
		assertTrue(main.m_dbvDeviceBookView.isShown());
	}

	@Test
	public void detailListsTheDeviceFilesAndATapDownloadsOneAndOffersToOpenIt() throws Exception {
		openDetail("SY-1001");
		ListView files = view(R.id.lv_vdbd_list);
		// the device's own files and its product's
		assertEquals(3, files.getAdapter().getCount());
		// The file rows are TextViews themselves, so the adapter's view is cast directly.
		assertEquals("使用说明书.txt", ((TextView) files.getAdapter().getView(0, null, files)).getText().toString());
		assertEquals("产品样本.txt", ((TextView) files.getAdapter().getView(2, null, files)).getText().toString());

		// Tapping the first file downloads it; a notification marks the download as done.
		click(files, 0);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty() && !CommonInfo.m_bIsRun);
		// The file is saved under its own name at the root of external storage and holds the
		// server's text.
		File saved = new File(Environment.getExternalStorageDirectory(), "使用说明书.txt");
		assertEquals("SY-1001 使用说明书", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("使用说明书.txt", shadowOf(n).getContentTitle().toString());
		// The notification's pending intent opens the saved file with ACTION_VIEW and the
		// text/plain type.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(saved), open.getData());
		assertEquals("text/plain", open.getType());
		assertTrue(main.m_dbdvDeviceBookDetailView.isShown());
	}

	@Test
	public void detailListsTheDeviceParts() {
		openDetail("SY-1001");
		ListView parts = view(R.id.lv_vdbd_list2);
		assertEquals(2, parts.getAdapter().getCount());
		assertEquals("部件编号：P-1001-01", row(parts, 0, R.id.tv_dpi_info1));
		assertEquals("部件名称：起升电机", row(parts, 0, R.id.tv_dpi_info2));
		assertEquals("制造厂家：华力电机厂", row(parts, 0, R.id.tv_dpi_info4));
		assertEquals("部件名称：变幅小车", row(parts, 1, R.id.tv_dpi_info2));
		// The third line of a part row is hidden (GONE).
		assertEquals(View.GONE, parts.getAdapter().getView(0, null, parts).findViewById(R.id.tv_dpi_info3).getVisibility());
	}

	@Test
	public void eachHistoryLinkListsTheDeviceRecordsAndBackReturnsToTheDetail() {
		openDetail("SY-1001");

		// tv_vdbd_info_18 opens the part change history.
		main.findViewById(R.id.tv_vdbd_info_18).performClick();
		waitFor(() -> main.m_dbpcvDeviceBookPartChangeView.isShown());
		assertEquals("部件更换记录", main.m_tvTitle.getText().toString());
		ListView changes = view(R.id.lv_vdbpc_list);
		assertEquals(1, changes.getAdapter().getCount());
		assertEquals("部件名称：起升电机", row(changes, 0, R.id.tv_vdbpci_info_1));
		assertEquals("替换前编号：P-1001-00", row(changes, 0, R.id.tv_vdbpci_info_2));
		assertEquals("替换后编号：P-1001-01", row(changes, 0, R.id.tv_vdbpci_info_3));
		assertEquals("替换人员：维修员张工", row(changes, 0, R.id.tv_vdbpci_info_4));
		backToDetail();

		// the confirmed repairs, whichever tab 维修记录 last used, and 维修记录 keeps its tab
		checkRepairHistory(1);
		main.m_btnLink.performClick();
		// Entry 4 of the link popup leads to 维修记录; entry 0 later leads back to the detail.
		click(popupList(), 4);
		waitFor(() -> main.m_wrlvWRcdListView.isShown() && !CommonInfo.m_bIsRun);
		// The rb_vwrl_yes tab moves 维修记录's state to 2, which the second check expects to be
		// unchanged afterwards.
		main.findViewById(R.id.rb_vwrl_yes).performClick();
		waitFor(() -> !CommonInfo.m_bIsRun);
		main.m_btnLink.performClick();
		click(popupList(), 0);
		waitFor(() -> main.m_dbdvDeviceBookDetailView.isShown() && !CommonInfo.m_bIsRun);
		// The same single confirmed repair is listed while m_nWRcdState stays 2.
		checkRepairHistory(2);

		// tv_vdbd_info_21 opens the operation log, starting on today.
		main.findViewById(R.id.tv_vdbd_info_21).performClick();
		waitFor(() -> main.m_dovDeviceOpeView3.isShown() && !CommonInfo.m_bIsRun);
		assertEquals("操作日志", main.m_tvTitle.getText().toString());
		// today has no entries; the day before has the time check
		assertEquals(List.of("所有", "主控制器", "力矩限制器"), controllers());
		ListView log = view(R.id.lv_vdo3_ope);
		assertEquals(0, log.getAdapter().getCount());
		// btn_vdo3_yes steps the log one day back, to the day that holds the time check.
		main.findViewById(R.id.btn_vdo3_yes).performClick();
		waitFor(() -> log.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		assertEquals("操作命令：校时", row(log, 0, R.id.tv_voli_info_2));
		backToDetail();

		// the confirmed maintenance records belong to another device
		main.findViewById(R.id.tv_vdbd_info_19).performClick();
		waitFor(() -> main.m_dbmvDeviceBookMaintainView.isShown());
		assertEquals("设备保养记录", main.m_tvTitle.getText().toString());
		assertEquals(0, this.<ListView>view(R.id.lv_vdbmt_list).getAdapter().getCount());
		backToDetail();
		// Back from the detail lands on the device list, where a new search for SY-2001 runs.
		back();
		ListView devices = view(R.id.lv_vdb_list);
		main.<TextView>findViewById(R.id.et_vdb_search).setText("SY-2001");
		main.findViewById(R.id.iv_vdb_search).performClick();
		waitFor(() -> devices.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		click(devices, 0);
		// SY-2001's detail counts as loaded once its parts list holds its single part.
		waitFor(() -> main.m_dbdvDeviceBookDetailView.isShown() && !CommonInfo.m_bIsRun
				&& this.<ListView>view(R.id.lv_vdbd_list2).getAdapter().getCount() == 1);
		main.findViewById(R.id.tv_vdbd_info_19).performClick();
		waitFor(() -> main.m_dbmvDeviceBookMaintainView.isShown());
		ListView maintain = view(R.id.lv_vdbmt_list);
		assertEquals(1, maintain.getAdapter().getCount());
		assertEquals("设备编号：SY-2001", row(maintain, 0, R.id.tv_vmt_info1));
		assertEquals("保养名称：润滑保养", row(maintain, 0, R.id.tv_vmt_info3));
		backToDetail();
		// after SY-1001, the log offers SY-2001's own controllers
		main.findViewById(R.id.tv_vdbd_info_21).performClick();
		waitFor(() -> main.m_dovDeviceOpeView3.isShown() && !CommonInfo.m_bIsRun);
		// 所有 plus SY-2001's one controller; nothing is left over from SY-1001's list.
		assertEquals(List.of("所有", "主控制器"), controllers());
		backToDetail();
	}

	/** Opens 设备维修记录: the device's confirmed repair; back returns 维修记录's own tab state. */
	private void checkRepairHistory(int wrcdState) {
		// tv_vdbd_info_20 opens 设备维修记录.
		main.findViewById(R.id.tv_vdbd_info_20).performClick();
		waitFor(() -> main.m_dbwvDeviceBookWrcdView.isShown());
		assertEquals("设备维修记录", main.m_tvTitle.getText().toString());
		ListView repairs = view(R.id.lv_vwrcdn_list);
		assertEquals(1, repairs.getAdapter().getCount());
		assertEquals("设备编号：SY-1001", row(repairs, 0, R.id.tv_vwrli_info6));
		assertEquals("故障名称：小车跑偏", row(repairs, 0, R.id.tv_vwrli_info1));
		backToDetail();
		// Coming back from the device's repair history leaves CommonInfo.m_nWRcdState as 维修记录 last
		// set it.
		assertEquals(wrcdState, CommonInfo.m_nWRcdState);
	}

	private static ListView popupList() {
		// The latest popup window is the one the link button just showed.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pv_list);
	}

	private List<Object> controllers() {
		Spinner sp = view(R.id.spinner_vdo3_dctls);
		List<Object> out = new ArrayList<>();
		// Item 0 is the 所有 entry, followed by the controllers.
		for (int i = 0; i < sp.getAdapter().getCount(); i++) out.add(sp.getAdapter().getItem(i));
		return out;
	}

	private void backToDetail() {
		back();
		assertTrue(main.m_dbdvDeviceBookDetailView.isShown());
		assertEquals("设备台账", main.m_tvTitle.getText().toString());
	}
}
