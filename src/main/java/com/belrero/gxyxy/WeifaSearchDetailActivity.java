/*
 * Shows the details of one violation record. init first fills the text views from a model passed
 * in the "bun" bundle. When an "id" extra is present, the getWeifaInfo task also fetches the full
 * record from WeifaInfoWS. setView then overwrites only the fields the server returned non-empty.
 * A progress dialog stays up from onPreExecute until onPostExecute.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.WeifaInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.WeifaInfoWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeifaSearchDetailActivity extends BaseActivity {

	/**
	 * Model read from the "data" key of the "bun" bundle; init dereferences it without a check, so
	 * callers must always supply it.
	 */
	private WeifaInfoMDL datas;
	List<WeifaInfoMDL> data;
	TextView tvname, tvfkje, tvznj, tvwfsj, tvwfdz, tvwfxw, tvwfjf, tvclbj,tvjdsbh;
	TextView tvnopic,tvplate;
	ImageView ivpic;
	String id,plate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentLayout(R.layout.activity_weifa_detail);
		init();
	}
	private void init() {
		this.setTitle("违法详情");
		data=new ArrayList<WeifaInfoMDL>();
		Bundle bun=getIntent().getBundleExtra("bun");
		if(bun!=null){
			datas=(WeifaInfoMDL) bun.getSerializable("data");
		}
		tvjdsbh = (TextView) findViewById(R.id.tvjdsbh);
		tvname = (TextView) findViewById(R.id.tvname);
		tvfkje = (TextView) findViewById(R.id.tvfkje);
		tvznj = (TextView) findViewById(R.id.tvznj);
		tvwfsj = (TextView) findViewById(R.id.tvwfsj);
		tvwfdz = (TextView) findViewById(R.id.tvwfdz);
		tvwfxw = (TextView) findViewById(R.id.tvwfxw);
		tvwfjf = (TextView) findViewById(R.id.tvwfjf);
		tvclbj = (TextView) findViewById(R.id.tvclbj);
		tvnopic = (TextView) findViewById(R.id.tvnopic);
		ivpic = (ImageView) findViewById(R.id.ivpic);
		tvplate=(TextView) findViewById(R.id.tvplate);
		id=getIntent().getStringExtra("id");
		plate=getIntent().getStringExtra("plate");
		
		// The fetch starts before the fields are filled below. onPostExecute runs on the main
		// thread only after init returns, so server values always land after the bundle values and
		// win.
		if (!StringUtils.isEmpty(id))
			new getWeifaInfo().execute(id);
		if(!StringUtils.isEmpty(plate))
			tvplate.setText("车辆："+plate);
		
		// Only amount, time, place, behaviour, points and status come from the passed model; name,
		// late fee, decision number and picture wait for setView. Here the behaviour text is taken
		// from getWfnr, while setView later uses getWfxw.
		tvfkje.setText(datas.getFkje()+"元");
		tvwfsj.setText(datas.getWfsj());
		tvwfdz.setText(datas.getWfdz());
		tvwfxw.setText(datas.getWfnr());
		tvwfjf.setText(datas.getWfjfs()+"分");
		// Only the exact string "1" counts as handled, with colour check1; any other value gets
		// the unhandled text and check2.
		if(datas.getClbj().equals("1")){
			tvclbj.setText("已处理");
			tvclbj.setTextColor(getResources().getColor(R.color.check1));
		}else{
			tvclbj.setText("未处理");
			tvclbj.setTextColor(getResources().getColor(R.color.check2));
		}
	}
	/**
	 * Each field is replaced only when the server value is non-empty, so missing fields keep what
	 * init set. Amounts get the yuan suffix, e.g. fkje "200" becomes "200元", and points get "分".
	 */
	private void setView(WeifaInfoMDL mdl) {

		if (!StringUtils.isEmpty(mdl.getJdsbh()))
			tvjdsbh.setText(mdl.getJdsbh());
		if (!StringUtils.isEmpty(mdl.getName()))
			tvname.setText(mdl.getName());
		if (!StringUtils.isEmpty(mdl.getFkje()))
			tvfkje.setText(mdl.getFkje() + "元");
		if (!StringUtils.isEmpty(mdl.getZnj()))
			tvznj.setText(mdl.getZnj() + "元");
		if (!StringUtils.isEmpty(mdl.getWfsj()))
			tvwfsj.setText(mdl.getWfsj());
		if (!StringUtils.isEmpty(mdl.getWfdz()))
			tvwfdz.setText(mdl.getWfdz());
		if (!StringUtils.isEmpty(mdl.getWfxw()))
			tvwfxw.setText(mdl.getWfxw());
		if (!StringUtils.isEmpty(mdl.getWfjfs()))
			tvwfjf.setText(mdl.getWfjfs() + "分");
		// Only the text changes here; the colour chosen in init stays as it was.
		if (!StringUtils.isEmpty(mdl.getClbj())) {
			if (mdl.getClbj().equals("1")) {
				tvclbj.setText("已处理");
			} else {
				tvclbj.setText("未处理");
			}
		}
		// A non-empty picture URL hides the placeholder text and loads the image with the
		// portraitOptions display options; otherwise the placeholder is shown and the image
		// hidden.
		if (!StringUtils.isEmpty(mdl.getPic())) {
			tvnopic.setVisibility(View.GONE);
			ivpic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mdl.getPic(), ivpic,
					portraitOptions);
		} else {
			tvnopic.setVisibility(View.VISIBLE);
			ivpic.setVisibility(View.GONE);
		}
	}
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	private class getWeifaInfo extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);

			DialogHelper.closeProgressDialog();

			// A null result only closes the dialog: no toast appears, and the fields keep their
			// initial values.
			if (result != null) {
				// On a success status, the whole response is decoded into a single model; a null
				// decode shows the "no info" toast. On failure, the response's "msg" text is
				// toasted.
				if (JUtil.GetJsonStatu(result)) {
					WeifaInfoMDL data = JUtil.fromJson(result,
							new TypeToken<WeifaInfoMDL>() {
							}.getType());
					if (data != null) {
						setView(data);
					} else {
						DialogHelper.showTost(
								WeifaSearchDetailActivity.this,
								"暂无信息");
					}
				} else {
					String errormsg = JUtil.GetErrorString(result, "msg");
					DialogHelper.showTost(
							WeifaSearchDetailActivity.this,
							errormsg);
				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;
			String id = params[0];

			result = new WeifaInfoWS(
					WeifaSearchDetailActivity.this)
					.getilleaglinfo(id);

			return result;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			DialogHelper
					.showProgressDialog(
							WeifaSearchDetailActivity.this,
							"");

		}

	}
}
