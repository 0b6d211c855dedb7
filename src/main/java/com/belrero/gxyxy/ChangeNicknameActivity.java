/*
 * Lets the signed-in user change their user name. An empty field is rejected at the button;
 * otherwise ChangeNickname sends the user id and new name through UserWS.changenickname off the
 * main thread. On a successful status it writes the name into GxyxyApplication.userinfo, calls the
 * base activity's upDataUserinfo, and finishes. A null result shows a network message, and a
 * failed status shows the server's "msg" text.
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

public class ChangeNicknameActivity extends BaseActivity {
    private EditText etNickname;
    private Button btnSubmit;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setBaseContentLayout(R.layout.activity_change_nickname);
        setTitle("修改用户名");
        etNickname=(EditText) findViewById(R.id.et_nickname);
        btnSubmit=(Button)findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // No trim is applied, so only a completely empty field is stopped here.
                if(etNickname.getText().toString().equals("")){
                    etNickname.requestFocus();
                    etNickname.setError("请输入用户名");
                }else{
                    changeNickname();
                }
            }
        });
    }
    private void changeNickname(){
        // The "" argument is unused; the name is read from etNickname inside doInBackground.
        new ChangeNickname().execute("");
    }
    class ChangeNickname extends AsyncTask<String,String,JSONObject>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showIOSProgressDialog("修改中", ChangeNicknameActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserWS ws=new UserWS(ChangeNicknameActivity.this);
            JSONObject json=ws.changenickname(GxyxyApplication.userinfo.getUserid(),
                    etNickname.getText().toString());
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeIOSProgressDialog();
            if(result != null){
                if(JUtil.GetJsonStatu(result)){
                    // The in-memory userinfo is updated only on a successful status.
                    GxyxyApplication.userinfo.setUsername(    etNickname.getText().toString());
                    DialogHelper.showTost(ChangeNicknameActivity.this, "修改成功");
                    // The second argument is null here; ChangePasswordActivity passes the new
                    // password hash in that position along with the unchanged user name.
                    upDataUserinfo(etNickname.getText().toString(), null);
                    ChangeNicknameActivity.this.finish();
                }else{
                    DialogHelper.showTost(ChangeNicknameActivity.this, JUtil.GetErrorString(result, "msg"));
                }
            }else{
                DialogHelper.showTost(ChangeNicknameActivity.this, "网络不给力！");
            }
        }
        
    }
}
