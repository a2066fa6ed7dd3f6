package com.cyvenor.sycloud.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;
import com.cyvenor.sycloud.AppTestSupport;
import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.entity.SoundMeter;
import com.cyvenor.sycloud.photo.activity.GalleryActivity;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.FileUtils;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.DevicePart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WRcdAddScratchTmpTest extends AppTestSupport {
	@Test
	public void scratch() throws Exception {
		savedLogin("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		CommonInfo.m_lDeviceParts = new java.util.ArrayList<>();
		CommonInfo.m_lWRcdErrInfos = new java.util.ArrayList<>();
		WRcdAddView v = new WRcdAddView(main);
		main.m_wravWRcdAddView = v;
		new SoundMeter().stop();
		v.setVisibility(android.view.View.VISIBLE);
		v.setListlayout();
		CommonInfo.m_lDeviceParts.clear();
		DevicePart dp = new DevicePart(); dp.m_strDPName = "电机"; dp.m_strDPGuid = "DP1"; dp.m_strDPCode = "C1";
		CommonInfo.m_lDeviceParts.add(dp);
		v.UpdateSpinner2();
		v.measure(1000, 2000); v.layout(0, 0, 1000, 2000);
		assertEquals(1, v.m_sPartSpinner.getCount());
		assertEquals(0, v.m_sPartSpinner.getSelectedItemPosition());

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location loc = new Location(LocationManager.NETWORK_PROVIDER); loc.setLatitude(31.2); loc.setLongitude(121.5);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
		v.setMyLocation();
		waitFor(() -> ((EditText) v.findViewById(R.id.et_vwra_location)).getText().length() > 0);
		assertEquals("31.2,121.5", ((EditText) v.findViewById(R.id.et_vwra_location)).getText().toString());
		assertNull(v.locationClient);

		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ImageItem it = new ImageItem();
		it.setImagePath(FileUtils.saveBitmap(bm, "x1"));
		assertTrue(new java.io.File(it.getImagePath()).exists());
		Bimp.tempSelectBitmap.add(it);
		v.adapter.update();
		assertEquals(2, v.adapter.getCount());
		Intent in = new Intent(main, GalleryActivity.class).putExtra("position", "1").putExtra("ID", 0);
		GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, in).setup().get();
		g.findViewById(R.id.gallery_del).performClick();
		assertEquals(0, Bimp.tempSelectBitmap.size());
		com.cyvenor.sycloud.photo.activity.AlbumActivity a = Robolectric.buildActivity(com.cyvenor.sycloud.photo.activity.AlbumActivity.class).setup().get();
		a.findViewById(R.id.ok_button).performClick();
		assertTrue(a.isFinishing());
	}
}
