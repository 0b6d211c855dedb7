/*
 * Shows the user's route list padded to six rows, plus a fixed settings list holding one route. On
 * creation both lists are filled with placeholder rows. Each resume fetches route names for this
 * device from UserRouteWS, rewrites the route rows and keeps the fetched JSONArray in array. A tap
 * on a row backed by a fetched route opens MyRoute_ShowActivity with that route's id and name,
 * while a padding row opens MyRoute_Step1Activity to create a route.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrero.gxyxy.adapter.MyRouteSettingAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.webserver.UserRouteWS;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的路线
 */
public class MyRoute_MainActivity extends BaseActivity {

    private ListView lvMyRoute, lvSetting;
    private List<Map<String, String>> list, list2;
    private SimpleAdapter adapter;
    private MyRouteSettingAdapter settingAdapter;
    /**
     * Routes from the last successful fetch; row positions below its length map to these entries.
     * It stays null until a fetch succeeds.
     */
    private JSONArray array;
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both lists share this listener, so the parent's id decides which one was tapped. The
            // settings list opens route id "1" with a fixed name, whichever row was tapped.
            if (parent.getId() == R.id.lvSetting) {
                Bundle bundle = new Bundle();
                bundle.putString("ROUTE_ID", "1");
                bundle.putString("ROUTE_NAME", "东方新城-辉煌国际新城");
                openActivity(MyRoute_ShowActivity.class, bundle);
            } else {
                // array is null until a fetch has succeeded, so row taps are refused with a
                // network toast.
                if (array == null) {
                    showShortToast("获取数据失败，请检查网络");
                    return;
                }
                // Positions past the fetched routes are padding rows. With 2 routes, for example,
                // positions 2 to 5 open the create-route screen.
                if (array.length() > position) {
                    JSONObject object = array.optJSONObject(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("ROUTE_ID", JsonUtil.GetString(object, "routeid"));
                    bundle.putString("ROUTE_NAME", JsonUtil.GetString(object, "routename"));
                    openActivity(MyRoute_ShowActivity.class, bundle);
                } else {
                    openActivity(MyRoute_Step1Activity.class);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentLayout(R.layout.activity_myroute_main);
        init();
    }

    private void init() {
        setTitle("我的路线");
        lvMyRoute = (ListView) findViewById(R.id.lvMyRoute);
        lvSetting = (ListView) findViewById(R.id.lvSetting);
        lvSetting.setOnItemClickListener(clickListener);
        lvMyRoute.setOnItemClickListener(clickListener);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is refreshed each time this screen comes back to
        // the front.
        new LoadDataTask().execute("");
    }

    /**
     * 模拟数据
     */
    private void loadData() {
        // Six placeholder rows are shown until the fetch replaces them. list is the same List the
        // SimpleAdapter reads, so later code changes its contents rather than replacing it.
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", "创建我的路线    01");
        list.add(map);

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("name", "创建我的路线    02");
        list.add(map1);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("name", "创建我的路线    03");
        list.add(map2);
        Map<String, String> map3 = new HashMap<String, String>();
        map3.put("name", "创建我的路线    04");
        list.add(map3);
        Map<String, String> map4 = new HashMap<String, String>();
        map4.put("name", "创建我的路线    05");
        list.add(map4);
        Map<String, String> map5 = new HashMap<String, String>();
        map5.put("name", "创建我的路线    06");
        list.add(map5);

        adapter = new SimpleAdapter(this, list, R.layout.item_myroute,
                new String[]{"name"}, new int[]{R.id.tvContent});
        lvMyRoute.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        list2 = new ArrayList<>();
        Map<String, String> map6 = new HashMap<>();
        map6.put("name", "东方新城－辉煌国际新城");
        map6.put("is", "0");
        list2.add(map6);
        // The from/to arrays bind only the name key to tvContent; the "is" entry is not part of
        // that binding.
        settingAdapter = new MyRouteSettingAdapter(this, list2,
                R.layout.item_myroute, new String[]{"name"},
                new int[]{R.id.tvContent});
        lvSetting.setAdapter(settingAdapter);
        settingAdapter.notifyDataSetChanged();
    }

    /***
     * 获取数据
     */
    class LoadDataTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // Routes are looked up by the device UID from CommonMethod, not by a user id.
            return new UserRouteWS(MyRoute_MainActivity.this).fetchRouteNames(CommonMethod.getAppSysDeviceUID(MyRoute_MainActivity.this));
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The progress dialog is closed before the status check, so it goes away on both
            // success and failure.
            closeIOSProgressDialog();
            if (JsonUtil.GetJsonStatu(result)) {
                try {
                    // array is replaced before list is rebuilt, so click positions and row
                    // positions both come from the same fetch. If the response has no data array,
                    // getJSONArray throws before list is cleared, and the rows stay unchanged.
                    array = result.getJSONArray("data");
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", JsonUtil.GetString(object, "routename"));
                        list.add(map);
                    }
                    // Pads to six rows, numbering the new placeholders after the fetched routes.
                    // With 2 routes the loop runs 4 times and adds 03 to 06; with six or more
                    // routes nothing is added.
                    if (array.length() < 6) {
                        for (int i = 0; i < 6 - array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", "创建我的路线    0" + (array.length() + i + 1));
                            list.add(map);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the server's msg text is shown and array keeps its previous value.
                showShortToast(JsonUtil.GetString(result, "msg"));
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showIOSProgressDialog("正在加载我的路线");
            super.onPreExecute();
        }

    }
}
