/*
 * Drives the report screens against the stub server. form(...) opens the report form, taps a
 * category in its grid and fills the first photo slot from a gallery pick; each test then sends or
 * refuses a report and reads what the server stored through lastReport(). The @Before method
 * registers the device, fixes the location, registers an address for that fix and writes a small
 * PNG that every pick hands back. The tab tests need TabActivityShadow so getTabHost gives the
 * layout's own TabHost.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.mining.app.zxing.camera.MipcaActivityCapture;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Applied to every test here, so the tab screens built below see the TabHost from their own
 * layout.
 */
@Config(shadows = TabActivityShadow.class)
public class ReportTest extends ServerCase {
	/**
	 * A 64x48 PNG in the app's cache dir, written again before each test; its file Uri is the data
	 * of every gallery result.
	 */
	private File picture;

	@Before
	public void fixAndPicture() throws Exception {
		// Superclass @Before methods run first, so registration reaches a server that has just
		// been reset.
		registerDevice();
		InfoTest.locateAt(22.8170, 108.3665);
		// The address is registered for the same coordinates as the fix, so the form's looked-up
		// place is this street, which the congestion test expects as occplace.
		MapTest.geocodesTo("南宁市青秀区民族大道", 22.8170, 108.3665);
		picture = new File(com.belrero.gxyxy.common.GxyxyApplication.instance.getCacheDir(), "report.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Builds a form that is ready to send. It waits until the screen's occplace field is set, taps
	 * grid item category, taps the first slot, chooses item 1 in its dialog and answers the
	 * started pick with the test picture. In the tests below, category 0 is stored with subtype
	 * 301 and category 1 with subtype 312.
	 */
	private BaoLiaoActivity form(int category) {
		BaoLiaoActivity b = Robolectric.buildActivity(BaoLiaoActivity.class).setup().get();
		// Without this wait the category tap and a later send could run before the place is known.
		waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(b, "occplace") != null);
		GridView grid = b.findViewById(R.id.GridView);
		// The view comes from the adapter for the same position, and position and id are both
		// category, so the grid's listener sees a consistent item.
		grid.performItemClick(grid.getAdapter().getView(category, null, grid), category, category);
		click(b, R.id.ivAdd1);
		// Item 1 of the slot's dialog starts a pick for a result; restartedUnderCamera uses item 0
		// for the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return b;
	}

	private JsonObject lastReport() {
		// After a reset the server holds three reports, as the feedback list count below shows, so
		// index 3 is the report this test sent.
		return server.state().getAsJsonArray("reports").get(3).getAsJsonObject();
	}

	@Test
	public void congestionReportWithDictationAndMapPlace() throws Exception {
		BaoLiaoActivity b = form(0);
		click(b, R.id.btnSend);
		// A send with an empty description only shows this toast.
		waitForToast("请填写报料内容");
		// With invalid image data disallowed, decoding a file that does not exist fails and the
		// screen shows its can't-read toast. The flag is set back to true right after.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		click(b, R.id.ivAdd2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
		// picture + ".none" names a file that is never written.
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture + ".none"))));
		assertEquals("无法读取图片", ShadowToast.getTextOfLatestToast());
		ShadowBitmapFactory.setAllowInvalidImageData(true);

		click(b, R.id.map_click);
		Intent choose = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(MapChooseLocationActivity.class.getName(), choose.getComponent().getClassName());
		// The map chooser returns the chosen address as the result's data Uri, and the form writes
		// it into etDes.
		shadowOf(b).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.parse("南宁市青秀区金湖路")));
		assertEquals("南宁市青秀区金湖路", ((EditText) b.findViewById(R.id.etDes)).getText().toString());

		click(b, R.id.ivSpeak);
		// The dictation dialog's view is an EditText; its text replaces etDes once the positive
		// button's work has run on the main looper.
		AlertDialog speak = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(speak).getView()).setText("车辆排队约一公里");
		speak.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("车辆排队约一公里", ((EditText) b.findViewById(R.id.etDes)).getText().toString());

		click(b, R.id.btnSend);
		waitForToast("报料成功");
		// A successful send clears the description.
		assertEquals("", ((EditText) b.findViewById(R.id.etDes)).getText().toString());
		JsonObject r = lastReport();
		assertEquals("301", r.get("eventsubtype").getAsString());
		// remark is the category label, three spaces, then the description. The map address was
		// overwritten by the dictated text, while occplace still comes from the looked-up fix.
		assertEquals("交通拥堵   车辆排队约一公里", r.get("remark").getAsString());
		assertEquals("南宁市青秀区民族大道", r.get("occplace").getAsString());
		assertTrue(r.get("imagepath").getAsString().startsWith("files/report4_0"));
		// The three reset reports plus the one sent here.
		assertEquals(4, new com.belrero.gxyxy.webserver.PoiWS(b).fetchUserReport().optJSONArray("data").length());

		// recreated from saved state (process gone while the camera is in front): the camera's photo
		// lands in the slot tapped before
		BaoLiaoActivity after = restartedUnderCamera(BaoLiaoActivity.class, R.id.ivAdd2, picture);
		// The result comes with no data intent: the photo is the file that restartedUnderCamera
		// copied to the camera's output Uri.
		after.onActivityResult(3023, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) after.findViewById(R.id.ivAdd2)).getDrawable());
		// The first slot stays empty, so the saved state must record which slot was tapped, and
		// not only the output file.
		assertNull(((ImageView) after.findViewById(R.id.ivAdd1)).getDrawable());
	}

	@Test
	public void facilityFaultWithScannedDeviceNumber() {
		BaoLiaoActivity b = form(1);
		((Spinner) b.findViewById(R.id.fault_type)).setSelection(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(b, R.id.etDes, "朝阳路口东侧");
		type(b, R.id.et_explain, "信号灯不亮");
		click(b, R.id.ll_code);
		Intent scan = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// A scan that is not in the expected form is refused with this toast.
		shadowOf(b).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "超市优惠券"));
		waitForToast("不是有效数据！");
		// The accepted scan has two lines; the form shows its second line with the prefix seen in
		// the next assertion.
		shadowOf(b).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "南宁市公安局交通警察支队\nA-1024"));
		assertEquals("设备A-1024", ((EditText) b.findViewById(R.id.et_num)).getText().toString());
		click(b, R.id.btnSend);
		waitForToast("报障成功");
		JsonObject r = lastReport();
		assertEquals("312", r.get("eventsubtype").getAsString());
		assertEquals("设备A-1024", r.get("deviceno").getAsString());
		// Latitude and longitude come from the located fix, not from the place text in etDes;
		// 22.8170 is stored as "22.817".
		assertEquals("22.817", r.get("latitude").getAsString());
		assertEquals("108.3665", r.get("longitude").getAsString());
	}

	@Test
	public void everyonesReportsFilterExpandAndPhotos() {
		// The shell and the feedback list are built as separate activities; the shell's right
		// button is expected to show the keyword row in f.
		BaoLiaoTabActivity tabs = Robolectric.buildActivity(BaoLiaoTabActivity.class).setup().get();
		BaoLiaoFeedBackActivity f = Robolectric.buildActivity(BaoLiaoFeedBackActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) f.findViewById(R.id.pl_feed_back)).getRefreshableView();
		// The count includes two rows the list adds around its data, so 3 + 2 means three reports.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		// Position 1 is the first report, after the list's leading row.
		View first = row(list, 1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_show).getVisibility());
		assertEquals("zhangsan", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
		// Tapping the second photo starts the viewer with both of the report's urls and the tapped
		// index 2 in clickFlag.
		first.findViewById(R.id.iv_show2).performClick();
		Intent photos = nextStarted(f);
		assertEquals(2, photos.getStringArrayListExtra("urlList").size());
		assertEquals(2, photos.getIntExtra("clickFlag", 0));

		click(f, R.id.ll_type);
		Dialog types = ShadowDialog.getLatestDialog();
		ListView typeList = types.findViewById(R.id.lv_baoliao_type);
		// Type row 1 narrows the list to one report and shows that type's label in tv_type.
		typeList.performItemClick(row(typeList, 1), 1, 1);
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("其他建议", ((TextView) f.findViewById(R.id.tv_type)).getText().toString());

		click(tabs, R.id.baoliao_rightbtn);
		assertEquals(View.VISIBLE, f.findViewById(R.id.ll_mode_keyword).getVisibility());
		click(f, R.id.btn_keyword);
		// An empty keyword sets an error on the field.
		assertEquals("请输入关键字", ((EditText) f.findViewById(R.id.et_keyword)).getError().toString());
		type(f, R.id.et_keyword, "信号灯");
		click(f, R.id.btn_keyword);
		// The count is 1 + 2 both before and after the search, so the wait also checks the first
		// row's text.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2 && ((TextView) row(list, 1).findViewById(R.id.tv_content))
				.getText().toString().equals("信号灯损坏"));
	}

	@Test
	public void tabShellSwitchesTabsAndCloses() {
		BaoLiaoTabActivity t = Robolectric.buildActivity(BaoLiaoTabActivity.class).setup().get();
		TabHost host = t.getTabHost();
		// Each tab sets the shared title text; the right button is visible on the feedback tab.
		click(t, R.id.baozhang_tab);
		assertEquals(1, host.getCurrentTab());
		assertEquals("报料反馈", ((TextView) t.findViewById(R.id.tvBaseTitle)).getText().toString());
		assertEquals(View.VISIBLE, t.findViewById(R.id.baoliao_rightbtn).getVisibility());
		click(t, R.id.baoliao_tab);
		assertEquals(0, host.getCurrentTab());
		assertEquals("我要报料", ((TextView) t.findViewById(R.id.tvBaseTitle)).getText().toString());
		// The left button finishes the shell.
		click(t, R.id.baoliao_leftbtn);
		assertTrue(t.isFinishing());
	}
}
