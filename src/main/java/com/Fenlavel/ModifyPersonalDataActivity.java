/*
 * Lets the user edit one personal-data field, picked by the "key" extra: phone, the "email" field
 * (titled 真实姓名), occupation, region, or gender for any other key. onCreate runs initView first,
 * which binds every view and fills the province and city wheels, and then panduankey, which shows
 * the matching panel and fills it from the extras. The title text set by panduankey is the state
 * that links the two steps: the Save branch in onClick picks its result code and bundle key from
 * that text, then finishes. For the region, wheel changes keep the current province and city names
 * up to date, and the confirm button copies them into Modify_diqu, which Save returns.
 */
package com.Fenlavel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Areapicker.ArrayWheelAdapter;
import com.Areapicker.Interface_Activity;
import com.Areapicker.OnWheelChangedListener;
import com.Areapicker.WheelView;
import com.valdevo.SexRadioButton;
import com.quanoNia.R;

public class ModifyPersonalDataActivity extends Interface_Activity implements View.OnClickListener,OnWheelChangedListener{
	private Bundle mBundle;
	private RadioGroup radioGroup1;
	private SexRadioButton radio0;
	private SexRadioButton radio1;
	/**
	 * Raw "key" extra. Besides the four field names, any value is read as the current gender: "男"
	 * checks radio0 and anything else checks radio1. onClick reads it again to restore gender when
	 * neither radio is checked.
	 */
	private String key;
	private TextView Modify_title;
	private EditText Modify_email,Modify_phone,Modify_zhiye;
	private RelativeLayout rlyemail,rlyphone,rly_zhiye,rly_diqu,fir_rel_diqu;
	
