/*
 * Shows a ranking screen for the period given by BaseTools.this_month. onCreateView inflates
 * frag_paixu, then Defined_variables binds every view and calls SetData, so all fields are set
 * before any response can arrive. SetData posts a Ranking request carrying the host intent's "pid"
 * extra. Its async success callback fills the summary labels, the top-three name and score labels
 * and the list adapter. Top-three images go through BaseTools.Thread_Down_img with indices 0 to 2
 * and this fragment's handler, which reveals the matching slot and sets the bitmap.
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

@SuppressLint("ValidFragment")
public class fragment_paixu_monthday extends Fragment {
	
	private View rootView;
	private TextView zuigaofen,zuidifen,exam_cishu,average;
	private TextView diyiming_name,diyiming_score;
	private TextView dierming_name,dierming_score;
	private TextView disanming_name,disanming_score;
	private ListView paixu_lv;
	/**
	 * Rows behind the list adapter; SetData clears it first so a repeated call rebuilds the rows
	 * instead of appending to them.
	 */
	private List<paixudomain> list = new ArrayList<paixudomain>();
	private paixu_lv_adapter adapter;
	/**
	 * These belong to this fragment instance, so the handler updates this instance's views.
	 */
	private ImageView iv_diyi,iv_dier,iv_disan;
	private RelativeLayout rel1,rel2,rel3;
	private LinearLayout lly1,lly2,lly3;
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to container to the fragment manager, which adds
		// the returned view itself.
		rootView = inflater.inflate(R.layout.frag_paixu, container, false);
		// Must follow the rootView assignment, because every lookup in Defined_variables reads
		// rootView.
		Defined_variables();		
		return rootView;
	}
	
	/**
	 * msg.what carries the index that SetData passed to Thread_Down_img and msg.obj is cast to
	 * Bitmap; any what other than 0, 1 or 2 is ignored. Index 0 reveals rel2 and lly2 and fills
	 * iv_diyi, index 1 reveals rel1 and lly1 and fills iv_dier, and index 2 reveals rel3 and lly3
	 * and fills iv_disan.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
		if(msg.what==0){
			rel2.setVisibility(View.VISIBLE);
			lly2.setVisibility(View.VISIBLE);
			iv_diyi.setImageBitmap((Bitmap) msg.obj);
		}else if(msg.what==1){
			rel1.setVisibility(View.VISIBLE);
				lly1.setVisibility(View.VISIBLE);
				iv_dier.setImageBitmap((Bitmap) msg.obj);
			}else if(msg.what==2){
				rel3.setVisibility(View.VISIBLE);
				lly3.setVisibility(View.VISIBLE);
				iv_disan.setImageBitmap((Bitmap) msg.obj);
			}
		};
	}; 
	
	@SuppressWarnings("static-access")
	public void Defined_variables(){
		zuigaofen = (TextView) rootView.findViewById(R.id.zuigaofen);
		zuidifen = (TextView) rootView.findViewById(R.id.zuidifen);
		exam_cishu = (TextView) rootView.findViewById(R.id.exam_cishu);
		average = (TextView) rootView.findViewById(R.id.average);
		dierming_name = (TextView) rootView.findViewById(R.id.dierming_name);
		dierming_score = (TextView) rootView.findViewById(R.id.dierming_score);
		diyiming_name = (TextView) rootView.findViewById(R.id.diyiming_name);
		diyiming_score = (TextView) rootView.findViewById(R.id.diyiming_score);
		disanming_name = (TextView) rootView.findViewById(R.id.disanming_name);
		disanming_score = (TextView) rootView.findViewById(R.id.disanming_score);
		paixu_lv = (ListView) rootView.findViewById(R.id.lv);
		iv_diyi = (ImageView) rootView.findViewById(R.id.iv_diyi);
		iv_dier = (ImageView) rootView.findViewById(R.id.iv_dier);
		iv_disan = (ImageView) rootView.findViewById(R.id.iv_disan);
		rel1 = (RelativeLayout) rootView.findViewById(R.id.rel1);
		rel2 = (RelativeLayout) rootView.findViewById(R.id.rel2);
		rel3 = (RelativeLayout) rootView.findViewById(R.id.rel3);
		lly1 = (LinearLayout) rootView.findViewById(R.id.lly1);
		lly2 = (LinearLayout) rootView.findViewById(R.id.lly2);
		lly3 = (LinearLayout) rootView.findViewById(R.id.lly3);
		// Called last so the success callback finds every view field already bound.
		SetData();
	}
		
	public void SetData(){
		list.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Ranking");
		// Out_date is the only parameter that differs from the yearly ranking fragment, which
		// sends BaseTools.this_year.
		params.put("Out_date", BaseTools.this_month);
		// Requires the host activity's intent to carry extras with a "pid" entry; this runs inside
		// onCreateView, while the fragment is attached.
		Bundle bundle = getActivity().getIntent().getExtras();
		String pid = bundle.getString("pid");
		params.put("p_id",pid);
		// The callbacks run after onCreateView has returned; onSuccess does not check statusCode
		// and goes only by the "code" field of the JSON body.
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);				
				try {
					JSONObject json = new JSONObject(content);
					String code = json.getString("code");
					String msg = json.getString("msg");
					// Any code other than "0" leaves the screen as it was, with no message.
					if(code.equals("0")){
						JSONObject jsonData = json.getJSONObject("data");
						JSONArray jsonArray = jsonData.getJSONArray("list");
						if(jsonArray.length()>0){
							zuigaofen.setText("最高分："+jsonData.getString("The_highest")+"分");
							// The exam count is the number of list entries, not a server field;
							// for example, three entries give a count of 3.
							exam_cishu.setText("考试次数："+jsonArray.length()+"次");
							zuidifen.setText("最低分："+jsonData.getString("The_minimum")+"分");
							average.setText("平均分："+jsonData.getString("average")+"分");
						}else{
							// An empty list shows the no_data view and returns before any adapter
							// is set, so the ListView stays empty.
							TextView no_data = (TextView) rootView.findViewById(R.id.no_data);
							no_data.setVisibility(View.VISIBLE);
							return;
						}
						// A missing key in any entry throws into the empty catch, which stops the
						// loop before the adapter is set, so no rows are listed even if podium
						// labels were already filled.
						for(int i =0;i<jsonArray.length();i++){
							JSONObject ranking = jsonArray.getJSONObject(i);
							paixudomain domain = new paixudomain();
							// Rank is the 1-based position in the server's order; nothing here
							// sorts, so for example the third entry gets rank "3".
							domain.setMici(""+(i+1));
							domain.setUsername(ranking.getString("user_name"));
							domain.setScore(ranking.getString("score"));
							domain.setCorrect(ranking.getString("correct"));
							domain.setTime(ranking.getString("test_time"));	
							// Only indices 0, 1 and 2 fill podium labels and start an image
							// request; with fewer than three entries the handler never gets the
							// missing indices, so those slots keep their layout defaults.
							if(i==0){
								BaseTools.Thread_Down_img(ranking.getString("stu_img_temp"), 0, handler);
								diyiming_name.setText(ranking.getString("user_name"));
								diyiming_score.setText(ranking.getString("score")+"分");
							}
							if(i==1){									
								BaseTools.Thread_Down_img(ranking.getString("stu_img_temp"), 1, handler);
								dierming_name.setText(ranking.getString("user_name"));
								dierming_score.setText(ranking.getString("score")+"分");
							}
							if(i==2){
								BaseTools.Thread_Down_img(ranking.getString("stu_img_temp"), 2, handler);
								disanming_name.setText(ranking.getString("user_name"));
								disanming_score.setText(ranking.getString("score")+"分");
							}
							list.add(domain);
						}
						// A new adapter is built on each successful response, over the same list
						// instance.
						adapter = new paixu_lv_adapter(list,getActivity());
						paixu_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}					
				} catch (Exception e) {}				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The failure callback may arrive after the fragment is detached, when
				// getActivity() returns null; returning then avoids building a toast with no
				// context.
				if(getActivity()==null) return;
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();				
			}
		});	
	}
}
