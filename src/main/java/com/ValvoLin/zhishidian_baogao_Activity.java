/*
 * Shows six report pages in a ViewPager under a title taken from the "name_type" intent extra;
 * each page is a fragment_sc_bg built with one of six BaseTools URLs. Six tab labels sit inside a
 * MyScrollView. Tapping label i moves the pager to page i. Each page change highlights the
 * matching label and scrolls the tab strip by a quarter of the screen width. The order of labels
 * in tv must match the order of fragments in lst, because both are addressed by the same index.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.valdevo.MyScrollView;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

public class zhishidian_baogao_Activity extends FragmentActivity implements View.OnClickListener {
    private ImageButton Old_Exam_back;
    private TextView register_title;
    private ViewPager viewpager;
    private MyScrollView sc;
    private String name_type = "";
    /**
     * Tab labels: entry i stands for page i, both for click handling and for highlighting.
     */
    private TextView[] tv;
    /**
     * Display width in pixels, set at the end of init and used by the page listener to size each
     * tab-strip scroll.
     */
    private int screenWidth;
    private fragment_sc_bg fragment_sc_bg;
    private fragment_sc_bg fragment_sc_bg2;
    private fragment_sc_bg fragment_sc_bg3;
    private fragment_sc_bg fragment_sc_bg4;
    private fragment_sc_bg fragment_sc_bg5;
    private fragment_sc_bg fragment_sc_bg6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhishidian_baogao_);
        init();
    }

    private void init() {
        register_title = (TextView) findViewById(R.id.register_title);
        // Requires the starting intent to carry extras; the string under "name_type" becomes the
        // screen title.
        name_type = getIntent().getExtras().getString("name_type");
        register_title.setText(name_type);

        Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);

        tv = new TextView[6];
        tv[0] = (TextView) findViewById(R.id.tv_dec_bar1);
        tv[1] = (TextView) findViewById(R.id.tv_dec_bar2);
        tv[2] = (TextView) findViewById(R.id.tv_dec_bar3);
        tv[3] = (TextView) findViewById(R.id.tv_dec_bar4);
        tv[4] = (TextView) findViewById(R.id.tv_dec_bar5);
        tv[5] = (TextView) findViewById(R.id.tv_dec_bar6);

        for (int i = 0; i < tv.length; i++) {
            tv[i].setOnClickListener(this);
        }

        sc = (MyScrollView) findViewById(R.id.sc_dec);


        viewpager = (ViewPager) findViewById(R.id.viewpager1);

        List<android.support.v4.app.Fragment> lst = new ArrayList<android.support.v4.app.Fragment>();

        fragment_sc_bg = new fragment_sc_bg(BaseTools.ZX_BaoGao_url);
        fragment_sc_bg2 = new fragment_sc_bg(BaseTools.ZX_BaoGao_url2);
        fragment_sc_bg3 = new fragment_sc_bg(BaseTools.ZX_BaoGao_url3);
        fragment_sc_bg4 = new fragment_sc_bg(BaseTools.ZX_BaoGao_url4);
        fragment_sc_bg5 = new fragment_sc_bg(BaseTools.ZX_BaoGao_url5);
        fragment_sc_bg6 = new fragment_sc_bg(BaseTools.ZX_BaoGao_url6);

        // The order of adding sets each page's index, which must line up with the tv label order.
        lst.add(fragment_sc_bg);
        lst.add(fragment_sc_bg2);
        lst.add(fragment_sc_bg3);
        lst.add(fragment_sc_bg4);
        lst.add(fragment_sc_bg5);
        lst.add(fragment_sc_bg6);

        Order_Fragment_adapter Adapter = new Order_Fragment_adapter(getSupportFragmentManager(), lst);
        viewpager.setAdapter(Adapter);
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
        WindowManager wm = getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void onClick(View v) {
        // Both checks run, but any view matches at most one of them.
        if (v == Old_Exam_back) {
            finish();
        }
        for (int i = 0; i < tv.length; i++) {
            if (v == tv[i]) {
                // Changing the current item fires onPageSelected, which updates the highlight and
                // the tab-strip scroll.
                viewpager.setCurrentItem(i);
            }
        }
    }


    /**
     * 页卡切换监听
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Clears every label first, so only the newly selected page's label stays highlighted.
            for (int i = 0; i < tv.length; i++) {

                tv[i].setTextColor(getResources().getColor(R.color.black));
                tv[i].setBackgroundResource(0);
            }
            tv[position].setTextColor(getResources().getColor(R.color.title_bg));
            tv[position].setBackgroundResource(R.drawable.tb);

            // With a 1080-pixel screen the step is (int)(1080 * 0.25) = 270: pages 4 and 5 scroll
            // right 270, pages 0 to 2 scroll left 270, and page 3 leaves the strip where it is.
            // Each scroll is relative to the strip's current position.
            if (position >= 4) {
                sc.scrollBy((int) ((screenWidth * 0.25)), 0);
            } else {
                if (position < 3) {
                    sc.scrollBy(-(int) ((screenWidth * 0.25)), 0);
                }
            }
        }
    }
}
