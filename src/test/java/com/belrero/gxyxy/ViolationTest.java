/*
 * Covers the traffic-violation screens: WeifaActivity's 双号 (plate, engine and frame) and phone
 * queries, the result and detail screens, the nearby offices list with paging, the processing
 * guide, and the signed-in user's car list with adding and removing. Many WeifaActivity views are
 * reached through private fields by reflection, which ties these tests to those field names. Each
 * query first waits for the verification code that the page fetches and then types it back in. The
 * server's state supplies the records and is read back to check that adding and removing cars
 * reached it.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.model.WeifaInfoMDL;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ViolationTest extends ServerCase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads an EditText from a named private field, so a renamed field fails at run time rather
	 * than at compile time.
	 */
	private static EditText field(WeifaActivity a, String name) {
		return ReflectionHelpers.getField(a, name);
	}

	private static void set(WeifaActivity a, String name, String text) {
		field(a, name).setText(text);
	}

	/**
	 * Clicks the view held in the named private field.
	 */
	private static void tap(WeifaActivity a, String name) {
		ReflectionHelpers.<View>getField(a, name).performClick();
	}

	/** The 双号 page with its car type list open and the plate, engine and frame numbers filled in. */
	private static WeifaActivity plateQuery(String plate, String engine, String frame) {
		WeifaActivity a = Robolectric.buildActivity(WeifaActivity.class).setup().get();
		// Switching to the 双号 tab makes that tab load its own code.
		click(a, R.id.rbShuanghao);
		// Waits for the tab's code, which is null until it arrives.
		waitFor(() -> ReflectionHelpers.getField(a, "shuanghaoServiceVerCode") != null);
		// Opens the car type dialog, which the caller then picks from.
		tap(a, "tvShuanghaoCarType");
		set(a, "etcarnum", plate);
		set(a, "etengine", engine);
		set(a, "etcarframe", frame);
		return a;
	}

	@Test
	public void queryByPlateListsRecordsAndRefusesBadInput() {
		WeifaActivity a = plateQuery("a12345", "123", "123456");
		// The 双号 tab is page 1 of the pager.
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		Dialog types = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((android.view.ViewGroup) types.findViewById(android.R.id.content)).getChildAt(0);
		// Picking entry 1 closes the dialog and writes that car type into the label.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(!types.isShowing());
		assertEquals("小型汽车(蓝牌)", ReflectionHelpers.<TextView>getField(a, "tvShuanghaoCarType").getText().toString());

		tap(a, "btnshuanghaoBind");
		// A three-digit engine number is refused, with an error asking for the last 4 digits.
		assertEquals("发动机号长度不正确，请输发动机号后4位", field(a, "etengine").getError().toString());
		set(a, "etengine", "1234");
		set(a, "etShuanghaoVercode", "XXXX");
		tap(a, "btnshuanghaoBind");
		// A wrong code is refused on the code field itself.
		assertEquals("验证码错误", field(a, "etShuanghaoVercode").getError().toString());

		set(a, "etShuanghaoVercode", ReflectionHelpers.<String>getField(a, "shuanghaoServiceVerCode"));
		tap(a, "btnshuanghaoBind");
		// A good query finishes the page and starts the result screen, with type 2 and the plate
		// given the 桂 prefix and a capital letter.
		waitFor(() -> a.isFinishing());
		Intent i = nextStarted(a);
		assertEquals("2", i.getStringExtra("type"));
		assertEquals("桂A12345", i.getStringExtra("plate"));
		WeifaResultActivity r = Robolectric.buildActivity(WeifaResultActivity.class, i).setup().get();
		// The result page shows a points total of 3 over its two records.
		assertEquals("累积记分：3分", text(r, R.id.tvAllfen));
		assertEquals(2, ((ListView) r.findViewById(R.id.lvWeifaInfo)).getAdapter().getCount());

		// A second page for a plate with no records is answered with a toast.
		WeifaActivity none = plateQuery("A88888", "5678", "654321");
		set(none, "etShuanghaoVercode", ReflectionHelpers.<String>getField(none, "shuanghaoServiceVerCode"));
		tap(none, "btnshuanghaoBind");
		waitForToast("暂无交通违法信息");
	}

	@Test
	public void queryByPhone() {
		WeifaActivity a = Robolectric.buildActivity(WeifaActivity.class).setup().get();
		// The phone tab is page 0 and is shown first.
		assertEquals(0, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		waitFor(() -> ReflectionHelpers.getField(a, "phoneServiceVerCode") != null);
		set(a, "etPhoneCarnum", "A12345");
		set(a, "etphone", "23800000001");
		set(a, "etPhoneVercode", ReflectionHelpers.<String>getField(a, "phoneServiceVerCode"));
		tap(a, "btnPhonebind");
		// With the code already correct, only the phone check fails: 23800000001 is refused, while
		// 13800000001 later passes.
		assertEquals("请输入正确的手机号码", field(a, "etphone").getError().toString());
		set(a, "etphone", "13800000001");
		tap(a, "btnPhonebind");
		waitFor(() -> a.isFinishing());
		Intent i = nextStarted(a);
		assertEquals("3", i.getStringExtra("type"));
		// Type 3 marks a phone query, whose two records travel in the datas extra.
		assertEquals(2, ((java.util.List<?>) i.getExtras().getSerializable("datas")).size());
	}

	@Test
	public void recordDetailShowsServerDetails() {
		// The result page is fed one record directly instead of through a query.
		Intent i = new Intent(com.belrero.gxyxy.common.GxyxyApplication.instance, WeifaResultActivity.class);
		java.util.ArrayList<WeifaInfoMDL> datas = new java.util.ArrayList<WeifaInfoMDL>();
		WeifaInfoMDL w = new WeifaInfoMDL();
		w.setId("1");
		w.setFkje("100");
		w.setWfsj("2026-11-20 08:32:00");
		w.setWfdz("民族大道与竹溪路口");
		w.setWfnr("机动车违反禁令标志指示的");
		w.setWfjfs("3");
		w.setClbj("0");
		datas.add(w);
		i.putExtra("type", "2").putExtra("plate", "桂A12345").putExtra("datas", datas);
		WeifaResultActivity r = Robolectric.buildActivity(WeifaResultActivity.class, i).setup().get();
		ListView list = r.findViewById(R.id.lvWeifaInfo);
		// Tapping the row opens the detail screen, whose first fields come from the passed record.
		list.performItemClick(row(list, 0), 0, 0);
		WeifaSearchDetailActivity d = Robolectric.buildActivity(WeifaSearchDetailActivity.class, nextStarted(r)).setup().get();
		assertEquals("100元", text(d, R.id.tvfkje));
		assertEquals("3分", text(d, R.id.tvwfjf));
		// A clbj of 0 shows as 未处理.
		assertEquals("未处理", text(d, R.id.tvclbj));
		// The decision number, name, late fee, violation and picture arrive from the server later,
		// so the test waits on the first of them.
		waitFor(() -> "4501001234567890".equals(text(d, R.id.tvjdsbh)));
		assertEquals("张三", text(d, R.id.tvname));
		assertEquals("0元", text(d, R.id.tvznj));
		assertEquals("违反禁令标志", text(d, R.id.tvwfxw));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ivpic).getVisibility());
	}

	@Test
	public void nearbyOfficesPageAndNavigate() {
		InfoTest.locateAt(22.8230, 108.3690);
		WeifaPointByNearActivity n = Robolectric.buildActivity(WeifaPointByNearActivity.class).setup().get();
		PullToRefreshListView pl = n.findViewById(R.id.prlvbase);
		ListView list = pl.getRefreshableView();
		// The first page gives 10 offices, and the adapter counts two more views besides them, one
		// ahead of item 1, which is the first office.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("青秀交警大队违法处理点", ((com.belrero.gxyxy.model.BianMinInfoMDL) list.getAdapter().getItem(1)).getName());
		pl.pullUp();
		// Pulling up appends the next page of 2 offices, leaving the first office in place.
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		assertEquals("青秀交警大队违法处理点", ((com.belrero.gxyxy.model.BianMinInfoMDL) list.getAdapter().getItem(1)).getName());
		assertEquals("横县交警大队违法处理点", ((com.belrero.gxyxy.model.BianMinInfoMDL) list.getAdapter().getItem(12)).getName());
		pl.pullDown();
		relayout(list);
		// Pulling down reloads from the first page, going back to 10 offices.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		// The map button on the first office leads to NavigationActivity.
		row(list, 1).findViewById(R.id.info_map).performClick();
		waitFor(() -> {
			Intent i = shadowOf(n).peekNextStartedActivity();
			return i != null && NavigationActivity.class.getName().equals(i.getComponent().getClassName());
		});
	}

	@Test
	public void processingGuideOpens() {
		WeifaActivity a = Robolectric.buildActivity(WeifaActivity.class).setup().get();
		// The guide link on the 双号 tab opens WeifaFlowActivity.
		tap(a, "tvShuanghaoWfcllc");
		Intent i = nextStarted(a);
		assertEquals(WeifaFlowActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(WeifaFlowActivity.class, i).setup().get().findViewById(R.id.base_content) != null);
	}

	@Test
	public void myCarsListViolationsAddAndUnbind() {
		// On the server zhangsan has one bound car, while lisi, in the last test, has none.
		signIn("zhangsan", "123456");
		ActivityController<MyCarActivity> c = Robolectric.buildActivity(MyCarActivity.class).setup();
		MyCarActivity m = c.get();
		ListView cars = m.findViewById(R.id.lvMycar);
		waitFor(() -> cars.getAdapter().getCount() == 1);
		cars.performItemClick(row(cars, 0), 0, 0);
		Intent i = nextStarted(m);
		// Tapping a car starts the result page with type 1, and that page fetches the car's
		// records itself.
		assertEquals("1", i.getStringExtra("type"));
		WeifaResultActivity r = Robolectric.buildActivity(WeifaResultActivity.class, i).setup().get();
		waitFor(() -> ((ListView) r.findViewById(R.id.lvWeifaInfo)).getAdapter().getCount() == 2);

		// Outside remove mode, btnMycar opens AddCarActivity.
		click(m, R.id.btnMycar);
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, nextStarted(m)).setup().get();
		type(add, R.id.etengine, "5678");
		type(add, R.id.etcarframe, "654321");
		click(add, R.id.btnbind);
		// Without a plate the bind is refused.
		assertEquals("请输入正确的车牌号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(add, R.id.etcarnum, "a88888");
		click(add, R.id.btnbind);
		waitForToast("添加车辆成功!");
		// After a car is added, the page goes back to MyCarActivity.
		assertEquals(MyCarActivity.class.getName(), nextStarted(add).getComponent().getClassName());
		// The new car's engine is blanked on the server, so that a reused row must clear the
		// previous car's engine text.
		server.state().getAsJsonArray("cars").get(1).getAsJsonObject().addProperty("engine", "");

		MyCarActivity m2 = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		ListView cars2 = m2.findViewById(R.id.lvMycar);
		waitFor(() -> cars2.getAdapter().getCount() == 2);
		// Row 0's view is passed in for position 1, so the adapter has to overwrite every field of
		// that row.
		View reused = cars2.getAdapter().getView(1, row(cars2, 0), cars2);
		assertEquals("", ((TextView) reused.findViewById(R.id.tvEngine)).getText().toString());
		// The right title button switches the list so that tapping a car and then btnMycar deletes
		// that car.
		m2.getRightButton().performClick();
		cars2.performItemClick(row(cars2, 1), 1, 1);
		click(m2, R.id.btnMycar);
		waitForToast("删除车辆成功!");
		waitFor(() -> cars2.getAdapter().getCount() == 1);
		// The deletion reached the server, which keeps one car.
		assertEquals(1, server.state().getAsJsonArray("cars").size());
	}

	@Test
	public void emptyCarListOpensAddCar() {
		signIn("lisi", "654321");
		MyCarActivity m = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		// With no cars, the page finishes itself and opens AddCarActivity.
		waitFor(() -> m.isFinishing());
		assertEquals(AddCarActivity.class.getName(), nextStarted(m).getComponent().getClassName());
	}
}
