/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more. initView
 * resets the list and page counter and requests page 1. Each reply is parsed into zhifu_domain,
 * appended to all_data and rebound to the list. Load-more requests the next page until totalpage
 * is reached.
 */
package com.Fenlavel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.FenroFen.Spend_recodeAdapter;
import com.ElvoNor.zhifu_domain;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

public class fill_recode_fragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private View rootView;
	private PullToRefreshLayout ptrl;
	private ListView listview;
    private Spend_recodeAdapter adapter;
	/**
	 * Holds every record loaded so far, in page order; it is cleared only in initView.
	 */
	private List<zhifu_domain.DataBean> all_data = new ArrayList<zhifu_domain.DataBean>();
	int pageNum = 1;
	int pageSize = 10;
	/**
	 * Page count from the latest reply; load-more compares pageNum against it.
	 */
	int totalpage;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_fillrecode, container, false);
		initView();
		return rootView;
	}
	private void initView() {
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview=((ListView)rootView.findViewById(R.id.listview));
		all_data.clear();
		pageNum = 1;
		async_List();

	}
	public void async_List() {
		AsyncHttpClient client_Info = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Page number and size go out as strings; the reply's data list holds that one page only.
		params.put("servletName", "Recharge_list");
		params.put("userid",BaseTools.Getuserid(getActivity()));
		params.put("pageNum",pageNum+ "");
		params.put("pageSize", pageSize+ "");
		client_Info.post(BaseTools.client_url, params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						getDate(content);
					}
					@Override
					public void onFailure(Throwable error,String content) {
						// Failures are ignored, so the list keeps what it already shows.
						super.onFailure(error, content);
					}
				});
	}
	public void getDate(String jsonString) {
		zhifu_domain domain=new Gson().fromJson(jsonString,zhifu_domain.class);
		// totalpage arrives as a string and is parsed here; a non-numeric value throws.
		totalpage = Integer.parseInt(domain.getTotalpage());
		List<zhifu_domain.DataBean> page_data =domain.getData();
		// Each response appends the page just loaded to the records already shown, so the list
		// accumulates across pages. An empty page hides the list and shows the
		// no-data view.
		if (page_data.size()!=0) {
			all_data.addAll(page_data);
			// A new adapter in mode 2 is bound to the whole accumulated list on each page.
			adapter=new Spend_recodeAdapter(getActivity(), all_data,2);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();			
		} else {
			ptrl.setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Refresh does not reload data; it only closes the refresh indicator after 300 ms.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		};
		handler.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// With totalpage 3, two load-mores fetch pages 2 and 3, and a third shows the
				// no-more toast. pageNum is raised before the request, and the new rows appear
				// only when getDate runs.
				if (pageNum < totalpage) {
					pageNum++;
					async_List();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					BaseTools.toast(getActivity(), "没有更多了");
				}
				// The load-more indicator is closed here without waiting for the page request to
				// finish.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
