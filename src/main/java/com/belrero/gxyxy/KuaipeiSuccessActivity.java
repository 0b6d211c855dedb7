/*
 * Confirmation screen shown after a successful upload; its single button just closes it.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.gxyxy.common.BaseActivity;

public class KuaipeiSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setBaseContentLayout(R.layout.activity_kuaipei_success);
		Button btn = (Button) findViewById(R.id.btn_iknow);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
