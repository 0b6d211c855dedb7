/*
 * Shows hospital points in a plain list and lets the user open any of them on the map. Points come
 * from PoiWS.fetchHospital on a background AsyncTask. Each resume starts a request until one
 * succeeds, and the result replaces the contents of the list that the adapter shares with this
 * fragment. Tapping a row copies that point's coordinates and details into a Bundle and opens
 * GenalMapActivity.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.GenalMapActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.adapter.TrafficPolicePark2Adapter;
import com.belrero.gxyxy.common.MarkerType;
import com.belrero.gxyxy.model.QuickPayPoint;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HospitalFragment extends BaseFragment {
    private PoiWS ws;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<QuickPayPoint> data;
    private TrafficPolicePark2Adapter adapter;
    private ListView lvRoad;
    private loadDataTask task;
    /**
     * Cleared only when a fetch succeeds, so after a failed or cancelled request the next onResume
     * tries again.
     */
    private boolean loadonce = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout must hold a ListView with id lvRoad; a missing view makes setAdapter
        // fail and a different view type fails the cast.
        lvRoad = (ListView) setBaseContentLayout(R.layout.base_listview).findViewById(R.id.lvRoad);

        ws = new PoiWS(getActivity());
        data = new ArrayList<QuickPayPoint>();
        adapter = new TrafficPolicePark2Adapter(getActivity(), data, MarkerType.M005);
        lvRoad.setAdapter(adapter);

        lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // No header row is added to this ListView, so the click position is used directly
                // as the index into data.
                QuickPayPoint p = data.get(arg2);
                Bundle b = new Bundle();
                b.putString("lat", p.getLatitude());
                b.putString("lon", p.getLongitude());
                b.putString("name", p.getName());
                b.putString("address", p.getAddress());
                b.putString("phone", p.getPhone());
                // The marker type goes under the key "maker", which is the key GenalMapActivity
                // must read.
                b.putString("maker", MarkerType.M005.getValue());
                ActivityUtil.openActivity(getActivity(), GenalMapActivity.class, b);
            }
        });
    }

    /**
     * A task that is still running is cancelled first; a cancelled AsyncTask does not call
     * onPostExecute, so only the newest request fills the list.
     */
    private void loadData() {
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        task = new loadDataTask();
        // The empty-string argument is never read, because doInBackground takes no parameters from
        // it.
        task.execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadonce) {
            loadData();
        }
    }

    class loadDataTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return ws.fetchHospital();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The loading indicator is cleared before the status check, so it goes away on failure
            // as well as on success.
            setEndLoading();
            if (JsonUtil.GetJsonStatu(result)) {
                loadonce = false;
                // An anonymous TypeToken subclass keeps the List<QuickPayPoint> element type,
                // which Gson needs to build typed items.
                List<QuickPayPoint> qList = JsonTransfer.fromJson(result, new TypeToken<List<QuickPayPoint>>() {
                }.getType());
                data.clear();
                data.addAll(qList);
                adapter.notifyDataSetChanged();
            } else {
                // On failure the toast shows the "msg" field of the response.
                DialogHelper.showTost(getActivity(), JsonUtil.GetString(result, "msg"));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the loading indicator is showing
            // while the request is in flight.
            setLoading();
        }

    }
}
