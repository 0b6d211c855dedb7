/*
 * Drives the app's home screen: a swipeable two-page grid of feature buttons with indicator dots,
 * an auto-advancing news image carousel, and a weather panel. onCreate builds the views in init,
 * then starts the update check, device registration and location lookup. Each network call runs in
 * an AsyncTask whose doInBackground calls a web-service class, while onPostExecute parses the JSON
 * on the UI thread and writes into shared fields such as newsList, weatherInfo and
 * GxyxyApplication.userinfo. A java.util.Timer thread advances pageFlag and hands the page change
 * back to the UI thread through a Handler. The loading and isLoad flags keep the news fetch to one
 * successful load.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.cxy.sql.AppConfigDAL;
import com.belrero.gxyxy.adapter.VPagerAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.News;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.model.Weather;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.net.RequestParams;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.SystemUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler and the listeners below are anonymous inner classes that keep a reference to this
 * activity; the lint warning about that is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Explicit alias for the activity, used inside the AsyncTask and listener classes where a bare
     * this would refer to the inner object.
     */
    final MainActivity mActivity = this;

    private ImageButton ibNavi, ibWeifa, ibSimplemap, ibVms, ibCctv, ibReport, ibBianmin,
            ibStudyOnline, ibUserCenter, ibKuaichu, ibWeifajiaona, ibBreakLaw, ibNotice, ibSetting,ibVideo;
    private ImageButton chejiaguan;
    private RelativeLayout rlWeather;
    private TextView newsTitle, weather, temperature;
    private LinearLayout flag_layout;
    private ImageView weatherImg, firstImgFlag, secondImgFlag;
    private BDLocation bdLocation;
    private ProgressBar loadingWeather;

    private List<News> newsList = new ArrayList<News>();
    private List<View> viewPagerList = new ArrayList<View>();
    private List<View> flagList = new ArrayList<View>();
    private List<LinearLayout> btnPageList = new ArrayList<>();
    private VPagerAdapter adapter;
    private ViewPager showNows, btnPage;
    private Timer timer;
    private TimerTask task;
    /**
     * Index of the news page currently shown; the timer thread writes it, the page listener writes
     * it, and the handler reads it on the UI thread.
     */
    private int pageFlag;
    private View firstView, secondView;
    private LinearLayout firstBtnPage, secondBtnPage;
    /**
     * Set once the news carousel has been built from a non-empty result; after that loadNews never
     * fetches again.
     */
    private boolean isLoad = false;
    /**
     * Index of the visible button page, 0 or 1, matching an entry in imageFlagList.
     */
    private int btnPageFlag = 0;
    private List<ImageView> imageFlagList = new ArrayList<>();
    private Weather weatherInfo;
    /**
     * True while a LoadNew task is in flight, so repeated onResume calls do not start a second
     * fetch.
     */
    private boolean loading = false;

    /**
     * Created on the main thread, so handleMessage runs there; the timer thread sends what == 1
     * because the ViewPager may only be changed from the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showNows.setCurrentItem(pageFlag);
            }
        }
    };
    /**
     * Keeps pageFlag in step with manual swipes, so the timer resumes from the page the user
     * chose, and refreshes the dots and the title.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            pageFlag = arg0;
            setCheck(pageFlag);
            newsTitle.setText(newsList.get(pageFlag).getNewstitle());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first, because every later step and callback uses the views it looks up;
        // weather loading waits for the onLocation callback instead of starting here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bak);
        init();
        checkUpdate();
        register();
        startLocation();
    }

    @Override
    protected void onLocation(BDLocation location) {
        super.onLocation(location);
        // Stored for LoadWeather.doInBackground, which reads the coordinates from this field on
        // its worker thread.
        bdLocation = location;
        loadingWeather.setVisibility(View.VISIBLE);
        // Each call creates a fresh cached thread pool, so the task does not queue behind other
        // AsyncTasks on the default serial executor.
        new LoadWeather().executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Does nothing when weatherInfo or its description is null or empty. Otherwise it picks an
     * icon by testing the description in order, and that order matters: phrases that contain a
     * shorter one are tested first, such as 大暴雨 before 暴雨 and 雷阵雨 before 阵雨. A mixed description
     * like 小雨转晴 matches 小雨 before 晴 is reached.
     */
    private void setMainWeather() {
        if (weatherInfo != null && weatherInfo.getWeather() != null && !weatherInfo.getWeather().equals("")) {
            weather.setText(weatherInfo.getWeather());
            // Concatenates temp2, a hyphen and temp1; for example, "18" and "25" display as
            // "18-25".
            temperature.setText(weatherInfo.getTemp2() + "-" + weatherInfo.getTemp1());
            if (weatherInfo.getWeather().equals("多云")) {
                weatherImg.setBackgroundResource(R.drawable.weather_duoyun);
            } else if (weatherInfo.getWeather().equals("阴")) {
                weatherImg.setBackgroundResource(R.drawable.weather_yin);
            } else if (weatherInfo.getWeather().equals("雨夹雪")) {
                weatherImg.setBackgroundResource(R.drawable.weather_yujiaxue);
            } else if (weatherInfo.getWeather().contains("大暴雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_dabaoyu);
            } else if (weatherInfo.getWeather().contains("暴雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_baoyu);
            } else if (weatherInfo.getWeather().contains("大雾")) {
                weatherImg.setBackgroundResource(R.drawable.weather_dawu);
            } else if (weatherInfo.getWeather().contains("大雪")) {
                weatherImg.setBackgroundResource(R.drawable.weather_daxue);
            } else if (weatherInfo.getWeather().contains("大雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_dayu);
            } else if (weatherInfo.getWeather().contains("雷阵雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_leizhenyu);
            } else if (weatherInfo.getWeather().contains("小雪")) {
                weatherImg.setBackgroundResource(R.drawable.weather_xiaoxue);
            } else if (weatherInfo.getWeather().contains("小雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_xiaoyu);
            } else if (weatherInfo.getWeather().contains("阵雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_zhenyu);
            } else if (weatherInfo.getWeather().contains("中雨")) {
                weatherImg.setBackgroundResource(R.drawable.weather_zhongyu);
            } else if (weatherInfo.getWeather().contains("晴")) {
                weatherImg.setBackgroundResource(R.drawable.weather_qingtian);
            } else {
                weatherImg.setBackgroundResource(R.drawable.weather_normal);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called from every onResume. If a fetch failed, loading was reset and isLoad stayed false, so
     * the next resume tries again. Both flags are only touched on the UI thread.
     */
    private void loadNews() {
        if (!isLoad && !loading) {
            new LoadNew().executeOnExecutor(Executors.newCachedThreadPool());
            loading = true;
        }
    }

    /**
     * Looks up every view. The two button pages are inflated with no parent and handed to btnPage
     * through BasePageAdapter, so their buttons are found through firstView and secondView rather
     * than the activity layout.
     */
    private void init() {
        firstImgFlag = (ImageView) findViewById(R.id.first_img_flag);
        secondImgFlag = (ImageView) findViewById(R.id.second_img_flag);
        imageFlagList.add(firstImgFlag);
        imageFlagList.add(secondImgFlag);


        firstView = LayoutInflater.from(this).inflate(R.layout.item_first_page, null);
        secondView = LayoutInflater.from(this).inflate(R.layout.item_second_page, null);

        firstBtnPage = (LinearLayout) firstView.findViewById(R.id.first_btn_page);
        secondBtnPage = (LinearLayout) secondView.findViewById(R.id.second_btn_page);

        ibNavi = (ImageButton) firstView.findViewById(R.id.img_btn_navi);
        ibCctv = (ImageButton) firstView.findViewById(R.id.img_btn_cctv);
        ibWeifa = (ImageButton) firstView.findViewById(R.id.img_btn_weifa);

        ibBreakLaw = (ImageButton) firstView.findViewById(R.id.img_break_law);
        ibWeifajiaona = (ImageButton) firstView.findViewById(R.id.btn_wfjn);
        ibKuaichu = (ImageButton) firstView.findViewById(R.id.btn_kuaichu);
        ibVideo = (ImageButton) firstView.findViewById(R.id.img_btn_video);
        ibNotice = (ImageButton) firstView.findViewById(R.id.img_btn_notice);

        chejiaguan = (ImageButton) secondView.findViewById(R.id.img_btn_chejiaguan);
        ibStudyOnline = (ImageButton) secondView.findViewById(R.id.btn_study_online);
        ibVms = (ImageButton) secondView.findViewById(R.id.img_btn_vms);
        ibBianmin = (ImageButton) secondView.findViewById(R.id.img_btn_bianmin);
        ibSimplemap = (ImageButton) secondView.findViewById(R.id.img_btn_simplemap);
        ibReport = (ImageButton) secondView.findViewById(R.id.img_btn_report);
        ibUserCenter = (ImageButton) secondView.findViewById(R.id.btn_user_center);
        ibSetting = (ImageButton) secondView.findViewById(R.id.img_btn_setting);

        showNows = (ViewPager) findViewById(R.id.show_news);

        btnPage = (ViewPager) findViewById(R.id.button_page);

        rlWeather = (RelativeLayout) findViewById(R.id.rl_weather);
        btnPageList.add(firstBtnPage);
        btnPageList.add(secondBtnPage);
        btnPage.setAdapter(new BasePageAdapter(this, btnPageList));
        btnPage.setCurrentItem(btnPageFlag);
        btnPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                btnPageFlag = position;

                firstImgFlag.setImageResource(R.drawable.btn_page_unchecked);
                secondImgFlag.setImageResource(R.drawable.btn_page_unchecked);

                // Relies on imageFlagList holding exactly one dot per button page, in page order.
                imageFlagList.get(btnPageFlag)
                        .setImageResource(R.drawable.btn_page_checked);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        newsTitle = (TextView) findViewById(R.id.news_title);
        flag_layout = (LinearLayout) findViewById(R.id.flag_layout);
        weatherImg = (ImageView) findViewById(R.id.weather_img);
        weather = (TextView) findViewById(R.id.weather_info);
        temperature = (TextView) findViewById(R.id.temperature);
        loadingWeather = (ProgressBar) findViewById(R.id.loading_weather);

        // Four buttons share a row after a 50dp margin. For example, a 1080px-wide screen at
        // density 3 gives (1080 − 150) / 4 = 232px.
        int itemWidth = (DensityHelper.getScreenWidth(mActivity)
                - DensityHelper.dip2px(mActivity, 50)) / 4;

        // Each sized button gets this height; ibSimplemap is not listed here and instead copies
        // ibVms's height in onResume.
        ibSetting.getLayoutParams().height = itemWidth;
        ibBreakLaw.getLayoutParams().height = itemWidth;
        ibCctv.getLayoutParams().height = itemWidth;
        ibVms.getLayoutParams().height = itemWidth;
        ibNotice.getLayoutParams().height = itemWidth;
        ibReport.getLayoutParams().height = itemWidth;
        ibNavi.getLayoutParams().height = itemWidth;
        ibWeifa.getLayoutParams().height = itemWidth;

        ibBianmin.getLayoutParams().height = itemWidth;
        chejiaguan.getLayoutParams().height = itemWidth;
        ibUserCenter.getLayoutParams().height = itemWidth;
        ibKuaichu.getLayoutParams().height = itemWidth;
        ibWeifajiaona.getLayoutParams().height = itemWidth;
        ibVideo.getLayoutParams().height = itemWidth;
        ibStudyOnline.getLayoutParams().height = itemWidth;

        ibSetting.setOnClickListener(this);
        ibBreakLaw.setOnClickListener(this);
        ibCctv.setOnClickListener(this);
        ibVms.setOnClickListener(this);
        ibNotice.setOnClickListener(this);
        ibReport.setOnClickListener(this);
        ibNavi.setOnClickListener(this);
        ibWeifa.setOnClickListener(this);
        ibSimplemap.setOnClickListener(this);

        ibBianmin.setOnClickListener(this);
        chejiaguan.setOnClickListener(this);
        ibUserCenter.setOnClickListener(this);
        ibKuaichu.setOnClickListener(this);
        ibWeifajiaona.setOnClickListener(this);

        rlWeather.setOnClickListener(this);
        ibVideo.setOnClickListener(this);
        ibStudyOnline.setOnClickListener(this);

        showNows.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * flagList holds one dot per news item in carousel order, so pageFlag indexes it directly.
     * Once the carousel is loaded, every dot is cleared before the selected one is marked.
     */
    private void setCheck(int pageFlag) {
        if (isLoad) {
            for (int i = 0; i < flagList.size(); i++) {
                ((ImageView) flagList.get(i)).setImageResource(R.drawable.new_unchecked);
            }
        }
        ((ImageView) flagList.get(pageFlag)).setImageResource(R.drawable.new_checked);
    }

    /**
     * Matches the clicked view against the stored button references and opens the corresponding
     * activity; a view with no match does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ibSetting)) {
            ActivityUtil.openActivity(mActivity, SettingActivity.class);
        } else if (v.equals(ibBreakLaw)) {
            ActivityUtil.openActivity(mActivity, BreakLawActivity.class);
        } else if (v.equals(ibCctv)) {
            ActivityUtil.openActivity(mActivity, CCTVActivity.class);
        } else if (v.equals(ibVms)) {
            ActivityUtil.openActivity(mActivity, VmsActivity.class);
        } else if (v.equals(ibNotice)) {
            ActivityUtil.openActivity(mActivity, TrafficInfoActivity.class);
        } else if (v.equals(ibReport)) {
            ActivityUtil.openActivity(mActivity, BaoLiaoTabActivity.class);
        } else if (v.equals(ibNavi)) {
            ActivityUtil.openActivity(mActivity, RoadMapActivity.class);
        } else if (v.equals(ibWeifa)) {
            ActivityUtil.openActivity(mActivity, WeifaActivity.class);
        } else if (v.equals(ibSimplemap)) {
            ActivityUtil.openActivity(mActivity, SimpleMapActivity.class);
        } else if (v.equals(ibBianmin)) {
            ActivityUtil.openActivity(mActivity, BianMinActivity.class);
        } else if (v.equals(chejiaguan)) {
            ActivityUtil.openActivity(mActivity, ChejiaguanActivity.class);
        } else if (v.equals(ibUserCenter)) {
            ActivityUtil.openActivity(mActivity, UserCenterActivity.class);
        } else if (v.equals(ibKuaichu)) {
            ActivityUtil.openActivity(mActivity, KuaichuKuaipeiActivity.class);
        } else if (v.equals(ibWeifajiaona)) {
            ActivityUtil.openActivity(mActivity, JiaonaActivity.class);
        } else if (v.equals(rlWeather)) {
            ActivityUtil.openActivity(mActivity, WeatherActivity.class);
        } else if(v.equals(ibVideo)){
            ActivityUtil.openActivity(mActivity, VideoActivity.class);
        } else if(v.equals(ibStudyOnline)){
            ActivityUtil.openActivity(mActivity, StudyOnlineActivity.class);
        }
    }

    private void checkUpdate() {
        CommonMethod.checkUpdate(this, false);
    }

    @Override
    protected void onResume() {
        // The analytics session is resumed here and paused in onPause, so every resume is paired
        // with a pause.
        MobclickAgent.onResume(this);
        super.onResume();
        loadNews();
        // Both casts require the two buttons' parents to be LinearLayouts, or they throw
        // ClassCastException.
        LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) ibSimplemap.getLayoutParams();
        LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) ibVms.getLayoutParams();
        lParams1.height = lParams2.height;
        // Silent login runs only while no user is held in the application and stored credentials
        // exist; AuthLogin reads info[0] and info[1], so at least two entries are needed.
        if (GxyxyApplication.userinfo == null) {
            String[] info = getUserinfo();
            if (info != null) {
                new AuthLogin().execute(info);
            }
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts page changes to the handler after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void register() {
        new RegisterTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key opens the exit dialog, and that press is
        // consumed so the dialog can be answered.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            DialogHelper.showLogoutAlert(this, 2,
                    "退出\"" + getResources().getString(R.string.app_name) + "\"");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the carousel from newsList. For each item it adds a dot, then a 13px-wide spacer, to
     * flag_layout, followed by an image loaded asynchronously by ImageLoader and tagged with the
     * item's URL. The lists are appended to rather than cleared, so the isLoad gate in loadNews
     * limits this to one successful run.
     */
    private void createMyViewPage() {
        pageFlag = 0;
        for (int i = 0; i < newsList.size(); i++) {
            ImageView flag = new ImageView(this);
            if (i == 0) {
                flag.setImageResource(R.drawable.new_checked);
            } else {
                flag.setImageResource(R.drawable.new_unchecked);
            }
            flagList.add(flag);
            flag_layout.addView(flag);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(13, 0));
            flag_layout.addView(imageView);
        }
        for (int i = 0; i < newsList.size(); i++) {
            ImageView news = new ImageView(this);
            ImageLoader.getInstance().displayImage(newsList.get(i).getFeatureimage(),
                    news, portraitOptions);
            news.setScaleType(ImageView.ScaleType.CENTER_CROP);
            news.setTag(newsList.get(i).getUrl());
            viewPagerList.add(news);
        }
        // isLoad becomes true only when news arrived; an empty list leaves it false, so the next
        // onResume fetches again.
        if (newsList != null && newsList.size() != 0) {
            newsTitle.setText(newsList.get(pageFlag).getNewstitle());
            isLoad = true;
            loading = false;
        }
        adapter = new VPagerAdapter(viewPagerList, this);
        showNows.setAdapter(adapter);
        // Any previous timer is cancelled first, so only one thread advances the pager.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Advance the news pager every five seconds, wrapping back to the first item
        task = new TimerTask() {
            @Override
            public void run() {
                // Wraps past the last item; with three items pageFlag steps 0 → 1 → 2 → 0.
                pageFlag = pageFlag + 1 > newsList.size() - 1 ? 0 : pageFlag + 1;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
            }
        };
        // The first advance comes 5 seconds after scheduling, then one every 5 seconds.
        timer.schedule(task, 5000, 5000);
    }

    /**
     * Downloads and decodes an image synchronously, so it must run off the main thread. It returns
     * null on any non-200 response or any exception; only a 30-second connect timeout is set.
     */
    public static Bitmap getImage(String urlpath) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fetches the news list through PoiWS on a worker thread; onPostExecute replaces newsList and
     * rebuilds the carousel on the UI thread.
     */
    class LoadNew extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            Log.e("VISIBLE", "VISIBLE");
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            PoiWS mWS = new PoiWS(MainActivity.this);
            return mWS.fetchNewsInfo();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Cleared on every outcome, including failure, so a later onResume can retry.
            loading = false;
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    // The anonymous TypeToken subclass keeps the List<News> element type available
                    // at runtime for Gson.
                    List<News> datas = fromJson(result, new TypeToken<List<News>>() {
                    }.getType());
                    if (newsList != null) {
                        newsList.clear();
                    }
                    newsList.addAll(datas);
                    createMyViewPage();
                } else {
                    // Server errors are read from the "msg" key here, whereas AuthLogin reads them
                    // from "data".
                    DialogHelper.showTost(mActivity, JUtil.GetErrorString(result, "msg"));
                }
            } else {
                DialogHelper.showTost(mActivity, "网络不给力！");
            }
        }
    }

    /**
     * Requests weather for the last fixed location. On success it stores weatherInfo, updates the
     * panel and hides the spinner; on any failure the spinner stays visible.
     */
    class LoadWeather extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            RequestParams params = new RequestParams();
            // Coordinates are sent as decimal strings built by concatenating the doubles with an
            // empty string.
            params.put("latitude", bdLocation.getLatitude() + "");
            params.put("longitude", bdLocation.getLongitude() + "");
            PoiWS poiWS = new PoiWS(MainActivity.this);
            return poiWS.fetchWeatherInfo(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // getString throws JSONException when there is no "status" key; the exception is
                // caught below and nothing is shown.
                if (jsonObject != null && jsonObject.getString("status").equalsIgnoreCase("ok")) {
                    weatherInfo = fromJson(jsonObject, Weather.class);
                    setMainWeather();
                    loadingWeather.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(jsonObject);
        }
    }

    /**
     * Registers the device ID with the server and saves the returned data.totaldeviceid under the
     * key "DeviceUID" in AppConfigDAL.
     */
    class RegisterTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            CommonWS mWS = new CommonWS(MainActivity.this);
            return mWS.androidRegister(SystemUtil.getDeviceId(MainActivity.this));
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            String uid = null;
            if (result != null) {
                try {
                    uid = result.getJSONObject("data").getString("totaldeviceid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The ID is stored only when it was parsed and is non-empty; a null result or a
            // missing key leaves the stored value untouched.
            if (uid != null && !uid.equals("")) {
                new AppConfigDAL(mActivity).insert("DeviceUID", uid);
                super.onPostExecute(result);
            }
        }

    }

    /**
     * Logs in with the stored credentials, passed as params[0] and params[1]. On success it sets
     * GxyxyApplication.userinfo, which stops later onResume calls from logging in again.
     */
    class AuthLogin extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserWS mWs = new UserWS(MainActivity.this);
            return mWs.login(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    // JUtil.fromJson with a TypeToken parses the response into a single
                    // UserInfoMDL, unlike LoadNew, which uses the inherited fromJson.
                    UserInfoMDL datas = JUtil.fromJson(result, new TypeToken<UserInfoMDL>() {
                    }.getType());
                    GxyxyApplication.userinfo = datas;
                    DialogHelper.showTost(mActivity, "登录成功！");
                } else {
                    DialogHelper.showTost(mActivity, JUtil.GetErrorString(result, "data"));
                }
            } else {
                DialogHelper.showTost(mActivity, "网络不给力！");
            }
        }
    }
}
