/*
 * Shows the signed-in user's profile from the shared GxyxyApplication.userinfo and lets the user
 * change the avatar, open the per-field edit screens, or log out. onResume refreshes the text
 * fields and the avatar every time the screen comes back, so edits made in the child activities
 * show up here. Tapping the avatar opens a chooser. The camera path writes into mCurrentPhotoFile,
 * and that path is kept across recreation through the saved instance state. The gallery path
 * returns a content Uri instead. Both results reach onActivityResult and pass through setImg,
 * which turns the picture into a downscaled Base64 string in imgString; ChangePhoto then uploads
 * it and displays the returned icon path.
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
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.util.UrlUtil;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.gxyxy.widget.CircleBitmapDisplayer;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.ImageUtil;
import com.belrero.widget.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	private Button btnLogout;
	private ImageView ivUserIcon;
	private TextView tvNicename,tvPhone,tvEmail,tvAddress,tvUsername;
	private LinearLayout llChangeNickname,llChangePhone,llChangeEmail,llChangeAddress,llChangePass,llChangeUsername;

	/**
	 * Round-avatar options, built once in init and shared by setPageInfo and ChangePhoto so the
	 * icon renders the same way in both places.
	 */
	private DisplayImageOptions circleOptions;
	/**
	 * Base64 of the latest picked image. setImg writes it on the main thread and
	 * ChangePhoto.doInBackground reads it, so it must be set before the task is executed.
	 */
	private String imgString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_userinfo);
		setTitle("用户信息");
		init();
		// The camera app writes into mCurrentPhotoFile while this activity may be destroyed.
		// Restoring the path here lets onActivityResult still find the photo after the activity is
		// recreated.
		if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photo"));// the camera's photo
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This is only stored once a camera shot has been started. Without it, the path would be
		// lost if the activity were recreated while the camera is open.
		if (mCurrentPhotoFile != null) {
			outState.putString("photo", mCurrentPhotoFile.getPath());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs in onResume rather than onCreate so that changes saved in the edit
		// screens appear on return. It relies on GxyxyApplication.userinfo being non-null.
		setPageInfo();
	}

	private void init() {
		btnLogout = (Button)findViewById(R.id.btn_logout);
		ivUserIcon = (ImageView)findViewById(R.id.iv_user_icon);
		tvNicename = (TextView)findViewById(R.id.tv_nickname);
		tvPhone = (TextView)findViewById(R.id.tv_phone);
		tvEmail = (TextView)findViewById(R.id.tv_email);
		tvAddress = (TextView)findViewById(R.id.tv_address);
		tvUsername = (TextView)findViewById(R.id.tv_username);
		llChangeNickname = (LinearLayout)findViewById(R.id.ll_change_nickname);
		llChangePhone = (LinearLayout)findViewById(R.id.ll_change_phone);
		llChangeEmail = (LinearLayout)findViewById(R.id.ll_change_email);
		llChangeAddress = (LinearLayout)findViewById(R.id.ll_change_address);
		llChangePass = (LinearLayout)findViewById(R.id.ll_change_pass);
		llChangeUsername = (LinearLayout)findViewById(R.id.ll_change_username);
		ivWechatStatus = (ImageView)findViewById(R.id.iv_wechat_status);
		
		// The loading, empty-Uri and failed states all fall back to icon_nophoto, the same
		// drawable setPageInfo uses when there is no icon path.
		circleOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer(this))
				.showImageOnLoading(R.drawable.icon_nophoto) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_nophoto)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_nophoto) //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.build(); // 创建配置过得DisplayImageOption对象
		
		setListener();
	}

	private void setListener() {
		btnLogout.setOnClickListener(this);
		ivUserIcon.setOnClickListener(this);
		llChangeNickname.setOnClickListener(this);
		llChangePhone.setOnClickListener(this);
		llChangeEmail.setOnClickListener(this);
		llChangeAddress.setOnClickListener(this);
		llChangePass.setOnClickListener(this);
		llChangeUsername.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnLogout)) {
			// Logging out clears the shared user and passes empty strings to upDataUserinfo before
			// the screen closes.
			GxyxyApplication.userinfo = null;
			upDataUserinfo("","");
			finish();
		}else if(v.equals(ivUserIcon)){
			doPickPhotoAction();
		}else if(v.equals(llChangeUsername)){
				ActivityUtil.openActivity(this, ChangeNicknameActivity.class);
		}else if(v.equals(llChangePhone)){	
			ActivityUtil.openActivity(this, ChangePhoneActivity.class);
		}else if(v.equals(llChangeEmail)){	
			ActivityUtil.openActivity(this, ChangeEmailActivity.class);
		}else if(v.equals(llChangeAddress)){
			ActivityUtil.openActivity(this, UserAddressActivity.class);
		}else if(v.equals(llChangePass)){	
			ActivityUtil.openActivity(this, ChangePasswordActivity.class);
		}
	}
	
	private File mCurrentPhotoFile;// 照相机拍照得到的图片  
	/**
	 * Resolved once when the class loads, so camera shots always go under the external storage
	 * DCIM/Camera folder.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
	private void doPickPhotoAction() {  
        // The themed wrapper makes the dialog and its list rows inflate with Theme_Light.
        Context context = new ContextThemeWrapper(this, android.R.style.Theme_Light);  
        // Wrap our context to inflate list items using correct theme  
          
        final CharSequence[] choices = { "直接拍照", "从相册中选择" };  
        final ListAdapter adapter = new ArrayAdapter<CharSequence>(context,  
                android.R.layout.simple_list_item_1, choices);  
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setTitle("请选择");  
        // -1 means no row starts checked. which is the tapped row index, so 0 selects the camera
        // and 1 the gallery, matching the order of choices.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                switch(which) {  
                    case 0:  
                        // Only the camera branch checks for mounted storage, because its output
                        // file lives in PHOTO_DIR on external storage; the gallery branch does no
                        // such check.
                        String status = Environment.getExternalStorageState();
						if (status.equals(Environment.MEDIA_MOUNTED)) {
							doTakePhoto();// 用户点击了从照相机获取
						}else{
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
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});
        builder.create().show();  
    }  
	
	/**
	 * Request code that onActivityResult uses to tell a camera result apart from
	 * PHOTO_PICKED_WITH_DATA.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
    /** 
     * 拍照获取图片 
     *  
     */  
    protected void doTakePhoto() {  
        try {  
            // Launch camera to take photo  
            PHOTO_DIR.mkdirs();// 创建照片的存储目录  
            // The field is set before launching the camera so that onSaveInstanceState and
            // onActivityResult can read it. Each new shot replaces the previous file reference.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名  
            if(!mCurrentPhotoFile.exists()) {
            	try {
					// A failure to create the file is only logged, and the camera is still
					// launched afterwards.
					mCurrentPhotoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);  
            startActivityForResult(intent, CAMERA_WITH_DATA);  
        } catch (ActivityNotFoundException e) {  
            Toast.makeText(this, "无法启用拍照功能", Toast.LENGTH_LONG).show();  
        }  
    }  
	
	public static boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
    /** 
     * 调用相机拍照，输出到当前照片文件 
     *  
     */  
    public Intent getTakePickIntent(File f) {  
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);  
        // EXTRA_OUTPUT tells the camera to write the full image to the current photo file. That is
        // why onActivityResult reads the file path instead of expecting a bitmap in the returned
        // Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));  
        intent.putExtra("return-data", false);  
        return intent;  
    }  
	
    /** 
     * 用当前时间给取得的图片命名 
     *  
     */  
    @SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {  
        Date date = new Date(System.currentTimeMillis());  
        // The quoted 'IMG' stays literal, so a shot taken at 14:05:09 yields a name ending in
        // 140509.png. Names only go down to the second, so two shots within the same second share
        // one file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");  
        return dateFormat.format(date) + ".png";  
    }  
    private static final int PHOTO_PICKED_WITH_DATA = 3021;  
    /** 
     * 用户点击了从相册中获取 
     *  
     */  
    protected void doPickPhotoFromGallery() {  
        try {  
            final Intent intent = getPhotoPickIntent();  
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);  
        } catch (ActivityNotFoundException e) {  
            Toast.makeText(this, "找不到相册", Toast.LENGTH_LONG).show();  
        }  
    }  
    /** 
     * 调用图库功能 
     */  
    public Intent getPhotoPickIntent() {  
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
        intent.setType("image/*");  
        intent.putExtra("return-data", false);  
        return intent;  
    }  
    
    private void setImg(String url) {
		// A null path from UrlUtil.getPath still becomes a File rather than being passed on as
		// null. An unreadable result is then caught by the bitmap check below.
		File flie = new File(url == null ? "" : url);
		Bitmap bitmap = ImageUtil.decodeFile(flie);
		if (bitmap == null) {// no file behind the picked item, or not a picture
			DialogHelper.showTost(this, "无法读取图片");
			return;
		}
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
		// The bytes are decoded again with a requested 82dp square, converted to pixels for this
		// screen. At density 3.0 that is about 246px, which keeps the Base64 upload small.
		Bitmap bmp = ImageUtil.decodeSampledBitmapFromByte(ImageUtil
				.Bitmap2Bytes(bitmap), DensityHelper
				.dip2px(this, 82),
				DensityHelper.dip2px(this, 82));
		imgString = ImageUtils.bitmapToBase64(bmp);
		// The upload runs off the main thread. doInBackground ignores the string argument and
		// reads imgString instead.
		new ChangePhoto().execute("");
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are judged only by a non-null Intent. Camera results count as long as
		// they are not RESULT_CANCELED, because the file path is already known.
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA :// 调用Gallery返回的
			if(data!=null){
				Uri uri = data.getData();
				String img_path = UrlUtil.getPath(this, uri);
				setImg(img_path);
			}
			break;
		case CAMERA_WITH_DATA:
			if (resultCode != RESULT_CANCELED) {
				setImg(mCurrentPhotoFile.getPath());
			}
			break;
		}
	}
	
	class ChangePhoto extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is closed in onPostExecute on every outcome, including a null
			// result.
			DialogHelper.showIOSProgressDialog("修改头像中", UserInfoActivity.this);
		}
		@Override
		protected JSONObject doInBackground(String... param) {
			UserWS ws = new UserWS(UserInfoActivity.this);
			// Runs on the background thread and reads the shared user and imgString, so it
			// requires a signed-in user.
			return ws.changeusericon(GxyxyApplication.userinfo.getUserid(), imgString);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			try {
				if(result!=null){
					// On success, data.iconpath updates the cached user so later resumes show the
					// new icon, and the same path is displayed immediately. JSON errors are only
					// logged.
					if(JUtil.GetJsonStatu(result)){
						GxyxyApplication.userinfo.setIconpath(result.getJSONObject("data").getString("iconpath"));
						ImageLoader.getInstance().displayImage(result.getJSONObject("data").getString("iconpath"), ivUserIcon, circleOptions);
						DialogHelper.showTost(UserInfoActivity.this, "提交成功");
					}else{
						DialogHelper.showTost(UserInfoActivity.this, JUtil.GetErrorString(result,"msg"));
					}
				}else{
					DialogHelper.showTost(UserInfoActivity.this, "网络不给力！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setPageInfo() {
		UserInfoMDL info = GxyxyApplication.userinfo;
		// Each null field sets its view explicitly, so the screen shows a blank or the placeholder
		// instead of keeping older text.
		if(info.getIconpath() != null){
			ImageLoader.getInstance().displayImage(info.getIconpath(), ivUserIcon, circleOptions);
		}else{
			ivUserIcon.setImageResource(R.drawable.icon_nophoto);
		}
		if(info.getNickname() != null){
			tvNicename.setText(info.getNickname());
		}else{
			tvNicename.setText("");
		}
		if(info.getPhone() != null){
			tvPhone.setText(info.getPhone());
		}else{
			tvPhone.setText("");
		}
		if(info.getEmail() != null){
			tvEmail.setText(info.getEmail());
		}else{
			tvEmail.setText("");
		}
		if(info.getAddress() != null){
			tvAddress.setText(info.getAddress());
		}else{
			tvAddress.setText("");
		}
		if(info.getUsername() != null){
			tvUsername.setText(info.getUsername());
		}else{
			tvUsername.setText("");
		}
	}

	@SuppressWarnings("unused")
	private ImageView ivWechatStatus;
	
}
