package com.SyriFen;

/**
 * 离线答疑提问，Type_id 为 "11"（lixiandayi_frgment 的列表）；其余同 Add_tiezi_Activity。
 */
public class Add_dayi_Activity extends Add_tiezi_Activity {
	public Add_dayi_Activity() {
		// Set in the constructor, before onCreate runs, so every post from this screen sends "11".
		type_id = "11";
	}
}
