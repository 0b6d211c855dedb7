/*
 * Changes the signed-in user's password. The button handler checks the three fields in a fixed
 * order and stops at the first problem. When all checks pass it starts ChangePass, which sends the
 * user id with the MD5 hashes of the old and new passwords through UserWS.modifyPassword. On
 * success it hands the current user name and the new hash to upDataUserinfo and closes the screen.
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
import com.belrero.util.StringUtils;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private EditText etOldPass;
    private EditText etNewPass;
    private EditText etNewPassAgain;
    private Button btnSubmit;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setBaseContentLayout(R.layout.activity_change_password);
        setTitle("修改密码");
        init();
    }
    private void init(){
        etOldPass=(EditText) findViewById(R.id.et_old_pass);
        etNewPass=(EditText) findViewById(R.id.et_new_pass);
        etNewPassAgain=(EditText) findViewById(R.id.et_new_pass_again);
        btnSubmit=(Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks run in order: old password empty, new password empty, repeat empty,
                // mismatch, then new equal to old; only the first failing one sets an error.
                if(etOldPass.getText().toString().trim().equals("")){
                    etOldPass.requestFocus();
                    etOldPass.setError("请输入密码");
                }else if(etNewPass.getText().toString().trim().equals("")){
                    etNewPass.requestFocus();
                    etNewPass.setError("请输入新密码");
                }else if(etNewPassAgain.getText().toString().trim().equals("")){
                    etNewPassAgain.requestFocus();
                    etNewPassAgain.setError("请再次输入密码");
                }else if(!etNewPass.getText().toString().trim().equals(etNewPassAgain.getText().toString().trim())){
                    etNewPass.requestFocus();
                    etNewPass.setError("两次输入密码不一致");
                    etNewPass.setText("");
                    etNewPassAgain.setText("");
                }else if(etNewPass.getText().toString().trim().equals(etOldPass.getText().toString().trim())){
                    etNewPass.requestFocus();
                    etNewPass.setError("新密码不能和旧密码相同");
                    etNewPass.setText("");
                    etNewPassAgain.setText("");
                }else{
                    new ChangePass().execute("");
                }
            }
        });
    }
    
    class ChangePass extends AsyncTask<String,String,JSONObject>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showIOSProgressDialog("修改密码中", ChangePasswordActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserWS ws=new UserWS(ChangePasswordActivity.this);
            // The hashes are taken from the untrimmed field text, while the checks above compared
            // trimmed text, so leading or trailing spaces become part of what is hashed and sent.
            JSONObject json=ws.modifyPassword(GxyxyApplication.userinfo.getUserid(),  StringUtils.md5(etOldPass.getText().toString()), StringUtils.md5(etNewPass.getText().toString()));
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeIOSProgressDialog();
            if(result != null){
                if(JUtil.GetJsonStatu(result)){
                    // The user name is unchanged and comes from the shared userinfo; only the
                    // password argument is new, hashed the same way as the value sent to the
                    // server.
                    upDataUserinfo( GxyxyApplication.userinfo.getUsername(), StringUtils.md5(etNewPass.getText().toString()));
                    DialogHelper.showTost(ChangePasswordActivity.this, "修改成功");
                    ChangePasswordActivity.this.finish();
                }else{
                    // Unlike the other change screens, the failure text is read from the "data"
                    // key rather than "msg".
                    DialogHelper.showTost(ChangePasswordActivity.this, JUtil.GetErrorString(result, "data"));
                }
            }else{
                DialogHelper.showTost(ChangePasswordActivity.this, "网络不给力！");
            }
        }
        
    }
}
