/*
 * Shows one order's details. onCreate reads the order id from the "orderid" Intent extra, binds
 * the text views in init, then getDetail starts GetOrderDetail. That task shows a progress dialog
 * and fetches the order through OrderWS on a background thread. It then parses the JSON into an
 * OrderDetailMDL and passes it to setInfo, which fills every view; on failure, a toast appears
 * instead.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.OrderDetailMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.OrderWS;
import com.belrero.util.DialogHelper;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
	private GetOrderDetail getDetailTask;
	private String orderId;
	private OrderDetailMDL detailMdl;
	private TextView tvOrderNo,tvOrderType,tvOrderPrice,tvOrderStatus,tvOrderTime,tvOrderName,tvOrderPhone,tvOrderAddress,
						tvLowNo,tvLowName,tvLowPrice,tvLowPrice2,tvLowTime,tvLowAddress,tvLowType,tvLowNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_order_detail);
		// getStringExtra returns null when the Intent lacks the extra; the background task reads
		// this field, so it must be set before getDetail runs.
		orderId = getIntent().getStringExtra("orderid");
		setTitle("订单详情");
		init();
		getDetail();
	}

	private void init() {
		tvOrderNo = (TextView) findViewById(R.id.tv_orderno);
		tvOrderType = (TextView) findViewById(R.id.tv_ordertype);
		tvOrderPrice = (TextView) findViewById(R.id.tv_orderprice);
		tvOrderStatus = (TextView) findViewById(R.id.tv_orderstatus);
		tvOrderTime = (TextView) findViewById(R.id.tv_ordertime);
		tvOrderName = (TextView) findViewById(R.id.tv_ordername);
		tvOrderPhone = (TextView) findViewById(R.id.tv_orderphone);
		tvOrderAddress = (TextView) findViewById(R.id.tv_orderaddress);
		tvLowNo = (TextView) findViewById(R.id.tv_lowno);
		tvLowName = (TextView) findViewById(R.id.tv_lowname);
		tvLowPrice = (TextView) findViewById(R.id.tv_lowprice);
		tvLowPrice2 = (TextView) findViewById(R.id.tv_lowprice2);
		tvLowTime = (TextView) findViewById(R.id.tv_lowtime);
		tvLowAddress = (TextView) findViewById(R.id.tv_lowaddress);
		tvLowType = (TextView) findViewById(R.id.tv_lowtype);
		tvLowNum = (TextView) findViewById(R.id.tv_lownum);
	}
	
	private void getDetail(){
		// Cancels a request that is still running so only the newest one's result reaches setInfo.
		if (getDetailTask!=null&&getDetailTask.getStatus()==AsyncTask.Status.RUNNING) {
			getDetailTask.cancel(true);
		}
		getDetailTask = new GetOrderDetail();
		// The argument is never read; doInBackground uses the orderId field instead.
		getDetailTask.execute("");
	}
	
	/**
	 * Must run only after detailMdl has been assigned, as onPostExecute does, because every line
	 * reads from it.
	 */
	private void setInfo(){
		tvOrderNo.setText(detailMdl.getOrderno());
		tvOrderType.setText(detailMdl.getType());
		// Amounts get the 元 unit appended, e.g. a price of 200 is shown as "200元".
		tvOrderPrice.setText(detailMdl.getPrice()+"元");
		tvOrderTime.setText(detailMdl.getOrdertime());
		// Status "1" shows unpaid in green, "2" paid and being processed, and "3" completed, both
		// in red; any other value leaves the status view's text and color unchanged.
		if (detailMdl.getStatus().equals("1")) {
			tvOrderStatus.setText("未付款");
			tvOrderStatus.setTextColor(getResources().getColor(R.color.order_status_green));
		}else if (detailMdl.getStatus().equals("2")) {
			tvOrderStatus.setText("已付款，正在处理");
			tvOrderStatus.setTextColor(getResources().getColor(R.color.order_status_red));
		}else if (detailMdl.getStatus().equals("3")) {
			tvOrderStatus.setText("完成");
			tvOrderStatus.setTextColor(getResources().getColor(R.color.order_status_red));
		}
		tvOrderName.setText(detailMdl.getGetname());
		tvOrderPhone.setText(detailMdl.getPhone());
		tvOrderAddress.setText(detailMdl.getAddress());
		tvLowNo.setText(detailMdl.getWenshuno());
		tvLowName.setText(detailMdl.getDsr());
		tvLowPrice.setText(detailMdl.getFkje()+"元");
		tvLowPrice2.setText(detailMdl.getZinaprice()+"元");
		tvLowTime.setText(detailMdl.getWfsj());
		tvLowAddress.setText(detailMdl.getWfdd());
		tvLowType.setText(detailMdl.getWfxw());
		// The points value gets the 分 suffix appended.
		tvLowNum.setText(detailMdl.getWfjf()+"分");
	}
	class GetOrderDetail extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取订单详情中...",OrderDetailActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new OrderWS(OrderDetailActivity.this).myorderinfo(orderId);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is closed before the result is checked, so it goes away on success,
			// server error and network failure alike.
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					Type type = new TypeToken<OrderDetailMDL>(){}.getType();
					// On success the whole response is parsed into the order model, which setInfo
					// then displays.
					detailMdl = JUtil.fromJson(result, type);
					setInfo();
				} else {
					DialogHelper.showTost(OrderDetailActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(OrderDetailActivity.this, "网络不给力！");
			}
		}
	}
}
