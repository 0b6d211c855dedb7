/*
 * Shows a grid of CCTV items and, on a tap, opens a full-screen CCTVDialog whose share, refresh,
 * like and dislike buttons come back here. The refresh, like and dislike buttons start one
 * AsyncTask each, picked by Mode (100, 101 or 102). Each task calls one PoiWS method off the main
 * thread. On the main thread it then either refreshes the open dialog with the first returned
 * item, or updates the dialog's like button and the matching entry in dataList. The tasks share
 * the dialog field, Mode and the device id read at construction. Tasks start only from dialog
 * button callbacks, after an item click has set dialog.
 */
package com.belrero.gxyxy.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.OptimalCCTVGridViewAdapter;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.fragments.OptimalCCTVGridViewFragment;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.dialog.CCTVDialog;
import com.belrero.gxyxy.model.SimpleMap;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.util.ShareUtill;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 *  描述：“CCTV”
 */
public class CSCXYCCTVGridFragment extends OptimalCCTVGridViewFragment {

	/**
	 * Leaves Mode at 0 and totaldeviceid unset, so refresh, like and dislike clicks match no
	 * branch and do nothing.
	 */
	public CSCXYCCTVGridFragment()
	{

	}
	
	/**
	 * Reads the device id once; it is sent with every like and dislike request. Mode stays 0 here.
	 */
	public CSCXYCCTVGridFragment(Context mContext,OptimalCCTVGridViewAdapter.CCTVGridDelInterface cInterface,BaseFragment.IFragmentRefreshInterface refreshInterface)
	{
		super(mContext,cInterface,refreshInterface);
		this.totaldeviceid = CommonMethod.getAppSysDeviceUID(mContext);
	}

