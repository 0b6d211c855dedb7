/*
 * Lets the user look up traffic violations for a vehicle in one of two ways, each on its own page
 * of a two-page ViewPager switched by a radio group: by plate plus phone number, or by plate plus
 * the last digits of the engine and frame numbers. Each page loads its own image verification code
 * from the server in the background and keeps the code text returned with it. The user's input is
 * checked against that code on the device before a search task is started. A successful search
 * that returns records opens the result screen with the records and then closes this screen.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CarAbbreviation;
import com.belrero.gxyxy.model.WeifaInfoMDL;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.util.ListDialogUtil;
import com.belrero.gxyxy.webserver.UserUploadWS;
import com.belrero.gxyxy.webserver.WeifaInfoWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeifaActivity extends BaseActivity{
	// ********************************手机绑定的控件***************************************
	private EditText etPhoneCarnum, etphone, etPhoneVercode;
	private TextView tvPhoneCarType, tvPhoneHint, tvPhoneWfcllc,tvPhoneNumType;
	private Button btnPhonebind;
	/**
	 * Server-issued verification text for the phone page, compared without regard to case against
	 * the user's entry; the full plate is stored when a search starts so the result screen can
	 * show it.
	 */
	private String phoneServiceVerCode, phonePlate;
	// *********************************双号绑定的控件*************************************
	private EditText etcarnum,etengine, etcarframe, etShuanghaoVercode;
	private TextView tvShuanghaoCarType, tvShuanghaoHint, tvShuanghaoWfcllc,tvshuanghaoNumType;
	private Button btnshuanghaoBind;
	/**
	 * The car-type code defaults to empty here and is set to "02" in onCreate; the plate prefix
	 * starts as 桂 until the user picks another from the abbreviation list.
	 */
	private String shuanghaoServiceVerCode, shuanghaoPlate,shunaghaoCarType = "",shuanghao_submit_catType="桂";
	private RadioGroup radioGroup;
	private RadioButton rbShuanghao, rbPhone;
	/**
	 * Fields view1 and view2 hold the tab indicator views found in the activity layout, not the
	 * page views, which use local variables of the same names.
	 */
	private View view1, view2;
	/**
	 * Each label array is paired with a code array by position: the label is shown and the code at
	 * the same index is sent to the server.
	 */
	private String[] phoneCarTypes,phoneCarTypeno, shuanghaoCarTypes,shuanghaoCarTypeno;
	private String phoneCarType = "",  phone_submit_catType="桂";
	// **********************************公用部分*************************************
	private LayoutInflater inflater;
	private ViewPager pager;
	private List<View> views;
	private BasePageAdapter adapter;
	/**
	 * The latest verification task for each page is kept so a new load can cancel one that is
	 * still running.
	 */
	private LoadVerCode loadCodeTask;
	private LoadVerCode1 loadCodeTask1;
	private ImageView ivPhoneVercode, ivShuanghaoVercode;
	private ProgressBar pbPhoneVercode, pbShuanghaoVercode;
	/**
	 * Each dialog is built on first use and then kept, so later clicks reshow it with the same
	 * selection listener.
	 */
	private Dialog phoneCarTypeDialog,  shuanghaoCarTypeDialog,phoneNumTypeDialog,shuanghaoNumTypeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_weifa);
		init();
		// This must run after init(), because the TextViews are only assigned while the pages are
		// inflated; the default code and its label are set together so they match.
		shunaghaoCarType="02";
		tvShuanghaoCarType.setText("小型汽车(蓝牌)");
		phoneCarType="02";
		tvPhoneCarType.setText("小型汽车(蓝牌)");
	}

	private void init() {
		setTitle("交通违法查询");
		inflater = LayoutInflater.from(this);
		pager = (ViewPager) findViewById(R.id.pager);
		views = new ArrayList<View>();
		adapter = new BasePageAdapter(this, views);
		pager.setAdapter(adapter);
		// The order of these calls fixes the page indices, with the phone page at 0 and the
		// engine/frame page at 1, and both listeners below rely on that order.
		setPhoneView();// 手机号绑定 0
		setShuanghaoView(); // 双号绑定 1
		// The adapter is notified only once both pages are in the shared list it was given.
		adapter.notifyDataSetChanged();

		radioGroup = (RadioGroup) findViewById(R.id.rbgWeifaType);
		rbShuanghao = (RadioButton) findViewById(R.id.rbShuanghao);
		rbPhone = (RadioButton) findViewById(R.id.rbPhone);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		// The radio group and the pager update each other: a radio check moves the pager, and a
		// page swipe checks the matching radio button.
		radioGroup.setOnCheckedChangeListener(changeListener);
		pager.setOnPageChangeListener(pageChangeListener);
	}
	
	// *****************************双号布局******************************************
	@SuppressLint("InflateParams")
	private void setShuanghaoView() {
		// The inflated page is stored in a local variable that hides the view1 field; the field
		// still holds the indicator view.
		View view1 = inflater.inflate(R.layout.activity_weifa_shuanghao, null);
		shuanghaoCarTypes = getResources().getStringArray(R.array.cartype);
		shuanghaoCarTypeno = getResources().getStringArray(R.array.cartypeno);
		tvShuanghaoHint = (TextView) view1.findViewById(R.id.tv_hint1);
		tvShuanghaoWfcllc = (TextView) view1.findViewById(R.id.tvwfcllc);
		tvShuanghaoHint.setText(Html.fromHtml("温馨提示："
				+ "<br />1、可查询<font color=\"#26a2e7\" >南宁市机动车在全国（除港澳台）</font>"
				+ "及<font color=\"#26a2e7\" >全国（除港澳台）机动车在南宁市</font>的交通违法记录。"
				+ "<br />2、本查询结果<font color=\"#26a2e7\" >不包含现场执法</font>的交通违法记录。"
				+ "<br />3、本查询结果<font color=\"#26a2e7\" >可能存在延迟</font>仅供参考，具体以公安交警窗口的查询结果为准。"));
		tvShuanghaoCarType = (TextView) view1.findViewById(R.id.tvcartype);
		etcarnum = (EditText) view1.findViewById(R.id.etcarnum);
		etengine = (EditText) view1.findViewById(R.id.etengine);
		etcarframe = (EditText) view1.findViewById(R.id.etcarframe);
		etShuanghaoVercode = (EditText) view1.findViewById(R.id.et_vercode);
		ivShuanghaoVercode = (ImageView) view1.findViewById(R.id.iv_vercode);
		pbShuanghaoVercode = (ProgressBar) view1.findViewById(R.id.pb_vercode);
		btnshuanghaoBind = (Button) view1.findViewById(R.id.btnbind);
		tvshuanghaoNumType = (TextView) view1.findViewById(R.id.tv_car_type);
		
		// The plate, engine and frame inputs go through DataTransferUtil.small2Big, as the inline
		// notes say, so lowercase typing is shown and sent in capitals.
		DataTransferUtil.small2Big(etcarnum); //小写转换为大写
		DataTransferUtil.small2Big(etengine); //小写转换为大写
		DataTransferUtil.small2Big(etcarframe); //小写转换为大写
		ivShuanghaoVercode.setOnClickListener(clicklistener);
		tvShuanghaoCarType.setOnClickListener(clicklistener);
		btnshuanghaoBind.setOnClickListener(clicklistener);
		tvShuanghaoWfcllc.setOnClickListener(clicklistener);
		tvshuanghaoNumType.setOnClickListener(clicklistener);//车牌号码选择
		views.add(view1);
	}

	/**
	 * Swaps the progress bar out for the image; when the load failed the bitmap is null, which
	 * leaves an empty but still clickable image the user can tap to retry.
	 */
	private void setVerCode(Bitmap verCode) {
		pbShuanghaoVercode.setVisibility(View.GONE);
		ivShuanghaoVercode.setVisibility(View.VISIBLE);
		ivShuanghaoVercode.setImageBitmap(verCode);
	}
	
	private void setVerCode1(Bitmap verCode) {
		pbPhoneVercode.setVisibility(View.GONE);
		ivPhoneVercode.setVisibility(View.VISIBLE);
		ivPhoneVercode.setImageBitmap(verCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both codes are fetched again every time the screen returns to the foreground, for
		// example after coming back from the flow screen, so each page holds a fresh code and the
		// matching server text.
		loadCode();
		loadCode1();
		
	}

	private void loadCode() {
		// A running task is cancelled before the new one starts; AsyncTask skips onPostExecute for
		// a cancelled task, so only the newest result updates the image and the stored code.
		if (loadCodeTask != null
				&& loadCodeTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadCodeTask.cancel(true);
		}
		loadCodeTask = new LoadVerCode();
		loadCodeTask.execute("");
	}
	
		private void loadCode1() {
			if (loadCodeTask1 != null
					&& loadCodeTask1.getStatus() == AsyncTask.Status.RUNNING) {
				loadCodeTask1.cancel(true);
			}
			loadCodeTask1 = new LoadVerCode1();
			loadCodeTask1.execute("");
		}

	private void hideVerCode1() {
		ivPhoneVercode.setVisibility(View.GONE);
		pbPhoneVercode.setVisibility(View.VISIBLE);
	}
	
	// 双号绑定 1
	private void hideVerCode() {
		ivShuanghaoVercode.setVisibility(View.GONE);
		pbShuanghaoVercode.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the verification code for the engine/frame page: the progress bar is shown before the
	 * request, and the result is applied on the UI thread.
	 */
	class LoadVerCode extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hideVerCode();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			UserUploadWS userUploadWS = new UserUploadWS(WeifaActivity.this);
			JSONObject json = userUploadWS.uploadTuoCheVerCode();
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// On success the "data" object supplies both the text code kept for local
				// comparison and a Base64 image that is decoded for display.
				if (JsonUtil.GetJsonStatu(result)) {
					shuanghaoServiceVerCode = result.getJSONObject("data")
							.getString("code");
					setVerCode(base64ToBitmap(result.getJSONObject("data")
							.getString("image")));
				} else {
					// On failure the image slot is restored and a toast shows either a network
					// message for a null result or the server's "msg".
					setVerCode(null);
					Toast.makeText(WeifaActivity.this, result == null ? "网络不给力！" : result.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// JSON parsing failures are only logged and show the user nothing.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same request and handling as LoadVerCode, but the code and image go to the phone page, so
	 * the two pages never share a verification code.
	 */
	class LoadVerCode1 extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hideVerCode1();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			UserUploadWS userUploadWS = new UserUploadWS(WeifaActivity.this);
			JSONObject json = userUploadWS.uploadTuoCheVerCode();
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (JsonUtil.GetJsonStatu(result)) {
					phoneServiceVerCode = result.getJSONObject("data")
							.getString("code");
					setVerCode1(base64ToBitmap(result.getJSONObject("data")
							.getString("image")));
				} else {
					setVerCode1(null);
					Toast.makeText(WeifaActivity.this, result == null ? "网络不给力！" : result.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("InflateParams")
	private void setPhoneView() {
		View view2 = inflater.inflate(R.layout.activity_weifa_phone, null);
		tvPhoneHint = (TextView) view2.findViewById(R.id.tv_hint2);
		tvPhoneHint.setText(Html.fromHtml("温馨提示："
				+ "<br />1、可查询<font color=\"#26a2e7\" >南宁市机动车在全国（除港澳台）</font>"
				+ "及<font color=\"#26a2e7\" >全国（除港澳台）机动车在南宁市</font>的交通违法记录。"
				+ "<br />2、本查询结果<font color=\"#26a2e7\" >不包含现场执法</font>的交通违法记录。"
				+ "<br />3、本查询结果<font color=\"#26a2e7\" >可能存在延迟</font>仅供参考，具体以公安交警窗口的查询结果为准。"
				+ "<br />4、如车主现使用的手机号码与车管部门登记手机号码不符，请通过以下任一途径变更："
				+ "<br />①车主携带本人身份证原件、机动车行驶证原件到车管部门更改。"
				+ "<br />②登录南宁市交警便民网(http://www.nncgs.com/)更改。"));
		tvPhoneWfcllc = (TextView) view2.findViewById(R.id.tvwfcllc);
		phoneCarTypes = getResources().getStringArray(R.array.cartype);
		phoneCarTypeno=getResources().getStringArray(R.array.cartypeno);
		tvPhoneCarType = (TextView) view2.findViewById(R.id.tvcartype);
		tvPhoneNumType = (TextView) view2.findViewById(R.id.tv_phone_car_type);
		etPhoneCarnum = (EditText) view2.findViewById(R.id.etcarnum);
		etphone = (EditText) view2.findViewById(R.id.etphone);
		etPhoneVercode = (EditText) view2.findViewById(R.id.et_vercode);
		ivPhoneVercode = (ImageView) view2.findViewById(R.id.iv_vercode);
		pbPhoneVercode = (ProgressBar) view2.findViewById(R.id.pb_vercode);
		btnPhonebind = (Button) view2.findViewById(R.id.btnbind);
		
		DataTransferUtil.small2Big(etPhoneCarnum); //小写转换为大写
		ivPhoneVercode.setOnClickListener(clicklistener);
		tvPhoneCarType.setOnClickListener(clicklistener);
		btnPhonebind.setOnClickListener(clicklistener);
		tvPhoneWfcllc.setOnClickListener(clicklistener);
		tvPhoneNumType.setOnClickListener(clicklistener);//号码类型选择
		views.add(view2);
	}

	/**
	 * Decodes the Base64 text with the default flags, then builds a bitmap from the bytes;
	 * BitmapFactory returns null when the bytes are not a supported image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the pager page and the indicator views change here; the phone tab shows view1
			// and hides view2, and the other tab does the reverse.
			if (checkedId == R.id.rbPhone) {
				pager.setCurrentItem(0);
				rbPhone.setTextColor(getResources()
						.getColor(R.color.blueTab));
				rbShuanghao.setTextColor(getResources().getColor(
						R.color.black));
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
			} else if (checkedId == R.id.rbShuanghao) {
				pager.setCurrentItem(1);
				rbShuanghao.setTextColor(getResources().getColor(
						R.color.blueTab));
				rbPhone.setTextColor(getResources().getColor(R.color.black));
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * The plate prefixes are read once, when the activity object is built, and are shared by both
	 * pages' prefix dialogs.
	 */
	private String[] carTypeString = CarAbbreviation.getAbbreviationInfo();
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Page 0 is the phone page and page 1 the engine/frame page, matching the order the
			// pages were added in init().
			if (arg0 == 0) {
				rbPhone.setChecked(true);
			} else if (arg0 == 1) {
				rbShuanghao.setChecked(true);
			}
		}
	};

	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@SuppressWarnings("unused")
		@Override
		public void onClick(View v) {
			// All clickable views on both pages share one listener, which tells them apart by
			// comparing against the stored view fields.
			if (v.equals(tvShuanghaoCarType)) {
				if (shuanghaoCarTypeDialog == null) {
					shuanghaoCarTypeDialog = new ListDialogUtil()
					.showListDialog(WeifaActivity.this, "汽车种类",
							shuanghaoCarTypes, new ListDialogUtil.DialogClick() {
							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								// The chosen position picks the code from the parallel array; for
								// example, position 3 stores shuanghaoCarTypeno[3] and shows
								// shuanghaoCarTypes[3].
								shunaghaoCarType = shuanghaoCarTypeno[position];
								tvShuanghaoCarType
								.setText(shuanghaoCarTypes[position]);								
							}});
				}else {
					shuanghaoCarTypeDialog.show();
				}
			}else if (v.equals(tvshuanghaoNumType)) {
					if (shuanghaoNumTypeDialog == null) {
						shuanghaoNumTypeDialog = new ListDialogUtil()
						.showListDialog(WeifaActivity.this, "车牌号码",
								carTypeString, new ListDialogUtil.DialogClick() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									// The chosen abbreviation becomes the plate prefix joined to
									// the typed number when a search starts.
									shuanghao_submit_catType= carTypeString[position];
									tvshuanghaoNumType
									.setText(shuanghao_submit_catType);								
								}});
					}else {
						shuanghaoNumTypeDialog.show();
					}	
			}else if (v.equals(tvPhoneCarType)) {
				if (phoneCarTypeDialog == null) {
					phoneCarTypeDialog = new ListDialogUtil()
					.showListDialog(WeifaActivity.this, "汽车种类",
							phoneCarTypes, new ListDialogUtil.DialogClick() {
							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								 phoneCarType=phoneCarTypeno[position];
									tvPhoneCarType.setText(phoneCarTypes[position]);													
								
							}});
				} else {
					phoneCarTypeDialog.show();
				}

			} else if (v.equals(tvPhoneNumType)) {
				if (phoneNumTypeDialog == null) {
					phoneNumTypeDialog = new ListDialogUtil()
					.showListDialog(WeifaActivity.this, "车牌号码",
							carTypeString, new ListDialogUtil.DialogClick() {
							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								phone_submit_catType= carTypeString[position];
								tvPhoneNumType
								.setText(phone_submit_catType);													
							}});
				} else {
					phoneNumTypeDialog.show();
				}
			}
			else if (v.equals(btnshuanghaoBind)) {

				// Checks run in order and stop at the first failure, which gets focus and an
				// error: a non-empty plate, an engine entry of exactly 4 characters after
				// trimming, a frame entry of exactly 6, a non-empty code, then a code match.
				if (TextUtils.isEmpty(etcarnum.getText().toString().trim())) {
					etcarnum.requestFocus();
					etcarnum.setError("请输入正确的车牌号码");
				} else if (etengine.getText().toString().trim().length() != 4) {
					etengine.requestFocus();
					etengine.setError("发动机号长度不正确，请输发动机号后4位");
				} else if (etcarframe.getText().toString().trim().length() != 6) {
					etcarframe.requestFocus();
					etcarframe.setError("车架号长度不正确，请输车架号后6位");
				} else if (etShuanghaoVercode.getText().toString()
						.equals("")) {
					etShuanghaoVercode.requestFocus();
					etShuanghaoVercode.setError("请输入验证码");
				} else if (!etShuanghaoVercode.getText().toString()
						.equalsIgnoreCase(shuanghaoServiceVerCode)) {
					etShuanghaoVercode.requestFocus();
					etShuanghaoVercode.setError("验证码错误");
				} else {
					// Parameters are passed by position as plate, car-type code, frame, engine;
					// for example, prefix 桂 and number A12345 give the plate 桂A12345.
					new shuanghaoSearch().execute(new String[]
							{shuanghao_submit_catType+etcarnum.getText().toString(),shunaghaoCarType,etcarframe.getText().toString(),
							etengine.getText().toString()});				
				// This assignment comes after execute(), but onPostExecute runs later on this same
				// UI thread, so the field is already set when the result screen reads it.
				shuanghaoPlate = shuanghao_submit_catType+etcarnum.getText().toString();
				String shuanghaocarframe=etcarframe.getText().toString();
				String shuanghaoengine=etengine.getText().toString();
				}
			} else if (v.equals(btnPhonebind)) {
				if (TextUtils.isEmpty(etPhoneCarnum.getText().toString()
						.trim())) {
					etPhoneCarnum.requestFocus();
					etPhoneCarnum.setError("请输入正确的车牌号码");
				} else if (etphone.getText().toString().trim().length() != 11
						|| (etphone.getText().toString().trim()).toCharArray()[0] != '1') {
					etphone.requestFocus();
					etphone.setError("请输入正确的手机号码");
				} else if (etPhoneVercode.getText().toString().equals("")) {
					etPhoneVercode.requestFocus();
					etPhoneVercode.setError("请输入验证码");
				} else if (!etPhoneVercode.getText().toString()
						.equalsIgnoreCase(phoneServiceVerCode)) {
					etPhoneVercode.requestFocus();
					etPhoneVercode.setError("验证码错误");
				} else {
					// Parameters are passed by position as plate, car-type code and trimmed phone
					// number.
					new phoneSearch().execute(new String[]{phone_submit_catType+etPhoneCarnum.getText().toString(),
							phoneCarType,etphone.getText().toString().trim()});
					phonePlate = phone_submit_catType+etPhoneCarnum.getText().toString();

				}
			} else if (v.equals(ivShuanghaoVercode)) {
				loadCode();
			} else if (v.equals(ivPhoneVercode)) {
				loadCode1();
			} else if (v.equals(tvShuanghaoWfcllc) || v.equals(tvPhoneWfcllc)) {
				openActivity(WeifaFlowActivity.class);
			}
		}
	};

	/**
	 * Runs the phone-based search: a blocking progress dialog is shown during the request and
	 * closed before the result is handled.
	 */
	private class phoneSearch extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			// A null result closes the progress dialog and shows nothing else.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<WeifaInfoMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<WeifaInfoMDL>>() {
							}.getType());
					// Only a non-empty list leads to the result screen; an empty or missing list
					// gives a "no violations" toast.
					if (datas != null && datas.size() > 0) {
						Intent intent = new Intent(WeifaActivity.this,
								WeifaResultActivity.class);
						// Type "3" marks a phone-based search for the result screen; the
						// engine/frame search sends "2".
						intent.putExtra("type", "3");
						intent.putExtra("plate", phonePlate);
						Bundle bundle = new Bundle();
						bundle.putSerializable("datas", (Serializable) datas);
						intent.putExtras(bundle);
						startActivity(intent);
						// This screen closes after the result screen opens, so going back from the
						// results does not return here.
						finish();
					} else {
						DialogHelper.showTost(WeifaActivity.this, "暂无交通违法信息");
					}
				} else {
					DialogHelper.showTost(WeifaActivity.this, JUtil
							.GetErrorString(result, "msg"));
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("查询中...",
					WeifaActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The values are read by the positions set in the click handler; the web service
			// receives them in a different order, car type first.
			String plate=params[0];
			String cartype=params[1];
			String phone=params[2];
			// The WeifaInfoWS instance is created on the background thread and used for this
			// single call only.
			JSONObject result = new WeifaInfoWS(WeifaActivity.this).illeaglphonecheck(cartype,
					plate,phone);
			return result;
		}
	}
	
	/**
	 * Runs the engine/frame search; it follows the same dialog and result flow as phoneSearch but
	 * sends frame and engine digits instead of a phone number.
	 */
	private class shuanghaoSearch extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<WeifaInfoMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<WeifaInfoMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						Intent intent = new Intent(WeifaActivity.this,
								WeifaResultActivity.class);
						// Type "2" tells the result screen the records came from the engine/frame
						// search.
						intent.putExtra("type", "2");
						intent.putExtra("plate", shuanghaoPlate);
						Bundle bundle = new Bundle();
						bundle.putSerializable("datas", (Serializable) datas);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						DialogHelper.showTost(WeifaActivity.this, "暂无交通违法信息");
					}
				} else {
					DialogHelper.showTost(WeifaActivity.this, JUtil
							.GetErrorString(result, "msg"));
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("查询中...",
					WeifaActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String plate=params[0];
			String cartype=params[1];
			String frame=params[2];
			String engine=params[3];
			// The web service takes the car type first, then plate, frame and engine, so this
			// order differs from the positions in the parameter array.
			JSONObject result = new WeifaInfoWS(WeifaActivity.this).queryVioSurveil(cartype,
					plate,frame,engine);
			return result;
		}
	}

}
