/*
 * Renders question rows for a list, each with a button that adds the question to a stored set or
 * removes it. getView joins the item's title and body into HTML, rewrites image paths and escaped
 * angle brackets, and shows it through Html.fromHtml with a URLImageParser and MyTagHandler. A
 * DownLoadUtils listener renders the same HTML again when a download completes. The button toggles
 * the item's flag between "1" and "2", writes the change to Shijuan_DB, calls notifyDataSetChanged
 * and sends message 1 or 2 to the Handler.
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

public class ShitiAdapter_ToZuoYe extends BaseAdapter {
	List<Domain> list;
	Context context;
	Handler handler;
	String subjects;
	Shijuan_DB helper;
	/**
	 * Image directory; getView creates it on every call and passes it to each URLImageParser.
	 */
	private final String path = "/mnt/sdcard/downimg/";
	/**
	 * Shared field overwritten on every getView call; the download callback below keeps a
	 * reference to its own row's holder instead of reading this field.
	 */
	Holder holder = null;
	private DownLoadUtils downLoadUtils;
	
	public ShitiAdapter_ToZuoYe(List<Domain> list, Context context,Handler handler,String subjects,Shijuan_DB helper) {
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
		// A new row is inflated on every call and convertView is ignored, so no view is reused and
		// the holder is rebuilt each time.
		final View view = LayoutInflater.from(context)
				.inflate(R.layout.item2_tozuoye, null);
		holder = new Holder();
		holder.txt = (TextView) view.findViewById(R.id.txt);
		holder.nandian=(TextView) view.findViewById(R.id.nandian);
		holder.xuanze_tv=(TextView) view.findViewById(R.id.xuanze_tv);
		final Holder rowHolder = holder;
		// The replacements act only on the title and body, not on the number prefix; e.g. position
		// 0 with title "A" and body "B" gives "1.  A<br/><br/>B", then "/UpLoad" gains the
		// BaseTools.client_Img prefix, &lt;/&gt; become real tags, " Out" becomes "%20Out" and
		// literal "/n" is dropped.
		String pinjie = (position+1)+".  "+(list.get(position).getQtitle()+"<br/><br/>"+list.get(position).getQbody())
				.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt;", ">").replace(" Out","%20Out").replace("/n", "");
		
		//下载时会在sd卡上建立文件
		File file_img = new File(path);
		// The boolean result is ignored; on an existing directory this does nothing.
		file_img.mkdirs();
		
		downLoadUtils = new DownLoadUtils();  
		downLoadUtils.setOnDownloadListener(new DownLoadUtils.OnDownloadListener() {
			@Override
			public void onDownloadConnect(DownLoadUtils downLoadUtils) {}
			//下载完成
			@Override
			public void onDownloadComplete(DownLoadUtils utils, Object result) {
				//再次重新解析  此时本地文件就可以取到了
				URLImageParser p = new URLImageParser(rowHolder.txt, context, path, downLoadUtils);
				// This second rendering passes no tag handler, unlike the first rendering below,
				// which uses MyTagHandler.
				rowHolder.txt.setText(Html.fromHtml(pinjie, p, null)); 
				rowHolder.txt.setMovementMethod(ScrollingMovementMethod.getInstance());
				// setMovementMethod keeps only the last method set, so LinkMovementMethod is the
				// one in effect.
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
		// The first rendering happens at once; the completion listener above repeats it with the
		// same pinjie text.
		URLImageParser p = new URLImageParser(holder.txt, context, path, downLoadUtils);
		holder.txt.setMovementMethod(LinkMovementMethod.getInstance());
		holder.txt.setText(Html.fromHtml(pinjie, p, m)); 
		holder.txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		holder.txt.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Only "2" shows the remove label and its background; every other value, "1" included,
		// shows the add label. A null flag throws here.
		if(list.get(position).getFlag().equals("2")){
			holder.xuanze_tv.setText("- 移除");
			holder.xuanze_tv.setBackgroundResource(R.drawable.cheng_rcl_bian);
		}else{
			holder.xuanze_tv.setText("+ 选入");
			holder.xuanze_tv.setBackgroundResource(R.drawable.rcl_bian4);
		}
		holder.nandian.setText(list.get(position).getK_type_name());
		
		holder.xuanze_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A flag of "1" becomes "2" and the whole row is copied into the database under
				// subjects; any other value becomes "1" and the row is deleted by qid. Handler
				// message 1 follows an add, 2 follows a removal.
				if(list.get(position).getFlag().equals("1")){
					list.get(position).setFlag("2");
					helper.addChild(subjects, list.get(position).getKtypeid(), list.get(position).getQid() , 
							list.get(position).getQtitle(), list.get(position).getQbody(), list.get(position).getQanswercount(), 
							list.get(position).getQanswer(), list.get(position).getQmark(), list.get(position).getQlevel(), 
							list.get(position).getK_type_name(),list.get(position).getModule_url() ,list.get(position).getCollection(), 
							list.get(position).getReview_number(), list.get(position).getContents());
					// The list is changed in place above, so redrawing from the same reference
					// shows the new flag.
					refresh(list);
					handler.sendEmptyMessage(1);
				}else{
					list.get(position).setFlag("1");
					helper.del_someone(list.get(position).getQid());
					refresh(list);
					handler.sendEmptyMessage(2);
				}
			}
		});
		return view;
	}
	
		/**
		 * The argument is not used; the adapter keeps drawing from the list passed to its
		 * constructor.
		 */
		public void refresh(List<Domain> list) {
			notifyDataSetChanged();
		}
		
		/**
		 * Plain view references; they are not attached to the row as a tag.
		 */
		class Holder {
			TextView txt;
			TextView nandian;
			TextView xuanze_tv;
		}
}
