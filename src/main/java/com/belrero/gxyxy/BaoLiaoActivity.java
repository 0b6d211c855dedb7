/*
 * Lets the user file a report of one of three kinds chosen in a grid: a description (typed,
 * dictated, or filled from a map pick), up to three photos, and the current location. The
 * facility-fault kind also needs a fault type from the spinner, an explanation and an optional
 * device number read from a scanned code. init wires the views and starts locating, and onLocation
 * fills lat, lon and occplace. Photo requests come back through onActivityResult to setImg, which
 * stores a Base64 string in the slot named by imgindex. The send button checks the form, joins the
 * photos and starts one of two AsyncTasks; each one calls clearData on success.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import com.belrero.gxyxy.adapter.BaoliaoGvAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.util.JsonParser;
import com.belrero.gxyxy.util.UrlUtil;
import com.belrero.gxyxy.webserver.UserUploadWS;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.util.Base64;
import org.json.JSONObject;

public class BaoLiaoActivity extends BaseActivity {
	
	private LinearLayout llType,llCode;
	private Button btnSend;
	private RelativeLayout rlExplain,rlNum;
	private ImageView mapClick,ivSpeak;
	private EditText etDes,etExplain,etNum;
	private ImageView ivAdd1,ivAdd2,ivAdd3;
	private GridView gridview;
	private Spinner faultType;// 故障类型
	/**
	 * Parallel to type1 by index: spinner position i gives label type[i] and code type1[i].
	 * Position 0 is the prompt, and its empty code is what the send check reads as no fault type
	 * chosen.
	 */
	private String[] type = { "请选择故障类型", "设施占道", "设施破损", "断电", "其他" };// 用于保存初始要显示的详细分类
	private String[] type1 = { "", "311", "312", "313", "314" };// 详细分类对应的编码
	private ArrayAdapter<String> typeAdapter;// 保存适配器
	/**
	 * lat, lon and occplace stay null until the first location callback arrives.
	 */
	private String lat, lon, occplace,eventsubtype,imagedata;
	private String type2 = "";
	private String typeText = "";
	/**
	 * Base64 JPEG data for photo slots one to three; null or empty means the slot has no photo.
	 */
	private String imgString1,imgString2,imgString3;
	private BaoliaoGvAdapter saItem;
	private ArrayList<HashMap<String, Object>> meumList;
	/**
	 * Slot 0, 1 or 2 that the next returned photo fills; set before the picker opens and read when
	 * its result arrives.
	 */
	private int imgindex;
	/**
	 * Kept so that a new submission can cancel one still running.
	 */
	private SubmitBaoLiao baoliaoTask;
	private SubmitBaozhang baozhangTask;
	private SpeechRecognizer mIat;// 语音听写对象
	/**
	 * Request codes that tell the results apart in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int CAPTURE=1234;
	private static final int CHOOSE=1235;
	/**
	 * Resolved once when the class loads; the camera photo is written into this directory.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/DCIM/Camera");
	/**
	 * File the camera writes into; it must still be known when the camera result returns.
	 */
	private File mCurrentPhotoFile;

	AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Selecting position 2, for example, stores code "312" and label "设施破损"; position 0
			// stores an empty code.
			typeText = type1[arg2];
			type2 = type[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	//听写监听器
  		 RecognizerDialogListener recoListener =new RecognizerDialogListener(){
  				//听写结果回调接口
  		        public void onResult(RecognizerResult results, boolean isLast) {
  		        		// Each callback's text is appended rather than replacing the field, and
  		        		// the cursor is moved to the end so further typing continues after it.
  		        		String text = JsonParser.parseIatResult(results.getResultString());
  						etDes.append(text);
  						etDes.setSelection(etDes.length());
  		        }
  		        //识别回调错误
  		        public void onError(SpeechError error) {
  		        	showLongToast(error.getPlainDescription(true));
  		        }
  		    
  			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_baoliao);
		init();
		// Restored after init so that a camera result arriving in a recreated activity can still
		// find its file and slot.
		if (savedInstanceState != null) {
			imgindex = savedInstanceState.getInt("imgindex");
			if (savedInstanceState.getString("photoFile") != null)
				mCurrentPhotoFile = new File(savedInstanceState.getString("photoFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The process may be gone while the camera is in front: keep the photo's file and slot.
		outState.putString("photoFile", mCurrentPhotoFile == null ? null : mCurrentPhotoFile.getPath());
		outState.putInt("imgindex", imgindex);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the form once per creation; the progress dialog shown at the end stays up until
	 * onLocation closes it.
	 */
	private void init() {
		
		//语音识别器初始化
		mIat = SpeechRecognizer.createRecognizer(this,new InitListener(){
			@Override
			public void onInit(int arg0) {

			}
		});
		gridview = (GridView) this.findViewById(R.id.GridView);
		etDes = (EditText) this.findViewById(R.id.etDes);
		btnSend = (Button) this.findViewById(R.id.btnSend);
		mapClick = (ImageView) this.findViewById(R.id.map_click);
		ivSpeak=(ImageView) this.findViewById(R.id.ivSpeak);
		ivAdd1 = (ImageView) this.findViewById(R.id.ivAdd1);
		ivAdd2 = (ImageView) this.findViewById(R.id.ivAdd2);
		ivAdd3 = (ImageView) this.findViewById(R.id.ivAdd3);
		etExplain = (EditText) this.findViewById(R.id.et_explain);
		llType = (LinearLayout) this.findViewById(R.id.ll_type);
		rlExplain = (RelativeLayout) this.findViewById(R.id.rl_explain);
		llCode = (LinearLayout) this.findViewById(R.id.ll_code);
		rlNum = (RelativeLayout) this.findViewById(R.id.rl_num);
		etNum = (EditText) this.findViewById(R.id.et_num);
		
		btnSend.setOnClickListener(clickListener);
		ivAdd1.setOnClickListener(clickListener);
		ivAdd2.setOnClickListener(clickListener);
		ivAdd3.setOnClickListener(clickListener);
		ivSpeak.setOnClickListener(clickListener);
		mapClick.setOnClickListener(clickListener);		
		llCode.setOnClickListener(clickListener);

		// Three grid items; "ItemImage" identifies the report kind for the send handler, and
		// "isCheck" holds "0" or "1" as the selection flag.
		meumList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put("ItemImage", "btn_bl_f7");
				map.put("ItemText", "交通拥堵");
				break;
			case 1:
				map.put("ItemImage", "btn_bl_f8");
				map.put("ItemText", "设施报障");
				break;
			case 2:
				map.put("ItemImage", "btn_bl_other");
				map.put("ItemText", "其他建议");
				break;
			}
			map.put("isCheck", "0");//默认0没有选中，1选中
			meumList.add(map);
		}
		saItem = new BaoliaoGvAdapter(BaoLiaoActivity.this,meumList);//新建适配器
		gridview.setAdapter(saItem);
		// Single choice: the loop leaves exactly the tapped item at "1", and notifyDataSetChanged
		// redraws the grid.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				//设置选中项的状态
				for(int i=0;i<meumList.size();i++){
					Map<String, Object> map=meumList.get(i);
					if(i==position){
						map.put("isCheck", "1");
					}else{
						map.put("isCheck", "0");
					}
				}
				// Position 1 is the facility-fault kind; only it shows the fault type, explanation
				// and device number fields.
				if(position == 1){
					etDes.setLines(4);
					llType.setVisibility(View.VISIBLE);
					rlExplain.setVisibility(View.VISIBLE);
					rlNum.setVisibility(View.VISIBLE);
					etDes.setHint("故障设施的详细位置");
				}else{
					etDes.setLines(6);
					llType.setVisibility(View.GONE);
					rlExplain.setVisibility(View.GONE);
					rlNum.setVisibility(View.GONE);
					etDes.setHint("位置、行驶方向及事件的简要说明");
				}
				saItem.notifyDataSetChanged();
			}
		});
		
		// 故障类型，Spinner
		faultType = (Spinner) this.findViewById(R.id.fault_type);
		typeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, type);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		faultType.setAdapter(typeAdapter);
		faultType.setOnItemSelectedListener(selectListener);
		// 开始定位
		startLocation();
		showIOSProgressDialog("正在确定您的位置...");
	}
	
	// 语音识别参数设置
	@SuppressLint("SdCardPath")
	public void setParam(){
		//设置语言
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("vad_bos", "4000");
		mIat.setParameter("vad_eos", "1000");
		mIat.setParameter("asr_ptt", "1");
		//设置音频保存路径
		mIat.setParameter("asr_audio_path","/sdcard/iflytek/wavaudio.pcm");
	}
	
	/**
	 * Creates a new dialog on every call and sets the parameters just before showing it;
	 * recognized text goes to recoListener.
	 */
	public void showXunFeiDialog(Context context){
		//1.创建RecognizerDialog对象
		RecognizerDialog isrDialog = new RecognizerDialog(context, new InitListener() {
			
			@Override
			public void onInit(int arg0) {	
			}
		});
		//2.设置accent、language等参数
		setParam();
		//3.设置回调接口
		isrDialog.setListener(recoListener);
		//4.显示dialog，接收语音输入
		isrDialog.show();	
	}	

	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		closeIOSProgressDialog();
		// Concatenation turns the doubles into strings, e.g. 22.8 becomes "22.8", which is the
		// form the uploads take.
		lat = location.getLatitude() + "";
		lon = location.getLongitude() + "";
		occplace = location.getAddrStr();
	}
	
	//事件提交
	private void submitBaoLiao(String... params){
		// cancel(true) may interrupt the running upload; the new task is started either way.
		if(baoliaoTask!=null && baoliaoTask.getStatus() == AsyncTask.Status.RUNNING){
			baoliaoTask.cancel(true);
		}
		baoliaoTask = new SubmitBaoLiao();
		baoliaoTask.execute(params);
	}
	
	//报障提交
	private void submitBaozhang(String... params){
		if(baozhangTask!=null && baozhangTask.getStatus() == AsyncTask.Status.RUNNING){
			baozhangTask.cancel(true);
		}
		baozhangTask = new SubmitBaozhang();
		baozhangTask.execute(params);
	}
	
	/**
	 * Called after a successful upload. Unchecking every item matters because the send handler
	 * only sets eventsubtype from a checked item, so the next send needs a fresh kind choice.
	 */
	private void clearData(){
		for(int i=0;i<meumList.size();i++){
			Map<String, Object> map=meumList.get(i);
			map.put("isCheck", "0");
		}
		saItem.notifyDataSetChanged();
		
		etDes.setText("");
		etExplain.setText("");
		etNum.setText("");
		faultType.setSelection(0);
		typeText = "";
		imgString1 = "";
		imgString2 = "";
		imgString3 = "";
		eventsubtype = "";
		ivAdd1.setImageBitmap(null);
		ivAdd2.setImageBitmap(null);
		ivAdd3.setImageBitmap(null);
		ivAdd1.setBackgroundResource(R.drawable.ic_add);
		ivAdd2.setBackgroundResource(R.drawable.ic_add);
		ivAdd3.setBackgroundResource(R.drawable.ic_add);
	}
	
	
	//提交按钮的点击监听事件
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()== R.id.btnSend){//提交
				
				// Maps the checked item to eventsubtype: "btn_bl_f7" gives "301", "btn_bl_other"
				// gives "303", and "btn_bl_f8" gives the label "设施报障", which later selects the
				// fault upload. The loop does not clear eventsubtype, so when nothing is checked
				// the previous value stands.
				for(int i=0;i<meumList.size();i++){
					HashMap<String, Object> map=meumList.get(i);
					if(map.get("isCheck").toString().equals("1") && map.get("ItemImage").toString().equals("btn_bl_f7")){
						eventsubtype = "301";
						type2 = "交通拥堵";
						break;
					}else if(map.get("isCheck").toString().equals("1") && map.get("ItemImage").toString().equals("btn_bl_f8")){
						eventsubtype = "设施报障";
						break;
					}else if(map.get("isCheck").toString().equals("1") && map.get("ItemImage").toString().equals("btn_bl_other")){
						eventsubtype = "303";
						type2 = "其他建议";
						break;
					}
				}
				
				if(TextUtils.isEmpty(eventsubtype)){
					showLongToast("请选择报料类型");
					return;
				}
				
				// At least one of the three slots must hold a photo.
				if(TextUtils.isEmpty(imgString1) && TextUtils.isEmpty(imgString2) && TextUtils.isEmpty(imgString3)){
					showLongToast("请至少上传一张照片");
					return;
				}
				
				// Nulls become "" so that equals and length can be used below.
				imgString1 = imgString1 == null ? "" : imgString1;
				imgString2 = imgString2 == null ? "" : imgString2;
				imgString3 = imgString3 == null ? "" : imgString3;
				// Joins the non-empty slots with ";" and no leading or trailing separator; with
				// only slots 1 and 3 filled (A, C) the result is "A;C".
				imagedata = "";
				if (!imgString1.equals("")) {
					imagedata = imgString1;
				}
				if (!imgString2.equals("")) {
					if (imagedata.length() != 0)
						imagedata = imagedata + ";" + imgString2;
					else
						imagedata = imgString2;
				}
				if (!imgString3.equals("")) {
					if (imagedata.length() != 0)
						imagedata = imagedata + ";" + imgString3;
					else
						imagedata = imgString3;
				}

				String totaldeviceid = CommonMethod.getAppSysDeviceUID(BaoLiaoActivity.this);
				// The fault path needs a spinner code and an explanation; the device number may be
				// empty.
				if(eventsubtype.equals("设施报障")){
					if(typeText.equals("")){
						DialogHelper.showTost(BaoLiaoActivity.this, "请选择设备故障类型");
						return;
					}else if(etExplain.getText().toString().equals("")){
						DialogHelper.showTost(BaoLiaoActivity.this, "请描述设备故障情况");
						return;
					}
					// Nine arguments in this order: device id, user id or "" when not logged in,
					// fault code, address, images, lat, lon, a text made of the label, the
					// location description and the explanation separated by three spaces, and the
					// device number.
					submitBaozhang(totaldeviceid,GxyxyApplication.userinfo == null ? ""
							: GxyxyApplication.userinfo.getUserid(), typeText, occplace, imagedata, lat,
							lon, type2+"   "+etDes.getText().toString().trim()+"   "+etExplain.getText().toString().trim(),
							etNum.getText().toString().trim()
							);
				}else{
					// Eight arguments; here lon comes before lat, and the description is appended
					// untrimmed after the label.
					submitBaoLiao(totaldeviceid, GxyxyApplication.userinfo == null ? ""
							: GxyxyApplication.userinfo.getUserid(), eventsubtype, occplace, imagedata, lon,
							lat, type2+"   "+etDes.getText().toString());
				}
			}else if(v.getId()==R.id.ivAdd1){//添加照片1
				// The slot is chosen before the source dialog opens; setImg reads it when the
				// result comes back.
				imgindex = 0;
				doPickPhotoAction();
			}else if(v.getId()==R.id.ivAdd2){//添加照片2
				imgindex = 1;
				doPickPhotoAction();
			}else if(v.getId()==R.id.ivAdd3){//添加照片3
				imgindex = 2;
				doPickPhotoAction();
			}else if(v.getId()==R.id.ivSpeak){//语音说话				
				// The field is emptied first, so dictated text replaces the old description
				// instead of being appended to it.
				etDes.setText("");
				showXunFeiDialog(BaoLiaoActivity.this);
			}else if(v.getId()==R.id.map_click){//点地图
				Intent intent=new Intent(BaoLiaoActivity.this, MapChooseLocationActivity.class);
				// The picked location comes back as the result's data URI, whose string is written
				// into the description.
				startActivityForResult(intent, CHOOSE);
			}else if(v.getId()==R.id.ll_code){//扫描二维码
				Intent openCameraIntent = new Intent(BaoLiaoActivity.this,MipcaActivityCapture.class);
        	    startActivityForResult(openCameraIntent, CAPTURE);				
			}
		}
	};

	/**
	 * Offers camera or gallery. Only the camera choice checks that external storage is mounted,
	 * because its photo file lives there.
	 */
	private void doPickPhotoAction() {
		Context dialogContext = new ContextThemeWrapper(BaoLiaoActivity.this,
				android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices = new String[2];
		choices[0] = "直接拍照"; // 拍照
		choices[1] = "从相册中选择"; // 从相册中选择
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							String status = Environment.getExternalStorageState();
							if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
								doTakePhoto();// 用户点击了从照相机获取
							} else {
								showShortToast("没有SD卡");
							}
							break;
						case 1:
							doPickPhotoFromGallery();// 从相册中去获取
							break;
						}
					}
				});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			// The name has one-second resolution, so two shots in the same second reuse one file.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			// A failure to create the file is only logged; the camera is launched anyway.
			if (!mCurrentPhotoFile.exists()) {
				try {
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "无法启用拍照功能", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same mounted-storage test that the camera choice performs inline.
	 */
	public static boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full image to the file, so CAMERA_WITH_DATA reads
	 * mCurrentPhotoFile rather than the returned Intent.
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		intent.putExtra("return-data", false);
		return intent;
	}

	/**
	 * Produces "IMG_" followed by fourteen digits from year to second, plus ".png".
	 */
	@SuppressLint("SimpleDateFormat") 
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
		return dateFormat.format(date) + ".png";
	}

	/*
	 * 从相册获取
	 */
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intentstring = getPhotoPickIntent();
			startActivityForResult(intentstring, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相册", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Lets any app that provides image content answer; the result's data URI is turned into a file
	 * path in onActivityResult.
	 */
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", false);
		return intent;
	}
	/**
	 * Two images come from the one decoded bitmap. The upload copy is recompressed as JPEG at
	 * quality 100 and Base64-encoded; the preview is sampled to about 100dp square. An imgindex
	 * outside 0 to 2 stores nothing.
	 */
	private void setImg(String url) {
		File f=new File(url == null ? "" : url);
		Bitmap bitmap = ImageUtil.decodeFile(f);
		if (bitmap == null) {// no file behind the picked item, or not a picture
			DialogHelper.showTost(this, "无法读取图片");
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		Bitmap bmp = ImageUtil.decodeSampledBitmapFromByte(ImageUtil.Bitmap2Bytes(bitmap), DensityHelper.dip2px(BaoLiaoActivity.this, 100), DensityHelper.dip2px(BaoLiaoActivity.this, 100));
		if(imgindex == 0){
			imgString1 = Base64.encodeBytes(bytes);
			ivAdd1.setImageBitmap(bmp);
		}else if(imgindex == 1){
			imgString2 = Base64.encodeBytes(bytes);
			ivAdd2.setImageBitmap(bmp);
		}else if(imgindex == 2){
			imgString3 = Base64.encodeBytes(bytes);
			ivAdd3.setImageBitmap(bmp);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,	final Intent data) {
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			// data is null when the gallery is left without a choice; a URI that UrlUtil cannot
			// turn into a path reaches setImg as null, which then shows the read error.
			if (data != null) {
				Uri uri = data.getData();
				String img_path = UrlUtil.getPath(BaoLiaoActivity.this, uri);
				setImg(img_path);
			}
			break;
		case CAMERA_WITH_DATA:
			// Any result other than cancel reads the file; mCurrentPhotoFile may have been
			// restored from the saved state.
			if(resultCode != RESULT_CANCELED){
				setImg(mCurrentPhotoFile.getPath());
			}
			break;
		case CHOOSE://地图
			// Only an OK result with a non-empty URI changes the description.
			if (resultCode == RESULT_OK) { 				
				if(data!=null){
					Uri result=data.getData();
					if(result!=null&&!result.toString().equals("")){
						etDes.setText(result.toString());
					}
				}
    		}
			break;
		case CAPTURE://二维码扫描完成
			if (resultCode == RESULT_OK) { 
				if(data!=null){
					Bundle b=data.getExtras();
					if(b.getString("result")!=null){
						// Only codes whose text contains 警察支队 and has a second line are accepted.
						// That second line becomes the device number, prefixed with 设备.
						if (b.getString("result").indexOf("警察支队")!=-1 && b.getString("result").split("\n").length > 1) {
							// A result whose first line contains 警察支队 and whose second line is
							// "A12" puts "设备A12" into the device number field.
							etNum.setText("设备"+b.getString("result").split("\n")[1]);
						}else{
							DialogHelper.showTost(BaoLiaoActivity.this, "不是有效数据！");
						}
					}else{
						DialogHelper.showTost(BaoLiaoActivity.this, "未扫描到数据！");
					}
				}else{
					DialogHelper.showTost(BaoLiaoActivity.this, "未扫描到数据！");
				}
    		}
	 	    break;
		}
	}

	// 上传报料的异步线程
	class SubmitBaoLiao extends AsyncTask<String, String, JSONObject> {
		/**
		 * The progress dialog shown here is closed in onPostExecute on both success and failure.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("提交报料中...", BaoLiaoActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserUploadWS uploadws = new UserUploadWS(BaoLiaoActivity.this);
			return uploadws.uploadCongestionReport(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6],
					params[7]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(BaoLiaoActivity.this, "报料成功");
					clearData();
				} else {
					DialogHelper.showTost(BaoLiaoActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(BaoLiaoActivity.this, "网络不给力！");
			}
		}
	}
	// 设施报障提交线程
	class SubmitBaozhang extends AsyncTask<String, String, JSONObject>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("报障提交中...", BaoLiaoActivity.this);
		}

		/**
		 * Unpacks the nine strings passed by the send handler in the same order, with lat before
		 * lon.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			UserUploadWS uploadws = new UserUploadWS(BaoLiaoActivity.this);
			return uploadws.newUploadDeviceError(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6],
					params[7], params[8]);
		}
		/**
		 * Same outcome handling as the report task, with the fault-specific success text.
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(BaoLiaoActivity.this, "报障成功");
					clearData();
				} else {
					DialogHelper.showTost(BaoLiaoActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(BaoLiaoActivity.this, "网络不给力！");
			}
		}
	}
}
