/*
 * Lets the user pick one of four exam levels from a check-marked list and sends the choice to the
 * server. The starting row comes from the saved "jibie_type" preference, and each tap moves the
 * mark and the title to send. Pressing the confirm button posts the user id and the chosen title;
 * on a "0" reply the title is saved through BaseTools. When the screen was opened with flag "1",
 * an EventBus SwitchEvent tells the opener the outcome: "1" after a successful switch, and "0"
 * after a back press or a failed request.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.SwitchEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SwitchActivity extends Activity implements View.OnClickListener{
	/**
	 * 切换
	 */
	
	private int Switch_lv_state=0;
	private ImageButton Switch_back;
	private ListView Switch_lv;
	private List<String> list = new ArrayList<String>();// 数据源
	private Myadapter adapter;
	/**
	 * Title sent to the server as The_title and saved when the switch succeeds.
	 */
	private String dengjiContent=null;
	private String HumanManagement[]={"幼儿园教师资格考试","小学教师资格考试","初中教师资格考试","高中教师资格考试"};
	private String userId;
	private Button Switch_bt;
	/**
	 * Read from the starting intent; only "1" makes this screen post SwitchEvents.
	 */
	String flag_into;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_dengji);
        Getshareprefence();
        Defined_variables();
    }
	
    public void Defined_variables() 
    {
    	// Must run before SetData, which reads Switch_lv_state to choose the starting row;
    	// getExtras here throws if the intent carried no extras.
    	SetMoRenee();
    	flag_into=getIntent().getExtras().getString("flag_into");
    	Switch_lv=(ListView)findViewById(R.id.Switch_lv);
    	Switch_back=(ImageButton)findViewById(R.id.Switch_back);
    	Switch_back.setOnClickListener(this);
    	Switch_bt=(Button)findViewById(R.id.Switch_bt);
    	Switch_bt.setOnClickListener(this);
    	SetData();
	}
    
    public void  SetMoRenee()
    {
    	SharedPreferences jibie = getSharedPreferences("jibie", Activity.MODE_PRIVATE);
		// A missing value falls back to "1"; "0", "1" and "2" map to the matching index, and any
		// other value maps to 3, the last of the four titles.
		String jibie_type = jibie.getString("jibie_type", "1");
		
		Log.e("jibie_type--------->",jibie_type);
		
		switch (jibie_type) {
		case "0":
			Switch_lv_state=0;
			break;
		case "1":
			Switch_lv_state=1;
			break;
		case "2":
			Switch_lv_state=2;
			break;
		default:
			Switch_lv_state=3;
			break;
		}

    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Acts only on the first back event and ignores key repeats; returning true stops the
         // default back handling.
         if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	 if (flag_into.equals("1")) {
				// Posts "0" so an opener that used flag "1" learns that no switch took place.
				EventBus.getDefault().post(new SwitchEvent("0"));
			}
        	 finish();
         return true;
         }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.Switch_back:
			if (flag_into.equals("1")) {
				EventBus.getDefault().post(new SwitchEvent("0"));
			}
			finish();
			break;
        case R.id.Switch_bt:
        	// The screen finishes at once; the callbacks below still handle the reply.
        	Re_Level_set();
        	finish();
        	break;
		default:
			break;
		}
	}
    
    public void Getshareprefence()
    {
    	SharedPreferences sharedPreferences = getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
		// Null if no user is saved; the request sends it anyway.
		userId = sharedPreferences.getString("UserId", null);
    }
 
    public void Re_Level_set()
    {
    	
    	// The loading indicator is dismissed in the code-"0" branch, the other-code branch and
    	// onFailure.
    	BaseTools.showLoad(this, "正在切换...");
    	AsyncHttpClient client=new AsyncHttpClient();
    	RequestParams params=new RequestParams();
    	params.put("servletName", "Level_set");
    	params.put("userid", userId);
    	params.put("The_title", dengjiContent);
    	
    	client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() 
    	{
    		@Override
    		public void onSuccess(int statusCode, String content) 
    		{
    			super.onSuccess(statusCode, content);
    			try
    			{
    				JSONObject jsonObject=new JSONObject(content);
    				String It_s_code = jsonObject.getString("code");
    				// Only code "0" counts as success; for flag "1" the SwitchEvent then carries
    				// "1".
    				if (It_s_code.equals("0")) 
    				{
    					BaseTools.disMisLoad();
    					Log.e("dengjiContent--------->",dengjiContent);
    					BaseTools.setjibieshareprefence(SwitchActivity.this, dengjiContent);
    					
    					if (flag_into.equals("1")) {
							EventBus.getDefault().post(new SwitchEvent(flag_into));
						}
    					
    					Toast.makeText(SwitchActivity.this, "切换成功", Toast.LENGTH_SHORT).show();
					}
    				else
    				{
    					BaseTools.disMisLoad();
    					Toast.makeText(SwitchActivity.this, "切换失败", Toast.LENGTH_SHORT).show();
    				}
    				
    			}catch(Exception e){}
    			
    		}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
				if (flag_into.equals("1")) {
					EventBus.getDefault().post(new SwitchEvent("0"));
				}
				Toast.makeText(SwitchActivity.this, "切换失败", Toast.LENGTH_SHORT).show();
			}
    		
		});
    }
    
    public void SetData() 
    {
    	for (int i = 0; i < HumanManagement.length; i++) 
    	{
    		list.add(HumanManagement[i]);
		}
    	// Starts as the marked row, until the user taps one.
    	dengjiContent=list.get(Switch_lv_state);
		adapter=new Myadapter(list);
		Switch_lv.setAdapter(adapter);
		
		Switch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
			    // Taps only move the selection and redraw the check marks; nothing is sent until
			    // Switch_bt is pressed.
			    Switch_lv_state=position;
			    dengjiContent=list.get(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
    
    
    class Myadapter extends BaseAdapter 
    {
    	List<String> list;
    	public Myadapter(List<String> list) 
    	{
    		this.list=list;
    	}
    	
    	@Override
    	public int getCount()
    	{
    		return list.size();
    	}

    	@Override
    	public Object getItem(int position) 
    	{
    		return list.get(position);
    	}

    	@Override
    	public long getItemId(int position)
    	{
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		// Reuses the holder cached on a recycled row, so findViewById runs only when a row is
    		// first inflated.
    		register_Holder holder=null;
    		if(convertView==null)
    		{
    			convertView=LayoutInflater.from(SwitchActivity.this).inflate(R.layout.register_lv_item, null);
    			holder=new register_Holder();
    			holder.title=(TextView) convertView.findViewById(R.id.register_item_tv);
    			holder.iv=(ImageView)convertView.findViewById(R.id.register_item_iv);
    			convertView.setTag(holder);
    		}else{
    			holder=(register_Holder) convertView.getTag();
    		}
    		holder.title.setText(list.get(position));
    		// Only the row at Switch_lv_state shows its image; the else branch hides the image on
    		// recycled rows that were checked before.
    		if (Switch_lv_state==position) 
    		{
    			holder.iv.setVisibility(View.VISIBLE);
    		}
    		else 
    		{
    			holder.iv.setVisibility(View.GONE);
    		}
    		return convertView;
    	}
    }
    
    /**
     * Caches a row's views in its tag for Myadapter.getView.
     */
    public class register_Holder
    {
    	TextView title;
    	ImageView iv;
    }
    
}
