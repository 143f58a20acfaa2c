package com.brinerex.view;

/**
 * The behavior for pull listener view.
 * 
 */
public interface Pullable {

	/**
	 * 判断是否可以下拉
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 */
	boolean canPullUp();

}
