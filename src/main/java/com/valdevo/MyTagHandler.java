/*
 * An Html.TagHandler whose handleTag does nothing for any tag it receives. Tags that Html does not
 * know are therefore dropped, while the text inside them stays in the output.
 */
package com.valdevo;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * 题目 HTML 的标签处理。题目里用到的标签（p、br、img、font、u、sub、sup 等）Html 自己都能处理，
 * 这里只会收到它不认识的标签：这些标签本身不显示，里面的文字照常保留。
 */
public class MyTagHandler implements Html.TagHandler {
	private Context context;

	public MyTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// 不认识的标签不做额外处理
	}
}
