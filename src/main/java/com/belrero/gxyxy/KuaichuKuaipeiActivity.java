/*
 * Notice screen for quick accident handling. Fourteen title rows each reveal their own content
 * block, accordion style. The agree button moves on to KuaipeiSubmitActivity, through goLogin when
 * no user info is held. On creation a modal dialog offers two choices: calling 122, which dials,
 * closes the dialog and finishes the screen, or continuing, which only closes the dialog. Every
 * tap, including the dialog entries, goes through the single onClick method.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.util.ActivityUtil;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快处快赔
 */
public class KuaichuKuaipeiActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvContent1, tvContent2, tvContent3, tvContent4,
			tvContent5, tvContent6, tvContent7, tvContent8, tvContent9,
			tvContent10, tvContent11, tvContent12, tvContent13, tvContent14;
	private TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4, tvTitle5,
			tvTitle6, tvTitle7, tvTitle8, tvTitle9, tvTitle10, tvTitle11,
			tvTitle12, tvTitle13, tvTitle14;
	private Button btnAgree;
	/**
	 * titleList and contentList are filled in the same order, so index i in one pairs with index i
	 * in the other; onClick relies on this pairing.
	 */
	private List<TextView> titleList = new ArrayList<TextView>();
	private List<TextView> contentList = new ArrayList<TextView>();
	/**
	 * Built lazily by showDialog on first call and reused afterwards.
	 */
	private Dialog kuaipeiDialog;
	private TextView tvCall122;
	private TextView tvKuaichu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_kuaichukuaipei);
		setTitle("事故快处快赔须知");
		init();
	}

	private void init() {
		btnAgree = (Button) findViewById(R.id.btn_agree);

		tvTitle1 = (TextView) findViewById(R.id.tv_title1);
		tvTitle2 = (TextView) findViewById(R.id.tv_title2);
		tvTitle3 = (TextView) findViewById(R.id.tv_title3);
		tvTitle4 = (TextView) findViewById(R.id.tv_title4);
		tvTitle5 = (TextView) findViewById(R.id.tv_title5);
		tvTitle6 = (TextView) findViewById(R.id.tv_title6);
		tvTitle7 = (TextView) findViewById(R.id.tv_title7);
		tvTitle8 = (TextView) findViewById(R.id.tv_title8);
		tvTitle9 = (TextView) findViewById(R.id.tv_title9);
		tvTitle10 = (TextView) findViewById(R.id.tv_title10);
		tvTitle11 = (TextView) findViewById(R.id.tv_title11);
		tvTitle12 = (TextView) findViewById(R.id.tv_title12);
		tvTitle13 = (TextView) findViewById(R.id.tv_title13);
		tvTitle14 = (TextView) findViewById(R.id.tv_title14);

		titleList.add(tvTitle1);
		titleList.add(tvTitle2);
		titleList.add(tvTitle3);
		titleList.add(tvTitle4);
		titleList.add(tvTitle5);
		titleList.add(tvTitle6);
		titleList.add(tvTitle7);
		titleList.add(tvTitle8);
		titleList.add(tvTitle9);
		titleList.add(tvTitle10);
		titleList.add(tvTitle11);
		titleList.add(tvTitle12);
		titleList.add(tvTitle13);
		titleList.add(tvTitle14);

		tvContent1 = (TextView) findViewById(R.id.tv_content1);
		tvContent2 = (TextView) findViewById(R.id.tv_content2);
		tvContent3 = (TextView) findViewById(R.id.tv_content3);
		tvContent4 = (TextView) findViewById(R.id.tv_content4);
		tvContent5 = (TextView) findViewById(R.id.tv_content5);
		tvContent6 = (TextView) findViewById(R.id.tv_content6);
		tvContent7 = (TextView) findViewById(R.id.tv_content7);
		tvContent8 = (TextView) findViewById(R.id.tv_content8);
		tvContent9 = (TextView) findViewById(R.id.tv_content9);
		tvContent10 = (TextView) findViewById(R.id.tv_content10);
		tvContent11 = (TextView) findViewById(R.id.tv_content11);
		tvContent12 = (TextView) findViewById(R.id.tv_content12);
		tvContent13 = (TextView) findViewById(R.id.tv_content13);
		tvContent14 = (TextView) findViewById(R.id.tv_content14);

		contentList.add(tvContent1);
		contentList.add(tvContent2);
		contentList.add(tvContent3);
		contentList.add(tvContent4);
		contentList.add(tvContent5);
		contentList.add(tvContent6);
		contentList.add(tvContent7);
		contentList.add(tvContent8);
		contentList.add(tvContent9);
		contentList.add(tvContent10);
		contentList.add(tvContent11);
		contentList.add(tvContent12);
		contentList.add(tvContent13);
		contentList.add(tvContent14);

		// The dialog's two option views get their listeners inside showDialog, not in setListener.
		showDialog();

		setListener();
	}

	private void setListener() {
		btnAgree.setOnClickListener(this);
		for (int i = 0; i < titleList.size(); i++) {
			titleList.get(i).setOnClickListener(this);
		}
	}

	@SuppressLint("InflateParams") 
	private void showDialog() {
		// An existing dialog is reused and shown only if hidden; the first call inflates the
		// layout, builds the dialog with the baseCustomDialog style and attaches the two option
		// listeners.
		if (kuaipeiDialog != null) {
			if (!kuaipeiDialog.isShowing()) {
				kuaipeiDialog.show();
			}
		} else {
			View view = LayoutInflater.from(KuaichuKuaipeiActivity.this)
					.inflate(R.layout.dialog_kuaichukuaipei, null);
			tvCall122 = (TextView) view.findViewById(R.id.tv_call122);
			tvKuaichu = (TextView) view.findViewById(R.id.tv_kuaichu);

			// 创建Dialog并设置样式主题
			kuaipeiDialog = new Dialog(KuaichuKuaipeiActivity.this,
					R.style.baseCustomDialog);
			kuaipeiDialog.addContentView(view,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			kuaipeiDialog.getWindow().setGravity(Gravity.CENTER);
			// Outside touches don't close it; the user picks one of the two options, or uses back,
			// since the dialog stays cancelable.
			kuaipeiDialog.setCanceledOnTouchOutside(false);
			kuaipeiDialog.show();
			tvCall122.setOnClickListener(this);
			tvKuaichu.setOnClickListener(this);
		}
	}

	/**
	 * Does nothing if the dialog was never built or is already hidden.
	 */
	private void disDialog() {
		if (kuaipeiDialog != null) {
			if (kuaipeiDialog.isShowing()) {
				kuaipeiDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnAgree)) {
			// A null GxyxyApplication.userinfo sends the target class to goLogin instead of
			// opening it directly.
			if (GxyxyApplication.userinfo != null) {
				ActivityUtil.openActivity(this, KuaipeiSubmitActivity.class);
			} else {
				goLogin(KuaipeiSubmitActivity.class);
			}
		} else if (v.equals(tvCall122)) {
			SystemUtil.CallPhone(KuaichuKuaipeiActivity.this, "122");
			// The dialog is dismissed before finish so its window is not left attached to a
			// finishing activity.
			disDialog();
			finish();
		} else if (v.equals(tvKuaichu)) {
			disDialog();
		}

		// Runs on every click, not only title taps. When v is title i, all content blocks are
		// hidden and content i is shown, so at most one is open; for example, tapping tvTitle3
		// hides all fourteen and shows tvContent3. Tapping an already open title leaves it open.
		for (int i = 0; i < titleList.size(); i++) {
			if (v.equals(titleList.get(i))) {
				for (int j = 0; j < contentList.size(); j++) {
					contentList.get(j).setVisibility(View.GONE);
				}
				contentList.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
}
