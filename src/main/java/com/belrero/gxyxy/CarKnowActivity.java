/*
 * Lets the user enter the last five characters of a car plate, which gets the "桂A" prefix, then
 * posts the full plate to the server's trailer/send endpoint. When that request succeeds,
 * WebViewActivity opens with a query page for the plate. A text watcher keeps the input in upper
 * case, and tapping the underlined hint text dials a phone number.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.TuocheInfoMDL;
import com.belrero.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CarKnowActivity extends BaseActivity implements View.OnClickListener {
	private EditText carNumber;
	private Button submit;
	TextView hintPhone;
	List<TuocheInfoMDL> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_carknow);
		init();
		setTitle("违章查询");
	}

	private void init() {
		carNumber = (EditText) findViewById(R.id.car_number);
		submit = (Button) findViewById(R.id.submit);
		hintPhone = (TextView) findViewById(R.id.hint_phone2);
		hintPhone.setText(Html.fromHtml("<u>0771-5550100</u>"));
		setListener();
	}

	private void setListener() {
		submit.setOnClickListener(this);
		hintPhone.setOnClickListener(this);
		// The watcher removes itself before setText, because the change it makes would otherwise
		// call it again without end. It then puts the cursor back at the end of the text.
		carNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				carNumber.removeTextChangedListener(this);
				carNumber.setText(s.toString().toUpperCase());
				carNumber.setSelection(s.toString().length());
				carNumber.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View view) {
		if (view.equals(submit)) {
			// With nothing entered, the string is just the prefix, which the next check detects.
			String carNumberString = "桂A" + carNumber.getText().toString().trim();
			if (carNumberString.equals("桂A")) {
				Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
				return;
			}if(carNumber.getText().toString().length()!=5){
				Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each submit creates a new client. PersistentCookieStore keeps cookies across
			// requests and app restarts, so cookies from earlier replies are sent with this post.
			final AsyncHttpClient client = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
			client.setCookieStore(myCookieStore);
			RequestParams params = new RequestParams();
			params.put("carnum", carNumberString);
			client.post(getString(R.string.server_url) + "trailer/send",params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					System.out.println();
					Intent intent=new Intent();
					intent.putExtra("url", "http://www.plate-query.example/index.aspx?plate="+carNumberString);
					intent.setClass(CarKnowActivity.this, WebViewActivity.class);
					startActivity(intent);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					System.out.println();
				}
			});
		}else if (view.equals(hintPhone)) {
			// Tapping the underlined hint text calls the number shown in it.
			SystemUtil.CallPhone(this,"07715550100");
		}
	}

}
