/*
 * Checks the fine-payment screens. The pay button gets a payment link from the server and opens it
 * in the web view screen; the page is fetched over HTTP and its totals checked, and a failing link
 * request ends in a toast. The violation page loads with the user id once signed in; the test cuts
 * the pay JSON out of that page and calls the page's script bridge, then expects a pay request
 * recorded in WXAPIFactory.requests. The get helper is shared with ClaimTest.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class FineTest extends ServerCase {

	/**
	 * Reads the whole body as one string: the \A delimiter matches only at the start of input, so
	 * next() returns everything; an empty body throws NoSuchElementException.
	 */
	static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}

	@Test
	public void payFinesOpensThePaymentPageAndItsSubpages() throws Exception {
		JiaonaActivity j = Robolectric.buildActivity(JiaonaActivity.class).setup().get();
		click(j, R.id.btn_jiaofa);
		waitFor(() -> shadowOf(j).peekNextStartedActivity() != null);
		Intent web = nextStarted(j);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("违法缴纳", web.getStringExtra("title"));
		// The linked page must show a total of 530.0 and the unpaid status.
		String page = get(web.getStringExtra("url"));
		assertTrue(page.contains("应缴合计：530.0元"));
		assertTrue(page.contains("状态：未支付"));

		click(j, R.id.tv_flow);
		assertEquals(JiaonaFlowActivity.class.getName(), nextStarted(j).getComponent().getClassName());
		click(j, R.id.tv_net_point);
		Intent points = nextStarted(j);
		assertEquals("交通罚款补打发票网点", Robolectric.buildActivity(JiaonaNetPointActivity.class, points).setup().get().getTitle().toString());

		// With the link request failing, the pay button shows the server's message.
		server.fail("ccbpay/generatepaymentlink", "缴费系统维护中");
		click(j, R.id.btn_jiaofa);
		waitForToast("缴费系统维护中");
	}

	@Test
	public void resultPageBackCloses() {
		JiaonaResultActivity r = Robolectric.buildActivity(JiaonaResultActivity.class).setup().get();
		click(r, R.id.btn_last);
		assertTrue(r.isFinishing());
	}

	@Test
	public void violationPageLoadsForTheUserAndItsPayCallAsksWeChat() throws Exception {
		WeifaBakActivity guest = Robolectric.buildActivity(WeifaBakActivity.class).setup().get();
		// A guest's page URL carries no userid; signed in, userid=1 is appended.
		assertEquals("http://127.0.0.1:6788/nnyxy/index.php?/violation?type=1",
				shadowOf((WebView) guest.findViewById(R.id.webtrafficnews)).getLastLoadedUrl());

		signIn("zhangsan", "123456");
		WeifaBakActivity b = Robolectric.buildActivity(WeifaBakActivity.class).setup().get();
		WebView wv = b.findViewById(R.id.webtrafficnews);
		String url = shadowOf(wv).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:6788/nnyxy/index.php?/violation?type=1&userid=1", url);
		String page = get(url);
		// The +9 skips the nine characters of "nnjj.pay(", leaving the JSON argument up to the
		// closing parenthesis before the pay label.
		String json = page.substring(page.indexOf("nnjj.pay(") + 9, page.indexOf(")'>微信支付"));
		// Cleared first so index 0 is this call's request.
		WXAPIFactory.requests.clear();
		Object bridge = shadowOf(wv).getJavascriptInterface("nnjj");
		// Calls the bridge's pay method the way the page's link would.
		ReflectionHelpers.callInstanceMethod(bridge, "pay", ReflectionHelpers.ClassParameter.from(String.class, json));
		waitForToast("调用支付");
		PayReq req = (PayReq) WXAPIFactory.requests.get(0);
		JSONObject fields = new JSONObject(json);
		assertEquals(fields.getString("prepayid"), req.prepayId);
		assertEquals(fields.getString("sign"), req.sign);
		assertEquals("Sign=WXPay", req.packageValue);
		// Sending the pay request does not mark the violation paid on the server.
		assertFalse(server.state().getAsJsonArray("violations").get(0).getAsJsonObject().has("paid"));
		// An outside URL is handed to ACTION_VIEW, while a further page of the violation site
		// loads in the same WebView.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.example.com/");
		assertEquals(Intent.ACTION_VIEW, nextStarted(b).getAction());
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url + "&page=2");
		assertEquals(url + "&page=2", shadowOf(wv).getLastLoadedUrl());
	}
}
