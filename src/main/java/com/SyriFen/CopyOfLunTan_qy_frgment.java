/*
 * Shows a forum-style list of seven sample posts inside a pull-to-refresh layout. onCreateView
 * inflates the layout and creates the bean list, then calls initView before initData, because
 * initData sets the adapter on the listview that initView looks up. Each post's images are held in
 * one string with the URLs joined by '#': post 0 has none, and post k for k from 1 to 6 has k
 * images. Refresh and load-more fetch nothing. Each only closes its indicator after a 500 ms delay
 * on the main thread, and onResume starts such a refresh every time the fragment resumes.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.FenroFen.TestListViewAdapter;
import com.ElvoNor.TestBean;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 论谈Fragment
 */
public class CopyOfLunTan_qy_frgment extends Fragment implements PullToRefreshLayout.OnRefreshListener{
	//获取控件
	private ListView listview;
	private PullToRefreshLayout ptrl;
	//集合和数据
	private List<TestBean> listBean;
	private TestListViewAdapter listViewAdapter;
	
	private View rootView;
	//图片地址，多张之间用#分隔
	private String imgs1;
	private String imgs2;
	private String imgs3;
	private String imgs4;
	private String imgs5;
	private String imgs6;
	
	
	private boolean isFirstIn = true;	
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_luntan_, container,false);
		// A fresh list is made on each onCreateView before initData appends to it, so each new
		// view holds exactly seven items instead of growing when the view is recreated.
		listBean = new ArrayList<TestBean>();
		initView();
		initData();
		
		return rootView;
	}
	
	/**
	 * Only forwards to the superclass, so visibility changes neither load nor refresh anything
	 * here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 获取ID
	 */
	private void initView(){
		ptrl = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
		// Registers this fragment so the layout calls onRefresh and onLoadMore below.
		ptrl.setOnRefreshListener(this);
		listview = (ListView)rootView.findViewById(R.id.listview);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// ptrl is already bound because onCreateView runs before onResume. The refresh this starts
		// goes through onRefresh and so closes again about 500 ms later.
		ptrl.autoRefresh();
	}
	
	/**
	 * 数据操作
	 */
	private void initData(){
		imgs1 = "http://img.mukewang.com/55237dcc0001128c06000338-300-170.jpg";
		imgs2 = "http://img.mukewang.com/55237dcc0001128c06000338-300-170.jpg#http://img.mukewang.com/55249cf30001ae8a06000338-300-170.jpg";
		imgs3 = "http://img.mukewang.com/55237dcc0001128c06000338-300-170.jpg#http://img.mukewang.com/55249cf30001ae8a06000338-300-170.jpg#http://img.mukewang.com/5523711700016d1606000338-300-170.jpg";
		imgs4 = "http://img.mukewang.com/55237dcc0001128c06000338-300-170.jpg#http://img.mukewang.com/55249cf30001ae8a06000338-300-170.jpg#http://img.mukewang.com/5523711700016d1606000338-300-170.jpg#http://img.mukewang.com/551e470500018dd806000338-300-170.jpg";
		imgs5 = "http://img.mukewang.com/55237dcc0001128c06000338-300-170.jpg#http://img.mukewang.com/55249cf30001ae8a06000338-300-170.jpg#http://img.mukewang.com/5523711700016d1606000338-300-170.jpg#http://img.mukewang.com/551e470500018dd806000338-300-170.jpg#http://img.mukewang.com/551de0570001134f06000338-300-170.jpg";
		imgs6 = "http://img.mukewang.com/55237dcc0001128c06000338-300-170.jpg#http://img.mukewang.com/55249cf30001ae8a06000338-300-170.jpg#http://img.mukewang.com/5523711700016d1606000338-300-170.jpg#http://img.mukewang.com/551e470500018dd806000338-300-170.jpg#http://img.mukewang.com/551de0570001134f06000338-300-170.jpg#http://img.mukewang.com/552640c300018a9606000338-300-170.jpg";
		
		// Builds one bean per switch case, 0 to 6. Case i for i >= 1 gets imgs(i), so each post
		// shows one more image than the post before it.
		for (int i = 0; i < 7; i++) {
			TestBean bean = new TestBean();
			switch (i) {
				case 0:
					bean.setUsername("示例用户");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("欢迎关注本人博客：http://blog.example/demo_user");
					// Times are fixed display text built from a digit and a suffix, not computed
					// from a clock.
					bean.setTime("1"+"分钟前");
					break;
				case 1:
					bean.setUsername("刘德华");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("大家好，我是刘德华");
					bean.setTime("3"+"分钟前");
					bean.setImages(imgs1);
					break;
				case 2:
					bean.setUsername("张学友");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("大家好，我是张学友");
					bean.setTime("5"+"分钟前");
					bean.setImages(imgs2);
					break;
				case 3:
					bean.setUsername("郭富城");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("大家好，我是郭富城");
					bean.setTime("1"+"小时前");
					bean.setImages(imgs3);
					break;
				case 4:
					bean.setUsername("黎明");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("大家好，我是黎明");
					bean.setTime("2"+"小时前");
					bean.setImages(imgs4);
					break;
				case 5:
					bean.setUsername("金城武");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("大家好，我是金城武");
					bean.setTime("昨天");
					bean.setImages(imgs5);
					break;
					
				case 6:
					bean.setUsername("古天乐");
					bean.setHeadphoto("http://avatar.example/3/B/9/1_demo_user.jpg");
					bean.setContent("大家好，我是古天乐");
					bean.setTime("前天");
					bean.setImages(imgs6);
					break;
			}
			listBean.add(bean);
		}//for
		
		// getActivity() is available here because initData runs from onCreateView, while the
		// fragment is attached.
		listViewAdapter = new TestListViewAdapter(getActivity(), listBean);
		listview.setAdapter(listViewAdapter);
		
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position is zero-based, so one is added for display: tapping the first row
				// reports 1.
				Toast.makeText(getActivity(), "点击了第"+(position+1)+"项", Toast.LENGTH_LONG).show();
			}
		});
	    
	}
	
	/**
	 * 下拉刷新
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The anonymous Handler binds to the looper of the calling thread, the main thread here,
		// so refreshFinish runs there after 500 ms. No data is reloaded; closing the header is the
		// only effect.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！ 在这里修改UI
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	
	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Same delayed pattern as onRefresh: after 500 ms the footer is closed, and no items are
		// added.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	

}
