/*
 * A multi-select list screen whose rows are loaded from the server and whose choice is returned
 * through an EventBus zhuanyeEvent6. The "flag" extra chooses the source: 1 loads the user's
 * course list (Kecheng_list), and any other value loads students (List_Student) with empty class
 * and grade ids. Row positions in arr are the selection state: they start from the "list_xuan"
 * extra, are toggled by row taps and are drawn as check icons by the adapter. The confirm button
 * copies the selected rows into list3 and posts them with status 1, or 0 when nothing is selected.
 * The back button and the back key post list3 with status 0.
 */
package com.SyriFen;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.Class_domian;
import com.valdevo.zhuanyeEvent6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Switch_zhengshu_Activity extends Activity implements
		OnClickListener {

	private ListView Switch_lv;
	private ImageButton Switch_back;
	private Button Switch_bt;
	private Myadapter adapter;
	/**
	 * Holds selected row positions, which index into list2, so preselected positions must be valid
	 * for the list that loads.
	 */
	private List<Integer> arr = new ArrayList<Integer>();

	private TextView register_title;

	/**
	 * list2 holds the loaded rows in response order; list3 receives the selected rows that are
	 * posted back.
	 */
	List<Class_domian> list2 = new ArrayList<Class_domian>();
	List<Class_domian> list3 = new ArrayList<Class_domian>();
	/**
	 * 1 selects the course list and the 选择课程 title; any other value selects students.
	 */
	int flag=0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_dengji);
		Defined_variables();
	}

	public void Defined_variables() {
		// Every entry must parse as an integer; for example ["0","2"] preselects rows 0 and 2.
		ArrayList<String> b = getIntent().getExtras().getStringArrayList(
				"list_xuan");
		for (int i = 0; i < b.size(); i++) {
			arr.add(Integer.parseInt(b.get(i)));
		}
		// The "flag" extra must be a numeric string, or parseInt throws.
		flag=Integer.parseInt(this.getIntent().getExtras().getString("flag"));
		
		register_title = (TextView) findViewById(R.id.register_title);
		if(flag==1){
			register_title.setText("选择课程");
		}else{
			register_title.setText("选择学生");
		}
		
		Switch_lv = (ListView) findViewById(R.id.Switch_lv);
		Switch_back = (ImageButton) findViewById(R.id.Switch_back);
		Switch_back.setOnClickListener(this);
		
		Switch_bt = (Button) findViewById(R.id.Switch_bt);
		Switch_bt.setOnClickListener(this);
		
		// Tapping a row toggles it: the row is removed if present, otherwise added. For example,
		// arr [0,2] with a tap on 2 becomes [0], and a tap on 3 becomes [0,3]. The local flag here
		// is separate from the field.
		Switch_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				if (arr.size() == 0) {
					arr.add(position);
				} else {
					int flag = 0;
					int index = 0;
					for (int i = 0; i < arr.size(); i++) {
						// arr.get(i) is unboxed, so the comparison is by value.
						if (arr.get(i) == position) {
							flag = 1;
							index = i;
						}
					}
					if (flag != 0) {
						arr.remove(index);
					} else {
						arr.add(position);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		if(flag==1){
			GetClaaList();
		}else{
			// Empty ids are sent for both class and grade.
			Modity_Class_list("","");
		}
		
	}
	//获取年级下的学生
	public void Modity_Class_list(String CLASS_ID,String GRADE_ID) {
		// The response must hold code "0" and a data array. Each entry maps User_name to the
		// display name and stu_userid to both CLASS_ID and GRADE_ID, with the grade fields left
		// blank. An empty array hides the list and shows the nodata view. Any other code shows the
		// msg text in a toast. On every path, including parse exceptions and network failure, the
		// loader is dismissed.
		BaseTools.showLoad(Switch_zhengshu_Activity.this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// 调用接口参数
		params.put("servletName", "List_Student");
		params.put("userid", BaseTools.Getuserid(Switch_zhengshu_Activity.this));
		params.put("CLASS_ID",CLASS_ID);
		params.put("GRADE_ID",GRADE_ID);
		
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String body) {
						super.onSuccess(statusCode, body);
						Log.e("----->", body);
						try {
							JSONObject jsonObject = new JSONObject(body);
							if (jsonObject.getString("code").equals("0")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								if (jsonArray.length() == 0) {
									BaseTools.disMisLoad();
									Switch_lv.setVisibility(View.GONE);
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								} else {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject item = jsonArray
												.getJSONObject(i);
										Class_domian cd = new Class_domian();
											cd.setGRADE_PARENT("");
											cd.setGRADE_ANME("");
											cd.setCLASS_NAME(item.getString("User_name"));
											cd.setCLASS_ID(item.getString("stu_userid"));
											cd.setGRADE_ID(item.getString("stu_userid"));	
										list2.add(cd);
									}
									// The adapter wraps list2 itself, so arr positions map
									// straight to list2 indices.
									adapter = new Myadapter(list2);
									Switch_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									
									BaseTools.disMisLoad();
								}

							} else {
								BaseTools.disMisLoad();
								String msg = jsonObject.getString("msg");
								Toast.makeText(
										Switch_zhengshu_Activity.this, msg,
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							BaseTools.disMisLoad();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						BaseTools.disMisLoad();
					}
				});
	}
	//老师课程列表
	public void GetClaaList() {
		// Follows the same response handling as Modity_Class_list, but copies Class_name,
		// CLASS_ID, CLASS_KEY and STU_COUNT for each course.
		BaseTools.showLoad(Switch_zhengshu_Activity.this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// 调用接口参数
		params.put("servletName", "Kecheng_list");
		params.put("userid", BaseTools.Getuserid(Switch_zhengshu_Activity.this));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String body) {
						super.onSuccess(statusCode, body);
						Log.e("----->", body);
						try {
							JSONObject jsonObject = new JSONObject(body);
							if (jsonObject.getString("code").equals("0")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								if (jsonArray.length() == 0) {
									BaseTools.disMisLoad();
									Switch_lv.setVisibility(View.GONE);
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								} else {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject item = jsonArray
												.getJSONObject(i);
										Class_domian cd = new Class_domian();
										cd.setCLASS_NAME(item
												.getString("Class_name"));
										cd.setCLASS_ID(item
												.getString("CLASS_ID"));
										cd.setCLASS_KEY(item
												.getString("CLASS_KEY"));
										cd.setSTU_COUNT(item
												.getString("STU_COUNT"));

										list2.add(cd);
									}
									adapter = new Myadapter(list2);
									Switch_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									BaseTools.disMisLoad();
								}

							} else {
								BaseTools.disMisLoad();
								String msg = jsonObject.getString("msg");
								Toast.makeText(
										Switch_zhengshu_Activity.this, msg,
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							BaseTools.disMisLoad();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						BaseTools.disMisLoad();
					}
				});
	}

	/**
	 * Caches the row's icon and title so recycled rows skip findViewById.
	 */
	public class register_Holder {
		ImageView iv;
		TextView title;
	}

	class Myadapter extends BaseAdapter {
		List<Class_domian> list;

		public Myadapter(List<Class_domian> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			// A recycled view keeps its earlier icon, so the icon is reset to unchecked first and
			// then set to checked only if the position is in arr.
			register_Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						Switch_zhengshu_Activity.this).inflate(
						R.layout.zhengshu_lv_item, null);
				holder = new register_Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.register_item_tv);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.register_item_iv);
				convertView.setTag(holder);
			} else {
				holder = (register_Holder) convertView.getTag();
			}
			holder.iv.setImageResource(R.drawable.fuxuan_s);
			holder.title.setText(list.get(position).getCLASS_NAME());

			// 已选中的条目显示勾选图标
			for (int i = 0; i < arr.size(); i++) {
				if (arr.get(i) == position) {
					holder.iv.setImageResource(R.drawable.fuxuan_dui);
				}
			}
			return convertView;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Switch_back:
			// list3 is still empty here unless confirm already ran, and status 0 marks the return
			// as cancelled.
			zhuanyeEvent6 e = new zhuanyeEvent6(list3, 0);
			EventBus.getDefault().post(e);
			finish();
			break;
		case R.id.Switch_bt:
			// Rows are added in arr order and stamped with their position. For example, arr [3,0]
			// gives list3 [list2[3], list2[0]] with Posi_flag values "3" and "0".
			for (int i = 0; i < arr.size(); i++) {
				list2.get(arr.get(i)).setPosi_flag(arr.get(i) + "");
				list3.add(list2.get(arr.get(i)));
			}
			
			if (list3.size() > 0) {
				zhuanyeEvent6 e6 = new zhuanyeEvent6(list3, 1);
				EventBus.getDefault().post(e6);
			} else {
				zhuanyeEvent6 e6 = new zhuanyeEvent6(list3, 0);
				EventBus.getDefault().post(e6);
			}
			finish();
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 makes a held key act once. Returning true consumes the key, so the
		// default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			zhuanyeEvent6 e = new zhuanyeEvent6(list3, 0);
			EventBus.getDefault().post(e);
			finish();

			// 不继续上报
			return true;
		}

		// 继续上报
		return super.onKeyDown(keyCode, event);
	}

}
