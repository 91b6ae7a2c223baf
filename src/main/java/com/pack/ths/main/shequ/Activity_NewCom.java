/*
 * Composes a comment on a post, or a reply to an earlier comment when the "Replay" extra is
 * "true", with optional pictures. Pictures come from the camera or the gallery through
 * onActivityResult, which saves full and small copies and keeps the URI lists in the AppSettings
 * singleton, where onResume picks them up and the exit paths clear them. Pressing OK checks the
 * text, shows the loading dialog, then either submits through apiClient with handler or calls
 * uploadPic. uploadPic sends the small and full copy of one image through FileUploader with
 * separate callbacks, and the volatile uploading flag stops it from starting another upload while
 * set.
 */
package com.pack.ths.main.shequ;

import android.app.Activity;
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
import android.text.SpannableString;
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.adapter.ImageGridAdapter2;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.ths.main.StartLogo_Activity;
import com.pack.tool.ExpressionManager;
import com.pack.tool.InputChecker;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.NewPostIncludeLayout;
import com.pack.tool.customViews.EditTextShaker;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.net.upload.StorageBucket;
import com.pack.tool.net.upload.FileUploader;
import com.pack.tool.net.upload.UploadParams;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ImageFileUtils;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.http.UploadConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_NewCom extends RoboActivity implements View.OnClickListener {

    @InjectView(R.id.NewCom_EditText_Content)
    EditText contentEdit;

    @InjectView(R.id.NewCom_Btn_IMG)
    ImageButton imageButton;

    @InjectView(R.id.GridView_Coms_Pic)
    GridView picGrid;

    @InjectView(R.id.NewCom_Btn_OK)
    ImageButton okButton;


    @InjectView(R.id.Layout_Replay)
    LinearLayout replyLayout;

    @InjectView(R.id.NewCom_Text_Commend_C_NickName)
    TextView replyNickName;

    @InjectView(R.id.NewCom_Text_Commend_C_Content)
    TextView replyContent;


    @InjectView(R.id.NewCom_Btn_Back)
    ImageButton backButton;

    @InjectExtra("PostID")
    String postId;

    @InjectExtra("CommendID")
    String commendId;

    @InjectExtra("ReUserID")
    String replyUserId;

    @InjectExtra("Replay")
    String replay;


    @InjectExtra("Commend_C_NickName")
    String commendNickName;

    @InjectExtra("Commend_C_Content")
    String commendContent;


    /**
     * A shared singleton holding the picked image and small-image URI lists; onResume reads it and
     * the back paths clear it.
     */
    AppSettings pickerState;
    Camera camera;

    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;


    ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Full-size picture URIs in pick order; the grid adapter is built on this list.
     */
    ArrayList<Uri> imageUris = new ArrayList<Uri>();


    /**
     * Small copies, one per full-size picture at the same index for camera and gallery picks.
     */
    private ArrayList<Uri> smallImageUris = new ArrayList<Uri>();


    /**
     * The file the camera writes its photo to; it is saved in onSaveInstanceState and restored in
     * onCreate so the camera result can still find the file after recreation.
     */
    Uri cameraUri = null;

    private PopupWindow popupWindow;

    /**
     * The suffix for temp file names; it grows by one after each successful result, so every pick
     * writes new files.
     */
    private int picCounter = 0;


    private int screenHeight = 0;
    private int screenWidth = 0;
    private View popupView;


    ApiRequester apiClient = new ApiRequester();


    PreferenceStore userPrefs = new PreferenceStore();

    private LoadingDialog loadingDialog = null;


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {

        // An empty shared list means nothing is picked, so the local lists and grid are emptied;
        // otherwise the local fields take the shared lists and a new adapter is built on them. On
        // the first resume, adapter is the one from initViews.
        if (pickerState.imageUris.size() < 1) {
            imageUris.clear();
            pickerState.imageUris.clear();
            pickerState.fileUris.clear();
            adapter.notifyDataSetChanged();
        } else
        {
            // From here the local and shared fields refer to the same list objects, so an add to
            // one shows in the other.
            imageUris = pickerState.imageUris;
            smallImageUris = pickerState.fileUris;
            adapter = new ImageGridAdapter2(this, imageUris);
            picGrid.setAdapter(adapter);
        }


        super.onResume();
    }


    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("");
            // uploadPic writes to dialogText, so showLoading must have run once before it; the OK
            // branch calls it first.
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
        setContentView(R.layout.activity_new_com);
        // Restores the camera target after recreation, because case 1 of onActivityResult needs
        // it.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }

        pickerState = AppSettings.getInstance();


        imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // This replaces the value set by the UploadConstants field initializer, which ran before
        // onCreate.
        baseDir = ServerConfig.getCdnBucket();
        initViews();
    }


    TextView dialogText;


    private void initViews() {

        screenHeight = ScreenSize.get(this).height;
        screenWidth = ScreenSize.get(this).width;



        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        imageButton.setOnClickListener(this);

        // The profile answer is delivered to handler, a NewComHandler built on this activity.
        apiClient.fetchProfile(handler, userPrefs.getUserValue(this, "UserCode"),
                userPrefs.getUserValue(this, "MacKey"));

        adapter = new ImageGridAdapter2(this, imageUris);
        picGrid.setAdapter(adapter);

        picGrid.setOnItemClickListener(picClickListener);


        // Compared as a string, so a null extra counts as not a reply and hides the quoted block.
        if ("true".equals(replay)) {
            replyLayout.setVisibility(View.VISIBLE);
            replyNickName.setText(commendNickName + "");

            //设置表情
            SpannableString spannableString2 = ExpressionManager.getInstance().buildExpressionText(this, commendContent, screenHeight);
            replyContent.setText(spannableString2);
        } else {

            replyLayout.setVisibility(View.GONE);
        }



        // Runs ShowKeyboardTask once after 100 ms, on the Timer's own thread rather than the UI
        // thread.
        new Timer().schedule(new ShowKeyboardTask(this), 100);

    }


    String picDir = UploadConstants.uploadToken;

    StorageBucket uploader = UploadConstants.uploadManager;


    String baseDir = UploadConstants.bucketName;
    /**
     * It is read and written from different threads, hence volatile; uploadPic sets it, and while
     * it stays true later calls only change the dialog text.
     */
    volatile boolean uploading = false;

    Handler handler = new NewComHandler(this);

    //上传图片
    final void uploadPic(Uri picUri, int index) {



        if (uploading) {
            dialogText.setText("上传中，请稍后");

        }else{
            uploading = true;
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int ms = c.get(Calendar.MILLISECOND);

            // The fields are joined without padding, so the length varies: hour 9, minute 5,
            // second 7 and ms 42 end the stamp with "95742".
            String strTmp = "" + year + month + day + hour + minute + second + ms;


            // The keys are "<UserCode>/<stamp>.jpg" for the full image and
            // "<UserCode>/<stamp>_small.jpg" for the small one, so both share one stamp.
            String preImageName = "" + userPrefs.getUserValue(this, "UserCode") + "/"+strTmp+".jpg";
            String preImageName2 = "" + userPrefs.getUserValue(this, "UserCode") + "/"+strTmp+"_small"+".jpg";

            Log.i("url", "" + year + month + day + hour + minute + second + ms + "    " + preImageName);

            UploadParams params = new UploadParams();
            params.extras = new HashMap<String, Object>();
            params.extras.put("", "");

            // The application context, not the activity, is passed to both uploads.
            Context mContext = (Context) this.getApplicationContext();

            // index must be valid in smallImageUris, because the small copy at that index goes up
            // along with picUri. Both uploads start together: the small one reports to
            // NewComUploadCallback, the full one to NewComImageUploadCallback with the index.
            FileUploader.upload(mContext, uploader, preImageName2, this.smallImageUris.get(index), params, new NewComUploadCallback(this));
            FileUploader.upload(mContext, uploader, preImageName, picUri, params, new NewComImageUploadCallback(this, index));

        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with the restore in onCreate.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 检测屏幕的方向：纵向或横向

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            camera.setDisplayOrientation(0);

        } else {

            camera.setDisplayOrientation(90);
        }
    }



    final void showPicPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_window_uploadpic, null);
        // The popup covers the whole screen and is focusable, and its three buttons are routed
        // back to onClick.
        popupWindow = new PopupWindow(popupView, screenWidth, screenHeight, true);


        // backButton only supplies the window to attach to, and NO_GRAVITY with offsets 0,0 places
        // the popup at the top-left.
        popupWindow.showAtLocation(backButton, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
        popupWindow.update();
        Button btn1 = (Button) popupView.findViewById(R.id.button_popwindow_uploadreport_photo);
        Button btn2 = (Button) popupView.findViewById(R.id.button_popwindow_uploadreport_pic);
        Button btn3 = (Button) popupView.findViewById(R.id.button_popwindow_cancel);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NewCom_Btn_Back:
                // Clearing the shared lists here keeps the next compose screen from starting with
                // these pictures.
                pickerState.imageUris.clear();
                pickerState.fileUris.clear();
                finish();
                break;
            case R.id.NewCom_Btn_OK:

                // Whitespace-only text is rejected the same way as empty text.
                if (contentEdit.getText().toString().trim().length() < 1) {
                    EditTextShaker.shake(contentEdit);
                    ToastUtil.showToast(this, "");
                    break;
                }

                if (InputChecker.isInvalid(contentEdit.getText().toString())) {
                    ToastUtil.showToast(Activity_NewCom.this, "");
                    EditTextShaker.shake(contentEdit);
                    break;
                }


                // The loading dialog stays up for either branch, since this method never calls
                // hideLoading.
                showLoading();
                if (imageUris.size() < 1) {

                    // With no pictures the comment is sent directly, with an empty string in the
                    // argument after the text.
                    apiClient.submitOrder(handler, userPrefs.getUserValue(this, "UserCode"), postId, commendId, replyUserId, contentEdit.getText().toString(),
                           "", userPrefs.getUserValue(this, "MacKey"));

                } else {
                    // Only the first picture is passed, and index 0 also selects its small copy.
                    uploadPic(imageUris.get(0), 0);

                }
                break;
            case R.id.NewCom_Btn_IMG:
                // The button is disabled while the popup is open, and each popup button turns it
                // back on.
                imageButton.setClickable(false);
                showPicPopup();
                break;

            case R.id.button_popwindow_uploadreport_photo:

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                openCamera();
                imageButton.setClickable(true);



                break;
            case R.id.button_popwindow_uploadreport_pic:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                intent3.setType("image/*");
                intent3.addCategory(Intent.CATEGORY_OPENABLE);

                // Request code 36 is used from API 19 on and 0 before that, and onActivityResult
                // handles both the same way.
                if (Build.VERSION.SDK_INT >= 19)
                {
                    startActivityForResult(intent3,36);
                } else
                {
                    startActivityForResult(intent3,0);
                }



                imageButton.setClickable(true);
                break;
            case R.id.button_popwindow_cancel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                imageButton.setClickable(true);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The include layout gets the back key first, and the screen is closed only when that
            // layout does not consume it.
            NewPostIncludeLayout layout_OnKeyBack = (NewPostIncludeLayout) findViewById(R.id.ComPostIncludeLayout);

            boolean result = layout_OnKeyBack.consumeBackKey();

            if (!result) {



                pickerState.imageUris.clear();
                pickerState.fileUris.clear();
                finish();

            }
            // true is returned for every back press, so the default back handling never runs here.
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }


    /**
     * Read from StartLogo_Activity when this activity is constructed.
     */
    private String picRoot = StartLogo_Activity.storageDir;


    /**
     * 隐式打开拍照的Activity
     */

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Makes sure the camera folder exists before the camera app is asked to write into it.
        FileUtil.makeDir(picRoot + "/camera/");
        // 下面这句指定调用相机拍照后的照片存储的路径
        cameraUri = Uri.fromFile(new File(picRoot + "/camera/", String.valueOf(System.currentTimeMillis()) + ".jpg"));
        // With EXTRA_OUTPUT set, the photo goes to cameraUri, and case 1 reads that field rather
        // than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        //启动相机
        startActivityForResult(intent, 1);


    }


    AdapterView.OnItemClickListener picClickListener = new PicPickItemClickListener(this);



    private ImageGridAdapter2 adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every saved copy is looked up under this folder, so it must match where
        // FileUtil.saveImage writes.
        String imageDir = picRoot + "/image/";

        // A cancelled or failed result changes nothing and does not advance picCounter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A gallery result below API 19: the picked URI is resolved to a file path,
                // decoded at full and small size and saved under the current picCounter, for
                // example "compic_temp0" and "compic_temp_small0" on the first pick.
                case 0: {
                    cameraUri = data.getData();

                    String filePath = ImageFileUtils.getPath(this, cameraUri);
                    Bitmap orgBitmap = ImageFileUtils.getBitmap(this,filePath);
                    Bitmap smallBitmap = ImageFileUtils.getSmallBitmap(this,filePath);

                    FileUtil.saveImage(orgBitmap, "compic_temp" + picCounter);
                    FileUtil.saveImage(smallBitmap, "compic_temp_small" + picCounter);

                    // These paths must name the files saveImage just wrote, with ".jpg" added.
                    File imgFile = new File(imageDir, "compic_temp" + picCounter + ".jpg");
                    File smallImageFile = new File(imageDir, "compic_temp_small" + picCounter + ".jpg");

                    Uri uri = Uri.fromFile(imgFile);
                    Uri finalUri = Uri.fromFile(smallImageFile);

                    imageUris.add(uri);
                    smallImageUris.add(finalUri);
                    // Keeps the shared state on the same lists, so onResume sees the new picture.
                    pickerState.imageUris = imageUris;
                    pickerState.fileUris = smallImageUris;
                    adapter.notifyDataSetChanged();
                }
                break;

                case 1: {

                    // A camera result: the photo is read from cameraUri, as set by openCamera or
                    // restored in onCreate.
                    String filePath = ImageFileUtils.getPath(this, cameraUri);
                    Bitmap orgBitmap = ImageFileUtils.getBitmap(this,filePath);
                    Bitmap smallBitmap = ImageFileUtils.getSmallBitmap(this,filePath);

                    FileUtil.saveImage(orgBitmap, "compic_temp" + picCounter);
                    FileUtil.saveImage(smallBitmap, "compic_temp_small" + picCounter);

                    File imgFile = new File(imageDir, "compic_temp" + picCounter + ".jpg");
                    File smallImageFile = new File(imageDir, "compic_temp_small" + picCounter + ".jpg");

                    Uri uri = Uri.fromFile(imgFile);
                    Uri finalUri = Uri.fromFile(smallImageFile);

                    imageUris.add(uri);
                    smallImageUris.add(finalUri);
                    pickerState.imageUris = imageUris;
                    pickerState.fileUris = smallImageUris;
                    adapter.notifyDataSetChanged();
                }
                break;


                case 3: {
                    // Only a full-size copy is saved here, and smallImageUris gets no entry.
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        Bitmap photo = extras.getParcelable("data");

                        FileUtil.saveImage(photo, "compic_temp" + picCounter);

                        Uri uri = Uri.fromFile(new File(imageDir, "compic_temp" + picCounter + ".jpg"));
                        imageUris.add(uri);
                        pickerState.imageUris = imageUris;
                        adapter.notifyDataSetChanged();
                    }

                }
                break;

                case 36:
                {
                    // A gallery result from API 19 on, handled the same way as case 0.
                    cameraUri = data.getData();

                    String filePath = ImageFileUtils.getPath(this, cameraUri);

                    Bitmap orgBitmap = ImageFileUtils.getBitmap(this,filePath);
                    Bitmap smallBitmap = ImageFileUtils.getSmallBitmap(this,filePath);

                    FileUtil.saveImage(orgBitmap, "compic_temp" + picCounter);
                    FileUtil.saveImage(smallBitmap, "compic_temp_small" + picCounter);

                    File imgFile = new File(imageDir, "compic_temp" + picCounter + ".jpg");
                    File smallImageFile = new File(imageDir, "compic_temp_small" + picCounter + ".jpg");

                    Uri uri = Uri.fromFile(imgFile);
                    Uri finalUri = Uri.fromFile(smallImageFile);

                    imageUris.add(uri);
                    smallImageUris.add(finalUri);
                    pickerState.imageUris = imageUris;
                    pickerState.fileUris = smallImageUris;
                    adapter.notifyDataSetChanged();
                }
                break;


            }

            // Runs after every RESULT_OK whatever the request code, so the next pick writes the
            // next number: the first pick uses 0, the second 1.
            this.picCounter++;
        }

    }






}
