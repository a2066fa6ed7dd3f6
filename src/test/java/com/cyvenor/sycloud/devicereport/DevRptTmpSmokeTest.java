package com.cyvenor.sycloud.devicereport;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.controltrols.DateTimePickerDialog;
import com.cyvenor.sycloud.util.CommonInfo;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DevRptTmpSmokeTest {
	@Test
	public void all() throws Exception {
		final List<String> bodies = new ArrayList<>();
		HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/", ex -> {
			String b = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			synchronized (bodies) { bodies.add(b); }
			String xml = b.contains("GETREPAIRRECORDBYRRGUID") ? "\"<Data><R><RRGUID>g1</RRGUID><DID>D-7</DID><CONTENT>坏了</CONTENT><OPERATEDATE>2024-05-01T08:09:10</OPERATEDATE><PHONE>123</PHONE></R></Data>\"" : "null";
			byte[] r = ("{\"ERROR\":null,\"GUID\":null,\"CUSTOMERINFO\":null,\"XML\":" + xml + ",\"CUSTOMERINFO1\":null,\"CUSTOMERINFO2\":null,\"UPDATESTAMP\":null}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, r.length);
			OutputStream os = ex.getResponseBody(); os.write(r); os.close();
		});
		srv.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.getSharedPreferences("commoninfo", 0).edit().putString(CommonInfo.SERVERADDR2, "http://127.0.0.1:" + srv.getAddress().getPort()).putString(CommonInfo.USERID, "u").commit();

		// new report: save
		Activity a = Robolectric.buildActivity(DeviceReportDetailView.class, new Intent().putExtra("pageType", 0)).setup().get();
		((EditText) a.findViewById(R.id.et_device_no)).setText("D-1");
		((EditText) a.findViewById(R.id.et_report_content)).setText("漏水 & <x>");
		a.findViewById(R.id.btn_save_bill).performClick();
		for (int i = 0; i < 50 && !a.isFinishing(); i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
		System.out.println("BODIES " + bodies);
		assertTrue(a.isFinishing());
		assertEquals(14, Shadows.shadowOf(a).getResultCode());

		// existing, to-do: loads
		DeviceReportDetailView b = Robolectric.buildActivity(DeviceReportDetailView.class, new Intent().putExtra("pageType", 2).putExtra("RRGUID", "g1")).setup().get();
		for (int i = 0; i < 50 && ((EditText) b.findViewById(R.id.et_report_time)).getText().length() == 0; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
		assertEquals("D-7", ((EditText) b.findViewById(R.id.et_device_no)).getText().toString());
		assertEquals("2024-05-01 08:09", ((EditText) b.findViewById(R.id.et_report_time)).getText().toString());
		b.findViewById(R.id.btn_del_bill).performClick();
		for (int i = 0; i < 50 && !b.isFinishing(); i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
		assertTrue(b.isFinishing());
		System.out.println("BODIES " + bodies);

		// read-only: see result
		DeviceReportDetailView c = Robolectric.buildActivity(DeviceReportDetailView.class, new Intent().putExtra("pageType", 12).putExtra("RRGUID", "g1")).setup().get();
		c.findViewById(R.id.btn_see_rest).performClick();
		Intent next = Shadows.shadowOf(c).getNextStartedActivity();
		assertEquals(DeviceReportQueryResultView.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("pageType", -1));

		// date dialog
		EditText et = new EditText(host);
		AlertDialog d = new DateTimePickerDialog(host, "2023-02-03 04:05").dateTimePicKDialog(et);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper();
		assertEquals("2023-02-03 04:05", et.getText().toString());
		new DateTimePickerDialog(host, "").dateTimePicKDialog(et).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper();
		System.out.println("NOW " + et.getText());

		// scanner
		ActivityController<DeviceReportDetailScanView> sc = Robolectric.buildActivity(DeviceReportDetailScanView.class).setup();
		sc.get().findViewById(R.id.button_back).performClick();
		assertTrue(sc.get().isFinishing());
		sc.pause().stop().destroy();
		srv.stop(0);
		android.hardware.Camera cam = android.hardware.Camera.open();
		android.hardware.Camera.Parameters pp = cam.getParameters(); pp.setPreviewSize(320, 240); cam.setParameters(pp);
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("DEV-42", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
		byte[] y = new byte[320 * 240 * 3 / 2];
		for (int r = 0; r < 240; r++) for (int col = 0; col < 320; col++) { int x = col - 60, yy = r - 20; boolean blk = x >= 0 && x < 200 && yy >= 0 && yy < 200 && m.get(x, yy); y[r * 320 + col] = (byte) (blk ? 0 : 255); }
		DeviceReportDetailScanView s2 = Robolectric.buildActivity(DeviceReportDetailScanView.class).setup().get();
		s2.onPreviewFrame(y, cam);
		assertTrue(s2.isFinishing());
		assertEquals("DEV-42", Shadows.shadowOf(s2).getResultIntent().getStringExtra("result"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(s2).getResultCode());
	}
}
