/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. GetMyMessage loads pages
 * of ten in the background, appends the filtered result to the shared list and advances the page
 * counter when a page brings items. Pulling down empties the list and starts again from page 1. At
 * most one message is marked checked. The adapter shows that row's second content view and its
 * delete button, and tapping a row moves the mark. DelMessage deletes a row by position and then
 * moves the mark to the row now at that position, or to the new last row.
 */
package com.belrero.gxyxy;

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
import com.belrero.gxyxy.model.MessageMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.MessageWS;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity {
	private LayoutInflater inflater;
	private PullToRefreshListView plMessage;
	private ThisAdapter adapter;
	/**
	 * Next page number to request, starting at 1 and sent as a string.
	 */
	private int index = 1;
	/**
	 * Backing data for the adapter; the click listener, the adapter and both tasks read and change
	 * it.
	 */
	private List<MessageMDL> list = new ArrayList<MessageMDL>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_user_message);
		setTitle("系统消息");
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(this);
		plMessage = (PullToRefreshListView) findViewById(R.id.pl_user_message);
		plMessage.setOnRefreshListener(onRefreshListener2);
		adapter = new ThisAdapter();
		plMessage.setAdapter(adapter);
		plMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clear every mark first so the tapped row ends up as the only checked one.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				// the pull-to-refresh list puts a header row in front of the data
				list.get(position - 1).setCheck(true);
				adapter.notifyDataSetChanged();
			}
		});
		// Initial load of page 1.
		new GetMyMessage().execute(index + "");
	}

	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing the list and resetting index before the request makes the reply replace the
			// rows instead of being appended to them.
			list.clear();
			adapter.notifyDataSetChanged();
			index = 1;
			new GetMyMessage().execute(index + "");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int page) {
			// Requests the page held in index; the widget's page argument is not used.
			new GetMyMessage().execute(index + "");
		}

	};

	class GetMyMessage extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the refreshing indicator; onPostExecute ends it on every outcome, including a
			// null result.
			plMessage.setRefreshing();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			MessageWS ws = new MessageWS(UserMessageActivity.this);
			// params[0] is the page number and the page size is fixed at "10".
			JSONObject json = ws.getinformationlist(
					GxyxyApplication.userinfo.getUserid(), params[0], "10");
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			plMessage.onRefreshComplete();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<MessageMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<MessageMDL>>() {
							}.getType());
					// drop messages with status 2 or 3
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).getStatus().equals("2")
								|| datas.get(i).getStatus().equals("3")) {
							datas.remove(i);
							// Step back after a removal so the element shifted into slot i is
							// checked too: with statuses [2, 3, 1], removing slot 0 moves the 3
							// into slot 0, and i-- makes the next pass test it.
							i--;
						}
					}
					// index only advances when messages survive the filter, so a page that comes
					// back empty is requested again on the next pull up.
					if (datas.size() > 0) {
						index += 1;
					}
					list.addAll(datas);

					// After every load the mark is reset to the first row, even if another row was
					// checked before.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(false);
					}

					if (list.size() > 0) {
						list.get(0).setCheck(true);
					}
					adapter.notifyDataSetChanged();
				} else {
					// On a failed status the server's text under the "msg" key is shown.
					DialogHelper.showTost(UserMessageActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				// A null result means no usable response, so a generic network message is shown.
				DialogHelper.showTost(UserMessageActivity.this, "网络不给力！");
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			MessageMDL detail = list.get(position);
			// Reuses recycled rows through the ViewHolder stored in the view's tag, so the child
			// views are only looked up when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.item_user_message, null);
				holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvContent1 = (TextView) convertView
						.findViewById(R.id.tv_content1);
				holder.tvContent2 = (TextView) convertView
						.findViewById(R.id.tv_content2);
				holder.tvDelete = (TextView) convertView
						.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTag.setText(detail.getTag());
			holder.tvTitle.setText(detail.getTitle());
			// Both content views get the same text; the check state decides which of the two is
			// visible.
			holder.tvContent1.setText(detail.getContent());
			holder.tvContent2.setText(detail.getContent());

			if (detail.isCheck()) {
				holder.tvContent2.setVisibility(View.VISIBLE);
				holder.tvContent1.setVisibility(View.GONE);
				holder.tvDelete.setVisibility(View.VISIBLE);
			} else {
				holder.tvContent1.setVisibility(View.VISIBLE);
				holder.tvContent2.setVisibility(View.GONE);
				holder.tvDelete.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind because recycled rows would otherwise delete
			// the position they were first bound to.
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new DelMessage().execute(position + "");
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvTag, tvTitle, tvContent1, tvContent2, tvDelete;
		}
	}

	class DelMessage extends AsyncTask<String, String, JSONObject> {
		/**
		 * Parsed in doInBackground and used again in onPostExecute to remove the same row that was
		 * deleted on the server.
		 */
		private int position;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("删除消息中...", UserMessageActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			position = Integer.parseInt(params[0]);
			MessageWS ws = new MessageWS(UserMessageActivity.this);
			// The message id is looked up by position when the background step runs.
			JSONObject json = ws.delinformation(list.get(position).getId());
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					list.remove(position);
					DialogHelper.showTost(UserMessageActivity.this, "删除成功");

					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(false);
					}

					if (list.size() > 0) {
						// Keeps the mark on the same slot, or on the new last row when the deleted
						// row was the last one. With three rows, deleting position 2 leaves size
						// 2, so pa = 1. Deleting position 0 leaves pa = 0, the former second row.
						int pa = position == list.size() ? (position - 1 < 0 ? 0
								: position - 1)
								: position;
						list.get(pa).setCheck(true);
					}
					adapter.notifyDataSetChanged();
				} else {
					DialogHelper.showTost(UserMessageActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(UserMessageActivity.this, "网络不给力！");
			}
		}

	}
}
