/*
 * Fetches one period's ranking with a single POST to BaseTools.client_url, sending servletName
 * "Ranking", the date and the activity's "pid". It lays the result out as statistics, a podium and
 * a ranked list. Creating the view binds every widget in Defined_variables, which then starts
 * SetData, so the views exist before the asynchronous reply touches them. For the first three
 * rows, BaseTools.Thread_Down_img is given the row index and this fragment's handler, and
 * handleMessage turns that index back into a podium slot. The adapter is rebuilt on each
 * successful load.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.paixu_lv_adapter;
import com.ElvoNor.paixudomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same screen as the weekday ranking, but it queries BaseTools.yesterday.
 */
@SuppressLint("ValidFragment")  
public class fragment_paixu_yesterday extends Fragment {
	private View rootView;
	private TextView zuigaofen,zuidifen,exam_cishu,average,dierming_name,dierming_score,diyiming_name,diyiming_score,disanming_name,disanming_score;
	private ListView paixu_lv;
	/**
	 * Cleared at the top of SetData and refilled by the loop, so after a successful reply it holds
	 * that reply's rows.
	 */
	private List<paixudomain> list=new ArrayList<>();//ListView集合对象
	private paixu_lv_adapter adapter;//ListView适配器
	
	private ImageView iv_diyi,iv_dier,iv_disan;//奖牌ImageView控件对象
	
	private RelativeLayout rel1,rel2,rel3;
	private LinearLayout lly1,lly2,lly3;
	
	/**
	 * The handler and its views belong to this fragment instance, so images land in the
	 * instance that requested them.
	 */
	private Handler handler = new Handler() {
		// The index-to-slot mapping is: 0 shows rel2/lly2 with iv_diyi, 1 shows rel1/lly1 with
		// iv_dier, and 2 shows rel3/lly3 with iv_disan. Containers are only ever made visible
		// here, so a slot whose image never arrives keeps its layout visibility.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 更新图片
				rel2.setVisibility(View.VISIBLE);
				lly2.setVisibility(View.VISIBLE);
				iv_diyi.setImageBitmap((Bitmap) msg.obj);
			}else if (msg.what == 1) {// 更新图片
				rel1.setVisibility(View.VISIBLE);
				lly1.setVisibility(View.VISIBLE);
				iv_dier.setImageBitmap((Bitmap) msg.obj);
			}else if (msg.what == 2) {// 更新图片
				rel3.setVisibility(View.VISIBLE);
				lly3.setVisibility(View.VISIBLE);
				iv_disan.setImageBitmap((Bitmap) msg.obj);
			}
		}
	};
	
	
	
	/**
	 * Each call inflates a fresh view and sends a new request, since Defined_variables ends in
	 * SetData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frag_paixu, container,false);
		Defined_variables(); 
		return rootView;
	}
	
	public void Defined_variables(){	
		zuigaofen=(TextView) rootView.findViewById(R.id.zuigaofen);
		zuidifen=(TextView) rootView.findViewById(R.id.zuidifen);
		exam_cishu=(TextView) rootView.findViewById(R.id.exam_cishu);
		average=(TextView) rootView.findViewById(R.id.average);
		
		dierming_name=(TextView) rootView.findViewById(R.id.dierming_name);
		dierming_score=(TextView) rootView.findViewById(R.id.dierming_score);
		
		diyiming_name=(TextView) rootView.findViewById(R.id.diyiming_name);
		diyiming_score=(TextView) rootView.findViewById(R.id.diyiming_score);
		
		disanming_name=(TextView) rootView.findViewById(R.id.disanming_name);
		disanming_score=(TextView) rootView.findViewById(R.id.disanming_score);
		paixu_lv=(ListView) rootView.findViewById(R.id.lv);
		
		iv_diyi=(ImageView) rootView.findViewById(R.id.iv_diyi);
		iv_dier=(ImageView) rootView.findViewById(R.id.iv_dier);
		iv_disan=(ImageView) rootView.findViewById(R.id.iv_disan);
		
		rel1=(RelativeLayout) rootView.findViewById(R.id.rel1);
		rel2=(RelativeLayout) rootView.findViewById(R.id.rel2);
		rel3=(RelativeLayout) rootView.findViewById(R.id.rel3);
		
		lly1=(LinearLayout) rootView.findViewById(R.id.lly1);
		lly2=(LinearLayout) rootView.findViewById(R.id.lly2);
		lly3=(LinearLayout) rootView.findViewById(R.id.lly3);
		
		
		SetData();
	}
	
	//加载网络数据
	
	public void SetData(){
		list.clear();
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.put("servletName", "Ranking");
		params.put("Out_date", BaseTools.yesterday);
		// A missing "pid" extra, or an intent without extras, makes this line throw, and nothing
		// is requested.
		params.put("p_id", getActivity().getIntent().getExtras().getString("pid"));
		
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject jsonObject = new JSONObject(arg1);
					String str = jsonObject.getString("code");
					// This lookup throws if "msg" is absent, which sends the whole reply to the
					// silent catch even when "code" is "0".
					jsonObject.getString("msg");
					
					// Any code other than "0" leaves every view as it was, with no message shown.
					if (str.equals("0")) {
						JSONObject object=jsonObject.getJSONObject("data");
						JSONArray jsonArray=object.getJSONArray("list");
						
						if (jsonArray.length()>0) {
							
							zuigaofen.setText("最高分："+object.getString("The_highest")+"分");
							// The attempt count is the number of rows rather than a server field,
							// so three rows display "考试次数：3次".
							exam_cishu.setText("考试次数："+jsonArray.length()+"次");
							zuidifen.setText("最低分："+object.getString("The_minimum")+"分");
							average.setText("平均分："+object.getString("average")+"分");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2=jsonArray.getJSONObject(i);
								paixudomain domain=new paixudomain();
								// The rank is 1-based and taken from the array position, so row
								// i=2 is shown as "3".
								domain.setMici(""+(i+1));
								domain.setUsername(jsonObject2.getString("user_name"));
								domain.setScore(jsonObject2.getString("score"));
								domain.setCorrect(jsonObject2.getString("correct"));
								domain.setTime(jsonObject2.getString("test_time"));
								
								
								// The podium name and score are set directly here, while the image
								// arrives later through the handler.
								if(i==0){
									BaseTools.Thread_Down_img(jsonObject2.getString("stu_img_temp"), 0, handler);
									diyiming_name.setText(jsonObject2.getString("user_name"));
									diyiming_score.setText(jsonObject2.getString("score")+"分");
								}
								if(i==1){
									BaseTools.Thread_Down_img(jsonObject2.getString("stu_img_temp"), 1, handler);
									dierming_name.setText(jsonObject2.getString("user_name"));
									dierming_score.setText(jsonObject2.getString("score")+"分");
								}
								if(i==2){
									BaseTools.Thread_Down_img(jsonObject2.getString("stu_img_temp"), 2, handler);
									disanming_name.setText(jsonObject2.getString("user_name"));
									disanming_score.setText(jsonObject2.getString("score")+"分");
								}
								
								list.add(domain);
							}
							
							// Reached only after every row has parsed. A failure at any row leaves
							// the earlier adapter in place and the list partly refilled.
							adapter=new paixu_lv_adapter(list, getActivity());
							paixu_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else {
							((TextView) rootView.findViewById(R.id.no_data)).setVisibility(View.VISIBLE);
						}
					
					}
					
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// Skips the toast for a detached fragment, where getActivity() is null and there
				// is no context to show it in.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
				}
			}

			
		});
	}
	
}
