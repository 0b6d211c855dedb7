/*
 * Drives the user-centre, order-list and order-detail screens under Robolectric against the test
 * server that ServerCase provides. Tests sign in with its signIn helper and use waitFor to poll
 * until views loaded over the network settle. Each test builds its activity fresh and acts on real
 * views by id. It then checks the rendered text, the activity a tap starts, or what server.state()
 * holds. The order test also appends orders to server.state() partway through, so later pulls see
 * the grown list.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrderTest extends ServerCase {

	/**
	 * Reads the text of a TextView found under a root view. A missing id ends in
	 * NullPointerException, and an id naming another view type ends in ClassCastException.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void userCentreSignedOutLeadsToSignInSignedInOpensEachScreen() {
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity a = c.get();
		assertEquals("亲，您还没登陆用户中心哦！", text(a.getWindow().getDecorView(), R.id.tv_nickname));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_login).getVisibility());
		// While signed out, each protected entry expects the sign-in screen ahead of its target.
		// Registration opens directly, and the avatar starts nothing at all.
		assertEquals(".UserLoginActivity>.UserOrderActivity", opens(a, a.findViewById(R.id.ll_my_order)));
		assertEquals(".UserLoginActivity>.MyCarActivity", opens(a, a.findViewById(R.id.ll_my_car)));
		assertEquals(".UserLoginActivity>.UserInfoActivity", opens(a, a.findViewById(R.id.tv_login)));
		assertEquals(".UserRegisterActivity", opens(a, a.findViewById(R.id.tv_register)));
		click(a, R.id.iv_user_photo);
		assertEquals(null, nextStarted(a));

		signIn("zhangsan", "123456");
		// Cycles the screen so that it shows the state after signIn. The nickname and
		// register-link checks below run only after this cycle.
		c.pause().resume();
		assertEquals("zhangsan", text(a.getWindow().getDecorView(), R.id.tv_nickname));
		assertEquals(View.GONE, a.findViewById(R.id.tv_register).getVisibility());
		assertEquals(".UserInfoActivity", opens(a, a.findViewById(R.id.iv_user_photo)));
		assertEquals(".UserOrderActivity", opens(a, a.findViewById(R.id.ll_my_order)));
		assertEquals(".UserMessageActivity", opens(a, a.findViewById(R.id.ll_my_message)));
		assertEquals(".MyCarActivity", opens(a, a.findViewById(R.id.ll_my_car)));
		assertEquals(".UserRenzheng1Activity", opens(a, a.findViewById(R.id.ll_user_renzheng)));
	}

	@Test
	public void ordersTabsSelectionTotalsAndPaging() {
		signIn("zhangsan", "123456");
		UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.pager);
		// The pager holds two pages, and the test does not rely on their child order. The unfilled
		// page is told apart by owning the select-all box.
		waitFor(() -> pager.getChildCount() == 2);
		View unfilled = pager.getChildAt(0).findViewById(R.id.iv_all_check) != null ? pager.getChildAt(0) : pager.getChildAt(1);
		View finished = unfilled == pager.getChildAt(0) ? pager.getChildAt(1) : pager.getChildAt(0);
		PullToRefreshListView open = unfilled.findViewById(R.id.pl_com_order);
		ListView list = open.getRefreshableView();
		// The adapter count holds two entries besides the order rows, so row 1 is the first order.
		// Three orders are served at first.
		waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("DD2026120202", text(row(list, 1), R.id.tv_orderno));
		assertEquals("已付款，正在处理", text(row(list, 3), R.id.tv_status));
		// The paid order has no tick box, so select-all below ticks two orders, not three.
		assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.iv_check).getVisibility());

		// the bottom bar: its tv_price is the total, not a row's price
		View bar = (View) unfilled.findViewById(R.id.iv_all_check).getParent();
		row(list, 1).findViewById(R.id.iv_check).performClick();
		assertEquals("¥250.0元", text(bar, R.id.tv_price));
		assertEquals("支付(1)", text(bar, R.id.btn_pay));
		// Select-all adds the second payable order. 350 minus the 250 already ticked puts it at
		// 100, and unticking row 2 takes that 100 off again.
		click(a, R.id.iv_all_check);
		assertEquals("¥350.0元", text(bar, R.id.tv_price));
		assertEquals("支付(2)", text(bar, R.id.btn_pay));
		row(list, 2).findViewById(R.id.iv_check).performClick();
		assertEquals("¥250.0元", text(bar, R.id.tv_price));
		assertEquals("支付(1)", text(bar, R.id.btn_pay));

		// Nine copies of the first order bring the server to 12 orders, more than the 10 that the
		// first page shows.
		for (int i = 0; i < 9; i++) {
			JsonObject o = server.state().getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
			o.addProperty("id", String.valueOf(10 + i));
			o.addProperty("ordertime", "2026-11-0" + (i + 1) + " 09:00:00");
			server.state().getAsJsonArray("orders").add(o);
		}
		// a pull-down reloads page 1 unticked and the bar counts only what it shows ticked
		open.pullDown();
		relayout(list);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("¥0.0元", text(bar, R.id.tv_price));
		assertEquals("支付(0)", text(bar, R.id.btn_pay));
		// Paging up loads the last 2 orders. Select-all then ticks 11, which is all 12 rows but
		// the paid one.
		open.pullUp();
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		click(a, R.id.iv_all_check);
		assertEquals("支付(11)", text(bar, R.id.btn_pay));
		// The select-all state outlives this pull-down, so the reloaded first page comes back
		// ticked. Its 10 rows minus the paid one give 9.
		open.pullDown();
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("¥1050.0元", text(bar, R.id.tv_price));
		assertEquals("支付(9)", text(bar, R.id.btn_pay));

		RadioButton finishedTab = a.findViewById(R.id.rbPhone);
		// Tapping the finished tab turns the pager to page 1 and shows view2.
		finishedTab.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.view2).getVisibility());
		PullToRefreshListView closed = finished.findViewById(R.id.pl_com_order);
		ListView done = closed.getRefreshableView();
		waitFor(() -> done.getAdapter().getCount() == 1 + 2);
		// The finished list holds one order both before and after a pull-down, so the reload does
		// not duplicate it.
		closed.pullDown();
		relayout(done);
		waitFor(() -> done.getAdapter().getCount() == 1 + 2);
		assertEquals("已完成", text(row(done, 1), R.id.tv_status));
		// Clicking the finished order starts a screen that carries the order's id as the orderid
		// extra.
		done.performItemClick(row(done, 1), 1, 1);
		assertEquals("4", nextStarted(a).getStringExtra("orderid"));
		// Paging back through the pager rather than the tab must still check the first tab.
		pager.setCurrentItem(0);
		assertEquals(true, ((RadioButton) a.findViewById(R.id.rbShuanghao)).isChecked());
	}

	@Test
	public void orderDetailShowsEveryFieldAndColouredState() {
		signIn("zhangsan", "123456");
		Intent i = new Intent(GxyxyApplication.instance, OrderDetailActivity.class).putExtra("orderid", "2");
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		View v = a.getWindow().getDecorView();
		// The fields load over the network, so the order number is polled before anything else is
		// checked.
		waitFor(() -> "DD2026120202".equals(text(v, R.id.tv_orderno)));
		assertEquals("250元", text(v, R.id.tv_orderprice));
		assertEquals("未付款", text(v, R.id.tv_orderstatus));
		// An unpaid order is drawn in the green status colour; the test compares the resolved
		// colour value.
		assertEquals(a.getResources().getColor(R.color.order_status_green), ((TextView) a.findViewById(R.id.tv_orderstatus)).getCurrentTextColor());
		assertEquals("张三", text(v, R.id.tv_ordername));
		assertEquals("50元", text(v, R.id.tv_lowprice2));
		assertEquals("超速行驶", text(v, R.id.tv_lowtype));
		assertEquals("6分", text(v, R.id.tv_lownum));

		// An id the server holds no order for ends in a toast instead of filled fields.
		Intent missing = new Intent(GxyxyApplication.instance, OrderDetailActivity.class).putExtra("orderid", "99");
		Robolectric.buildActivity(OrderDetailActivity.class, missing).setup();
		waitForToast("订单不存在");
	}
}
