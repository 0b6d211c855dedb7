/*
 * Hosts a server violation page in a WebView and lets that page start an in-app payment. init
 * enables JavaScript, registers JsToJava under the name "nnjj" and only then loads the page,
 * adding the user id when someone is logged in. The page calls pay with a JSON string, which is
 * turned into a PayReq and sent through the IWXAPI held in api. Links under the server root stay
 * in the WebView, others go to an external viewer. The progress bar follows load progress, and the
 * back key walks page history first.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.PayMDL;
import com.belrero.gxyxy.webserver.CXYBaseWS;
import com.belrero.util.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class WeifaBakActivity extends BaseActivity {

	private ProgressBar pbLoading;
	private WebView wv;
	/**
	 * Null until the page first calls pay; each pay call creates and registers a new instance, and
	 * weixinPay sends through it.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.base_webview);
		init();
	}

	/**
	 * The settings and the JavaScript interface are set before loadUrl, so the first page already
	 * has scripting and can reach the bridge.
	 */
	private void init() {
		setTitle("违法查询");
		wv = (WebView) findViewById(R.id.webtrafficnews);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.setWebViewClient(new MyWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		// Both branches end in "type=1"; a logged-in user adds "&userid=" plus getUserid(), so
		// pages can tell who is viewing.
		String url = "";
		if (GxyxyApplication.userinfo == null) {
			url = CXYBaseWS.serverRoot(this) + "nnyxy/index.php?/violation?type=1";
		} else {
			url = CXYBaseWS.serverRoot(this) + "nnyxy/index.php?/violation?type=1&userid="
					+ GxyxyApplication.userinfo.getUserid();
		}
		// 增加接口
		wv.addJavascriptInterface(new JsToJava(), "nnjj");
		// Runs last, after the interface is added, so the bridge is there when the page's scripts
		// run.
		wv.loadUrl(url);
	}

	/**
	 * Exposed to page scripts as "nnjj". WebView calls its annotated methods on its own background
	 * thread, not the UI thread.
	 */
	class JsToJava {
		@JavascriptInterface
		public void pay(String paramFromJS) {
			// The app id comes from the weixin_appid string resource, not from the page JSON.
			api = WXAPIFactory.createWXAPI(WeifaBakActivity.this, getResources().getString(R.string.weixin_appid));
			api.registerApp(getResources().getString(R.string.weixin_appid));
			JSONObject obj;
			try {
				// Needs all seven keys as strings. getString throws JSONException on any missing
				// key, which the catch below only prints, so nothing is sent.
				obj = new JSONObject(paramFromJS);
				PayMDL payMdl = new PayMDL();
				payMdl.setAppId(obj.getString("appid"));
				payMdl.setNonceStr(obj.getString("noncestr"));
				payMdl.setPackageValue(obj.getString("package"));
				payMdl.setPartnerId(obj.getString("partnerid"));
				payMdl.setPrepayId(obj.getString("prepayid"));
				payMdl.setSign(obj.getString("sign"));
				payMdl.setTimeStamp(obj.getString("timestamp"));
				// PayMDL only holds the parsed values on their way into weixinPay; it is not kept.
				weixinPay(payMdl.getAppId(), payMdl.getPartnerId(), payMdl.getPrepayId(), payMdl.getPackageValue(),
						payMdl.getNonceStr(), payMdl.getTimeStamp(), payMdl.getSign());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void weixinPay(String appid, String partnerid, String prepayid, String packageValue, String nonceStr,
				String timeStamp, String sign) {
			PayReq req = new PayReq();
			req.appId = appid;
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.packageValue = packageValue;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.sign = sign;
			// The toast is shown before the request is sent, whatever sendReq does with it.
			DialogHelper.showTost(WeifaBakActivity.this, "调用支付");
			api.sendReq(req);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL under serverRoot, such as serverRoot + "nnyxy/index.php?/violation", is
			// reloaded in this WebView. Any other URL is handed to the system as an ACTION_VIEW
			// intent.
			if (url.startsWith(CXYBaseWS.serverRoot(WeifaBakActivity.this)))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returning true means WebView never navigates by itself; the in-root branch loads the
			// URL explicitly.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Sets JavaScript on again at each page finish, as it also does at page start.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only delegates; load errors get no handling here.
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Has the same simple name as the framework class, so the base is written out in full. The new
	 * WebChromeClient() in init creates this inner class.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only 100 hides the bar; any lower value shows it again. The visibility checks skip
			// calls that would change nothing.
			if (newProgress == 100) {
				if (pbLoading.getVisibility() == View.VISIBLE)
					pbLoading.setVisibility(View.GONE);
			} else {
				if (pbLoading.getVisibility() != View.VISIBLE)
					pbLoading.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			DialogHelper.showTost(WeifaBakActivity.this, message);
			// The page's alert message appears as a toast, then the call goes to the default
			// handler.
			return super.onJsAlert(view, url, message, result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; with no history left it goes to the activity's
		// normal back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
