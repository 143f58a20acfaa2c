/*
 * Binds TestBean posts to item_listview rows: name, time, content with web links made clickable, a
 * comment count, an avatar loaded by Glide, and an optional image grid. Every bind resets each
 * field, including the avatar and the grid's visibility, so recycled rows carry nothing from a
 * previous post. initInfoImages sizes the grid from the image count and from the cell size wh
 * fixed at construction, and a tap opens Vp_tp_Activity with all image addresses and the tapped
 * index.
 */
package com.FenroFen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyriFen.Vp_tp_Activity;
import com.ElvoNor.TestBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanoNia.R;
import com.valdevo.ImageAdapter;
import com.valdevo.MyGridView;
import com.valdevo.SysUtils;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表（论坛、分享、答疑）：头像、名字、时间、内容、最多九张图和评论数。
 * 行布局与 pl_TestListViewAdapter 相同（item_listview），这里评论数那一栏（lly）是显示的。
 */
public class TestListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TestBean> list;
	Activity context;
	/**
	 * Edge of one grid cell in pixels, computed once; e.g. with a 1080 px screen and 99dp at 297
	 * px, wh = (1080 - 297) / 3 = 261.
	 */
	private int wh;

	public TestListViewAdapter(Activity context, List<TestBean> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// 九宫格一格的边长：屏幕宽减 99dp 后三等分
		wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99)) / 3;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview, null);
			holder = new ViewHolder();
			holder.lly = (LinearLayout) convertView.findViewById(R.id.lly);
			holder.headphoto = (ImageView) convertView.findViewById(R.id.info_iv_header);
			holder.disName = (TextView) convertView.findViewById(R.id.info_tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.info_tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);
			holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
			holder.gv_images = (MyGridView) convertView.findViewById(R.id.gv_images);
			holder.pinglun_count = (TextView) convertView.findViewById(R.id.pinglun_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TestBean bean = list.get(position);
		// 每次绑定都重设所有内容，复用的行不会留着上一条帖子的东西
		holder.disName.setText(bean.getUsername());
		holder.time.setText(bean.getTime());
		String content = bean.getContent();
		if (content == null || content.equals("")) {
			holder.content.setText("");
		} else {
			// 帖子内容按 \\uXXXX 转义存储
			holder.content.setText(BaseTools.unicodeToString(content));
			// Linkify runs after setText because it scans the text currently set.
			Linkify.addLinks(holder.content, Linkify.WEB_URLS);
		}
		holder.lly.setVisibility(View.VISIBLE);
		holder.pinglun_count.setText(bean.getPl_count());

		String images = bean.getImages();
		if (images == null || images.equals("")) {
			holder.rl4.setVisibility(View.GONE);
		} else {
			holder.rl4.setVisibility(View.VISIBLE);
			initInfoImages(holder.gv_images, images);
		}

		String headphoto = bean.getHeadphoto();
		if (headphoto == null || headphoto.equals("")) {
			// Clearing cancels any Glide load still pending for this view, so a recycled row
			// cannot later receive the previous post's avatar over the placeholder.
			Glide.clear(holder.headphoto);
			holder.headphoto.setImageResource(R.drawable.ic_launcher);
		} else {
			// Memory and disk caches are both skipped, so every bind loads the avatar from its
			// source again.
			Glide.with(context).load(headphoto)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)//不使用硬盘缓存
					.into(holder.headphoto);
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout lly;
		ImageView headphoto;
		TextView disName;
		TextView content;
		TextView time;
		TextView pinglun_count;
		RelativeLayout rl4;
		MyGridView gv_images;
	}

	/**
	 * 图片地址以 '#' 分隔；按张数定列数和宽度，点一张图进大图浏览。
	 */
	public void initInfoImages(MyGridView mgvInfoImgs, String images) {
		// String.split drops trailing empty parts, so "a#b#" yields two addresses.
		String[] imgs = images.split("#");
		final ArrayList<String> bmImages = new ArrayList<String>();
		for (int i = 0; i < imgs.length; i++) {
			bmImages.add(imgs[i]);
		}

		int columns;
		// 1 张一列，2、4 张两列，其余三列
		if (imgs.length == 1) {
			columns = 1;
		} else if (imgs.length == 2 || imgs.length == 4) {
			columns = 2;
		} else {
			// Three images, and five or more, all use three columns.
			columns = 3;
		}
		// Worked example: if wh is 261 and 2dp is 6 px, three columns give 261*3 + 6*2 = 795 px.
		int width = wh * columns + SysUtils.Dp2Px(context, 2) * (columns - 1);
		mgvInfoImgs.setNumColumns(columns);
		ViewGroup.LayoutParams lp = mgvInfoImgs.getLayoutParams();
		lp.width = width;
		mgvInfoImgs.setLayoutParams(lp);

		mgvInfoImgs.setAdapter(new ImageAdapter(context, mgvInfoImgs, bmImages));
		mgvInfoImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, Vp_tp_Activity.class);
				Bundle bundle = new Bundle();
				// The viewer receives every address and the tapped index as a string, e.g. "2" for
				// the third image.
				bundle.putStringArrayList("list", bmImages);
				bundle.putString("position", position + "");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}
}
