/*
 * Shows road surveillance cameras in a grid fragment, picked by area, by road, by nearby position
 * or by keyword search. At startup a chain of background tasks runs: the area list loads, then the
 * roads of the first area, and then the cameras for the road at index current through loadCCTV.
 * The field current is the mode switch read by loadCCTV and by the fragment's refresh callback: -1
 * means nearby, -2 means search, and 0 or more is a road index. Click handlers on the area list,
 * road list, nearby panel and search controls update current and the check or pic flags that the
 * adapters draw, then call loadCCTV. Each task hands its result to the fragment or the lists on
 * the main thread.
 */
package com.belrero.gxyxy;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.adapter.CCTVAreaAdapter;
import com.belrero.gxyxy.adapter.CCTVRoadAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.belrero.gxyxy.model.CCTVAreaMDL;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCTVActivity extends BaseActivity {

    private ListView lvRoads;
    private ListView lvArea;

    private ImageView ivStatus;
    private Button selectForRoadBtn;
    private ImageView selectForRoadImg;
    private EditText selectForRoadEdit;
    private ImageView ivSearch;

    /**
     * Road rows shown by roadAdapter. Each map holds name, num (the camera count) and pic, where
     * pic "1" marks the selected road and "0" marks the rest. LoadRaodTask refills this list in
     * place, so the adapter keeps the same list object.
     */
    private List<Map<String, String>> dataMaps = new ArrayList<Map<String, String>>();
    private CCTVRoadAdapter roadAdapter;
    private CCTVAreaAdapter areaAdapter;
    /**
     * Areas shown by areaAdapter. The click handlers set the check flag on at most one entry at a
     * time.
     */
    private List<CCTVAreaMDL> dataArea = new ArrayList<CCTVAreaMDL>();
    /**
     * Fixed coordinates sent by LoadNearCCTVTask; nothing in this class changes them.
     */
    private String lat = "28.233848";
    private String lon = "112.945433";
    /**
     * Starting at 0 means that once the first roads arrive, LoadRaodTask's call to loadCCTV
     * requests the cameras of road 0.
     */
    private int current = 0;
    private RelativeLayout rlNear;
    private LinearLayout llRoad;
    /**
     * Handles to the last task started of each kind, kept so loadCCTV can cancel one that is still
     * running when the mode changes.
     */
    private LoadNearCCTVTask newCctvTask;
    private LoadEditCCTVTask editTask;
    private LoadRaodCCTVTask task;
    private CSCXYCCTVGridFragment fragment;
    /**
     * Index of the selected area. A road click uses it to check that area again after the nearby
     * panel has cleared every area check.
     */
    private int areaIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_vms2);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lvRoads.getVisibility() == View.VISIBLE) {
                onBackPressed();
            } else {
                rlNear.setVisibility(View.VISIBLE);
                llRoad.setVisibility(View.GONE);
                current = 0;
                loadCCTV();
                // Clearing the text runs selectForRoadWatcher with empty text, which again sets
                // current to 0 and calls loadCCTV; that call cancels the road request started just
                // above if it is still running.
                selectForRoadEdit.setText("");
            }
        }
        return true;
    }

    private void init() {
        hideTitleLayout();
        selectForRoadImg = (ImageView) findViewById(R.id.imgRight);
        selectForRoadBtn = (Button) findViewById(R.id.btnLeft);
        selectForRoadEdit = (EditText) findViewById(R.id.selece_edit);
        ivSearch = (ImageView) findViewById(R.id.iv_cctv_search);
        selectForRoadBtn.setOnClickListener(selectForRoadClickListener);
        selectForRoadImg.setOnClickListener(selectForRoadClickListener);
        selectForRoadEdit.addTextChangedListener(selectForRoadWatcher);
        ivSearch.setOnClickListener(selectForRoadClickListener);
        setTitle("路况监控");
        setRightBtn("", R.drawable.btn_mycollect_selector);
        lvRoads = (ListView) findViewById(R.id.lvRoads);
        lvArea = (ListView) findViewById(R.id.lvArea);

        ivStatus = (ImageView) findViewById(R.id.ivStatus);

        rlNear = (RelativeLayout) findViewById(R.id.rl_near);
        llRoad = (LinearLayout) findViewById(R.id.ll_road);
        roadAdapter = new CCTVRoadAdapter(this, dataMaps);
        areaAdapter = new CCTVAreaAdapter(this, dataArea);
        lvRoads.setAdapter(roadAdapter);
        lvArea.setAdapter(areaAdapter);

        lvRoads.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Roads are loaded only after LoadAreaCCTVTask has found at least one area, so
                // dataArea.get(areaIndex) has an entry here.
                if (dataArea != null) {
                    for (int i = 0; i < dataArea.size(); i++) {
                        dataArea.get(i).setCheck(false);
                    }
                    dataArea.get(areaIndex).setCheck(true);
                    areaAdapter.notifyDataSetChanged();
                }
                if (dataMaps != null) {
                    // loadCCTV runs before the pic loop below. LoadRaodCCTVTask reads its road map
                    // when it is constructed, so this order does not change which road is
                    // requested.
                    current = position;
                    loadCCTV();
                    for (int i = 0; i < dataMaps.size(); i++) {
                        Map<String, String> map = dataMaps.get(i);
                        if (i == position) {
                            map.put("pic", "1");
                        } else {
                            map.put("pic", "0");
                        }
                    }
                    // A grey background marks road mode; the nearby panel's click handler sets it
                    // back to white.
                    lvRoads.setBackgroundColor(Color.parseColor("#e4e4e4"));
                    roadAdapter.notifyDataSetChanged();
                }

                // ivStatus is hidden in area and road mode and shown only when the nearby panel is
                // chosen.
                ivStatus.setVisibility(View.INVISIBLE);
            }
        });

        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                areaIndex = position;
                // Resetting current to 0 makes LoadRaodTask, once the new roads arrive, call
                // loadCCTV for the first road of this area.
                current = 0;
                for (int i = 0; i < dataArea.size(); i++) {
                    dataArea.get(i).setCheck(false);
                }
                dataArea.get(position).setCheck(true);
                // Passing two arguments gives LoadRaodTask an index of 2, so the road list turns
                // grey once loaded; the single argument used at startup leaves the background
                // unchanged.
                new LoadRaodTask(dataArea.get(position).getAreaid(), "111")
                        .executeOnExecutor(Executors.newCachedThreadPool());
                areaAdapter.notifyDataSetChanged();

                ivStatus.setVisibility(View.INVISIBLE);
            }
        });

        rlNear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the nearby task directly rather than through loadCCTV, so it is not kept
                // in newCctvTask. current is -1 (nearby) so that a refresh reloads the nearby cameras.
                current = -1;
                new LoadNearCCTVTask().executeOnExecutor(Executors
                        .newCachedThreadPool());

                // Clears the area checks and road highlights so that nothing looks selected in
                // nearby mode.
                for (int i = 0; i < dataArea.size(); i++) {
                    dataArea.get(i).setCheck(false);
                }
                for (int i = 0; i < dataMaps.size(); i++) {
                    dataMaps.get(i).put("pic", "0");
                }
                lvRoads.setBackgroundColor(Color.parseColor("#ffffff"));
                areaAdapter.notifyDataSetChanged();
                roadAdapter.notifyDataSetChanged();
                ivStatus.setVisibility(View.VISIBLE);
            }
        });

        // Every task below reports loading states and camera lists to this fragment, so it must
        // exist before any task finishes.
        fragment = new CSCXYCCTVGridFragment(this, null,
                fragmentRefreshInterface, 102);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer,
                        fragment).commitAllowingStateLoss();
        // Starts the load chain: areas, then the roads of the first area, then the cameras of road
        // current.
        new LoadAreaCCTVTask().executeOnExecutor(Executors.newCachedThreadPool());

    }

    @Override
    protected void onRightClick(View v) {
        // The right title button opens the same screen as selectForRoadImg.
        openActivity(LikeCCTVActivity.class);
    }

    /**
     * Shared by the image, the left button and the search icon; the branch is chosen by comparing
     * the clicked view.
     */
    View.OnClickListener selectForRoadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(selectForRoadImg)) {
                openActivity(LikeCCTVActivity.class);
            } else if (v.equals(selectForRoadBtn)) {
                // While the road list is visible the button acts as back. Otherwise it shows both
                // panels and loads the nearby cameras.
                if (lvRoads.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    rlNear.setVisibility(View.VISIBLE);
                    llRoad.setVisibility(View.VISIBLE);
                    current = -1;
                    loadCCTV();
                    // Without the watcher while clearing, which would switch back to road 0.
                    selectForRoadEdit.removeTextChangedListener(selectForRoadWatcher);
                    selectForRoadEdit.setText("");
                    selectForRoadEdit.addTextChangedListener(selectForRoadWatcher);
                }
            } else if (v.equals(ivSearch)) {
                // An empty keyword only shows a toast and keeps the current mode and list.
                if (selectForRoadEdit.getText().toString().equals("")) {
                    DialogHelper.showTost(CCTVActivity.this, "请输入搜索关键字");
                } else {
                    // Both panels are hidden while search results are shown; the back key or the
                    // left button brings them back.
                    rlNear.setVisibility(View.GONE);
                    llRoad.setVisibility(View.GONE);
                    current = -2;
                    loadCCTV();
                }
            }
        }
    };

    /**
     * Acts only when the text becomes empty, returning to both panels and to road 0. Typing by
     * itself starts no search; only the search icon does.
     */
    TextWatcher selectForRoadWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.toString().length() <= 0) {
                rlNear.setVisibility(View.VISIBLE);
                llRoad.setVisibility(View.VISIBLE);
                current = 0;
                loadCCTV();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // current: -1 附近, -2 搜索, >=0 选中的道路；先取消正在运行的请求再重新加载
    private void loadCCTV() {
        if(current == -1){
            // cancel(true) interrupts the background call, and AsyncTask then skips onPostExecute,
            // so a slow stale reply cannot overwrite a newer result in the fragment.
            if(newCctvTask!=null && newCctvTask.getStatus() == AsyncTask.Status.RUNNING){
                newCctvTask.cancel(true);
            }
            if(editTask!=null && editTask.getStatus() == AsyncTask.Status.RUNNING){
                editTask.cancel(true);
            }
            // No road is selected in nearby mode, so every road highlight is cleared.
            for (int i = 0; i < dataMaps.size(); i++) {
                dataMaps.get(i).put("pic", "0");
            }
            newCctvTask = new LoadNearCCTVTask();
            newCctvTask.executeOnExecutor(Executors
                    .newCachedThreadPool());
        }else if(current >= 0 && current < dataMaps.size()){
            if(task!=null && task.getStatus() == AsyncTask.Status.RUNNING){
                task.cancel(true);
            }
            if(editTask!=null && editTask.getStatus() == AsyncTask.Status.RUNNING){
                editTask.cancel(true);
            }
            task = new LoadRaodCCTVTask();
            task.executeOnExecutor(Executors
                    .newCachedThreadPool());
        }else if(current == -2){
            if(task!=null && task.getStatus() == AsyncTask.Status.RUNNING){
                task.cancel(true);
            }
            if(editTask!=null && editTask.getStatus() == AsyncTask.Status.RUNNING){
                editTask.cancel(true);
            }
            editTask = new LoadEditCCTVTask();
            editTask.executeOnExecutor(Executors
                    .newCachedThreadPool());
        }

    }

    /**
     * The fragment's refresh requests call loadCCTV, which ignores pageIndex and reloads whatever
     * mode current names.
     */
    BaseFragment.IFragmentRefreshInterface fragmentRefreshInterface = new BaseFragment.IFragmentRefreshInterface() {

        @Override
        public void load(int pageIndex) {
            loadCCTV();
        }
    };

    /**
     * 加载当前地区的路段
     */
    class LoadRaodTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Constructor arguments. params[0] is the area id, and the argument count becomes index.
         */
        String[] params;
        int index;

        public LoadRaodTask(String... params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            showIOSProgressDialog("正在加载道路");
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... paramsq) {
            // index is the argument count: 1 from the startup chain and 2 from an area click.
            index = params.length;
            PoiWS poiws = new PoiWS(CCTVActivity.this);
            return poiws.fetchCameraRoadsByarea(this.params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            closeIOSProgressDialog();
            if (JsonUtil.GetJsonStatu(result)) {
                JSONArray array;
                try {
                    array = result.getJSONArray("data");

                    // The list is cleared and refilled in place so roadAdapter, which holds this
                    // list, sees the new roads after notifyDataSetChanged.
                    dataMaps.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objMap = array.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", JsonUtil.GetString(objMap, "roadname"));
                        map.put("num", JsonUtil.GetString(objMap, "cameranum"));
                        map.put("pic", "0");
                        dataMaps.add(map);
                    }

                    if (index == 2) {
                        lvRoads.setBackgroundColor(Color.parseColor("#e4e4e4"));
                    }

                    roadAdapter.notifyDataSetChanged();
                    // With the new roads in place, loadCCTV loads the cameras for current, which
                    // is 0 after startup or an area click.
                    loadCCTV();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A null result is reported as a timeout; any other failure shows the server's msg
                // field.
                if (result == null) {
                    showShortToast("加载超时，请重试");
                } else {
                    showShortToast(JsonUtil.GetString(result, "msg"));
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 搜索任务
     **/
    class LoadEditCCTVTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            PoiWS ws = new PoiWS(CCTVActivity.this);
            // The keyword is whatever the edit box holds when the background call runs.
            JSONObject jsonObj = ws.fetchCameraByEdit(selectForRoadEdit.getText().toString());
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Loading ends before the result is checked, so the fragment leaves its loading state
            // on success and on failure.
            fragment.setEndLoading();
            if (JsonUtil.GetJsonStatu(result)) {
                List<Vms> data = JsonTransfer.fromJson(result,
                        new TypeToken<List<Vms>>() {
                        }.getType());
                // The server's Vms list is converted into the CCTV list that the fragment
                // displays.
                List<CCTV> list = DataTransferUtil.VmsToCCTV(data);
                fragment.loadData(list);
                // An empty list is still passed to loadData first, then the fragment switches to
                // its no-data state.
                if (list == null || list.size() == 0) {
                    fragment.setLoadingNOdata();
                }
            } else {
                if (result == null) {
                    // A null result puts the fragment into its failed state; a reply with a
                    // message shows only a toast.
                    fragment.setLoadFail();
                } else {
                    showShortToast(JsonUtil.GetString(result, "msg"));
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            fragment.setLoading();
            super.onPreExecute();
        }
    }

    /**
     * 加载当前道路
     **/
    class LoadRaodCCTVTask extends AsyncTask<String, String, JSONObject> {
        // Read on the main thread when loadCCTV makes the task, which it does only while current
        // is an index into dataMaps (the road list may be empty, or reloaded during the request).
        Map<String, String> map = dataMaps.get(current);

        @Override
        protected JSONObject doInBackground(String... params) {
            PoiWS wsCCTV = new PoiWS(CCTVActivity.this);
            // The device id is sent along with the road name in the camera query.
            String totaldeviceid = CommonMethod.getAppSysDeviceUID(CCTVActivity.this);
            return wsCCTV.fetchCameraByRoadNameWithLike(
                    JsonUtil.GetString(map, "name"), totaldeviceid);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            fragment.setEndLoading();
            if (JsonUtil.GetJsonStatu(result)) {
                List<Vms> data = JsonTransfer.fromJson(result,
                        new TypeToken<List<Vms>>() {
                        }.getType());
                List<CCTV> list = DataTransferUtil.VmsToCCTV(data);
                fragment.loadData(list);
            } else {
                // Failures of a road load are shown as toasts; the fragment is not put into its
                // failed state here.
                if (result == null) {
                    DialogHelper.showTost(CCTVActivity.this,
                            "请求超时，请重试");
                } else {
                    DialogHelper.showTost(CCTVActivity.this,
                            JsonUtil.GetString(result, "msg"));
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            fragment.setLoading();
            super.onPreExecute();
        }
    }

    /**
     * 加载附近摄像头
     **/
    class LoadNearCCTVTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... par) {
            PoiWS ws = new PoiWS(CCTVActivity.this);
            // Queries the cameras around the fixed lat and lon fields.
            JSONObject jsonObj = ws.fetchAroundCameraTwelveNew(lat, lon);
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            fragment.setEndLoading();

            if (JsonUtil.GetJsonStatu(result)) {
                List<Vms> data = JsonTransfer.fromJson(result,
                        new TypeToken<List<Vms>>() {
                        }.getType());
                List<CCTV> list = DataTransferUtil.VmsToCCTV(data);
                fragment.loadData(list);
                if (list == null || list.size() == 0) {
                    fragment.setLoadingNOdata();
                }
            } else {
                if (result == null) {
                    fragment.setLoadFail();
                } else {
                    showShortToast(JsonUtil.GetString(result, "msg"));
                }

            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            fragment.setLoading();
            super.onPreExecute();
        }
    }

    /**
     * 加载区域
     **/
    class LoadAreaCCTVTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showIOSProgressDialog("正在加载区域");
        }

        @Override
        protected JSONObject doInBackground(String... par) {
            PoiWS ws = new PoiWS(CCTVActivity.this);
            JSONObject jsonObj = ws.fetchCameraarea();
            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            closeIOSProgressDialog();
            if (JsonUtil.GetJsonStatu(result)) {
                List<CCTVAreaMDL> datas = JUtil.fromJson(result,
                        new TypeToken<List<CCTVAreaMDL>>() {
                        }.getType());
                // Clears every check flag, so no area looks selected until the user clicks one.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setCheck(false);
                }
                // Appends to dataArea rather than replacing it; only init starts this task.
                dataArea.addAll(datas);
                areaAdapter.notifyDataSetChanged();

                // The road chain starts only when there is at least one area. The single argument
                // gives LoadRaodTask an index of 1, so the road list keeps its background.
                if (dataArea != null && dataArea.size() > 0) {
                    new LoadRaodTask(dataArea.get(0).getAreaid()).executeOnExecutor(
                            Executors.newCachedThreadPool());
                }
            } else {
                if (result == null) {
                    showShortToast("加载超时，请重试");
                } else {
                    showShortToast(JsonUtil.GetString(result, "msg"));
                }
            }

        }
    }
}
