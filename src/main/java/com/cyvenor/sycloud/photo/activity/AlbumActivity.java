/*
 * Shows the device's images in a grid and lets the user pick some; picks are added to the shared
 * Bimp.tempSelectBitmap only when the finish button is pressed. Images come from the media store,
 * newest first, or from a walk of the DCIM folder when that yields none. On API 23 and later,
 * loading waits for the storage permission answer. The cap counts picks in m_lSelected together
 * with images already in Bimp, so the limit holds across repeated visits.
 */
package com.cyvenor.sycloud.photo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.photo.util.Bimp;
import com.cyvenor.sycloud.photo.util.ImageItem;
import com.cyvenor.sycloud.photo.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出设备中的图片，选中的加入 Bimp.tempSelectBitmap（合计最多 PublicWay.num 张）
 */
public class AlbumActivity extends Activity {
	private GridView m_gvGrid;
	private TextView m_tvText;
	private Button m_btnOk;
	private AlbumAdapter m_aaAdapter;
	private List<String> m_lPaths = new ArrayList<String>();//图片路径
	private List<String> m_lSelected = new ArrayList<String>();//已选路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);

		m_tvText = (TextView) findViewById(R.id.myText);
		m_gvGrid = (GridView) findViewById(R.id.myGrid);
		m_aaAdapter = new AlbumAdapter();
		m_gvGrid.setAdapter(m_aaAdapter);
		m_gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String strPath = m_lPaths.get(position);
				// Tapping a picked image always unpicks it; only new picks are checked against the
				// cap.
				if (m_lSelected.contains(strPath)) {
					m_lSelected.remove(strPath);
				} else if (Bimp.tempSelectBitmap.size() + m_lSelected.size() >= PublicWay.num) {
					// With PublicWay.num at 9, 6 images already in Bimp and 3 picked here, a
					// fourth tap finds 6 + 3 >= 9 and is refused.
					Toast.makeText(AlbumActivity.this, getString(R.string.only_choose_num, PublicWay.num), Toast.LENGTH_SHORT).show();
				} else {
					m_lSelected.add(strPath);
				}
				m_btnOk.setText(getString(R.string.finish) + "(" + (Bimp.tempSelectBitmap.size() + m_lSelected.size()) + "/" + PublicWay.num + ")");
				m_aaAdapter.notifyDataSetChanged();
			}
		});

		m_btnOk = (Button) findViewById(R.id.ok_button);
		m_btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks are appended in tap order, after any images already in Bimp.
				for (int i = 0; i < m_lSelected.size(); i++) {
					ImageItem item = new ImageItem();
					item.setImagePath(m_lSelected.get(i));
					Bimp.tempSelectBitmap.add(item);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves Bimp untouched and drops this visit's picks.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Loads whatever the answer was; a refused permission is handled in loadImages, which
		// catches SecurityException from the query.
		loadImages();
	}

	/** 先从媒体库取图片，取不到时查找 DCIM 目录 */
	private void loadImages() {
		// Cleared first so a reload cannot list a path twice.
		m_lPaths.clear();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String strPath = cursor.getString(0);
				// Media store rows can outlive their files, so only paths that still exist are
				// listed.
				if (strPath != null && new File(strPath).exists())
					m_lPaths.add(strPath);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The DCIM walk runs only when the media store gave nothing, so the two sources are never
		// merged.
		if (m_lPaths.isEmpty())
			addFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		if (m_lPaths.isEmpty()) {
			m_tvText.setText(R.string.no_photo);
			m_tvText.setVisibility(View.VISIBLE);
		} else {
			m_tvText.setVisibility(View.GONE);
		}
		m_aaAdapter.notifyDataSetChanged();
	}

	private void addFolder(File dir) {
		// listFiles gives null for a folder that is missing or unreadable, which ends that branch.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// Lower-cased first, so IMG.JPG matches .jpg as well.
			String strName = file.getName().toLowerCase();
			if (file.isDirectory())
				addFolder(file);
			else if (strName.endsWith(".jpg") || strName.endsWith(".jpeg") || strName.endsWith(".png"))
				m_lPaths.add(file.getAbsolutePath());
		}
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_lPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return m_lPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when one is given; only new cells get their size, scale
			// type and padding.
			ImageView ivImage = (ImageView) convertView;
			if (ivImage == null) {
				// Cells are 110 dp tall with 4 dp padding; at density 2.0 that is 220 and 8
				// pixels.
				int nSize = (int) (110 * getResources().getDisplayMetrics().density);
				int nPad = (int) (4 * getResources().getDisplayMetrics().density);
				ivImage = new ImageView(AlbumActivity.this);
				ivImage.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nSize));
				ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ivImage.setPadding(nPad, nPad, nPad, nPad);
			}
			String strPath = m_lPaths.get(position);
			ImageItem item = new ImageItem();
			item.setImagePath(strPath);
			// A fresh ImageItem decodes the thumbnail each time a cell is bound; a null result
			// leaves the cell empty.
			ivImage.setImageBitmap(item.getBitmap());
			ivImage.setBackgroundColor(m_lSelected.contains(strPath) ? getResources().getColor(R.color.albumback) : Color.TRANSPARENT);
			return ivImage;
		}
	}
}
