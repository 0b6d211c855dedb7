/*
 * Checks the car-park map screen and the car-park list screen against the test server, with the
 * device position fixed before each test. The map test cancels the offline-map prompt, picks
 * numbered markers and follows the navigation and route buttons to the activities they start. It
 * then searches by keyword. The list test pages, searches and navigates from rows. Both tests add
 * a car park with blank coordinates to server.state() to see how a lot without a position is
 * shown.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.navisdk.BaiduNaviManager;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ParkTest extends ServerCase {

	@Before
	public void fix() {
		// Every test starts from the same position, set through InfoTest.locateAt.
		InfoTest.locateAt(22.8180, 108.3600);
	}

	/**
	 * Returns the marker whose icon is the n-th numbered red drawable, or null if no marker has
	 * it. n must be 1 or 2; any other value throws ArrayIndexOutOfBoundsException once a marker is
	 * checked.
	 */
	private static Marker numbered(BaiduMap m, int n) {
		for (Marker mk : m.getMarkers())
			if (mk.getIcon().getResourceId() == new int[] { R.drawable.ic_red_marker_1, R.drawable.ic_red_marker_2 }[n - 1])
				return mk;
		return null;
	}

	/** A car park the server holds without a position, found by the keyword 民歌湖. */
	private void lotWithoutPosition() {
		// Copies the first car park so every other field stays valid, then blanks both coordinates
		// and appends the copy. Later searches for its site name expect this lot as the single
		// match.
		JsonObject lot = server.state().getAsJsonArray("carparks").get(0).getAsJsonObject().deepCopy();
		lot.addProperty("site", "民歌湖停车场");
		lot.addProperty("latitude", "");
		lot.addProperty("longitude", "");
		server.state().getAsJsonArray("carparks").add(lot);
	}

	private static Intent started(android.app.Activity a) {
		// Waits until an activity start is queued, then removes it. Each call therefore returns a
		// given start only once.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void parkingMapMarkersDetailsNavigationRouteAndSearch() {
		// With that offline map removed, setup opens the download prompt, which is then cancelled.
		new MKOfflineMap().remove(261);
		ParkActivity p = Robolectric.buildActivity(ParkActivity.class).setup().get();
		Dialog offline = ShadowDialog.getLatestDialog();
		assertEquals("是否下载南宁市离线地图(25.6M)?", ((TextView) offline.findViewById(R.id.tv_content)).getText().toString());
		offline.findViewById(R.id.tv_cancel).performClick();
		BaiduMap m = MapTest.map(p, R.id.mv_park);
		// The map holds ten car-park markers plus one more marker.
		waitFor(() -> m.getMarkers().size() == 10 + 1);
		m.performMarkerClick(numbered(m, 1));
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_marker_info).getVisibility());
		assertEquals("航洋国际地下停车场", ((TextView) p.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("总泊车位1200", ((TextView) p.findViewById(R.id.tv_num)).getText().toString());
		// Navigation takes the lot's address as its end name. Route planning passes the lot's
		// latitude as a string extra.
		click(p, R.id.tv_navi);
		Intent nav = started(p);
		assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("地址：南宁市青秀区民族大道131号", nav.getStringExtra(BaiduNaviManager.KEY_END_NAME));
		click(p, R.id.tv_lines_plan);
		Intent plan = started(p);
		assertEquals(LinesPlanActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("22.8175", plan.getStringExtra("endLat"));

		EditText key = p.findViewById(R.id.et_keyword);
		// An empty keyword sets an error on the field instead of searching.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字！", key.getError().toString());
		key.setText("万象");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A single match leaves one car-park marker beside the extra one, and the map centres on
		// that lot.
		waitFor(() -> m.getMarkers().size() == 1 + 1);
		assertEquals(22.816, m.getMapStatus().target.latitude, 1e-9);
		lotWithoutPosition();
		key.setText("民歌湖");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The lot with blank coordinates gets no marker, so only the extra marker remains.
		waitFor(() -> m.getMarkers().size() == 1);
		click(p, R.id.ll_list);
		assertEquals(ParkingListActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void parkingListPagesSearchesAndNavigates() {
		ParkingListActivity l = Robolectric.buildActivity(ParkingListActivity.class).setup().get();
		PullToRefreshListView pl = l.findViewById(R.id.prlvbase);
		ListView list = pl.getRefreshableView();
		// The first page holds 10 car parks, and paging up adds the remaining 2.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		pl.pullUp();
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		EditText key = l.findViewById(R.id.et_keyword);
		key.setText("万达");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching replaces the list with the single match.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		View row = row(list, 1);
		assertEquals("江南万达停车场", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.findViewById(R.id.tv_navi).performClick();
		Intent nav = started(l);
		assertEquals("南宁市江南区亭洪路", nav.getStringExtra(BaiduNaviManager.KEY_END_NAME));
		row.findViewById(R.id.tv_lines_plan).performClick();
		assertEquals("108.295", started(l).getStringExtra("endLng"));

		// a pull-down empties the list at once: it lays out empty, then gets page 1 again
		pl.pullDown();
		relayout(list);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		// a car park without a position is listed, with nothing to navigate to
		lotWithoutPosition();
		key.setText("民歌湖");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		View none = row(list, 1);
		assertEquals("民歌湖停车场", ((TextView) none.findViewById(R.id.tv_title)).getText().toString());
		// performClick returns false when no click listener is set, so this row offers nothing to
		// navigate to.
		assertEquals(false, none.findViewById(R.id.tv_navi).performClick());
	}
}
