/*
 * Shows the same three-page pager and sliding cursor, plus a label counting the selected
 * questions, and opens a preview of the selection. The label's starting number comes from the
 * Shijuan_DB helper. It then changes in two ways: through the static handler, which adds or
 * subtracts one, and through zhuanyeEvent5 events received on EventBus, which subtract a batch and
 * rebuild the pages. timu_count, helper and handler are static, so code outside the instance can
 * reach them. The handler therefore works only after an instance has run Defined_variables and
 * assigned timu_count. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.SyriFen;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.ElvoNor.Domain;
import com.valdevo.Shijuan_DB;
import com.valdevo.zhuanyeEvent5;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Ti_ZiYuan_Zuoye_Activity extends 
		FragmentActivity implements View.OnClickListener{
	
  /**
   * Public static field that other code can read. This class itself reads the subject from
   * Exam_Zy_List_Activity.xueke_str.
   */
  public static	String xueke_str;//全局静态学科

	private ImageButton  Order_back;
	private ViewPager Order_viewpager;
	private TextView Incomplete_order;//未做的
	private TextView Completed_order;//做过的
	private TextView shoucang_order;//收藏的
	private ImageView cursor;// 游标
	private  int bmpw = 0;
	private int offset = 0;// 游标偏移量
	private int currIndex = 0;// 当前页码
	public static Shijuan_DB helper;
	private String kaoshi_or_lianxi;
	TextView look_tv;
	/**
	 * Static so that the static handler and fixText can update it. It holds text shaped like the
	 * prefix, a number, then the character 题.
	 */
	public static TextView timu_count;
	List<Domain> list = new ArrayList<Domain>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_ziyuan_zuoye);
		// Adds this activity to the shared list held in BaseTools.
		BaseTools.act_list.add(this);//////全局Activity的集合
		EventBus.getDefault().register(this);
		Defined_variables();
	}
	
	
	// what==1 时已选题数加一，否则减一
	public static  Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Reads the number between the two-character prefix and 题, then adjusts it. For
			// example, with what == 1 and the text showing 12, substring(2, 4) gives "12" and the
			// label becomes 13. Any other what value subtracts one instead.
			if(msg.what==1){
				String str = timu_count.getText().toString();
				timu_count.setText("已选"+(Integer.parseInt(str.substring(2,str.indexOf("题")))+1)+"题");
				fixText(timu_count);	
			}else{
				String str = timu_count.getText().toString();
				timu_count.setText("已选"+(Integer.parseInt(str.substring(2,str.indexOf("题")))-1)+"题");
				fixText(timu_count);
			}
		};
	};
	/**
     * 修饰textview上的文字，将数字显示为橙色
     * @param btn_tv
     */
	public static void fixText(TextView btn_tv) {
    	SpannableStringBuilder builder = new SpannableStringBuilder();
    	builder.append(btn_tv.getText());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(252, 136, 23));
        // The span runs from index 2 to length-1, which covers only the number. For a count of 13
        // the text is 5 characters long, so indexes 2 to 4 are colored orange.
        builder.setSpan(span, 2, btn_tv.getText().toString().length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		btn_tv.setText(builder);
    }
    
	    /**
	     * 收藏  移除
	     * @param event 
	     */
	    public void onEventMainThread(zhuanyeEvent5  event){		
	    	// A position of 0 is ignored. Any other position subtracts the size of the event's
	    	// list from the count and calls AddFragMent again, which builds new fragments and a
	    	// new adapter and resets the cursor matrix.
	    	if(event.getPosition()!=0){//移除
	    		Log.e("-------->", "移除进来的");
	    		String str = timu_count.getText().toString();
				timu_count.setText("已选"+(Integer.parseInt(str.substring(2,str.indexOf("题")))-event.getList().size())+"题");
				fixText(timu_count);
				AddFragMent();
	    	}	    	
	    }
	    
	@Override
	protected void onDestroy() {
		 super.onDestroy();
		// Unregistering here pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
	// 定义变量
	public void Defined_variables() {
		
		// The launching intent must carry extras with this key. The value is passed on unchanged
		// when look_tv opens the preview.
		kaoshi_or_lianxi = getIntent().getExtras().getString("kaoshi_or_lianxi");
		look_tv = (TextView) findViewById(R.id.look_tv);
		look_tv.setOnClickListener(this);
		helper = new Shijuan_DB(this);
		// The starting count comes from the database for the subject held in
		// Exam_Zy_List_Activity.xueke_str. fixText then colors it.
		int count = helper.tongJi_count(Exam_Zy_List_Activity.xueke_str);
		timu_count= (TextView) findViewById(R.id.timu_count);
		timu_count.setText("已选"+count+"题");
		fixText(timu_count);
		Order_back = (ImageButton)findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		Order_viewpager = (ViewPager)findViewById(R.id.Order_viewpager);	
		Incomplete_order = (TextView)findViewById(R.id.Incomplete_order);
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		/////做过的
		Completed_order = (TextView)findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));
		///////收藏的
		shoucang_order = (TextView)findViewById(R.id.shoucang_order);
		shoucang_order.setOnClickListener(new MyOnClickListener(2));
		AddFragMent();
		
	}
	
	
	// 添加页面
	public	void AddFragMent(){
		
		
		
		List<Fragment> list = new ArrayList<Fragment>();
		Fragment quanbu_tiku_fragment = new quanbu_tiku_fragment_Zuoye();//全部
		Fragment mine_tiku_fragment = new mine_tiku_fragment_Zuoye();//做过的
		Fragment scang_tiku_fragment = new scang_tiku_fragment_Zuoye();//收藏的
        list.add(quanbu_tiku_fragment);
        list.add(mine_tiku_fragment);
        list.add(scang_tiku_fragment);
        Order_Fragment_adapter	myFrag =  new Order_Fragment_adapter(getSupportFragmentManager(), list);
        // Must run before the adapter is set so the tab spacing values are ready for
        // onPageSelected.
        initCursorPos();// 设置游标的位置
        Order_viewpager.setAdapter(myFrag);
        Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}
	// 设置游标的位置
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.order_tiao)
				.getWidth();
		// 按照屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int Window_width = dm.widthPixels;
		// Each tab is a third of the screen width. Example: 1080 px and a 60 px bitmap give
		// (360-60)/2 = 150.
		offset = (Window_width / 3 - bmpw) / 2;// 切换页面的间隙
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Order_back:
			finish();
			break;
		// Opens the preview screen and passes the subject and the exam-or-practice mode read in
		// Defined_variables.
		case R.id.look_tv://查看选题
			Intent intent = new Intent(this,Shijuan_YuLan_Tobuzhi_activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("subjects", Exam_Zy_List_Activity.xueke_str);
			bundle.putString("kaoshi_or_lianxi",kaoshi_or_lianxi);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			Animation animation = null;// 动画对象
			// Spacing between adjacent cursor positions; offset 150 and bmpw 60 give tabOne 360,
			// tabTwo 720.
			int tabOne = offset * 2 + bmpw;// 页卡1的偏移量
			int tabTwo = tabOne * 2;//页卡2
	
			switch (page) {
			case 0:
				if (currIndex == 1){
					animation = new TranslateAnimation(tabOne, 0, 0, 0);
				}else if (currIndex == 2){
					animation = new TranslateAnimation(tabTwo, 0, 0, 0);
				}
				Incomplete_order.setTextColor(getResources().getColor(R.color.title_bg));
				Completed_order.setTextColor(getResources().getColor(R.color.black));
				shoucang_order.setTextColor(getResources().getColor(R.color.black));
			
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, tabOne, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(tabTwo, tabOne, 0, 0);
				}
				Completed_order.setTextColor(getResources().getColor(R.color.title_bg));
				Incomplete_order.setTextColor(getResources().getColor(R.color.black));
				shoucang_order.setTextColor(getResources().getColor(R.color.black));
			      
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, tabTwo, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(tabOne, tabTwo, 0, 0);
				}
				Completed_order.setTextColor(getResources().getColor(R.color.black));
				Incomplete_order.setTextColor(getResources().getColor(R.color.black));
				shoucang_order.setTextColor(getResources().getColor(R.color.title_bg));
				
				break;
			
			}
			currIndex = page;
			// animation stays null when the selected page equals currIndex, since no case covers
			// that pair, so no animation is started.
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}
		
	}
	

	
		/**
		 * Each label owns one fixed page index. setCurrentItem triggers onPageSelected only when
		 * the page actually changes.
		 */
		public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;
			public MyOnClickListener(int i) {
				index = i;
			}
	
			@Override
			public void onClick(View v) {
				Order_viewpager.setCurrentItem(index);//////立即显示当前的  其他的不显示
			}
		};
	

	
	
}
