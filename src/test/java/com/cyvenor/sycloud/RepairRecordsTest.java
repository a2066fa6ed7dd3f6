/*
 * Exercises the repair-record function of MainActivity against the stub server. It covers finding
 * a device by text and by scan result, listing its repairs in both states, and adding a repair
 * with a template, photos, a voice note and the location. It also covers adding a repair for an
 * unhandled report, and editing or deleting rejected repairs in DeviceReportQueryResultView.
 * openRepairRecords logs in and opens the grid item whose view name is WRcdView; openDevice then
 * searches for and opens one device, so tests call them in that order. Results of other activities
 * are passed back with receiveResult, and the server's store is read afterwards to check what was
 * saved.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyvenor.sycloud.devicereport.DeviceReportDetailScanView;
import com.cyvenor.sycloud.devicereport.DeviceReportQueryResultView;
import com.cyvenor.sycloud.photo.activity.AlbumActivity;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.FunInfo;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RepairRecordsTest.Microphone.class)
public class RepairRecordsTest extends AppTestSupport {
	/** The microphone: what it "hears" lands in the recorder's output file once recording starts. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				Files.write(new File(getOutputPath()).toPath(), new byte[] {1, 2, 3});
			} catch (IOException e) {
				// start can't declare IOException, so a failed write fails the test as an
				// AssertionError.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Activity opened by openRepairRecords and used by every other helper.
	 */
	private MainActivity main;

	/** The app keeps these in statics, which outlive a test. */
	@Before
	@After
	public void resetState() {
		// m_nWRcdState goes back to 1 and addRepairFlag to 0, and picked photos are dropped, so
		// one test's choices don't carry into the next.
		CommonInfo.m_nWRcdState = 1;
		CommonInfo.addRepairFlag = 0;
		Bimp.tempSelectBitmap.clear();
	}

	/** Logs in and opens 维修记录 from the grid. */
	private void openRepairRecords() {
		savedLogin("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits on the adapter count, since the grid is clicked by adapter position without any
		// layout.
		waitFor(() -> main.m_mView.m_gvFun.getAdapter().getCount() > 0);
		waitIdle(main);
		AdapterView<?> grid = main.m_mView.m_gvFun;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Matches on the view name rather than the label.
			if (((FunInfo) grid.getAdapter().getItem(i)).m_strViewName.equals("WRcdView")) click(grid, i);
		}
		assertTrue(main.m_wrvWrRcdView.isShown());
	}

	/** Searches for the device, taps it and waits for its repairs awaiting confirmation. */
	private ListView openDevice(String did) {
		main.<TextView>findViewById(R.id.et_vwrcd_search).setText(did);
		main.findViewById(R.id.iv_vwrcd_search).performClick();
		ListView devices = main.findViewById(R.id.lv_vwrcd_list);
		// Requires exactly one matching device and the busy flag cleared, so the row clicked comes
		// from the finished search.
		waitFor(() -> devices.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		click(devices, 0);
		ListView repairs = main.findViewById(R.id.lv_vwrl_list);
		waitFor(() -> main.m_wrlvWRcdListView.isShown() && !CommonInfo.m_bIsRun);
		return repairs;
	}

	private static void click(AdapterView<?> list, int position) {
		// The row view is built with getView rather than taken from the list, so this works on
		// lists that were never laid out; the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** All the texts of one list row. */
	private static String row(AdapterView<?> list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static String texts(View v) {
		// Walks the view tree depth-first, appending each TextView's text and a space; a row with
		// labels "A" and "B" yields "A B ".
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private String text(int id) {
		return main.<TextView>findViewById(id).getText().toString();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void findsDeviceBySearchAndByScannedCode() {
		openRepairRecords();
		main.findViewById(R.id.iv_vwrcd_search).performClick();
		// An empty search is refused with a toast.
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());

		ListView devices = main.findViewById(R.id.lv_vwrcd_list);
		main.<TextView>findViewById(R.id.et_vwrcd_search).setText("SY-10");
		main.findViewById(R.id.iv_vwrcd_search).performClick();
		// "SY-10" matches two devices, with SY-1001 first.
		waitFor(() -> devices.getAdapter().getCount() == 2 && !CommonInfo.m_bIsRun);
		assertTrue(row(devices, 0).contains("SY-1001"));

		main.findViewById(R.id.iv_vwrcd_scan).performClick();
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DeviceReportDetailScanView.class.getName(), scan.intent.getComponent().getClassName());
		// The scan activity's "result" extra fills the search field and runs the search again,
		// narrowing the list to one device.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "SY-2001"));
		waitFor(() -> devices.getAdapter().getCount() == 1 && !CommonInfo.m_bIsRun);
		assertEquals("SY-2001", text(R.id.et_vwrcd_search));
		assertTrue(row(devices, 0).contains("SY-2001"));
	}

	@Test
	public void listsRepairsOfADeviceInBothStates() {
		openRepairRecords();
		ListView repairs = openDevice("SY-1001");
		// The first listing holds one repair; the other radio button switches the state and shows
		// rows carrying a confirming-person line.
		assertEquals(1, repairs.getAdapter().getCount());
		assertTrue(row(repairs, 0), row(repairs, 0).contains("故障名称：电机过热"));

		main.findViewById(R.id.rb_vwrl_yes).performClick();
		waitFor(() -> !CommonInfo.m_bIsRun && repairs.getAdapter().getCount() == 1 && row(repairs, 0).contains("小车跑偏"));
		assertTrue(row(repairs, 0).contains("确认人员："));
	}

	@Test
	public void addsARepairWithTemplatePhotosVoiceAndPlace() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Read permission lets the album list the picture written to DCIM, and the last known GPS
		// fix supplies the form's location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// the place the phone knows and a picture in its album
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.22);
		here.setLongitude(121.55);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		Files.write(new File(dcim, "rail.jpg").toPath(), new byte[] {1, 2, 3});

		openRepairRecords();
		ListView repairs = openDevice("SY-1001");
		main.findViewById(R.id.btn_vwrl_add).performClick();
		Spinner parts = main.findViewById(R.id.spinner_vwra_partname);
		waitFor(() -> main.m_wravWRcdAddView.isShown() && parts.getCount() == 2 && !CommonInfo.m_bIsRun);
		// The location field joins latitude and longitude with a comma: 31.22 and 121.55 give
		// "31.22,121.55".
		waitFor(() -> text(R.id.et_vwra_location).equals("31.22,121.55"));

		// the part 变幅小车 and its one error template
		parts.setSelection(1);
		waitFor(() -> !CommonInfo.m_bIsRun && CommonInfo.m_lWRcdErrInfos.size() == 1);
		main.findViewById(R.id.iv_vwra_errname).performClick();
		click((ListView) latestPopup().getContentView(), 0);
		assertEquals("小车跑偏", text(R.id.et_vwra_errname));
		assertEquals("变幅小车运行跑偏", text(R.id.et_vwra_errdesc));
		assertEquals("导轨松动", text(R.id.et_vwra_reason));
		assertEquals("紧固导轨", text(R.id.et_vwra_handle));

		// a photo from the camera app
		AdapterView<?> photos = main.findViewById(R.id.noScrollgridview);
		// The photo grid holds one cell more than the photos picked, so one camera photo gives 2
		// cells and an album photo then gives 3.
		click(photos, 0);
		latestPopup().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(2, photos.getAdapter().getCount());

		// and one from the album
		click(photos, 1);
		latestPopup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		IntentForResult albumStart = shadowOf(main).getNextStartedActivityForResult();
		// AlbumActivity is built from the intent the form started; its result code, with no data,
		// is handed back to the main activity.
		ActivityController<AlbumActivity> album = Robolectric.buildActivity(AlbumActivity.class, albumStart.intent).setup();
		AdapterView<?> albumGrid = album.get().findViewById(R.id.myGrid);
		assertEquals(1, albumGrid.getAdapter().getCount());
		click(albumGrid, 0);
		album.get().findViewById(R.id.ok_button).performClick();
		assertTrue(album.get().isFinishing());
		shadowOf(main).receiveResult(albumStart.intent, shadowOf(album.get()).getResultCode(), null);
		assertEquals(3, photos.getAdapter().getCount());

		// a voice note held for two seconds
		View voice = main.findViewById(R.id.btn_voice_add);
		// The button is held over two seconds of main-looper time. uptimeMillis is read again
		// after idleFor, so the release event carries the advanced time. On release the note's
		// name is shown and must end in .mp3.
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.sound_file).getVisibility());
		String voiceName = text(R.id.show_sound);
		assertTrue(voiceName.endsWith(".mp3"));

		main.findViewById(R.id.btn_vwra_ok).performClick();
		// Saving returns to the repair list, which now has two rows with the new repair first.
		waitFor(() -> !CommonInfo.m_bIsRun && main.m_wrlvWRcdListView.isShown() && repairs.getAdapter().getCount() == 2);
		assertTrue(row(repairs, 0).contains("故障名称：小车跑偏"));
		// The new repair is found among state-1 rows by its error template guid; its part and
		// repair person are checked, then its three file rows, one being the voice note with
		// FILETYPE 1.
		Map<String, String> rec = server.store.where("repairs", "RSTATE", "1").stream()
				.filter(r -> r.get("ERRGUID").equals("E3")).findFirst().get();
		assertEquals("DP2", rec.get("DPGUID"));
		assertEquals("系统管理员", rec.get("REPAIRPERSON"));
		List<Map<String, String>> files = server.store.where("repairfiles", "DRGUID", rec.get("DRGUID"));
		assertEquals(3, files.size());
		for (Map<String, String> f : files) {
			// Each file's content is waited for separately, since it can arrive after its row.
			waitFor(() -> server.store.file(f.get("FILENAME")) != null);
		}
		assertTrue(files.stream().anyMatch(f -> f.get("FILENAME").equals(voiceName) && f.get("FILETYPE").equals("1")));
	}

	@Test
	public void addingARepairForAnUnhandledReportTakesItOffTheList() {
		openRepairRecords();
		// The unhandled-reports list has one report; tapping it opens the add form for its device,
		// and saving marks the report with STATECODE 3 and removes it from the list.
		main.findViewById(R.id.tv_vwrcd_no).performClick();
		ListView reports = main.findViewById(R.id.view_unhandlerepairrecord_lv);
		waitFor(() -> main.mUnhandledRepairRecordView.isShown() && !CommonInfo.m_bIsRun);
		assertEquals(1, reports.getAdapter().getCount());
		assertTrue(row(reports, 0).contains("起升电机无法启动"));

		click(reports, 0);
		Spinner parts = main.findViewById(R.id.spinner_vwra_partname);
		waitFor(() -> main.m_wravWRcdAddView.isShown() && parts.getCount() == 1 && !CommonInfo.m_bIsRun);
		main.<TextView>findViewById(R.id.et_vwra_errname).setText("电机无法启动");
		main.<TextView>findViewById(R.id.et_vwra_handle).setText("更换接触器");
		main.findViewById(R.id.btn_vwra_ok).performClick();
		waitFor(() -> main.mUnhandledRepairRecordView.isShown() && !CommonInfo.m_bIsRun && reports.getAdapter().getCount() == 0);
		Map<String, String> rec = server.store.find("repairs", "RRGUID", "RR1");
		assertEquals("D0000000000000000000000000000002", rec.get("DGUID"));
		assertEquals("电机无法启动", rec.get("ERRNAME"));
		assertEquals("3", server.store.find("reports", "RRGUID", "RR1").get("STATECODE"));
	}

	/**
	 * Intent the main activity started for the edit screen, kept so the result can be delivered
	 * back against the same intent.
	 */
	private Intent editIntent;

	/** Opens 退单 and taps the row with that error name; returns the edit screen's controller. */
	private ActivityController<DeviceReportQueryResultView> openRejected(ListView rejected, String errName) {
		int position = 0;
		while (!row(rejected, position).contains(errName)) position++;
		click(rejected, position);
		editIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		// The edit screen is its own activity, built from the started intent, so it runs beside
		// main.
		return Robolectric.buildActivity(DeviceReportQueryResultView.class, editIntent).setup();
	}

	@Test
	public void editsAndResubmitsOrDeletesRejectedRepairs() {
		openRepairRecords();
		main.findViewById(R.id.tv_vwrcd_no2).performClick();
		ListView rejected = main.findViewById(R.id.view_rejectedrecord_lv);
		waitFor(() -> main.mRejectedRecordListView.isShown() && !CommonInfo.m_bIsRun);
		// Two rejected repairs are listed, each showing its rejection reason.
		assertEquals(2, rejected.getAdapter().getCount());
		assertTrue(row(rejected, 0).contains("更换记录不完整"));
		assertTrue(row(rejected, 1).contains("未附更换后照片"));

		// DR4: filled from the replacement with its photo and its voice note
		ActivityController<DeviceReportQueryResultView> edit = openRejected(rejected, "小车跑偏");
		DeviceReportQueryResultView qrv = edit.get();
		Spinner parts = qrv.findViewById(R.id.sp_vwra_partname);
		// The part list and the voice-note name load separately, so both are waited for before the
		// filled fields are checked.
		waitFor(() -> parts.getCount() == 2 && ((TextView) qrv.findViewById(R.id.show_sound)).getText().length() > 0);
		assertEquals("小车跑偏", ((TextView) qrv.findViewById(R.id.et_vwra_errname)).getText().toString());
		assertEquals(1, parts.getSelectedItemPosition());
		assertEquals("dr4-note.mp3", ((TextView) qrv.findViewById(R.id.show_sound)).getText().toString());
		assertEquals(2, ((AdapterView<?>) qrv.findViewById(R.id.gv_Scrollgridview)).getAdapter().getCount());
		assertTrue(new File(Bimp.tempSelectBitmap.get(0).getImagePath()).exists());
		// the voice note plays; the screen is left, come back to and left again
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonInfo.TEMP_SOUNDS_LOCATION + "dr4-note.mp3"), new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		TextView note = qrv.findViewById(R.id.show_sound);
		note.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		note.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Two stop and restart cycles check that the screen can be left and entered again after
		// the note was played.
		edit.pause().stop().restart().start().resume();
		edit.pause().stop().restart().start().resume();

		((TextView) qrv.findViewById(R.id.et_vwra_handle)).setText("紧固导轨并补拍照片");
		((CheckBox) qrv.findViewById(R.id.cb_partreplace)).setChecked(true);
		((TextView) qrv.findViewById(R.id.et_vwra_partcode)).setText("P-1001-03");
		qrv.findViewById(R.id.btn_vwra_sub).performClick();
		waitFor(() -> qrv.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> dr4 = server.store.find("repairs", "DRGUID", "DR4");
		assertEquals("紧固导轨并补拍照片", dr4.get("HANDLE"));
		assertEquals("1", dr4.get("RSTATE"));
		assertEquals("DP2", dr4.get("DPGUID"));
		assertEquals("P-1001-03", server.store.find("parts", "DPGUID", "DP2").get("DPCODE"));
		assertEquals(2, server.store.where("repairfiles", "DRGUID", "DR4").size());
		// Handing the edit screen's result back makes the list reload without the resubmitted
		// repair.
		shadowOf(main).receiveResult(editIntent, shadowOf(qrv).getResultCode(), null);
		waitFor(() -> !CommonInfo.m_bIsRun && rejected.getAdapter().getCount() == 1);
		edit.destroy();

		// DR3: deleted
		ActivityController<DeviceReportQueryResultView> del = openRejected(rejected, "减速机漏油");
		waitFor(() -> ((Spinner) del.get().findViewById(R.id.sp_vwra_partname)).getCount() == 1);
		// Deleting removes repair DR3 entirely; once the result is passed back, the list is empty.
		del.get().findViewById(R.id.btn_vwra_del).performClick();
		waitFor(() -> del.get().isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(server.store.where("repairs", "DRGUID", "DR3").iterator().hasNext());
		shadowOf(main).receiveResult(editIntent, shadowOf(del.get()).getResultCode(), null);
		waitFor(() -> !CommonInfo.m_bIsRun && rejected.getAdapter().getCount() == 0);
	}
}
