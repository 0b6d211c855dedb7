/*
 * Changes the signed-in user's phone number in two steps. The verification-code button checks the
 * number's format and runs PhoneValidate to ask the server whether the number may be used. If it
 * may, PhoneValidate chains into SendVerCode, which has a code sent by SMS and keeps the code the
 * server returns. The submit button compares the typed code with that stored code before
 * ChangePhone sends the number through UserWS.changephone. The shared fields code, phone,
 * getVercode, phoneCan and time tie these steps together. A text watcher drops the code when the
 * number changes, and a Timer with a Handler runs the resend countdown.
 */
package com.belrero.gxyxy;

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
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.DialogHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etVercode;
    private Button btnVercode;
    private Button btnSubmit;

    /**
     * Holds the code from the last successful SendVerCode response; submit compares the trimmed
     * input against it on the device.
     */
    private String code = "";
    /**
     * Holds the countdown seconds. The handler shows the value and then decrements it, showing 120
     * down to 0 over 121 ticks. On the next tick, when time is -1, the button is re-enabled and
     * time is reset to 120.
     */
    private int time = 120;
    /**
     * Holds the trimmed number the current code was sent to; the text watcher compares against it.
     */
    private String phone = "";
    /**
     * Set true only after a successful send, and cleared when a new send starts or the number is
     * edited away from phone.
     */
    private boolean getVercode = false;
    /**
     * Holds the result of the last PhoneValidate. It starts true, so a number never checked is not
     * blocked by this flag, though submit still requires getVercode.
     */
    private boolean phoneCan = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setBaseContentLayout(R.layout.activity_change_phone);
        setTitle("修改手机号码");
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVercode = (EditText) findViewById(R.id.et_vercode);
        btnVercode = (Button) findViewById(R.id.btn_vercode);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        timer = new Timer();
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The raw-text checks come first, then the trimmed ones. The trimmed length check
                // guarantees that index 0 exists before the first character is compared with '1'.
                if (etPhone.getText().toString()
                        .equals("")) {
                    etPhone.requestFocus();
                    etPhone.setError("请输入手机号码");
                } else if (etPhone.getText().toString().length() != 11) {
                    etPhone.requestFocus();
                    etPhone.setError("请输入正确的手机号码");
                } else if (etPhone.getText().toString().trim()
                        .equals("")) {
                    etPhone.requestFocus();
                    etPhone.setError("请输入手机号码！");
                } else if (etPhone.getText().toString().trim()
                        .length() != 11) {
                    etPhone.requestFocus();
                    etPhone.setError("请输入正确的手机号码！");
                } else if (etPhone.getText().toString().trim()
                        .toCharArray()[0] != '1') {
                    etPhone.requestFocus();
                    etPhone.setError("请输入正确的手机号码！");
                } else if (!etPhone.getText().toString().trim()
                        .equals("")
                        && !phoneCan) {
                    etPhone.requestFocus();
                    etPhone.setError("手机号码不可用！");
                } else if (etVercode.getText().toString().trim()
                        .equals("")) {
                    etVercode.requestFocus();
                    etVercode.setError("请输入验证码！");
                } else if (!getVercode) {
                    etVercode.requestFocus();
                    etVercode.setError("请获取验证码！");
                } else if (!etVercode.getText().toString().trim()
                        .equals(code)) {
                    etVercode.requestFocus();
                    etVercode.setError("验证码错误！");
                } else {
                    changePhone();
                }
            }
        });
        btnVercode.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (etPhone.getText().toString().trim()
                        .equals("")) {
                    etPhone.requestFocus();
                    etPhone.setError("请输入手机号码！");
                } else if (etPhone.getText().toString().trim()
                        .length() != 11) {
                    etPhone.requestFocus();
                    etPhone.setError("请输入正确的手机号码！");
                } else if (etPhone.getText().toString().trim()
                        .toCharArray()[0] != '1') {
                    etPhone.requestFocus();
                    etPhone.setError("请输入正确的手机号码！");
                } else {
                    // The progress dialog opened by PhoneValidate stays up on success and is
                    // closed only when the chained SendVerCode finishes.
                    new PhoneValidate().execute();
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // a code sent to a different number is no longer valid
                if (getVercode) {
                    // Once cleared, getVercode stays false even if the original number is typed
                    // back, so a new code must be requested.
                    if (!etPhone.getText().toString().trim().equals(phone)) {
                        etVercode.setText("");
                        getVercode = false;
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
    }

    private void changePhone() {
        new ChangePhone().execute("");
    }

    class ChangePhone extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showIOSProgressDialog("修改中", ChangePhoneActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserWS ws = new UserWS(ChangePhoneActivity.this);
            // The field text is sent untrimmed here and stored untrimmed in userinfo below, while
            // the code was requested for the trimmed number.
            JSONObject json = ws.changephone(
                    GxyxyApplication.userinfo.getUserid(), etPhone.getText().toString());
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeIOSProgressDialog();
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    GxyxyApplication.userinfo.setPhone(etPhone.getText().toString());
                    DialogHelper.showTost(ChangePhoneActivity.this, "修改成功");
                    ChangePhoneActivity.this.finish();
                } else {
                    DialogHelper.showTost(ChangePhoneActivity.this,
                            JUtil.GetErrorString(result, "msg"));
                }
            } else {
                DialogHelper.showTost(ChangePhoneActivity.this, "网络不给力！");
            }
        }

    }

    class PhoneValidate extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showIOSProgressDialog("发送验证码...",
                    ChangePhoneActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json;
            UserWS ws = new UserWS(ChangePhoneActivity.this);
            json = ws.phoneValidate(etPhone.getText()
                    .toString().trim());
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // On failure the dialog is closed here. On success it is left open for
                // SendVerCode, whose onPostExecute closes it.
                if (!JUtil.GetJsonStatu(result)) {
                    etPhone.requestFocus();
                    etPhone.setError(JUtil.GetErrorString(result,
                            "msg"));
                    DialogHelper.closeIOSProgressDialog();
                    // A rejected number blocks submit until a later validation succeeds.
                    phoneCan = false;
                } else {
                    phoneCan = true;
                    new SendVerCode().execute();
                }
            } else {
                DialogHelper.closeIOSProgressDialog();
                DialogHelper.showTost(ChangePhoneActivity.this, "网络不给力！");
            }
        }
    }

    class SendVerCode extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The previous code is invalidated before the request, so it cannot satisfy submit
            // while the new send is in flight or if the send fails.
            getVercode = false;
            etVercode.setText("");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json;
            CommonWS ws = new CommonWS(ChangePhoneActivity.this);
            json = ws
                    .sengMsgCheckMobile(etPhone.getText()
                            .toString().trim());
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeIOSProgressDialog();
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    DialogHelper.showTost(ChangePhoneActivity.this, "发送成功");
                    phone = etPhone.getText().toString().trim();
                    getVercode = true;
                    // If data.code is missing, the exception is only printed; getVercode is
                    // already true and code keeps its earlier value.
                    try {
                        JSONObject dataObject = result.getJSONObject("data");
                        code = dataObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any earlier countdown task is cancelled so that two tasks never post ticks
                    // at once; time itself is not reset here.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    task = new TimerTask() {

                        @Override
                        public void run() {
                            // The TimerTask runs on the Timer's thread, so it only posts message 1
                            // to the handler, which updates the button on the thread that created
                            // it.
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.sendToTarget();
                        }
                    };
                    if (timer != null) {// null once the screen is destroyed
                        // With a delay of 0 and a period of 1000 ms, the first tick shows 120
                        // immediately.
                        timer.schedule(task, 0, 1000);
                    }
                } else {
                    DialogHelper.showTost(ChangePhoneActivity.this,
                            JUtil.GetErrorString(result, "msg"));
                }
            } else {
                DialogHelper.showTost(ChangePhoneActivity.this, "网络不给力！");
            }
        }
    }

    private Timer timer;
    private TimerTask task;
    // counts the resend button down once per second
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time == -1) {
                        time = 120;
                        btnVercode.setEnabled(true);
                        // Only the task is cancelled; the Timer stays alive so a later send can
                        // schedule a new task on it.
                        task.cancel();
                        task = null;
                        btnVercode.setText("获取验证码");
                    } else {
                        btnVercode.setEnabled(false);
                        btnVercode.setText(time + "s之后重新获取");
                        time--;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

    }

}
