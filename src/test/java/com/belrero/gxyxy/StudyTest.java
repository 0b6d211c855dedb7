/*
 * Walks the online-study screens against the stub server: entry by study code or by violation
 * lookup into the phone step, a failed captcha and its retry, the paged course list, a knowledge
 * test whose score the server stores, and the record detail screen. next(...) chains screens by
 * checking the target of the started intent and building that activity from it. error(...) reads a
 * field's error and gives null when there is none.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class StudyTest extends ServerCase {

	private static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	private static void pick(int position) {
		// The list is taken as the first child of the latest dialog's content view, and the
		// position is used as both position and id.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Removes the started intent from the queue, so it is called once for each start.
		Intent i = nextStarted(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void studyEntryByCodeOrViolationThenPhoneStep() {
		signIn("zhangsan", "123456");
		StudyOnLineNoticeActivity notice = Robolectric.buildActivity(StudyOnLineNoticeActivity.class).setup().get();
		click(notice, R.id.btn_agree);
		StudyOnLineTypeActivity t = next(notice, StudyOnLineTypeActivity.class);
		// serviceVerCode is filled in when the captcha call returns; waiting for it keeps later
		// steps from racing that call.
		waitFor(() -> !"".equals(ReflectionHelpers.getField(t, "serviceVerCode")));
		click(t, R.id.btn_next);
		assertEquals("请输入学习代码！", error(t, R.id.et_code));
		type(t, R.id.et_code, "XX2026");
		click(t, R.id.btn_next);
		// Once a code is entered, the code path leads to the code result screen and from there to
		// the phone step.
		StudyOnLineCodeResultActivity code = next(t, StudyOnLineCodeResultActivity.class);
		click(code, R.id.btn_next);
		assertEquals(StudyOnLinePhoneActivity.class.getName(), nextStarted(code).getComponent().getClassName());

		// Back on the same screen t, picking row 1 switches to the violation lookup, whose first
		// required field is the plate number.
		click(t, R.id.tv_type);
		pick(1);
		click(t, R.id.btn_next);
		assertEquals("请输入车牌号！", error(t, R.id.et_car_num));
		type(t, R.id.et_car_num, "a12345");
		type(t, R.id.et_engine, "1234");
		type(t, R.id.et_frame, "123456");
		type(t, R.id.et_vercode, "0000");
		click(t, R.id.btn_next);
		assertEquals("输入的验证码有误！", error(t, R.id.et_vercode));
		// The typed code is compared with serviceVerCode, so the second attempt types that field's
		// own value.
		type(t, R.id.et_vercode, ReflectionHelpers.<String>getField(t, "serviceVerCode"));
		click(t, R.id.btn_next);
		StudyOnLineWeifaResultActivity w = next(t, StudyOnLineWeifaResultActivity.class);
		click(w, R.id.btn_next);
		StudyOnLinePhoneActivity phone = next(w, StudyOnLinePhoneActivity.class);

		click(phone, R.id.btn_next);
		assertEquals("请输入姓名！", error(phone, R.id.et_name));
		type(phone, R.id.et_name, "张三");
		// This 16-digit number is refused as an id card number.
		type(phone, R.id.et_idcard, "4501021990010112");
		click(phone, R.id.btn_next);
		assertEquals("请输入正确的身份证号码！", error(phone, R.id.et_idcard));
		click(phone, R.id.tv_isme);
		// Row 0 disables the name field, and the next submit stops at the SMS code.
		pick(0);
		assertFalse(phone.findViewById(R.id.et_name).isEnabled());
		click(phone, R.id.btn_next);
		assertEquals("请输入短信验证码！", error(phone, R.id.et_vercode));
	}

	@Test
	public void failedCaptchaLeavesItsImageToTapAgain() {
		// Makes this server call fail with the given message, which the screen shows as a toast;
		// the captcha image stays visible so it can be tapped again after the reset.
		server.fail("tuoche/fetchCaptchaImage", "验证码获取失败");
		StudyOnLineTypeActivity t = Robolectric.buildActivity(StudyOnLineTypeActivity.class).setup().get();
		waitForToast("验证码获取失败");
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_vercode).getVisibility());
		server.reset();
		click(t, R.id.iv_vercode);
		waitFor(() -> !"".equals(ReflectionHelpers.getField(t, "serviceVerCode")));
	}

	@Test
	public void coursesPageAndOpen() {
		StudyOnlineActivity s = Robolectric.buildActivity(StudyOnlineActivity.class).setup().get();
		PullToRefreshListView pl = ReflectionHelpers.getField(s, "plInfo");
		ListView list = pl.getRefreshableView();
		// The first page has 10 courses plus the list's two extra rows. Pulling up appends 2 more,
		// giving 12, and pulling down reloads the first page.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		pl.pullUp();
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		pl.pullDown();
		// Relaying out before the wait makes the list check its adapter, and it throws if the data
		// changed without a notification.
		relayout(list);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		// Row 3 is the third course, after the leading row.
		row(list, 3).findViewById(R.id.btn_join).performClick();
		StudyInfoDetailActivity d = next(s, StudyInfoDetailActivity.class);
		assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith("《酒后驾驶的危害》"));
	}

	@Test
	public void knowledgeTestCountsRightAnswersAndStoresTheScore() {
		signIn("zhangsan", "123456");
		StudyOnlineActivity s = Robolectric.buildActivity(StudyOnlineActivity.class).setup().get();
		click(s, R.id.rbTest);
		ListView types = ReflectionHelpers.getField(s, "lvTestType");
		row(types, 5).findViewById(R.id.btn_test).performClick();
		TestDetailActivity t = next(s, TestDetailActivity.class);
		// The first question shows once rl_info is visible.
		waitFor(() -> t.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE);
		assertEquals("1/10", ((TextView) t.findViewById(R.id.tv_num)).getText().toString());
		// Answers questions 1 to 3 with B, A and C and reaches 4/10. Going back twice returns to
		// question 2, whose answer then changes from A to B. The server stores count 3 for these
		// answers.
		click(t, R.id.ll_b);
		click(t, R.id.btn_next);
		click(t, R.id.ll_a);
		click(t, R.id.btn_next);
		click(t, R.id.ll_c);
		click(t, R.id.btn_next);
		assertEquals("4/10", ((TextView) t.findViewById(R.id.tv_num)).getText().toString());
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_show).getVisibility());
		click(t, R.id.btn_last);
		click(t, R.id.btn_last);
		click(t, R.id.ll_b);
		click(t, R.id.tv_submit);
		waitForToast("提交成功！");
		assertEquals(3, server.state().getAsJsonArray("scores").get(0).getAsJsonObject().get("count").getAsInt());
		// A successful submit finishes the test screen.
		assertTrue(t.isFinishing());
	}

	@Test
	public void recordDetailOpens() {
		// Only checks that the screen builds and has its list.
		RecordDetailActivity r = Robolectric.buildActivity(RecordDetailActivity.class).setup().get();
		assertTrue(r.findViewById(R.id.lv_record_detail) != null);
	}
}
