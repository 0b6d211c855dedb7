/*
 * Collects step one of user verification: a name and an ID number of 15 or 18 characters. Valid
 * input is written into a static RenzhengMDL that the next steps share, and UserRenzheng2Activity
 * is then opened.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.RenzhengMDL;
import com.belrero.util.ActivityUtil;

/**
 * 认证步骤1
 * 
 * 
 */
public class UserRenzheng1Activity extends BaseActivity {
	private EditText etName, etId;// 姓名 身份证号子
	private Button btnNext;// 下一步
	// 认证信息
	public static RenzhengMDL renzhengInfo;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("用户认证");
		setBaseContentLayout(R.layout.activity_user_renzheng1);
		init();
	}

	private void init() {
		etName = (EditText) findViewById(R.id.et_renzheng1_name);
		etId = (EditText) findViewById(R.id.et_renzheng1_id);
		btnNext = (Button) findViewById(R.id.btn_renzheng1_next);
		renzhengInfo = new RenzhengMDL();
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etName.getText().toString().trim().equals("")) {
					etName.requestFocus();
					etName.setError("请输入姓名！");
				} else if (etId.getText().toString().trim().equals("")) {
					etId.requestFocus();
					etId.setError("请输入身份证号码！");
				} else if (etId.getText().toString().trim().length() != 15&&etId.getText().toString().trim().length() != 18) {
					etId.requestFocus();
					etId.setError("请输入正确的身份证号码！");
				} else{
					renzhengInfo.setName(etName.getText().toString().trim());
					renzhengInfo.setID(etId.getText().toString().trim());
					ActivityUtil.openActivity(UserRenzheng1Activity.this,
							UserRenzheng2Activity.class);
				}
			}
		});
	}

}
