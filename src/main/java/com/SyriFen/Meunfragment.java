/*
 * Menu fragment whose three rows each open a separate activity. onCreateView inflates the layout
 * and calls Defined_variables, which finds the rows in rootView and registers the fragment as
 * their click listener; onClick picks the activity by view id.
 */
package com.SyriFen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Fenlavel.SwitchActivity;
import com.quanoNia.R;
import com.quanoNia.YaoqingActivity;

public class Meunfragment extends Fragment implements View.OnClickListener {
	private View rootView;
	RelativeLayout mine_qiandao;
	RelativeLayout mine_yaoqing;
	RelativeLayout switch_ks;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.meun_fragment_layout, container,false);
		Defined_variables();
		return rootView;
	}

	// 实例化各种控件
	public void Defined_variables() {

		// The lookups go through rootView, so this must run after inflation in onCreateView.
		mine_qiandao = (RelativeLayout) rootView.findViewById(R.id.mine_qiandao);
		mine_yaoqing = (RelativeLayout) rootView.findViewById(R.id.mine_yaoqing);
		switch_ks = (RelativeLayout) rootView.findViewById(R.id.switch_ks);

		switch_ks.setOnClickListener(this);
		mine_yaoqing.setOnClickListener(this);
		mine_qiandao.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_qiandao:
			startActivity(new Intent(getActivity(), Qiandao_Activity.class));
			break;
		case R.id.mine_yaoqing:
			startActivity(new Intent(getActivity(), YaoqingActivity.class));
			break;
		case R.id.switch_ks:
			startActivity(new Intent(getActivity(), SwitchActivity.class));
			break;
		default:
			break;
		}

	}


}
