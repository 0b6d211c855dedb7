/*
 * Runs the first step of password recovery: it asks the service to send a verification code to an
 * 11-digit number starting with 1, and continues once the typed code matches. SendVerCode calls
 * the service, stores the returned code and the number it went to, and starts a TimerTask that
 * posts message 1 each second to handler, which counts the resend button down from 120 and then
 * re-enables it. Editing the number after a send clears the entered code. submit passes the stored
 * number to FindPasswordSubmitActivity and finishes, and onDestroy cancels the timer and task so
 * no ticks arrive afterwards.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText etPhone;
    private EditText etVercode;
    private Button btnGetVer, btnSubmit;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left on the resend countdown, reset to 120 when the countdown ends.
     */
    private int time = 120;
    /**
     * Holds the code from the last successful send and stays empty before one, so any non-empty
     * typed code fails the match until a send succeeds.
     */
    private String code = "";
    private String phone = "";// 已发送验证码的手机号
    private boolean getVercode = false;// 标记是否是获取了验证码
    private boolean phoneCan = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_find_password);
        setTitle("忘记密码");
        init();
    }

    private void init() {
        timer = new Timer();
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVercode = (EditText) findViewById(R.id.et_ver_code);
        btnGetVer = (Button) findViewById(R.id.btn_get_ver);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // An emptied field is ignored, so clearing the number does not by itself discard
                // the entered code; retyping a different number does.
                if (!etPhone.getText().toString().trim().equals("")) {
                    if (getVercode) {
                        // 如果已经获取过验证码,但是改变了电话号码则清除之前输入的验证码
                        if (!etPhone.getText().toString().trim().equals(phone)) {
                            getVercode = false;
                            etVercode.setText("");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setListener();
    }

    private void setListener() {
        btnGetVer.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnGetVer)) {
            // Same three phone checks as submit: non-empty, exactly 11 characters after trim,
            // first digit 1; for example 13800000000 passes, and 23800000000 fails on the first
            // digit.
            if (etPhone.getText().toString().trim().equals("")) {
                etPhone.requestFocus();
                etPhone.setError("请输入手机号码");
            } else if (etPhone.getText().toString().trim().length() != 11) {
                etPhone.requestFocus();
                etPhone.setError("请输入正确的手机号码");
            } else if (etPhone.getText().toString().trim().toCharArray()[0] != '1') {
                etPhone.requestFocus();
                etPhone.setError("请输入正确的手机号码");
            } else {
                getVerCode();
            }
        } else if (v.equals(btnSubmit)) {
            if (etPhone.getText().toString().trim().equals("")) {
                etPhone.requestFocus();
                etPhone.setError("请输入手机号码");
            } else if (etPhone.getText().toString().trim().length() != 11) {
                etPhone.requestFocus();
                etPhone.setError("请输入正确的手机号码");
            } else if (etPhone.getText().toString().trim().toCharArray()[0] != '1') {
                etPhone.requestFocus();
                etPhone.setError("请输入正确的手机号码");
            } else if (etVercode.getText().toString().equals("")) {
                etVercode.requestFocus();
                etVercode.setError("请输入验证码");
            } else if (!code.equals(etVercode.getText().toString().trim())) {
                etVercode.requestFocus();
                etVercode.setError("验证码错误");
            } else {
                submit();
            }
        }
    }

    private void submit() {
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordSubmitActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        ActivityUtil.pendingTransition_start(this);
        // Finishing removes this step, so going back from the next screen does not return here.
        finish();
    }

    private void getVerCode() {
        // A still-running send is cancelled before a new one starts, so its onPostExecute does not
        // run and only the latest request updates the state.
        if (getver != null
                && getver.getStatus() == AsyncTask.Status.RUNNING) {
            getver.cancel(true);
        }
        getver = new SendVerCode();
        getver.execute("");
    }

    private SendVerCode getver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the timer also makes a late SendVerCode result skip scheduling, through the null
        // check there.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Created with the main thread's looper, so ticks posted from the timer thread are handled on
     * the main thread where the button can be changed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // With time at 120, the ticks show 120s down to 0s, one per second, and the tick
                // after 0s sees -1 and resets, about 121 seconds after the send.
                if (time == -1) {
                    // Cancelling the task stops further ticks for this countdown.
                    task.cancel();
                    task = null;
                    timer.cancel();
                    // a cancelled Timer cannot schedule again
                    timer = new Timer();
                    time = 120;
                    btnGetVer.setEnabled(true);
                    btnGetVer.setText("获取验证码");
                } else {
                    btnGetVer.setEnabled(false);
                    btnGetVer.setText(time + "s之后重新获取");
                    time--;
                }
                break;
            }
        }

    };

    class SendVerCode extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The sent flag and the typed code are reset before every send request.
            getVercode = false;
            etVercode.setText("");
            DialogHelper.showIOSProgressDialog("发送验证码...",
                    FindPasswordActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... arg0) {
            CommonWS ws = new CommonWS(FindPasswordActivity.this);
            return ws.sengMsgCheckMobile(etPhone.getText().toString().trim());
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeIOSProgressDialog();
            if (result != null) {
                boolean statu = JUtil.GetJsonStatu(result);
                if (statu) {
                    DialogHelper.showTost(FindPasswordActivity.this, "发送成功");
                    // Records the number the code went to, which the text watcher compares later
                    // edits against and submit passes on.
                    phone = etPhone.getText().toString().trim();
                    getVercode = true;
                    try {
                        // If data.code is missing, the exception is only logged and code keeps its
                        // previous value.
                        code = result.getJSONObject("data").getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any earlier countdown task is cancelled first, so two tasks never drive the
                    // same counter.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    task = new TimerTask() {

                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.sendToTarget();
                        }
                    };
                    if (timer != null) {// null once the screen is destroyed
                        // With a delay of 0 and a period of 1000 ms, the first tick runs at once
                        // and disables the button immediately.
                        timer.schedule(task, 0, 1000);
                    }
                } else {
                    DialogHelper.showTost(FindPasswordActivity.this,
                            JUtil.GetErrorString(result, "msg"));
                }
            } else {
                DialogHelper.showTost(FindPasswordActivity.this, "网络不给力！");
            }
        }

    }
}
