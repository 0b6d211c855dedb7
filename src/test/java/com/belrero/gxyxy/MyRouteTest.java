/*
 * Robolectric tests of the my-route feature: listing a device's routes, building a route through
 * the name, road and camera steps, showing, editing and deleting a saved route, the read-only demo
 * route, and the road picker backed by the bundled database. Routes live in the server's
 * userroutes array. Tests seed that array with addRoute under the registered device id and read it
 * back afterwards to check what the screens saved. Screens are chained by building each activity
 * from the intent the previous one started, so extras such as ROUTE_ID, ROUTE_NAME and pret arrive
 * as the app sends them.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MyRouteTest extends ServerCase {
	/**
	 * Device id returned by registerDevice before each test; routes owned by it are the ones the
	 * list shows and the ones a save writes.
	 */
	private String device;

	@Before
	public void register() throws Exception {
		device = registerDevice();
	}

	/**
	 * Returns the live server array, so routes added here are seen by the screens and saves show
	 * up in later reads.
	 */
	private JsonArray routes() {
		return server.state().getAsJsonArray("userroutes");
	}

	/**
	 * Builds the route JSON by concatenation: poiids goes in as raw JSON array text, and the other
	 * values go in quoted but unescaped, so they must hold no quote or backslash.
	 */
	private void addRoute(String id, String owner, String name, String poiids) {
		routes().add(JsonParser.parseString("{\"routeid\":\"" + id + "\",\"totaldeviceid\":\"" + owner
				+ "\",\"routename\":\"" + name + "\",\"poiids\":" + poiids + "}"));
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * Adds string extras from key, value pairs: ("ROUTE_ID", "4", "ROUTE_NAME", "回家") gives two
	 * extras, and an odd count throws on the missing value.
	 */
	private static Intent with(Class<?> cls, String... extras) {
		Intent i = new Intent(GxyxyApplication.instance, cls);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	/** Answers the save dialog of step 2 with 保存. */
	private static void saveFromDialog() {
		// Takes the latest alert dialog, so this must follow the action that opened the save
		// dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void routesListPadsToSixAndOpensRoutesNewRouteAndDemo() {
		// Two routes belong to this device and one to another; only the first two are listed.
		addRoute("1", device, "上班", "[\"1\"]");
		addRoute("2", device, "回家", "[\"5\"]");
		addRoute("3", "someone-else", "别人的", "[\"7\"]");
		MyRoute_MainActivity a = Robolectric.buildActivity(MyRoute_MainActivity.class).setup().get();
		ListView mine = a.findViewById(R.id.lvMyRoute), demo = a.findViewById(R.id.lvSetting);
		waitFor(() -> "上班".equals(text(mine, 0, R.id.tvContent)));
		// The list is padded to six rows: two saved routes, then four create-route placeholders
		// numbered by position, 03 to 06.
		assertEquals(6, mine.getAdapter().getCount());
		assertEquals("回家", text(mine, 1, R.id.tvContent));
		assertEquals("创建我的路线    03", text(mine, 2, R.id.tvContent));
		assertEquals("创建我的路线    06", text(mine, 5, R.id.tvContent));
		assertEquals("东方新城－辉煌国际新城", text(demo, 0, R.id.tvContent));

		mine.performItemClick(row(mine, 1), 1, 1);
		Intent show = nextStarted(a);
		assertEquals(MyRoute_ShowActivity.class.getName(), show.getComponent().getClassName());
		// A saved route opens the show screen with its route id, and a placeholder opens step 1.
		assertEquals("2", show.getStringExtra("ROUTE_ID"));
		mine.performItemClick(row(mine, 2), 2, 2);
		assertEquals(MyRoute_Step1Activity.class.getName(), nextStarted(a).getComponent().getClassName());
		demo.performItemClick(row(demo, 0), 0, 0);
		// The first demo row opens route id 1.
		assertEquals("1", nextStarted(a).getStringExtra("ROUTE_ID"));
	}

	@Test
	public void newRouteNamedRoadsPickedCamerasSaved() {
		MyRoute_Step1Activity s1 = Robolectric.buildActivity(MyRoute_Step1Activity.class).setup().get();
		assertEquals("我的路线", ((TextView) s1.findViewById(R.id.routename)).getText().toString());
		type(s1, R.id.routename, "上班路");
		// Step 1 leads to the road choice of step 3, which comes before step 2.
		click(s1, R.id.btnNext);
		MyRoute_Step3Activity s3 = Robolectric.buildActivity(MyRoute_Step3Activity.class, nextStarted(s1)).setup().get();
		ListView roads = s3.findViewById(R.id.lvRoads);
		waitFor(() -> roads.getAdapter().getCount() == 10);
		assertEquals("民族大道(2)", text(roads, 0, R.id.tvName));
		click(s3, R.id.btnNext);
		// Next with no road selected is refused with a toast.
		waitForToast("请选择道路");
		roads.performItemClick(row(roads, 0), 0, 0);
		roads.performItemClick(row(roads, 1), 1, 1);
		click(s3, R.id.btnNext);
		Intent next = nextStarted(s3);
		// The selected road names are joined with a comma after each one.
		assertEquals("民族大道,竹溪大道,", next.getStringExtra("pret"));

		MyRoute_Step2Activity s2 = Robolectric.buildActivity(MyRoute_Step2Activity.class, next).setup().get();
		ViewPager pager = s2.findViewById(R.id.pager);
		TextView name = s2.findViewById(R.id.tvName);
		// One page per camera on the chosen roads; the title shows the road and camera of the
		// current page.
		waitFor(() -> pager.getAdapter().getCount() == 5);
		assertEquals("民族大道(民族大道与竹溪路口)", name.getText().toString());
		// Until the images load, the page image list holds the loading placeholder URL.
		assertEquals("http://127.0.0.1:6788/loading.png", ReflectionHelpers.<java.util.List<String>>getField(s2, "data").get(0));
		ListView popup = (ListView) ((PopupWindow) ReflectionHelpers.getField(s2, "window")).getContentView().findViewById(R.id.lvRoad);
		assertEquals(11, popup.getAdapter().getCount());
		click(s2, R.id.iv1);
		click(s2, R.id.iv2);
		// A second slot tap on the same page's camera is refused with a toast, so that camera is
		// stored only once.
		waitForToast("该快拍已添加");
		pager.setCurrentItem(3);
		assertEquals("竹溪大道(竹溪大道与青山路口)", name.getText().toString());
		// Page 3's camera fills the second slot, so the saved poiids become 1 and 3.
		click(s2, R.id.iv2);

		s2.getRightButton().performClick();
		saveFromDialog();
		waitForToast("操作成功");
		assertEquals(1, routes().size());
		JsonObject r = routes().get(0).getAsJsonObject();
		assertEquals("上班路", r.get("routename").getAsString());
		assertEquals(device, r.get("totaldeviceid").getAsString());
		// poiids is stored as a JSON array of string ids in slot order.
		assertEquals("[\"1\",\"3\"]", r.get("poiids").toString());
		Intent back = nextStarted(s2);
		assertEquals(MyRoute_MainActivity.class.getName(), back.getComponent().getClassName());
		// Going back to the list clears the step screens above it, and step 2 finishes.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(s2.isFinishing());
	}

	@Test
	public void shownRouteEditedThroughTheStepsAndDeleted() {
		addRoute("4", device, "回家", "[\"5\",\"6\"]");
		MyRoute_ShowActivity show = Robolectric.buildActivity(MyRoute_ShowActivity.class,
				with(MyRoute_ShowActivity.class, "ROUTE_ID", "4", "ROUTE_NAME", "回家")).setup().get();
		// Advancing the main looper one second runs work the screen delayed before the grid
		// fragment is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = ((CSCXYCCTVGridFragment) show.getSupportFragmentManager().findFragmentById(R.id.base_frame)).getGridView();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("朝阳路与民生路口", ((com.belrero.entity.CCTV) grid.getAdapter().getItem(0)).getPoiName());

		show.getRightButton().performClick();
		// The menu popup lives in the private field win; its list's row 1 edits the route and row
		// 0 deletes it.
		PopupWindow menu = ReflectionHelpers.getField(show, "win");
		assertTrue(menu.isShowing());
		ListView items = (ListView) menu.getContentView();
		items.performItemClick(row(items, 1), 1, 1);
		Intent edit = nextStarted(show);
		assertEquals(MyRoute_Step1Activity.class.getName(), edit.getComponent().getClassName());
		// Editing goes back through step 1 with the route's current name.
		assertEquals("回家", edit.getStringExtra("ROUTE_NAME"));

		// Step 2 is built directly with the edited name and the road already chosen.
		MyRoute_Step2Activity s2 = Robolectric.buildActivity(MyRoute_Step2Activity.class,
				with(MyRoute_Step2Activity.class, "ROUTE_ID", "4", "ROUTE_NAME", "回家路", "pret", "朝阳路,")).setup().get();
		// Waits also for the private list field, which the slot taps below need.
		waitFor(() -> ((ViewPager) s2.findViewById(R.id.pager)).getAdapter().getCount() == 4
				&& ReflectionHelpers.getField(s2, "list") != null);
		// Tapping a filled slot clears it, which drops camera 5 and leaves 6.
		click(s2, R.id.iv1);
		// Back asks whether to save and leaves the screen open for the answer.
		s2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(s2.isFinishing());
		// Answering the dialog saves, and the screen closes only after that.
		saveFromDialog();
		waitForToast("保存成功");
		JsonObject r = routes().get(0).getAsJsonObject();
		assertEquals("回家路", r.get("routename").getAsString());
		assertEquals("[\"6\"]", r.get("poiids").toString());

		show.getRightButton().performClick();
		// Delete removes the route from the server and finishes the show screen.
		items.performItemClick(row(items, 0), 0, 0);
		waitForToast("删除成功");
		assertEquals(0, routes().size());
		assertTrue(show.isFinishing());
	}

	@Test
	public void demoRouteShownWithoutMenu() {
		ActivityController<MyRoute_ShowActivity> c = Robolectric.buildActivity(MyRoute_ShowActivity.class,
				with(MyRoute_ShowActivity.class, "ROUTE_ID", "1", "ROUTE_NAME", "东方新城-辉煌国际新城")).setup();
		MyRoute_ShowActivity show = c.get();
		// The demo route is read-only, so its menu button is not shown.
		assertTrue(show.getRightButton().getVisibility() != View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = ((CSCXYCCTVGridFragment) show.getSupportFragmentManager().findFragmentById(R.id.base_frame)).getGridView();
		waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals("长湖路与东葛路口", ((com.belrero.entity.CCTV) grid.getAdapter().getItem(2)).getPoiName());
		// A rotation leaves one grid on the screen.
		ViewGroup frame = c.recreate().get().findViewById(R.id.base_frame);
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void step2RoadWithoutCamerasAndSlotsWithoutCameraShown() {
		// The one camera of a chosen road is gone: its empty page leads on to the next road.
		server.state().getAsJsonArray("cameras").remove(6);
		MyRoute_Step2Activity e = Robolectric.buildActivity(MyRoute_Step2Activity.class,
				with(MyRoute_Step2Activity.class, "ROUTE_NAME", "上班", "pret", "北湖路,")).setup().get();
		waitFor(() -> "民族大道(民族大道与竹溪路口)".equals(((TextView) e.findViewById(R.id.tvName)).getText().toString()));

		// The cameras fail to load: a tap clears a restored slot and leaves an empty one empty.
		addRoute("4", device, "回家", "[\"5\",\"6\"]");
		// Failing the camera lookup leaves the pages without cameras, but the slots restored from
		// route 4 remain.
		server.fail("poi/fetchCameraByNameList", "照片加载失败");
		MyRoute_Step2Activity s2 = Robolectric.buildActivity(MyRoute_Step2Activity.class,
				with(MyRoute_Step2Activity.class, "ROUTE_ID", "4", "ROUTE_NAME", "回家", "pret", "朝阳路,")).setup().get();
		waitForToast("照片加载失败");
		waitFor(() -> ReflectionHelpers.getField(s2, "list") != null);
		click(s2, R.id.iv1);
		// iv3 was empty, so tapping it changes nothing, and only the clearing of iv1 shows in the
		// saved ids.
		click(s2, R.id.iv3);
		s2.getRightButton().performClick();
		saveFromDialog();
		waitForToast("保存成功");
		assertEquals("[\"6\"]", routes().get(0).getAsJsonObject().get("poiids").toString());
	}

	@Test
	public void roadPickerListsAreasAndTheirRoadsFromTheBundledDatabase() {
		RoadTestActivity a = Robolectric.buildActivity(RoadTestActivity.class).setup().get();
		ListView areas = a.findViewById(R.id.lv_area), roads = a.findViewById(R.id.lv_road);
		// Six areas come from the bundled database, and the first area's roads are shown at start.
		assertEquals(6, areas.getAdapter().getCount());
		assertEquals("青秀区", text(areas, 0, R.id.tv_show));
		assertEquals("民族大道", text(roads, 0, R.id.tv_show));
		// Choosing area 3 reloads the road list with its 4 roads.
		areas.performItemClick(row(areas, 3), 3, 3);
		assertEquals(4, roads.getAdapter().getCount());
		assertEquals("大学路", text(roads, 0, R.id.tv_show));
		roads.performItemClick(row(roads, 2), 2, 2);
		// Only the tapped road shows its check mark; the others stay INVISIBLE.
		assertEquals(View.VISIBLE, row(roads, 2).findViewById(R.id.iv_show).getVisibility());
		assertEquals(View.INVISIBLE, row(roads, 0).findViewById(R.id.iv_show).getVisibility());
	}
}
