/*
 * Shows the download state of one offline map city, id 261 throughout, and lets the user download,
 * update or delete it through OfflineUtil. onResume builds a fresh OfflineUtil, attaches
 * lineListener and refreshes, and the listener refreshes again whenever the offline callback
 * reports type 0. updataInfo derives status from the download ratio and sets the texts, progress
 * and buttons. onClick then acts on that stored status, so the views from init and offline from
 * onResume must both exist before any refresh or click.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.interfaces.OffLineListener;
import com.belrero.gxyxy.util.OfflineUtil;

public class DownLoadCenterActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tvSize, tvProgress, tvName, tvStatus;
    private SeekBar sbSy;
    private Button btnUpdata, btnDo;
    OfflineUtil offline;
    MKOLSearchRecord shenyangMsr;
    // 1：已下载 2：未下载 3：下载中
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_download_center);
        setTitle("下载中心");
        init();

    }

    OffLineListener lineListener = new OffLineListener() {

        @Override
        public void onGetOfflineMapState(int type, int cityid, int ratio,
                int servicesize, int size) {
            if (type == 0) {
                updataInfo();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A new OfflineUtil is built on every resume, so the listener is attached again each time
        // before the refresh reads from it.
        offline = new OfflineUtil();
        offline.setListener(lineListener);
        updataInfo();
    }

    private void init() {
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        sbSy = (SeekBar) findViewById(R.id.sb_sy);
        btnUpdata = (Button) findViewById(R.id.btn_updata);
        btnDo = (Button) findViewById(R.id.btn_do);
        // The seek bar only displays download progress and cannot be dragged by the user.
        sbSy.setEnabled(false);
        setListener();
    }

    /**
     * NewApi lint warnings are suppressed for the setBackground calls below.
     */
    @SuppressLint("NewApi")
    private void updataInfo() {
        tvSize.setText(offline.getCityBgSize(261) + "M");
        MKOLUpdateElement element = offline.getCityInfo(261);
        // Recomputed from the ratio on every refresh, this is the value onClick switches on.
        status = offline.getStatusByRatio(element.ratio);
        tvName.setText(offline.getCityBgName(261));
        tvProgress.setText(element.ratio + "%");
        sbSy.setProgress(element.ratio);
        switch (status) {
        case 1:
            tvStatus.setText("已下载");
            btnDo.setText("删除");
            btnDo.setBackground(getResources().getDrawable(
                    R.drawable.selector_red_btn));
            // The update button appears only for a downloaded map whose element is flagged as
            // having an update.
            if (element.update) {
                btnUpdata.setVisibility(View.VISIBLE);
            } else {
                btnUpdata.setVisibility(View.GONE);
            }
            break;
        case 2:
            tvStatus.setText("未下载");
            btnDo.setText("下载");
            btnDo.setBackground(getResources().getDrawable(
                    R.drawable.selector_blue_btn));
            btnUpdata.setVisibility(View.GONE);
            break;
        case 3:
            tvStatus.setText("下载中");
            // While downloading, the button keeps the download label, and a click calls
            // startDownLoad again, the same as case 2.
            btnDo.setText("下载");
            btnDo.setBackground(getResources().getDrawable(
                    R.drawable.selector_blue_btn));
            btnUpdata.setVisibility(View.GONE);
            break;
        }
    }

    private void setListener() {
        btnDo.setOnClickListener(this);
        btnUpdata.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnDo)) {
            switch (status) {
            case 1:
                // After removal the screen refreshes at once, whereas downloads wait for the
                // listener's type-0 callback to refresh.
                offline.removeMap(261);
                updataInfo();
                break;
            case 2:
            case 3:
                offline.startDownLoad(261);
                break;
            }
        } else if (v.equals(btnUpdata)) {
            offline.startDownLoad(261);
        }
    }

}
