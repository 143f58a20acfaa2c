/*
 * Opens a news detail page in the shared web view, titled with the category passed as "name".
 */
package com.SyriFen;

import android.os.Bundle;

import com.ValvoLin.TongyongWebView_Activity;

/**
 * 资讯详情网页：与 TongyongWebView_Activity 相同，只是标题取自 "name"
 * （DetailedNewsActivity 传的分类名），而不是 "title"。
 */
public class FindDetailWebView extends TongyongWebView_Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the parent already sees the replaced title.
		getIntent().putExtra("title", getIntent().getStringExtra("name"));
		super.onCreate(savedInstanceState);
	}
}
