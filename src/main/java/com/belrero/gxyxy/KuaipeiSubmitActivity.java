/*
 * Collects the device's current address and coordinates plus up to six photos, and uploads them
 * together in one web call. onCreate builds the views and starts location; onLocation fills the
 * address and coordinates. Tapping a photo slot records its index in imgIndex and opens a
 * camera-or-gallery dialog. The picked result comes back through onActivityResult to setImg, which
 * stores a Base64 copy in base64List at imgIndex and shows a thumbnail. imgIndex and
 * mCurrentPhotoFile must survive the round trip to the external app, so they are kept in the saved
 * instance state. Submit checks the address and the first three slots before starting the Submit
 * task.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.util.UrlUtil;
import com.belrero.gxyxy.webserver.SoonWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.ImageUtil;
import com.belrero.widget.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

// 快处快赔提交
public class KuaipeiSubmitActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate, as are the views below.
	 */
	Context mContext;
	private Button btnSubmit;
	private LinearLayout llChangeAddress;
	private TextView tvKuaipeiPoi;
	private ImageView ivPhone11, ivPhone12, ivPhone13;
	private ImageView ivPhone21, ivPhone22, ivPhone23;
	/**
	 * Six upload slots in the same order as ivList; an empty string marks a slot with no photo
	 * yet, and setImg replaces entries in place so the list always holds six.
	 */
	private List<String> base64List = new ArrayList<String>();
	/**
	 * Slot views in the order 1_1, 1_2, 1_3, 2_1, 2_2, 2_3, so list position equals imgIndex and
	 * the matching base64List position.
	 */
	private List<ImageView> ivList = new ArrayList<ImageView>();
	private TextView tvExample, tvFingerpost;
	/**
	 * Only the empty initial values for base64List; assigning these fields later would not change
	 * the list.
	 */
	private String md5_11 = "", md5_12 = "", md5_13 = "", md5_21 = "",
			md5_22 = "", md5_23 = "";
	private TextView tvLocation;
	private String lon = "";
	private String lat = "";
	/**
	 * Slot that the next photo result fills, 0 to 5; set on tap and read back in setImg after the
	 * camera or gallery returns.
	 */
	private int imgIndex;

	private final static File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/DCIM/Camera");
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Target file the camera writes into; onActivityResult reads it back, so it must outlive the
	 * camera round trip.
	 */
	private File mCurrentPhotoFile;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setBaseContentLayout(R.layout.activity_kuaipeisubmit);
		setTitle("快处快赔");
		if (GxyxyApplication.userinfo != null) {
			// The history button is only added when a user is logged in.
			setRightBtn("历史记录");
		}
		mContext = KuaipeiSubmitActivity.this;
		init();
		startLocation();
		// The location result arrives later through onLocation, which closes this dialog.
		DialogHelper.showIOSProgressDialog("获取位置信息", mContext);
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		ActivityUtil.openActivity(this, KuaipeiRecordActivity.class);
	}

	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		tvLocation.setText(location.getAddrStr());
		// Coordinates are kept as text through string concatenation, e.g. 108.32 becomes "108.32",
		// and are sent as-is on submit.
		lon = location.getLongitude() + "";
		lat = location.getLatitude() + "";
		DialogHelper.closeIOSProgressDialog();
	}

	private void init() {
		llChangeAddress = (LinearLayout) findViewById(R.id.ll_change_address);
		ivPhone11 = (ImageView) findViewById(R.id.iv_phone_1_1);
		ivPhone12 = (ImageView) findViewById(R.id.iv_phone_1_2);
		ivPhone13 = (ImageView) findViewById(R.id.iv_phone_1_3);
		ivPhone21 = (ImageView) findViewById(R.id.iv_phone_2_1);
		ivPhone22 = (ImageView) findViewById(R.id.iv_phone_2_2);
		ivPhone23 = (ImageView) findViewById(R.id.iv_phone_2_3);

		tvExample = (TextView) findViewById(R.id.tv_example_photo);
		tvFingerpost = (TextView) findViewById(R.id.tv_fingerpost);
		tvKuaipeiPoi = (TextView) findViewById(R.id.tv_kuaipei_poi);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvLocation = (TextView) findViewById(R.id.tv_location);

		ivList.add(ivPhone11);
		ivList.add(ivPhone12);
		ivList.add(ivPhone13);
		ivList.add(ivPhone21);
		ivList.add(ivPhone22);
		ivList.add(ivPhone23);

		base64List.add(md5_11);
		base64List.add(md5_12);
		base64List.add(md5_13);
		base64List.add(md5_21);
		base64List.add(md5_22);
		base64List.add(md5_23);

		setListener();
	}

	private void setListener() {
		llChangeAddress.setOnClickListener(this);
		ivPhone11.setOnClickListener(this);
		ivPhone12.setOnClickListener(this);
		ivPhone13.setOnClickListener(this);
		ivPhone21.setOnClickListener(this);
		ivPhone22.setOnClickListener(this);
		ivPhone23.setOnClickListener(this);

		tvExample.setOnClickListener(this);
		tvFingerpost.setOnClickListener(this);
		tvKuaipeiPoi.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Photo slots map to indices in layout order: 1_1 to 1_3 give 0 to 2, 2_1 to 2_3 give 3 to
		// 5.
		if (v.equals(llChangeAddress)) {

		} else if (v.equals(ivPhone11)) {
			doPickPhotoAction();
			// The dialog shows without blocking, so setting the index just after it still happens
			// before the user picks and before onActivityResult reads it.
			imgIndex = 0;
		} else if (v.equals(ivPhone12)) {
			doPickPhotoAction();
			imgIndex = 1;
		} else if (v.equals(ivPhone13)) {
			doPickPhotoAction();
			imgIndex = 2;
		} else if (v.equals(ivPhone21)) {
			doPickPhotoAction();
			imgIndex = 3;
		} else if (v.equals(ivPhone22)) {
			doPickPhotoAction();
			imgIndex = 4;
		} else if (v.equals(ivPhone23)) {
			doPickPhotoAction();
			imgIndex = 5;
		} else if (v.equals(tvExample)) {
			ActivityUtil.openActivity(this, KuaipeiExampleActivity.class);
		} else if (v.equals(tvFingerpost)) {
			ActivityUtil.openActivity(this, FingerpostActivity.class);
		} else if (v.equals(tvKuaipeiPoi)) {
			Intent intent = new Intent();
			intent.setClass(mContext, BianMinActivity.class);
			intent.putExtra("page", "2");
			startActivity(intent);
		} else if (v.equals(btnSubmit)) {
			// Submission needs a non-empty address and the first three slots; slots 3 to 5 may
			// stay empty and are sent as empty strings.
			if (tvLocation.getText().equals("")) {
				DialogHelper.showTost(mContext, "未获取到地址信息");
			} else if (base64List.get(0).equals("")) {
				DialogHelper.showTost(mContext, "现场正前方照片必传");
			} else if (base64List.get(1).equals("")) {
				DialogHelper.showTost(mContext, "现场正后方照片必传");
			} else if (base64List.get(2).equals("")) {
				DialogHelper.showTost(mContext, "现场撞击点照片必传");
			} else {
				new Submit().execute("");
			}
		}
	}

	private void doPickPhotoAction() {
		final Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices;
		// The position of each choice is the "which" value handled in the switch below: 0 takes a
		// photo, 1 opens the gallery.
		choices = new String[] { "直接拍照", "从相册中选择" };
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);
		builder.setTitle("请选择");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							String status = Environment
									.getExternalStorageState();
							// The camera writes to external storage, so it is only offered when
							// that storage is mounted.
							if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
								doTakePhoto();// 用户点击了从照相机获取
							} else {
								showShortToast("没有SD卡");
							}
							break;
						case 1:
							doPickPhotoFromGallery();// 从相册中去获取
							break;
						default:
							break;
						}
					}
				});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void doTakePhoto() {
		try {

			// The directory and an empty file are made before the camera starts; if createNewFile
			// fails, the error is only printed and the camera still launches.
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			// Names come from the current time to the second, so two shots in the same second
			// share one file name.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名

			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "无法启用拍照功能", Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The camera writes the full-size image into mCurrentPhotoFile, so the result Intent
		// carries no picture data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		intent.putExtra("return-data", false);
		return intent;
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMddHHmmss");
		return dateFormat.format(date) + ".png";
	}

	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相册", Toast.LENGTH_LONG).show();
		}
	}

	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", false);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling leaves the slot as it was. The gallery then returns no data, and the camera
		// returns RESULT_CANCELED.
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			// The gallery path is resolved from the returned content Uri; a null path is handled
			// by setImg, which then shows its read error.
			if (data != null) {
				Uri uri = data.getData();

				String img_path = UrlUtil.getPath(mContext, uri);

				setImg(img_path);
			}
			break;

		case CAMERA_WITH_DATA:
			// Any result other than RESULT_CANCELED is taken as a finished shot, and the file is
			// read from mCurrentPhotoFile, which may have been restored after a process restart.
			if (resultCode != RESULT_CANCELED) {
				setImg(mCurrentPhotoFile.getPath());
			}
			break;

		default:
			break;
		}
	}

	private void setImg(String url) {
		// A null path becomes an empty file path, so the decode below yields no bitmap and the
		// method stops with a toast.
		File flie = new File(url == null ? "" : url);
		// The upload copy is decoded from the full file at its original size, separately from the
		// thumbnail.
		Bitmap realbitmap = BitmapFactory.decodeFile(url);
		Bitmap bitmap = ImageUtil.decodeFile(flie);
		if (bitmap == null) {// no file behind the picked item, or not a picture
			DialogHelper.showTost(mContext, "无法读取图片");
			return;
		}
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		// The preview is resampled to fit 82 dp by 82 dp, the size of the slot view.
		Bitmap bmp = ImageUtil.decodeSampledBitmapFromByte(
				ImageUtil.Bitmap2Bytes(bitmap),
				DensityHelper.dip2px(mContext, 82),
				DensityHelper.dip2px(mContext, 82));

		String imgString = ImageUtils.bitmapToBase64(realbitmap);
		// Remove then insert at the same index replaces the slot while keeping all six positions.
		base64List.remove(imgIndex);
		base64List.add(imgIndex, imgString);
		ivList.get(imgIndex).setImageBitmap(bmp);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The process may be gone while the camera is in front: keep the photo's file and slot.
		outState.putString("photoFile", mCurrentPhotoFile == null ? null : mCurrentPhotoFile.getPath());
		outState.putInt("imgIndex", imgIndex);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs before onActivityResult on a recreated activity, so the camera result can
		// still find its file and slot.
		if (savedInstanceState.getString("photoFile") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoFile"));
		}
		imgIndex = savedInstanceState.getInt("imgIndex");
	}

	/**
	 * Uploads all fields on a background thread while a progress dialog blocks the screen; a
	 * success opens the confirmation screen and closes this one.
	 */
	class Submit extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("提交中...", mContext);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Arguments go in a fixed order: address, device UID, longitude, latitude, user id
			// (empty when logged out), then the six slots 0 to 5.
			return new SoonWS(mContext).uploadkclporder(
					tvLocation.getText().toString(),
					CommonMethod.getAppSysDeviceUID(KuaipeiSubmitActivity.this),
					lon == null ? "" : lon, lat == null ? "" : lat,
					GxyxyApplication.userinfo == null ? ""
							: GxyxyApplication.userinfo.getUserid(),
					base64List.get(0), base64List.get(1), base64List.get(2),
					base64List.get(3), base64List.get(4), base64List.get(5));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			// A null result is reported as a network failure; a non-null result with a failed
			// status shows the message from its "data" field.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					ActivityUtil.openActivity(KuaipeiSubmitActivity.this,
							KuaipeiSuccessActivity.class);
					finish();
				} else {
					DialogHelper.showTost(KuaipeiSubmitActivity.this,
							JUtil.GetErrorString(result, "data"));
				}
			} else {
				DialogHelper.showTost(KuaipeiSubmitActivity.this, "网络不给力！");
			}
		}

	}
}
