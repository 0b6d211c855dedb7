/*
 * Robolectric tests that drive the news list, traffic-information pager, weather,
 * vehicle-administration, photo-viewer and push-message screens against the test server of
 * ServerCase. Before a screen is built, a test edits server.state() or makes one endpoint fail.
 * Each test builds an activity and waits on row-count conditions until its asynchronous loads
 * settle. It then acts through clicks, pulls and editor actions and checks views, started intents
 * and toasts. The test detaches the speech engine's progress listener and calls it itself, so
 * playback steps happen in the order the test chooses; locateAt and utterance are also used by
 * other tests in the package.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.fragments.PushMessageFragment;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

public class InfoTest extends ServerCase {

	/**
	 * Reads a TextView's current text by id; an id naming any other view type ends in a
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the data rows of a pull-to-refresh list: the wrapped ListView's adapter reports two
	 * more entries than there are items, so an adapter count of 12 gives 10 and an emptied list
	 * gives 0.
	 */
	private static int rows(PullToRefreshListView pl) {
		return pl.getRefreshableView().getAdapter().getCount() - 2;
	}

	/**
	 * Puts a GPS last-known location on the application's shadowed LocationManager, so a screen
	 * that asks for the last fix sees this position; the fix is stamped with the current time.
	 */
	static void locateAt(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) GxyxyApplication.instance.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	@Test
	public void newsCarouselListSearchAndArticle() {
		// Removing viewcount from the first news item gives the list one row with no count, which
		// the recycling check below relies on.
		server.state().getAsJsonArray("news").get(0).getAsJsonObject().remove("viewcount");
		ActivityController<NewsListActivity> c = Robolectric.buildActivity(NewsListActivity.class).setup();
		NewsListActivity a = c.get();
		PullToRefreshListView pl = a.findViewById(R.id.prlvbase);
		ViewPager carousel = a.findViewById(R.id.show_news);
		// Both the list adapter and the carousel fill asynchronously, and both must be ready
		// before any row or carousel page is inspected.
		waitFor(() -> rows(pl) == 10 && carousel.getAdapter() != null);
		// a row without a view count, reused for one with a count, shows the count
		ListView list = pl.getRefreshableView();
		View first = row(list, 1);
		assertEquals(View.GONE, first.findViewById(R.id.tv_count).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, first, list).findViewById(R.id.tv_count).getVisibility());
		assertEquals(3, carousel.getAdapter().getCount());
		assertEquals("南宁交警发布元旦出行提示", text(a, R.id.news_title));
		carousel.getChildAt(0).performClick();
		Intent page = nextStarted(a);
		assertEquals("http://127.0.0.1:6788/news/1.html", page.getStringExtra("url"));
		// Pulling up loads the next page, taking the list from 10 rows to 12.
		pl.pullUp();
		waitFor(() -> rows(pl) == 12);

		EditText key = a.findViewById(R.id.selece_edit);
		// Searching with an empty key sets an error on the field instead of querying.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字！", key.getError().toString());
		key.setText("驾驶证");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyword search replaces the whole list with its single match.
		waitFor(() -> rows(pl) == 1);

		list.performItemClick(row(list, 1), 1, 1);
		Intent open = nextStarted(a);
		assertEquals("新闻详情", open.getStringExtra("title"));
		assertEquals("http://127.0.0.1:6788/news/3.html", open.getStringExtra("url"));
		// After the tap, the server's stored count for the third news item must reach "122" before
		// the article screen is built.
		waitFor(() -> "122".equals(server.state().getAsJsonArray("news").get(2).getAsJsonObject().get("viewcount").getAsString()));
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		assertEquals("新闻详情", w.getTitle().toString());
		assertEquals(open.getStringExtra("url"), shadowOf((WebView) w.findViewById(R.id.webtrafficnews)).getLastLoadedUrl());

		// a pull-down whose reload fails leaves the list empty; closing the screen stops the carousel
		server.fail("nnjjnewslist/fetchNewslist", "服务器维护中");
		pl.pullDown();
		// The list is laid out again before the failure toast and the row count are checked.
		relayout(list);
		waitForToast("服务器维护中");
		assertEquals(0, rows(pl));
		c.pause().stop().destroy();
		assertTimerCancelled(a);
	}

	@Test
	public void trafficTabsPageAndReadAloud() {
		// Giving the first broadcast a remark sets up the icon check made later while that row is
		// being read.
		server.state().getAsJsonArray("broadcasts").get(0).getAsJsonObject().addProperty("remark", "施工路段");
		TrafficInfoActivity a = Robolectric.buildActivity(TrafficInfoActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.pager);
		// All three pages must be attached before getChildAt(0) and getChildAt(1) are used.
		waitFor(() -> pager.getChildCount() == 3);
		PullToRefreshListView broadcasts = pager.getChildAt(0).findViewById(R.id.prlvbase);
		waitFor(() -> rows(broadcasts) == 10);
		broadcasts.pullUp();
		waitFor(() -> rows(broadcasts) == 12);
		// A pull-down reloads from the first page, so 12 rows drop back to 10, and the next
		// pull-up shows that paging restarts from there.
		broadcasts.pullDown();
		waitFor(() -> rows(broadcasts) == 10);
		broadcasts.pullUp();
		waitFor(() -> rows(broadcasts) == 12);

		// the host's speech engine reports progress as the test says, not at once
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The listener is saved before it is detached, so the test can still deliver onStart and
		// onDone to the app by hand.
		UtteranceProgressListener engine = shadowOf(tts).getUtteranceProgressListener();
		tts.setOnUtteranceProgressListener(null);
		// The right button starts reading from the first broadcast row.
		a.getRightButton().performClick();
		assertEquals("民族大道车流平稳，请注意行车。", shadowOf(tts).getLastSpokenText());
		assertTrue(TrafficInfoActivity.isPlay);
		// Progress events are matched by utterance id, so the id currently held by the speech
		// helper is passed.
		engine.onStart(utterance());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the row being read has a remark of no known kind: it is drawn without an icon
		ImageView icon = row(broadcasts.getRefreshableView(), 1).findViewById(R.id.imgstatus);
		assertEquals(null, ((BitmapDrawable) icon.getDrawable()).getBitmap());
		// Finishing the first utterance makes the app speak the next row's text.
		engine.onDone(utterance());
		waitFor(() -> "友爱路车多拥堵，请注意行车。".equals(shadowOf(tts).getLastSpokenText()));
		// Taken while the second utterance is current, so the late onDone below carries the id of
		// speech that has since been stopped.
		String second = utterance();
		a.getRightButton().performClick();
		assertTrue(!TrafficInfoActivity.isPlay && shadowOf(tts).isStopped());
		// A completion that arrives after stop must not start a third utterance; a spoken-text
		// count of 2 confirms it.
		engine.onDone(second);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(tts).getSpokenTextList().size());

		// The radio button switches the pager and the title together; rbEvent selects page 1.
		a.findViewById(R.id.rbEvent).performClick();
		assertEquals("突发事件", a.getTitle().toString());
		assertEquals(1, pager.getCurrentItem());
		PullToRefreshListView events = pager.getChildAt(1).findViewById(R.id.prlvbase);
		waitFor(() -> rows(events) == 3);
		ListView list = events.getRefreshableView();
		// Tapping a row's picture opens the event detail screen with that event's title, text and
		// image URL.
		row(list, 1).findViewById(R.id.imgPic).performClick();
		EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class, nextStarted(a)).setup().get();
		assertEquals("交通事故", text(d, R.id.tvtitle));
		assertEquals("友爱路与秀灵路交叉口发生两车追尾事故，占用一条车道。", text(d, R.id.tvcontent));
		assertEquals("http://127.0.0.1:6788/img/event1.png", ((BelreroImageView) d.findViewById(R.id.imgPic)).getImageUrl());

		// on each page, a pull-down whose reload fails empties the list while its first row is read aloud
		String[] lists = { "message/fetchRealTraff", "message/fetchEvents", "message/fetchTraffPlan" };
		// lists[page] names the endpoint behind the page at the same index; onStart is delivered
		// only after that page's list has been emptied.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			PullToRefreshListView pl = pager.getChildAt(page).findViewById(R.id.prlvbase);
			waitFor(() -> rows(pl) > 0);
			a.getRightButton().performClick();
			server.fail(lists[page], "服务器维护中");
			pl.pullDown();
			relayout(pl.getRefreshableView());
			engine.onStart(utterance());
			waitForToast("服务器维护中");
			assertEquals(0, rows(pl));
		}
	}

	/**
	 * Reads the private int field utterance of the application's speech helper by reflection and
	 * turns it into the string form that the progress callbacks take as the utterance id.
	 */
	static String utterance() {
		return String.valueOf(ReflectionHelpers.<Integer>getField(GxyxyApplication.ttsUtil, "utterance"));
	}

	@Test
	public void failedListReplyShowsItsMessage() {
		// Only the plan endpoint fails, so the other pages load normally and the failure shows
		// when the plan tab is selected.
		server.fail("message/fetchTraffPlan", "服务器维护中");
		TrafficInfoActivity a = Robolectric.buildActivity(TrafficInfoActivity.class).setup().get();
		a.findViewById(R.id.rbPlan).performClick();
		waitForToast("服务器维护中");
	}

	@Test
	public void weatherForTheLocatedPosition() {
		// The weather screen takes its position from this last-known fix.
		locateAt(22.82, 108.36);
		WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		waitFor(() -> "晴".equals(text(w, R.id.tv_big_weather)));
		assertEquals("21℃", text(w, R.id.tv_big_temperature));
		assertEquals("周四", text(w, R.id.tv_date2));
		assertEquals("小雨", text(w, R.id.tv_weather3));
		assertEquals("23℃ ~ 13℃", text(w, R.id.tv_temperature4));
	}

	@Test
	public void vehicleAdministrationRowsOpenTheirPages() {
		ChejiaguanActivity c = Robolectric.buildActivity(ChejiaguanActivity.class).setup().get();
		// Each row starts an intent carrying its own fixed page URL.
		click(c, R.id.zn_jdc_layout);
		assertEquals("http://www.nncgs.com/html/jdc/index.html", nextStarted(c).getStringExtra("url"));
		click(c, R.id.bl_lccl_layout);
		Intent i = nextStarted(c);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://www.nncgs.com/ZiZhu/New/flow.html", i.getStringExtra("url"));
	}

	@Test
	public void photoViewerOpensOnTappedPhotoAndCountsSwipes() {
		Intent i = new Intent(GxyxyApplication.instance, PhotoDetailActivity.class);
		// clickFlag 2 is the tapped photo's 1-based number, so the pager opens on index 1 and the
		// title reads "2 / 3".
		i.putStringArrayListExtra("urlList", new ArrayList<String>(Arrays.asList("files/a.png", "files/b.png", "files/c.png")));
		i.putExtra("clickFlag", 2);
		PhotoDetailActivity p = Robolectric.buildActivity(PhotoDetailActivity.class, i).setup().get();
		ViewPager vp = p.findViewById(R.id.vp_photo);
		// Draining the main looper lets the pager settle before the title is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2 / 3", p.getTitle().toString());
		assertEquals(1, vp.getCurrentItem());
		vp.beginFakeDrag();
		// Dragging left by one full page width moves to the next photo and updates the title to "3
		// / 3".
		vp.fakeDragBy(-vp.getWidth());
		vp.endFakeDrag();
		assertEquals("3 / 3", p.getTitle().toString());
	}

	@Test
	public void pushMessageFragmentListsNewsAndOpensOne() {
		// The fragment is hosted in a plain FragmentActivity, and executePendingTransactions makes
		// its view exist before getView() is called.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PushMessageFragment f = new PushMessageFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		PullToRefreshListView pl = f.getView().findViewById(R.id.prlvbase);
		waitFor(() -> rows(pl) == 10);
		ListView list = pl.getRefreshableView();
		// After a pull-down the list is reloaded to 10 rows again.
		pl.pullDown();
		relayout(list);
		waitFor(() -> rows(pl) == 10);
		// The tapped row opens the traffic-news screen, whose WebView loads that item's page.
		list.performItemClick(row(list, 2), 2, 2);
		Intent i = nextStarted(host);
		assertEquals(TrafficNewsActivity.class.getName(), i.getComponent().getClassName());
		TrafficNewsActivity t = Robolectric.buildActivity(TrafficNewsActivity.class, i).setup().get();
		assertEquals("http://127.0.0.1:6788/news/2.html",
				shadowOf((WebView) t.findViewById(R.id.webtrafficnews)).getLastLoadedUrl());
	}
}
