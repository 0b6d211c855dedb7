/*
 * Stand-in for the zxing capture screen (a camera; not served by any registry): there is no camera
 * here, so the scanned text is typed, and 确定 returns it under the extra "result".
 */
package com.mining.app.zxing.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint("扫描内容");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("result", text.getText().toString());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		root.addView(text);
		root.addView(ok);
		setContentView(root);
	}
}
