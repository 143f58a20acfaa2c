/*
 * Feeds a ListView with OneToOne_live_domain rows and drives image loading from scroll events. The
 * constructor copies each item's URL into the static URLS array and registers the adapter as the
 * list's scroll listener. onScroll records the visible range in start and end, and getView sets a
 * placeholder and starts an async load for each row. When scrolling stops, loadImages is called
 * for the recorded range, while any other scroll state cancels all pending tasks.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ElvoNor.OneToOne_live_domain;
import com.valdevo.ImageLoader;
import com.quanoNia.R;

import java.util.List;

public class onetooneadapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private List<OneToOne_live_domain> mList;
	private LayoutInflater mInflater;
	/**
	 * The constructor fills it in list order and nothing in this class rewrites it, so it reflects
	 * the list as it was when the adapter was built.
	 */
	public static String[] URLS;
	private ImageLoader loader;
	private int start, end;
	/**
	 * Because it is static, it is shared by every instance, and each constructor call sets it back
	 * to true.
	 */
	private static boolean firstIn;
	public onetooneadapter(List<OneToOne_live_domain> mList, Context context,
			ListView listView) {
		firstIn = true;
		URLS = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			URLS[i] = mList.get(i).getUrl();
		}
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
		loader = new ImageLoader();
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OneToOne_live_domain getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item, null);

			vh.ivIcon = (ImageView) convertView.findViewById(R.id.imageview);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.xing = (TextView) convertView.findViewById(R.id.xing);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.teacher = (TextView) convertView.findViewById(R.id.teacher);
			vh.time = (TextView) convertView.findViewById(android.support.v4.R.id.time);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OneToOne_live_domain domain = getItem(position);
		// The placeholder is set before loading so a recycled row does not keep showing the
		// previous item's image; the URL is stored as the view's tag before the load call.
		vh.ivIcon.setImageResource(com.gensee.rtlib.R.drawable.ic_launcher);
		vh.ivIcon.setTag(domain.getUrl());
		loader.disPlayByAsyncTask(vh.ivIcon, domain.getUrl());
		vh.tv_title.setText(domain.getName());
		vh.xing.setText(domain.getXingxing());
		vh.price.setText(domain.getPrice());
		vh.teacher.setText(domain.getTeacher());
		vh.time.setText(domain.getTime());
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tv_title;
		TextView xing ;
		TextView price;
		TextView teacher;
		TextView time;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			loader.loadImages(start, end, view);
		} else {
			loader.cancelAllTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.start = firstVisibleItem;
		// end is the first visible position plus the visible count, so a first position of 3 with
		// a count of 5 gives start 3 and end 8.
		this.end = firstVisibleItem + visibleItemCount;
		// 第一次进入界面的时候，需要加载图片
		if (firstIn && visibleItemCount > 0) {
			loader.loadImages(start, end, view);
			firstIn = false;
		}
	}
}
