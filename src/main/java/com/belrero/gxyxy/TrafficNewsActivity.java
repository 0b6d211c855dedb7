/*
 * Shows a traffic news item in a WebView with JavaScript enabled, loading the "newsid" intent
 * extra directly as a URL. The nested loadDataTask instead fetches news content by ID through
 * MessageWS on a background thread, and on success renders the first data entry's newscontent as
 * HTML.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.webserver.MessageWS;
import com.belrero.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TrafficNewsActivity extends BaseActivity {
	private WebView wv;
	String fileNameString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_trafficnews);
		init();

	}

	private void init() {
		setTitle("交通新闻");
		// The extra is passed unchanged to loadUrl, so it must hold a full URL and not a bare ID.
		String newsidString = getIntent().getStringExtra("newsid");
		wv = (WebView) findViewById(R.id.webtrafficnews);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(newsidString);
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在查询...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new MessageWS(TrafficNewsActivity.this)
					.fetchNewsContentByID(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeIOSProgressDialog();
			// A null result shows the timeout toast, and any other failed status shows the
			// server's "msg" text.
			if (JsonUtil.GetJsonStatu(result)) {
				try {
					// Takes data[0].newscontent. On a JSONException the trace is printed and the
					// page is left as it was.
					String newsContent = (String) result.getJSONArray("data")
							.getJSONObject(0).get("newscontent");
					// The about:blank base URL makes relative links in the HTML resolve against an
					// empty origin.
					wv.loadDataWithBaseURL("about:blank", newsContent,
							"text/html", "utf-8", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (result == null) {
					showLongToast("连接超时，请重试");
				} else {
					showLongToast(JsonUtil.GetString(result, "msg"));
				}
			}
		}
	}
}
