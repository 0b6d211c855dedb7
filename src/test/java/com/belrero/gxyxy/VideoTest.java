/*
 * Tests the camera video screens: VideoActivity's area, road and keyword filters over a grid of
 * VideoMDL items, and the detail screen that a grid tap opens. The server's cameras array decides
 * what each filter returns, and one test edits that array mid-test to see the screen follow it.
 * The lists fill asynchronously, so each check waits on the grid's item count and its first
 * video's name.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrero.gxyxy.model.VideoMDL;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoTest extends ServerCase {

	/**
	 * Gives the name of the grid's first video, which tells apart two filtered results of the same
	 * size.
	 */
	private static String first(GridView g) {
		return ((VideoMDL) g.getAdapter().getItem(0)).getPoiname();
	}

	@Test
	public void videosByAreaAndRoadFollowTheNewRoadList() {
		VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
		GridView g = v.findViewById(R.id.gvVideos);
		ListView areas = v.findViewById(R.id.lvArea), roads = v.findViewById(R.id.lvRoads);
		// The opening grid holds two videos, the first being 民族大道竹溪路口视频.
		waitFor(() -> g.getAdapter().getCount() == 2 && first(g).equals("民族大道竹溪路口视频"));
		roads.performItemClick(row(roads, 3), 3, 3);
		// Road 3 has no videos, so the no-data image is shown.
		waitFor(() -> v.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
		areas.performItemClick(row(areas, 1), 1, 1);
		// Picking area 1 reloads that area's roads and shows its single video.
		waitFor(() -> g.getAdapter().getCount() == 1 && first(g).equals("朝阳路视频"));
		// An area whose cameras are gone lists no road, and the grid drops the last road's videos.
		server.state().getAsJsonArray("cameras").remove(5);
		// Entry 5 is removed before entry 4, so the first removal does not shift the index of the
		// second.
		server.state().getAsJsonArray("cameras").remove(4);
		areas.performItemClick(row(areas, 1), 1, 1);
		waitFor(() -> roads.getAdapter().getCount() == 0);
		// By the time the road list is empty, the grid is empty as well.
		assertEquals(0, g.getCount());
	}

	@Test
	public void keywordSearchRefusesEmptyText() {
		VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
		GridView g = v.findViewById(R.id.gvVideos);
		waitFor(() -> g.getAdapter().getCount() == 2);
		EditText key = v.findViewById(R.id.selece_edit);
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching with empty text puts an error on the field instead of querying.
		assertEquals("请输入关键字！", key.getError().toString());
		key.setText("友爱");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> g.getAdapter().getCount() == 1 && first(g).equals("友爱路秀灵路口视频"));
		// A keyword result hides the road row.
		assertEquals(View.GONE, v.findViewById(R.id.ll_road).getVisibility());
	}

	@Test
	public void aVideoOpensItsDetailAndPlays() {
		VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
		GridView g = v.findViewById(R.id.gvVideos);
		waitFor(() -> g.getAdapter().getCount() == 2);
		// The adapter builds the view for position 1 here, which is all the click needs.
		g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
		Intent i = nextStarted(v);
		assertEquals("http://127.0.0.1:6788/files/video202.mp4", i.getStringExtra("url"));
		VideoDetailActivity d = Robolectric.buildActivity(VideoDetailActivity.class, i).setup().get();
		assertEquals("2026-12-16 08:30:00", ((TextView) d.findViewById(R.id.tv_time)).getText().toString());
		VideoView video = d.findViewById(R.id.vv_video);
		// The detail screen hands the same URL to its VideoView.
		assertEquals("http://127.0.0.1:6788/files/video202.mp4", shadowOf(video).getVideoURIString());
	}
}
