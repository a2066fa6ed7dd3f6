/*
 * Shows one image from Bimp.tempSelectBitmap, chosen by the ID extra, and lets the user remove it
 * from the shared list. Both buttons finish with RESULT_OK.
 */
package com.cyvenor.sycloud.photo.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.photo.util.Bimp;

/**
 * 预览 Bimp.tempSelectBitmap 中第 ID 张图片，可删除
 */
public class GalleryActivity extends Activity {
	private static final int MAX_SIZE = 1280;

	private int m_nID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);

		m_nID = getIntent().getIntExtra("ID", 0);
		ImageView ivImage = (ImageView) findViewById(R.id.gallery01);
		// An ID outside the list shows nothing, and the delete button then only closes the page.
		if (m_nID >= 0 && m_nID < Bimp.tempSelectBitmap.size()) {
			String strPath = Bimp.tempSelectBitmap.get(m_nID).getImagePath();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strPath, opts);
			int nSample = 1;
			// Halves until both sides fit within MAX_SIZE: a 4000 x 3000 image goes 1, 2, 4 and is
			// decoded at 1000 x 750.
			while (opts.outWidth / nSample > MAX_SIZE || opts.outHeight / nSample > MAX_SIZE)
				nSample *= 2;
			// Fresh options, so inJustDecodeBounds is off and the second decode returns pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = nSample;
			ivImage.setImageBitmap(BitmapFactory.decodeFile(strPath, opts));
		}

		((Button) findViewById(R.id.gallery_del)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//删除
				if (m_nID >= 0 && m_nID < Bimp.tempSelectBitmap.size()) {
					Bimp.tempSelectBitmap.remove(m_nID);
					// Bimp.max follows the new list size after the removal.
					Bimp.max = Bimp.tempSelectBitmap.size();
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		((Button) findViewById(R.id.send_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
