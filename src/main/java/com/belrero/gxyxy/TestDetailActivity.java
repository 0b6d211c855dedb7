/*
 * Runs a multiple-choice quiz. GetTopic loads one batch of questions for the type given in the
 * "type" extra, and the user steps through them with previous/next buttons and taps options A–D.
 * pageNum is the index of the question on screen. setChoose both highlights an option and records
 * it in answerList under pageNum, so answers survive moving back and forth. On submit the answers
 * are scored locally against each question's getBzda value. Only the count of correct answers is
 * sent through Submit, which closes the screen on success.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.TestMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.StudyWS;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi") public class TestDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvNumber;
	private TextView tvNum;
	private TextView tvSubmit;
	private TextView tvQuestion;
	private ImageView ivShow;
	private TextView tvA;
	private TextView tvB;
	private TextView tvC;
	private TextView tvD;
	private TextView tvTextA;
	private TextView tvTextB;
	private TextView tvTextC;
	private TextView tvTextD;
	private LinearLayout llA;
	private LinearLayout llB;
	private LinearLayout llC;
	private LinearLayout llD;
	private Button btnLast;
	private Button btnNext;
    private Submit submitTask;
    private RelativeLayout rlInfo;
    
    /**
     * Falls back to "" when the extra is absent, and is passed unchanged to fetchTKByPage.
     */
    private String type="";
    private List<TestMDL> list=new ArrayList<TestMDL>();
    /**
     * Keys are question indices as decimal strings ("0", "1", ...) and values are "A"–"D". A
     * missing key means the question is unanswered.
     */
    private Map<String, String> answerList=new HashMap<String, String>();
    /**
     * Index into list of the question on screen; 0 until the user navigates.
     */
    private int pageNum=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_test_detail);
		setTitle("交通安全知识测试");
		type=getIntent().getStringExtra("type");
		if(type==null){
			type="";
		}
		init();
	}
	
	private void init(){
		rlInfo=(RelativeLayout) findViewById(R.id.rl_info);
		tvNumber=(TextView) findViewById(R.id.tv_number);
		tvNum=(TextView) findViewById(R.id.tv_num);
		tvSubmit=(TextView) findViewById(R.id.tv_submit);
		tvQuestion=(TextView)findViewById(R.id.tv_question);
		ivShow=(ImageView) findViewById(R.id.iv_show);
		tvA=(TextView) findViewById(R.id.tv_a);
		tvB=(TextView) findViewById(R.id.tv_b);
		tvC=(TextView) findViewById(R.id.tv_c);
		tvD=(TextView) findViewById(R.id.tv_d);
		tvTextA=(TextView) findViewById(R.id.tv_text_a);
		tvTextB=(TextView) findViewById(R.id.tv_text_b);
		tvTextC=(TextView) findViewById(R.id.tv_text_c);
		tvTextD=(TextView) findViewById(R.id.tv_text_d);
		llA=(LinearLayout) findViewById(R.id.ll_a);
		llB=(LinearLayout) findViewById(R.id.ll_b);
		llC=(LinearLayout) findViewById(R.id.ll_c);
		llD=(LinearLayout) findViewById(R.id.ll_d);
		btnLast=(Button) findViewById(R.id.btn_last);
		btnNext=(Button) findViewById(R.id.btn_next);
		
		// rlInfo is made visible only when this request returns a non-empty batch.
		new GetTopic().execute("");
		
		llA.setOnClickListener(this);
		llB.setOnClickListener(this);
		llC.setOnClickListener(this);
		llD.setOnClickListener(this);
		btnLast.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(llA.equals(v)){
			setChoose("A");
		}else if(llB.equals(v)){
			setChoose("B");
		}else if(llC.equals(v)){
			setChoose("C");
		}else if(llD.equals(v)){
			setChoose("D");
		}else if(btnLast.equals(v)){
			// pageNum changes only when setInfo accepts the new index. After that, the stored
			// answer for the resulting question is shown again, or the highlight is cleared. For
			// example, on question 0 setInfo(-1) fails, pageNum stays 0 and its own answer is
			// redrawn.
			if(setInfo(pageNum-1)){
				pageNum--;
			}
			if(answerList.get(pageNum+"")!=null){
				setChoose(answerList.get(pageNum+""));
			}else{
				resetChoose();
			}
		}else if(btnNext.equals(v)){
			// Mirrors the previous-button branch. At the last index, setInfo(list.size()) returns
			// false and pageNum stays put.
			if(setInfo(pageNum+1)){
				pageNum++;
			}
			if(answerList.get(pageNum+"")!=null){
				setChoose(answerList.get(pageNum+""));
			}else{
				resetChoose();
			}
		}else if(tvSubmit.equals(v)){
			submit();
		}
	}
	
	// Shows the question at the given index; returns false if the index is out of range
	private boolean setInfo(int index){
		if(index<0){
			return false;
		}
		if(index==list.size()){
			return false;
		}
		// Widgets are filled only once questions exist. Before the batch arrives the method
		// touches no view.
		if(list.size()>0){
			tvNumber.setText("编号："+(index+1));
			// For example, index 2 of a 10-question batch shows number 3 and "3/10".
			tvNum.setText((index+1)+"/"+(list.size()));
			tvQuestion.setText(list.get(index).getKstm());
			// The picture is shown only when getLtpt is non-null and non-empty; otherwise the view
			// is removed from layout with GONE.
			if(list.get(index).getLtpt()!=null&&!list.get(index).getLtpt().equals("")){
				ivShow.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(list.get(index).getLtpt(),ivShow,portraitOptions);
			}else{
				ivShow.setVisibility(View.GONE);
			}
			tvTextA.setText(list.get(index).getXxa());
			tvTextB.setText(list.get(index).getXxb());
			tvTextC.setText(list.get(index).getXxc());
			tvTextD.setText(list.get(index).getXxd());
			// Disabling previous on the first question and next on the last keeps the buttons
			// matched to the bounds checked above.
			if(index==0){
				btnLast.setEnabled(false);
			}else{
				btnLast.setEnabled(true);
			}
			if(index==list.size()-1){
				btnNext.setEnabled(false);
			}else{
				btnNext.setEnabled(true);
			}
		}
		return true;
	}
	
	/**
	 * Restores all four options to the unselected look. It only changes styling and leaves
	 * answerList untouched.
	 */
	private void resetChoose(){
		tvA.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_white));
		tvA.setTextColor(Color.parseColor("#3390e1"));
		tvB.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_white));
		tvB.setTextColor(Color.parseColor("#3390e1"));
		tvC.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_white));
		tvC.setTextColor(Color.parseColor("#3390e1"));
		tvD.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_white));
		tvD.setTextColor(Color.parseColor("#3390e1"));
		tvTextA.setTextColor(Color.parseColor("#000000"));
		tvTextB.setTextColor(Color.parseColor("#000000"));
		tvTextC.setTextColor(Color.parseColor("#000000"));
		tvTextD.setTextColor(Color.parseColor("#000000"));
	}
	
	private void setChoose(String option){
		// Resetting first ensures only one option is highlighted at a time.
		resetChoose();
		if(option.equals("A")){
			tvA.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_blue));
			tvA.setTextColor(Color.parseColor("#ffffff"));
			tvTextA.setTextColor(Color.parseColor("#3390e1"));
		}else if(option.equals("B")){
			tvB.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_blue));
			tvB.setTextColor(Color.parseColor("#ffffff"));
			tvTextB.setTextColor(Color.parseColor("#3390e1"));
		}else if(option.equals("C")){
			tvC.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_blue));
			tvC.setTextColor(Color.parseColor("#ffffff"));
			tvTextC.setTextColor(Color.parseColor("#3390e1"));
		}else if(option.equals("D")){
			tvD.setBackground(getResources().getDrawable(R.drawable.shape_circle_bg_blue));
			tvD.setTextColor(Color.parseColor("#ffffff"));
			tvTextD.setTextColor(Color.parseColor("#3390e1"));
		}
		// Records the choice for the current question and overwrites any earlier choice for it.
		answerList.put(pageNum+"", option);
	}
	
	/**
	 * Counts questions whose stored answer equals getBzda; unanswered ones count as wrong. For
	 * example, 7 matches out of 10 sends "7".
	 */
	private void submit(){
		int success=0;
		for(int i=0;i<list.size();i++){
			if(answerList.get(""+i)!=null&&answerList.get(""+i).equals(list.get(i).getBzda())){
				success++;
			}
		}
		// A running submission is cancelled before a new one starts, so repeated taps leave only
		// the latest request in flight.
		if (submitTask != null
				&& submitTask.getStatus() == AsyncTask.Status.RUNNING) {
			submitTask.cancel(true);
		}
		submitTask = new Submit();
		submitTask.execute(success+"");
	}
	
	class GetTopic extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取测试考题...",
					TestDetailActivity.this);
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			// Always requests page "1" with size "10" for the chosen type, so one screen shows at
			// most that single batch.
			return new StudyWS(TestDetailActivity.this).fetchTKByPage("1","10",type);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The progress dialog is closed before branching, so it ends on every outcome.
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
					if (JUtil.GetJsonStatu(result)) {
						List<TestMDL> datas = JUtil.fromJson(
								result, new TypeToken<List<TestMDL>>() {
								}.getType());
						if (datas.size() > 0) {
							list.addAll(datas);
							for(int i=0;i<list.size();i++){
								Log.e(i+"", list.get(i).getBzda());
							}
							rlInfo.setVisibility(View.VISIBLE);
							// Draws the question at pageNum, which is 0 on the first load.
							setInfo(pageNum);
						}else{
							DialogHelper.showTost(TestDetailActivity.this,
									"未获取到试题！");
						}
					} else {
						DialogHelper.showTost(TestDetailActivity.this,
								JUtil.GetErrorString(result, "msg"));
					}
			} else {
				DialogHelper.showTost(TestDetailActivity.this, "网络不给力！");
			}
		}
	}
	
	class Submit extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("提交中...",
					TestDetailActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// params[0] is the correct-answer count as a string, sent with the user id held in
			// GxyxyApplication.userinfo.
			return new StudyWS(TestDetailActivity.this).commitResult(
					GxyxyApplication.userinfo.getUserid(), params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(TestDetailActivity.this,
							"提交成功！");
					// The screen closes only on success. On a server error or no response the user
					// stays on the quiz and can submit again.
					finish();
				} else {
					DialogHelper.showTost(TestDetailActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(TestDetailActivity.this, "网络不给力！");
			}
		}
	}
}
