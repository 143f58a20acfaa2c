/*
 * Takes a recharge amount and a payment channel, then hands both to
 * Three_way_To_Pay_Money.GetOrder_ChongZhi. Tapping a channel row shows that row's check mark,
 * hides the other one, and sets PAY_FLAG. The pay button reads PAY_FLAG to pick channel code "1"
 * or "2", and also passes the "pfrom_way" extra from the launching intent.
 */
package com.Fenlavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valdevo.Three_way_To_Pay_Money;
import com.quanoNia.R;

/**
 *充值界面 
 */
public class RechargeActivity extends Activity implements View.OnClickListener {
	private EditText rd_money;
	private ImageView  weixin_iv2,zfb_iv;
	//声明按钮变量
	private ImageButton  Adaptive_practice_back;
	//支付宝  和 微信的RelativeLayout 布局
	private RelativeLayout  zhifubao_rel,weixin_rel;
	private Button pay_money;
	/**
	 * The field starts at 1, so paying without tapping either row uses channel code "1".
	 */
	private int PAY_FLAG=1; //1 是支付宝  2 是微信


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		Defined_variables();

	}
	// 定义变量
	public void Defined_variables() {
		
		pay_money=(Button) findViewById(R.id.pay_money);
		pay_money.setOnClickListener(this);
		
		zhifubao_rel=(RelativeLayout) findViewById(R.id.zhifubao_rel);
		zhifubao_rel.setOnClickListener(this);
		
		weixin_rel=(RelativeLayout) findViewById(R.id.weixin_rel);
		weixin_rel.setOnClickListener(this);
		//声明返回按钮
		Adaptive_practice_back=(ImageButton) findViewById(R.id.Adaptive_practice_back);
		Adaptive_practice_back.setOnClickListener(this);
		
		zfb_iv=(ImageView) findViewById(R.id.zfb_iv);
		weixin_iv2=(ImageView) findViewById(R.id.weixin_iv2);
		rd_money=(EditText) findViewById(R.id.ed_money);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Adaptive_practice_back:
			finish();
			break;
		case R.id.pay_money:
			// The two branches differ only in the channel code they pass.
			if(PAY_FLAG==1){
				// The amount must be non-empty and parse to more than zero; "0" shows the toast
				// and "12.5" goes through. The length check comes first and short-circuits, so an
				// empty field never reaches parseFloat. The raw text, not the parsed float, is
				// passed on.
				if(rd_money.getText().toString().length()>0&&Float.parseFloat(rd_money.getText().toString())>0){
					Three_way_To_Pay_Money.GetOrder_ChongZhi(this, rd_money.getText().toString(), "1",getIntent().getExtras().getString("pfrom_way"));
				}else {
					Toast.makeText(this, "充值金额不能小于或等于0", Toast.LENGTH_SHORT).show();
				}
			}else {
				if(rd_money.getText().toString().length()>0&&Float.parseFloat(rd_money.getText().toString())>0){
					Three_way_To_Pay_Money.GetOrder_ChongZhi(this, rd_money.getText().toString(), "2",getIntent().getExtras().getString("pfrom_way"));
				}else {
					Toast.makeText(this, "充值金额不能小于或等于0", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		case R.id.zhifubao_rel:
			// Both rows use the same zfb_xz drawable as their check mark; only visibility tells
			// which row is selected.
			zfb_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.zfb_xz));
			zfb_iv.setVisibility(View.VISIBLE);
			weixin_iv2.setVisibility(View.GONE);
			PAY_FLAG=1;
			break;
		case R.id.weixin_rel:
			weixin_iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.VISIBLE);
			zfb_iv.setVisibility(View.GONE);
			PAY_FLAG=2;
			break;
		default:
			break;
		}

	}
}
