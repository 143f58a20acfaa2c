/*
 * An invitation screen that fetches the user's referral earnings as soon as it is created. It
 * shows the total amount and the invitee count with the number part highlighted, and it lists one
 * reward row per invitee through an inner adapter that reads the shared list field. The fetch
 * sends servletName "Profit" with page 1 and a very large page size. The WeChat and QQ rows both
 * open the same share dialog, which carries a link built from the user id and an MD5 digest. A
 * third row opens a dialog that closes when the user confirms.
 */
package com.quanoNia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valdevo.yq_SelfDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请界面
 */

public class YaoqingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout weixin_yq, QQ_yq,yq_mdm_yq;
	private ImageButton Setting_back;
	private TextView count_shouyi,count_preson;
	private ListView xlist;
	
	 /**
	  * Backing data for MyAdapter; rows are only appended here by the Mx_List success callback and
	  * never cleared.
	  */
	 private List<mx_bean> list = new ArrayList<mx_bean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqing);
		InitTextView();

	}

	private void InitTextView() {
		xlist=(ListView) findViewById(R.id.xlist);
		Setting_back = (ImageButton) findViewById(R.id.Setting_back);
		Setting_back.setOnClickListener(this);
		yq_mdm_yq = (RelativeLayout) findViewById(R.id.yq_mdm_yq);
		yq_mdm_yq.setOnClickListener(this);
		weixin_yq = (RelativeLayout) findViewById(R.id.weixin_yq);
		weixin_yq.setOnClickListener(this);
		QQ_yq = (RelativeLayout) findViewById(R.id.QQ_yq);
		QQ_yq.setOnClickListener(this);
		count_shouyi=(TextView) findViewById(R.id.count_shouyi);
		 count_preson=(TextView) findViewById(R.id.count_preson);
		 // The fetch starts only after every view is bound, because its callback writes to the
		 // count views and the list.
		 Mx_List();
	}
	 public void Mx_List(){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Profit");
			params.put("userid", BaseTools.Getuserid(this));
			params.put("pageNum", "1");
			// Page 1 with a page size of 100000 asks for all rows in one response, and no further
			// pages are ever requested.
			params.put("pageSize", "100000");
			client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			try {
			JSONObject object = new JSONObject(content);
			// Code "0" brings mobey_number, number and the data array; any other code shows msg as
			// a toast.
			if (object.getString("code").equals("0")) {
				// The unit suffix is added before fixText_Shance runs, which colours everything
				// but the last character, so "12.5元" gets "12.5" coloured.
				count_shouyi.setText(object.getString("mobey_number")+"元");
				count_preson.setText(object.getString("number")+"人");
				fixText_Shance(count_preson);
				fixText_Shance(count_shouyi);
			     
			   JSONArray mArray = object.getJSONArray("data");
			   // When the data array is empty, no adapter is set and the list keeps showing
			   // nothing.
			   if (mArray.length() != 0) {
			   	for (int i = 0; i < mArray.length(); i++) {
			   		JSONObject obj = mArray.getJSONObject(i);
			   		mx_bean bean=new mx_bean(); 
				   		 bean.setPHONE(obj.getString("PHONE"));
				   		 bean.setMONEY(obj.getString("MONEY"));
				   		 bean.setTIME(obj.getString("TIME"));
				   	 list.add(bean);
			   	      }
			    // The adapter reads list directly, so it is attached only after the loop has
			    // filled list.
			    adapter=new MyAdapter();
			    xlist.setAdapter(adapter);
			    adapter.notifyDataSetChanged();
			   }
			   }
				  else {
				            String msg = object.getString("msg");
				            Toast.makeText(YaoqingActivity.this, msg, Toast.LENGTH_SHORT).show();
				        }
			} catch (Exception e) {
			Log.e("------>", e.toString());
			}
			}
			// A failure changes nothing on screen; the counts and the list keep their layout
			// defaults.
			public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			}
			});
			}
	 MyAdapter adapter;
     /**
      * Adapter over the outer list field: each item is an mx_bean and each item id is simply its
      * position.
      */
     class MyAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// View-holder pattern: a recycled row reuses the Holder stored in its tag instead of
			// looking up its three TextViews again.
			if(convertView==null){
				convertView=LayoutInflater.from(YaoqingActivity.this).inflate(R.layout.mx_lvitem, null);
				holder=new Holder();
				holder.phone=(TextView) convertView.findViewById(R.id.phone);
				holder.money=(TextView) convertView.findViewById(R.id.money);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}
			else{
				holder=(Holder) convertView.getTag();
			}
			
			 // The phone number is wrapped in fixed text that labels the row as the registration
			 // reward for inviting that number.
			 holder.phone.setText("邀请"+list.get(position).getPHONE()+"注册奖金");
			 holder.money.setText(list.get(position).getMONEY());
			 holder.time.setText(list.get(position).getTIME());
			return convertView;
		}
		class Holder{
			TextView money,time,phone;
		}
    }
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.Setting_back:
			finish();
			break;
		case R.id.yq_mdm_yq:
			// The dialog is held in a final local so the yes listener can dismiss that same
			// instance.
			final yq_SelfDialog sf=new yq_SelfDialog(this);
			sf.setYesOnclickListener( new yq_SelfDialog.onYesOnclickListener() {
				
				@Override
				public void onYesClick() {
					sf.dismiss();
					
				}
			});
			sf.show();
			break;
		// The WeChat and QQ rows call the same share flow, and nothing here preselects a platform.
		case R.id.weixin_yq:
			fenxiang_bt();
			break;
		case R.id.QQ_yq:
			
			fenxiang_bt();
			break;
		}

	}

	public void fenxiang_bt() {
		  String userid=BaseTools.Getuserid(this);
		  // The link pairs the user id with an MD5 of the id plus a fixed suffix, and the same
		  // link serves as the title, content and site URL below.
		  String replaceEncryption="https://www.app-host.example/King/Red_Envelope.aspx?userid="+userid+"&encryption="+BaseTools.md5(userid+"分享");
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 标题
			oks.setTitle("教师资格考试宝典");
			// 标题的网络链接
			oks.setTitleUrl(replaceEncryption);
			// 分享文本
			oks.setText("免费教师资格证考试资源，90%的押题准确率，花30%的时间达到80%的效果!");
			// 图片的网络路径
			oks.setImageUrl("https://www.app-host.example/App_Image/yximg/Tifenwang/logo.jpg");
			// 分享链接
			oks.setUrl(replaceEncryption);
			// 分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// 分享此内容的网站地址
			oks.setSiteUrl(replaceEncryption);

			// 启动分享GUI
			oks.show(this);
		}
	
	/**
	 * Holds one reward row, with all three values kept as the raw strings from the response.
	 */
	class mx_bean{
		String PHONE,MONEY,TIME;

		public String getPHONE() {
			return PHONE;
		}

		public void setPHONE(String pHONE) {
			PHONE = pHONE;
		}

		public String getMONEY() {
			return MONEY;
		}

		public void setMONEY(String mONEY) {
			MONEY = mONEY;
		}

		public String getTIME() {
			return TIME;
		}

		public void setTIME(String tIME) {
			TIME = tIME;
		}

		@Override
		public String toString() {
			return "mx_bean [PHONE=" + PHONE + ", MONEY=" + MONEY + ", TIME="
					+ TIME + "]";
		}
		
	}
    /**
     * Colours from index 0 up to, but not including, the last character, so "3人" colours "3". The
     * text needs at least one character, because empty text would give an end of -1 to setSpan.
     */
    public  static void fixText_Shance(TextView textView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(textView.getText());
        // colour everything except the trailing unit character
        ssb.setSpan(new ForegroundColorSpan(Color.rgb(252, 136, 23)), 0, textView.getText().toString().length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }
}
