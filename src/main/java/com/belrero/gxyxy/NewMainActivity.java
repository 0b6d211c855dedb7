/*
 * Builds the home screen: a looping pager of shortcut pages with dot indicators, a weather panel
 * driven by location fixes, a scrolling traffic-message ticker that can be read aloud, and an
 * entry to a barcode scanner. onCreate wires the views and then starts the update check, device
 * registration, location and the message download. Network work runs in AsyncTask subclasses whose
 * onPostExecute updates the views on the UI thread. Ticker playback is a loop through the handler:
 * messages with what 1 or 3 advance index and call play() again, what 4 marks playback as running,
 * and stop() ends it and rewinds to the first message.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.cxy.sql.AppConfigDAL;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.model.Weather;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.Ccbpaythefine;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.gxyxy.webserver.MessageWS;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.net.RequestParams;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and page listener, so a single onClick dispatches every button on
 * the header and on all pager pages.
 */
public class NewMainActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager vpMainBtn;
	private LinearLayout llFlag;
	private BasePageAdapter adapter;
	/**
	 * Holds five pages in this order: a copy of page 3, page 1, page 2, page 3, and a copy of page
	 * 1. The two outer copies only give a swipe past either end somewhere to land before the pager
	 * jumps back to the real page.
	 */
	private List<View> mainBtnList = new ArrayList<View>();
	/**
	 * Holds only three dots, one per real page, so dot i belongs to adapter position i + 1.
	 */
	private List<ImageView> ivList = new ArrayList<ImageView>();
	private TextView weather, temperature;
	private ImageView weatherImg;
	private Weather weatherInfo;
	private TextView tvTuoche, tvCctv, tvWeifa;
	private BDLocation bdLocation;
	private TextView tvContent;
	private ImageView ivVoice;
	private LinearLayout llWeather;
	/**
	 * Filled once by loadDataTask; index points at the message currently shown and spoken.
	 */
	private List<com.belrero.gxyxy.model.Message> msgList = new ArrayList<com.belrero.gxyxy.model.Message>();
	private int index = 0;
	/**
	 * Set to true only by handler message 4 and back to false only by stop().
	 */
	private boolean isPlaying = false;
	private TextView tvUserStatus;
	private LinearLayout ivCode;
	private GetLink linkTask;
	/**
	 * Adapter position of the real page on screen, kept between 1 and 3; it starts at 1, the first
	 * real page.
	 */
	private int mCurrentPagePosition = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Wraps around: with three messages, index 2 goes back to 0 and any lower index
				// moves up by one.
				if (index == msgList.size() - 1) {
					index = 0;
				} else {
					index++;
				}
				play();
				break;
			// Same advance as message 1, so either one moves the ticker to the next message.
			case 3:
				if (index == msgList.size() - 1) {
					index = 0;
				} else {
					index++;
				}
				play();
				break;
			case 4:
				// Only this message switches the button to its stop icon and sets the playing
				// flag.
				isPlaying = true;
				ivVoice.setImageResource(R.drawable.ic_stop);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the base layout without a title bar.
		setBaseContentLayoutWithoutTitle(R.layout.activity_newmain);
		init();
		checkUpdate();
		register();
		startLocation();

		// "1" reaches MessageWS.fetchRealTraff as params[0].
		new loadDataTask().execute("1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no user in the application object, a silent login is tried with the stored
		// credentials; otherwise the status shows as logged in.
		if (GxyxyApplication.userinfo == null) {
			String[] auth = getUserinfo();
			if (auth != null) {
				// 登录中
				tvUserStatus.setText("登录中");
				// A new cached pool lets the login run at once instead of queuing behind other
				// tasks on the default serial AsyncTask executor.
				new AuthLogin(auth).executeOnExecutor(
						Executors.newCachedThreadPool());
			} else {
				// 未登录
				tvUserStatus.setText("未登录");
			}
		} else {
			// 已登录
			tvUserStatus.setText("已登录");
		}
	}

	class AuthLogin extends AsyncTask<String, String, JSONObject> {
		String[] params;

		/**
		 * The array passed here is what doInBackground uses; arguments given to execute are
		 * ignored, and only the first two entries reach login.
		 */
		public AuthLogin(String... params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserWS ws = new UserWS(NewMainActivity.this);
			return ws.login(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Three outcomes: null means no response and shows a network toast; a false status
			// shows the server's "msg" text; a true status parses the user and stores it
			// application-wide.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					// 已登录
					tvUserStatus.setText("已登录");
					UserInfoMDL mdl = JUtil.fromJson(result,
							new TypeToken<UserInfoMDL>() {
							}.getType());
					GxyxyApplication.userinfo = mdl;
					DialogHelper.showTost(NewMainActivity.this, "登录成功！");
				} else {
					// 未登录
					tvUserStatus.setText("未登录");
					DialogHelper.showTost(NewMainActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				// 未登录
				tvUserStatus.setText("未登录");
				DialogHelper.showTost(NewMainActivity.this, "网络不给力！");
			}
		}

	}

	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		// Each fix overwrites the stored location and starts a fresh weather request, which reads
		// bdLocation on its background thread.
		bdLocation = location;
		new LoadWeather().executeOnExecutor(Executors.newCachedThreadPool());
	}

	private void register() {
		new RegisterTask().executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * app自动更新
	 */
	private void checkUpdate() {
		CommonMethod.checkUpdate(this, false);
	}

	/**
	 * The call order of the page builders fixes the pager layout: third(false), first(true),
	 * second, third(true), first(false) give pages 3', 1, 2, 3, 1'. Only the middle three calls
	 * add dots, so the dots come out in order 1, 2, 3 with the first already checked.
	 */
	private void init() {
		vpMainBtn = (ViewPager) findViewById(R.id.vp_main_btn);
		llFlag = (LinearLayout) findViewById(R.id.ll_flag);

		weather = (TextView) findViewById(R.id.tv_weather);
		temperature = (TextView) findViewById(R.id.tv_temp);
		weatherImg = (ImageView) findViewById(R.id.iv_weather);
		tvTuoche = (TextView) findViewById(R.id.tv_tuoche);
		tvCctv = (TextView) findViewById(R.id.tv_cctv);
		tvWeifa = (TextView) findViewById(R.id.tv_weifa);
		llWeather = (LinearLayout) findViewById(R.id.ll_weather);
		tvContent = (TextView) findViewById(R.id.tv_content);
		ivVoice = (ImageView) findViewById(R.id.iv_voice);
		tvUserStatus = (TextView) findViewById(R.id.tv_user_status);
		ivCode = (LinearLayout) findViewById(R.id.ll_code);
		addThirdPage(false);
		addFirstPage(true);
		addSecondPage();
		addThirdPage(true);
		addFirstPage(false);
		adapter = new BasePageAdapter(this, mainBtnList);
		vpMainBtn.setAdapter(adapter);
		setListener();
		// Starts on position 1, the real first page, without animation.
		vpMainBtn.setCurrentItem(mCurrentPagePosition, false);// 设置初始viewpager状态
	}

	/**
	 * 设置所有的监听
	 */
	private void setListener() {
		vpMainBtn.setOnPageChangeListener(this);
		tvTuoche.setOnClickListener(this);
		tvCctv.setOnClickListener(this);
		tvWeifa.setOnClickListener(this);
		llWeather.setOnClickListener(this);
		ivVoice.setOnClickListener(this);
		ivCode.setOnClickListener(this);
	}

	private void addFirstPage(boolean flag) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_new_main_first, null);
		mainBtnList.add(view);
		// Only the real copy of this page gets a dot; both copies attach the same listeners, and
		// onClick tells buttons apart by id, so either copy works.
		if (flag == true) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(R.drawable.btn_page_checked);
			iv.setPadding(10, 10, 10, 10);
			llFlag.addView(iv);
			ivList.add(iv);
		}
		ImageView ivNavi = (ImageView) view.findViewById(R.id.iv_navi);
		ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_video);
		ImageView ivKuaichu = (ImageView) view.findViewById(R.id.iv_kuaichu);
		ImageView ivJiaona = (ImageView) view.findViewById(R.id.iv_weifajiaona);
		ImageView ivTraffic = (ImageView) view.findViewById(R.id.iv_traffic);
		ImageView ivNews = (ImageView) view.findViewById(R.id.iv_news);
		ivNavi.setOnClickListener(this);
		ivVideo.setOnClickListener(this);
		ivKuaichu.setOnClickListener(this);
		ivJiaona.setOnClickListener(this);
		ivTraffic.setOnClickListener(this);
		ivNews.setOnClickListener(this);
	}

	private void addSecondPage() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_new_main_second, null);
		mainBtnList.add(view);

		// This page has a single copy, so it always adds its dot, in the unchecked state.
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		iv.setImageResource(R.drawable.btn_page_unchecked);
		iv.setPadding(10, 10, 10, 10);
		llFlag.addView(iv);
		ivList.add(iv);

		ImageView ivChejianguan = (ImageView) view
				.findViewById(R.id.iv_chejiaguan);
		ImageView ivPaking = (ImageView) view.findViewById(R.id.iv_paking);
		ImageView ivBianmin = (ImageView) view.findViewById(R.id.iv_bianmin);
		ImageView ivBaoliao = (ImageView) view.findViewById(R.id.iv_baoliao);
		ImageView ivJiantu = (ImageView) view.findViewById(R.id.iv_jiantu);
		ImageView ivVms = (ImageView) view.findViewById(R.id.iv_vms);
		ImageView ivUser = (ImageView) view.findViewById(R.id.iv_user);
		ivChejianguan.setOnClickListener(this);
		ivVms.setOnClickListener(this);
		ivBianmin.setOnClickListener(this);
		ivJiantu.setOnClickListener(this);
		ivBaoliao.setOnClickListener(this);
		ivPaking.setOnClickListener(this);
		ivUser.setOnClickListener(this);

	}

	private void addThirdPage(boolean flag) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_new_main_third, null);
		mainBtnList.add(view);

		// Same rule as the first page: only the real copy adds a dot.
		if (flag == true) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(R.drawable.btn_page_unchecked);
			iv.setPadding(10, 10, 10, 10);
			llFlag.addView(iv);
			ivList.add(iv);
		}
		ImageView ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
		ImageView ivStudy = (ImageView) view.findViewById(R.id.iv_study);
		ivStudy.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the copy positions onto real pages. For example, swiping right from page 3
		// (position 3) lands on position 4, which becomes 1 and checks dot 0; swiping left from
		// position 1 lands on 0, which becomes 3.
		if (position > 3) {
			mCurrentPagePosition = 1;
		} else if (position < 1) {
			mCurrentPagePosition = 3;
		} else {
			mCurrentPagePosition = position;
		}
		// All dots are reset first so that exactly one stays checked.
		for (int i = 0; i < ivList.size(); i++) {
			ivList.get(i).setImageResource(R.drawable.btn_page_unchecked);
		}
		ivList.get(mCurrentPagePosition - 1).setImageResource(
				R.drawable.btn_page_checked);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Runs on every scroll state change; after landing on a copy at 0 or 4 it jumps without
		// animation to position 3 or 1, which hold the same content, so the pager seems to loop.
		vpMainBtn.setCurrentItem(mCurrentPagePosition, false);// 跳回对应的真实页面，实现循环滑动
	}

	class LoadWeather extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... args) {
			RequestParams params = new RequestParams();
			// bdLocation is set in onLocation before this task is started.
			params.put("latitude",
					Double.toString(bdLocation.getLatitude()));
			params.put("longitude",
					Double.toString(bdLocation.getLongitude()));
			PoiWS ws = new PoiWS(NewMainActivity.this);
			return ws.fetchWeatherInfo(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// Only a "status" of "ok", in any case, is used; a reply without "status" throws
				// the caught JSONException and leaves the panel unchanged.
				if (result != null
						&& result.getString("status").equalsIgnoreCase("ok")) {
					weatherInfo = fromJson(result, Weather.class);
					setMainWeather();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	private void setMainWeather() {
		// The panel stays as it is unless the description is non-empty.
		if (weatherInfo != null && weatherInfo.getWeather() != null
				&& !weatherInfo.getWeather().equals("")) {
			weather.setText(weatherInfo.getWeather());
			// Shows temp2 first, then temp1, joined by a dash.
			temperature.setText(weatherInfo.getTemp2() + "-"
					+ weatherInfo.getTemp1());
			// Exact matches are tried first, then substring tests from most to least specific.
			// "大暴雨" must come before "暴雨" because it contains it, and "雷阵雨" before "阵雨"; any text
			// that matches nothing falls back to the normal icon.
			if (weatherInfo.getWeather().equals("多云")) {
				weatherImg.setBackgroundResource(R.drawable.weather_duoyun_f1);
			} else if (weatherInfo.getWeather().equals("阴")) {
				weatherImg.setBackgroundResource(R.drawable.weather_yin_f1);
			} else if (weatherInfo.getWeather().equals("雨夹雪")) {
				weatherImg.setBackgroundResource(R.drawable.weather_yujiaxue_f1);
			} else if (weatherInfo.getWeather().contains("大暴雨")) {
				weatherImg.setBackgroundResource(R.drawable.weather_dabaoyu_f1);
			} else if (weatherInfo.getWeather().contains("暴雨")) {
				weatherImg.setBackgroundResource(R.drawable.weather_baoyu_f1);
			} else if (weatherInfo.getWeather().contains("大雾")) {
				weatherImg.setBackgroundResource(R.drawable.weather_dawu_f1);
			} else if (weatherInfo.getWeather().contains("大雪")) {
				weatherImg.setBackgroundResource(R.drawable.weather_daxue_f1);
			} else if (weatherInfo.getWeather().contains("大雨")) {
				weatherImg.setBackgroundResource(R.drawable.weather_dayu_f1);
			} else if (weatherInfo.getWeather().contains("雷阵雨")) {
				weatherImg
						.setBackgroundResource(R.drawable.weather_leizhenyu_f1);
			} else if (weatherInfo.getWeather().contains("小雪")) {
				weatherImg.setBackgroundResource(R.drawable.weather_xiaoxue_f1);
			} else if (weatherInfo.getWeather().contains("小雨")) {
				weatherImg.setBackgroundResource(R.drawable.weather_xiaoyu_f1);
			} else if (weatherInfo.getWeather().contains("阵雨")) {
				weatherImg.setBackgroundResource(R.drawable.weather_zhenyu_f1);
			} else if (weatherInfo.getWeather().contains("中雨")) {
				weatherImg.setBackgroundResource(R.drawable.weather_zhongyu_f1);
			} else if (weatherInfo.getWeather().contains("晴")) {
				weatherImg.setBackgroundResource(R.drawable.weather_qingtian_f1);
			} else {
				weatherImg.setBackgroundResource(R.drawable.weather_normal_f1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Header views are matched by identity, while page buttons are matched by id, because the
		// two copies of pages 1 and 3 share their ids.
		if (v.equals(tvTuoche)) {
			ActivityUtil.openActivity(this, BreakLawActivity.class);
		} else if (v.equals(tvCctv)) {
			ActivityUtil.openActivity(this, CCTVActivity.class);
		} else if (v.equals(tvWeifa)) {
			ActivityUtil.openActivity(this, WeifaActivity.class);
		} else if (v.getId() == R.id.iv_navi) {
			ActivityUtil.openActivity(this, RoadMapActivity.class);
		} else if (v.getId() == R.id.iv_weifajiaona) {
			ActivityUtil.openActivity(this, JiaonaActivity.class);
		} else if (v.getId() == R.id.iv_kuaichu) {
			ActivityUtil.openActivity(this, KuaichuKuaipeiActivity.class);
		} else if (v.getId() == R.id.iv_video) {
			ActivityUtil.openActivity(this, VideoActivity.class);
		} else if (v.getId() == R.id.iv_traffic) {
			ActivityUtil.openActivity(this, TrafficInfoActivity.class);
		} else if (v.getId() == R.id.iv_chejiaguan) {
			ActivityUtil.openActivity(this, ChejiaguanActivity.class);
		} else if (v.getId() == R.id.iv_vms) {
			ActivityUtil.openActivity(this, VmsActivity.class);
		} else if (v.getId() == R.id.iv_bianmin) {
			ActivityUtil.openActivity(this, BianMinActivity.class);
		} else if (v.getId() == R.id.iv_jiantu) {
			ActivityUtil.openActivity(this, SimpleMapActivity.class);
		} else if (v.getId() == R.id.iv_baoliao) {
			ActivityUtil.openActivity(this, BaoLiaoTabActivity.class);
		} else if (v.getId() == R.id.iv_study) {
			// Study needs a logged-in user; otherwise goLogin is given the target class.
			if (GxyxyApplication.userinfo != null) {
				ActivityUtil.openActivity(this, StudyOnLineNoticeActivity.class);
			} else {
				goLogin(StudyOnLineNoticeActivity.class);
			}
		} else if (v.getId() == R.id.iv_news) {
			ActivityUtil.openActivity(this, NewsListActivity.class);
		} else if (v.getId() == R.id.iv_user) {
			ActivityUtil.openActivity(this, UserCenterActivity.class);
		} else if (v.getId() == R.id.iv_setting) {
			ActivityUtil.openActivity(this, SettingActivity.class);
		} else if (v.equals(llWeather)) {
			ActivityUtil.openActivity(this, WeatherActivity.class);
		} else if (v.getId() == R.id.iv_paking) {
			ActivityUtil.openActivity(this, ParkActivity.class);
		} else if (v.equals(ivVoice)) {
			// The voice button toggles between stopping and starting the ticker.
			if (isPlaying) {
				stop();
			} else {
				play();
			}

		} else if (v.equals(ivCode)) {
			// 打开扫描界面扫描条形码或二维码
			Intent openCameraIntent = new Intent(this,
					MipcaActivityCapture.class);
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The request code 1212 is matched again in onActivityResult.
			startActivityForResult(openCameraIntent, 1212);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan whose text begins with "http" at index 0 is opened in an external
		// viewer; any other text shows a toast.
		if (requestCode == 1212) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				String result = b.getString("result");
				if (result.indexOf("http") == 0) {
					showWeb(b.getString("result"));
				} else {
					DialogHelper.showTost(this, "扫描数据不是网络链接！");
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press, with repeat count 0, shows the exit confirmation and consumes
		// the event; repeats from a held key go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			String title = getResources().getString(R.string.app_name);
			DialogHelper.showLogoutAlert(this, 2, "退出\""
					+ title + "\"");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void stop() {
		// Acts only while playing; index is reset to 0 so the next play starts from the first
		// message.
		if (isPlaying == true) {
			GxyxyApplication.ttsUtil.stop();
			index = 0;
			isPlaying = false;
			ivVoice.setImageResource(R.drawable.ic_play);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Speech is stopped whenever the activity leaves the screen.
		stop();
	}

	private void play() {
		// With no messages, play does nothing.
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		if (msgList != null && msgList.size() > 0) {
			// If the ticker is empty, the current message fades in over one second and is spoken
			// at once. Otherwise the old text fades out first, and the swap, fade-in and speech
			// happen when that fade ends. loadDataTask already fills the ticker, so the fade-out
			// path is the usual one.
			if (tvContent.getText().toString().trim().equals("")) {
				tvContent.setText(msgList.get(index).getMessagebody());
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(1000);
				tvContent.startAnimation(anim);
				GxyxyApplication.ttsUtil.play(
						msgList.get(index).getMessagebody(), handler);
			} else {
				AlphaAnimation anim = new AlphaAnimation(1, 0);
				anim.setDuration(1000);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// index is read when the fade-out ends, so it reflects any change made
						// during the animation.
						tvContent.setText(msgList.get(index).getMessagebody());
						AlphaAnimation anim = new AlphaAnimation(0, 1);
						anim.setDuration(1000);
						tvContent.startAnimation(anim);
						GxyxyApplication.ttsUtil.play(
								msgList.get(index).getMessagebody(), handler);
					}
				});
				tvContent.startAnimation(anim);
			}
		}
	}

	/**
	 * 获取违法缴纳的网络链接
	 */
	class GetLink extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opened here is closed at the start of onPostExecute, before any
			// branch, so it closes in every outcome.
			DialogHelper.showIOSProgressDialog("获取数据中...",
					NewMainActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			Ccbpaythefine ws = new Ccbpaythefine(NewMainActivity.this);
			return ws.generatepaymentlink();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					try {
						// On success, the "data" field holds the payment URL, which is opened in
						// the in-app WebViewActivity under a fixed title.
						String link = result.getString("data");
						Intent intent = new Intent();
						intent.setClass(NewMainActivity.this,
								WebViewActivity.class);
						intent.putExtra("title", "违法缴纳");
						intent.putExtra("url", link);
						startActivity(intent);
						ActivityUtil.pendingTransition_start(NewMainActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					DialogHelper.showTost(NewMainActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(NewMainActivity.this, "网络不给力！");
			}
		}
	}

	private void showWeb(String link) {
		Intent intent = new Intent();
		// ACTION_VIEW hands the link to whatever app the system picks to view it.
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(link);
		intent.setData(content_url);
		startActivity(intent);
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			MessageWS ws = new MessageWS(NewMainActivity.this);
			// The request key comes from the execute call in onCreate.
			return ws.fetchRealTraff(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// On a failed status, the server's "msg" text is shown as a toast.
			if (JsonUtil.GetJsonStatu(result)) {
				List<com.belrero.gxyxy.model.Message> list = JsonTransfer
						.fromJson(result,
								new TypeToken<List<com.belrero.gxyxy.model.Message>>() {
								}.getType());
				if (list != null && list.size() > 0) {
					// The list is appended, and the first message is shown without being spoken;
					// speech starts only from the voice button.
					msgList.addAll(list);
					tvContent.setText(msgList.get(0).getMessagebody());
				}
			} else {
				DialogHelper.showTost(NewMainActivity.this,
						JsonUtil.GetString(result, "msg"));
			}
		}
	}

	// 向服务器注册设备，并保存返回的设备UID
	class RegisterTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... paramas) {
			// Registers using the device id from SystemUtil.
			CommonWS ws = new CommonWS(NewMainActivity.this);
			return ws.androidRegister(SystemUtil
					.getDeviceId(NewMainActivity.this));

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			String deviceuid = null;
			// A reply without data.totaldeviceid throws the caught JSONException, deviceuid stays
			// null, and nothing is saved.
			if (result != null) {
				try {
					deviceuid = result.getJSONObject("data").getString(
							"totaldeviceid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Only a non-empty id is stored, under the key "DeviceUID" in the app config table.
			if (deviceuid != null && !deviceuid.equals("")) {
				new AppConfigDAL(NewMainActivity.this).insert("DeviceUID",
						deviceuid);
				super.onPostExecute(result);
			}
		}
	}
}
