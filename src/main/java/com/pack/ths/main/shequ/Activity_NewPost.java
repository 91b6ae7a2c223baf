/*
 * Lets the user write a forum post with a title, body text and a grid of attached pictures, then
 * sends it. Pictures arrive through onActivityResult from the gallery or the camera. Each picture
 * is saved as a full copy and a small copy, and both URI lists are also stored in the shared
 * AppSettings instance, so onResume and later screens see the same lists. Pressing OK checks the
 * text, shows the loading dialog, and then either calls postApi at once when no picture is
 * attached or starts uploadPic on the first picture; replies come back through uiHandler and the
 * upload callbacks. The back button and the back key clear the shared lists before finishing.
 */
package com.pack.ths.main.shequ;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.adapter.ImageGridAdapter2;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.ths.main.StartLogo_Activity;
import com.pack.tool.InputChecker;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.EditTextShaker;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.NewPostIncludeLayout;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ImageFileUtils;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.http.UploadConstants;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.net.upload.UploadParams;
import com.pack.tool.net.upload.StorageBucket;
import com.pack.tool.net.upload.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_NewPost extends RoboActivity implements View.OnClickListener {
	/**
	 * Forum id from the launching intent; it is sent with the post text when no picture is
	 * attached.
	 */
	@InjectExtra("ForumID") String forumId;
	
	@InjectView(R.id.NewPost_EditText_Title) EditText titleEdit;
	@InjectView(R.id.NewPost_EditText_Content) EditText contentEdit;
	@InjectView(R.id.NewPost_Btn_Back) ImageButton backButton;
	@InjectView(R.id.NewPost_Btn_OK) ImageButton okButton;
	@InjectView(R.id.NewPosst_Btn_Face) ImageButton faceButton;
	@InjectView(R.id.ll_facechoose) RelativeLayout faceChooseLayout;
	@InjectView(R.id.GridView_NewPost_Pic) GridView picGrid;
		
	private ImageGridAdapter2 picAdapter;
	/**
	 * AppSettings singleton set in onCreate; its imageUris and fileUris lists are the shared
	 * copies of picUris and smallPicUris, and onResume reloads from them.
	 */
	AppSettings picStore;
	Camera camera;
	ArrayList<String> picPaths = new ArrayList<String>();
	ArrayList<Uri> picUris = new ArrayList<Uri>();
	/**
	 * Small-copy URIs, kept at the same index as their full images in picUris, so uploadPic can
	 * take the small file for the same index as the full one.
	 */
	private ArrayList<Uri> smallPicUris = new ArrayList<Uri>();
	String bucketName = UploadConstants.uploadToken;
	StorageBucket storageBucket = UploadConstants.uploadManager;
	/**
	 * Starts from UploadConstants.bucketName, but onCreate overwrites it with
	 * ServerConfig.getCdnBucket().
	 */
	String deviceId = UploadConstants.bucketName;
	/**
	 * Target file of the last camera request, or the picked gallery URI. It is saved in
	 * onSaveInstanceState so a result for request 1 can still find the photo after the activity is
	 * recreated.
	 */
	Uri cameraUri = null;
	/**
	 * Suffix for the temporary image file names. It goes up after every successful result, so each
	 * pick writes new files; for example, the third pick writes postpic_temp2.jpg and
	 * postpic_temp_small2.jpg.
	 */
	private int picCounter = 0;
	private int screenHeight = 0;
	private int screenWidth = 0;  //屏幕的高度和宽度
	ApiRequester postApi = new ApiRequester();
	PreferenceStore prefs =new PreferenceStore();
	private LoadingDialog loadingDialog = null;
		
	protected ImageLoader imageLoader ; //当使用ImageLoader图片显示加载工具时使用
    DisplayImageOptions  imageOptions; //当使用ImageLoader图片显示加载工具时使用

    @Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Android calls onActivityResult before onResume, so a newly picked picture is already in
		// the shared list here. An empty shared list clears the local list and refreshes the grid;
		// otherwise the shared lists become the local ones and a new adapter is built over them.
		if (picStore.imageUris.size() < 1) {
			picUris.clear();
			picStore.imageUris.clear();
			picStore.fileUris.clear();
			picAdapter.notifyDataSetChanged();
		} else {
			picUris = picStore.imageUris;
			smallPicUris = picStore.fileUris;
			picAdapter = new ImageGridAdapter2(Activity_NewPost.this, picUris);
			picGrid.setAdapter(picAdapter);
		}
		super.onResume();
	}
    TextView dialogText;
	
	/**
	 * Creates the dialog once and reuses it. dialogText is set only here, and uploadPic relies on
	 * it, which works because onClick calls this method before uploadPic.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");
			dialogText = (TextView) loadingDialog.findViewById(R.id.MainDialog_Text);
		}
		loadingDialog.show();
	}
	
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_post);
		// Restores the camera target saved by onSaveInstanceState; without it, a recreated
		// activity would lose the path of the photo just taken.
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		picStore = AppSettings.getInstance();
        imageLoader = ImageLoader.getInstance();
        imageOptions = DisplayOptionsFactory.getOptions();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);  //获取图片加载的默认配置
        // ImageLoader is a process-wide singleton; this screen sets it up with the default
        // configuration before any grid image is shown.
        imageLoader.init(config);
        deviceId = ServerConfig.getCdnBucket();		
		initView();
	}
	
	private void initView() {
		screenHeight = ScreenSize.get(Activity_NewPost.this).height;
		screenWidth = ScreenSize.get(Activity_NewPost.this).width;  //获取屏幕的宽度和高度
		// Sends a profile request with the stored user code and MacKey; the reply is delivered to
		// uiHandler.
		postApi.fetchProfile(uiHandler, prefs.getUserValue(this, "UserCode"),
				prefs.getUserValue(this, "MacKey"));
		picAdapter = new ImageGridAdapter2(Activity_NewPost.this, picUris);
		picGrid.setAdapter(picAdapter);
		// itemClickListener and uiHandler are field initializers, so they already exist when
		// initView runs, even though they are declared further down.
		picGrid.setOnItemClickListener(itemClickListener);  //设置九宫格图片的监听器
		
		//设置表情选择布局的高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) faceChooseLayout.getLayoutParams();
		params.width = screenWidth;
		// The emoji panel takes 22 percent of the screen height, cut down to a whole number: a
		// 1920-pixel screen gives 422.
		params.height = (int) (screenHeight * 0.22);
		faceChooseLayout.setLayoutParams(params);
		
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The face button is hidden and cannot be clicked, so the emoji panel cannot be opened
		// from it here.
		faceButton.setVisibility(View.INVISIBLE);
		faceButton.setClickable(false);
		contentEdit.setOnFocusChangeListener(new PostFocusChangeListener(this));		
		// Runs ShowKeyboardTask2 on a background Timer thread after a 100 ms delay.
		new Timer().schedule(new ShowKeyboardTask2(this), 100);
		
	}
	
	/**
	 * Uploads the picture at index id as two files, under keys built from the user code and the
	 * current time: the small copy from smallPicUris and the full image passed as uri. Each has
	 * its own callback, and only the full-image callback receives id.
	 */
	final void uploadPic(Uri uri, int id) {
		// While uploading is true, a second call starts nothing and only changes the dialog text;
		// this method sets the flag but never clears it.
		if (uploading) {
			dialogText.setText("上传中，请稍后");
		} else {
			uploading = true;
		    Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR); // 获取当前年份
	        int month = c.get(Calendar.MONTH)+1;// 获取当前月份
	        int day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);
	        int second = c.get(Calendar.SECOND);
	        int mSecond = c.get(Calendar.MILLISECOND);
	        
	        // Time fields are joined without zero padding; for example, month 3, day 7 and hour 9
	        // give "379". The small key differs only by "_small" before ".jpg", which is the form
	        // Activity_PostDetail rebuilds when it derives small URLs.
	        String picUrl = "" + prefs.getUserValue(this, "UserCode") + "/" + year + month + day + hour + minute + second + mSecond + ".jpg";
	        String smallUrl = "" + prefs.getUserValue(this, "UserCode") + "/" + year + month + day + hour + minute + second + mSecond + "_small" + ".jpg";
	        Log.i("url", "" + year + month + day + hour + minute + second + mSecond + "    " + picUrl);
	        final UploadParams params = new UploadParams();
			params.extras = new HashMap<>();
			params.extras.put("", "");
			String key = picUrl;
			String smallKey = smallUrl;
			Context appContext = this.getApplicationContext();
			
			//small image
			FileUploader.upload(appContext, storageBucket, smallKey, smallPicUris.get(id), params, new PostUploadCallback(this));
			
			//full image
			FileUploader.upload(appContext, storageBucket, key, uri, params, new PostImageUploadCallback(this, id));
		}
	}
	
	/**
	 * PostHandler receives the network replies for every request sent with this handler, including
	 * the profile request and the text-only post.
	 */
	Handler uiHandler = new PostHandler(this);	
	
	/*
	 * On configuration change of the screen camera is set to new display
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			camera.setDisplayOrientation(0);
		} else {
			camera.setDisplayOrientation(90);
		}
	}
	
	/**
	 * 图片上传的设置
	 */
	private View popupView;
	private PopupWindow popupWindow;
	/**
	 * Builds a full-screen, focusable popup placed at the back button. Its three buttons send
	 * their clicks back to onClick through this activity.
	 */
	final void showPicPopup() {
		popupView = (View) LayoutInflater.from(this).inflate(R.layout.pop_window_uploadpic, null); //获取布局的View对象

		popupWindow = new PopupWindow(popupView,screenWidth,screenHeight, true);
		
		popupWindow.showAtLocation(backButton, Gravity.NO_GRAVITY, 0, 0);  //使用showAtLocation方法来弹出popuWindow
		popupWindow.setFocusable(true); //设置焦点
		popupWindow.setAnimationStyle(R.style.popupWindowAnimation);//设置popupWindow样式动画
		popupWindow.update(); //更新
		
		Button cameraBtn = (Button)popupView.findViewById(R.id.button_popwindow_uploadreport_photo);  //拍照
		Button galleryBtn = (Button)popupView.findViewById(R.id.button_popwindow_uploadreport_pic);  //从相册中选取照片
		Button cancelBtn = (Button)popupView.findViewById(R.id.button_popwindow_cancel);  //取消
		//为各个弹出来的按钮设置监听
		cameraBtn.setOnClickListener(this);
		galleryBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
	}
	
	//视图的点击事件
	@Override
	public void onClick(View v) {
		// One handler for the title-bar buttons and the popup buttons, chosen by view id.
		switch(v.getId()) {			
			case R.id.NewPost_Btn_Back:
				// Clearing the shared lists keeps the next new-post screen from starting with this
				// post's pictures.
				picStore.imageUris.clear();
				picStore.fileUris.clear();
				finish();
				break;
			case R.id.NewPost_Btn_OK:
				// Both fields must hold non-blank text and pass InputChecker. The first check that
				// fails shakes its field, shows a toast and stops without sending.
				if (titleEdit.getText().toString().trim().length() < 1) {
					EditTextShaker.shake(titleEdit);
					ToastUtil.showToast(Activity_NewPost.this, "");
					break;
				}
				if (contentEdit.getText().toString().trim().length() < 1) {
					EditTextShaker.shake(contentEdit);
					ToastUtil.showToast(Activity_NewPost.this, "");
					break;
				}
				String postTitle = titleEdit.getText().toString();
				String postContent = contentEdit.getText().toString();
				if (InputChecker.isInvalid(postTitle)) {
					ToastUtil.showToast(Activity_NewPost.this, "");
					EditTextShaker.shake(titleEdit);
					break;
				}
				if (InputChecker.isInvalid(postContent)) {
					ToastUtil.showToast(Activity_NewPost.this, "");
					EditTextShaker.shake(contentEdit);
					break;
				}
				showLoading(); //显示上传中的对话框
				//根据是否上传了图片来进行接下来
				if (picUris.size() < 1) {
					postApi.fetchOrderDetail(uiHandler, prefs.getUserValue(Activity_NewPost.this, "UserCode"), forumId, postTitle, postContent, "", "", prefs.getUserValue(Activity_NewPost.this, "MacKey"));
				} else {
					uploadPic(picUris.get(0), 0);
				}				
				break;				
			case R.id.button_popwindow_uploadreport_photo:
				if(popupWindow.isShowing()) popupWindow.dismiss();  //判断是否弹出来了
				openCamera();  //拍照
				break;
			case R.id.button_popwindow_uploadreport_pic:
				if(popupWindow.isShowing()) popupWindow.dismiss();  //判断是否弹出来了
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// Both request codes are handled the same way in onActivityResult; KitKat and
				// later use 36.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					startActivityForResult(intent, 36);
				} else {
					startActivityForResult(intent, 0);
				}								
				break;
			case R.id.button_popwindow_cancel:
				if(popupWindow.isShowing()) popupWindow.dismiss();  //判断是否弹出来了	
				break;			
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The included layout gets the back key first; if it consumes the key, the screen
			// stays open.
			NewPostIncludeLayout layout = (NewPostIncludeLayout) findViewById(R.id.NewPostIncludeLayout);
			if (layout.consumeBackKey()) {
				return true;
			}
		}
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			picStore.imageUris.clear();
			picStore.fileUris.clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

    private String cacheDir = StartLogo_Activity.storageDir;
    
	public void openCamera() {
    	//调用系统相机
    	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");	
		FileUtil.makeDir(cacheDir + "/camera/");
		// The photo file is named after the current time in milliseconds, under cacheDir/camera/.
		// The folder is created first so the camera app can write there.
		cameraUri = Uri.fromFile(new File(cacheDir + "/camera/", String.valueOf(System.currentTimeMillis()) + ".jpg"));  //将拍照后的图片传出
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 1);
	}

	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //这里的requestCode和resultCode就是上传照片之后返回的requestCode和resultCode
		// Every result file is addressed as picPath, plus the name passed to FileUtil.saveImage,
		// plus ".jpg".
		String picPath = cacheDir + "/image/";
	    // Cancelled or failed results change nothing, and picCounter does not go up.
	    if (resultCode == RESULT_OK) {
	      switch (requestCode) {  //请求照片的方式
	      case 0:  //直接从相册中取图片
	        // Gallery result: the picked URI is turned into a file path, a full and a small bitmap
	        // are saved under the counter-based names, and both URIs are added to their lists and
	        // to picStore.
	        cameraUri = data.getData();
			String p = ImageFileUtils.getPath(this, cameraUri);
	        FileUtil.saveImage(ImageFileUtils.getBitmap(this, p), "postpic_temp"+picCounter);
	        Uri uri = Uri.fromFile(new File(picPath, "postpic_temp"+picCounter+".jpg"));
	        picUris.add(uri);
			picStore.imageUris = picUris;
	        FileUtil.saveImage(ImageFileUtils.getSmallBitmap(this, p), "postpic_temp_small"+picCounter);  //生成小图
	        Uri uri2 = Uri.fromFile(new File(picPath, "postpic_temp_small"+picCounter+".jpg"));
	        smallPicUris.add(uri2);
	        picStore.fileUris = smallPicUris;
	        picAdapter.notifyDataSetChanged();
	        break;
	      case 1:  //相机中取出图片
	    	  // Camera result: data is not read, because the photo was written to cameraUri, which
	    	  // was passed as EXTRA_OUTPUT.
	    	  String p1 = ImageFileUtils.getPath(this, cameraUri);
	    	  FileUtil.saveImage(ImageFileUtils.getBitmap(this, p1), "postpic_temp"+picCounter);
	    	  Uri uri3 = Uri.fromFile(new File(picPath, "postpic_temp"+picCounter+".jpg"));
	    	  picUris.add(uri3);
	    	  picStore.imageUris = picUris;
	    	  FileUtil.saveImage(ImageFileUtils.getSmallBitmap(this, p1), "postpic_temp_small"+picCounter);
		      Uri uri4 = Uri.fromFile(new File(picPath, "postpic_temp_small"+picCounter+".jpg"));
		      smallPicUris.add(uri4);
		      picStore.fileUris = smallPicUris;
		      picAdapter.notifyDataSetChanged();
	        break;
	      // Crop result: the bitmap comes from the "data" extra, and only a full copy is saved and
	      // added to picUris.
	      case 3:  //裁剪图片
	        Bundle bundle = data.getExtras();
	        if (bundle != null) {
	          Bitmap cropBitmap = (Bitmap) bundle.getParcelable("data");
	          FileUtil.saveImage(cropBitmap, "postpic_temp"+picCounter);
	          Uri uri5 = Uri.fromFile(new File(picPath, "postpic_temp"+picCounter+".jpg"));
	          picUris.add(uri5);
	          picStore.imageUris = picUris;
	          picAdapter.notifyDataSetChanged();
	        }
	       break;
	      case 36:  //直接从相册中取图片
            cameraUri = data.getData();
		    String p2 = ImageFileUtils.getPath(this, cameraUri);
            FileUtil.saveImage(ImageFileUtils.getBitmap(this, p2), "postpic_temp"+picCounter);
            Uri uri6 = Uri.fromFile(new File(picPath, "postpic_temp"+picCounter+".jpg"));
            picUris.add(uri6);
            picStore.imageUris = picUris;
            FileUtil.saveImage(ImageFileUtils.getSmallBitmap(this, p2), "postpic_temp_small"+picCounter);  //生成小图
            Uri uri7 = Uri.fromFile(new File(picPath, "postpic_temp_small"+picCounter+".jpg"));
            smallPicUris.add(uri7);
            picStore.fileUris = smallPicUris;
            picAdapter.notifyDataSetChanged();
            break;
	     default:
	        break;
	      }
	      // Goes up for every successful request code, including unknown ones.
	      picCounter++;
	    }
	  }
		
	/**
	 * Marked volatile so that a write from any thread is seen by the next read in uploadPic.
	 */
	volatile boolean uploading = false;
	/**
	 * Handles taps on the picture grid; initView attaches it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new PostPicClickListener(this);
	
}
