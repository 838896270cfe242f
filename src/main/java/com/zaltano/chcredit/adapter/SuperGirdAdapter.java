/*
 * Shows one square, center-cropped image cell per bitmap, while getItem hands out the file path at
 * the same index. Cells are ImageViews built in code, only when no recycled view comes in.
 */
package com.zaltano.chcredit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the photos picked for an appeal, one cell each; the file paths run beside the
 * bitmaps, one for one.
 */
public class SuperGirdAdapter extends BaseAdapter {
	private Context context;
	private List<Bitmap> listBitmap;
	private List<String> listFilePath;

	public SuperGirdAdapter(Context context, List<Bitmap> listBitmap, List<String> listFilePath) {
		this.context = context;
		this.listBitmap = listBitmap;
		this.listFilePath = listFilePath;
	}

	@Override
	public int getCount() {
		// The count comes from the bitmaps, so listFilePath needs at least as many entries for
		// getItem to stay in range.
		return listBitmap.size();
	}

	@Override
	public Object getItem(int position) {
		return listFilePath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every cell this adapter returns is an ImageView.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Converts 90 density-independent pixels to physical pixels; at density 2.0 this is
			// 180, so each cell is 180 by 180.
			int size = (int) (90 * context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imageView.setImageBitmap(listBitmap.get(position));
		return imageView;
	}
}
