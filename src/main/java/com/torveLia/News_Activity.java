/*
 * Shows a news screen: a list of news items fetched from a server, under a header holding an
 * auto-advancing image carousel, dot indicators and a caption. initView wires the views, fills the
 * carousel from the fixed image address array, adds one dot per image, starts a scheduler that
 * advances the pager, and posts the list request. The network callback parses items into the
 * shared list and signals the handler, which attaches the list adapter. curIndex is shared by the
 * dots, the caption and the auto-scroll task, and only onPageSelected changes it. The
 * pull-to-refresh callbacks only close their indicators after half a second.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.NewsDomain;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class News_Activity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private ViewPager view_pager;

	private ListView listview;

	private View header;

	private myadapter adapter;

	private TextView newsTitle;
	private PullToRefreshLayout ptrl;

	/** view_pager dot indicators */
	private LinearLayout ll_dotGroup;
	private int pageNum = 1;
	private int pageSize = 10;

	private ImageButton iv_back;

	/**
	 * One carousel page is built per entry, and list rows with a non-blank url also show the first
	 * entry as their picture.
	 */
	private String[] imurl = {
			"http://www.newspics.example:80/Upload/New/news_pic/32/7baf4cb198c39be6992aecefe5bbd7a3.jpg",
			"http://www.newspics.example:80/Upload/New/news_pic/32/da90636bc926b4d8d1d9b38e40a43267.jpg",
			"http://www.newspics.example:80/Upload/New/news_pic/30/23fa55f2018d3180b1a7a0b329496a5f.jpg", };

	/**
	 * Parsed news items, read by myadapter. Entries are only appended here and never cleared, so
	 * the adapter is built only after the handler is told the items are in.
	 */
	private List<NewsDomain> list = new ArrayList<NewsDomain>();

	PicsAdapter picsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }
    /**
     * Makes the first gain of window focus, and no later one, start the pull-to-refresh animation.
     */
    private boolean isFirstIn = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (isFirstIn) {
            ptrl.autoRefresh();
            isFirstIn = false;
        }
    }
	private void initView() {

		iv_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		iv_back.setOnClickListener(this);
		
		
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		listview = (ListView) this.findViewById(R.id.listview);

		// The header is added here, before the handler sets the list adapter; ListView on older
		// platform versions rejects headers added after an adapter is set.
		header = View.inflate(this, R.layout.news_tou_item, null);
		listview.addHeaderView(header);
		
		newsTitle = (TextView) header.findViewById(R.id.NewsTitle);
		view_pager = (ViewPager) header.findViewById(R.id.view_pager);
		ll_dotGroup = (LinearLayout) header.findViewById(R.id.dotgroup);

		picsAdapter = new PicsAdapter();
		// Pages must exist before setAdapter, so the pager sees the full count on its first
		// layout.
		picsAdapter.setData(imurl);
		
		view_pager.setAdapter(picsAdapter);
		view_pager.setOnPageChangeListener(new MyPageChangeListener());

		// Needs newsTitle and ll_dotGroup already found, since it highlights the dot and sets the
		// caption for curIndex.
		initPoints(imurl.length);
		
		startAutoScroll();

		view_pager.setOnTouchListener(new View.OnTouchListener() {

			int flage = 0;

			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					flage = 0;
					int currentItem = view_pager.getCurrentItem();
					
					Toast.makeText(News_Activity.this, currentItem+"RR", Toast.LENGTH_SHORT)
							.show();
					break;
				case MotionEvent.ACTION_MOVE:
					flage = 1;
					break;
				}
				// Returning false leaves the event to the pager, so swipes still work after the
				// toast.
				return false;
			}
		});

		getData();

	}

	/** Adds one dot per page and highlights the current one. */
	private void initPoints(int size) {

		for (int i = 0; i < size; i++) {
			ImageView point = new ImageView(this);
			// Each dot is 20 x 20 pixels with a 20 pixel gap on its right; dot1 marks an
			// unselected page and dot2 the current one.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(0, 0, 20, 0);
			point.setLayoutParams(params);
			point.setImageResource(R.drawable.dot1);
			ll_dotGroup.addView(point);
		}

		((ImageView) ll_dotGroup.getChildAt(curIndex))
				.setImageResource(R.drawable.dot2);

		newsTitle.setText(textview[curIndex]);

	}

	private ScheduledExecutorService scheduler;

	// first switch after 5 seconds, then every 4 seconds
	private void startAutoScroll() {
		// The scheduler thread is shut down in onDestroy. The first move comes 5 s after start,
		// then one every 4 s counted from the end of the previous run.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleWithFixedDelay(
				new ViewPagerTask(), 5, 4, TimeUnit.SECONDS);
	}
	// moves the pager to the next page on the UI thread
	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// With 3 pages and curIndex 2, (2 + 1) % 3 gives 0, so the carousel wraps back
					// to the first page. curIndex then changes through onPageSelected.
					int count = picsAdapter.getCount();
					view_pager.setCurrentItem((curIndex + 1) % count);
				}
			});

		}

	}


	public void getData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("servletName", "News_list");
		rp.put("TYPE_ID", "32");

		// Posts form fields to BaseTools.client_url; the reply is expected as a JSON object with
		// code, msg and a data array.
		client.post(BaseTools.client_url, rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, String response) {
						super.onSuccess(arg0, response);
						try {
							Log.e("---->", response.toString());
							JSONObject jsonArrays = new JSONObject(response);

							String code = jsonArrays.getString("code");
							String msg = jsonArrays.getString("msg");
							// Code "0" means success; any other code shows msg in a toast and
							// leaves the list as it was.
							if (code.equals("0")) {

								JSONArray ans = jsonArrays
										.getJSONArray("data");
								// An empty data array hides both the refresh layout and the list
								// and shows the nodata view instead.
								if (ans.length() != 0) {

									for (int i = 0; i < ans.length(); i++) {
										JSONObject answer = ans
												.getJSONObject(i);
										NewsDomain news = new NewsDomain();
										news.setTYPE_NAME(answer
												.getString("TYPE_NAME"));
										news.setNEW_TITLE(answer
												.getString("NEW_TITLE"));
										news.setUrl(answer.getString("url"));
										news.setNEW_SEND_DATE(answer
												.getString("NEW_SEND_DATE"));
										list.add(news);
									}
									// Sent only after every item is parsed. If a field is missing,
									// the exception is caught with nothing done, items already
									// appended stay in the list and no adapter is attached.
									handler.sendEmptyMessage(1);

								} else {
									ptrl.setVisibility(View.GONE);
									listview.setVisibility(View.GONE);
									((TextView) findViewById(R.id.nodata))
											.setVisibility(View.VISIBLE);
								}
							} else {
								Toast.makeText(News_Activity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is made for each message, so it always reflects the current
				// contents of list.
				adapter = new myadapter(News_Activity.this);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	private int[] imgResIds = {
			R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
			R.drawable.b };

	/**
	 * Captions picked by curIndex, both at start and on each page change.
	 */
	private String[] textview = {
			"12412515125", "fawfafawf", "13f1f12f211", "1251f1f12",
			"1t1f12f121" };


	/** view_pager adapter */
	class PicsAdapter extends PagerAdapter {

		/**
		 * All page views are created up front in setData; instantiateItem and destroyItem only add
		 * and remove these same views.
		 */
		private List<ImageView> views;

		public PicsAdapter() {
			views = new ArrayList<>();
		}

		@Override
		public int getCount() {

			return views == null ? 0 : views.size();
		}

		public void setData(String[] urls) {

			for (int i = 0; i < urls.length; i++) {

				ImageView imageView = new ImageView(News_Activity.this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Glide fetches the image in the background and fills the view when it arrives.
				Glide.with(News_Activity.this).load(urls[i]).into(imageView);
				views.add(imageView);
			}
		}

		public Object getItem(int position) {
			if (position < getCount()) {
				return views.get(position);
			}
			return null;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// matches a page to its view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (position < views.size()) {
				((ViewPager) container).removeView(views.get(position));
			}

		}

		@Override
		public int getItemPosition(Object object) {
			// indexOf gives -1 for an unknown object, which equals
			// PagerAdapter.POSITION_UNCHANGED.
			return views.indexOf(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (position < views.size()) {
				ImageView imageView = views.get(position);
				((ViewPager) container).addView(imageView);
				return views.get(position);
			}
			return null;
		}
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * True once the current gesture reached the settling state, false again when a new drag
		 * starts.
		 */
		boolean settling = false;

		@Override
		public void onPageSelected(int position) {
			// The new dot is lit before the old one is dimmed, then curIndex is moved so the next
			// change dims the right dot.
			ImageView checkedItem = (ImageView) ll_dotGroup
					.getChildAt(position);
			ImageView oldCheckedItem = (ImageView) ll_dotGroup
					.getChildAt(curIndex);
			if (checkedItem != null)
				checkedItem.setImageResource(R.drawable.dot2);
			if (oldCheckedItem != null)
				oldCheckedItem.setImageResource(R.drawable.dot1);
			curIndex = position;
			newsTitle.setText(textview[curIndex]);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {


			// States 1, 2 and 0 are the ViewPager dragging, settling and idle states.
			switch (state) {
			case 1:
				settling = false;

				break;
			case 2:

				settling = true;
				break;
			// Example with 3 pages: on page 2, a drag toward the end that cannot move goes
			// dragging then idle with no settling, so the pager jumps to page 0; the same drag
			// back on page 0 jumps to page 2.
			case 0:
				// a drag past either end without settling wraps around
				if ((view_pager.getCurrentItem() == view_pager.getAdapter()
						.getCount() - 1)
						&& !settling) {
					view_pager.setCurrentItem(0);
				} else if (view_pager.getCurrentItem() == 0
						&& !settling) {
					view_pager.setCurrentItem(view_pager.getAdapter()
							.getCount() - 1);
				}
				
				break;

			}
		}

	}

	private int curIndex = 0;

	class myadapter extends BaseAdapter {


		private LayoutInflater mInflater;

		public myadapter(Context context) {
			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int arg0) {

			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			NewsHolder holder = null;

			// A new row inflates its views once and keeps them in a holder tag; recycled rows
			// reuse that holder.
			if (arg1 == null) {

				arg1 = mInflater.inflate(R.layout.news_item, null);
				holder = new NewsHolder();
				holder.pic = (ImageView) arg1.findViewById(R.id.news_pic);
				holder.title = (TextView) arg1.findViewById(R.id.tv_news_title);
				holder.type = (TextView) arg1.findViewById(R.id.tv_type_name);
				holder.sendDate = (TextView) arg1
						.findViewById(R.id.tv_send_date);

				arg1.setTag(holder);

			} else {
				holder = (NewsHolder) arg1.getTag();
			}

			holder.title.setText(list.get(arg0).getNEW_TITLE());
			holder.type.setText("\u3010" + list.get(arg0).getTYPE_NAME() + "\u3011");
			holder.sendDate.setText(list.get(arg0).getNEW_SEND_DATE());
			// A non-blank url loads imurl[0]; a blank one clears any picture left by a recycled
			// row and shows the default background.
			if (!list.get(arg0).getUrl().trim().equals("")) {
				holder.pic.setBackgroundResource(0);
				Glide.with(News_Activity.this).load(imurl[0]).into(holder.pic);
			} else {

				holder.pic.setImageResource(0);
				holder.pic.setBackgroundResource(R.drawable.default_news_pic);
			}

			return arg1;
		}

		public class NewsHolder {

			ImageView hot;
			ImageView pic;
			TextView title;
			TextView type;
			TextView sendDate;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		final PullToRefreshLayout temp = pullToRefreshLayout;

		// Only closes the refresh indicator after 500 ms; no data is requested again.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				temp.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		final PullToRefreshLayout temp = pullToRefreshLayout;

		// Only closes the load-more indicator after 500 ms.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				temp.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;

		default:
			break;
		}

	}
}
