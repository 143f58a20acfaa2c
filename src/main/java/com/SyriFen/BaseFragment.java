package com.SyriFen;

import android.support.v4.app.Fragment;

/**
 * 懒加载的 Fragment 基类。
 * ViewPager 的 FragmentPagerAdapter 会对当前页调用 setUserVisibleHint(true)，其余页为 false；
 * 可见时调用 lazyLoad()。第一页在 onCreateView 之前就收到 true，那时视图还没准备好，
 * 所以子类用 isPrepared 把关，并在 onCreateView 的最后自己再调用一次 lazyLoad()。
 */
public abstract class BaseFragment extends Fragment {

	/** Fragment 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The super call stays first so getUserVisibleHint() already matches when onVisible or
		// onInvisible runs.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Set before the callback so lazyLoad can check it.
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/** 变为可见时加载数据 */
	protected void onVisible() {
		lazyLoad();
	}

	/** 变为不可见时，子类需要时可覆盖 */
	protected void onInvisible() {
	}

	/** 加载数据；子类自己判断视图是否已准备好、是否可见 */
	protected abstract void lazyLoad();
}
