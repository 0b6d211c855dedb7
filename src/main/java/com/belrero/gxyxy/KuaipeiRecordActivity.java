/*
 * Shows the signed-in user's record history as a paged, pull-to-refresh list. GetRecord fetches
 * one page of 10 for GxyxyApplication.userinfo's user id and appends it to list, which ThisAdapter
 * renders. index holds the next page number to request. Pull-down clears the list and restarts at
 * page 1, and pull-up requests the current index. Tapping a row opens the detail screen with that
 * record's kid.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.KuaipeiListMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.SoonWS;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KuaipeiRecordActivity extends BaseActivity{

    private LayoutInflater inflater;
    private PullToRefreshListView lvRecord;
    private List<KuaipeiListMDL> list=new ArrayList<KuaipeiListMDL>();
    private ThisAdapter adapter;
    /**
     * The next page to fetch. It starts at 1 and advances only after a non-empty page, so a
     * pull-up past the last page requests that same page again.
     */
    private int index=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_kuaipei_record);
        setTitle("快处快赔历史记录");
        init();
    }
    private void init() {
        inflater= LayoutInflater.from(this);
        lvRecord=(PullToRefreshListView) findViewById(R.id.pl_kuaipei_record);
        adapter=new ThisAdapter();
        lvRecord.setAdapter(adapter);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(KuaipeiRecordActivity.this,KuaipeiRecordDetailActivity.class);
                // the pull-to-refresh header occupies position 0
                intent.putExtra("kid",list.get(position-1).getKid());
                startActivity(intent);
            }
        });
        lvRecord.setOnRefreshListener(listener);
        GetRecord getRecord=new GetRecord();
        // The first load asks for page 1 directly. index stays 1 until that page comes back
        // non-empty, then becomes 2.
        getRecord.execute("1");
    }
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView, int page) {
            GetRecord task = new GetRecord();
            // Requests page index; for example, after pages 1 and 2 have returned rows, index is
            // 3.
            task.execute(index + "");

        }

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            index = 1;
            // The list is emptied and the adapter notified before the fetch, so old rows disappear
            // while page 1 loads; results are then appended to the empty list.
            list.clear();
            adapter.notifyDataSetChanged();
            GetRecord task = new GetRecord();
            task.execute(index + "");

        }


    };
    class GetRecord extends AsyncTask<String,String,JSONObject>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the refresh indicator for every load, including the initial one from init.
            lvRecord.setRefreshing();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            SoonWS service = new SoonWS(KuaipeiRecordActivity.this);
            // Arguments are the user id, the page number taken from params[0], and a fixed page
            // size of "10".
            JSONObject result = service.fetchkclporder(
                    GxyxyApplication.userinfo.getUserid(), params[0],
                    "10");
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The indicator is stopped before any checks, so it also ends on failure or a null
            // result.
            lvRecord.onRefreshComplete();
            if (result != null) {
                if (JUtil.GetJsonStatu(result)) {
                    List<KuaipeiListMDL> datas = JUtil.fromJson(
                            result,
                            new TypeToken<List<KuaipeiListMDL>>() {
                            }.getType());
                    // An empty page leaves index unchanged, so the next pull-up asks for the same
                    // page.
                    if (datas.size()>0) {
                        index++;
                    }
                    // Appended, not replaced; only onPullDownToRefresh clears earlier pages.
                    list.addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // A response whose status check fails is shown to the user as its "msg" text.
                    DialogHelper.showTost(KuaipeiRecordActivity.this,
                            JUtil.GetErrorString(result, "msg"));
                }
            } else {
                // A null result means no response was obtained, which is reported as a network
                // problem.
                DialogHelper.showTost(KuaipeiRecordActivity.this,
                        "网络不给力！");
            }

        }
    }

    class ThisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            KuaipeiListMDL mdl=list.get(position);
            // Inflates and caches the three TextViews only for a new row; recycled rows take their
            // holder from the view tag.
            if(convertView==null){
                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_kuaipei_record, null);
                holder.tvAddress= (TextView) convertView.findViewById(R.id.tv_address);
                holder.tvDate= (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvStatus= (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            if (mdl.getAddress()!=null){
                holder.tvAddress.setText(mdl.getAddress());
            }
            if (mdl.getIntime()!=null){
                holder.tvDate.setText(mdl.getIntime());
            }
            if (mdl.getStatus()!=null){
                // Status "0" shows the pending label in check1, and "1" shows the finished label
                // in check2. Any other value leaves the status view unchanged.
                if (mdl.getStatus().equals("0")){
                    holder.tvStatus.setText("待处理");
                    holder.tvStatus.setTextColor(KuaipeiRecordActivity.this.getResources().getColor(R.color.check1));
                }
                if (mdl.getStatus().equals("1")){
                    holder.tvStatus.setText("已办结");
                    holder.tvStatus.setTextColor(KuaipeiRecordActivity.this.getResources().getColor(R.color.check2));
                }
            }
            return convertView;
        }
        class ViewHolder{
            TextView tvAddress,tvDate,tvStatus;
        }
    }
}
