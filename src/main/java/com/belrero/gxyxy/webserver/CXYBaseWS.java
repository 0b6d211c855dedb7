/*
 * Builds web-service addresses from the server_url string resource and hands out fresh clients and
 * empty params to subclasses.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

/**
 * Base of the web-service wrappers: every call goes to the server_url setting followed by its
 * function code.
 */
public class CXYBaseWS {
	/** Prefix of the relative image paths the server hands out: the server's root. */
	public static String photo_URL = serverRoot(GxyxyApplication.instance);

	protected Context context;

	public CXYBaseWS(Context context) {
		this.context = context;
	}

	public String GetMethodURLByFunCode(String funCode) {
		String base = context.getString(R.string.server_url);
		if (funCode.startsWith("/") && base.endsWith("/"))
			funCode = funCode.substring(1);
		return base + funCode;
	}

	public SyncHttpClient getAsyncHttpClient() {
		return new SyncHttpClient();
	}

	public RequestParams getBaseParams() {
		return new RequestParams();
	}

	/** "http://host:port/" of the server_url setting. */
	public static String serverRoot(Context context) {
		String url = context.getString(R.string.server_url);
		return url.substring(0, url.indexOf('/', url.indexOf("//") + 2) + 1);
	}
}
