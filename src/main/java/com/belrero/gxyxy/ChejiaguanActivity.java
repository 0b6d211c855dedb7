/*
 * Shows a menu of six tappable rows, and each tap opens WebViewActivity with a page address passed
 * under the "url" extra, chosen by which row was tapped. onCreate inflates the layout, init looks
 * up the rows, and setListener routes every row's clicks to the single onClick handler, so the
 * rows must be found before listeners are attached.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrero.gxyxy.common.BaseActivity;

public class ChejiaguanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the six rows found in init, which onClick compares the clicked view against.
     */
    RelativeLayout znJdcLayout, znJszLayout, blCxLayout, blJszLayout, blJdcLayout, blLcclLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_chejiaguan);
        init();
    }

    private void init() {
        setTitle("车驾管");
        znJdcLayout = (RelativeLayout) findViewById(R.id.zn_jdc_layout);
        znJszLayout = (RelativeLayout) findViewById(R.id.zn_jsz_layout);
        blJszLayout = (RelativeLayout) findViewById(R.id.bl_jsz_layout);
        blJdcLayout = (RelativeLayout) findViewById(R.id.bl_jdc_layout);
        blCxLayout = (RelativeLayout) findViewById(R.id.bl_cx_layout);
        blLcclLayout = (RelativeLayout) findViewById(R.id.bl_lccl_layout);
        setListener();
    }

    private void setListener() {
        znJdcLayout.setOnClickListener(this);
        znJszLayout.setOnClickListener(this);
        blJszLayout.setOnClickListener(this);
        blJdcLayout.setOnClickListener(this);
        blCxLayout.setOnClickListener(this);
        blLcclLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts empty, so a click from any view other than the six rows still opens the web
        // screen, with an empty address.
        String url = "";
        // Matching is by the identity of the row fields filled in init, and the first matching
        // branch picks the page.
        if (v.equals(znJdcLayout)) {
            url = "http://www.nncgs.com/html/jdc/index.html";
        } else if (v.equals(znJszLayout)) {
            url = "http://www.nncgs.com/html/jsz/index.html";
        } else if (v.equals(blJszLayout)) {
            url = "http://www.nncgs.com/ZiZhu/New/jszyw.html";
        } else if (v.equals(blJdcLayout)) {
            url = "http://www.nncgs.com/ZiZhu/New/jdcyw.html";
        } else if (v.equals(blCxLayout)) {
            url = "http://www.nncgs.com/ZiZhu/ZiZhuCX.aspx";
        } else if (v.equals(blLcclLayout)) {
            url = "http://www.nncgs.com/ZiZhu/New/flow.html";
        }

        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }

}
