/*
 * Entry screen for paying traffic fines. Two text links open the flow chart and net point screens.
 * The pay button fetches a payment link in the background; a success status opens it in
 * WebViewActivity with a fixed title. A failure status shows the server's msg, and a null result
 * is reported as a network problem.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.Ccbpaythefine;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交罚
 */
public class JiaonaActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvFlow;
	private Button btnJiaona;
	private TextView tvNetPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_weifajiaona);
		setTitle("违法缴罚");
		init();
	}

	private void init() {
		tvFlow = (TextView) findViewById(R.id.tv_flow);
		btnJiaona = (Button) findViewById(R.id.btn_jiaofa);
		tvNetPoint = (TextView) findViewById(R.id.tv_net_point);
		setListener();
	}

	private void setListener() {
		tvFlow.setOnClickListener(this);
		btnJiaona.setOnClickListener(this);
		tvNetPoint.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tvFlow)) {
			ActivityUtil.openActivity(this, JiaonaFlowActivity.class);
		} else if (v.equals(btnJiaona)) {
			// Only one link request is kept: a running task is cancelled before a new one replaces
			// linkTask, and a cancelled AsyncTask does not reach onPostExecute, so only the newest
			// request opens a page.
			if (linkTask != null
					&& linkTask.getStatus() == AsyncTask.Status.RUNNING) {
				linkTask.cancel(true);
			}
			linkTask = new GetLink();
			linkTask.execute("");
		} else if (v.equals(tvNetPoint)) {
			ActivityUtil.openActivity(this, JiaonaNetPointActivity.class);
		}
	}

	private GetLink linkTask;

	class GetLink extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取数据中...", JiaonaActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new Ccbpaythefine(JiaonaActivity.this).generatepaymentlink();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					try {
						// The payment URL is the "data" string of the response; if it is absent,
						// the JSONException is only printed and no page opens.
						String link = result.getString("data");
						Intent intent = new Intent();
						intent.setClass(JiaonaActivity.this,
								WebViewActivity.class);
						intent.putExtra("title", "违法缴纳");
						intent.putExtra("url", link);
						startActivity(intent);
						ActivityUtil.pendingTransition_start(JiaonaActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					DialogHelper.showTost(JiaonaActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(JiaonaActivity.this, "网络不给力！");
			}
		}
	}
}
