/*
 * Lets the user choose how to enter online study: by a study code, or by vehicle details plus an
 * image verification code. tvType switches between the two modes with a fade between the etCode
 * field and the tlInfo table, and the int type records the current mode for the Next handler. A
 * LoadVerCode AsyncTask fetches the verification image and its answer from UserUploadWS. It keeps
 * the answer in serviceVerCode, which Next compares against the user's input. The plate, engine
 * and frame fields are forced to upper case as the user types, and the list dialogs for car type
 * and plate prefix are built once and then re-shown.
 */
package com.belrero.gxyxy;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CarAbbreviation;
import com.belrero.gxyxy.util.ListDialogUtil;
import com.belrero.gxyxy.webserver.UserUploadWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyOnLineTypeActivity extends BaseActivity {
	private TextView tvType,tvCarType,tvNumType;
	private Dialog typeDialog,carTypeDialog,numTypeDialog;
	private TableLayout tlInfo;
	private EditText etCode,etCarNum,etEngine,etFrame,etVercode;
	private Button btnNext;
	private ImageView ivVercode;
	private ProgressBar pbVercode;
	/**
	 * Parallel arrays read from resources. A pick at position i shows carTypeString[i] and stores
	 * carTypeCode[i] in carType, so both arrays need the same length and order.
	 */
	private String[] carTypeString,carTypeCode;
	private LoadVerCode loadCodeTask;
	/**
	 * Holds the answer that came with the current image. It is empty while a request runs or after
	 * a failure, which makes Next show a waiting toast instead of comparing.
	 */
	private String serviceVerCode="";
	/**查询方式，1：已知学习代码；2：未知学习代码，已经知道交通违法详情；*/
	private int type=1;
	/**
	 * Stays at its starting code until the user picks an entry in the car type dialog.
	 */
	private String carType="02";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_study_online_type);
		setTitle("在线学习");
		init();
	}

	private void init(){
		carTypeString=getResources().getStringArray(R.array.cartype);
		carTypeCode=getResources().getStringArray(R.array.cartypeno);
		tlInfo= (TableLayout) findViewById(R.id.tl_Info);
		etCode= (EditText) findViewById(R.id.et_code);
		ivVercode= (ImageView) findViewById(R.id.iv_vercode);
		pbVercode= (ProgressBar) findViewById(R.id.pb_vercode);
		btnNext= (Button) findViewById(R.id.btn_next);
		tvType= (TextView) findViewById(R.id.tv_type);
		tvCarType= (TextView) findViewById(R.id.tv_car_type);
		tvNumType= (TextView) findViewById(R.id.tv_num_type);
		etCarNum= (EditText) findViewById(R.id.et_car_num);
		etEngine= (EditText) findViewById(R.id.et_engine);
		etFrame= (EditText) findViewById(R.id.et_frame);
		etVercode= (EditText) findViewById(R.id.et_vercode);
		// Removing the watcher before setText stops the new text from firing onTextChanged again
		// and recursing; it is re-added afterwards. The caret is then moved to the end, so typing
		// "ab1" becomes "AB1" with the caret at 3.
		etCarNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etCarNum.removeTextChangedListener(this);
				etCarNum.setText(s.toString().toUpperCase());
				etCarNum.setSelection(s.toString().length());
				etCarNum.addTextChangedListener(this);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// Same upper-casing as the plate field, applied to the engine number.
		etEngine.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etEngine.removeTextChangedListener(this);
				etEngine.setText(s.toString().toUpperCase());
				etEngine.setSelection(s.toString().length());
				etEngine.addTextChangedListener(this);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// Same upper-casing again, applied to the frame number.
		etFrame.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				etFrame.removeTextChangedListener(this);
				etFrame.setText(s.toString().toUpperCase());
				etFrame.setSelection(s.toString().length());
				etFrame.addTextChangedListener(this);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		setListener();
		// Starts the first image request as soon as the screen is built.
		loadCode();
	}

	private void setListener(){
		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typeDialog==null){
					final String[] type={"输入学习代码","按违法详情学习"};
					typeDialog=new ListDialogUtil().showListDialog(StudyOnLineTypeActivity.this, "进入学习方式", type, new ListDialogUtil.DialogClick() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							tvType.setText(type[position]);
							// showType1 and showType2 compare against the old type to skip the
							// fade when the mode is unchanged. The assignment below must therefore
							// come after them: item 0 maps to type 1 and item 1 to type 2.
							if(position==1){
								showType2();
							}else{
								showType1();
							}
							StudyOnLineTypeActivity.this.type=position+1;
						}
					});
				}else{
					typeDialog.show();
				}
			}
		});
		// Tapping the image, including an empty one after a failure, requests a fresh code.
		ivVercode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCode();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 only needs a non-blank study code. Mode 2 walks the checks in order and
				// stops at the first failure, setting an error on that field.
				if(type==1){
					if(etCode.getText().toString().trim().equals("")){
						etCode.requestFocus();
						etCode.setError("请输入学习代码！");
					}else{
						openActivity(StudyOnLineCodeResultActivity.class);
					}
				}else{
					if(etCarNum.getText().toString().trim().equals("")){
						etCarNum.requestFocus();
						etCarNum.setError("请输入车牌号！");
					}else if(etCarNum.getText().toString().trim().length()!=6){
						etCarNum.requestFocus();
						etCarNum.setError("请输入正确的车牌号！");
					}else if(etEngine.getText().toString().trim().equals("")){
						etEngine.requestFocus();
						etEngine.setError("请输入发动机号！");
					}else if(etEngine.getText().toString().trim().length()!=4){
						etEngine.requestFocus();
						etEngine.setError("请输入正确的发动机号！");
					}else if(etFrame.getText().toString().trim().equals("")){
						etFrame.requestFocus();
						etFrame.setError("请输入车架号！");
					}else if(etFrame.getText().toString().trim().length()!=6){
						etFrame.requestFocus();
						etFrame.setError("请输入正确的车架号！");
					}else if(serviceVerCode.equals("")){
						DialogHelper.showTost(StudyOnLineTypeActivity.this, "等待获取验证码！");
					}else if(etVercode.getText().toString().trim().equals("")){
						etVercode.requestFocus();
						etVercode.setError("请输入验证码！");
					}else if(!etVercode.getText().toString().trim().equalsIgnoreCase(serviceVerCode)){
						etVercode.requestFocus();
						etVercode.setError("输入的验证码有误！");
					}else{
						openActivity(StudyOnLineWeifaResultActivity.class);
					}
				}

			}
		});
		tvCarType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(carTypeDialog==null){
					carTypeDialog=new ListDialogUtil().showListDialog(StudyOnLineTypeActivity.this, "汽车种类", carTypeString, new ListDialogUtil.DialogClick() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							tvCarType.setText(carTypeString[position]);
							carType=carTypeCode[position];
						}
					});
				}else{
					carTypeDialog.show();
				}
			}
		});
		tvNumType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(numTypeDialog==null){
					// getAbbreviationInfo() is called again inside onItemClick to index the pick,
					// so it must return the same entries in the same order on each call.
					numTypeDialog=new ListDialogUtil().showListDialog(StudyOnLineTypeActivity.this, "车牌号码", CarAbbreviation.getAbbreviationInfo(), new ListDialogUtil.DialogClick() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							tvNumType.setText(CarAbbreviation.getAbbreviationInfo()[position]);
						}
					});
				}else{
					numTypeDialog.show();
				}
			}
		});
	}
	/**
	 * Fades tlInfo out over 300 ms, then hides it, shows etCode and fades etCode in over 300 ms.
	 * Nothing happens if mode 1 is already showing.
	 */
	private void showType1(){
		if(type!=1){
		AlphaAnimation animation=new AlphaAnimation(1f,0f);
		animation.setDuration(300);
		tlInfo.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tlInfo.setVisibility(View.GONE);
				etCode.setVisibility(View.VISIBLE);
				AlphaAnimation animation2= new AlphaAnimation(0f,1f);
				animation2.setDuration(300);
				etCode.startAnimation(animation2);
			}
		});
		}
	}
	/**
	 * Mirror of showType1: fades etCode out, then hides it and fades tlInfo in, skipping the fade
	 * if mode 2 is already showing.
	 */
	private void showType2(){
		if(type!=2){
		AlphaAnimation animation=new AlphaAnimation(1f,0f);
		animation.setDuration(300);
		etCode.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				etCode.setVisibility(View.GONE);
				tlInfo.setVisibility(View.VISIBLE);
				AlphaAnimation animation2= new AlphaAnimation(0f,1f);
				animation2.setDuration(300);
				tlInfo.startAnimation(animation2);
			}
		});
		}

	}
	/**
	 * A running task is cancelled before a new one starts. A cancelled AsyncTask gets onCancelled
	 * rather than onPostExecute, so a late reply to the older request cannot overwrite the newer
	 * code.
	 */
	private void loadCode() {
		if (loadCodeTask != null
				&& loadCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadCodeTask.cancel(true);
		}
		loadCodeTask = new LoadVerCode();
		loadCodeTask.execute("");
	}

	/**
	 * Shows the progress bar in place of the image while a request runs.
	 */
	private void hideVerCode() {
		ivVercode.setVisibility(View.GONE);
		pbVercode.setVisibility(View.VISIBLE);
	}

	/**
	 * Swaps the progress bar back for the image. A null bitmap leaves an empty image that can
	 * still be tapped to retry.
	 */
	private void setVerCode(Bitmap bitmap) {
		pbVercode.setVisibility(View.GONE);
		ivVercode.setVisibility(View.VISIBLE);
		ivVercode.setImageBitmap(bitmap);
	}
	class LoadVerCode extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the old answer on the UI thread before the request, so an outdated code is
			// never accepted while the new one loads.
			serviceVerCode="";
			hideVerCode();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserUploadWS ws = new UserUploadWS(StudyOnLineTypeActivity.this);
			return ws.uploadTuoCheVerCode();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// On success the answer comes from data.code and the image from the Base64 text in
				// data.image. A JSONException from missing keys is only printed.
				if (JsonUtil.GetJsonStatu(result)) {
					serviceVerCode=result.getJSONObject("data").getString("code");
					Bitmap bitmap=base64ToBitmap(result.getJSONObject("data").getString("image"));
					setVerCode(bitmap);
				} else {
					// On failure the image is cleared and a toast shows the server's msg, or a
					// network message when no result came back.
					setVerCode(null);
					Toast.makeText(StudyOnLineTypeActivity.this,
							result == null ? "网络不给力！" : result.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
