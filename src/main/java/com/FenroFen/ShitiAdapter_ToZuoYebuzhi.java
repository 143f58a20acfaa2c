/*
 * Renders the already chosen questions with the same HTML and image handling as the toggle
 * adapter, but from layout item2_tozuoyebuzhi. Each row's button only removes: it deletes the
 * question from Shijuan_DB by qid, drops it from the list, redraws, then sends a Handler message
 * whose what is the numeric qid. A DownLoadUtils listener renders the row's HTML again once a
 * download completes.
 */
package com.FenroFen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.Domain;
import com.valdevo.DownLoadUtils;
import com.valdevo.MyTagHandler;
import com.valdevo.Shijuan_DB;
import com.valdevo.URLImageParser;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.File;
import java.util.List;

public class ShitiAdapter_ToZuoYebuzhi extends BaseAdapter {
	List<Domain> list;
	Context context;
	Handler handler;
	String subjects;
	Shijuan_DB helper;
	private final String path = "/mnt/sdcard/downimg/";
	/**
	 * Overwritten on every getView call; each download callback keeps its own row's holder.
	 */
	Holder holder = null;
	private DownLoadUtils downLoadUtils;
	
	public ShitiAdapter_ToZuoYebuzhi(List<Domain> list, Context context,Handler handler,String subjects,Shijuan_DB helper) {
		this.list = list;
		this.context = context;
		this.handler  = handler;
		this.subjects = subjects;
		this.helper = helper;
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
		// convertView is ignored, so each call inflates and wires a new row.
		final View view = LayoutInflater.from(context)
				.inflate(R.layout.item2_tozuoyebuzhi, null);
		holder = new Holder();
		holder.txt = (TextView) view.findViewById(R.id.txt);
		holder.nandian=(TextView) view.findViewById(R.id.nandian);
		holder.xuanze_tv=(TextView) view.findViewById(R.id.xuanze_tv);
		// Same text preparation as the toggle adapter: numbered prefix, "/UpLoad" rewritten to
		// BaseTools.client_Img, &lt;/&gt; unescaped, " Out" encoded, "/n" dropped.
		String pinjie = (position+1)+".  "+(list.get(position).getQtitle()+"<br/><br/>"+list.get(position).getQbody())
				.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt;", ">").replace(" Out","%20Out").replace("/n", "");
		
		//下载时会在sd卡上建立文件
		File file_img = new File(path);
		file_img.mkdirs();
		
		downLoadUtils = new DownLoadUtils();  
		// These locals pin this row's downloader and views for the callback, since the next
		// getView call overwrites both fields.
		final DownLoadUtils rowDownLoadUtils = downLoadUtils;
		final Holder rowHolder = holder;
		downLoadUtils.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {
			@Override
			public void onDownloadConnect(DownLoadUtils downLoadUtils) {}
			//下载完成
			@Override
			public void onDownloadComplete(DownLoadUtils utils, Object result) {
				//再次重新解析  此时本地文件就可以取到了
				URLImageParser p = new URLImageParser(rowHolder.txt, context, path, rowDownLoadUtils);
				// Rendered again without a tag handler, unlike the first rendering below.
				rowHolder.txt.setText(Html.fromHtml(pinjie, p, null)); 
				rowHolder.txt.setMovementMethod(ScrollingMovementMethod.getInstance());
				rowHolder.txt.setMovementMethod(LinkMovementMethod.getInstance());
			}
			//更新  就是下载完成的个数
			@Override
			public void onDownloadUpdate(DownLoadUtils downLoadUtils, int position) {}
			//出现错误
			@Override
			public void onDownloadError(DownLoadUtils downLoadUtils, Exception e) {}
		});
		//解析
		MyTagHandler m = new MyTagHandler(context);
		URLImageParser p = new URLImageParser(holder.txt, context, path, downLoadUtils);
		holder.txt.setMovementMethod(LinkMovementMethod.getInstance());
		// The first rendering uses MyTagHandler; the last setMovementMethod call below decides the
		// active method.
		holder.txt.setText(Html.fromHtml(pinjie, p, m)); 
		holder.txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		holder.txt.setMovementMethod(LinkMovementMethod.getInstance());
		
		holder.nandian.setText(list.get(position).getK_type_name());
		
		holder.xuanze_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// qid is read before the removal because position indexes the list that the
				// removal shifts.
				String qid = list.get(position).getQid();
				helper.del_someone(qid);//从数据库中删除题目
				list.remove(position);
				refresh(list);
				// qid must be a decimal integer or parseInt throws NumberFormatException inside
				// the click; e.g. qid "305" sends what = 305.
				int int_qid = Integer.parseInt(qid);
				handler.sendEmptyMessage(int_qid);
			}
		});
		return view;
	}
	
		/**
		 * The argument is unused; only notifyDataSetChanged runs.
		 */
		public void refresh(List<Domain> list) {
			notifyDataSetChanged();
		}
		
		class Holder {
			TextView txt;
			TextView nandian;
			TextView xuanze_tv;
		}
}
