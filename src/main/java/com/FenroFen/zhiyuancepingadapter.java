/*
 * Binds a list of cepingrecode_domain records to rows showing plan name and end time. The preview
 * icon builds a signed download URL and opens CepingBaoGaoWebView_Activity with it plus title, pay
 * flag, exam key, name and price. The share icon builds the same URL and passes it to fenxiang_bt.
 * The list is held by reference and read again at click time, so later changes to it affect what a
 * click uses.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.SyriFen.CepingBaoGaoWebView_Activity;
import com.ElvoNor.cepingrecode_domain;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

public class zhiyuancepingadapter extends BaseAdapter {

	List<cepingrecode_domain> list;
	Context context;

	public zhiyuancepingadapter(List<cepingrecode_domain> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list throws here; an empty list produces no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.zhiyuan_item, null);
		TextView name_tv = (TextView) view.findViewById(R.id.name);
		TextView time_tv = (TextView) view.findViewById(R.id.time);
		ImageView yulan = (ImageView) view.findViewById(R.id.yulan);// 预览logo
		ImageView fenxiang = (ImageView) view.findViewById(R.id.fenxiang);// 分享
		name_tv.setText(list.get(position).getPLAN_NAME());

		time_tv.setText(list.get(position).getEXAM_END_TIME());
		yulan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String flag = "0";// 如果是要支付的，就传1
				// Only an IS_PAY equal to the weizhifu string resource sets the flag to "1"; any
				// other text leaves "0", and a null IS_PAY throws.
				if (list.get(position).getIS_PAY().equals(context.getString(R.string.weizhifu))) {
					flag = "1";
				}
				// The sign is an MD5 of "download" plus BaseTools.gettime(), computed at click
				// time; the exam key and plan id are appended without URL encoding.
				String url = BaseTools.client_url2 + "servletName=download&examkey=" + list.get(position).getEXAM_KEY() + "&userid=" + BaseTools.Getuserid(context)
						+ "&plan_id=" + list.get(position).getPlan_id() + "&sign=" + BaseTools.md5("download" + BaseTools.gettime());
				Intent intent = new Intent(context, CepingBaoGaoWebView_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "高考志愿报告");
				bundle.putString("url", url);
				bundle.putString("flag", flag);
				bundle.putString("examkey", list.get(position).getEXAM_KEY());
				bundle.putString("ceping_name", list.get(position).getPLAN_NAME());
				bundle.putString("price", list.get(position).getEXPENSES());
				bundle.putString("into", "2");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is rebuilt here rather than shared with the preview listener, so the shared
				// link carries a sign computed at the moment of this click.
				String url = BaseTools.client_url2 + "servletName=download&examkey=" + list.get(position).getEXAM_KEY() + "&userid=" + BaseTools.Getuserid(context)
						+ "&plan_id=" + list.get(position).getPlan_id() + "&sign=" + BaseTools.md5("download" + BaseTools.gettime());
				fenxiang_bt(list.get(position).getPLAN_NAME(), url);
			}
		});

		return view;
	}

	/**
	 * Opens the OnekeyShare dialog with SSO authorization disabled. It uses the given title, and
	 * the given URL as title link, content link and site link, with empty body text, a fixed logo
	 * image, and the app name as site name.
	 */
	public void fenxiang_bt(String news_title, String news_url) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(news_title);

		// titleUrl 标题跳转链接
		oks.setTitleUrl(news_url);
		// text是分享文本
		oks.setText("");

		String logo_url = "https://www.edu-site.example/Wap_Ajax/jiazhanghui_logo.png";
		oks.setImageUrl(logo_url);//图标链接地址
		oks.setUrl(news_url);// 链接地址
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(news_url);

		// 启动分享GUI
		oks.show(context);
	}

}
