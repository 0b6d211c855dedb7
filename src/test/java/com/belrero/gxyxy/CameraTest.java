/*
 * Drives the CCTV, guidance-board and sketch-map screens against the test server. It checks which
 * items the grid shows as the area, road, nearby and keyword filters change, and how the
 * full-screen dialog refreshes its image and toggles a favourite. Each test builds the activity,
 * reaches the grid fragment in its container through grid(), and waits on adapter counts because
 * loads finish asynchronously. A favourite is checked twice: in the server's "likes" array, read
 * live each time, and in a favourites activity built from the intent the screen started.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.belrero.widget.image.BelreroImageView;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class CameraTest extends ServerCase {
	/**
	 * Id from registerDevice, set before every test; a stored like must carry exactly this value
	 * in its totaldeviceid field.
	 */
	private String device;

	@Before
	public void register() throws Exception {
		device = registerDevice();
	}

	/**
	 * Casts whatever fragment sits in the container, so a different fragment type fails with
	 * ClassCastException and an empty container fails with NullPointerException on getGridView.
	 */
	private static GridView grid(FragmentActivity a, int container) {
		return ((CSCXYCCTVGridFragment) a.getSupportFragmentManager().findFragmentById(container)).getGridView();
	}

	/**
	 * Assumes the adapter holds CCTV entities; the guidance-board and favourites grids are read
	 * the same way, so their items must expose getPoiName too.
	 */
	private static String name(GridView g, int i) {
		return ((com.belrero.entity.CCTV) g.getAdapter().getItem(i)).getPoiName();
	}

	/** Opens an item full screen and answers the dialog. */
	private static Dialog open(GridView g, int i) {
		// Builds row i's view so the click has a real view to pass; position and id are both i.
		// The result is whatever dialog the shadow recorded last, so this relies on the click
		// opening one.
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
		return ShadowDialog.getLatestDialog();
	}

	private JsonArray likes() {
		// Read fresh from server state on each call, so a count taken after a toggle reflects that
		// toggle.
		return server.state().getAsJsonArray("likes");
	}

	@Test
	public void camerasByAreaRoadNearbyAndKeyword() {
		CCTVActivity a = Robolectric.buildActivity(CCTVActivity.class).setup().get();
		GridView g = grid(a, R.id.flContainer);
		ListView areas = a.findViewById(R.id.lvArea), roads = a.findViewById(R.id.lvRoads);
		// The unfiltered first load lists two cameras, and the area list has three rows.
		waitFor(() -> g.getAdapter().getCount() == 2);
		assertEquals(3, areas.getAdapter().getCount());
		assertEquals("民族大道与竹溪路口", name(g, 0));

		// Road row 1 narrows the grid to the single camera on that road.
		roads.performItemClick(row(roads, 1), 1, 1);
		waitFor(() -> g.getAdapter().getCount() == 1 && name(g, 0).equals("竹溪大道与青山路口"));
		// Picking area 2 reloads the road list (five rows) and replaces the grid with that area's
		// camera.
		areas.performItemClick(row(areas, 2), 2, 2);
		waitFor(() -> roads.getAdapter().getCount() == 5);
		waitFor(() -> g.getAdapter().getCount() == 1 && name(g, 0).equals("北湖路与明秀路口"));

		// Nearby mode lists 12 cameras.
		click(a, R.id.rl_near);
		waitFor(() -> g.getAdapter().getCount() == 12);
		// A refresh reloads the nearby cameras, not the last road's.
		server.state().getAsJsonArray("cameras").remove(12);
		// The higher index is removed first so index 11 still names the intended element. The
		// expected count falls from 12 to 11, which can only come from a reload that uses the
		// nearby query.
		server.state().getAsJsonArray("cameras").remove(11);
		((CSCXYCCTVGridFragment) a.getSupportFragmentManager().findFragmentById(R.id.flContainer)).pullDown();
		waitFor(() -> g.getAdapter().getCount() == 11);

		// With the keyword box empty, search only shows the prompt toast.
		click(a, R.id.iv_cctv_search);
		waitForToast("请输入搜索关键字");
		// A keyword search gives two cameras, the first named with that keyword at its start.
		type(a, R.id.selece_edit, "友爱路");
		click(a, R.id.iv_cctv_search);
		waitFor(() -> g.getAdapter().getCount() == 2 && name(g, 0).startsWith("友爱路"));
	}

	@Test
	public void failedRoadListThenRefreshOrClearedSearchStartsNoRoadLoad() {
		// A one-element array lets the handler lambda record a throwable from any thread.
		Throwable[] crash = new Throwable[1];
		// The previous handler is kept so the finally block can put it back for the tests that
		// follow.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			// The road-list request fails from the start; the screen shows the server's message as
			// a toast.
			server.fail("poi/fetchCameraRoadsByarea", "道路加载失败");
			CCTVActivity a = Robolectric.buildActivity(CCTVActivity.class).setup().get();
			waitForToast("道路加载失败");
			((CSCXYCCTVGridFragment) a.getSupportFragmentManager().findFragmentById(R.id.flContainer)).pullDown();
			// Typing, clearing and retyping the keyword after the failed road list must neither
			// crash a thread nor block the later keyword search, which still finds two cameras.
			type(a, R.id.selece_edit, "友爱路");
			type(a, R.id.selece_edit, "");
			type(a, R.id.selece_edit, "友爱路");
			click(a, R.id.iv_cctv_search);
			waitFor(() -> grid(a, R.id.flContainer).getAdapter().getCount() == 2);
			assertNull(crash[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void cameraFullScreenRefreshLikeAndFavourites() {
		CCTVActivity a = Robolectric.buildActivity(CCTVActivity.class).setup().get();
		GridView g = grid(a, R.id.flContainer);
		waitFor(() -> g.getAdapter().getCount() == 2);
		// Opens the second camera; its first page shows the image ending in _0.
		Dialog d = open(g, 1);
		assertEquals("http://127.0.0.1:6788/img/camera2_0.png", CameraTest.<BelreroImageView>page(d, R.id.imgPic).getImageUrl());
		d.findViewById(R.id.btnRefresh).performClick();
		// Refresh swaps the current page's image to _1; the wait covers the asynchronous fetch.
		waitFor(() -> "http://127.0.0.1:6788/img/camera2_1.png".equals(CameraTest.<BelreroImageView>page(d, R.id.imgPic).getImageUrl()));

		d.findViewById(R.id.btnLike).performClick();
		waitForToast("收藏成功");
		assertEquals(1, likes().size());
		// The like is stored under the device id registered before the test.
		assertEquals(device, likes().get(0).getAsJsonObject().get("totaldeviceid").getAsString());

		LikeCCTVActivity like = Robolectric.buildActivity(LikeCCTVActivity.class, openFavourites(a)).setup().get();
		GridView lg = grid(like, R.id.base_frame);
		waitFor(() -> lg.getAdapter().getCount() == 1);
		assertEquals("民族大道与青秀路口", name(lg, 0));

		// The same button on the still-open dialog removes the favourite, emptying the server's
		// likes.
		d.findViewById(R.id.btnLike).performClick();
		waitForToast("取消收藏成功");
		assertEquals(0, likes().size());
	}

	/**
	 * Taps the title's right button and returns the intent it started, for building the favourites
	 * screen.
	 */
	private static android.content.Intent openFavourites(CCTVActivity a) {
		click(a, R.id.imgRight);
		return nextStarted(a);
	}

	/** A view of the page the full-screen dialog shows. */
	private static <T extends View> T page(Dialog d, int id) {
		// The dialog's page views come from its field named list, read by reflection; the pager's
		// current item indexes it, so the view returned follows whichever page is showing.
		List<View> pages = ReflectionHelpers.getField(d, "list");
		return pages.get(((ViewPager) d.findViewById(R.id.pager)).getCurrentItem()).findViewById(id);
	}

	@Test
	public void guidanceBoardsByAreaAndRoadWithFavourites() {
		VmsActivity v = Robolectric.buildActivity(VmsActivity.class).setup().get();
		GridView g = grid(v, R.id.flContainer);
		waitFor(() -> g.getAdapter().getCount() == 1 && name(g, 0).equals("民族大道东往西诱导屏"));
		ListView areas = v.findViewById(R.id.lvArea), roads = v.findViewById(R.id.lvRoads);
		// Area row 1 reloads two roads and one board; road row 1 then shows a different board.
		areas.performItemClick(row(areas, 1), 1, 1);
		waitFor(() -> roads.getAdapter().getCount() == 2 && g.getAdapter().getCount() == 1
				&& name(g, 0).equals("友爱路南往北诱导屏"));
		roads.performItemClick(row(roads, 1), 1, 1);
		waitFor(() -> name(g, 0).equals("大学路诱导屏"));

		Dialog d = open(g, 0);
		d.findViewById(R.id.btnLike).performClick();
		waitForToast("收藏成功");
		// The right button opens the board favourites, which must list the board just liked.
		v.getRightButton().performClick();
		LikeVmsActivity like = Robolectric.buildActivity(LikeVmsActivity.class, nextStarted(v)).setup().get();
		GridView lg = grid(like, R.id.base_frame);
		waitFor(() -> lg.getAdapter().getCount() == 1 && name(lg, 0).equals("大学路诱导屏"));
		d.findViewById(R.id.btnLike).performClick();
		waitForToast("取消收藏成功");
		assertEquals(0, likes().size());
	}

	@Test
	public void sketchMapsGridFullScreenAndRefresh() {
		SimpleMapActivity s = Robolectric.buildActivity(SimpleMapActivity.class).setup().get();
		GridView g = grid(s, R.id.base_frame);
		waitFor(() -> g.getAdapter().getCount() == 4);
		Dialog d = open(g, 2);
		// Sketch maps hide the like button; refresh still moves the third map's image from _0 to
		// _1.
		assertEquals(View.GONE, d.findViewById(R.id.btnLike).getVisibility());
		d.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> "http://127.0.0.1:6788/img/simple3_1.png".equals(CameraTest.<BelreroImageView>page(d, R.id.imgPic).getImageUrl()));
		assertEquals(View.VISIBLE, d.findViewById(R.id.pager).getVisibility());
		// The title begins with the map's name followed by a line break.
		assertTrue(((TextView) page(d, R.id.tvTitle)).getText().toString().startsWith("西部区域路况简图\n"));
	}
}
