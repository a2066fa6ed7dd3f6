/*
 * Each test opens 维保确认 on a fresh MainActivity, picks the maintenance or repair tab, taps a row
 * and drives its detail dialog (main.m_adDialog). Rejections also go through the reason dialog
 * (main.mAlertDialog). Results are checked in the server's maintain and repairs tables: state 1
 * before, 2 once confirmed, 3 once rejected, along with the verifier and the reason. Rows are read
 * from the list's laid-out children, so layout() forces a measure and layout before each read.
 * closeMain destroys the activity after every test.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.cyvenor.sycloud.util.CommonInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 维保确认: a disposed maintenance or repair is confirmed or rejected from its detail dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest extends AppTestSupport {
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@After
	public void closeMain() {
		// Null when a test fails before openTab builds the activity.
		if (controller != null) controller.pause().stop().destroy();
	}

	@Test
	public void confirmsAMaintenance() {
		openTab(R.id.rb_vwms_m, "保养名称：制动器调整");
		tapRow("保养名称：制动器调整");
		assertEquals("制动器调整", shadowOf(main.m_adDialog).getTitle().toString());
		assertEquals("检查并调整制动器间隙", detailText(R.id.tv_vwmsd_info));
		// Cancel only closes the detail; the record keeps STATE 1.
		detailClick(R.id.tv_vwmsd_cancel);
		assertFalse(main.m_adDialog.isShowing());
		assertEquals("1", maintain("AS4").get("STATE"));

		tapRow("保养名称：制动器调整");
		detailClick(R.id.tv_vwmsd_ok);
		waitForReloadWithout("保养名称：制动器调整");
		assertEquals("2", maintain("AS4").get("STATE"));
		assertEquals("系统管理员", maintain("AS4").get("VERIFIER"));
	}

	@Test
	public void rejectsAMaintenanceWithAReason() {
		openTab(R.id.rb_vwms_m, "保养名称：制动器调整");
		tapRow("保养名称：制动器调整");
		detailClick(R.id.tv_vwmsd_no);
		// An empty reason is refused with a toast, and the record keeps STATE 1.
		reason("", DialogInterface.BUTTON_POSITIVE);
		waitForToast("请填写驳回原因");
		assertEquals("1", maintain("AS4").get("STATE"));

		// The detail is still showing after the refused reason, so rejection can be pressed again.
		detailClick(R.id.tv_vwmsd_no);
		reason("间隙记录缺失", DialogInterface.BUTTON_POSITIVE);
		waitForReloadWithout("保养名称：制动器调整");
		assertEquals("3", maintain("AS4").get("STATE"));
		assertEquals("间隙记录缺失", maintain("AS4").get("REJECTREASON"));
	}

	@Test
	public void confirmsARepair() {
		openTab(R.id.rb_vwms_w, "故障名称：电机过热");
		tapRow("故障名称：电机过热");
		assertEquals("电机过热", shadowOf(main.m_adDialog).getTitle().toString());
		assertEquals("停机冷却并检查负载", detailText(R.id.tv_vwmsd_info));
		detailClick(R.id.tv_vwmsd_ok);
		waitForReloadWithout("故障名称：电机过热");
		Map<String, String> rec = server.store.find("repairs", "DRGUID", "DR1");
		assertEquals("2", rec.get("RSTATE"));
		assertEquals("系统管理员", rec.get("VERIFIER"));
		assertFalse(rec.get("VERIFIERDATE").isEmpty());
	}

	@Test
	public void rejectsARepairWithAReason() {
		openTab(R.id.rb_vwms_w, "故障名称：电机过热");
		tapRow("故障名称：电机过热");
		detailClick(R.id.tv_vwmsd_no);
		// The negative button drops the rejection and leaves the detail open.
		reason("未查明超载原因", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.m_adDialog.isShowing());
		detailClick(R.id.tv_vwmsd_no);
		reason("未查明超载原因", DialogInterface.BUTTON_POSITIVE);
		waitForReloadWithout("故障名称：电机过热");
		Map<String, String> rec = server.store.find("repairs", "DRGUID", "DR1");
		assertEquals("3", rec.get("RSTATE"));
		assertEquals("未查明超载原因", rec.get("REJECTREASON"));
		assertEquals("系统管理员", rec.get("VERIFIER"));
	}

	/** Logs in, taps 维保确认 on the grid, then the tab, and waits until the list shows the row. */
	private void openTab(int tab, String row) {
		savedLogin("admin", "123456");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// let the counts of the start finish, as a user waits for the start to settle
		GridView grid = main.m_mView.m_gvFun;
		// The grid's laid-out children must equal the function count before a child is clicked,
		// and the counter task started at launch must have finished.
		waitFor(() -> layout(grid).getChildCount() > 0 && layout(grid).getChildCount() == CommonInfo.m_lFunInfos.size()
				&& main.m_hatAsyncTask.getStatus() == AsyncTask.Status.FINISHED && !CommonInfo.m_bIsRun);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView name = grid.getChildAt(i).findViewById(R.id.tv_grid_item_name);
			// Finds the function by its label text and clicks with the child view; there is no
			// break, so every match would be clicked.
			if (name.getText().toString().equals("维保确认")) grid.performItemClick(grid.getChildAt(i), i, i);
		}
		waitFor(() -> main.m_wmsvWMSureView.isShown() && !CommonInfo.m_bIsRun);
		main.findViewById(tab).performClick();
		// The tab switch reloads the list; this waits until the expected row is laid out.
		waitFor(() -> !CommonInfo.m_bIsRun && rows().contains(row));
	}

	private void tapRow(String text) {
		ListView list = main.findViewById(R.id.lv_vwms_list);
		int i = rows().indexOf(text);
		// The index from rows() is also the child index, because rows() reads the children in
		// order.
		list.performItemClick(list.getChildAt(i), i, i);
		waitFor(() -> main.m_adDialog != null && main.m_adDialog.isShowing() && !CommonInfo.m_bIsRun);
	}

	private String detailText(int id) {
		return ((TextView) main.m_adDialog.findViewById(id)).getText().toString();
	}

	private void detailClick(int id) {
		main.m_adDialog.findViewById(id).performClick();
		// An always-true condition idles the main looper once, so the work the click posted runs.
		waitFor(() -> true);
	}

	/** Types the reason into the 驳回原因 dialog and presses one of its buttons. */
	private void reason(String text, int button) {
		AlertDialog dialog = main.mAlertDialog;
		assertEquals("驳回原因", shadowOf(dialog).getTitle().toString());
		((TextView) dialog.findViewById(R.id.vmsure_reject_opinion)).setText(text);
		dialog.getButton(button).performClick();
		// In the refused empty-reason case the dialog closes too; only the toast tells the two
		// cases apart.
		waitFor(() -> !dialog.isShowing());
	}

	private void waitForReloadWithout(String row) {
		// The row missing from the reloaded list shows that the server took the change.
		waitFor(() -> !main.m_adDialog.isShowing() && !CommonInfo.m_bIsRun && !rows().contains(row));
	}

	private Map<String, String> maintain(String asguid) {
		return server.store.find("maintain", "ASGUID", asguid);
	}

	/** The fourth line of each row the list shows (故障名称 or 保养名称). */
	private List<String> rows() {
		ListView list = layout(main.findViewById(R.id.lv_vwms_list));
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView line = list.getChildAt(i).findViewById(R.id.tv_vwmsi_info1);
			// Repair rows carry 故障名称 in info1; otherwise the 保养名称 line sits in info3.
			if (!line.getText().toString().startsWith("故障名称")) line = list.getChildAt(i).findViewById(R.id.tv_vwmsi_info3);
			out.add(line.getText().toString());
		}
		return out;
	}

	private static <T extends View> T layout(T v) {
		// Exactly 480 by 4000 pixels, tall enough that every row of these short lists gets a child
		// view.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 4000);
		return v;
	}
}
