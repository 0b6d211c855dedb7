/*
 * Covers the splash, the first-run guide and both home screens. The splash shows bg_home on first
 * install, stores the launch image URL it fetches in shared preferences, and after two seconds
 * opens the guide or the home screen depending on isFirstInstall. The newer home screen registers
 * the device, shows weather, signs in again from saved credentials and reads messages aloud
 * through a speech listener the test drives by hand; its icon pager loops and each icon opens a
 * known screen. The older home screen is checked for news, weather, button pages and news retry,
 * and on both screens back asks before leaving.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.cxy.sql.AppConfigDAL;
import com.belrero.gxyxy.common.AppConfig;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.util.StringUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class HomeTest extends ServerCase {

	/**
	 * Drawables are compared by the resource id the shadow records for them, not by content.
	 */
	private static int resourceOf(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Back asks before leaving; the key does not close the screen under the dialog. */
	private static void backAsksBeforeLeaving(Activity a) {
		// Both halves of the key press are sent, and neither may finish the screen; only the
		// dialog's positive button does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出\"交警服务\"", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void splashFetchesLaunchImageThenGuideOnFirstRunElseHome() {
		StartUpActivity first = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// First install shows bg_home as the window background.
		assertEquals(R.drawable.bg_home, resourceOf(first.getWindow().getDecorView().getBackground()));
		String splash = "http://127.0.0.1:6788/img/splash1.png";
		android.content.SharedPreferences sp = first.getSharedPreferences(AppConfig.DEFAULT_SHAREDPREFERENCESNAME, Context.MODE_PRIVATE);
		// The fetched launch image URL is saved under startupurl.
		waitFor(() -> splash.equals(sp.getString("startupurl", "")));
		// Two seconds of looper time end the splash; first install leads to the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShowActivity.class.getName(), nextStarted(first).getComponent().getClassName());
		assertTrue(first.isFinishing());

		// With the flag cleared, a new splash uses another background and leads straight to home.
		GxyxyApplication.edit.putBoolean("isFirstInstall", false).commit();
		StartUpActivity again = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		assertNotEquals(R.drawable.bg_home, resourceOf(again.getWindow().getDecorView().getBackground()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(NewMainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void guidePagesDotsAndLastButtonLeaveForHome() {
		ShowActivity a = Robolectric.buildActivity(ShowActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.vp_show);
		LinearLayout dots = a.findViewById(R.id.ll_flag);
		assertEquals(4, pager.getAdapter().getCount());
		// Four pages have seven indicator children; on page 3 child 6 is checked and child 0 is
		// not.
		assertEquals(7, dots.getChildCount());
		pager.setCurrentItem(3);
		assertEquals(R.drawable.show_check, resourceOf(((ImageView) dots.getChildAt(6)).getDrawable()));
		assertEquals(R.drawable.show_uncheck, resourceOf(((ImageView) dots.getChildAt(0)).getDrawable()));
		// The page holding the visible start button is searched for, since child order need not
		// match page order; the last child is the fallback.
		View last = pager.getChildAt(pager.getChildCount() - 1);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(R.id.btn_show).getVisibility() == View.VISIBLE)
				last = pager.getChildAt(i);
		last.findViewById(R.id.btn_show).performClick();
		// Leaving the guide saves isFirstInstall as false.
		assertFalse(GxyxyApplication.shared.getBoolean("isFirstInstall", true));
		assertEquals(NewMainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeRegistersWeatherMessagesReadAloudAndSignsInAgain() {
		InfoTest.locateAt(22.817, 108.366);
		// The password is saved as its MD5, the form the home screen signs in with.
		GxyxyApplication.edit.putString("username", "zhangsan").putString("password", StringUtils.md5("123456")).commit();
		NewMainActivity a = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// DeviceUID appears once registration finishes and equals the first device id in server
		// state.
		waitFor(() -> new AppConfigDAL(a).select("DeviceUID") != null);
		assertEquals(server.state().getAsJsonArray("devices").get(0).getAsJsonObject().get("totaldeviceid").getAsString(),
				new AppConfigDAL(a).select("DeviceUID"));
		waitFor(() -> "晴".equals(text(a, R.id.tv_weather)));
		assertEquals("13℃-24℃", text(a, R.id.tv_temp));
		// The sunny condition maps to weather_qingtian_f1.
		assertEquals(R.drawable.weather_qingtian_f1, resourceOf(a.findViewById(R.id.iv_weather).getBackground()));
		waitFor(() -> "已登录".equals(text(a, R.id.tv_user_status)));
		assertEquals("1", GxyxyApplication.userinfo.getUserid());
		waitFor(() -> "民族大道车流平稳，请注意行车。".equals(text(a, R.id.tv_content)));

		// the host's speech engine reports progress as the test says, not at once
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The activity's own listener is kept, then detached from the engine so the shadow cannot
		// call it; the test calls onStart and onDone itself.
		UtteranceProgressListener engine = shadowOf(tts).getUtteranceProgressListener();
		tts.setOnUtteranceProgressListener(null);
		ImageView voice = a.findViewById(R.id.iv_voice);
		voice.performClick();
		// One second lets the first message start speaking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("民族大道车流平稳，请注意行车。", shadowOf(tts).getLastSpokenText());
		// Speech start switches the button to the stop icon.
		engine.onStart(InfoTest.utterance());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_stop, resourceOf(voice.getDrawable()));
		engine.onDone(InfoTest.utterance());
		// After the first utterance is done and two seconds pass, the next message is spoken and
		// shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("友爱路车多拥堵，请注意行车。", shadowOf(tts).getLastSpokenText());
		assertEquals("友爱路车多拥堵，请注意行车。", text(a, R.id.tv_content));
		// Tapping while speaking stops the engine and restores the play icon.
		voice.performClick();
		assertEquals(R.drawable.ic_play, resourceOf(voice.getDrawable()));
		assertTrue(shadowOf(tts).isStopped());
	}

	@Test
	public void homeIconPagesLoopAndOpenTheirScreensScannerAndBack() {
		NewMainActivity a = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.vp_main_btn);
		// Five pages with page 1 shown first; after reaching page 4 and going idle, the pager
		// returns to page 1.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3, false);
		pager.setCurrentItem(4, false);
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertEquals(1, pager.getCurrentItem());

		// ids and screens are parallel arrays, so an entry added to one needs its partner at the
		// same index.
		int[] ids = { R.id.tv_tuoche, R.id.tv_cctv, R.id.tv_weifa, R.id.iv_navi, R.id.iv_weifajiaona, R.id.iv_kuaichu,
				R.id.iv_video, R.id.iv_traffic, R.id.iv_chejiaguan, R.id.iv_vms, R.id.iv_bianmin, R.id.iv_jiantu,
				R.id.iv_baoliao, R.id.iv_study, R.id.iv_news, R.id.iv_user, R.id.iv_setting, R.id.ll_weather, R.id.iv_paking };
		String[] screens = { ".BreakLawActivity", ".CCTVActivity", ".WeifaActivity", ".RoadMapActivity", ".JiaonaActivity",
				".KuaichuKuaipeiActivity", ".VideoActivity", ".TrafficInfoActivity", ".ChejiaguanActivity", ".VmsActivity",
				".BianMinActivity", ".SimpleMapActivity", ".BaoLiaoTabActivity", ".UserLoginActivity>.StudyOnLineNoticeActivity",
				".NewsListActivity", ".UserCenterActivity", ".SettingActivity", ".WeatherActivity", ".ParkActivity" };
		// Signed out, the study icon is expected to report login followed by the notice screen;
		// signed in, it opens the notice screen alone.
		for (int i = 0; i < ids.length; i++)
			assertEquals(screens[i], opens(a, a.findViewById(ids[i])));
		signIn("zhangsan", "123456");
		assertEquals(".StudyOnLineNoticeActivity", opens(a, a.findViewById(R.id.iv_study)));

		click(a, R.id.ll_code);
		Intent scan = nextStarted(a);
		assertEquals("com.mining.app.zxing.camera.MipcaActivityCapture", scan.getComponent().getClassName());
		// A scanned URL opens with ACTION_VIEW, while plain text shows a toast and starts nothing.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://example.org/pay"));
		Intent web = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/pay", web.getDataString());
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "桂A12345"));
		waitForToast("扫描数据不是网络链接！");
		assertEquals(null, nextStarted(a));

		backAsksBeforeLeaving(a);
	}

	@Test
	public void olderHomeNewsWeatherButtonPagesAndBack() {
		// The first weather entry's condition is changed so the older screen's icon must map to
		// weather_dabaoyu.
		server.state().getAsJsonArray("weather").get(0).getAsJsonObject().addProperty("big_weather", "大暴雨");
		InfoTest.locateAt(22.817, 108.366);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager news = a.findViewById(R.id.show_news);
		// The news adapter is set only after the fetch, so the wait is on its presence.
		waitFor(() -> news.getAdapter() != null);
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("南宁交警发布元旦出行提示", text(a, R.id.news_title));
		waitFor(() -> "大暴雨".equals(text(a, R.id.weather_info)));
		assertEquals(R.drawable.weather_dabaoyu, resourceOf(a.findViewById(R.id.weather_img).getBackground()));
		ViewPager buttons = a.findViewById(R.id.button_page);
		// The button pager has two pages; the loop below checks every button on both.
		assertEquals(2, buttons.getAdapter().getCount());

		int[] ids = { R.id.img_btn_navi, R.id.img_btn_cctv, R.id.img_btn_weifa, R.id.img_break_law, R.id.btn_wfjn,
				R.id.btn_kuaichu, R.id.img_btn_video, R.id.img_btn_notice, R.id.img_btn_chejiaguan, R.id.btn_study_online,
				R.id.img_btn_vms, R.id.img_btn_bianmin, R.id.img_btn_simplemap, R.id.img_btn_report, R.id.btn_user_center,
				R.id.img_btn_setting, R.id.rl_weather };
		String[] screens = { ".RoadMapActivity", ".CCTVActivity", ".WeifaActivity", ".BreakLawActivity", ".JiaonaActivity",
				".KuaichuKuaipeiActivity", ".VideoActivity", ".TrafficInfoActivity", ".ChejiaguanActivity",
				".StudyOnlineActivity", ".VmsActivity", ".BianMinActivity", ".SimpleMapActivity", ".BaoLiaoTabActivity",
				".UserCenterActivity", ".SettingActivity", ".WeatherActivity" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(screens[i], opens(a, a.findViewById(ids[i])));

		backAsksBeforeLeaving(a);
	}

	@Test
	public void olderHomeFetchesNewsAgainAfterAFailureAndStopsTheCarouselWhenClosed() {
		// The first news fetch fails with a toast; after the server is reset, a pause and resume
		// fetches the three news items.
		server.fail("message/fetchNews", "服务器维护中");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast("服务器维护中");
		server.reset();
		c.pause().resume();
		ViewPager news = c.get().findViewById(R.id.show_news);
		waitFor(() -> news.getAdapter() != null);
		assertEquals(3, news.getAdapter().getCount());
		c.pause().stop().destroy();
		// After pause, stop and destroy the carousel timer must be cancelled.
		assertTimerCancelled(c.get());
	}
}
