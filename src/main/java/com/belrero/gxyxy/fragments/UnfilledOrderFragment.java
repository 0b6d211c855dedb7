/*
 * Shows the user's orders as a pull-to-refresh list that loads ten at a time in the background,
 * and lets the user tick unpaid orders (status "1") to build a payment with a running count and
 * total. onCreate loads page 1. Pulling up loads the next page, and pulling down clears the list
 * and starts again from page 1. GetMyOrder adds each page's orders to the shared list, and
 * OrderListAdapter draws the rows and handles ticks on single rows. The list, index, allCheck, num
 * and price are shared by the header listener, the refresh listener, the task and the row
 * listeners, and init must run before the first fetch because the task uses plOrder.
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
import android.widget.Button;
import android.widget.ImageView;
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

public class UnfilledOrderFragment extends BaseFragment implements View.OnClickListener{

	private List<OrderMDL> list = new ArrayList<OrderMDL>();
	private PullToRefreshListView plOrder;
	private ImageView ivAllCheck;
	private TextView tvPrice;
	private Button btnPay;
	private View view;
	private LayoutInflater inflater;
	private OrderListAdapter adapter;
	private GetMyOrder getOrderTask;
	/**
	 * The next page number to request. It starts at 1 and only goes up after a page with orders
	 * arrives, so a failed or empty load asks for the same page again.
	 */
	private int index = 1;
	/**
	 * Matches the select-all icon. While it is true, unpaid orders that arrive in later pages are
	 * ticked and counted as soon as they load.
	 */
	private boolean allCheck = false;
	/**
	 * num and price are changed step by step in allCheck, cancelAllCheck, onPostExecute, the
	 * pull-down and the row check listener. Any new way of checking rows must update them too.
	 */
	private int num = 0;
	/**
	 * A float sum of the checked rows' price strings after parsing, shown after a "¥" prefix.
	 */
	private float price = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = setBaseContentLayout(R.layout.fragment_unfill_order);
		init();
		// The first page is "1", the same as index's starting value; index becomes 2 only once
		// this response brings orders.
		getMyOrder("1");
	}
	
	private void init(){
		plOrder = (PullToRefreshListView)view.findViewById(R.id.pl_com_order);
		ivAllCheck = (ImageView)view.findViewById(R.id.iv_all_check);
		tvPrice = (TextView)view.findViewById(R.id.tv_price);
		btnPay = (Button)view.findViewById(R.id.btn_pay);

		inflater = LayoutInflater.from(getActivity());
		adapter = new OrderListAdapter();
		plOrder.setAdapter(adapter);
		plOrder.setOnRefreshListener(listener2);
		ivAllCheck.setOnClickListener(this);
		plOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// the pull-to-refresh header occupies the first row
				intent.putExtra("orderid", list.get(position-1).getId());
				intent.setClass(getActivity(), OrderDetailActivity.class);
				startActivity(intent);
				ActivityUtil.pendingTransition_start(getActivity());
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(v.equals(ivAllCheck)){
			// Turning select-all off clears every row and sets the totals to zero. Turning it on
			// adds only unpaid rows that are not yet ticked: with unpaid rows "10" (already
			// ticked) and "5.5", num goes from 1 to 2 and price from 10 to 15.5.
			if(allCheck){
				allCheck = false;
				ivAllCheck.setImageResource(R.drawable.ic_mycar_uncheck);
				cancelAllCheck();
			}else{
				allCheck = true;
				ivAllCheck.setImageResource(R.drawable.ic_mycar_check);
				allCheck();
			}
			tvPrice.setText("¥"+price+"元");
			btnPay.setText("支付("+num+")");
			adapter.notifyDataSetChanged();
		}
	}
	private void allCheck(){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getStatus().equals("1")){
				// This guard keeps a row that is already ticked from being counted twice.
				if(!list.get(i).isCheck()){
					list.get(i).setCheck(true);
					num++;
					price+=Float.parseFloat(list.get(i).getPrice());
				}
			}
		}
	}
	
	private void cancelAllCheck(){
		for (int i = 0; i < list.size(); i++) {
			// Clears the flag on rows of every status, then sets the totals to zero instead of
			// subtracting each price.
			list.get(i).setCheck(false);
		}
		num = 0;
		price = 0;
	}
	
	private void getMyOrder(String ...param){
		// Cancels a fetch that is still running before starting a new one, so this method keeps
		// only one GetMyOrder going at a time. The cancelled task's onPostExecute does not run, so
		// its rows are never added.
		if(getOrderTask!=null&&getOrderTask.getStatus() == GetMyOrder.Status.RUNNING){
			getOrderTask.cancel(true);
		}
		getOrderTask = new GetMyOrder();
		getOrderTask.execute(param);
	}
	

	PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clear before going back to page 1, so the reload replaces rows instead of adding
			// after them; the totals start again with the rows.
			list.clear();
			adapter.notifyDataSetChanged();
			num = 0;
			price = 0;
			tvPrice.setText("¥"+price+"元");
			btnPay.setText("支付("+num+")");
			index = 1;
			getMyOrder(index + "");
		}
		@Override
		public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView, int pageIndex) {
			// The widget's pageIndex is ignored; the fragment's own index decides which page to
			// fetch.
			getMyOrder(index + "");
		}
	};
	
	class GetMyOrder extends AsyncTask<String, String, JSONObject>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取订单信息中...", getActivity());
			plOrder.setRefreshing();
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			OrderWS ws = new OrderWS(getActivity());
			// The arguments are the user id, a fixed "0", the page number taken from params[0],
			// and a page size of "10".
			return ws.getMyOrder(GxyxyApplication.userinfo.getUserid(), "0", params[0], "10");
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The refresh indicator and the dialog are closed before the result is checked, so
			// they also close on an error or a null result.
			plOrder.onRefreshComplete();
			DialogHelper.closeIOSProgressDialog();
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					List<OrderMDL> datas = JUtil.fromJson(result, new TypeToken<List<OrderMDL>>(){}.getType());
					if(datas.size() > 0){
						// The page only goes up when data is not empty, so an empty page leaves
						// index where it is for the next pull-up.
						index++;
						for (int i = 0; i < datas.size(); i++) {
							// Every order from the server starts unticked. Because of this, the
							// check below counts each unpaid row: with allCheck set, an unpaid
							// "20" and a paid "30" add 1 to num and 20 to price.
							datas.get(i).setCheck(false);
						}
						if(allCheck){
							for (int i = 0; i < datas.size(); i++) {
								if(datas.get(i).getStatus().equals("1")){
									if(!datas.get(i).isCheck()){
										price+=Float.parseFloat(datas.get(i).getPrice());
										datas.get(i).setCheck(true);
										num++;
									}
								}
							}
							tvPrice.setText("¥"+price+"元");
							btnPay.setText("支付("+num+")");
						}
						// Adds the new orders after the existing rows; only a pull-down clears the
						// list first.
						list.addAll(datas);
						adapter.notifyDataSetChanged();
					}
				}else{
					DialogHelper.showTost(getActivity(), JUtil.GetErrorString(result,"msg"));
				}
			}else{
				DialogHelper.showTost(getActivity(), "网络不给力！");
			}
		}
	}
	
	class OrderListAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// position here has no header offset, unlike the position in onItemClick.
			final OrderMDL unfilled = list.get(position);
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_unfilled_order, null);
				holder.ivCheck = (ImageView)convertView.findViewById(R.id.iv_check);
				holder.tvOrderNo = (TextView)convertView.findViewById(R.id.tv_orderno);
				holder.tvType = (TextView)convertView.findViewById(R.id.tv_type);
				holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
				holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
				holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// While allCheck is set, every unpaid row shows the ticked icon whatever its own flag
			// is.
			if(unfilled.getStatus().equals("1")){
				if(allCheck){
					holder.ivCheck.setImageResource(R.drawable.ic_mycar_check);
				}else{
					if(unfilled.isCheck()){
						holder.ivCheck.setImageResource(R.drawable.ic_mycar_check);
					}else{
						holder.ivCheck.setImageResource(R.drawable.ic_mycar_uncheck);
					}
				}
			}
			
			if(unfilled.getOrderno()!=null){
				holder.tvOrderNo.setText(unfilled.getOrderno());
			}
			if(unfilled.getType()!=null){
				holder.tvType.setText(unfilled.getType());
			}
			if(unfilled.getPrice()!=null){
				holder.tvPrice.setText(unfilled.getPrice()+"元");
			}
			if(unfilled.getStatus()!=null){
				if(unfilled.getStatus().equals("1")){
					holder.tvStatus.setText("未付款");
					holder.tvStatus.setTextColor(getResources().getColor(R.color.order_status_green));
					holder.ivCheck.setVisibility(View.VISIBLE);
				}else if(unfilled.getStatus().equals("2")){
					holder.tvStatus.setText("已付款，正在处理");
					holder.tvStatus.setTextColor(getResources().getColor(R.color.order_status_red));
					// Paid orders hide the tick box but keep its space, because the view is set to
					// INVISIBLE and not GONE.
					holder.ivCheck.setVisibility(View.INVISIBLE);
				}
			}
			final ViewHolder finalHolder = holder;
			// The listener is attached again on each getView, so a recycled view's closure always
			// points at the row now shown there.
			holder.ivCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(list.get(position).getStatus().equals("1")){
						if(list.get(position).isCheck()){
							list.get(position).setCheck(false);
							finalHolder.ivCheck.setImageResource(R.drawable.ic_mycar_uncheck);
							num--;
							// Subtracts this row's price but never lets the total go below zero:
							// with price 15.5, unticking "10" leaves 5.5, and unticking "20"
							// leaves 0.
							price = price>=Float.parseFloat(list.get(position).getPrice())?price-Float.parseFloat(list.get(position).getPrice()):0;
							// Unticking any row turns select-all off.
							ivAllCheck.setImageResource(R.drawable.ic_mycar_uncheck);
							allCheck = false;
						}else{
							finalHolder.ivCheck.setImageResource(R.drawable.ic_mycar_check);
							list.get(position).setCheck(true);
							num++;
							price+=Float.parseFloat(list.get(position).getPrice());
						}
					}
					tvPrice.setText("¥"+price+"元");
					btnPay.setText("支付("+num+")");
					// Checks every unpaid row again; if each one is ticked, select-all turns back
					// on. all also stays true when no unpaid rows are left.
					boolean all = true;
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).getStatus().equals("1")){
							if(!list.get(i).isCheck()){
								all = false;
							}
						}
					}
					if(all){
						ivAllCheck.setImageResource(R.drawable.ic_mycar_check);
						allCheck = true;
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Stores the child views looked up once when a row is inflated, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder{
			ImageView ivCheck;
			TextView tvOrderNo;
			TextView tvType;
			TextView tvPrice;
			TextView tvStatus;
			TextView tvDate;
		}
	}
}