	//设置类型100简易图像；101可变情报板；102摄像头
	int Mode = 0;
	/**
	 * Any mode other than 100, 101 or 102 makes the refresh, like and dislike callbacks do
	 * nothing. Mode is also handed to CCTVDialog and to each dialog refresh.
	 */
	public CSCXYCCTVGridFragment(Context mContext,OptimalCCTVGridViewAdapter.CCTVGridDelInterface cInterface,BaseFragment.IFragmentRefreshInterface refreshInterface,int mode)
	{
		super(mContext,cInterface,refreshInterface);
		this.Mode = mode;
		this.totaldeviceid = CommonMethod.getAppSysDeviceUID(mContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener field is already set here, because field initializers run before any
		// constructor body.
		setItemClickInterface(fragmentOnItemClickInterface);
	}

	/**
	 * 自定义Item点击事件监听
	 */
	BaseFragment.IFragmentOnItemClickInterface fragmentOnItemClickInterface = new BaseFragment.IFragmentOnItemClickInterface() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id,Object object) {
			// A new dialog is built on each click and replaces the field, so task results go to
			// the most recently opened dialog. It receives the whole dataList and the tapped
			// position.
			dialog = new CCTVDialog(getActivity(),R.style.Dialog_Fullscreen,dataList,buttonClickInterface,Mode,position);
			dialog.show();
		}
	};
	
	
	/**
	 * Read by every task's onPostExecute on the main thread; it stays null until the first item
	 * click.
	 */
	CCTVDialog dialog ;
	/**
	 * Each button maps Mode to one task kind: 100 simple image, 101 board, 102 camera. The POI id
	 * of the shown item is passed as the task's only parameter.
	 */
	CCTVDialog.ICSCXYCCTVDialogButtonClickInterface buttonClickInterface = new CCTVDialog.ICSCXYCCTVDialogButtonClickInterface() {
		
		@Override
		public void onShareClick(CCTV cctv) {
			// Any NullPointerException raised while sharing becomes a "cannot capture image" toast
			// instead of a crash.
			try{
				ShareUtill.shareMsg(getActivity(), cctv.getPoiName(),cctv.getModified(), cctv.getImageurl());
			}catch (NullPointerException e)
			{
				DialogHelper.showTost(getActivity(),"无法截取图片");
			}
		}
		
		@Override
		public void onRefreshClick(CCTV cctv) {
			// Mode 101 uses the board fetch and 102 the camera fetch; the branches must stay in
			// step with those in onLikeClick and onDisLikeClick.
			if(Mode==100)
			{
				new fetchSJGTLatestURLTask().execute(cctv.getPoiId());
			}
			else if(Mode==101)
			{
				new fetchLatestVMSURLByIDTask().execute(cctv.getPoiId());
			}
			else if(Mode==102)
			{
				new fetchLatestURLByIDTask().execute(cctv.getPoiId());
			}
			
		}
		
		@Override
		public void onLikeClick(CCTV cctv) {
			if(Mode==100)
			{
				new likeSimpleImageTask().execute(cctv.getPoiId());
			}
			else if(Mode==101)
			{
				new likeBoardTask().execute(cctv.getPoiId());
			}
			else if(Mode==102)
			{
				new likeCameraTask().execute(cctv.getPoiId());
			}
		}
		
		@Override
		public void onDisLikeClick(CCTV cctv) {
			if(Mode==100)
			{
				new dislikeSimpleImageTask().execute(cctv.getPoiId());
			}
			else if(Mode==101)
			{
				new dislikeBoardTask().execute(cctv.getPoiId());
			}
			else if(Mode==102)
			{
				new dislikeCameraTask().execute(cctv.getPoiId());
			}
		}
	};


	/**
	 * Fetches the newest simple-image record for the POI id in param[0]. The record is converted
	 * from SimpleMap to CCTV before refreshing the dialog.
	 */
	class fetchSJGTLatestURLTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			PoiWS cms = new PoiWS(getActivity());
			return cms.fetchSJGTLatestURLByID(param[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A result that fails the status check and is null is reported as a timeout. Any other
			// failure shows the reply's msg field.
			if (JsonUtil.GetJsonStatu(result)) {

				List<SimpleMap> data = JsonTransfer.fromJson(result,
						new TypeToken<List<SimpleMap>>() {
				}.getType());

				// Only the first converted item is used to refresh the open dialog; an empty list
				// leaves it as it is.
				if (data.size() > 0) {
					CCTV cctv = DataTransferUtil.SimpleMapToCCTV(data).get(0);
					dialog.refresh(cctv,Mode);
				}

			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}

	/**
	 * Camera refresh for Mode 102. The reply is parsed as a list of Vms, as in the board task, and
	 * only the first converted item is used.
	 */
	class fetchLatestURLByIDTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			PoiWS cms = new PoiWS(getActivity());
			return cms.fetchLatestURLByID(param[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (JsonUtil.GetJsonStatu(result)) {

				// An empty list leaves the dialog unchanged, as in the simple-image task.
				List<Vms> data = JsonTransfer.fromJson(result,
						new TypeToken<List<Vms>>() {
						}.getType());

				if (data.size() > 0) {
					CCTV cctv = DataTransferUtil.VmsToCCTV(data).get(0);
					dialog.refresh(cctv,Mode);
				}

			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}

	/**
	 * Board refresh for Mode 101, via fetchLatestBoardByID. It is otherwise the same as the camera
	 * task.
	 */
	class fetchLatestVMSURLByIDTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			PoiWS cms = new PoiWS(getActivity());
			return cms.fetchLatestBoardByID(param[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (JsonUtil.GetJsonStatu(result)) {

				List<Vms> data = JsonTransfer.fromJson(result,
						new TypeToken<List<Vms>>() {
						}.getType());

				if (data.size() > 0) {
					CCTV cctv = DataTransferUtil.VmsToCCTV(data).get(0);
					dialog.refresh(cctv,Mode);
				}

			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}
	

	/**
	 * Board calls pass the POI id before the device id. Camera and simple-image calls pass the
	 * device id first, so keep each order matched to its PoiWS method.
	 */
	class likeBoardTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			// Kept so onPostExecute can flag the matching dataList entry through setLike.
			id = param[0];
			PoiWS cms = new PoiWS(getActivity());
			return cms.likeBoard(param[0],totaldeviceid);
		}
		
		String id = "";

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Re-enables the like button before the result is checked, so it becomes usable again
			// after success, error or timeout alike.
			dialog.setBtnLikeEnable();
			if (JsonUtil.GetJsonStatu(result)) {
				// Only a successful reply changes the button state and the cached favorite flag.
				dialog.setBtnLike();
				setLike(id,true);
				DialogHelper.showTost(getActivity(),"收藏成功");
			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}

	/**
	 * Mirrors likeBoardTask but clears the favorite. On success it calls setBtnDisLike and
	 * setLike(id, false).
	 */
	class dislikeBoardTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			id = param[0];
			PoiWS cms = new PoiWS(getActivity());
			return cms.dislikeBoard(param[0], totaldeviceid);
		}

		String id = "";
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialog.setBtnLikeEnable();
			if (JsonUtil.GetJsonStatu(result)) {
				dialog.setBtnDisLike();
				setLike(id,false);
				DialogHelper.showTost(getActivity(),"取消收藏成功");
			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}

	/**
	 * Set only by the two constructors that take a context, from CommonMethod.getAppSysDeviceUID.
	 */
	String totaldeviceid;
	/**
	 * Like request for a camera (Mode 102); the device id comes first in the call.
	 */
	class likeCameraTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			id = param[0];
			PoiWS cms = new PoiWS(getActivity());
			return cms.likeCamera(totaldeviceid,param[0]);
		}

		String id = "";
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialog.setBtnLikeEnable();
			if (JsonUtil.GetJsonStatu(result)) {
				dialog.setBtnLike();
				setLike(id,true);
				DialogHelper.showTost(getActivity(),"收藏成功");
			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}
	
	/**
	 * Unlike request for a camera, with the same argument order as likeCameraTask.
	 */
	class dislikeCameraTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			id = param[0];
			PoiWS cms = new PoiWS(getActivity());
			return cms.dislikeCamera(totaldeviceid, param[0]);
		}

		String id = "";
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialog.setBtnLikeEnable();
			if (JsonUtil.GetJsonStatu(result)) {
				dialog.setBtnDisLike();
				setLike(id,false);
				DialogHelper.showTost(getActivity(),"取消收藏成功");
			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}


	/**
	 * Like request for a simple image (Mode 100). It handles the result the same way as the board
	 * and camera like tasks.
	 */
	class likeSimpleImageTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			id = param[0];
			PoiWS cms = new PoiWS(getActivity());
			return cms.likeSimpleImage(totaldeviceid, param[0]);
		}

		String id = "";


		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialog.setBtnLikeEnable();
			if (JsonUtil.GetJsonStatu(result)) {
				dialog.setBtnLike();
				setLike(id,true);
				DialogHelper.showTost(getActivity(),"收藏成功");
			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}

	/**
	 * Unlike request for a simple image. On success it clears the favorite in both the dialog and
	 * dataList.
	 */
	class dislikeSimpleImageTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			id = param[0];
			PoiWS cms = new PoiWS(getActivity());
			return cms.dislikeSimpleImage(totaldeviceid, param[0]);
		}

		String id = "";

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			dialog.setBtnLikeEnable();
			if (JsonUtil.GetJsonStatu(result)) {
				dialog.setBtnDisLike();
				setLike(id,false);
				DialogHelper.showTost(getActivity(),"取消收藏成功");
			} else if (result == null) {
				DialogHelper.showTost(getActivity(), "请求超时，请重试");
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}

		}
	}

	/**
	 * Keeps the favorite flag in dataList in line with a successful like or unlike. The next
	 * dialog is built from this same list. A null dataList makes it a no-op.
	 */
	private void setLike(String id,boolean islike)
	{
		if(dataList!=null)
		{
			for(int i=0;i<dataList.size();i++)
			{
				CCTV cctv = dataList.get(i);
				// The id match ignores case and stops at the first hit, so if the id appears twice
				// only the first entry changes.
				if(cctv.getPoiId().equalsIgnoreCase(id))
				{
					cctv.setIsfav(islike);
					break;
				}
			}
		}
	}
}
