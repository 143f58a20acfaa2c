package com.SyriFen;

/**
 * 论坛发帖，帖子分类 Type_id 为 "1"（LunTan_qy_frgment 的列表）；其余同 Add_tiezi_Activity。
 */
public class Add_tiezi_Activity2 extends Add_tiezi_Activity {
	public Add_tiezi_Activity2() {
		// Set in the constructor, before any lifecycle callback can read it.
		type_id = "1";
	}
}
