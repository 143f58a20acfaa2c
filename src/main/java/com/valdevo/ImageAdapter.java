/*
 * Adapter that gives the MyGridView one square ImageView per URL and hands loading to Glide with
 * full disk caching and centre crop. The square's side is the grid's layout width divided by its
 * column count.
 */
package com.valdevo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 评论里的图片九宫格：每个 url 一个正方形 ImageView，用 Glide 加载
 */
public class ImageAdapter extends BaseAdapter {
	private Activity context;
	private MyGridView gridView;
	private List<String> imageUrls;

	public ImageAdapter(Activity context, MyGridView gridView, List<String> imageUrls) {
		this.context = context;
		this.gridView = gridView;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 格子边长：调用者给网格设的宽度除以列数
			int side = AbsListView.LayoutParams.WRAP_CONTENT;
			ViewGroup.LayoutParams lp = gridView.getLayoutParams();
			// Only a fixed positive width is used. MATCH_PARENT and WRAP_CONTENT are negative
			// constants, so they leave the cell at WRAP_CONTENT. Example: a width of 600 with 3
			// columns gives 200x200 cells.
			if (lp != null && lp.width > 0 && gridView.getNumColumns() > 0) {
				side = lp.width / gridView.getNumColumns();
			}
			imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
		} else {
			// Recycled views keep the size set when they were first created.
			imageView = (ImageView) convertView;
		}
		Glide.with(context).load(imageUrls.get(position))
				.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
				.into(imageView);
		return imageView;
	}
}
