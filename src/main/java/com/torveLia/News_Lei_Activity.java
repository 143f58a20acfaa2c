/*
 * Builds one ItemFragment page for each category in the JSON string passed as "arg", and gives
 * each page its TYPE_ID. It also adds a row of tappable title TextViews that stays in step with
 * the ViewPager. Pages and tabs are created in the same loop pass, so tab i always opens page i.
 * The selected page's tab is tinted title_bg and the rest are black.
 */
package com.torveLia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.Order_Fragment_adapter;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯分类页：把上个界面传来的 News_type 原始返回（"arg"）解析成分类，
 * 每个分类一页 ItemFragment（它的 "arg" 是 TYPE_ID），顶部一排分类标题。
 * arg 形如 {"code":"0","msg":"","data":[{"TYPE_ID":"32","TYPE_NAME":"通知"}]}
 */
public class News_Lei_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageButton news_lei_back;
	private LinearLayout news_lei_tabs;
	private ViewPager news_lei_pager;
	private List<TextView> tabs = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_lei_layout);
		news_lei_back = (ImageButton) findViewById(R.id.news_lei_back);
		news_lei_back.setOnClickListener(this);
		news_lei_tabs = (LinearLayout) findViewById(R.id.news_lei_tabs);
		news_lei_pager = (ViewPager) findViewById(R.id.news_lei_pager);
		// The Intent must carry extras. A missing "arg" makes the JSON parse fail and ends in the
		// network error toast.
		SetData(getIntent().getExtras().getString("arg"));
	}

	/**
	 * 一个分类一页；arg 为空（分类请求还没回来或失败）或解析出错时提示网络错误，已解析的分类照常显示。
	 */
	public void SetData(String arg) {
		List<Fragment> list = new ArrayList<Fragment>();
		try {
			JSONObject json = new JSONObject(arg);
			// Any code other than "0" shows the server's msg and leaves the pager with no pages.
			if (json.getString("code").equals("0")) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					String type_id = obj.getString("TYPE_ID");
					String type_name = obj.getString("TYPE_NAME");
					ItemFragment fragment = new ItemFragment();
					Bundle bundle = new Bundle();
					bundle.putString("arg", type_id);
					fragment.setArguments(bundle);
					list.add(fragment);
					// If a later entry fails to parse, the exception ends the loop early. The
					// pages and tabs already added stay, so their counts still match.
					AddTab(type_name, i);
				}
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		}
		// The adapter is set even when the list is empty, which gives a pager with no pages.
		news_lei_pager.setAdapter(new Order_Fragment_adapter(getSupportFragmentManager(), list));
		news_lei_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				SelectTab(position);
			}
		});
		// Tints the first tab directly, because onPageSelected is not fired for the initial page
		// 0.
		if (!tabs.isEmpty()) {
			SelectTab(0);
		}
	}

	// 分类标题：点击切到对应的页
	private void AddTab(String name, final int index) {
		TextView tab = new TextView(this);
		tab.setText(name);
		// These padding values are raw pixels, not dp.
		tab.setPadding(30, 20, 30, 20);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab captures its own index, which matches the position of the fragment
				// added in the same loop pass.
				news_lei_pager.setCurrentItem(index);
			}
		});
		news_lei_tabs.addView(tab);
		tabs.add(tab);
	}

	private void SelectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(getResources().getColor(
					i == position ? R.color.title_bg : R.color.black));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.news_lei_back) {
			finish();
		}
	}
}
