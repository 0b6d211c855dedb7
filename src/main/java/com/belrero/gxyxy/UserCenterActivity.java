/*
 * Shows a user center whose content and navigation depend on whether GxyxyApplication.userinfo is
 * set. onResume recomputes isLogin each time the screen appears. When logged out it shows a guest
 * prompt with login and register links, and when logged in it shows the user's name and a round
 * avatar. onClick then either opens the chosen screen directly or, when logged out, passes that
 * screen's class to goLogin.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.widget.CircleBitmapDisplayer;
import com.belrero.util.ActivityUtil;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout llMyOrder,llMyMessage,llMyCar,llUserRenzheng;
    private ImageView ivUserPhoto;
    private TextView tvNickName,tvRegister,tvLogin;
    private boolean isLogin;
    private DisplayImageOptions circleOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_user_center);
		setTitle("用户中心");
		init();
	}
	private void init(){
		ivUserPhoto=(ImageView)findViewById(R.id.iv_user_photo);
		// Loaded images are cached in memory and on disk and drawn as circles, and icon_nophoto is
		// shown while loading, for an empty URI and on failure.
		circleOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer(this))
		.showImageOnLoading(R.drawable.icon_nophoto)
		.showImageForEmptyUri(R.drawable.icon_nophoto)
		.showImageOnFail(R.drawable.icon_nophoto).cacheInMemory(true)
		.build();
		llMyOrder=(LinearLayout)findViewById(R.id.ll_my_order);
		llMyMessage=(LinearLayout)findViewById(R.id.ll_my_message);
		llMyCar=(LinearLayout)findViewById(R.id.ll_my_car);
		llUserRenzheng=(LinearLayout)findViewById(R.id.ll_user_renzheng);
		tvNickName=(TextView)findViewById(R.id.tv_nickname);
		tvRegister=(TextView)findViewById(R.id.tv_register);
		tvLogin=(TextView)findViewById(R.id.tv_login);
		setListener();
	}
	private void setListener(){
		ivUserPhoto.setOnClickListener(this);
		llMyOrder.setOnClickListener(this);
		llMyMessage.setOnClickListener(this);
		llUserRenzheng.setOnClickListener(this);
		llMyCar.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This check is done in onResume, not onCreate, so the screen updates after returning from
		// login or logout elsewhere.
		if(GxyxyApplication.userinfo==null){
			isLogin=false;
			tvNickName.setText("亲，您还没登陆用户中心哦！");
			ivUserPhoto.setImageResource(R.drawable.icon_nologin);
			tvLogin.setVisibility(View.VISIBLE);
			tvRegister.setVisibility(View.VISIBLE);
		}else{
			isLogin=true;
			tvNickName.setText(GxyxyApplication.userinfo.getUsername());
			// With a null icon path the photo view keeps whatever image it showed before.
			if(GxyxyApplication.userinfo.getIconpath()!=null){
			  ImageLoader.getInstance().displayImage(GxyxyApplication.userinfo.getIconpath(), ivUserPhoto, circleOptions);
			}
			tvLogin.setVisibility(View.GONE);
			tvRegister.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Tapping the photo does nothing while logged out. Only a logged-in user opens the profile
		// screen.
		if(v.equals(ivUserPhoto)){
			if(isLogin){
				ActivityUtil.openActivity(UserCenterActivity.this, UserInfoActivity.class);
			}
		}else if(v.equals(llMyOrder)){
			if(isLogin){
			  ActivityUtil.openActivity(this, UserOrderActivity.class);
			}else{
				// The intended destination is passed to goLogin, so the same target class goes
				// through login first.
				goLogin(UserOrderActivity.class);
			}
		}else if(v.equals(llMyMessage)){
			if(isLogin){
				ActivityUtil.openActivity(this, UserMessageActivity.class);
			}else{
				goLogin(UserMessageActivity.class);
			}
		}else if(v.equals(llMyCar)){
			if(isLogin){
				ActivityUtil.openActivity(this, MyCarActivity.class);
			}else{
				goLogin(MyCarActivity.class);
			}
		}else if(v.equals(llUserRenzheng)){
			if(isLogin){
				ActivityUtil.openActivity(this, UserRenzheng1Activity.class);
			}else{
				goLogin(UserRenzheng1Activity.class);
			}
		}else if(v.equals(tvRegister)){
			// The register link is only visible while logged out, so this branch is reached only
			// in that state.
			openActivity(UserRegisterActivity.class);
		}else if(v.equals(tvLogin)){
			// The login link passes the profile screen as the destination to goLogin.
			goLogin(UserInfoActivity.class);
		}
	}
}
