/*
 * Lets the user pick one paper category from a server-supplied list and reports the choice back on
 * exit. The list starts with a local entry whose id is the empty string, followed by the
 * categories GetType_List appends after a successful request. The current choice starts from the
 * id saved in SharedPreferences ("" if none) and changes on each item tap. Confirming posts the
 * chosen name in a zhuanyeShareEvent6, saves the id and name, and closes the screen; back posts
 * "0" instead.
 */
package com.quanoNia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.shijuan_type_adapter;
import com.ElvoNor.gride_domain;
import com.valdevo.zhuanyeShareEvent6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shijuan_Shai_xuan_Activity extends Activity implements
		View.OnClickListener {
	private ImageButton Order_back;
	/**
	 * Row 0 is always the local entry with an empty id; server categories follow in reply order.
	 */
	List<gride_domain> map_list = new ArrayList<gride_domain>();
	private ListView new_lv;
	shijuan_type_adapter lv_adapter;
	/**
	 * Currently selected category id; "" selects the local first entry.
	 */
	String P_TYPE_ID;
	/**
	 * Stays null until an item is tapped during this visit.
	 */
	String name;
	TextView wancheng_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shijuan__shai_xuan_);

		InitView();
	}

	public void InitView() {

		gride_domain all = new gride_domain();
		all.setSubject("");
		all.setSubject_type_name("ШЋВП");
		map_list.add(all);

		SharedPreferences preferences = getSharedPreferences("shijuan_switch2",
				MODE_PRIVATE);
		// A missing saved id becomes "", which matches the local first entry.
		P_TYPE_ID = preferences.getString("P_TYPE_ID", null);
		if (P_TYPE_ID == null) {
			P_TYPE_ID = "";
		} 
		wancheng_tv = (TextView) findViewById(R.id.wancheng_tv);
		wancheng_tv.setOnClickListener(this);
		new_lv = (ListView) findViewById(R.id.new_lv);
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		new_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each tap builds a new adapter with the tapped id, so the list redraws with the
				// new selection passed to the adapter.
				P_TYPE_ID = map_list.get(position).getSubject();
				name = map_list.get(position).getSubject_type_name();
				lv_adapter = new shijuan_type_adapter(map_list,
						Shijuan_Shai_xuan_Activity.this, P_TYPE_ID);
				new_lv.setAdapter(lv_adapter);
				lv_adapter.notifyDataSetChanged();
			}
		});
		GetType_List();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves without saving and posts "0" rather than a category name.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			EventBus.getDefault().post(new zhuanyeShareEvent6("0"));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.Order_back:

			EventBus.getDefault().post(new zhuanyeShareEvent6("0"));
			finish();
			break;
		case R.id.wancheng_tv:
			// Posts the name of the first row whose id equals the selection; if no row matches, no
			// event is posted but the id is still saved. Example: confirming without a tap and
			// with no saved id matches row 0 and posts that row's name.
			for (int i = 0; i < map_list.size(); i++) {
				if (P_TYPE_ID.equals(map_list.get(i).getSubject())) {
					String P_TYPE_NAME = map_list.get(i)
							.getSubject_type_name();

					EventBus.getDefault().post(
							new zhuanyeShareEvent6(P_TYPE_NAME));
					break;
				}
			}

			SharedPreferences preferences = getSharedPreferences(
					"shijuan_switch2", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// putString with a null value removes the key, so confirming without tapping an item
			// clears any saved name.
			editor.putString("P_TYPE_ID", P_TYPE_ID);
			editor.putString("name", name);
			editor.commit();

			finish();
			break;
		}

	}

	/**
	 * Loads the paper categories into the list.
	 */
	public void GetType_List() {
		// Shows a loading indicator and posts List_shijuanfl; every reply path and every failure
		// dismisses the indicator.
		BaseTools.showLoad(Shijuan_Shai_xuan_Activity.this, "Мгдижа...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("servletName", "List_shijuanfl");
		client.post(BaseTools.client_url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("---->", content);
				try {
					JSONObject obj = new JSONObject(content);
					String code = obj.getString("code");
					if (code.equals("0")) {
						BaseTools.disMisLoad();
						JSONArray arr = obj.getJSONArray("data");
						// An empty data array keeps only the local entry, and no adapter is set.
						if (arr.length() != 0) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject jsobj = arr.getJSONObject(i);
								gride_domain domain = new gride_domain();
								String P_TYPE_ID = jsobj.getString("P_TYPE_ID");
								String P_TYPE_NAME = jsobj
										.getString("P_TYPE_NAME");
								domain.setSubject(P_TYPE_ID);
								domain.setSubject_type_name(P_TYPE_NAME);
								map_list.add(domain);
							}
							// Inside the loop a local P_TYPE_ID shadows the field; here the field
							// is passed, so the restored selection is applied to the filled list.
							lv_adapter = new shijuan_type_adapter(map_list,
									Shijuan_Shai_xuan_Activity.this, P_TYPE_ID);
							new_lv.setAdapter(lv_adapter);
							lv_adapter.notifyDataSetChanged();
						} else {
							BaseTools.disMisLoad();
						}
					} else {
						BaseTools.disMisLoad();
						String msg = obj.getString("msg");
						Toast.makeText(Shijuan_Shai_xuan_Activity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("------------->", e.toString());
					BaseTools.disMisLoad();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);

				BaseTools.disMisLoad();
			}
		});
	}
}
