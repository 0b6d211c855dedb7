/*
 * Reads two extras from the starting intent: "time" is shown as text, and "url" is parsed as the
 * video address.
 */
package com.belrero.gxyxy;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 路况视频：plays the video of the "url" extra and shows its "time".
 */
public class VideoDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_video_detail);
		setTitle("路况视频");
		((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
		VideoView video = (VideoView) findViewById(R.id.vv_video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// start may be called before the video is prepared; VideoView begins playback once it is.
		video.start();
	}
}
