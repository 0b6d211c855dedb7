/*
 * Collects who is taking the online study, either the vehicle owner or someone else, and checks
 * the form before going on. The owner choice comes from a list dialog bound to tvIsme, and it
 * changes which fields can be edited. Picking the owner clears, disables and hint-labels the name
 * and ID fields, keeping their text in the name and idcard fields. Picking the other option puts
 * that text back and enables the fields again. The Next handler then reads the same tvIsme label
 * to decide which inputs to require.
 */
package com.belrero.gxyxy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.util.ListDialogUtil;

public class StudyOnLinePhoneActivity extends BaseActivity {
    private TextView tvIsme;
    private Dialog isMeDialog;
    /**
     * Holds the two dialog labels filled in init. The owner label at index 0 is also compared as a
     * literal string in both click handlers, so all three strings must stay identical or the owner
     * branch is never taken.
     */
    private String[] isMe = new String[2];
    private EditText etName,etIdcard,etVercode;
    private Button btnVercode,btnNext;


    /**
     * name and idcard keep what the user had typed when the owner option was picked, so that
     * switching back can restore it. An empty string means there is nothing to restore and the
     * hint is shown instead.
     */
    private String name = "";
    private String idcard = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线学习");
        setBaseContentLayout(R.layout.activity_study_online_phone);
        init();
    }

    private void init() {
        isMe[0] = "我是车主本人";
        isMe[1] = "我不是车主";
        tvIsme= (TextView) findViewById(R.id.tv_isme);
        etName= (EditText) findViewById(R.id.et_name);
        etIdcard= (EditText) findViewById(R.id.et_idcard);
        etVercode= (EditText) findViewById(R.id.et_vercode);
        btnVercode= (Button) findViewById(R.id.btn_vercode);
        btnNext= (Button) findViewById(R.id.btn_next);

        tvIsme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built by ListDialogUtil on the first tap and kept in isMeDialog,
                // so later taps only re-show the same instance with its listener.
                if(isMeDialog == null){
                    ListDialogUtil dialogUtil = new ListDialogUtil();
                    isMeDialog = dialogUtil.showListDialog(StudyOnLinePhoneActivity.this, "是否是车主本人？", isMe, new ListDialogUtil.DialogClick() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            tvIsme.setText(isMe[position]);
                            // The branch is chosen by the label just set from isMe[position], not
                            // by position itself.
                            if(tvIsme.getText().toString().equals("我是车主本人")){
                                // The text must be saved before setText("") clears it, otherwise
                                // the user's input would be lost.
                                name=etName.getText().toString();

                                etName.setText("");
                                etName.setHint("车主本人无需填写");
                                etName.setEnabled(false);
                                idcard=etIdcard.getText().toString();
                                etIdcard.setText("");
                                etIdcard.setHint("车主本人无需填写");
                                etIdcard.setEnabled(false);
                               }else{
                                if(name.equals("")){
                                    etName.setHint("请输入姓名");
                                }else {
                                    etName.setText(name);
                                    // Moves the caret to the end of the restored text. For a
                                    // 4-character name this is selection 4.
                                    etName.setSelection(etName.getText().toString().length());
                                }
                                etName.setEnabled(true);

                                if(idcard.equals("")){
                                    etIdcard.setHint("请输入身份证号码");
                                }else {
                                    etIdcard.setText(idcard);
                                    etIdcard.setSelection(etIdcard.getText().toString().length());
                                }
                                etIdcard.setEnabled(true);
                            }

                        }
                    });
                }else{
                    isMeDialog.show();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner path requires only a non-blank SMS code. The other path checks name,
                // then ID, and reports only the first field that fails.
                if (tvIsme.getText().toString().equals("我是车主本人")) {
                    if (etVercode.getText().toString().trim().equals("")) {
                        etVercode.requestFocus();
                        etVercode.setError("请输入短信验证码！");
                    }
                } else {
                    if (etName.getText().toString().trim().equals("")) {
                        etName.requestFocus();
                        etName.setError("请输入姓名！");
                    } else if (etIdcard.getText().toString().trim().equals("")) {
                        etIdcard.requestFocus();
                        etIdcard.setError("请输入身份证号码！");
                    } else if (etIdcard.getText().toString().trim().length() != 15
                            && etIdcard.getText().toString().trim().length() != 18) {
                        etIdcard.requestFocus();
                        etIdcard.setError("请输入正确的身份证号码！");
                    }

                }

            }
        });
    }
}
