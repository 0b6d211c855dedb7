/*
 * Lets the user look up towing records for a vehicle by plate, guarded by a server-issued captcha.
 * A plate prefix and a vehicle type are picked from list dialogs and combined with six typed
 * characters. Each resume and each tap on the captcha image fetches a new captcha image and its
 * expected code. Submit checks the input against that code locally before any network call.
 * Matching records are handed to BreakLawInfoActivity, either as a Serializable list extra or
 * through a static field on GxyxyApplication.
 */
package com.belrero.gxyxy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CarAbbreviation;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.BreakLawInfoMDL;
import com.belrero.gxyxy.model.TuocheInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.util.ListDialogUtil;
import com.belrero.gxyxy.webserver.TrailerWS;
import com.belrero.gxyxy.webserver.UserUploadWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakLawActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvCarType,tvNumType;
	private EditText carNumber,verCode;
	private Dialog numTypeDialog,carTypeDialog;
	private ProgressBar ver_code_progress;
	private ImageView verCodeImg;
	Button submit;
	private ArrayAdapter<String> numberAdapter,carTypeAdapter;
	/**
	 * carTypeString holds the labels shown in the dialog and carTypeString1 the codes sent to the
	 * server; they pair by index, so position 1 selects the second label and the code "01". The
	 * two arrays must stay the same length and order.
	 */
	private String[] carTypeString ={"小型汽车(蓝牌)","大型汽车(黄牌)","两、三轮摩托车","轻便摩托车","挂车","拖拉机","农用运输车","汽车警牌","摩托警牌","外籍汽车(黑牌)","外籍摩托车","境外汽车","境外摩托车","使馆汽车","使馆摩托车","领馆汽车","领馆摩托车","教练汽车","教练摩托车","试验汽车","试验摩托车","临时入境汽车","临时入境摩托车","临时行驶证","出租标志","三轮车","自行车","军牌",};
	private String[] carTypeString1 = { "02", "01","07","08","15","14","13","23","24","06","12","05","11","03","09","04","10","16","17","18","19","20","21","22","99","27","26","25"};
	/**
	 * Plate prefixes offered in the prefix dialog; the chosen entry is prepended to the typed
	 * plate number.
	 */
	private String[] carNumberString = CarAbbreviation.getAbbreviationInfo();
	/**
	 * Expected captcha text from the latest LoadVerCode response, compared against the user's
	 * input on submit.
	 */
	private String serviceVerCode = "";
	private RelativeLayout submitLayout;

	/**
	 * Reused for every query: cleared and refilled on each result, then passed whole as the "data"
	 * extra, which works because ArrayList is Serializable.
	 */
	private List<TuocheInfoMDL> list = new ArrayList<TuocheInfoMDL>();

	/**
	 * The current dialog selections, kept apart from the TextViews so the value sent can differ
	 * from the label shown.
	 */
	private String submit_plate_type;
	private String submit_catType;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setBaseContentLayout(R.layout.activity_breaklaw);
		setTitle("违停拖车查询");
		init();
	}
	private void init(){
		// Defaults to the first entry of each array so a query can run without the user opening
		// either dialog.
		submit_catType = carTypeString1[0];
		submit_plate_type = carNumberString[0];
		tvNumType = (TextView) findViewById(R.id.tv_carnum);
		submit = (Button) findViewById(R.id.break_law_submit);
		tvCarType = (TextView) findViewById(R.id.tv_cartype);
		ver_code_progress = (ProgressBar)findViewById(R.id.ver_code_progress);
		verCodeImg = (ImageView) findViewById(R.id.ver_code_img);
		carNumber = (EditText) findViewById(R.id.edit_car_number);
		verCode = (EditText) findViewById(R.id.edit_ver_code);
		submitLayout = (RelativeLayout) findViewById(R.id.submit_layout);
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the results screen always shows a new captcha.
		// Each call builds its own cached thread pool.
		new LoadVerCode().executeOnExecutor(Executors.newCachedThreadPool());
	}

	private void setListener(){
		submit.setOnClickListener(this);
		tvNumType.setOnClickListener(this);
		tvCarType.setOnClickListener(this);
		verCodeImg.setOnClickListener(this);
		carNumber.addTextChangedListener(new TextWatcher() {
			
			// Keep the plate number in upper case while typing
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The listener is detached before setText so the upper-casing does not call
				// onTextChanged again and loop. The cursor is then moved to the end, because
				// setText would otherwise leave it at the start.
				carNumber.removeTextChangedListener(this);
				carNumber.setText(s.toString().toUpperCase());
				carNumber.setSelection(s.toString().length());
				carNumber.addTextChangedListener(this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Also reached with null when loading fails, which hides the spinner and leaves the image view
	 * empty so the user can tap it to retry.
	 */
	private void setVerCode(Bitmap bitmap){
		ver_code_progress.setVisibility(View.GONE);
		verCodeImg.setVisibility(View.VISIBLE);
		verCodeImg.setImageBitmap(bitmap);
	}
	private void hideVerCode(){
		verCodeImg.setVisibility(View.GONE);
		ver_code_progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(submit)){
			// Checks run in order and stop at the first failure: empty plate, plate not exactly
			// six characters, empty captcha, then a captcha that differs from serviceVerCode
			// ignoring case, so "ab3x" matches "AB3X".
			if(carNumber.getText().toString().length() == 0){
				Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
			}else if (carNumber.getText().toString().length() !=6){
				Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
			}else if (verCode.getText().toString().length()==0&&verCode.getText().toString().equals("")){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if (!verCode.getText().toString().equalsIgnoreCase(serviceVerCode)&&!verCode.getText().toString().equals("")) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			}else{
				new SelectTuoche().executeOnExecutor(Executors.newCachedThreadPool());
			}
		}else if (v.equals(verCodeImg)) {
			new LoadVerCode().executeOnExecutor(Executors.newCachedThreadPool());
		}else if (v.equals(tvNumType)) {
			// Each dialog is built on the first tap and only re-shown after that, so it keeps its
			// adapter between taps.
			if(numTypeDialog!=null){
				numTypeDialog.show();
			}else{
				numTypeDialog = new ListDialogUtil().showListDialog(this, "选择",carNumberString , new ListDialogUtil.DialogClick() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						submit_plate_type = carNumberString[position];
						tvNumType.setText(submit_plate_type);
					}
				});
			}
		}else if (v.equals(tvCarType)) {
			if(carTypeDialog == null){
				carTypeDialog = new ListDialogUtil().showListDialog(this, "汽车种类",carTypeString, new ListDialogUtil.DialogClick() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						// The code is read from carTypeString1 while the label comes from
						// carTypeString at the same position.
						submit_catType = carTypeString1[position];
						tvCarType.setText(carTypeString[position]);
					}
				});
			}else{
				carTypeDialog.show();
			}
		}
	}
	/**
	 * Fetches a captcha. The JSON "data" object carries the expected "code" and a Base64 "image".
	 * The spinner shows from onPreExecute until onPostExecute swaps the image back in.
	 */
	class LoadVerCode extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hideVerCode();
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserUploadWS(BreakLawActivity.this).uploadTuoCheVerCode();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if(JsonUtil.GetJsonStatu(result)){
					serviceVerCode = result.getJSONObject("data").getString("code");
					setVerCode(base64ToBitmap(result.getJSONObject("data").getString("image")));
				}else{
					setVerCode(null);
					// When result is null there is no "msg" to read, so a fixed network message is
					// shown instead.
					Toast.makeText(BreakLawActivity.this, result == null ? "网络不给力！" : result.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	class SelectTuoche extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("查询中，请稍后...", BreakLawActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Full plate is prefix plus typed text, for example a one-character prefix plus
			// "A12345" gives a seven-character plate.
			String car_num = submit_plate_type+carNumber.getText().toString();
			return new TrailerWS(BreakLawActivity.this).fertchTuoche(car_num);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if(result != null){
				if(JUtil.GetJsonStatu(result)){
					// The response is parsed as a list of TuocheInfoMDL. An empty list leads to
					// the no-record toast rather than opening the results screen.
					List<TuocheInfoMDL> datas = JUtil.fromJson(result, new TypeToken<List<TuocheInfoMDL>>(){}.getType());
					if(list.size()>0){
						list.clear();
					}
					list.addAll(datas);
					if(list.size()>0){
						Intent intent = new Intent();
						intent.putExtra("data", (Serializable) list);
						intent.setClass(BreakLawActivity.this, BreakLawInfoActivity.class);
						startActivity(intent);
					}else {
						DialogHelper.showTost(BreakLawActivity.this, "该车辆没有违法记录");
					}
				}else{
					DialogHelper.showTost(BreakLawActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			}else{
				DialogHelper.showTost(BreakLawActivity.this, "网络不给力！");
			}
		}

	}

	/**
	 * An alternative query path. It sends the plate, the type code and the MD5 hex of the typed
	 * captcha, and shows submitLayout while the request runs.
	 */
	class SubmitTuoCheInfo extends AsyncTask<String, JSONObject, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			submitLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserUploadWS(BreakLawActivity.this).submitTuoCheQuery(submit_plate_type+carNumber.getText().toString().trim(), submit_catType, md5(verCode.getText().toString().trim()));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			submitLayout.setVisibility(View.GONE);
			if(JsonUtil.GetJsonStatu(result)){
				try {
					// Strip the surrounding brackets around the single record
					String data = result.getString("data").substring(1,result.getString("data").length()-1);
					if (!data.equals("")){
						// The parsed record is passed through a static application field rather
						// than the Intent, so BreakLawInfoActivity must read it from there.
						GxyxyApplication.breakLawInfo = setBreakLawInfo(new JSONObject(data));
						startActivity(new Intent(BreakLawActivity.this, BreakLawInfoActivity.class));
					}else{
						Toast.makeText(BreakLawActivity.this, "没有违法拖车记录", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				try {
					Toast.makeText(BreakLawActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies each known key into a new model, storing "" when the key yields null or an empty
	 * string, so none of these fields is left null. Each value is fetched up to three times;
	 * JsonUtil.GetString must give the same answer every time for this to hold.
	 */
	private BreakLawInfoMDL setBreakLawInfo(JSONObject result){
		BreakLawInfoMDL mdl = new BreakLawInfoMDL();
		if(JsonUtil.GetString(result, "wfdz")!=null&&JsonUtil.GetString(result, "wfdz").length()!=0){
			mdl.setWfdz(JsonUtil.GetString(result, "wfdz"));
		}else{
			mdl.setWfdz("");
		}
		if(JsonUtil.GetString(result, "wfsj")!=null&&JsonUtil.GetString(result, "wfsj").length()!=0){
			mdl.setWfsj(JsonUtil.GetString(result, "wfsj"));
		}else{
			mdl.setWfsj("");
		}
		if(JsonUtil.GetString(result, "zfsj")!=null&&JsonUtil.GetString(result, "zfsj").length()!=0){
			mdl.setZfsj(JsonUtil.GetString(result, "zfsj"));
		}else{
			mdl.setZfsj("");
		}
		if(JsonUtil.GetString(result, "hpzl")!=null&&JsonUtil.GetString(result, "hpzl").length()!=0){
			mdl.setHpzl(JsonUtil.GetString(result, "hpzl"));
		}else{
			mdl.setHpzl("");
		}
		if(JsonUtil.GetString(result, "hphm")!=null&&JsonUtil.GetString(result, "hphm").length()!=0){
			mdl.setHphm(JsonUtil.GetString(result, "hphm"));
		}else{
			mdl.setHphm("");
		}
		if(JsonUtil.GetString(result, "zfdw")!=null&&JsonUtil.GetString(result, "zfdw").length()!=0){
			mdl.setZfdw(JsonUtil.GetString(result, "zfdw"));
		}else{
			mdl.setZfdw("");
		}
		if(JsonUtil.GetString(result, "stopaddress")!=null&&JsonUtil.GetString(result, "stopaddress").length()!=0){
			mdl.setStopaddress(JsonUtil.GetString(result, "stopaddress"));
		}else{
			mdl.setStopaddress("");
		}
		if(JsonUtil.GetString(result, "pic")!=null&&JsonUtil.GetString(result, "pic").length()!=0){
			mdl.setPic(JsonUtil.GetString(result, "pic"));
		}else{
			mdl.setPic("");
		}
		if(JsonUtil.GetString(result, "voilation")!=null&&JsonUtil.GetString(result, "voilation").length()!=0){
			mdl.setVoilation(JsonUtil.GetString(result, "voilation"));
		}else{
			mdl.setVoilation("");
		}
		return mdl;
	}
	/**
	 * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, and
	 * setVerCode then shows an empty image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	BreakLawInfoMDL dataSource = new BreakLawInfoMDL();
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes, which is always 32 characters for the
	 * 16-byte digest. Both algorithms are guaranteed by the platform, so the catch blocks only
	 * rethrow.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so bytes below 0x10 get an explicit "0".
			// The byte 0x0A becomes "0a" rather than "a", and the byte -1 masks to 255 and becomes
			// "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}


}
