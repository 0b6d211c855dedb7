/*
 * Shows a single Vms snapshot with a like toggle and a refresh button. onCreate calls
 * initSnapshot, which builds the layout only for types 1 and 2. Clicks start AsyncTasks that call
 * PoiWS off the UI thread and update the image or like icon in onPostExecute. Type 2 uses the
 * board endpoints, and every other type uses the camera endpoints. likeStatus mirrors vms's islike
 * string; the like and dislike tasks rewrite that string and call setLike again.
 */
package com.belrero.gxyxy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.CCTV;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.model.SimpleMap;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.image.BelreroImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Snapshot popup for a single Vms: dialogType 1 for a camera, 2 for a guidance board.
 */
public class RoadMapDialog extends Dialog
{
	Context mContext;
	BelreroImageView cimg;
	TextView tvContent;
	Vms vms;
	ImageButton tbtnlike;
	ImageView iVrefresh;
	/**
	 * 0 when vms's islike is "0", otherwise 1; toggleLike branches on it.
	 */
	int likeStatus;
	/**
	 * Created in initSnapshot and used by all three tasks.
	 */
	PoiWS ws;
	/** 1 显示抓拍图片 */
	int type = 0;
	/**
	 * Device UID sent with like and dislike requests.
	 */
	String totaldeviceid;
	public RoadMapDialog(Context context)
	{
		super(context);
		this.mContext = context;
	}

	/**
	 * dialogType is kept as type, and vms is read by every task and by setLike, so it must be
	 * non-null.
	 */
	public RoadMapDialog(Context context, int theme,int dialogType,Vms cctv)
	{
		super(context, theme);
		this.mContext = context;
		type = dialogType;
		vms = cctv;
	}

	/**
	 * Any touch event that reaches the dialog itself dismisses it before the default handling
	 * runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		dismiss();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initSnapshot();
	}

	/**
	 * vms must be non-null when type is 1 or 2. For other types no layout is set.
	 */
	private void initSnapshot()
	{
		// ws and the device id are set even when type leaves the dialog without a layout.
		ws = new PoiWS(mContext);
		totaldeviceid = CommonMethod.getAppSysDeviceUID(mContext);
		if(type == 1 || type == 2)
		{
			setContentView(R.layout.dialog_snapshot);
			cimg = (BelreroImageView)findViewById(R.id.cimg_roaddialog_content);
			tbtnlike = (ImageButton)findViewById(R.id.imgbtn_roaddialog_like);
			TextView tvName = (TextView)findViewById(R.id.tv_roaddialog_regionname);
			iVrefresh = (ImageView) findViewById(R.id.imgbtn_roaddialog_refresh);
			cimg.setImageUrl(vms.getImagepathfull());
			cimg.setBaseScaleType(ImageView.ScaleType.FIT_XY);
			// The name shows on two lines: road name, then POI name.
			tvName.setText(vms.getRoadname()+"\n"+vms.getPoiname());
			// setLike must run after tbtnlike is found, because it sets that button's background.
			setLike();
			tbtnlike.setOnClickListener(clickListener);
			iVrefresh.setOnClickListener(clickListener);
		}
	}

	private void setLike()
	{
		// Only the exact string "0" counts as not liked; for example, "100" gives status 1. A null
		// islike would throw here.
		if(vms.getIslike().equals("0"))
		{
			likeStatus = 0;
			tbtnlike.setBackgroundResource(R.drawable.ic_map_like_p1);
		}else
		{
			likeStatus = 1;
			tbtnlike.setBackgroundResource(R.drawable.ic_map_like_p2);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.imgbtn_roaddialog_refresh:
				{
					// The loading state is set before the request, and onPostExecute ends it on
					// every outcome.
					cimg.setLoading();
					new fetchLatestURLByIDTask().execute("");
				}
					break;
				case R.id.imgbtn_roaddialog_like:
					toggleLike();
					break;
			}
		}
	};

	class fetchLatestURLByIDTask extends AsyncTask<String,String,JSONObject>
	{
		@Override
		protected JSONObject doInBackground(String... params)
		{
			// Looks up the latest snapshot by the Vms POI id.
			return type == 2 ? ws.fetchLatestBoardByID(vms.getPoiid()) : ws.fetchLatestURLByID(vms.getPoiid());
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			cimg.setEndLoading();
			if(JsonUtil.GetJsonStatu(result))
			{
				// On success, the response is parsed into a SimpleMap list, converted to CCTV, and
				// the first entry's image URL replaces the picture.
				List<SimpleMap> data = JsonTransfer.fromJson(result,new TypeToken<List<SimpleMap>>()
				{}.getType());
				CCTV c = DataTransferUtil.SimpleMapToCCTV(data).get(0);
				cimg.setImageUrl(c.getImageurl());
			}else
			{
				// A null result is reported as a timeout; otherwise the server's msg field is
				// shown.
				if(result==null)
				{
					DialogHelper.showTost(mContext, "请求超时，请重试");
				}
				else
				{
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				}
			}
		}
	}

	class likeCameraTask extends AsyncTask<String,String,JSONObject>
	{
		@Override
		protected JSONObject doInBackground(String... params)
		{
			// The board and camera calls take poiid and device id in opposite argument order.
			return type == 2 ? ws.likeBoard(vms.getPoiid(), totaldeviceid) : ws.likeCamera(totaldeviceid,vms.getPoiid());
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			if(JsonUtil.GetJsonStatu(result))
			{
				// Any value other than "0" means liked, so setLike switches to status 1 and the p2
				// icon.
				vms.setIslike("100");
				setLike();
				DialogHelper.showTost(mContext, "收藏成功");
			}else
			{
				if(result==null)
				{
					DialogHelper.showTost(mContext, "请求超时，请重试");
				}
				else
				{
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				}
			}
		}
	}

	class dislikeCameraTask extends AsyncTask<String,String,JSONObject>
	{
		@Override
		protected JSONObject doInBackground(String... params)
		{
			return type == 2 ? ws.dislikeBoard(vms.getPoiid(), totaldeviceid) : ws.dislikeCamera(totaldeviceid,vms.getPoiid());
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			if(JsonUtil.GetJsonStatu(result))
			{
				// Resetting to "0" makes setLike return to status 0, so the next toggle sends a
				// like.
				vms.setIslike("0");
				setLike();
				DialogHelper.showTost(mContext, "取消收藏成功");
			}else
			{
				if(result==null)
				{
					DialogHelper.showTost(mContext, "请求超时，请重试");
				}
				else
				{
					DialogHelper.showTost(mContext, JsonUtil.GetString(result, "msg"));
				}
			}
		}
	}

	/**
	 * Liking starts at once, but un-liking first asks for confirmation and runs dislikeCameraTask
	 * only on "是".
	 */
	void toggleLike()
	{
		if(likeStatus==0)
		{
			new likeCameraTask().execute("");
		}else
		{
			new AlertDialog.Builder(mContext).setTitle("确认").setMessage("确定取消收藏吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new dislikeCameraTask().execute("");
				}
			}
			)
					.setNegativeButton("否",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}
			).show();
		}
	}
}
