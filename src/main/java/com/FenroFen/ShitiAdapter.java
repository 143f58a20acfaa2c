/*
 * Shows exam questions from Domain items; each row renders numbered question HTML with inline
 * images plus favourite, share and edit buttons, and tapping the text opens a detail screen.
 * getView inflates a fresh row on every call, builds the HTML string, and hands images to
 * URLImageParser with a DownLoadUtils whose completion callback renders the text again. The
 * favourite button posts to the server through collection, which flips the item's flag in the
 * shared list and calls notifyDataSetChanged so that getView redraws the rows.
 */
package com.FenroFen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoNor.Domain;
import com.valdevo.DownLoadUtils;
import com.valdevo.MyTagHandler;
import com.valdevo.URLImageParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.Bian_Ji_Shi_ti_Activity;
import com.quanoNia.Bian_Ji_Shi_ti_tiank_Activity;
import com.quanoNia.R;
import com.quanoNia.ShiJuanXQ_Activity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ShitiAdapter extends BaseAdapter {

	/**
	 * Downloaded images are stored here; getView creates the folder before each parse.
	 */
	private final String path = "/mnt/sdcard/downimg/";

	List<Domain> list;
	Context context;
	int type;
	String zhangjie_type;
	/**
	 * A field, so each getView call overwrites it; the listeners read list and position rather
	 * than this holder.
	 */
	Holder holder = null;
	/**
	 * Replaced on each getView call; each row's parser and callback keep the instance created for
	 * that row.
	 */
	private DownLoadUtils downLoadUtils;

	
	public ShitiAdapter(List<Domain> list, Context context, int type, String zhangjie_type) {
		this.list = list;
		this.context = context;
		this.type = type;
		this.zhangjie_type = zhangjie_type;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No convertView reuse: every call inflates a new row and builds new listeners.
		convertView = LayoutInflater.from(context).inflate(R.layout.item2, null);
		holder = new Holder();
		holder.txt = (TextView) convertView.findViewById(R.id.txt);
		holder.shoucang = (RelativeLayout) convertView.findViewById(R.id.shoucang);
		holder.fenxiang = (RelativeLayout) convertView.findViewById(R.id.fenxiang);
		holder.zujian = (RelativeLayout) convertView.findViewById(R.id.zujian);
		holder.shoucang_tv = (TextView) convertView.findViewById(R.id.shoucang_tv);
		holder.shoucang_img = (ImageView) convertView.findViewById(R.id.shoucang_img);

		// Numbers the question from 1 and joins title and body with two line breaks, e.g. position
		// 0 gives "1.  title<br/><br/>body". Upload paths get the BaseTools image host prefix,
		// escaped angle brackets are restored so embedded tags are parsed, " Out" becomes "%20Out"
		// so the space is encoded in URLs, and "/n" is removed.
		final String pinjie = (position + 1)
				+ ".  "
				+ (list.get(position).getQtitle() + "<br/><br/>" + list.get(position).getQbody())
						.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<")
						.replace("&gt;", ">").replace(" Out", "%20Out").replace("/n", "");

		Log.e("---->", pinjie);
		
		new File(path).mkdirs();
		final TextView rowTxt = holder.txt;
		downLoadUtils = new DownLoadUtils();
		downLoadUtils.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {

			public void onDownloadUpdate(DownLoadUtils manager, final int progress) {
			}

			public void onDownloadConnect(DownLoadUtils manager) {
			}

			
			public void onDownloadError(DownLoadUtils manager, Exception e) {
			}

			// When a download finishes the text is re-parsed so the new image shows; it uses the
			// text view captured for this row.
			public void onDownloadComplete(DownLoadUtils manager, Object data) {
				URLImageParser p = new URLImageParser(rowTxt, context, path, manager);
				rowTxt.setText(Html.fromHtml(pinjie, p, null));
				rowTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
				rowTxt.setMovementMethod(LinkMovementMethod.getInstance());
			}

		});
		
		// The first render uses MyTagHandler; the render on download completion passes no tag
		// handler.
		MyTagHandler tagHandler2 = new MyTagHandler(context);
		URLImageParser p = new URLImageParser(holder.txt, context, path, downLoadUtils);
		holder.txt.setMovementMethod(LinkMovementMethod.getInstance());
		holder.txt.setText(Html.fromHtml(pinjie, p, tagHandler2));
		// Each setMovementMethod call replaces the previous one, so LinkMovementMethod is the one
		// left in effect and links in the text stay clickable.
		holder.txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		holder.txt.setMovementMethod(LinkMovementMethod.getInstance());


		// 判断是否收藏（true=已经收藏 false=未收藏）
		if (!list.get(position).getCollection().equals("false")) {
			// Any value other than exactly "false" shows the collected icon and colour.
			holder.shoucang_img.setBackgroundResource(R.drawable.sj_sc2);
			holder.shoucang_tv.setTextColor(context.getResources().getColor(R.color.cheng));
		} else {
			holder.shoucang_img.setBackgroundResource(R.drawable.sj_sc);
			holder.shoucang_tv.setTextColor(context.getResources().getColor(R.color.huise));
		}
		
		holder.shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// refresh runs right after the request is sent, before the server answers;
				// collection refreshes again after a successful reply.
				collection(list.get(position).getQid(), list.get(position).getKtypeid(), list, position);
				refresh(list);
			}
		});
		//分享
		holder.fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseTools.fenxiang_bt(context, list.get(position).getKtypeid(), list.get(position).getQid(), list.get(position).getQtitle());
			}
		});
		//组件
		holder.zujian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Single and multiple choice modules open Bian_Ji_Shi_ti_Activity; every other
				// module_url opens Bian_Ji_Shi_ti_tiank_Activity.
				Intent intent = null;
				// 选择题
				if (list.get(position).getModule_url().equals("Question_S_Choice.ascx")
						|| list.get(position).getModule_url().equals("Question_M_Choice.ascx")) {
					intent = new Intent(context, Bian_Ji_Shi_ti_Activity.class);
				}
				// 其他题型
				else
				{
					intent = new Intent(context, Bian_Ji_Shi_ti_tiank_Activity.class);
				}
				Bundle bundle = new Bundle();
				// type goes as a string, the Domain object under the key domian, and the chapter
				// type unchanged.
				bundle.putString("type", "" + type);
				bundle.putSerializable("domian", list.get(position));
				bundle.putString("zhangjie_type", zhangjie_type);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		//文本（进入详情页面）
		holder.txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen gets the Domain under the key domain and the position as a
				// string.
				Intent intent = new Intent(context,ShiJuanXQ_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("domain", list.get(position));
				bundle.putString("position", position+"");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * The list argument is ignored; notifyDataSetChanged makes the ListView call getView again for
	 * visible rows, which read the current list.
	 */
	public void refresh(List<Domain> list) {
		notifyDataSetChanged();
	}

	/**
	 * 收藏题目
	 */
	public void collection(final String Qid, String Ktypeid, final List<Domain> list, final int position) {
		// Posts servletName Collection_zsd with the type id, question id and user id to
		// BaseTools.client_url; the response arrives later on the handler.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Collection_zsd");
		params.put("Ktypeid", Ktypeid);
		params.put("Qid", Qid);
		params.put("userid", BaseTools.Getuserid(context));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject object = new JSONObject(arg1);
					String code = object.getString("code");
					// Only code "0" toggles the flag: "false" becomes "true" and any other value
					// becomes "false". Parsing errors are swallowed, and failures change nothing.
					if (code.equals("0")) {
						if (list.get(position).getCollection().equals("false")) {
							list.get(position).setCollection("true");
						} else {
							list.get(position).setCollection("false");
						}
						refresh(list);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	class Holder {
		TextView txt, shoucang_tv;
		RelativeLayout shoucang, fenxiang, zujian;
		ImageView shoucang_img;
		TextView tixing;
	}

}
