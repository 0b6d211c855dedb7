/*
 * Fetches every quick-pay point in one PoiWS.fetchKuaipei request and shows them in a
 * pull-to-refresh list. No refresh listener is set, so loading is started only from onResume. A
 * new request runs until one succeeds, and each success replaces the list contents in place.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.adapter.QuickPayAdapter;
import com.belrero.gxyxy.model.QuickPayPoint;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuickPayFragment extends BaseFragment {
    private PullToRefreshListView prlvbase;
    private QuickPayAdapter adapter;
    private List<QuickPayPoint> list;
    private PoiWS ws;
    private loadDataTask task;
    /**
     * Cleared in onPostExecute only on success; a failed fetch leaves it true, so the next resume
     * tries again.
     */
    private boolean fl = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prlvbase = (PullToRefreshListView) setBaseContentLayout(R.layout.base_pulltolistview)
                .findViewById(R.id.prlvbase);

        list = new ArrayList<QuickPayPoint>();
        adapter = new QuickPayAdapter(getActivity(), list);
        prlvbase.setAdapter(adapter);

        ws = new PoiWS(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fl) {
            loadOnce();
        }
    }

    private void loadOnce() {
        // A task that is still running is cancelled; because a cancelled AsyncTask skips
        // onPostExecute, an older response cannot overwrite a newer one.
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        task = new loadDataTask();
        task.execute("");
    }

    class loadDataTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return ws.fetchKuaipei();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The loading state ends before the status check, so it clears on failure too.
            setEndLoading();
            if (JsonUtil.GetJsonStatu(result)) {
                fl = false;
                List<QuickPayPoint> data = JsonTransfer.fromJson(result, new TypeToken<List<QuickPayPoint>>() {
                }.getType());
                // The whole response replaces the previous rows; nothing is appended.
                list.clear();
                list.addAll(data);
                // Hides the footer once the full set has arrived, since this fragment never asks
                // for a further page.
                prlvbase.hideFootView();
                adapter.notifyDataSetChanged();
            } else {
                // On failure the toast shows the response's "msg" field.
                DialogHelper.showTost(getActivity(), JsonUtil.GetString(result, "msg"));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading();
        }

    }
}
