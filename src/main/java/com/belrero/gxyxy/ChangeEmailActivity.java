/*
 * Lets the signed-in user replace their email address. The submit handler rejects an empty field
 * and otherwise starts ChangeEmail. ChangeEmail shows a progress dialog and calls
 * UserWS.changeemail with the current user id and the field text on a background thread. On a
 * successful status it copies the address into the shared GxyxyApplication.userinfo and closes the
 * screen. A null response counts as a network failure, and a failed status shows the server's
 * "msg" text.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.DialogHelper;

import org.json.JSONObject;

public class ChangeEmailActivity extends BaseActivity {
    private EditText etEmail;
    private Button btnSubmit;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setBaseContentLayout(R.layout.activity_change_email);
        setTitle("修改邮箱");
        etEmail=(EditText) findViewById(R.id.et_email);
        btnSubmit=(Button)findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is blocked; there is no trim, so a field holding
                // only spaces is sent to the server.
                if(etEmail.getText().toString().equals("")){
                    etEmail.requestFocus();
                    etEmail.setError("请输入邮箱");
                }else{
                    changeEmail();
                }
            }
        });
    }
    private void changeEmail(){
        // The "" argument is never read by doInBackground, which takes its input straight from
        // etEmail.
        new ChangeEmail().execute("");
    }
    class ChangeEmail extends AsyncTask<String,String,JSONObject>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showIOSProgressDialog("修改中", ChangeEmailActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserWS ws=new UserWS(ChangeEmailActivity.this);
            // The address is read from the field while the task runs, and onPostExecute reads the
            // field again rather than reusing this value.
            JSONObject json= ws.changeemail(GxyxyApplication.userinfo.getUserid(), etEmail.getText().toString());
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeIOSProgressDialog();
            if(result != null){
                if(JUtil.GetJsonStatu(result)){
                    // The shared userinfo changes only after the server reports success, so a
                    // failed or null response leaves the old email in place.
                    GxyxyApplication.userinfo.setEmail(etEmail.getText().toString());
                    DialogHelper.showTost(ChangeEmailActivity.this, "修改成功");
                    ChangeEmailActivity.this.finish();
                }else{
                    DialogHelper.showTost(ChangeEmailActivity.this, JUtil.GetErrorString(result, "msg"));
                }
            }else{
                DialogHelper.showTost(ChangeEmailActivity.this, "网络不给力！");
            }
        }
        
    }
}