	private TextView Modify_Save,Modify_diqu;//保存键
	
	
	private LinearLayout picker_lly;//三级联动组件
	private Button btn_confirm;//确定按钮
	private ImageView Modify_back;
	/**
	 * Clear buttons for the three text fields. Focus listeners show each one only while its field
	 * has focus and holds text.
	 */
	private ImageButton phone_cha,email_cha,zhiye_cha;
	/**
	 * Check-mark images for the male and female rows; at most one is made visible by the row click
	 * handlers.
	 */
	private ImageView iv_nan,iv_nv;
	private RelativeLayout rel_nan,rel_nv;
	private ImageButton nan_dui,nv_dui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_personal_data);
		initView();
		
		panduankey();
		
	}
	/**
	 * 判断key的值
	 * 目的：判断该进入哪个修改数据界面
	 */
	public void panduankey() {
		// The launching intent must carry extras with a non-null "key", because getExtras() and
		// key.equals are used without checks.
		Bundle extras = getIntent().getExtras();
		key = extras.getString("key");
		if(key.equals("phone")){
			String t = extras.getString("phone");
			Modify_phone.setText(t);
			Modify_title.setText("手机号");
			rlyphone.setVisibility(View.VISIBLE);
			GetPhoneFocus();
		}else if(key.equals("email")){
			String e = extras.getString("email");
			Modify_email.setText(e);
			// The "email" key is shown under the title 真实姓名. onClick matches the title, not the
			// key, so a title here and its Save branch must change together.
			Modify_title.setText("真实姓名");
			rlyemail.setVisibility(View.VISIBLE);
			GetEmailFocus();
		}else if(key.equals("zhiye")){
			String z = extras.getString("zhiye");
			Modify_zhiye.setText(z);
			Modify_title.setText("职业");
			rly_zhiye.setVisibility(View.VISIBLE);
			GetzhiyeFocus();
		}else if(key.equals("diqu")){
			String d = extras.getString("diqu");
			Modify_diqu.setText(d);
			Modify_title.setText("地区");
			rly_diqu.setVisibility(View.VISIBLE);
			// Only the region case shows the wheel picker, its confirm button and the outer region
			// row; the other cases leave them in the layout's default state.
			picker_lly.setVisibility(View.VISIBLE);
			btn_confirm.setVisibility(View.VISIBLE);
			fir_rel_diqu.setVisibility(View.VISIBLE);
		}else{
			if(key.equals("男")){
				radio0.setChecked(true);
				iv_nan.setVisibility(View.VISIBLE);
			}else{
				radio1.setChecked(true);
				iv_nv.setVisibility(View.VISIBLE);
			}
			Modify_title.setText("性别");
			radioGroup1.setVisibility(View.VISIBLE);
		}
		// The two rows act as one choice. A click shows one mark and hides the other, and sets
		// both radios explicitly so exactly one is checked.
		rel_nan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_nan.setVisibility(View.VISIBLE);
				iv_nv.setVisibility(View.GONE);

				radio0.setChecked(true);
				radio1.setChecked(false);
			}
		});
		rel_nv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_nv.setVisibility(View.VISIBLE);
				iv_nan.setVisibility(View.GONE);

				radio1.setChecked(true);
				radio0.setChecked(false);
			}
		});
	}

	/**
	 * Binds all views and wires listeners. It must run before panduankey, which writes into these
	 * fields.
	 */
	public void initView() {
		
		iv_nan = (ImageView) findViewById(R.id.iv_nan);
		iv_nv = (ImageView) findViewById(R.id.iv_nv);
		rel_nan = (RelativeLayout) findViewById(R.id.rel_nan);
		rel_nv = (RelativeLayout) findViewById(R.id.rel_nv);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroupmodify);
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
		        if (checkedId == radio0.getId()) {
		            
		        } else if (checkedId == radio1.getId()){
		            
		        } else {
		            
		        }

		    }
		});
		Modify_title=(TextView) findViewById(R.id.Modify_title);
		Modify_Save=(TextView) findViewById(R.id.Modify_Save);
		Modify_Save.setOnClickListener(this);
		radio1 = (SexRadioButton) findViewById(R.id.radio1);
		radio0 = (SexRadioButton) findViewById(R.id.radio0);
		rlyphone = (RelativeLayout) findViewById(R.id.rlyphone);
		rlyemail = (RelativeLayout) findViewById(R.id.rlyemail);
		rly_zhiye = (RelativeLayout) findViewById(R.id.rly_zhiye);
		rly_diqu = (RelativeLayout) findViewById(R.id.rly_diqu);
		fir_rel_diqu = (RelativeLayout) findViewById(R.id.fir_rel_diqu);

		Modify_phone=(EditText) findViewById(R.id.Modify_phone);
		Modify_email=(EditText) findViewById(R.id.Modify_email);
		Modify_zhiye=(EditText) findViewById(R.id.Modify_zhiye);
		Modify_diqu = (TextView) findViewById(R.id.Modify_diqu);
		Modify_back = (ImageView) findViewById(R.id.Modify_back);
		phone_cha=(ImageButton) findViewById(R.id.phone_cha);
		email_cha=(ImageButton) findViewById(R.id.email_cha);
		zhiye_cha=(ImageButton) findViewById(R.id.zhiye_cha);
		Modify_back.setOnClickListener(this);
		phone_cha.setOnClickListener(this);
		email_cha.setOnClickListener(this);
		zhiye_cha.setOnClickListener(this);
		//三级联动组件的控件
		picker_lly = (LinearLayout) findViewById(R.id.picker_lly);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		// mBtnConfirm and btn_confirm refer to the same view id. The click listener set in
		// setUpListener is what routes it to the btn_confirm case in onClick.
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		
		
        // setUpData calls updateCities, which sets mCurrentProviceName and mCurrentCityName. This
        // gives the confirm button valid names before any wheel is moved.
        setUpListener();
		setUpData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Modify_Save:
			// The branch is chosen by title text. The results are 真实姓名 → code 1 "Modify_youxiang",
			// 手机号 → 2 "Modify_shoujihao", 性别 → 3 "Modify_xingbie", 职业 → 4 "Modify_zhiye", 地区 → 5
			// "Modify_diqu", each with trimmed text.
			String Canshu =Modify_title.getText().toString().trim();
			if(Canshu.equals("真实姓名")){
				Intent intent1 = new Intent();
		   		 mBundle = new Bundle();
				 mBundle.putString("Modify_youxiang", Modify_email.getText().toString().trim());
				 intent1.putExtras(mBundle);
				 setResult(1, intent1);
				 this.finish();
			}else if(Canshu.equals("手机号")){
				Intent intent2 = new Intent();
		   		 mBundle = new Bundle();
				 mBundle.putString("Modify_shoujihao", Modify_phone.getText().toString().trim());
				 intent2.putExtras(mBundle);
				 setResult(2, intent2);
				 this.finish();
			}else if(Canshu.equals("职业")){
				Intent intent4 = new Intent();
		   		 mBundle = new Bundle();
				 mBundle.putString("Modify_zhiye", Modify_zhiye.getText().toString().trim());
				 intent4.putExtras(mBundle);
				 setResult(4, intent4);
				 this.finish();
			}else if(Canshu.equals("地区")){
				Intent intent5 = new Intent();
		   		 mBundle = new Bundle();
				 mBundle.putString("Modify_diqu", Modify_diqu.getText().toString().trim());
				 intent5.putExtras(mBundle);
				 setResult(5, intent5);
				 this.finish();
			}else if(Canshu.equals("性别")){
				// If neither radio is checked, the starting gender is restored from key. This way
				// the bundle below gets "男" or "女".
				if(radio0.isChecked() || radio1.isChecked()){
			    }else{
			    	if(key.equals("男")){
						radio0.setChecked(true);
			    	}else{
			    		radio1.setChecked(true);
			    	}
			    }
				Intent intent3 = new Intent();
		   		mBundle = new Bundle();
		   		if(radio0.isChecked()){
		   			mBundle.putString("Modify_xingbie", "男");
		   		} else if(radio1.isChecked()){
		   			mBundle.putString("Modify_xingbie", "女");
		   		}
		   		intent3.putExtras(mBundle);
		   		setResult(3, intent3);
		   		this.finish();
			}
			
			
			break;
		case R.id.Modify_back:
			this.finish();
			break;
		case R.id.btn_confirm:
			// Shows the wheel selection as "province-city". For example, province "A" and city "B"
			// give "A-B". Save returns this text for the region.
			Modify_diqu.setText(mCurrentProviceName + "-" + mCurrentCityName );
			break;
		case R.id.email_cha:
			// After emptying the field, focusability is switched off and back on, and focus is
			// requested again, so the cursor returns to the empty field. The clear button stays
			// visible until the field loses focus.
			Modify_email.setText("");
			Modify_email.clearFocus();
			Modify_email.setFocusable(false);  
			Modify_email.setFocusable(true);  
			Modify_email.setFocusableInTouchMode(true);
			Modify_email.requestFocus();
			Modify_email.requestFocusFromTouch(); 
			break;
		case R.id.phone_cha:
			Modify_phone.setText("");
			Modify_phone.clearFocus();
			Modify_phone.setFocusable(false);  
			Modify_phone.setFocusable(true);  
			Modify_phone.setFocusableInTouchMode(true);
			Modify_phone.requestFocus();
			Modify_phone.requestFocusFromTouch(); 
			break;
		case R.id.zhiye_cha:
			Modify_zhiye.setText("");
			Modify_zhiye.clearFocus();
			Modify_zhiye.setFocusable(false);  
			Modify_zhiye.setFocusable(true);  
			Modify_zhiye.setFocusableInTouchMode(true);
			Modify_zhiye.requestFocus();
			Modify_zhiye.requestFocusFromTouch(); 
			break;
		default:
			break;
		}
	}
	/**
	 * 获取手机号输入框焦点状态
	 */
	public void GetPhoneFocus() {
		// The button is shown only when focus is gained with non-empty trimmed text, and hidden on
		// focus loss. Text typed after focus arrives does not show it until focus comes back.
		Modify_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){  
		    		if(!TextUtils.isEmpty(Modify_phone.getText().toString().trim())){
		    			phone_cha.setVisibility(View.VISIBLE);
		    		}
		    	}else{  
		    		phone_cha.setVisibility(View.GONE);
		    	}  
			}
		});
		

	}
	/**
	 * 获取邮箱地址输入框焦点状态
	 */
	public void GetEmailFocus() {
		Modify_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){  
		    		if(!TextUtils.isEmpty(Modify_email.getText().toString().trim())){
		    			email_cha.setVisibility(View.VISIBLE);
		    		}
		    	}else{  
		    		email_cha.setVisibility(View.GONE);
		    	}  
			}
		});
	}
	/**
	 * 获取职业输入框焦点状态
	 */
	public void GetzhiyeFocus() {
		Modify_zhiye.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){  
		    		if(!TextUtils.isEmpty(Modify_zhiye.getText().toString().trim())){
		    			zhiye_cha.setVisibility(View.VISIBLE);
		    		}
		    	}else{  
		    		zhiye_cha.setVisibility(View.GONE);
		    	}  
			}
		});

	}
    /**
     * The activity listens to both wheels through onChanged and to the confirm button through
     * onClick.
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

	
	private WheelView mViewProvince;
    private WheelView mViewCity;
    private Button mBtnConfirm;
    /**
     * initProvinceDatas is inherited and must fill mProvinceDatas and the city map before the
     * province adapter is built. Each wheel shows seven rows.
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        updateCities();
        updateAreas();
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } 
    }
    
    
    /**
     * 根据市WheelView的当前位置，更新当前城市名
     */
    private void updateAreas() {
        // The city name comes from the current province's city array at the wheel's index.
        // mCitisDatasMap must hold an entry for that province, or the array lookup fails.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[] { "" };
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Maps the province wheel index to its name and city array. A missing array becomes a
        // single empty entry so the wheel still has one row.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // Resets the city wheel to row 0. Otherwise an index kept from a longer list could exceed
        // the new array, for example index 5 when the new province has three cities.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }
    
    private void showSelectedResult() {
        Toast.makeText(this, "当前选中:" + mCurrentProviceName + "," + mCurrentCityName + ","
                + mCurrentDistrictName +"," + mCurrentZipCode, Toast.LENGTH_SHORT).show();
    }
}
