/*
 * Shows the user's account balance and a button that starts a recharge. The balance is fetched
 * when the view is created. It is fetched again whenever a chonfzhi2Event carrying "1" arrives on
 * the EventBus, which this fragment subscribes to from view creation until destroy.
 */
package com.Fenlavel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.chonfzhi2Event;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class my_zhanghu_fragment extends Fragment {
	private View rootView;
	private Button chongzhi_bt;
	private TextView balance_TV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_myzhanghu, container, false);
		// Unregistering first keeps a re-created view from registering the same subscriber twice.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		InitView();
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * "1" 时重新查询余额，"0" 时不处理
	 */
	public void onEventMainThread(chonfzhi2Event event) {
		// Values other than "0" and "1" are ignored; equals is called on the event value, so it
		// must not be null.
		if (event.getmNumResult().equals("0")) {
			Log.e("------->","什么都不做");
		} else if (event.getmNumResult().equals("1")) {
			Log.e("------->","好了");
			async_List();
		}
	}

	public void InitView() {
		balance_TV = (TextView) rootView.findViewById(R.id.balance_TV);
		chongzhi_bt = (Button) rootView.findViewById(R.id.chongzhi_bt);
		chongzhi_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RechargeActivity.class);
				Bundle bundle = new Bundle();
				// Forwards the hosting activity's "pfrom_way" extra to RechargeActivity; the host
				// intent must carry extras with that key.
				bundle.putString("pfrom_way", getActivity().getIntent().getExtras().getString("pfrom_way"));
				intent.putExtras(bundle);
				startActivity(intent);
				// When "pfrom_way" is "2", the host activity is closed after the recharge screen
				// is launched.
				if (getActivity().getIntent().getExtras().getString("pfrom_way").equals("2")) {
					getActivity().finish();
				}
			}
		});

		async_List();

	}
	/**
	 * 查询余额
	 */
	public void async_List() {
		AsyncHttpClient client_Info = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Posts servletName "Account_amount" with the stored user id. Code "0" puts the "data"
		// string into balance_TV, any other code shows "msg", and parse errors are dropped.
		params.put("servletName", "Account_amount");
		params.put("userid",BaseTools.Getuserid(getActivity()));
		client_Info.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							String errorstring = jsonObject.getString("code");
							if (errorstring.equals("0")) {
								String data = jsonObject
										.getString("data");
								balance_TV.setText(data);
							} else {
								String Error_String = jsonObject
										.getString("msg");
								Toast.makeText(getActivity(), Error_String,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The fragment may be detached by the time the reply arrives, so the toast
						// is shown only while it still has an activity.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络错误",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
