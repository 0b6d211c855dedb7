/*
 * Requests a payment link from ccbpay/generatepaymentlink with no form parameters and returns
 * postToJson's reply unchanged.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * Paying fines online: data is the address of the payment page.
 */
public class Ccbpaythefine extends CXYBaseWS {

	public Ccbpaythefine(Context context) {
		super(context);
	}

	// 生成缴款链接
	public JSONObject generatepaymentlink() {
		// Uses the one-argument postToJson, so no params object is built.
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("ccbpay/generatepaymentlink"));
	}
}
