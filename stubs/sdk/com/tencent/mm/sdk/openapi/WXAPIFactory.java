/*
 * Stand-in for the WeChat SDK's factory (a billing service; the SDK is not served by any registry).
 * There is no WeChat app here, so every request answers unpaid: sendReq returns false and no
 * payment is made. The requests are kept in `requests`, in the order they were sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<BaseReq> requests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Always false and nothing is registered, whereas the WeChat SDK registers the id
				// with WeChat.
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				requests.add(req);
				return false;
			}
		};
	}
}
