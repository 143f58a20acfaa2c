/*
 * Shows a swipeable pager with one vp_tpFragment per string in the intent's "list" extra, opening
 * at the index given by the "position" extra. The nested adapter makes each page's fragment and
 * passes it its string as the "arg" argument.
 */
package com.SyriFen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quanoNia.R;

import java.util.List;

public class Vp_tp_Activity extends FragmentActivity{

	
	List<String> list; 
	private ViewPager pager; 
	private FragmentPagerAdapter adapter;
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vp_tp_);
		Bundle bundle = getIntent().getExtras();
		list = bundle.getStringArrayList("list");
		// The position arrives as a string. A non-numeric value makes parseInt throw.
		position	=Integer.parseInt(bundle.getString("position"));
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		
	}
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment receives the string at its own index. The page count is the list size.
			Fragment fragment = new vp_tpFragment();
			Bundle data = new Bundle();
			data.putString("arg", list.get(position));
			fragment.setArguments(data);
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title index inside the list.
			return list.get(position % list.size());
		}
		@Override
		public int getCount() {
			return list.size();
		}
	}
}
