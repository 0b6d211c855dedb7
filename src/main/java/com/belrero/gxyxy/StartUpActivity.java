/*
 * Shows a splash screen for two seconds and then moves on to the guide or the main screen.
 * onCreate sets the window background to a cached launch image if one is on disk, otherwise to a
 * bundled drawable. It also starts loadImageAsyncTask and schedules startMainActivity. In the
 * background the task asks CommonWS for the current image URL and, if it differs from the stored
 * one, downloads it for the next launch. The handler picks the next screen from the isFirstInstall
 * preference.
 */
package com.belrero.gxyxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.belrero.gxyxy.common.AppConfig;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.JsonUtil;
import com.belrero.widget.image.FileNameGenerator;
import com.belrero.widget.image.BelreroImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class StartUpActivity extends Activity{
	
	/**
	 * Delay in milliseconds, 2*1000 = 2000.
	 */
	private int DELAY_STARTUP_MAIN_ACTIVITY = 2*1000;
	BelreroImageView imageView;
	String startupurl;
	SharedPreferences sp;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Defaults to true, so the guide is shown until ShowActivity writes false.
					if(GxyxyApplication.shared.getBoolean("isFirstInstall", true)){
						Intent intent = new Intent(StartUpActivity.this, ShowActivity.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(StartUpActivity.this, NewMainActivity.class);
						startActivity(intent);
						finish();
					}
					break;
			}
			
		}
	};
	
	/**
	 * Posted with the delay from onCreate; it sends message 1 to mHandler, which does the
	 * navigation on the main thread.
	 */
	private Runnable startMainActivity = new Runnable(){
		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences(AppConfig.DEFAULT_SHAREDPREFERENCESNAME, Context.MODE_PRIVATE);
		// The cache file name is derived from the stored URL, so it always matches the name the
		// background task wrote for that URL.
		startupurl = sp.getString("startupurl", "");
		String cacheFileName = FileNameGenerator.generator(startupurl);
		File splashImageFile = getFileStreamPath(cacheFileName);
		if(splashImageFile.exists()){
			try {
				// Only FileNotFoundException is caught; if the file cannot be opened, the window
				// keeps its default background.
				getWindow().setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(openFileInput(cacheFileName))));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home));
		}
		// The downloaded image is only used on a later launch; this launch has already set its
		// background above.
		new loadImageAsyncTask().execute("");
		mHandler.postDelayed(startMainActivity, DELAY_STARTUP_MAIN_ACTIVITY);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending runnable so that a splash screen closed early does not open another
		// screen.
		mHandler.removeCallbacks(startMainActivity);
	}
	
	@Override
	public void finish() {
		super.finish();
		pendingTransition_start();
	}
	
	protected void pendingTransition_start(){
		ActivityUtil.pendingTransition_start(this);
	}
	
	private class loadImageAsyncTask extends AsyncTask<String, Integer, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			CommonWS ws = new CommonWS(StartUpActivity.this);
			JSONObject jsonObject = ws.launchscreenandroid();
			if(JsonUtil.GetJsonStatu(jsonObject)){
				String url = JsonUtil.GetString(jsonObject, "data");
				String preUrl = sp.getString("startupurl", "");
				// Downloads only when the server URL differs from the stored one; the old file is
				// found from the old URL's name and deleted first.
				if(!preUrl.equals(url)){
					FileOutputStream newFileOut;
					try {
						String splashImageName = FileNameGenerator.generator(preUrl);
						File splashImageFile = getFileStreamPath(splashImageName);
						if(splashImageFile.exists()){
							splashImageFile.delete();
						}
						newFileOut = openFileOutput(FileNameGenerator.generator(url), Context.MODE_PRIVATE);
						InputStream fromNetwork = new URL(url).openStream();
						// Copies the stream in 4096-byte chunks until read returns -1.
						byte[] buffer = new byte[4096];
						int n;
						while( -1 != (n = fromNetwork.read(buffer))){
							newFileOut.write(buffer,0,n);
						}
						newFileOut.flush();
						fromNetwork.close();
						newFileOut.close();
						// The new URL is saved only after the whole image has been written, so
						// onCreate looks up the new file name on the next launch.
						sp.edit().putString("startupurl", url).commit();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Always returns null; the task works only through the file and the preference, and
			// leaves nothing for the UI thread.
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
		}
	}
	
}
