/*
 * Shows one question, rendered from HTML with downloaded images, above a paged list of its
 * comments fetched from the server. Pull-to-refresh clears the list and reloads page 1. Load-more
 * requests the next page and appends it. An incoming zhuanyeEvent2 sets `flag` and can trigger a
 * reload, and `flag` is posted back as a zhuanyeEvent when the screen is left.
 */
package com.quanoNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.TiMuFaBiao_pl_Activity;
import com.FenroFen.pinglun_lv_adapter;
import com.ElvoNor.pinglundomain;
import com.valdevo.DownLoadUtils;
import com.valdevo.MyTagHandler;
import com.valdevo.URLImageParser;
import com.valdevo.zhuanyeEvent;
import com.valdevo.zhuanyeEvent2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TiMu_pl_Activity extends Activity implements View.OnClickListener,  PullToRefreshLayout.OnRefreshListener
{
	private TextView txt,pinglun_tv,tv_comment_add;

	private String total;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;
	private DownLoadUtils  downLoadUtils,downLoadUtils2;
	private final String path = "/mnt/sdcard/downimg/";//存储路径
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	private pinglun_lv_adapter adapter;
	/**
	 * Pages are 1-based and 10 comments each. `loadedCount` holds the list size, which
	 * `onLoadMore` uses to decide whether to request another page.
	 */
	private int pageNum=1;
	private int pageSize=10;
	private int loadedCount;
	private List<pinglundomain>list=new ArrayList<pinglundomain>();
	/**
	 * Set to 0 or 1 by zhuanyeEvent2, then reported to the previous screen on exit.
	 */
	int flag=0;
	private String Qid;//需要的题目ID
	private String Qtitle;//需要的题目
	private String	ktypeid;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_mu_pl_);

		// Registered here and unregistered in `onDestroy`, so `onEventMainThread` receives events
		// only while the activity exists.
		EventBus.getDefault().register(this);
		Defined_variables();
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(zhuanyeEvent2 event)
	{
		// "1" also reloads from page 1, "0" only resets `flag`, and any other value is ignored.
		if (event.getmNumResult().equals("0"))
		{
			flag=0;
		} else if (event.getmNumResult().equals("1"))
		{
			flag=1;
			onRefresh(ptrl);
		 }
	 }
	

	public void Defined_variables()
	{
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		
		//获取上个页面传来的数据 
		Bundle bundle = this.getIntent().getExtras();
		// Requires the launching intent to carry extras with Qtitle, because `replace` is called
		// on it below.
		Qtitle =bundle.getString("Qtitle");
		Qid =bundle.getString("Qid");
		ktypeid = bundle.getString("ktypeid");

		Old_Exam_back=(ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv=(ListView) findViewById(R.id.Old_Exam_lv);
		
		txt = (TextView) findViewById(R.id.Qtitle_tv);
		pinglun_tv=(TextView) findViewById(R.id.pinglun_tv);
		tv_comment_add=(TextView) findViewById(R.id.tv_comment_add);
	
        tv_comment_add.setOnClickListener(this);

		// Rewrites the question HTML: "/UpLoad" paths become absolute, escaped angle brackets
		// become real tags for `Html.fromHtml`, " Out" gets an encoded space, and "/n" is removed.
		final String pinjie = Qtitle.replace("/UpLoad", "http://www.learning.example/UpLoad").replace("&lt;", "<").replace("&gt;", ">").replace(" Out", "%20Out").replace("/n", "");;

		File file = new File(path);
		file.mkdirs();
		downLoadUtils = new DownLoadUtils();
		downLoadUtils.setOnDownloadListener(new DownLoadUtils.OnDownloadListener()
		{

			@Override
			public void onDownloadUpdate(DownLoadUtils downloadUtils, int bytesReceived)
			{
			}

			@Override
			public void onDownloadError(DownLoadUtils downloadUtils, Exception e)
			{
			}

			@Override
			public void onDownloadConnect(DownLoadUtils downloadUtils)
			{
			}

			@Override
			public void onDownloadComplete(DownLoadUtils downloadUtils, Object result)
			{
				
					// Once a download completes, the HTML is parsed again so the new images are
					// drawn. This pass has no tag handler.
					URLImageParser imageParser1 =new URLImageParser(txt, TiMu_pl_Activity.this, path,downLoadUtils);
					txt.setText(Html.fromHtml( pinjie, imageParser1, null));
					txt.setMovementMethod(ScrollingMovementMethod.getInstance());
					txt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}
		});
		MyTagHandler myAppTagHandler = new MyTagHandler(this);
		URLImageParser imageParser =new URLImageParser(txt,this, path,downLoadUtils);
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		txt.setText(Html.fromHtml(pinjie, imageParser, myAppTagHandler));
		txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Only the last `setMovementMethod` takes effect. LinkMovementMethod extends
		// ScrollingMovementMethod, so the text both scrolls and has clickable links.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		
		Async_listPl();
	}
	
	public void Async_listPl()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		// Sends the question id, type id and paging values as strings. The reply goes to
		// `SetDATA`, and a failure changes nothing.
		params.put("servletName", "Review_live_tm");
		params.put("Qid",Qid);
		params.put("ktypeid", ktypeid);
		params.put("pageSize", pageSize+"");
		params.put("pageNum", pageNum+"");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, String s)
			{
				super.onSuccess(statusCode, s);
				
				Log.e("----->", s.toString());
				SetDATA(s);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
			}

		};
		client.post(BaseTools.client_url, params, handler);
	}

	public void SetDATA(String s)
	{
		try
		{
			JSONObject o = new JSONObject(s);
			String code = o.getString("code");
			if (code.equals("0"))
			{
				// `total` sets the header count. If it is "0", the list is left untouched.
				total = o.getString("total");
				pinglun_tv.setText("评论"+total);
				if (!total.equals("0"))
				{
					
					
					String subtotal=o.getString("subtotal");
					// A `subtotal` of "0" means the requested page returned nothing, so only a
					// toast is shown.
					if (!subtotal.equals("0"))
					{
					JSONArray comments = o.getJSONArray("data");

					for (int i = 0; i < comments.length(); i++)
					{
						Log.e("--->", "1");
						JSONObject item = comments.getJSONObject(i);
						pinglundomain domain=new pinglundomain();
						domain.setContent(item.getString("contents"));
						domain.setName(item.getString("user_name"));
						domain.setTime(item.getString("time"));
						domain.setUrl(item.getString("stu_img_temp"));

						// Appended to the entries of earlier pages, since `list` is only cleared
						// by a refresh.
						list.add(domain);
					}
					loadedCount = list.size();
					adapter = new pinglun_lv_adapter(list, this);
					Old_Exam_lv.setAdapter(adapter);
					// Scrolls to the first item of the newly loaded page. For example, with
					// `pageNum` 3 and `pageSize` 10 the selection is position 20.
					Old_Exam_lv.setSelection((pageNum - 1) * pageSize);
					adapter.notifyDataSetChanged();
					}
					else
					{
					Toast.makeText(TiMu_pl_Activity.this, "没有更多了" , Toast.LENGTH_SHORT).show();
					}
				}
				
				
			}
			else
			{
				String msg=o.getString("msg");
				Toast.makeText(TiMu_pl_Activity.this, msg , Toast.LENGTH_SHORT).show();
			
			}

		} catch (Exception e)
		{
			Log.e("------->", e.toString());
		}
	}

	// 重写返回键
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		EventBus.getDefault().post(new zhuanyeEvent(""+flag));
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id. Old_Exam_back:
			EventBus.getDefault().post(new zhuanyeEvent(""+flag));
			finish();
			break;
			
		case R.id. tv_comment_add:  //发表评论
			// Opens the comment composer for the same question and type.
			Intent  intent=new Intent(TiMu_pl_Activity.this,TiMuFaBiao_pl_Activity.class);
			Bundle bundle=new Bundle();
			bundle.putString("Qid",Qid);
			bundle.putString("ktypeid",ktypeid);
			intent.putExtras(bundle);
			// 启动
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
	{
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// The list is emptied and the page reset before the request, so the reply
				// repopulates it from page 1 instead of appending.
				list.clear();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				pageNum = 1;
				Async_listPl();
				// The spinner stops as soon as the request is sent, not when the reply arrives.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
	{
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// With nothing loaded, there is no next page to request.
				if (loadedCount != 0)
				{
					int pageCount = loadedCount;
					pageNum = pageNum + 1;
					Async_listPl();
					adapter.notifyDataSetChanged();
					;
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		// Runs immediately, before the delayed message, so the check above sees the list size from
		// the time of the gesture.
		loadedCount = list.size();
	}

}
