/*
 * Exercises the signed-in user's profile screen and the screens it leads to. These cover avatar
 * upload, changes of name, phone, e-mail and password, addresses, system messages and the two-step
 * identity check. A @Before hook signs in and builds the profile screen, kept in profile so tests
 * can tap its rows. Tests later pause and resume it to see changes. Results are checked both in
 * the rendered views and in the server's JSON state, read through user and server.state().
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.util.StringUtils;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ProfileTest extends ServerCase {
	/**
	 * Built signed in before each test, then resumed after edits so its text reflects the updated
	 * user.
	 */
	private ActivityController<UserInfoActivity> profile;

	@Before
	public void openProfile() {
		signIn("zhangsan", "123456");
		profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject user(String id) {
		// Looks users up by position, so id n must be the n-th entry of the users array. A
		// non-numeric id throws NumberFormatException.
		return server.state().getAsJsonArray("users").get(Integer.parseInt(id) - 1).getAsJsonObject();
	}

	/** Taps a profile row and opens the screen it starts. */
	private <T extends Activity> T open(int row, Class<T> cls) {
		// Fails unless the row starts an activity of class cls. It then builds that activity from
		// the started intent, so the activity receives the same extras.
		click(profile.get(), row);
		Intent i = nextStarted(profile.get());
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void profileShowsUserAndSignOutClearsIt() {
		UserInfoActivity a = profile.get();
		assertEquals("zhangsan", text(a, R.id.tv_username));
		assertEquals("张三", text(a, R.id.tv_nickname));
		assertEquals("13800000001", text(a, R.id.tv_phone));
		assertEquals("zhangsan@example.com", text(a, R.id.tv_email));
		assertEquals("广西省南宁市青秀区民族大道100号", text(a, R.id.tv_address));
		click(a, R.id.btn_logout);
		assertNull(GxyxyApplication.userinfo);
		// The default "x" tells a stored empty string apart from a removed key. Sign-out leaves
		// both keys set to empty.
		assertEquals("", GxyxyApplication.shared.getString("username", "x"));
		assertEquals("", GxyxyApplication.shared.getString("password", "x"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void avatarFromGalleryIsUploadedAndShown() throws Exception {
		// A real 120-by-120 PNG in the cache directory gives the picker result a file that
		// decodes.
		File picture = new File(profile.get().getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		UserInfoActivity a = profile.get();
		click(a, R.id.iv_user_icon);
		// Item 1 of the photo dialog is the gallery choice, as the GET_CONTENT action below
		// confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Delivering the picked file's URI as the result drives the upload. The new icon path must
		// then reach the app's user, the server record and the image view's load.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitForToast("提交成功");
		String icon = GxyxyApplication.userinfo.getIconpath();
		assertTrue(icon.startsWith("http://127.0.0.1:6788/files/icon_1_"));
		assertEquals(icon, user("1").get("iconpath").getAsString());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.iv_user_icon)).startsWith(icon));

		// a picked item that is no picture is refused; a camera photo outlives the screen's re-creation
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		click(a, R.id.iv_user_icon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture + ".none"))));
		waitForToast("无法读取图片");
		// The helper re-creates the screen under the camera flow. A camera result delivered to the
		// new instance must still upload, giving a path that differs from the first.
		restartedUnderCamera(UserInfoActivity.class, R.id.iv_user_icon, picture).onActivityResult(3023, Activity.RESULT_OK, null);
		waitForToast("提交成功");
		assertFalse(icon.equals(user("1").get("iconpath").getAsString()));
	}

	@Test
	public void changeNamePhoneEmailAndPassword() {
		// Each open taps the profile row afresh, so a new change screen is built for each edit.
		ChangeNicknameActivity n = open(R.id.ll_change_username, ChangeNicknameActivity.class);
		type(n, R.id.et_nickname, "zhangsan2");
		click(n, R.id.btn_submit);
		waitForToast("修改成功");
		assertEquals("zhangsan2", user("1").get("username").getAsString());

		ChangePhoneActivity p = open(R.id.ll_change_phone, ChangePhoneActivity.class);
		type(p, R.id.et_phone, "13800000002");
		click(p, R.id.btn_vercode);
		// Polled because the duplicate check replies over the network before the field error is
		// set.
		waitFor(() -> "该手机号码已被注册".equals(String.valueOf(((EditText) p.findViewById(R.id.et_phone)).getError())));
		type(p, R.id.et_phone, "13911113333");
		click(p, R.id.btn_vercode);
		waitForToast("发送成功");
		// the code was sent to another number than the one now typed
		type(p, R.id.et_phone, "13911112222");
		// Reads the generated code through the screen's private code field, since no message
		// reaches the test.
		type(p, R.id.et_vercode, ReflectionHelpers.<String>getField(p, "code"));
		click(p, R.id.btn_submit);
		assertEquals("请获取验证码！", String.valueOf(((EditText) p.findViewById(R.id.et_vercode)).getError()));
		// Clears recorded toasts so the earlier send toast cannot satisfy the next wait.
		ShadowToast.reset();
		click(p, R.id.btn_vercode);
		waitForToast("发送成功");
		type(p, R.id.et_vercode, ReflectionHelpers.<String>getField(p, "code"));
		click(p, R.id.btn_submit);
		waitForToast("修改成功");
		assertEquals("13911112222", user("1").get("phone").getAsString());
		// no reply closes the progress; a reply that comes after the screen is gone is dropped
		ActivityController<ChangePhoneActivity> gone = Robolectric.buildActivity(ChangePhoneActivity.class).setup();
		type(gone.get(), R.id.et_phone, "13911114444");
		// Makes the phone-validation endpoint fail until server.reset is called below.
		server.fail("gxjjuser/phoneValidate", null);
		click(gone.get(), R.id.btn_vercode);
		waitForToast("网络不给力！");
		// The progress dialog must be closed even though the request failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.reset();
		click(gone.get(), R.id.btn_vercode);
		gone.pause().stop().destroy();
		waitForToast("发送成功");

		ChangeEmailActivity e = open(R.id.ll_change_email, ChangeEmailActivity.class);
		type(e, R.id.et_email, "new@example.com");
		click(e, R.id.btn_submit);
		// Success finishes the e-mail screen, so its finishing is the signal to check the server.
		waitFor(() -> e.isFinishing());
		assertEquals("new@example.com", user("1").get("email").getAsString());

		// Resuming makes the profile re-read the user that the three change screens altered.
		profile.pause().resume();
		assertEquals("zhangsan2", text(profile.get(), R.id.tv_username));
		assertEquals("13911112222", text(profile.get(), R.id.tv_phone));
		assertEquals("new@example.com", text(profile.get(), R.id.tv_email));

		ChangePasswordActivity w = open(R.id.ll_change_pass, ChangePasswordActivity.class);
		type(w, R.id.et_old_pass, "wrong1");
		type(w, R.id.et_new_pass, "abcdef");
		type(w, R.id.et_new_pass_again, "abcdef");
		click(w, R.id.btn_submit);
		waitForToast("原密码错误");
		type(w, R.id.et_old_pass, "123456");
		click(w, R.id.btn_submit);
		waitForToast("修改成功");
		// The password is kept as the MD5 of the plain text, both on the server and in shared
		// preferences.
		assertEquals(StringUtils.md5("abcdef"), user("1").get("password").getAsString());
		assertEquals(StringUtils.md5("abcdef"), GxyxyApplication.shared.getString("password", ""));
	}

	@Test
	public void addressesListAddEditDefaultDelete() {
		// Builds the address list from the intent that the profile row launched, keeping its
		// extras.
		ActivityController<UserAddressActivity> c = Robolectric.buildActivity(UserAddressActivity.class,
				nextStartedFrom(R.id.ll_change_address)).setup();
		UserAddressActivity a = c.get();
		ListView list = a.findViewById(R.id.lv_user_address);
		waitFor(() -> list.getAdapter().getCount() == 1);

		// The title bar's right button opens the add screen.
		a.getRightButton().performClick();
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, nextStarted(a)).setup().get();
		type(add, R.id.et_city, "桂林市");
		type(add, R.id.et_address, "中山路1号");
		type(add, R.id.et_name, "张三");
		click(add, R.id.btn_add);
		waitForToast("提交成功！");
		// Resuming the list screen reloads it with the added address.
		c.pause().resume();
		relayout(list);
		waitFor(() -> list.getAdapter().getCount() == 2);

		row(list, 1).findViewById(R.id.tv_edit).performClick();
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, nextStarted(a)).setup().get();
		assertEquals("桂林市", text(edit, R.id.et_city));
		type(edit, R.id.et_city, "柳州市");
		click(edit, R.id.btn_add);
		waitForToast("修改成功");
		// Kept as a reference: the waits below poll this same object, so they pass only if the
		// server updates the entry in place.
		JsonObject stored = server.state().getAsJsonArray("addresses").get(1).getAsJsonObject();
		assertEquals("柳州市", stored.get("city").getAsString());

		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Making the address the default flags it on the server and copies it into the signed-in
		// user's address. The profile then shows it after a resume.
		row(list, 1).findViewById(R.id.ll_default).performClick();
		waitFor(() -> "1".equals(stored.get("isdefault").getAsString()));
		waitFor(() -> GxyxyApplication.userinfo.getAddress().equals("广西省柳州市中山路1号"));
		profile.pause().resume();
		assertEquals("广西省柳州市中山路1号", text(profile.get(), R.id.tv_address));

		// Deleting the first address removes it on the server and from the list, with no resume
		// needed.
		row(list, 0).findViewById(R.id.tv_delete).performClick();
		waitFor(() -> server.state().getAsJsonArray("addresses").size() == 1);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	private Intent nextStartedFrom(int row) {
		click(profile.get(), row);
		return nextStarted(profile.get());
	}

	@Test
	public void systemMessagesPageExpandAndDelete() {
		UserMessageActivity m = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		PullToRefreshListView pl = m.findViewById(R.id.pl_user_message);
		ListView list = pl.getRefreshableView();
		// The first page shows 9 messages, paging up adds 3, and a pull-down returns to 9. The two
		// extra adapter entries are counted apart from these.
		waitFor(() -> list.getAdapter().getCount() == 9 + 2);
		pl.pullUp();
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		pl.pullDown();
		relayout(list);
		waitFor(() -> list.getAdapter().getCount() == 9 + 2);

		// A freshly built view for adapter position 2 shows the message collapsed, with its delete
		// link hidden.
		View second = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, second.findViewById(R.id.tv_delete).getVisibility());
		// Clicking the item expands it. A view built afresh for the same position then shows the
		// full text and the delete link.
		list.performItemClick(second, 2, 2);
		View expanded = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, expanded.findViewById(R.id.tv_content2).getVisibility());
		expanded.findViewById(R.id.tv_delete).performClick();
		waitForToast("删除成功");
		// The server drops one message, and the list loses the row at once, going from 9 rows to
		// 8.
		assertEquals(13, server.state().getAsJsonArray("informations").size());
		assertEquals(8 + 2, list.getAdapter().getCount());
	}

	@Test
	public void identityCheckRefusesBadInputThenOpensStepTwo() {
		UserRenzheng1Activity r = Robolectric.buildActivity(UserRenzheng1Activity.class).setup().get();
		type(r, R.id.et_renzheng1_id, "450102199001011234");
		// With the name left empty, the name error is raised while the valid number is already
		// typed.
		click(r, R.id.btn_renzheng1_next);
		assertEquals("请输入姓名！", ((EditText) r.findViewById(R.id.et_renzheng1_name)).getError().toString());
		type(r, R.id.et_renzheng1_name, "张三");
		// A 16-digit number is refused as an identity number, while the 18-digit one typed before
		// and after passes.
		type(r, R.id.et_renzheng1_id, "4501021990010112");
		click(r, R.id.btn_renzheng1_next);
		assertEquals("请输入正确的身份证号码！", ((EditText) r.findViewById(R.id.et_renzheng1_id)).getError().toString());
		// No step-two screen starts while any input is refused.
		assertNull(nextStarted(r));
		type(r, R.id.et_renzheng1_id, "450102199001011234");
		click(r, R.id.btn_renzheng1_next);
		// Step two receives the name and number that were entered, and stays open.
		UserRenzheng2Activity two = Robolectric.buildActivity(UserRenzheng2Activity.class, nextStarted(r)).setup().get();
		assertEquals("张三", text(two, R.id.tv_renzheng2_name));
		assertEquals("450102199001011234", text(two, R.id.tv_renzheng2_id));
		assertFalse(two.isFinishing());
	}
}
