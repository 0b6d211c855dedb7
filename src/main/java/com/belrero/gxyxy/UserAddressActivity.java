/*
 * Lists the logged-in user's saved addresses and lets the user add, edit, delete or mark one as
 * default. The list field is the shared model. onResume clears it and GetAddress refills it from
 * UserWS, and ThisAdapter draws from it. Row taps start SetDefault or DelAddress and pass the row
 * position as a string, which the task parses back into an index into list. Every task reads the
 * user id from GxyxyApplication.userinfo, so a logged-in user is required.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserAddressMDL;
import com.belrero.gxyxy.util.FileUtil;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserAddressActivity extends BaseActivity {
	private List<UserAddressMDL> list = new ArrayList<UserAddressMDL>();
	private ListView listView;
	private ThisAdapter adapter;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_user_address);
		setTitle("我的地址");
		setRightBtn("添加地址");
		inflater = LayoutInflater.from(this);
		init();
		// Copies the bundled city database onto the device only when it is not already there.
		if (!FileUtil.cityDatabaseExists(this)) {
			FileUtil.copyCityDatabase(this);
		}
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		ActivityUtil.openActivity(this, AddAddressActivity.class);
	}

	private void init() {
		listView=(ListView)findViewById(R.id.lv_user_address);
	     adapter=new ThisAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before each fetch keeps entries from doubling, because GetAddress appends. It
		// also refreshes the list after returning from the add or edit screen.
		list.clear();
		adapter.notifyDataSetChanged();
		 new  GetAddress().execute("");
	}
   class GetAddress extends AsyncTask<String, String, JSONObject>{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogHelper.showIOSProgressDialog("获取地址中", UserAddressActivity.this);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return new UserWS(UserAddressActivity.this).getMyAddress(GxyxyApplication.userinfo.getUserid());
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		DialogHelper.closeIOSProgressDialog();
		// A null result means no response and shows the network message. A failed status shows the
		// server's "msg" text.
		if(result!=null){
			if(JUtil.GetJsonStatu(result)){
				List<UserAddressMDL> datas = JUtil
						.fromJson(
								result,
								new TypeToken<List<UserAddressMDL>>() {
								}
										.getType());
				// Appends, so this relies on list having been emptied first, which both onResume
				// and DelAddress do before starting this task.
				list.addAll(datas);
				adapter.notifyDataSetChanged();
				
			}else{
				DialogHelper.showTost(UserAddressActivity.this, JUtil.GetErrorString(result, "msg"));
			}
		}else{
			DialogHelper.showTost(UserAddressActivity.this, "网络不给力！");
		}
	}
	   
   }
   class SetDefault extends AsyncTask<String, String, JSONObject>{
        /**
         * Parsed in doInBackground from the row position and reused in onPostExecute. It refers to
         * list as it was when the row was tapped.
         */
        private int index;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogHelper.showIOSProgressDialog("设置默认地址中", UserAddressActivity.this);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		 index=Integer.parseInt(params[0]);
		return new UserWS(UserAddressActivity.this).setDefaultAddress(GxyxyApplication.userinfo.getUserid(), list.get(index).getId());
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		DialogHelper.closeIOSProgressDialog();
		if(result!=null){
			if(JUtil.GetJsonStatu(result)){
				// Every entry is reset to "0" and then the chosen one is set to "1", so exactly
				// one address ends up as default. For example, tapping row 2 while row 0 is
				// default leaves row 0 as "0" and row 2 as "1". The chosen full address is also
				// copied into userinfo.
				for(int i=0;i<list.size();i++){
					list.get(i).setIsdefault("0");
				}
				list.get(index).setIsdefault("1");
				GxyxyApplication.userinfo.setAddress(list.get(index).getFulladdress());
				adapter.notifyDataSetChanged();
			}else{
				DialogHelper.showTost(UserAddressActivity.this, JUtil.GetErrorString(result, "msg"));
			}
		}else{
			DialogHelper.showTost(UserAddressActivity.this, "网络不给力！");
		}
	}
	   
   }
   class DelAddress extends AsyncTask<String, String, JSONObject>{
         private int index;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogHelper.showIOSProgressDialog("删除地址中", UserAddressActivity.this);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		index=Integer.parseInt(params[0]);
		return new UserWS(UserAddressActivity.this).delAddress(GxyxyApplication.userinfo.getUserid(), list.get(index).getId());
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		DialogHelper.closeIOSProgressDialog();
		if(result!=null){
			if(JUtil.GetJsonStatu(result)){
				// Instead of removing the row locally, the whole list is emptied and fetched again
				// from the server.
				list.clear();
				 new  GetAddress().execute("");
			}else{
				DialogHelper.showTost(UserAddressActivity.this, JUtil.GetErrorString(result, "msg"));
			}
		}else{
			DialogHelper.showTost(UserAddressActivity.this, "网络不给力！");
		}
	}
	   
   }
	class ThisAdapter extends BaseAdapter{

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
			final UserAddressMDL addressInfo=list.get(position);
			ViewHolder holder;
			// Inflates and caches the child views only for a new row. A recycled row gets its
			// holder back from the view tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.item_user_address, null);
				holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
				holder.tvAddress=(TextView)convertView.findViewById(R.id.tv_address);
				holder.tvEdit=(TextView)convertView.findViewById(R.id.tv_edit);
				holder.tvDelete=(TextView)convertView.findViewById(R.id.tv_delete);
				holder.ivDefault=(ImageView)convertView.findViewById(R.id.iv_default);
				holder.llDefault=(LinearLayout)convertView.findViewById(R.id.ll_default);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
		     }
			if(addressInfo.getName()!=null){
			holder.tvName.setText(addressInfo.getName());
			}
			if(addressInfo.getAddress()!=null){
				holder.tvAddress.setText(addressInfo.getAddress());
			}
			// "0" shows the not-default icon and "1" shows the default icon, and any other value
			// leaves the icon unchanged.
			if(addressInfo.getIsdefault()!=null){
				if(addressInfo.getIsdefault().equals("0")){
					holder.ivDefault.setImageResource(R.drawable.icon_undefault_address);
				}else if(addressInfo.getIsdefault().equals("1")){
					holder.ivDefault.setImageResource(R.drawable.icon_default_address);
				}
			}
			holder.llDefault.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// SetDefault starts only when the row is not already the default. The row is
					// read from list at tap time through the captured position.
					if(list.get(position).getIsdefault().equals("0")){
						new SetDefault().execute(position+"");
					}
				}
			});
				holder.tvEdit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(UserAddressActivity.this, AddAddressActivity.class);
						Bundle bundle=new Bundle();
						// AddAddressActivity receives the address inside a Bundle under "info",
						// plus its position.
						bundle.putSerializable("info", list.get(position));
						intent.putExtra("info",bundle);
						intent.putExtra("position", position);
						startActivity(intent);
						ActivityUtil.pendingTransition_start(UserAddressActivity.this);
					}
				});
				
				holder.tvDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Starts the deletion at once for this position, with no confirmation
						// step.
						new DelAddress().execute(position+"");
					}
				});
			return convertView;
		}
		
	/**
	 * Holds a row's child views so that getView skips repeated findViewById calls on recycled
	 * rows.
	 */
	class ViewHolder{
			TextView tvName,tvAddress,tvEdit,tvDelete;
			ImageView ivDefault;
			LinearLayout llDefault;
		}	
	}
}
