/*
 * Runs a chain: onCreate shows a progress dialog and starts location, and the inherited onLocation
 * callback passes the position to LoadWeather. Its onPostExecute closes the dialog, then fills the
 * screen or reports the error. The result fills today's block and four day rows through setDay.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.WeatherMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 天气：the forecast for the located position, today and the next days.
 */
public class WeatherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_weather);
		setTitle("天气");
		DialogHelper.showIOSProgressDialog("正在定位...", this);
		startLocation();
	}

	@Override
	protected void onLocation(BDLocation location) {
		// Coordinates become strings by concatenation, so a latitude of 22.8 is sent as "22.8":
		// latitude as params[0], longitude as params[1].
		new LoadWeather().execute(location.getLatitude() + "", location.getLongitude() + "");
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * Takes four view ids (three TextViews and an ImageView), then the values for them.
	 * ImageLoader loads the image asynchronously with the inherited portraitOptions.
	 */
	private void setDay(int date, int weather, int temperature, int picture, String d, String w, String t, String url) {
		setText(date, d);
		setText(weather, w);
		setText(temperature, t);
		ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(picture), portraitOptions);
	}

	private void show(WeatherMDL m) {
		setText(R.id.tv_big_date, m.getBig_date() + " " + m.getBig_week());
		setText(R.id.tv_big_weather, m.getBig_weather());
		setText(R.id.tv_big_temperature, m.getBig_temperature());
		// For example, pm "35" with status "优" shows as "PM2.5：35 优".
		setText(R.id.tv_pm, "PM2.5：" + m.getPm() + " " + m.getPm_status());
		setDay(R.id.tv_date1, R.id.tv_weather1, R.id.tv_temperature1, R.id.iv_weather1, m.getDate1_date(),
				m.getDate1_weather(), m.getDate1_temperature(), m.getDate1_dayPictureUrl());
		setDay(R.id.tv_date2, R.id.tv_weather2, R.id.tv_temperature2, R.id.iv_weather2, m.getDate2_date(),
				m.getDate2_weather(), m.getDate2_temperature(), m.getDate2_dayPictureUrl());
		setDay(R.id.tv_date3, R.id.tv_weather3, R.id.tv_temperature3, R.id.iv_weather3, m.getDate3_date(),
				m.getDate3_weather(), m.getDate3_temperature(), m.getDate3_dayPictureUrl());
		setDay(R.id.tv_date4, R.id.tv_weather4, R.id.tv_temperature4, R.id.iv_weather4, m.getDate4_date(),
				m.getDate4_weather(), m.getDate4_temperature(), m.getDate4_dayPictureUrl());
	}

	class LoadWeather extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(WeatherActivity.this).fetchWeatherInfoThreeDay(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closed first, so the dialog ends whatever the outcome.
			DialogHelper.closeIOSProgressDialog();
			if (JUtil.GetJsonStatu(result)) {
				show(JUtil.fromJson(result, WeatherMDL.class));
			} else {
				// A null result means no response and gets a fixed network message; otherwise the
				// server's "msg" is shown.
				DialogHelper.showTost(WeatherActivity.this, result == null ? "网络不给力！" : JUtil.GetErrorString(result, "msg"));
			}
		}
	}
}
