/*
 * Robolectric tests for the map screens: the road map with its layer toggles, zoom and offline
 * prompt, place search and navigation, a single marked point, point picking, a planned driving
 * route and the address screen. Every test starts with a registered device and a last-known fix at
 * 22.82, 108.36, both set before any screen is built. Geocoding results are set beforehand through
 * geocodesTo, so each search or reverse lookup in a screen sees the canned address, or no result
 * when the line is null. Markers are told apart by the resource id of their icon, through markers
 * and marker.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.BianMinInfoMDL;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends ServerCase {

	@Before
	public void fixAndDevice() throws Exception {
		registerDevice();
		InfoTest.locateAt(22.8200, 108.3600);
	}

	/**
	 * Sets the list the shadow geocoder returns: one address with the given line and coordinates,
	 * or an empty list when line is null, which the screens report with a no-result toast. It
	 * replaces any earlier setting, so it must come before the lookup it answers.
	 */
	static void geocodesTo(String line, double lat, double lon) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lon);
		shadowOf(SDKInitializer.geocoder(GxyxyApplication.instance)).setFromLocation(line == null
				? Collections.<Address>emptyList() : Arrays.asList(a));
	}

	static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/**
	 * Counts the markers whose icon has the given resource id; this is how a layer's marker count
	 * is checked after its toggle.
	 */
	private static int markers(BaiduMap m, int icon) {
		int n = 0;
		for (Marker mk : m.getMarkers())
			if (mk.getIcon().getResourceId() == icon)
				n++;
		return n;
	}

	/**
	 * Returns the first marker with the given icon, or null when none is on the map, which lets
	 * tests prove a marker is absent.
	 */
	private static Marker marker(BaiduMap m, int icon) {
		for (Marker mk : m.getMarkers())
			if (mk.getIcon().getResourceId() == icon)
				return mk;
		return null;
	}

	@Test
	public void roadMapCentresOnFixLayersAndOfflinePrompt() {
		// Runs before the activity is built; the download prompt checked below follows it.
		new MKOfflineMap().remove(261);
		RoadMapActivity a = Robolectric.buildActivity(RoadMapActivity.class).setup().get();
		BaiduMap m = map(a, R.id.bmapView);
		// Exact equality holds because the map centres on the very values set in fixAndDevice.
		waitFor(() -> m.getMapStatus().target.latitude == 22.82);
		assertEquals(108.36, m.getMapStatus().target.longitude, 1e-9);
		assertTrue(m.isTrafficEnabled());
		Dialog offline = ShadowDialog.getLatestDialog();
		assertEquals("是否下载南宁市离线地图(25.6M)?", ((TextView) offline.findViewById(R.id.tv_content)).getText().toString());
		offline.findViewById(R.id.tv_cancel).performClick();

		// The layer menu is a PopupWindow held in the private field popMenu; its toggles are
		// reached without opening it.
		View menu = ((PopupWindow) org.robolectric.util.ReflectionHelpers.getField(a, "popMenu")).getContentView();
		((ToggleButton) menu.findViewById(R.id.btn_mapmenu_cctv)).setChecked(true);
		// Checking a toggle loads that layer asynchronously, and the server data gives 13 camera
		// markers.
		waitFor(() -> markers(m, R.drawable.ic_map_cctv) == 13);
		m.performMarkerClick(marker(m, R.drawable.ic_map_cctv));
		Dialog snap = ShadowDialog.getLatestDialog();
		assertEquals("民族大道\n民族大道与竹溪路口", ((TextView) snap.findViewById(R.id.tv_roaddialog_regionname)).getText().toString());
		snap.findViewById(R.id.imgbtn_roaddialog_like).performClick();
		// Liking the camera stores it on the server as the first entry of likes.
		waitForToast("收藏成功");
		((ToggleButton) menu.findViewById(R.id.btn_mapmenu_cctv)).setChecked(false);
		// Unchecking removes the layer's markers at once, with no wait.
		assertEquals(0, markers(m, R.drawable.ic_map_cctv));

		((ToggleButton) menu.findViewById(R.id.btn_mapmenu_vms)).setChecked(true);
		waitFor(() -> markers(m, R.drawable.ic_map_vms) == 4);
		m.performMarkerClick(marker(m, R.drawable.ic_map_vms));
		ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_roaddialog_like).performClick();
		// The board like becomes the second entry, after the camera liked above.
		waitFor(() -> server.state().getAsJsonArray("likes").size() == 2);
		assertEquals("board", server.state().getAsJsonArray("likes").get(1).getAsJsonObject().get("kind").getAsString());

		((ToggleButton) menu.findViewById(R.id.btn_mapmenu_event)).setChecked(true);
		waitFor(() -> markers(m, R.drawable.ic_map_event) == 3);
		m.performMarkerClick(marker(m, R.drawable.ic_map_event));
		assertEquals("友爱路与秀灵路交叉口发生两车追尾事故，占用一条车道。",
				((TextView) m.getInfoWindow().getView().findViewById(R.id.tvName)).getText().toString());
		((ToggleButton) menu.findViewById(R.id.btn_mapmenu_con)).setChecked(true);
		waitFor(() -> markers(m, R.drawable.ic_map_con) == 2);
		((ToggleButton) menu.findViewById(R.id.btn_mapmenu_report)).setChecked(true);
		waitFor(() -> markers(m, R.drawable.ic_map_report) == 3);
		m.performMarkerClick(marker(m, R.drawable.ic_map_report));
		assertEquals("行车缓慢", ((TextView) m.getInfoWindow().getView().findViewById(R.id.tvName)).getText().toString());

		((ToggleButton) a.findViewById(R.id.btnTraffic)).setChecked(false);
		assertTrue(!m.isTrafficEnabled());
		float zoom = m.getMapStatus().zoom;
		click(a, R.id.btnZoomUp);
		// Each zoom button changes the level by one, so zooming up and then in returns to the
		// starting level.
		assertEquals(zoom + 1, m.getMapStatus().zoom, 0.01);
		click(a, R.id.btnZoomIn);
		assertEquals(zoom, m.getMapStatus().zoom, 0.01);
	}

	@Test
	public void placeSearchMarksAndNavigates() {
		RoadMapActivity a = Robolectric.buildActivity(RoadMapActivity.class).setup().get();
		BaiduMap m = map(a, R.id.bmapView);
		waitFor(() -> m.getMapStatus().target.latitude == 22.82);
		// An empty keyword is refused with a toast before any lookup.
		click(a, R.id.iv_search);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		// With no geocoding result, the search shows a toast and places no chosen-point marker.
		geocodesTo(null, 0, 0);
		type(a, R.id.edit_road_select, "不存在的地方");
		click(a, R.id.iv_search);
		waitForToast("抱歉，未能找到结果");
		assertNull(marker(m, R.drawable.ic_choose));

		geocodesTo("南宁火车站", 22.8270, 108.3160);
		type(a, R.id.edit_road_select, "火车站");
		click(a, R.id.iv_search);
		// The found place gets the ic_choose marker, and the map centres on its latitude.
		waitFor(() -> marker(m, R.drawable.ic_choose) != null);
		assertEquals(22.827, m.getMapStatus().target.latitude, 1e-9);
		// Tapping that marker shows the navigation bar with the geocoded address line.
		m.performMarkerClick(marker(m, R.drawable.ic_choose));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nav).getVisibility());
		assertEquals("南宁火车站", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
		click(a, R.id.btn_nav);
		assertEquals(NavigationActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		// before the first fix, navigation waits for one
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		RoadMapActivity early = Robolectric.buildActivity(RoadMapActivity.class).setup().get();
		type(early, R.id.edit_road_select, "火车站");
		click(early, R.id.iv_search);
		waitFor(() -> marker(map(early, R.id.bmapView), R.drawable.ic_choose) != null);
		map(early, R.id.bmapView).performMarkerClick(marker(map(early, R.id.bmapView), R.drawable.ic_choose));
		click(early, R.id.btn_nav);
		// With no start position the screen only shows this toast, and no activity is started.
		assertEquals("获取位置中...", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(early));
	}

	@Test
	public void singlePointMarkerInfoAndDial() {
		// The point is passed as string extras, and its marker is later found by the ic_map_pay
		// icon.
		Intent i = new Intent(GxyxyApplication.instance, GenalMapActivity.class);
		i.putExtra("lat", "22.8150").putExtra("lon", "108.3700").putExtra("name", "青秀快处点")
				.putExtra("address", "民族大道88号").putExtra("phone", "0771-1234567").putExtra("maker", "快处快赔点");
		GenalMapActivity g = Robolectric.buildActivity(GenalMapActivity.class, i).setup().get();
		BaiduMap m = map(g, R.id.bmapview);
		Marker mk = marker(m, R.drawable.ic_map_pay);
		assertNotNull(mk);
		m.performMarkerClick(mk);
		View info = m.getInfoWindow().getView();
		assertEquals("地址：民族大道88号", ((TextView) info.findViewById(R.id.tvAddress)).getText().toString());
		// Tapping the phone line opens the dialer with a tel: URI rather than placing a call.
		info.findViewById(R.id.tvPhone).performClick();
		Intent dial = nextStarted(g);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0771-1234567", dial.getDataString());
	}

	@Test
	public void pickAPointReturnsItsAddress() {
		MapChooseLocationActivity c = Robolectric.buildActivity(MapChooseLocationActivity.class).setup().get();
		// The MapView is reached as the first child of map_layout instead of by id.
		BaiduMap m = ((MapView) ((android.view.ViewGroup) c.findViewById(R.id.map_layout)).getChildAt(0)).getMap();
		geocodesTo("南宁市青秀区金湖路", 22.8160, 108.3800);
		// A map tap shows the choice bar for the tapped point.
		m.performMapClick(new LatLng(22.8160, 108.3800));
		assertEquals(View.VISIBLE, c.findViewById(R.id.click_map_layout).getVisibility());
		// With no geocoding result, choosing shows a toast and keeps the screen open.
		geocodesTo(null, 0, 0);
		click(c, R.id.choose);
		waitForToast("抱歉，未能找到结果");
		assertTrue(!c.isFinishing());
		// With a result, the screen finishes with RESULT_OK and puts the address line in the
		// result intent's data.
		geocodesTo("南宁市青秀区金湖路", 22.8160, 108.3800);
		click(c, R.id.choose);
		waitFor(() -> c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("南宁市青秀区金湖路", shadowOf(c).getResultIntent().getData().toString());
	}

	@Test
	public void drivingRouteIsDrawnAndFitted() {
		Intent i = new Intent(GxyxyApplication.instance, LinesPlanActivity.class);
		i.putExtra("stLat", "22.8170").putExtra("stLng", "108.3665").putExtra("endLat", "22.8370").putExtra("endLng", "108.3065");
		LinesPlanActivity l = Robolectric.buildActivity(LinesPlanActivity.class, i).setup().get();
		BaiduMap m = map(l, R.id.mv_plan);
		// The route arrives asynchronously, and the overlays stay empty until it is drawn.
		waitFor(() -> !m.getOverlays().isEmpty());
		Polyline line = null;
		// Keeps the last Polyline among the overlays.
		for (Object o : m.getOverlays())
			if (o instanceof Polyline)
				line = (Polyline) o;
		assertEquals(2, line.getPoints().size());
		// The view is fitted to the route, so its centre is the midpoint of start and end:
		// (22.8170 + 22.8370) / 2 = 22.827 and (108.3665 + 108.3065) / 2 = 108.3365.
		assertEquals(22.827, m.getMapStatus().target.latitude, 1e-6);
		assertEquals(108.3365, m.getMapStatus().target.longitude, 1e-6);
		// A null result for each of the route types 1 to 3, passed straight to the listener field,
		// ends in the no-result toast.
		for (int type = 1; type <= 3; type++)
			l.listener.onGetResult(type, null);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressScreenShowsTheConveniencePoint() {
		BianMinInfoMDL p = new BianMinInfoMDL();
		p.setName("青秀快处点");
		p.setAddress("民族大道88号");
		p.setPhone("0771-1234567");
		p.setLatitude("22.8150");
		p.setLongitude("108.3700");
		// This static field is set before the activity is built, since the screen shows its name
		// and phone on the marker.
		GxyxyApplication.appBianMinInfoMDL = p;
		geocodesTo("民族大道88号", 22.8150, 108.3700);
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
		BaiduMap m = ((MapView) ((android.view.ViewGroup) a.findViewById(R.id.map_layout)).getChildAt(0)).getMap();
		waitFor(() -> m.getMarkers().size() == 1);
		// The marker icon is built from a view, so its text fields can be read back.
		View icon = m.getMarkers().get(0).getIcon().getView();
		assertEquals("青秀快处点", ((TextView) icon.findViewById(R.id.address_name)).getText().toString());
		assertEquals("0771-1234567", ((TextView) icon.findViewById(R.id.address_phone)).getText().toString());
		// The map zooms to level 18 on the point.
		assertEquals(18, m.getMapStatus().zoom, 0.01);

		// With no geocoding result, the screen shows a toast and draws no marker.
		geocodesTo(null, 0, 0);
		AddressActivity none = Robolectric.buildActivity(AddressActivity.class).setup().get();
		waitForToast("抱歉，未能找到结果");
		assertEquals(0, ((MapView) ((android.view.ViewGroup) none.findViewById(R.id.map_layout)).getChildAt(0)).getMap().getMarkers().size());
	}
}
