/*
 * Shows a three-level category tree in an expandable list, fetched once when the view is created.
 * onCreateView binds the views first and then posts a "List" request to BaseTools.client_url. The
 * success callback parses data, then Level2, then Level3 into nested expd_list_domain02,
 * expd_list_domain and expd_list_domain_base objects, and hands the top-level list to
 * SimpleExpandableListViewAdapter_error. Pull-to-refresh and load-more fetch nothing; each only
 * closes its indicator after a fixed delay. The back button closes the whole host activity.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.FenroFen.SimpleExpandableListViewAdapter_error;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.brinerex.view.PullToRefreshLayout.OnRefreshListener;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷题， Exam 考试
 */
public class ExamFragment_KDSJ extends Fragment implements OnClickListener,
		OnRefreshListener {

	private View rootView;

	private PullToRefreshLayout ptrl;

	private ImageButton Old_Exam_back;

	private ExpandableListView expd_list;

	/**
	 * Holds the parsed top-level groups that the adapter reads. It is only appended to, never
	 * cleared, so a second call to Async_SetData adds its groups after the first call's groups.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();

	// 保存group
	private List<String> list_group3 = new ArrayList<String>();

	private String address;

	private SimpleExpandableListViewAdapter_error adapter02;

	private boolean isFirstIn = true;

	private RelativeLayout kdsj_rel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.kdsj_fragment, container, false);
		// This must run before Async_SetData because the response callback writes into expd_list.
		Defined_variables();
		Async_SetData();
		return rootView;
	}

	public void Defined_variables() {

		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		Old_Exam_back = (ImageButton) rootView
				.findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);

		expd_list = (ExpandableListView) rootView
				.findViewById(R.id.examfragment_center_exlist);

		kdsj_rel = (RelativeLayout) rootView.findViewById(R.id.kdsj_rel);

	}

	/**
	 * 第一次进入获取数据 对ExpandListView设置数据
	 */
	public void Async_SetData() {

		AsyncHttpClient async = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List"); // 请求servletName

		// The handler is created here on the main thread, so onSuccess can touch expd_list
		// directly.
		async.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);

				Log.e("--->", "进来了1");
				try {
					// Any missing key or wrong type throws and jumps to the empty catch. Groups
					// parsed before the error stay in list1, but no adapter is set, so nothing is
					// shown. For example, a data array of 2 items, each with 3 Level2 entries,
					// adds 2 groups to list1, and each group carries a list of 3.
					JSONObject J_object = new JSONObject(arg1);
					JSONArray array = J_object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						expd_list_domain02 mdomain = new expd_list_domain02();
						JSONObject G_int = array.getJSONObject(i);

						mdomain.setType_id(G_int.getString("type_id"));
						mdomain.setType_pid(G_int.getString("type_pid"));
						mdomain.setSchool_id(G_int.getString("school_id"));
						mdomain.setType_name(G_int.getString("type_name"));

						// Each level copies the same four string fields, and only the first two
						// levels carry a child array.
						JSONArray G_array = G_int.getJSONArray("Level2");
						List<expd_list_domain> G_list = new ArrayList<expd_list_domain>();
						for (int i1 = 0; i1 < G_array.length(); i1++) {
							JSONObject G_int1 = G_array
									.getJSONObject(i1);
							expd_list_domain exld_ = new expd_list_domain();

							exld_.setType_id(G_int1.getString("type_id"));
							exld_.setType_pid(G_int1.getString("type_pid"));
							exld_.setSchool_id(G_int1.getString("school_id"));
							exld_.setType_name(G_int1.getString("type_name"));

							JSONArray array3 = G_int1.getJSONArray("Level3");
							List<expd_list_domain_base> NTRList = new ArrayList<expd_list_domain_base>();
							for (int i2 = 0; i2 < array3.length(); i2++) {
								JSONObject J_object3 = array3
										.getJSONObject(i2);
								expd_list_domain_base en_obj = new expd_list_domain_base();

								en_obj.setType_id(J_object3
										.getString("type_id"));
								en_obj.setType_pid(J_object3
										.getString("type_pid"));
								en_obj.setSchool_id(J_object3
										.getString("school_id"));
								en_obj.setType_name(J_object3
										.getString("type_name"));

								NTRList.add(en_obj);
							}
							exld_.setList(NTRList);
							G_list.add(exld_);
						}
						mdomain.setList(G_list);
						list1.add(mdomain);
					}
					// The adapter is built only after the whole response is parsed, so it sees
					// every group at once.
					adapter02 = new SimpleExpandableListViewAdapter_error(
							list1, getActivity(), expd_list, 2);
					expd_list.setAdapter(adapter02);
					adapter02.notifyDataSetChanged();

					// Setting these to null removes the default expand arrow and the row dividers.
					expd_list.setGroupIndicator(null);
					expd_list.setDivider(null);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Old_Exam_back:
			// This finishes the host activity, not only this fragment.
			getActivity().finish();
			break;
		}
	}

	/**
	 * No data is reloaded here. The no-argument Handler binds to the main thread's looper, so
	 * refreshFinish runs on the UI thread after 3000 ms.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * This also only closes the indicator, after 5000 ms, without requesting more rows.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);

	}

}
