/*
 * Shows a ranking screen for the period given by BaseTools.this_year, the same way the monthly
 * fragment does for this_month. onCreateView inflates frag_paixu, then Defined_variables binds
 * every view and calls SetData, so fields exist before the response arrives. SetData posts a
 * Ranking request with the host intent's "pid" extra. On success it fills the summary labels, the
 * top-three labels and the list. Top-three images go through BaseTools.Thread_Down_img with
 * indices 0 to 2 and this fragment's handler.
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
public class fragment_paixu_totalday extends Fragment {



	private View rootView;
	private TextView zuigaofen,zuidifen,exam_cishu,average;
	private TextView diyiming_name,diyiming_score;
	private TextView dierming_name,dierming_score;
	private TextView disanming_name,disanming_score;
	private ListView paixu_lv;
	/**
	 * Backing rows for the adapter; cleared at the start of SetData so a repeated call rebuilds
	 * instead of appending.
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
		// The view is inflated unattached; the fragment manager adds the returned view to
		// container.
		rootView = inflater.inflate(R.layout.frag_paixu, container, false);
		// Needs rootView already assigned, since every findViewById in Defined_variables reads it.
		Defined_variables();
		return rootView;
	}

	/**
	 * what is the index given to Thread_Down_img and obj is cast to Bitmap; values outside 0 to 2
	 * do nothing. Index 0 reveals rel2 and lly2 and fills iv_diyi, index 1 reveals rel1 and lly1
	 * for iv_dier, and index 2 reveals rel3 and lly3 for iv_disan.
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
		// Runs after every view is bound, so the response callback never meets an unbound field.
		SetData();
	}

	public void SetData(){
		list.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Ranking");
		// this_year as Out_date is what makes this the yearly ranking; the rest of the request
		// matches the monthly fragment.
		params.put("Out_date", BaseTools.this_year);
		// The host intent must carry extras with a "pid" entry; read during onCreateView, while
		// the fragment is attached.
		Bundle bundle = getActivity().getIntent().getExtras();
		String pid = bundle.getString("pid");
		params.put("p_id",pid);
		// onSuccess ignores statusCode and relies on the JSON "code" field; a code other than "0"
		// changes nothing on screen.
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json = new JSONObject(content);
					String code = json.getString("code");
					String msg = json.getString("msg");
					if(code.equals("0")){
						JSONObject jsonData = json.getJSONObject("data");
						JSONArray jsonArray = jsonData.getJSONArray("list");
						if(jsonArray.length()>0){
							zuigaofen.setText("最高分："+jsonData.getString("The_highest")+"分");
							// Exam count comes from the list length, so five entries show a count
							// of 5.
							exam_cishu.setText("考试次数："+jsonArray.length()+"次");
							zuidifen.setText("最低分："+jsonData.getString("The_minimum")+"分");
							average.setText("平均分："+jsonData.getString("average")+"分");
						}else{
							// With no entries, no_data is shown and the method returns before an
							// adapter is set.
							TextView no_data = (TextView) rootView.findViewById(R.id.no_data);
							no_data.setVisibility(View.VISIBLE);
							return;
						}
						// A missing key throws into the empty catch, ending the loop before the
						// adapter is set, so the list stays empty though earlier podium labels may
						// be filled.
						for(int i =0;i<jsonArray.length();i++){
							JSONObject ranking = jsonArray.getJSONObject(i);
							paixudomain domain = new paixudomain();
							// Rank is the 1-based index in the server's order, with no sorting
							// here; the first entry gets "1".
							domain.setMici(""+(i+1));
							domain.setUsername(ranking.getString("user_name"));
							domain.setScore(ranking.getString("score"));
							domain.setCorrect(ranking.getString("correct"));
							domain.setTime(ranking.getString("test_time"));
							// Only the first three entries fill podium labels and start image
							// requests; with fewer entries, the unused slots keep their layout
							// defaults because their index never reaches the handler.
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
						// A fresh adapter is created on every successful response over the same
						// list.
						adapter = new paixu_lv_adapter(list,getActivity());
						paixu_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The failure callback may come after detachment, when getActivity() is null; the
				// early return skips the toast then.
				if(getActivity() == null){
					return;
				}
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
