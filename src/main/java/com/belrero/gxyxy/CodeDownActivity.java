/*
 * Shows a static screen from its layout without the base title bar, with no behaviour of its own.
 */
package com.belrero.gxyxy;

import android.os.Bundle;

import com.belrero.gxyxy.common.BaseActivity;

public class CodeDownActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_code_down);

    }

}
