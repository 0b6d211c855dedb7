/*
 * Loads the signed-in user's orders page by page into a pull-to-refresh list, and opens an order's
 * detail screen when a row is tapped. onCreate inflates the layout and calls init. init wires the
 * adapter and refresh listener and fetches page 1. Each fetch runs in a GetMyOrder task, whose
 * result is appended to list and drawn by ThisAdapter. The fields list, index and getOrderTask are
 * shared by the refresh listener, the task and the adapter, and all of them run on the main thread
 * except doInBackground.
 */
package com.belrero.gxyxy.fragments;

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
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.OrderDetailActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.OrderMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.OrderWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CompleteOrderFragment extends BaseFragment{
	private PullToRefreshListView plvOrder;
	private ThisAdapter adapter;
	/**
	 * Only the latest fetch is held here, so getMyOrder can cancel it before starting another.
	 */
	private GetMyOrder getOrderTask;
	private View view;
	private LayoutInflater inflater;
	/**
	 * Backing data for ThisAdapter; each page is appended to it, and only a pull-down clears it.
	 */
	private List<OrderMDL> list=new ArrayList<OrderMDL>();
	/**
	 * Next page to request, starting at 1; it advances only after a page comes back with at least
	 * one order.
	 */
	private int index=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view=this.setBaseContentLayout(R.layout.fragment_complete_order);
		init();
	}
	private void init(){
		plvOrder=(PullToRefreshListView) view.findViewById(R.id.pl_com_order);
		inflater=LayoutInflater.from(getActivity());
		adapter=new ThisAdapter();
		plvOrder.setAdapter(adapter);
		plvOrder.setOnRefreshListener(listener2);
		// The first page is requested during onCreate, before the user pulls.
		getMyOrder("1");
		plvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Subtracting one maps the clicked position onto list, so the row at position 1
				// opens list.get(0); the order's id reaches the detail screen under the "orderid"
				// key.
				intent.putExtra("orderid", list.get(position-1).getId());
				intent.setClass(getActivity(), OrderDetailActivity.class);
				startActivity(intent);
				ActivityUtil.pendingTransition_start(getActivity());
						
			}
		});
	}
	/**
	 * A cancelled AsyncTask never reaches onPostExecute, so an older page cannot be appended after
	 * a newer request has started.
	 */
	private void getMyOrder(String... params){
		if (getOrderTask != null
				&& getOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
			getOrderTask.cancel(true);
		}
		getOrderTask = new GetMyOrder();
		getOrderTask.execute(params);
	}
	PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts over: the list is emptied and redrawn first, then index is reset
			// and page 1 is fetched.
			list.clear();
			adapter.notifyDataSetChanged();
			index=1;
			getMyOrder(index+"");			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,int state) {
			// Pull-up asks for the current index; for example, after page 1 returned orders index
			// is 2, and if page 2 comes back empty index stays 2, so the next pull-up requests
			// page 2 again.
			getMyOrder(""+index);
		}

	};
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
			OrderMDL orderInfo=list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Each row is inflated once and its TextViews are cached in a ViewHolder tag, so
				// recycled views skip the findViewById lookups.
				convertView = inflater.inflate(R.layout.item_complete_order, null);
				holder.tvOrderno=(TextView) convertView.findViewById(R.id.tv_orderno);
				holder.tvOrderType=(TextView) convertView.findViewById(R.id.tv_type);
				holder.tvOrderPrice=(TextView) convertView.findViewById(R.id.tv_price);
				holder.tvOrderStatus=(TextView) convertView.findViewById(R.id.tv_status);
				holder.tvOrderTime=(TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvOrderno.setText(orderInfo.getOrderno());
			holder.tvOrderType.setText(orderInfo.getType());
			// The price is shown followed by the yuan character.
			holder.tvOrderPrice.setText(orderInfo.getPrice()+"元");
			// Status "1" shows as unpaid in green, "2" as paid and being processed in red, and "3"
			// as completed in red; any other value leaves the text and color the recycled row last
			// had.
			if (orderInfo.getStatus().equals("1")) {
				holder.tvOrderStatus.setText("未付款");
				holder.tvOrderStatus.setTextColor(getResources().getColor(R.color.order_status_green));
			}else if (orderInfo.getStatus().equals("2")) {
				holder.tvOrderStatus.setText("已付款，正在处理");
				holder.tvOrderStatus.setTextColor(getResources().getColor(R.color.order_status_red));
			}else if (orderInfo.getStatus().equals("3")) {
				holder.tvOrderStatus.setText("已完成");
				holder.tvOrderStatus.setTextColor(getResources().getColor(R.color.order_status_red));
			}		
			holder.tvOrderTime.setText(orderInfo.getOrdertime());
			return convertView;
		}
		class ViewHolder {
			TextView tvOrderno;
			TextView tvOrderPrice;
			TextView tvOrderType;
			TextView tvOrderStatus;
			TextView tvOrderTime;
		}

	}
	class GetMyOrder extends AsyncTask<String, String, JSONObject>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取订单信息中...", getActivity());	
			// The refreshing indicator is shown on every fetch, including the first one made from
			// init.
			plvOrder.setRefreshing();
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			OrderWS ws=new OrderWS(getActivity());
			// params[0] is the page number string passed to getMyOrder.
			return ws.getMyOrder(GxyxyApplication.userinfo.getUserid(),"1",params[0],"10");
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Both the refresh indicator and the progress dialog close before the result is
			// checked, so they end on success, server error or network failure alike.
			plvOrder.onRefreshComplete();
			DialogHelper.closeIOSProgressDialog();
			if (result!=null) {
				if (JUtil.GetJsonStatu(result)) {
					List<OrderMDL> datas = JUtil.fromJson(result, new TypeToken<List<OrderMDL>>() {
		            }.getType());
					// An empty page leaves index unchanged, so later pull-ups keep asking for the
					// same page.
					if (datas.size()>0) {
						index+=1;
					}
					list.addAll(datas);
					adapter.notifyDataSetChanged();
				}else{
					DialogHelper.showTost(getActivity(), JUtil.GetErrorString(result, "msg"));
				}
			}else {
				// A null result is treated as a network failure and reported with a toast.
				DialogHelper.showTost(getActivity(), "网络不给力！");
			}
		}
	}
}
