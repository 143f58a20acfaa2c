/*
 * Builds the discovery tab. On creation it posts a News_type request, keeps the raw reply in arg,
 * and wires four rows to click handling. The news row hands arg to News_Lei_Activity, and the
 * forum row opens the forum screen. The two web rows open the shared web view with a fixed address
 * and use the row's own text as the title.
 */
package com.SyriFen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ValvoLin.TongyongWebView_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.News_Lei_Activity;
import com.quanoNia.R;

/**
 * 考试模式的“发现”页：资讯、论坛、官网、考试交流。
 * 工作模式下同一位置是 Find_Fragment_Worl_zs（教学管理），内容不同。
 */
public class Find_Fragment extends Fragment implements View.OnClickListener {
	private View rootView;
	// News_type 的原始返回，原样交给 News_Lei_Activity 解析；请求没回来之前为 null
	private String arg;
	/**
	 * Each id must exist in find_fragment_xs_layout, or findViewById returns null and setting the
	 * listener fails.
	 */
	private int[] rel_Ids = { R.id.find_news, R.id.find_luntan, R.id.find_guanwang, R.id.find_jiaoliu };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.find_fragment_xs_layout, container, false);
		Async_News_type();
		for (int i = 0; i < rel_Ids.length; i++) {
			rootView.findViewById(rel_Ids[i]).setOnClickListener(this);
		}
		return rootView;
	}

	public void Async_News_type() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "News_type");
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// A failed request leaves arg as it was, so a later news tap still passes null.
				arg = content;
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.find_news: // 资讯
			intent = new Intent(getActivity(), News_Lei_Activity.class);
			bundle = new Bundle();
			bundle.putString("arg", arg);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.find_luntan: // 论坛
			startActivity(new Intent(getActivity(), Luntan_Activity.class));
			break;
		case R.id.find_guanwang: // 官网
			// The official-site and exchange rows must be TextViews, because their label is read
			// by casting v.
			OpenWeb(BaseTools.GuanWang_url, ((TextView) v).getText().toString());
			break;
		case R.id.find_jiaoliu: // 考试交流
			OpenWeb(BaseTools.jiaoliu_url, ((TextView) v).getText().toString());
			break;
		default:
			break;
		}
	}

	// 网页入口：标题用该行的文字
	private void OpenWeb(String url, String title) {
		Intent intent = new Intent(getActivity(), TongyongWebView_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
