/*
 * Sets up process-wide services and static state when the app starts. It initialises iFlytek
 * speech, the TTS helper, the Baidu map SDK, Universal Image Loader and the "userinfo"
 * preferences. The static fields are filled in onCreate, which Android runs before any activity,
 * so they are null only before the app starts.
 */
package com.belrero.gxyxy.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.model.BianMinInfoMDL;
import com.belrero.gxyxy.model.BreakLawInfoMDL;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.util.TTSHelper;

public class GxyxyApplication extends Application {

	public static BreakLawInfoMDL breakLawInfo;
	public static TTSHelper ttsUtil;
	public static BianMinInfoMDL appBianMinInfoMDL;
	public static SharedPreferences shared;
	public static SharedPreferences.Editor edit;
	public static GxyxyApplication instance;
	public static UserInfoMDL userinfo;

	@Override
	public void onCreate() {
		// The speech utility is created first, with the appid read from a string resource, before
		// the TTS helper is initialised.
		SpeechUtility.createUtility(GxyxyApplication.this, "appid="
				+ getString(R.string.TTS_Id));
		super.onCreate();
		instance = this;
		ttsUtil = TTSHelper.getInstance();
		ttsUtil.initTts(getApplicationContext());
		SDKInitializer.initialize(this);

		// ImageLoader 参数设置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				instance)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		
		shared = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// One Editor is shared by every writer, including BaseActivity.upDataUserinfo.
		edit = shared.edit();

	}

	public static GxyxyApplication getApp() {
		// Returns null until onCreate has run.
		return instance;

	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
