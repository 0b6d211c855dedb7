/*
 * Shows traffic news as a paged list that supports pulling in both directions. Each page is
 * fetched from MessageWS.fetchNews on an AsyncTask and appended to mList, which is shared with the
 * adapter. Pulling down empties the list and starts again from page 1, and pulling up asks for the
 * next page. The widget's page index moves forward only after a page loads successfully. Tapping a
 * row opens TrafficNewsActivity with that item's URL.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.TrafficNewsActivity;
import com.belrero.gxyxy.adapter.TrafficNewAdapter;
import com.belrero.gxyxy.model.TrafficNew;
import com.belrero.gxyxy.webserver.MessageWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 路况新闻
 *
 */
public class PushMessageFragment extends BaseFragment {
    private PullToRefreshListView prlvbase;
    private TrafficNewAdapter adapter;
    private MessageWS ws;

    private List<TrafficNew> mList;
    private loadDataTask task;
    /**
     * Stays true until the first page loads successfully, so each onResume before then asks for
     * page 1 again.
     */
    private boolean isfirstload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prlvbase = (PullToRefreshListView) setBaseContentLayout(R.layout.base_pulltolistview)
                .findViewById(R.id.prlvbase);

        mList = new ArrayList<TrafficNew>();
        adapter = new TrafficNewAdapter(getActivity(), mList);
        prlvbase.setAdapter(adapter);
        prlvbase.setOnRefreshListener(refreshListener2);
        prlvbase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });
        // Click positions are one ahead of mList indexes; for example, position 1 is item 0.
        prlvbase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TrafficNew mTrafficNew = mList.get(arg2 - 1);
                Bundle b = new Bundle();
                // The item's URL is passed under the key "newsid".
                b.putString("newsid", mTrafficNew.getUrl());
                ActivityUtil.openActivity(getActivity(), TrafficNewsActivity.class, b);
            }
        });

        ws = new MessageWS(getActivity());
    }

    public void loadOnce() {
        if (isfirstload) {
            loadData(1);
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list is emptied and redrawn before page 1 is requested, because onPostExecute
            // appends and would otherwise add page 1 after the old rows.
            mList.clear();
            adapter.notifyDataSetChanged();
            loadData(1);
            prlvbase.setPageIndex(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, int pageIndex) {
            // Asks for the page after the index the widget reports; that index changes only in
            // onPostExecute on success, so a failed request leaves it unchanged.
            loadData(pageIndex + 1);
        }
    };

    /**
     * Each call starts a new task and replaces the task field; the page number travels as a string
     * and comes back as params[0].
     */
    private void loadData(int pageNo) {
        task = new loadDataTask();
        task.execute(pageNo + "");
    }

    class loadDataTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The refresh animation stops before the status check, so it ends whatever the
            // outcome.
            prlvbase.onRefreshComplete();
            if (JsonUtil.GetJsonStatu(result)) {
                List<TrafficNew> data = JsonTransfer.fromJson(result, new TypeToken<List<TrafficNew>>() {
                }.getType());
                // Rows are appended, not replaced, so pages add up until the next pull-down clears
                // the list.
                mList.addAll(data);
                adapter.notifyDataSetChanged();
                prlvbase.setPageIndex(prlvbase.getPageIndex() + 1);
                isfirstload = false;
            } else {
            	// A null result means no response arrived, so a fixed connection-timeout toast is
            	// shown in place of the server's msg field.
            	if(result==null){
            		DialogHelper.showTost(getActivity(), "连接超时，请重试");
            	}else{
            		DialogHelper.showTost(getActivity(), JsonUtil.GetString(result, "msg"));
            	}
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the refreshing state on the UI thread before the request starts.
            prlvbase.setRefreshing();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return ws.fetchNews(params[0]);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls loadOnce on every resume; it does nothing once a page has loaded.
        loadOnce();
    }

}
