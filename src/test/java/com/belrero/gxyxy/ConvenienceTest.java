/*
 * Covers the five convenience-point tabs. For each tab the test opens BianMinActivity on that
 * page, checks the tab host selected it, reads the content intent from the tab spec, builds that
 * activity itself and waits for its list to reach the expected row count. Other tests then tap
 * rows to dial the point, open its map with neighbouring markers, or start navigation.
 * TabActivityShadow is installed for the whole class, and tab specs are looked up by the tags in
 * TABS.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belrero.gxyxy.common.GxyxyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@Config(shadows = TabActivityShadow.class)
public class ConvenienceTest extends ServerCase {
	/**
	 * Indexed by page: the tag at index n must be the tag of tab n, or getSpecByTag finds the
	 * wrong spec or none.
	 */
	private static final String[] TABS = { "易堵点", "易涝点", "快处快赔点", "违法抓拍点", "违法处理点" };

	@Before
	public void fix() {
		InfoTest.locateAt(22.8200, 108.3600);
	}

	/** The tab's activity, started with the intent its tab spec holds, its list loaded. */
	private static <T extends Activity> T tab(int page, Class<T> cls, int rows) {
		return tabController(page, cls, rows).get();
	}

	private static <T extends Activity> ActivityController<T> tabController(int page, Class<T> cls, int rows) {
		// The page extra is passed as a string, not an int.
		Intent open = new Intent(GxyxyApplication.instance, BianMinActivity.class).putExtra("page", String.valueOf(page));
		BianMinActivity b = Robolectric.buildActivity(BianMinActivity.class, open).setup().get();
		TabHost host = b.getTabHost();
		// Confirms the activity selected the requested tab before its spec is read.
		assertEquals(page, host.getCurrentTab());
		// The TabHost shadow gives the spec for the tag, and the spec's shadow gives its content
		// intent; the tab's activity is then built here from that intent.
		Intent content = ((ShadowTabHost.ShadowTabSpec) org.robolectric.shadow.api.Shadow.extract(
				((ShadowTabHost) org.robolectric.shadow.api.Shadow.extract(host)).getSpecByTag(TABS[page]))).getContentAsIntent();
		assertEquals(cls.getName(), content.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, content).setup();
		ListView list = c.get().findViewById(R.id.bianmininfo_list);
		waitFor(() -> list.getAdapter().getCount() == rows);
		// Returns the controller so a caller can drive the activity's lifecycle.
		return c;
	}

	@Test
	public void eachTabListsItsPoints() {
		tab(0, YongdupointActivity.class, 3);
		tab(1, NeilaopointActivity.class, 2);
		tab(2, KuaichupointActivity.class, 2);
		tab(3, WeizhangpointActivity.class, 2);
		// The violation-processing tab lists 12 rows; the others two or three.
		tab(4, WeifapointActivity.class, 12);
	}

	@Test
	public void callDialsTheTappedRowsFirstNumber() {
		YongdupointActivity a = tab(0, YongdupointActivity.class, 3);
		ListView list = a.findViewById(R.id.bianmininfo_list);
		View first = row(list, 0);
		// Each number of the point is followed by a line break.
		assertEquals("0771-5550201\n0771-5550202\n", ((TextView) first.findViewById(R.id.info_phone)).getText().toString());
		// Building row 1 between building row 0 and tapping it checks that the call uses the
		// tapped row's number, not the last row built; the next steps repeat this in the other
		// order.
		row(list, 1);
		first.findViewById(R.id.info_call).performClick();
		assertEquals("tel:0771-5550201", nextStarted(a).getDataString());
		row(list, 0);
		row(list, 1).findViewById(R.id.info_call).performClick();
		assertEquals("tel:0771-5550203", nextStarted(a).getDataString());
	}

	@Test
	public void mapShowsPointNeighboursAndNavigates() {
		YongdupointActivity a = tab(0, YongdupointActivity.class, 3);
		ListView list = a.findViewById(R.id.bianmininfo_list);
		row(list, 1).findViewById(R.id.info_map).performClick();
		// The map screen starts asynchronously, so the test waits for the started intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		BianminMapShowActivity m = Robolectric.buildActivity(BianminMapShowActivity.class, nextStarted(a)).setup().get();
		BaiduMap map = ((MapView) ((ViewGroup) m.findViewById(R.id.map_layout)).getChildAt(0)).getMap();
		// The map shows three markers, one per point of the tab.
		assertEquals(3, map.getMarkers().size());
		Marker point = map.getMarkers().get(0);
		// The first marker's icon is a view carrying the point's address name.
		assertEquals("朝阳路与民生路口", ((TextView) point.getIcon().getView().findViewById(R.id.address_name)).getText().toString());
		assertEquals(R.drawable.ic_red_marker_2, map.getMarkers().get(1).getIcon().getResourceId());
		// Tapping the marker opens a confirm dialog; its button is found among the touchable views
		// by its text.
		map.performMarkerClick(point);
		Dialog ask = ShadowDialog.getLatestDialog();
		Button ok = null;
		for (View v : ask.getWindow().getDecorView().getTouchables())
			if (v instanceof Button && "确定".equals(((Button) v).getText().toString()))
				ok = (Button) v;
		ok.performClick();
		waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent nav = nextStarted(m);
		assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
		// Navigation ends at the tapped point's name.
		assertEquals("兴宁区朝阳路", nav.getStringExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_NAME));
	}

	@Test
	public void navigateToQuickClaimAndViolationOffices() {
		ActivityController<KuaichupointActivity> kc = tabController(2, KuaichupointActivity.class, 2);
		KuaichupointActivity k = kc.get();
		ListView list = k.findViewById(R.id.bianmininfo_list);
		View r = row(list, 0);
		// Quick-claim rows label the map button as start navigation, and it starts navigation
		// straight away.
		assertEquals("开始导航", ((TextView) r.findViewById(R.id.tv_check_out)).getText().toString());
		r.findViewById(R.id.info_map).performClick();
		waitFor(() -> shadowOf(k).peekNextStartedActivity() != null);
		assertEquals("青秀区民族大道88号", nextStarted(k).getStringExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_NAME));
		kc.pause();

		WeifapointActivity w = tab(4, WeifapointActivity.class, 12);
		row((ListView) w.findViewById(R.id.bianmininfo_list), 2).findViewById(R.id.info_map).performClick();
		waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
		// Only containment is checked, since the end name holds more than the street address.
		assertTrue(nextStarted(w).getStringExtra(com.baidu.navisdk.BaiduNaviManager.KEY_END_NAME).contains("大学路99号"));
	}
}
