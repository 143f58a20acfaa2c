/*
 * Shows the static activity_zhushou2 layout and holds no state or behaviour.
 */
package com.quanoNia;

import android.app.Activity;
import android.os.Bundle;

public class Zhushou2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhushou2);
	}
	
}
