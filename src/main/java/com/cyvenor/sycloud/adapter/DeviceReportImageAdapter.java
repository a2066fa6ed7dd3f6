/*
 * Feeds a grid with one cell per GridviewImage, showing that entry's bitmap and a delete icon; the
 * list given to the constructor or setImg is held by reference.
 */
package com.cyvenor.sycloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.entity.GridviewImage;

import java.util.ArrayList;

public class DeviceReportImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GridviewImage> mImageList = new ArrayList<GridviewImage>();
	private LayoutInflater layoutInflater;
	/**
	 * ivAdded and ivDel are overwritten on every getView call, so they only hold the most recently
	 * bound cell's views.
	 */
	private ImageView ivAdded;
	private ImageView ivDel;

	public DeviceReportImageAdapter(Context context,
			ArrayList<GridviewImage> alist) {
		mImageList = alist;
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
	}

	public void setImg(ArrayList<GridviewImage> mImgList) {
		// Only swaps the reference; the grid shows the new list after notifyDataSetChanged is
		// called.
		mImageList = mImgList;
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.devrpt_gridview_image_item, null);
		}
		ivAdded = (ImageView) convertView.findViewById(R.id.ivImage);
		ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
		ivAdded.setImageBitmap(mImageList.get(position).getmBitmap());
		// The delete icon is decoded from resources again for each cell bound.
		Bitmap bmpDel = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.devrpt_del);
		ivDel.setImageBitmap(bmpDel);
		return convertView;
	}
}
