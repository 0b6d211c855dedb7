/*
 * Loads one category of points (poitype "403") in the background and shows them in a list, then
 * navigates to whichever entry a "jump" broadcast selects. The fetched entries go into list, which
 * the adapter shares, so refilling it and calling notifyDataSetChanged redraws the rows. A
 * broadcast stores the chosen position in index and starts locating. The later location callback
 * reads index and list to route from the current fix to that entry. The receiver is registered in
 * onResume and removed in onPause, with isReg guarding the removal.
 */
package com.belrero.gxyxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.adapter.BianminAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.BianMinInfoMDL;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.net.RequestParams;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaichupointActivity extends BaseActivity {

    ListView yongduListView;
    BianminAdapter adapter;
    /**
     * Guards unregisterReceiver in onPause, since Android throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isReg = false;
    List<BianMinInfoMDL> list = new ArrayList<BianMinInfoMDL>();
    /**
     * Written by the receiver and read later in onLocation, so it carries the chosen row across
     * the asynchronous location request.
     */
    private int index;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_bianmininfo);
        init();
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
                mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);

        loadYongduPoint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("快赔","快赔注册");
        registerReceiver(receiver, getIntentFilter());
        isReg=true;
    }
    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jump");
        return intentFilter;
    }
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "position" extra (default -1) is kept so that onLocation, which runs
            // only after a fix arrives, knows which list entry to navigate to.
            index = intent.getIntExtra("position", -1);
            startLocation();
            DialogHelper.showIOSProgressDialog("获取位置中...", KuaichupointActivity.this);

        }
    };

    @Override
    protected void onLocation(BDLocation location) {

        super.onLocation(location);
        DialogHelper.closeIOSProgressDialog();
        // The start point is the current fix and its address. The destination's latitude and
        // longitude are held as strings in the model and parsed with Double.parseDouble, so they
        // must be numeric text.
        startNavigation(KuaichupointActivity.this, getStartInfo(location
                        .getLatitude(), location.getLongitude(), location
                        .getAddrStr(), Double.parseDouble(list
                        .get(index).getLatitude()), Double
                        .parseDouble(list.get(index).getLongitude()),
                list.get(index).getAddress()));
        System.out.println(list.get(index).getAddress());
    }

    private void init() {
        yongduListView = (ListView) findViewById(R.id.bianmininfo_list);

        adapter = new BianminAdapter(this, list);

        yongduListView.setAdapter(adapter);


    }

    private void loadYongduPoint() {

        LoadYongduInfo task = new LoadYongduInfo();
        // Runs on a new cached thread pool instead of AsyncTask's default serial executor, so this
        // load does not queue behind other tasks.
        task.executeOnExecutor(Executors.newCachedThreadPool());

    }

    class LoadYongduInfo extends AsyncTask<String, JSONObject, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showIOSProgressDialog("获取快处快赔点中...",
                    KuaichupointActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            RequestParams params = new RequestParams();
            // Only points of type "403" are requested; the same code is stamped onto each returned
            // item below.
            params.put("poitype", "403");
            PoiWS service = new PoiWS(KuaichupointActivity.this);
            JSONObject result = service.fetchBianMinInfo(params);
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            DialogHelper.closeIOSProgressDialog();
            try {
                // Only a status of "ok", in any letter case, replaces the list. Any other status
                // leaves the previous rows shown, and a missing "status" key lands in the
                // JSONException catch.
                if (result.getString("status").equalsIgnoreCase("ok")) {
                    List<BianMinInfoMDL> ydlist = fromJson(
                            result, new TypeToken<List<BianMinInfoMDL>>() {
                            }.getType());
                    // Cleared and refilled in place rather than reassigned, because the adapter
                    // holds this same list object.
                    list.clear();
                    list.addAll(ydlist);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setType("403");
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // isReg is reset so that a second onPause without an onResume in between does not
        // unregister again.
        if (isReg) {
            unregisterReceiver(receiver);
            isReg=false;
            Log.e("快赔","快赔反注册");
        }
    }

}
