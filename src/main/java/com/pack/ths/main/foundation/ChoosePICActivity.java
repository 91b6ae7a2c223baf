/*
 * Lets the user pick a head picture from a directory grid or take one with the camera, and returns
 * it to the caller as "imageUri" and "bit" extras with RESULT_OK. loadImages starts ImageScanTask
 * on a new thread when external storage is mounted. refreshGrid and onDirSelected each rebuild the
 * PhotoPickAdapter for currentDir, and takePhoto stores the target file in cameraUri for
 * onActivityResult to read.
 */
package com.pack.ths.main.foundation;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.adapter.PhotoPickAdapter;
import com.pack.model.ImageDirectory;
import com.pack.ths.main.R;
import com.pack.ths.main.StartLogo_Activity;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ChoosePICActivity extends RoboActivity implements View.OnClickListener,
		OnDirSelectedListener {

	@Inject Intent intent;
	
	@InjectView(R.id.ChoosePIC_id_gridView) GridView gridView;
	@InjectView(R.id.ChoosePIC_id_choose_dir) TextView dirTextView;
	@InjectView(R.id.ChoosePIC_id_total_count) TextView totalCountView;
	@InjectView(R.id.ChoosePIC_id_bottom_ly) RelativeLayout bottomLayout;
	@InjectView(R.id.ChoosePIC_id_choose_Button_submit) Button submitButton;

	private Camera camera;
	private List<String> imageNames = new ArrayList<String>();
	private PhotoPickAdapter adapter;
	HashSet<String> dirPaths = new HashSet<String>();
	File currentDir;
	private int maxCount = 1;
	int maxImageCount;

	List<ImageDirectory> imageDirs = new ArrayList<ImageDirectory>();
	int imageCount = 0;
	ImageDirPopup dirPopup;
	Uri cameraUri = null;
	Uri headpicUri = null;
	Bitmap selectedBitmap = null;

	/**
	 * Read from StartLogo_Activity's static field when this activity is constructed, so that field
	 * must already hold the storage root.
	 */
	private String storageDir = StartLogo_Activity.storageDir;
	String imageDirPath = storageDir + "/image/";

	int screenWidth = 0;
	int screenHeight = 0;

	private LoadingDialog loadingDialog = null;

	PreferenceStore preferenceStore = new PreferenceStore();

	/**
	 * Closes and drops loadingDialog if one is showing; it does not touch dirPopup.
	 */
	final void dismissDirPopup() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	Handler loadHandler = new ChoosePicLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_pic);
		
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;

		bindClicks();
		loadImages();
		bindBottomClick();

	}

	private void bindClicks() {
		submitButton.setOnClickListener(this);
	}

	final void refreshGrid() {
		// With no currentDir the grid keeps its old adapter and only a toast appears.
		if (currentDir == null) {
			Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
		} else {
			imageNames.clear();
			// "MPhone" goes ahead of the file names, so grid position 0 holds this marker and
			// position n holds file n-1. totalCountView shows imageCount, not the list size.
			imageNames.add("MPhone");
			imageNames = ArrayStringUtil.appendArray(imageNames,
					currentDir.list());
			adapter = new PhotoPickAdapter(getApplicationContext(),messageHandler, imageNames, R.layout.grid_item, currentDir.getAbsolutePath(), maxCount);
			gridView.setAdapter(adapter);
			totalCountView.setText(imageCount + "");
		}
	}

	final void showDirPopup() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null);
		// The popup spans the full width and is 70% of the screen width tall; on a 1080 px wide
		// screen that is (int)(1080 * 0.7) = 756 px.
		dirPopup = new ImageDirPopup(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (screenWidth * 0.7), imageDirs, view);
		dirPopup.setOnDismissListener(new PopupDismissListener(this));
		dirPopup.setOnDirSelectedListener(this);
	}

	private void loadImages() {

		// Without mounted external storage no scan starts and the grid stays empty.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new ImageScanTask(this)).start();
	}

	private void bindBottomClick() {
		bottomLayout.setOnClickListener(new PopupShowListener(this));
	}

	@Override
	public void onDirSelected(ImageDirectory imageDir) {
		currentDir = new File(imageDir.getDir());
		// Unlike refreshGrid, this list holds only names accepted by ImageNameFilter and has no
		// "MPhone" entry; the count shown comes from imageDir.
		imageNames = Arrays.asList(currentDir.list(new ImageNameFilter(this)));
		adapter = new PhotoPickAdapter(getApplicationContext(),messageHandler, imageNames, R.layout.grid_item, currentDir.getAbsolutePath(), maxCount);
		gridView.setAdapter(adapter);
		totalCountView.setText(imageDir.getCount() + "");
		dirTextView.setText(imageDir.getName());
		dirPopup.dismiss();
	}

	/**
	 * Set at construction like loadHandler, so it is non-null when refreshGrid or onDirSelected
	 * pass it to the adapter.
	 */
	private Handler messageHandler = new ChoosePicMessageHandler(this);

	public void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		FileUtil.makeDir(storageDir+"/camera/");
		// The file is named by the current time in milliseconds under storageDir/camera/.
		// EXTRA_OUTPUT makes the camera app write the full image there, and request code 1 routes
		// the result to onActivityResult.
		cameraUri = Uri.fromFile(new File(storageDir+"/camera/",String.valueOf(System.currentTimeMillis()) + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Uses 0 degrees for landscape and 90 for every other orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			camera.setDisplayOrientation(0);
		} else {
			camera.setDisplayOrientation(90);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with RESULT_OK is handled; a cancelled capture leaves the activity open.
		if (resultCode == RESULT_OK) {
			Bitmap bit;
			switch (requestCode) {
			case 1:
				bit = ImageFileUtils.getBitmap(this, ImageFileUtils.getPath(this, cameraUri));
				// The bitmap is saved under "headpic" plus the stored UserCode, and the returned
				// URI points into imageDirPath with ".jpg" added; for example, UserCode 42 gives
				// imageDirPath + "headpic42.jpg".
				FileUtil.saveImage(bit,"headpic"+preferenceStore.getUserValue(this, "UserCode"));
				headpicUri = Uri.fromFile(new File(imageDirPath,"headpic"+preferenceStore.getUserValue(this, "UserCode")+".jpg"));
				intent = new Intent(this, PerfectInfomationActivity.class);
				intent.putExtra("imageUri", headpicUri);
				intent.putExtra("bit", bit);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ChoosePIC_id_choose_Button_submit:
			this.intent = new Intent(this,PerfectInfomationActivity.class);
			// Returns whatever headpicUri and selectedBitmap hold at this moment; either is null
			// if never set.
			intent.putExtra("imageUri", headpicUri);
			intent.putExtra("bit", selectedBitmap);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
