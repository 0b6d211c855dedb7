/*
 * Collects a suggestion and a contact email, validates both on the main thread, then sends them
 * with the device ID on a background task. The submit button calls submit, which starts SubmitTask
 * only when verifySugest passes. The task shows a progress dialog, calls
 * CommonWS.uploadSuggestion, then closes the dialog and either clears both fields with a thank-you
 * toast or shows the response's msg.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    private EditText etSugest, etEmail;
    private Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_feedback);
        init();
    }

    private void init() {
        etSugest = (EditText) findViewById(R.id.etFeedback);
        etEmail = (EditText) findViewById(R.id.etEmail);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submit();
            }
        });
        setTitle("意见反馈");
    }

    private void submit() {
        if (verifySugest()) {
            new SubmitTask().execute("");
        }
    }

    public boolean isEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

        Pattern p = Pattern.compile(regex);

        Matcher m = p.matcher(email);

        // matches requires the whole string to fit the pattern, not just a prefix.
        return m.matches();
    }

    /**
     * Checks run in order: email present, email format, suggestion non-empty, suggestion at most
     * 100 characters; the first failure focuses its field and shows an error, and later checks are
     * skipped.
     */
    private boolean verifySugest() {
        boolean can = false;
        if (etEmail.getText().toString().equals("")) {
            etEmail.requestFocus();
            etEmail.setError(Html
                    .fromHtml("<font color='black'>请填写邮箱</font>"));
        } else if (!isEmail(etEmail.getText().toString())) {
            etEmail.requestFocus();
            etEmail.setError(Html.fromHtml("<font color='black'>请填写正确的邮箱</font>"));
        } else if (etSugest.getText().length() == 0) {
            etSugest.requestFocus();
            etSugest.setError(Html
                    .fromHtml("<font color='black'>请先填写建议再提交</font>"));
        } else if (etSugest.getText().length() > 100) {
            etSugest.requestFocus();
            etSugest.setError(Html
                    .fromHtml("<font color='black'>建议请控制在100字以内</font>"));
        } else {
            can = true;
        }
        return can;
    }

    class SubmitTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... arg0) {
            CommonWS ws = new CommonWS(FeedBackActivity.this);
            // The fields are read on the background thread, so the values sent are those present
            // when the task runs.
            return ws.uploadSuggestion(etSugest.getText().toString(),
                    CommonMethod.getAppSysDeviceUID(FeedBackActivity.this),
                    etEmail.getText().toString());
        }

        @Override
        protected void onPreExecute() {
            DialogHelper.showIOSProgressDialog("正在提交您的意见...",
                    FeedBackActivity.this);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            DialogHelper.closeIOSProgressDialog();
            boolean statue = JsonUtil.GetJsonStatu(result);
            if (statue) {
                // Fields are cleared only on success, so a failed submission keeps the user's text
                // for another try.
                etEmail.setText("");
                etSugest.setText("");
                showShortToast("您的意见已提交，谢谢反馈!");
            } else {
                showShortToast(JsonUtil.GetString(result, "msg"));
            }
            super.onPostExecute(result);
        }
    }
}
