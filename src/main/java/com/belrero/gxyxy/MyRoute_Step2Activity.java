/*
 * Lets the user build a personal route of up to eight camera snapshots: a popup lists camera
 * roads, a pager shows the chosen road's camera images, and tapping one of eight slot views puts
 * the current image into that slot or clears it. On start the road list is fetched and its
 * synthetic first row is selected, which loads the cameras of the roads passed in through the
 * "pret" extra; picking another row or paging past either end loads another road's cameras. When a
 * route id is passed, that route's saved images fill the slots first. The selected cameras live in
 * selectList, one entry per slot, and the save dialog sends them to the server as a new route or
 * an edit of the existing one, then closes back to MyRoute_MainActivity.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.BelreroImageViewPageAdapter;
import com.belrero.gxyxy.adapter.RoadListAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.model.MyRouteMDL;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.webserver.CXYBaseWS;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.gxyxy.webserver.UserRouteWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.image.ImageViewFactory;
import com.belrero.widget.image.BelreroImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MyRoute_Step2Activity extends BaseActivity{

	/**
	 * Cameras of the road now shown; camera k sits on pager page k+1, because the pager has an
	 * extra page at each end.
	 */
	private List<Vms> dataList;

	private ViewPager pager;

	private TextView tvName;

	private BelreroImageViewPageAdapter pageAdapter;

	/**
	 * Image URLs behind the pager pages: a loading image, then one URL per camera in dataList,
	 * then a loading image again, so its size is always dataList.size() + 2.
	 */
	private List<String> data;

	/**
	 * Rows of the road popup, each with "name" (label with camera count), "roadname" and a "pic"
	 * flag; row 0 is the synthetic selected-roads entry inserted after loading.
	 */
	private List<Map<String, String>> dataRoads;

	private BelreroImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8;

	private ImageView ibMenu;

	private PopupWindow window;

	private RoadListAdapter adapter;

	private ListView lvRoad;

	private JSONArray roadArray;

	/**
	 * Road whose cameras LoadRaodCCTVTask fetches: empty before any road is chosen, the marker
	 * "abc" for the selected-roads row, otherwise a real road name.
	 */
	private String currentRoad = "";

	/**
	 * pretString holds the comma-separated road names from the previous screen; LoadRaodTask
	 * strips its last character once, and the trimmed value is then sent when the selected-roads
	 * row is loaded.
	 */
	private String routeId, routeName = "", pretString = "";

	/**
	 * One entry per slot, index 0 for slot 1; null means the slot is empty, and its contents are
	 * what gets saved.
	 */
	private Vms[] selectList;

	/**
	 * Each blnNFill flag is set and cleared together with selectList[N-1], so it is true exactly
	 * when that slot holds a camera; save tests these flags to see whether anything was picked.
	 */
	private boolean bln1Fill = false;

	private boolean bln2Fill = false;

	private boolean bln3Fill = false;

	private boolean bln4Fill = false;

	private boolean bln5Fill = false;

	private boolean bln6Fill = false;

	private boolean bln7Fill = false;

	private boolean bln8Fill = false;

	/**
	 * Index into dataRoads of the road whose cameras are in the pager; the end pages step it down
	 * or up to reach the neighbouring road.
	 */
	private int currentIndex = 0;

	private ImageView ivin;

	/**
	 * Saved route entries from GetRouteByIdTask; they are stored into selectList, a Vms array.
	 */
	private List<MyRouteMDL> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_myroute_step2);
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		setTitle("我的路线");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			routeId = bundle.getString("ROUTE_ID");
			routeName = bundle.getString("ROUTE_NAME");
			pretString = bundle.getString("pret");
		}
		// The right header button opens the save dialog through onRightClick.
		setRightBtn("", R.drawable.btn_save_myroute_selector, true);

		View view2 = LayoutInflater.from(this).inflate(
				R.layout.myroute_listview, null);
		lvRoad = (ListView) view2.findViewById(R.id.lvRoad);
		ivin = (ImageView) view2.findViewById(R.id.ivin);
		ivin.setOnClickListener(clickListener);
		lvRoad.setBackgroundColor(Color.parseColor("#FFFFFF"));
		dataRoads = new ArrayList<Map<String, String>>();
		adapter = new RoadListAdapter(this, dataRoads,
				android.R.layout.activity_list_item, new String[] { "name" },
				new int[] { android.R.id.icon, android.R.id.text1 });
		lvRoad.setAdapter(adapter);
		lvRoad.setOnItemClickListener(itemClickListener);
		// The road list lives in a popup 150dp wide and full height; it is focusable so it takes
		// touches while open.
		window = new PopupWindow(view2, DensityHelper.dip2px(this, 150),
				ViewGroup.LayoutParams.MATCH_PARENT);
		window.setAnimationStyle(R.style.baseCustomDialog);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.update();
		selectList = new Vms[8];

		tvName = (TextView) findViewById(R.id.tvName);
		pager = (ViewPager) findViewById(R.id.pager);
		iv1 = (BelreroImageView) findViewById(R.id.iv1);
		iv2 = (BelreroImageView) findViewById(R.id.iv2);
		iv3 = (BelreroImageView) findViewById(R.id.iv3);
		iv4 = (BelreroImageView) findViewById(R.id.iv4);
		iv5 = (BelreroImageView) findViewById(R.id.iv5);
		iv6 = (BelreroImageView) findViewById(R.id.iv6);
		iv7 = (BelreroImageView) findViewById(R.id.iv7);
		iv8 = (BelreroImageView) findViewById(R.id.iv8);

		iv1.setBorder(2, Color.parseColor("#000000"));
		iv1.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv2.setBorder(2, Color.parseColor("#000000"));
		iv2.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv3.setBorder(2, Color.parseColor("#000000"));
		iv3.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv4.setBorder(2, Color.parseColor("#000000"));
		iv4.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv5.setBorder(2, Color.parseColor("#000000"));
		iv5.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv6.setBorder(2, Color.parseColor("#000000"));
		iv6.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv7.setBorder(2, Color.parseColor("#000000"));
		iv7.setBaseScaleType(ImageView.ScaleType.FIT_XY);
		iv8.setBorder(2, Color.parseColor("#000000"));
		iv8.setBaseScaleType(ImageView.ScaleType.FIT_XY);

		iv1.setOnClickListener(clickListener);
		iv2.setOnClickListener(clickListener);
		iv3.setOnClickListener(clickListener);
		iv4.setOnClickListener(clickListener);
		iv5.setOnClickListener(clickListener);
		iv6.setOnClickListener(clickListener);
		iv7.setOnClickListener(clickListener);
		iv8.setOnClickListener(clickListener);

		iv1.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_01));
		iv2.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_02));
		iv3.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_03));
		iv4.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_04));
		iv5.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_05));
		iv6.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_06));
		iv7.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_07));
		iv8.getImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.ic_08));

		iv1.setScaleEnabled(false);
		iv2.setScaleEnabled(false);
		iv3.setScaleEnabled(false);
		iv4.setScaleEnabled(false);
		iv5.setScaleEnabled(false);
		iv6.setScaleEnabled(false);
		iv7.setScaleEnabled(false);
		iv8.setScaleEnabled(false);

		ibMenu = (ImageView) findViewById(R.id.ibMenu);
		ibMenu.setOnClickListener(clickListener);

		// 设定适配器
		setAdapter();
		aJustLayout();
		// The road list load is always started; the saved route is only fetched when a route id
		// was passed, meaning an existing route is being edited.
		new LoadRaodTask().execute("");
		if(routeId != null){
			new GetRouteByIdTask().execute(routeId);
		}
	}

	/**
	 * Makes each of the eight slots a square a quarter of the screen wide; on a 1080px-wide screen
	 * each becomes 270 by 270. It runs from init before the views are first laid out.
	 */
	private void aJustLayout() {
		LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) iv1
				.getLayoutParams();
		lParams1.width = DensityHelper.getScreenWidth(this) / 4;
		lParams1.height = lParams1.width;
		LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) iv2
				.getLayoutParams();
		lParams2.width = DensityHelper.getScreenWidth(this) / 4;
		lParams2.height = lParams2.width;
		LinearLayout.LayoutParams lParams3 = (LinearLayout.LayoutParams) iv3
				.getLayoutParams();
		lParams3.width = DensityHelper.getScreenWidth(this) / 4;
		lParams3.height = lParams3.width;
		LinearLayout.LayoutParams lParams4 = (LinearLayout.LayoutParams) iv4
				.getLayoutParams();
		lParams4.width = DensityHelper.getScreenWidth(this) / 4;
		lParams4.height = lParams3.width;
		LinearLayout.LayoutParams lParams5 = (LinearLayout.LayoutParams) iv5
				.getLayoutParams();
		lParams5.width = DensityHelper.getScreenWidth(this) / 4;
		lParams5.height = lParams5.width;
		LinearLayout.LayoutParams lParams6 = (LinearLayout.LayoutParams) iv6
				.getLayoutParams();
		lParams6.width = DensityHelper.getScreenWidth(this) / 4;
		lParams6.height = lParams6.width;
		LinearLayout.LayoutParams lParams7 = (LinearLayout.LayoutParams) iv7
				.getLayoutParams();
		lParams7.width = DensityHelper.getScreenWidth(this) / 4;
		lParams7.height = lParams7.width;
		LinearLayout.LayoutParams lParams8 = (LinearLayout.LayoutParams) iv8
				.getLayoutParams();
		lParams8.width = DensityHelper.getScreenWidth(this) / 4;
		lParams8.height = lParams8.width;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getId() == R.id.lvRoad) {
				Map<String, String> map = dataRoads.get(position);
				// The popup row position is also the road index, so paging from this road
				// continues from the chosen row.
				currentIndex = position;
				setText(map);
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv1) {
				togglePic(1);
			} else if (v.getId() == R.id.iv2) {
				togglePic(2);
			} else if (v.getId() == R.id.iv3) {
				togglePic(3);
			} else if (v.getId() == R.id.iv4) {
				togglePic(4);
			} else if (v.getId() == R.id.iv5) {
				togglePic(5);
			} else if (v.getId() == R.id.iv6) {
				togglePic(6);
			} else if (v.getId() == R.id.iv7) {
				togglePic(7);
			} else if (v.getId() == R.id.iv8) {
				togglePic(8);
			} else if (v.getId() == R.id.ibMenu) {
				// The menu button toggles the road popup, dropping it 6dp below the header's right
				// button.
				if (window.isShowing())
					window.dismiss();
				else
					window.showAsDropDown(
							findViewById(R.id.btnBaseRight),
							0,
							DensityHelper.dip2px(MyRoute_Step2Activity.this,
									6));
			} else if (v.getId() == R.id.ivin) {
				window.dismiss();
			}
		}
	};

	@Override
	protected void onRightClick(View v) {
		save();
	}

	/**
	 * Creates the pager over the URL list; page selection drives both the camera caption and the
	 * move to a neighbouring road.
	 */
	private void setAdapter() {
		data = new ArrayList<String>();
		pageAdapter = new BelreroImageViewPageAdapter(this, data,
				new BelreroImageViewPageAdapter.UVOnItemClickListener() {
					@Override
					public void onClick(View view, int position) {
					}
				});
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 is the leading loading page: go back one road, or at the first road
				// bounce to page 1 so the first camera stays shown.
				if (position == 0) {
					if (currentIndex <= 0) {
						currentIndex = 0;
						pager.setCurrentItem(1);
					} else {
						currentIndex = currentIndex - 1;
						setText(dataRoads.get(currentIndex));
					}
				} else if (position > dataList.size()) {
					if (currentIndex >= (dataRoads.size() - 1)) {
						currentIndex = (dataRoads.size() - 1);
						pager.setCurrentItem(dataList.size());
					} else {
						currentIndex = currentIndex + 1;
						setText(dataRoads.get(currentIndex));
					}
				} else {
					// Camera pages are offset by one because of the leading loading page: page 2
					// shows dataList.get(1).
					Vms camera = dataList.get(position - 1);
					tvName.setText(camera.getRoadname() + "(" + camera.getPoiname() + ")");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Reports whether any filled slot already holds a camera with the same poiid, compared
	 * case-insensitively, so one camera cannot fill two slots.
	 */
	private boolean isExit(Vms camera) {
		boolean exi = false;
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i] != null) {
				if (selectList[i].getPoiid().equalsIgnoreCase(camera.getPoiid())) {
					exi = true;
					break;
				}
			}
		}
		return exi;
	}

	/**
	 * Handles a tap on slot idx (1 to 8): a filled slot is reset to its numbered placeholder and
	 * emptied; an empty slot takes the camera on the current page unless another slot already has
	 * it.
	 */
	private void togglePic(int idx) {
		// No camera is shown before the cameras load, after their load failed, or on an end page;
		// then a tap can only clear a filled slot.
		boolean shown = dataList != null && pager.getCurrentItem() >= 1 && pager.getCurrentItem() <= dataList.size();
		if (!shown && selectList[idx - 1] == null)
			return;
		// URL and camera use the same page: data has the leading loading page at index 0, dataList
		// does not, so page 2 means data.get(2) and dataList.get(1).
		String urlString = shown ? data.get(pager.getCurrentItem()) : null;
		Vms camera = shown ? dataList.get(pager.getCurrentItem() - 1) : null;
		Bitmap bm = null;
		// The slot image comes from the shared bitmap cache for the page URL, so no new download
		// is made here.
		if (urlString != null)
			bm = ImageViewFactory.create(this).getBitmapCache()
					.getBitmapFromCache(urlString);
		switch (idx) {
		case 1:
			if (bln1Fill) {
				bln1Fill = false;
				iv1.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_01));
				selectList[0] = null;
			} else {
				// camera is non-null in this branch: the guard above returns when no camera is
				// shown and the slot is empty, and a filled slot always takes the clearing branch.
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln1Fill = true;
					iv1.getImageView().setImageBitmap(bm);
					selectList[0] = camera;
				}
			}
			break;
		case 2:
			if (bln2Fill) {
				bln2Fill = false;
				iv2.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_02));
				selectList[1] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln2Fill = true;
					iv2.getImageView().setImageBitmap(bm);
					selectList[1] = camera;
				}
			}
			break;
		case 3:
			if (bln3Fill) {
				bln3Fill = false;
				iv3.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_03));
				selectList[2] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln3Fill = true;
					iv3.getImageView().setImageBitmap(bm);
					selectList[2] = camera;
				}
			}
			break;
		case 4:
			if (bln4Fill) {
				bln4Fill = false;
				iv4.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_04));
				selectList[3] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln4Fill = true;
					iv4.getImageView().setImageBitmap(bm);
					selectList[3] = camera;
				}
			}
			break;
		case 5:
			if (bln5Fill) {
				bln5Fill = false;
				iv5.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_05));
				selectList[4] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln5Fill = true;
					iv5.getImageView().setImageBitmap(bm);
					selectList[4] = camera;
				}
			}
			break;
		case 6:
			if (bln6Fill) {
				bln6Fill = false;
				iv6.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_06));
				selectList[5] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln6Fill = true;
					iv6.getImageView().setImageBitmap(bm);
					selectList[5] = camera;
				}
			}
			break;
		case 7:
			if (bln7Fill) {
				bln7Fill = false;
				iv7.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_07));
				selectList[6] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln7Fill = true;
					iv7.getImageView().setImageBitmap(bm);
					selectList[6] = camera;
				}
			}
			break;
		case 8:
			if (bln8Fill) {
				bln8Fill = false;
				iv8.getImageView().setImageBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_08));
				selectList[7] = null;
			} else {
				if (isExit(camera)) {
					showShortToast("该快拍已添加");
				} else {
					bln8Fill = true;
					iv8.getImageView().setImageBitmap(bm);
					selectList[7] = camera;
				}
			}
			break;
		}
	}

	// 更新页面数据
	private void setText(Map<String, String> object) {
		// Marks the chosen row with pic "1" and every other row with "0", so only one row carries
		// the flag; then loads that road's cameras into the pager.
		for (Map<String, String> map : dataRoads) {
			map.put("pic", "0");
		}
		object.put("pic", "1");
		// A row with no "roadname" yields whatever JsonUtil returns; the synthetic row yields
		// "abc", which LoadRaodCCTVTask treats as the selected-roads list.
		currentRoad = JsonUtil.GetString(object, "roadname");
		if (window.isShowing())
			window.dismiss();
		new LoadRaodCCTVTask().execute("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the save dialog, and it is consumed so the activity
		// does not close until a dialog choice is made.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			save();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void Back(){
		// The base activity's back action is routed to the same save dialog.
		save();
	}

	/**
	 * Asks whether to save: save sends the slots, don't-save finishes without sending, cancel only
	 * closes the dialog.
	 */
	private void save() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否保存修改？");
		builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String routedata = CommonMethod.getRouteString(selectList);
				// A new route needs at least one filled slot; an existing route is edited even
				// when every slot is empty.
				if (routeId == null) {
					if (bln1Fill || bln2Fill || bln3Fill || bln4Fill
							|| bln5Fill || bln6Fill || bln7Fill || bln8Fill) {
						new AddRouteTask().execute(routedata);
					} else {
						showShortToast("尚未选择任何快拍");
					}
				} else {
					String deviceidString = CommonMethod
							.getAppSysDeviceUID(MyRoute_Step2Activity.this);
					// Edit arguments are passed in the order device id, route id, route data,
					// route name, which is the order EditUserRouteAsyncTask forwards them.
					new EditUserRouteAsyncTask().execute(deviceidString,
							routeId, routedata, routeName);
				}
			}
		});
		builder.setNeutralButton("不保存",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 查询车道视频数据
	class LoadRaodTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// Fetches all camera roads with their camera counts.
			return new PoiWS(MyRoute_Step2Activity.this).fetchCameraRoads();
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在加载路段...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				try {
					roadArray = result.getJSONArray("data");
					// Drops the last character of pretString before splitting, so "A,B," becomes
					// "A,B" and then ["A", "B"].
					pretString = pretString.substring(0,
							pretString.length() - 1);
					String[] rStrings = pretString.split(",");
					int num = 0;
					for (int i = 0; i < roadArray.length(); i++) {
						JSONObject object = roadArray.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", JsonUtil.GetString(object, "roadname")
								+ "("
								+ JsonUtil.GetString(object, "cameranum") + ")");
						map.put("pic", "0");
						map.put("roadname",
								JsonUtil.GetString(object, "roadname"));
						dataRoads.add(map);
						// Adds the road's camera count when its name equals any passed-in name,
						// ignoring case. With roads A(3), B(5), C(2) and pret "A,C,", num ends at
						// 5.
						for (int j = 0; j < rStrings.length; j++) {
							if (JsonUtil.GetString(object, "roadname")
									.equalsIgnoreCase(rStrings[j])) {
								int cc = Integer.parseInt(JsonUtil.GetString(
										object, "cameranum"));
								num += cc;
							}
						}
					}
					// The synthetic row shows the combined count, for example "选定的路(5)", and
					// carries roadname "abc" so choosing it loads the cameras of every passed-in
					// road.
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", "选定的路(" + num + ")");
					map.put("roadname", "abc");
					map.put("pic", "0");
					dataRoads.add(0, map);
					adapter.notifyDataSetChanged();
					// Selecting row 0 starts the first camera load, so the pager opens on the
					// passed-in roads.
					setText(dataRoads.get(0));
					currentIndex = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				DialogHelper.showTost(MyRoute_Step2Activity.this,
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}
	}

	// 查询当前道路视频数据
	class LoadRaodCCTVTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// Before any road is chosen there is nothing to fetch and the task returns null.
			if (currentRoad.equalsIgnoreCase("")) {
				return null;
			} else if (currentRoad.equalsIgnoreCase("abc")) {
				return new PoiWS(MyRoute_Step2Activity.this)
						.fetchCameraByNameList(pretString);
			} else {
				return new PoiWS(MyRoute_Step2Activity.this)
						.fetchCameraByName(currentRoad);
			}
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在加载照片...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				dataList = JsonTransfer.fromJson(result,
						new TypeToken<List<Vms>>() {
						}.getType());
				// Old pages are cleared before the new road's URLs are added so no image from the
				// previous road remains.
				data.clear();
				pager.removeAllViews();

				// A road without cameras has no first camera to name; page 1 is then the trailing
				// end page, which moves on to the next road.
				if (dataList.size() > 0) {
					tvName.setText(dataList.get(0).getRoadname() + "(" + dataList.get(0).getPoiname() + ")");
				}
					// The loading image is added before and after the cameras, giving the end
					// pages that trigger the move to the previous or next road.
					data.add(CXYBaseWS.serverRoot(MyRoute_Step2Activity.this) + "loading.png");
				for (Vms camera : dataList) {
					data.add(camera.getImagepathfull());
				}
				data.add(CXYBaseWS.serverRoot(MyRoute_Step2Activity.this) + "loading.png");
				pageAdapter.notifyDataSetChanged();
				// Page 1 is the first camera; with no cameras it is the trailing end page, which
				// moves on to the next road.
				pager.setCurrentItem(1);
			} else {
				DialogHelper.showTost(MyRoute_Step2Activity.this,
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}
	}

	
	class AddRouteTask extends AsyncTask<String, String, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			// Sends the device id, the route data built from selectList, and the route name passed
			// in the extras.
			return new UserRouteWS(MyRoute_Step2Activity.this).addUserRoute(CommonMethod.getAppSysDeviceUID(MyRoute_Step2Activity.this), 
					params[0], routeName);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if(JsonUtil.GetJsonStatu(result)){
				showShortToast("操作成功");
				// On success the screen returns to MyRoute_MainActivity; on failure it stays open
				// so the user can retry.
				ActivityUtil.CloseActivity(MyRoute_Step2Activity.this, MyRoute_MainActivity.class);
			}else{
				DialogHelper.showTost(MyRoute_Step2Activity.this, JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在保存...");
			super.onPreExecute();
		}
	}
	
	// 保存
	private class EditUserRouteAsyncTask extends
			AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在保存...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Arguments arrive as device id, route id, route data and route name, in the order
			// save passes them.
			return new UserRouteWS(MyRoute_Step2Activity.this).editUserRoute(
					params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				showShortToast("保存成功");
				ActivityUtil.CloseActivity(MyRoute_Step2Activity.this, MyRoute_MainActivity.class);
			} else {
				showShortToast(JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}
	}
	
	class GetRouteByIdTask extends AsyncTask<String, String, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserRouteWS(MyRoute_Step2Activity.this).fetchRouteImageByRouteID(CommonMethod.getAppSysDeviceUID(MyRoute_Step2Activity.this), params[0]);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在加载路线...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if(JsonUtil.GetJsonStatu(result)){
				// Saved entries fill slots in server order; entries past the eighth match no case
				// and are ignored.
				list = JsonTransfer.fromJson(result, new TypeToken<List<MyRouteMDL>>(){}.getType());
				for (int i = 0; i < list.size(); i++) {
					switch (i) {
					case 0:
						// Restored slots load their image by URL, not from the bitmap cache used
						// when filling a slot by hand.
						iv1.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln1Fill = true;
						break;
					case 1:
						iv2.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln2Fill = true;
						break;
					case 2:
						iv3.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln3Fill = true;
						break;
					case 3:
						iv4.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln4Fill = true;
						break;
					case 4:
						iv5.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln5Fill = true;
						break;
					case 5:
						iv6.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln6Fill = true;
						break;
					case 6:
						iv7.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln7Fill = true;
						break;
					case 7:
						iv8.setImageUrl(list.get(i).getImagepathfull());
						selectList[i] = list.get(i);
						bln8Fill = true;
						break;
					}
				}
			}else{
				DialogHelper.showTost(MyRoute_Step2Activity.this, JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}
	}
}
