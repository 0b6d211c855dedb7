/*
 * Exercises the quick-claim flow: the notice screen and its entry dialog, the submit form with
 * three photo slots and its location field, the record list and record detail with its photo
 * viewer, and the quick-pay points list fragment. Before each test the location fix and its
 * geocoded address are pinned, so the form's location text settles on a known address. Photos
 * enter by the picker path: tap a slot, pick the dialog's second item, then answer the pick
 * request with the file's Uri. Stored claims are checked in server state, and the uploaded photo
 * is fetched back over HTTP.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.belrero.gxyxy.fragments.QuickPayFragment;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClaimTest extends ServerCase {

	@Before
	public void fixAt() {
		// Both pins are needed: the fix alone would not settle the address text the tests wait
		// for.
		InfoTest.locateAt(22.8170, 108.3665);
		MapTest.geocodesTo("南宁市青秀区民族大道与竹溪路口", 22.8170, 108.3665);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void noticeDialogSectionsAndAgree() {
		KuaichuKuaipeiActivity k = Robolectric.buildActivity(KuaichuKuaipeiActivity.class).setup().get();
		// The notice screen opens with an entry dialog already showing.
		Dialog entry = ShadowDialog.getLatestDialog();
		assertTrue(entry.isShowing());
		// tv_kuaichu only closes the dialog and leaves the notice screen open.
		entry.findViewById(R.id.tv_kuaichu).performClick();
		assertFalse(entry.isShowing());
		// Opening section 3 leaves section 1 collapsed.
		click(k, R.id.tv_title3);
		assertEquals(View.VISIBLE, k.findViewById(R.id.tv_content3).getVisibility());
		assertEquals(View.GONE, k.findViewById(R.id.tv_content1).getVisibility());

		// Signed out, agreeing leads to login, whose className extra names the submit screen to go
		// on to; once signed in, agree opens that screen directly.
		click(k, R.id.btn_agree);
		Intent login = nextStarted(k);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(KuaipeiSubmitActivity.class.getName(), login.getStringExtra("className"));
		signIn("zhangsan", "123456");
		click(k, R.id.btn_agree);
		assertEquals(KuaipeiSubmitActivity.class.getName(), nextStarted(k).getComponent().getClassName());

		KuaichuKuaipeiActivity call = Robolectric.buildActivity(KuaichuKuaipeiActivity.class).setup().get();
		// tv_call122 dials 122 and finishes the notice screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_call122).performClick();
		assertEquals("tel:122", nextStarted(call).getDataString());
		assertTrue(call.isFinishing());
	}

	private static void pickPhoto(KuaipeiSubmitActivity s, int slot, File picture) {
		click(s, slot);
		// Item 1 of the chooser is the pick-from-storage entry; the started request is answered as
		// the system picker would answer it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void submitClaimNeedsThreePhotosThenStoresIt() throws Exception {
		signIn("zhangsan", "123456");
		KuaipeiSubmitActivity s = Robolectric.buildActivity(KuaipeiSubmitActivity.class).setup().get();
		waitFor(() -> text(s, R.id.tv_location).equals("南宁市青秀区民族大道与竹溪路口"));
		// A real 64x48 PNG in the cache dir serves as every picked photo.
		File picture = new File(s.getCacheDir(), "scene.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pickPhoto(s, R.id.iv_phone_1_1, picture);
		pickPhoto(s, R.id.iv_phone_1_2, picture);
		// With two of three slots filled, submit stops with the toast naming the missing
		// impact-point photo.
		click(s, R.id.btn_submit);
		assertEquals("现场撞击点照片必传", ShadowToast.getTextOfLatestToast());
		// Strict decoding makes the nonexistent file fail to load, so the unreadable-image toast
		// shows; lenient decoding is restored before the real photo goes in.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		pickPhoto(s, R.id.iv_phone_1_3, new File(picture + ".none"));
		assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast());
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		pickPhoto(s, R.id.iv_phone_1_3, picture);
		click(s, R.id.btn_submit);
		// A full submit finishes the form and opens the success screen.
		waitFor(() -> s.isFinishing());
		assertEquals(KuaipeiSuccessActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		// The stored claim carries user id 1. Its jpghit URL serves a non-empty body, and the
		// unfilled left-side photo is an empty string.
		JsonObject claim = server.state().getAsJsonArray("claims").get(1).getAsJsonObject();
		assertEquals("1", claim.get("userid").getAsString());
		assertTrue(FineTest.get(claim.get("jpghit").getAsString()).length() > 0);
		assertEquals("", claim.get("jpgleft").getAsString());

		KuaipeiSubmitActivity again = Robolectric.buildActivity(KuaipeiSubmitActivity.class).setup().get();
		// Each help link opens its own screen.
		click(again, R.id.tv_example_photo);
		assertEquals(KuaipeiExampleActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		click(again, R.id.tv_fingerpost);
		assertEquals(FingerpostActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		click(again, R.id.tv_kuaipei_poi);
		// The points link passes page "2", the index ConvenienceTest uses for the quick-claim
		// points tab.
		assertEquals("2", nextStarted(again).getStringExtra("page"));

		// recreated from saved state (process gone while the camera is in front): the form works and
		// the camera's photo lands in the slot tapped before
		KuaipeiSubmitActivity restored = restartedUnderCamera(KuaipeiSubmitActivity.class, R.id.iv_phone_1_3, picture);
		waitFor(() -> text(restored, R.id.tv_location).equals("南宁市青秀区民族大道与竹溪路口"));
		restored.onActivityResult(3023, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) restored.findViewById(R.id.iv_phone_1_3)).getDrawable());
		assertNull(((ImageView) restored.findViewById(R.id.iv_phone_1_1)).getDrawable());
	}

	@Test
	public void recordsDetailPhotosAndNearbyPoints() {
		signIn("zhangsan", "123456");
		KuaipeiSubmitActivity s = Robolectric.buildActivity(KuaipeiSubmitActivity.class).setup().get();
		s.getRightButton().performClick();
		KuaipeiRecordActivity r = Robolectric.buildActivity(KuaipeiRecordActivity.class, nextStarted(s)).setup().get();
		ListView list = ((PullToRefreshListView) r.findViewById(R.id.pl_kuaipei_record)).getRefreshableView();
		// Two records plus one extra adapter row, the pull-to-refresh header, so row 1 is the
		// first record.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		list.performItemClick(row(list, 1), 1, 1);
		Intent detail = nextStarted(r);
		KuaipeiRecordDetailActivity d = Robolectric.buildActivity(KuaipeiRecordDetailActivity.class, detail).setup().get();
		// Detail fields fill asynchronously, so the wait is on the claim number.
		waitFor(() -> "KP202612100001".equals(text(d, R.id.tv_accident_num)));
		assertEquals("482913", text(d, R.id.tv_accident_password));
		assertEquals("已办结", text(d, R.id.tv_accident_status));
		ListView points = d.findViewById(R.id.lv_record_detail);
		waitFor(() -> points.getAdapter().getCount() == 2);
		// Photo slot 2 opens the viewer with all three URLs, starting at index 2.
		click(d, R.id.iv_show_2);
		Intent photos = nextStarted(d);
		assertEquals(3, photos.getStringArrayListExtra("urlList").size());
		assertEquals(2, photos.getIntExtra("clickFlag", 0));
		// Slot 5 starts nothing.
		click(d, R.id.iv_show_5);
		assertEquals(null, nextStarted(d));

		// a second fix reloads the record: the photos keep their positions
		d.onLocation(new BDLocation(22.8170, 108.3665, 10, null));
		// The second fix shows a loading dialog while the record reloads; the test waits for it to
		// close.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		click(d, R.id.iv_show_2);
		assertEquals(2, nextStarted(d).getIntExtra("clickFlag", 0));
		// a pull-down empties the list at once: it lays out empty, then gets page 1 again
		((PullToRefreshListView) r.findViewById(R.id.pl_kuaipei_record)).pullDown();
		// The list is laid out while still empty, before page 1 returns with the same two records.
		relayout(list);
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		// a failed record request closes its progress dialog
		server.fail("soonpay/getkclporderinfo", "记录不存在");
		// Rebuilt with the same intent while the record request fails: the toast shows and the
		// progress dialog is closed.
		Robolectric.buildActivity(KuaipeiRecordDetailActivity.class, detail).setup();
		waitForToast("记录不存在");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quickPayPointsListDialAndMap() {
		// Point 6 gets an empty phone so its row must show the no-phone text.
		server.state().getAsJsonArray("bianmin").get(6).getAsJsonObject().addProperty("phone", "");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		QuickPayFragment f = new QuickPayFragment();
		// The fragment is hosted in a bare activity; running pending transactions creates its view
		// before getView is read.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.prlvbase)).getRefreshableView();
		// Two points plus the header row.
		waitFor(() -> list.getAdapter().getCount() == 2 + 1);
		View row = row(list, 1);
		row.findViewById(R.id.btnPhone).performClick();
		// The call intent carries both numbers of the point, joined by a comma.
		assertEquals("tel:0771-5550206,0771-5550207", nextStarted(host).getDataString());
		row.findViewById(R.id.btnToMap).performClick();
		Intent map = nextStarted(host);
		assertEquals(GenalMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("快处快赔点", map.getStringExtra("maker"));
		// Reusing row 1's view for position 2 checks that the adapter resets the button text and
		// its dial action; position 1 then gets the call text back.
		View recycled = list.getAdapter().getView(2, row, list);
		assertEquals("暂无电话", ((TextView) recycled.findViewById(R.id.btnPhone)).getText().toString());
		recycled.findViewById(R.id.btnPhone).performClick();
		assertEquals(null, nextStarted(host));
		assertEquals("拨打电话", ((TextView) list.getAdapter().getView(1, recycled, list).findViewById(R.id.btnPhone)).getText().toString());
	}
}
