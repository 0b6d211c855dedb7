/*
 * Shows the minor-accident address form: it sets the layout and title, then finds the save button,
 * the address spinner and the text field. The code here attaches no listeners or data to these
 * views.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrero.gxyxy.common.BaseActivity;

/**
 * 事故地址
 */
public class ChangeAddressActivity extends BaseActivity{
    private Button btnSave;
    private EditText etAddress;
    private Spinner spAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_change_address);
        setTitle("轻微事故地址");
        init();
    }

    private void init() {
        btnSave = (Button) findViewById(R.id.btn_save);
        spAddress = (Spinner) findViewById(R.id.sp_address);
        etAddress = (EditText) findViewById(R.id.et_address);
    }
}
