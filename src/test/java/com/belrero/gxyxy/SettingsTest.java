/*
 * Checks the settings screen and the screens its rows open: clearing the cache, the update check
 * against the server's appversion entry, feedback checks and sending, the static pages, and the
 * offline map download centre. open(...) taps a row, asserts which activity it starts and builds
 * that activity from the very intent, so any extras the row adds reach it.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends ServerCase {

	private SettingActivity settings() {
		// A new settings screen on each call; its cache size text is computed when it is built.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Taps a row of the settings screen and opens the screen it starts. */
	private <T extends Activity> ActivityController<T> open(int row, Class<T> cls) {
		SettingActivity s = settings();
		click(s, row);
		Intent i = nextStarted(s);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Built from the started intent rather than from the bare class, so the row's extras are
		// passed on.
		return Robolectric.buildActivity(cls, i).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void clearCacheEmptiesItAndShowsZero() throws Exception {
		SettingActivity first = settings();
		// The first screen only supplies the cache dir, which gets a 4096-byte file; the second
		// screen is built after the write, so its size text includes the file.
		FileOutputStream out = new FileOutputStream(new File(first.getCacheDir(), "x.bin"));
		out.write(new byte[4096]);
		out.close();
		SettingActivity s = settings();
		// 4096 bytes is shown as 4KB.
		assertEquals("4KB", text(s, R.id.tvCacheSize));
		click(s, R.id.llClear);
		// The size text changes at once; the toast and the emptied directory are checked after
		// waiting.
		assertEquals("0KB", text(s, R.id.tvCacheSize));
		waitForToast("清理缓存成功！");
		assertEquals(0, s.getCacheDir().listFiles().length);
	}

	@Test
	public void checkForUpdates() {
		SettingActivity s = settings();
		click(s, R.id.llRefresh);
		waitForToast("当前版本已经是最新版本");

		// The first check, against the reset value, found no newer version; the stored appversion
		// is now "2" for the second check.
		server.state().getAsJsonObject("appversion").addProperty("appversion", "2");
		click(s, R.id.llRefresh);
		// The dialog appears after a background call, so the wait checks both that a dialog exists
		// and what its title is.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(s).getNextStartedActivity();
		// Accepting the dialog starts a view intent whose data is the server's download link.
		assertEquals(server.state().getAsJsonObject("appversion").get("downloadlink").getAsString(), view.getDataString());
	}

	@Test
	public void feedbackRefusesBadInputAndReachesServer() {
		FeedBackActivity f = open(R.id.llFeedback, FeedBackActivity.class).get();
		type(f, R.id.etEmail, "not-an-email");
		type(f, R.id.etFeedback, "路口红绿灯时间太短");
		click(f, R.id.btnSubmit);
		// The feedback text was filled in, so this error comes from the email alone.
		assertEquals("请填写正确的邮箱", ((EditText) f.findViewById(R.id.etEmail)).getError().toString());
		type(f, R.id.etEmail, "me@example.com");
		type(f, R.id.etFeedback, "");
		click(f, R.id.btnSubmit);
		assertEquals("请先填写建议再提交", ((EditText) f.findViewById(R.id.etFeedback)).getError().toString());
		// Neither refused submit reached the server: suggestions is absent or empty.
		assertFalse(server.state().has("suggestions") && server.state().getAsJsonArray("suggestions").size() > 0);

		type(f, R.id.etFeedback, "路口红绿灯时间太短");
		click(f, R.id.btnSubmit);
		waitForToast("您的意见已提交，谢谢反馈!");
		// A successful submit clears both fields.
		assertEquals("", text(f, R.id.etEmail));
		assertEquals("", text(f, R.id.etFeedback));
		JsonElement stored = server.state().getAsJsonArray("suggestions").get(0);
		assertEquals("路口红绿灯时间太短", stored.getAsJsonObject().get("suggestion").getAsString());
	}

	@Test
	public void staticPagesOpenWithTheirContent() {
		UserGuideActivity g = open(R.id.llGuide, UserGuideActivity.class).get();
		// The guide screen's WebView is the first child of base_content and loads a bundled asset
		// page.
		WebView web = (WebView) ((ViewGroup) g.findViewById(R.id.base_content)).getChildAt(0);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("1.0", text(open(R.id.llAbout, AboutActivity.class).get(), R.id.tvVision));
		assertNotNull(open(R.id.ll_shuoming, ShuomingActivity.class).get().findViewById(R.id.base_content));
		CodeDownActivity c = open(R.id.llCode, CodeDownActivity.class).get();
		assertEquals(View.GONE, c.findViewById(R.id.base_title_layout).getVisibility());
		// Built directly, since no settings row is tapped for it here.
		NoticeActivity n = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		assertEquals("轻微财产损失道路交通事故快速处理须知", n.getTitle().toString());
	}

	@Test
	public void downloadCentreDownloadsDeletesAndUpdates() {
		// Removing map 261 first makes the centre start with nothing downloaded, whatever an
		// earlier test left.
		new MKOfflineMap().remove(261);
		ActivityController<DownLoadCenterActivity> c = open(R.id.llDown, DownLoadCenterActivity.class);
		DownLoadCenterActivity d = c.get();
		assertEquals("南宁市", text(d, R.id.tv_name));
		assertEquals("25.6M", text(d, R.id.tv_size));
		assertEquals("0%", text(d, R.id.tv_progress));
		assertEquals("未下载", text(d, R.id.tv_status));

		click(d, R.id.btn_do);
		// Waiting for each status in turn checks that the downloading state is actually shown
		// before the download finishes.
		waitFor(() -> "下载中".equals(text(d, R.id.tv_status)));
		waitFor(() -> "已下载".equals(text(d, R.id.tv_status)));
		assertEquals("100%", text(d, R.id.tv_progress));
		assertEquals("删除", text(d, R.id.btn_do));
		assertEquals(View.GONE, d.findViewById(R.id.btn_updata).getVisibility());

		MKOfflineMap.publishNewVersion(261);
		// Pausing and resuming refreshes the row, so the newer version published above shows the
		// update button.
		c.pause().resume();
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_updata).getVisibility());
		click(d, R.id.btn_updata);
		waitFor(() -> "下载中".equals(text(d, R.id.tv_status)));
		waitFor(() -> "已下载".equals(text(d, R.id.tv_status)));
		assertEquals(View.GONE, d.findViewById(R.id.btn_updata).getVisibility());

		// After a download btn_do deletes, which returns the row to not downloaded with the
		// download label.
		click(d, R.id.btn_do);
		assertEquals("未下载", text(d, R.id.tv_status));
		assertTrue(text(d, R.id.btn_do).equals("下载"));
	}
}
