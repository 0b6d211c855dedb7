/*
 * Robolectric tests of the account screens, built on ServerCase's helpers: sign-in, a refused
 * sign-in, registration with an SMS code, password reset and the navigation hand-off. They drive
 * the screens with the type, click and wait helpers. They read results from GxyxyApplication's
 * static userinfo and preferences, from started intents and from fresh logins.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends ServerCase {

	/** Opens the sign-in screen the way BaseActivity.goLogin does. */
	private UserLoginActivity openLogin(Class<?> target) {
		FindPasswordActivity from = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		from.goLogin(target);
		// Builds the login screen from the intent goLogin actually started, so the screen gets the
		// target that intent carries.
		return Robolectric.buildActivity(UserLoginActivity.class, nextStarted(from)).setup().get();
	}

	private boolean login(String user, String password) {
		// The password is sent as its MD5, the same form the sign-in screen is expected to store.
		JSONObject r = new UserWS(GxyxyApplication.instance).login(user, StringUtils.md5(password));
		return r != null && "ok".equals(r.optString("status"));
	}

	@Test
	public void signInOpensTargetAndStoresCredentials() {
		UserLoginActivity a = openLogin(UserRegisterActivity.class);
		type(a, R.id.et_username, "zhangsan");
		type(a, R.id.et_password, "123456");
		click(a, R.id.btn_login);
		waitFor(() -> GxyxyApplication.userinfo != null);
		// The username zhangsan with 123456 is expected to be user 1 on the server.
		assertEquals("1", GxyxyApplication.userinfo.getUserid());
		assertEquals("zhangsan", GxyxyApplication.shared.getString("username", ""));
		assertEquals(StringUtils.md5("123456"), GxyxyApplication.shared.getString("password", ""));
		// After sign-in the screen opens the target given to goLogin and finishes itself.
		assertEquals(UserRegisterActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
		UserLoginActivity a = openLogin(null);
		type(a, R.id.et_username, "zhangsan");
		click(a, R.id.btn_login);
		// An empty password is refused on the field itself, before any request.
		assertEquals("请输入密码", ((EditText) a.findViewById(R.id.et_password)).getError().toString());
		type(a, R.id.et_password, "wrong");
		click(a, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertNull(GxyxyApplication.userinfo);
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerChecksFieldsFetchesCodeAndSignsIn() {
		UserRegisterActivity a = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		EditText name = a.findViewById(R.id.et_username);
		type(a, R.id.et_username, "zhangsan");
		// Losing focus on the username field starts the availability check.
		name.getOnFocusChangeListener().onFocusChange(name, false);
		waitFor(() -> name.getError() != null);
		assertEquals("该用户名已被注册", name.getError().toString());

		type(a, R.id.et_username, "wangwu");
		name.getOnFocusChangeListener().onFocusChange(name, false);
		// usernameCan turning true means the check accepted the new name.
		waitFor(() -> ReflectionHelpers.<Boolean>getField(a, "usernameCan"));
		type(a, R.id.et_phone, "13900000004");
		click(a, R.id.btn_vercode);
		waitForToast("发送成功");
		// the code went to another number than the one now typed
		type(a, R.id.et_phone, "13900000003");
		// The code is read from the screen's field, since no SMS is received here.
		type(a, R.id.et_vercode, ReflectionHelpers.getField(a, "code"));
		type(a, R.id.et_password, "pw1234");
		type(a, R.id.et_password_again, "pw1234");
		click(a, R.id.btn_register);
		// The code is bound to the number it was sent to, so after the number changes it is
		// refused as not requested.
		assertEquals("请获取验证码！", ((EditText) a.findViewById(R.id.et_vercode)).getError().toString());
		// Clears the recorded toasts so the next wait for 发送成功 matches the new request and not the
		// earlier one.
		ShadowToast.reset();
		click(a, R.id.btn_vercode);
		waitForToast("发送成功");
		String code = ReflectionHelpers.getField(a, "code");
		// Picks a six-digit code that is sure to differ from the real one.
		type(a, R.id.et_vercode, "000000".equals(code) ? "111111" : "000000");
		type(a, R.id.et_password, "pw1234");
		type(a, R.id.et_password_again, "pw1234");
		click(a, R.id.btn_register);
		assertEquals("验证码错误！", ((EditText) a.findViewById(R.id.et_vercode)).getError().toString());

		type(a, R.id.et_vercode, code);
		click(a, R.id.btn_register);
		waitFor(() -> GxyxyApplication.userinfo != null);
		assertEquals("wangwu", GxyxyApplication.userinfo.getUsername());
		assertTrue(a.isFinishing());
		// The new account works for a fresh login.
		assertTrue(login("wangwu", "pw1234"));

		// a code's reply that comes after the screen is gone is dropped
		ActivityController<UserRegisterActivity> gone = Robolectric.buildActivity(UserRegisterActivity.class).setup();
		type(gone.get(), R.id.et_phone, "13900000005");
		click(gone.get(), R.id.btn_vercode);
		gone.pause().stop().destroy();
		waitForToast("发送成功");
	}

	@Test
	public void resetPasswordBySmsCode() {
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(a, R.id.et_phone, "13800000002");
		click(a, R.id.btn_get_ver);
		waitForToast("发送成功");
		type(a, R.id.et_ver_code, ReflectionHelpers.<String>getField(a, "code"));
		click(a, R.id.btn_submit);
		Intent next = nextStarted(a);
		assertEquals("13800000002", next.getStringExtra("phone"));

		ActivityController<FindPasswordSubmitActivity> c = Robolectric.buildActivity(FindPasswordSubmitActivity.class, next).setup();
		FindPasswordSubmitActivity s = c.get();
		assertEquals("13800000002", ((TextView) s.findViewById(R.id.et_phone)).getText().toString());
		// The phone shown is changed before submitting; the logins below show that the reset
		// reached lisi while zhangsan keeps 123456.
		type(s, R.id.et_phone, "13800000001");
		type(s, R.id.et_password, "newpass");
		type(s, R.id.et_password_again, "newpass");
		click(s, R.id.btn_submit);
		waitForToast("修改成功！");
		assertTrue(s.isFinishing());
		assertTrue(login("lisi", "newpass"));
		assertFalse(login("lisi", "654321"));
		assertTrue(login("zhangsan", "123456"));
	}

	@Test
	public void startNavigationConvertsAndOpensGuidance() {
		UserLoginActivity a = openLogin(null);
		a.startNavigation(a, a.getStartInfo(22.8170, 108.3665, "民族大道", 22.8270, 108.3765, "南宁站"));
		Intent i = nextStarted(a);
		assertEquals(NavigationActivity.class.getName(), i.getComponent().getClassName());
		// The start point comes back converted, within 2e-6 degrees, rather than as it was passed
		// in.
		assertEquals(22.810672, i.getDoubleExtra(BaiduNaviManager.KEY_START_LAT, 0), 2e-6);
		assertEquals(108.360057, i.getDoubleExtra(BaiduNaviManager.KEY_START_LON, 0), 2e-6);
		assertEquals("南宁站", i.getStringExtra(BaiduNaviManager.KEY_END_NAME));

		NavigationActivity n = Robolectric.buildActivity(NavigationActivity.class, i).setup().get();
		// The guidance screen's first content child is expected to be a TextView naming the end
		// point.
		TextView guidance = (TextView) ((ViewGroup) n.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(guidance.getText().toString().contains("终点：南宁站"));
	}
}
