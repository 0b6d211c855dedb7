/*
 * Drives the towing screens through Robolectric against the server that ServerCase provides: the
 * plate-and-code query on BreakLawActivity, the record list on BreakLawInfoActivity with its
 * go-here button, the older plate query on CarKnowActivity and the towing info page. Each test
 * builds its activity, waits for the asynchronous server reply, and then checks toasts, list rows
 * and the Intents the activity starts. The query test reads the activity's fetched verification
 * code from its private serviceVerCode field by reflection and types it back in. The towing
 * records come from the server's state, whose towings array also feeds the navigation test.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TowingTest extends ServerCase {

	@Test
	public void towingQueryOpensRecordsOrSaysNone() {
		BreakLawActivity b = Robolectric.buildActivity(BreakLawActivity.class).setup().get();
		// Waits until serviceVerCode holds the code the page fetched, because that value is later
		// typed back in as the correct code.
		waitFor(() -> !"".equals(ReflectionHelpers.getField(b, "serviceVerCode")));
		click(b, R.id.break_law_submit);
		// With the plate empty, the submit is refused before the code is looked at.
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		type(b, R.id.edit_car_number, "a23456");
		// The plate field upper-cases what is typed, so a23456 shows as A23456.
		assertEquals("A23456", ((EditText) b.findViewById(R.id.edit_car_number)).getText().toString());
		type(b, R.id.edit_ver_code, "ZZZZ");
		click(b, R.id.break_law_submit);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		// A wrong code starts no activity, so nextStarted has nothing to give.
		assertNull(nextStarted(b));

		type(b, R.id.edit_ver_code, ReflectionHelpers.<String>getField(b, "serviceVerCode"));
		click(b, R.id.break_law_submit);
		// The result screen opens only once the server answers, so the test waits for the started
		// Intent instead of reading it at once.
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent i = nextStarted(b);
		// The started Intent is replayed into a fresh BreakLawInfoActivity, which lists the two
		// towing records the server holds for A23456.
		BreakLawInfoActivity info = Robolectric.buildActivity(BreakLawInfoActivity.class, i).setup().get();
		ListView list = info.findViewById(R.id.lv_tuoche);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("南宁市兴宁区秀厢大道停车场", ((TextView) first.findViewById(R.id.info_break_law_park)).getText().toString());
		// Only the second record's go-here button is hidden.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_go).getVisibility());

		// A plate with no server records is answered with the no-record toast.
		type(b, R.id.edit_car_number, "A99999");
		click(b, R.id.break_law_submit);
		waitForToast("该车辆没有违法记录");

		// Resetting the toasts keeps the next wait from passing on the identical toast that is
		// already shown.
		ShadowToast.reset();
		click(b, R.id.tv_carnum);
		// Tapping the prefix label opens a dialog whose content view holds the prefix list as its
		// first child.
		ListView prefixes = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Picking entry 24 changes the plate's prefix, so the same A23456 now names another car
		// and finds nothing.
		prefixes.performItemClick(row(prefixes, 24), 24, 24);
		type(b, R.id.edit_car_number, "A23456");
		click(b, R.id.break_law_submit);
		waitForToast("该车辆没有违法记录");
	}

	@Test
	public void goHereNavigatesToThePound() {
		InfoTest.locateAt(22.8200, 108.3600);
		Intent q = new Intent(com.belrero.gxyxy.common.GxyxyApplication.instance, BreakLawInfoActivity.class);
		java.util.ArrayList<com.belrero.gxyxy.model.TuocheInfoMDL> records = new java.util.ArrayList<>();
		// The record is built from the first entry of the server's towings array and passed in the
		// data extra, the same extra the query's result Intent carries.
		com.belrero.gxyxy.model.TuocheInfoMDL t = new com.google.gson.Gson().fromJson(
				server.state().getAsJsonArray("towings").get(0), com.belrero.gxyxy.model.TuocheInfoMDL.class);
		records.add(t);
		q.putExtra("data", records);
		BreakLawInfoActivity info = Robolectric.buildActivity(BreakLawInfoActivity.class, q).setup().get();
		ListView list = info.findViewById(R.id.lv_tuoche);
		row(list, 0).findViewById(R.id.btn_go).performClick();
		// The navigation screen starts only after an asynchronous step, so the test waits for it.
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent nav = nextStarted(info);
		assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
		// The route's end is named after the park, the same name as the query test's first row.
		assertEquals("南宁市兴宁区秀厢大道停车场", nav.getStringExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_NAME));
	}

	@Test
	public void olderPlateQueryPostsAndOpensThePage() {
		CarKnowActivity c = Robolectric.buildActivity(CarKnowActivity.class).setup().get();
		click(c, R.id.submit);
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		type(c, R.id.car_number, "2345");
		click(c, R.id.submit);
		// A four-digit plate is refused, while five digits are accepted.
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		type(c, R.id.car_number, "23456");
		click(c, R.id.submit);
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		Intent web = nextStarted(c);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The typed digits are sent after the 桂 prefix and the letter A.
		assertEquals("http://www.plate-query.example/index.aspx?plate=桂A23456", web.getStringExtra("url"));
		click(c, R.id.hint_phone2);
		// The second hint phone opens the dialer with a tel: URI.
		assertEquals("tel:07715550100", nextStarted(c).getDataString());
	}

	@Test
	public void towingInfoPageOpens() {
		TuocheInfoActivity t = Robolectric.buildActivity(TuocheInfoActivity.class).setup().get();
		assertEquals("拖车信息", t.getTitle().toString());
	}
}
