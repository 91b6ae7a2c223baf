/*
 * Shows one forum post, built entirely from the intent extras, as the header of a list, and loads
 * its comments page by page below it. onStart shows the loading dialog and reloads the first page
 * every time the screen becomes visible. The list's refresh and load-more actions call loadPosts
 * with flag 0 or 1, and the work runs in PostDetailLoadThread. The reply count on the comment
 * button travels through AppSettings.selectedIndex: onClick stores it before opening the comment
 * screen, onResume shows it on return, and onDestroy resets it to -1.
 */
package com.pack.ths.main.shequ;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.adapter.CommonListAdapter;
import com.pack.adapter.ImageGridAdapter;
import com.pack.model.PostComment;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.ExpressionManager;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CircleImageView;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.DrawableCenterButton;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MygridView;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;
import com.pack.tool.http.AppSettings;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_PostDetail extends RoboActivity implements View.OnClickListener,
     OnCompleteListener, OnCancelListener {

	@InjectView(R.id.PostCommonList) CustomListView listView;
	@InjectView(R.id.PostDetail_Btn_NewCom) DrawableCenterButton newCommentButton;
	@InjectView(R.id.PostDetail_Btn_Up) DrawableCenterButton upButton;
	@InjectView(R.id.PostDetail_Btn_Back) ImageButton backButton;	
	
	CircleImageView headImage;
	TextView nickNameText, timeText, titleText, contentText;
	ImageView officialImage;
	MygridView picGrid;
	
	/**
	 * RoboGuice injects these extras before initView reads them. Several hold flags as strings,
	 * such as "true" for _isOffice and "null" for a missing URL.
	 */
	@InjectExtra("ForumAdmins") ArrayList<String> forumAdmins;
	@InjectExtra("ForumID") String forumId;
	@InjectExtra("_ID") String postId;     //帖子的参数
	@InjectExtra("_HeadURL") String headUrl;
	@InjectExtra("_CNickName")String nickName;
	@InjectExtra("_Time") String time;
	@InjectExtra("_Title") String title;
	@InjectExtra("_Content")String content;
	@InjectExtra("_UpNum")String upNum;
	@InjectExtra("_ReplyNum") String replyNum;
	@InjectExtra("_isOffice")String isOffice;
	@InjectExtra("_PhotoURL") String photoUrl;
	
	AppSettings picStore;
	
	CommonListAdapter listAdapter; //帖子评论的列表适配器
	ImageGridAdapter picGridAdapter;
		
	//分页加载帖子的参数设置
	int[] pageHolder = new int[]{0};
	boolean[] hasMore = new boolean[]{true};
	ArrayList<PostComment> comments = new ArrayList<PostComment>(); //获取到的评论列表
	
	//屏幕的高度和宽度
	private int screenHeight = 0;
	private int screenWidth = 0;
	//网络请求工具类的设置
	ApiRequester postApi = new ApiRequester();
	PreferenceStore prefs =new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	
	protected ImageLoader imageLoader ; //当使用ImageLoader图片显示加载工具时使用
    DisplayImageOptions  imageOptions; //当使用ImageLoader图片显示加载工具时使用
	
	//进入页面是加载的处理
    @Override
	protected void onStart() {
		super.onStart();
		showLoading();
		loadPosts(0);  //加载评论        
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		//页面销毁时重置回复数标识
		picStore.selectedIndex = -1;
	}
	@Override
	protected void onResume() {
		//修改回复数时使用
		super.onResume();
		// -1 means there is no updated count. Any other value came from the comment button in
		// onClick, possibly changed by the comment screen, and replaces the shown reply count.
		if (picStore.selectedIndex != -1) {
			replyNum = picStore.selectedIndex + "";
			newCommentButton.setText(replyNum);
		}
	}

	final void showLoading() {  //加载中的dialog
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");
		}
		// Created once and reused; hideLoading dismisses it.
		loadingDialog.show();
	}
	
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	//当前界面加载时的处理
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postdetail);
		initView(); //初始化视图
		backButton.setOnClickListener(this);
	}
	
	private void initView() {
		picStore = AppSettings.getInstance();
		imageLoader = ImageLoader.getInstance();
		imageOptions = DisplayOptionsFactory.getOptions();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);  //获取图片加载的默认配置	
        imageLoader.init(config);
		
		screenHeight = ScreenSize.get(Activity_PostDetail.this).height; //获取当前屏幕高度
		screenWidth = ScreenSize.get(Activity_PostDetail.this).width;
		
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setCacheColorHint(0);
		//帖子评论列表的适配器设定
		listAdapter = new CommonListAdapter(Activity_PostDetail.this, comments, screenHeight, screenWidth, uiHandler);
		
		
		//加载帖子 的头部
		View tempView = getLayoutInflater().inflate(R.layout.layout_postdetail_top, null);
		
		//初始化参数设置，拿到具体对象
		headImage = (CircleImageView) tempView.findViewById(R.id.PostDetail_Image_Head);
		nickNameText = (TextView) tempView.findViewById(R.id.PostDetail_Text_NickName);
		timeText = (TextView) tempView.findViewById(R.id.PostDetail_Text_Time);
		titleText = (TextView) tempView.findViewById(R.id.PostDetail_Text_PostTitle);
		contentText = (TextView) tempView.findViewById(R.id.PostDetail_Text_PostContent);
		officialImage = (ImageView) tempView.findViewById(R.id.PostDetail_Image_Offic);
		picGrid = (MygridView) tempView.findViewById(R.id.PostDetail_Item_GridView_PostPIC);
		
		// Pictures exist only if photoUrl is not blank and is not the string "null". Full URLs go
		// to the preview listener and "_small" URLs fill the grid, so both lists keep the same
		// order and count.
		if (photoUrl != null && !"".equals(photoUrl.trim()) && !"null".equals(photoUrl)) {
			ArrayList<String> picUrls = splitPhotoUrls(photoUrl); //处理帖子里显示图片的九宫格image
			ArrayList<String> smallUrls = splitSmallPhotoUrls(photoUrl);
			picGridAdapter = new ImageGridAdapter(this, smallUrls);
			picGrid.setAdapter(picGridAdapter);
			picGrid.setOnItemClickListener(new ImagePreviewClickListener(this, picUrls)); //点击查看大图
		} else {
			picGrid.setVisibility(View.GONE);
		}
		
		//初始化数据的设置		
		if(!"null".equals(headUrl)) {
			imageLoader.displayImage(headUrl, headImage, imageOptions);
		} else {
			headImage.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_null_head_pic));
		}
		
		if("true".equals(isOffice)) {
			officialImage.setVisibility(View.VISIBLE);
		} else {
			officialImage.setVisibility(View.GONE);
		}
		
		// The poster's nickname gets a colored label in front, rendered through Html.fromHtml.
		nickNameText.setText(Html.fromHtml("<font color = \"#2277BB\" >[楼主]</font>" + nickName));
		timeText.setText(time);
		titleText.setText(title);		
		
		// The content is passed through ExpressionManager together with the screen height before
		// it is shown.
		SpannableString spannableString = ExpressionManager.getInstance().buildExpressionText(this, content, screenHeight);
		contentText.setText(spannableString);
		
		//回帖数和点赞数的更新
		newCommentButton.setText(replyNum); 
		upButton.setText(upNum);
		
		// The header is the first list row, so ListView positions of comments are shifted by one.
		listView.addHeaderView(tempView);
	}

	@Override
	public void onComplete() {  //上拉加载的动作
		loadPosts(1);		
	}

	@Override
	public void onCancel() {  //下拉刷新的动作
		loadPosts(0);		
	}
	
	/**
	 * Each call starts a new PostDetailLoadThread. Flag 0 is used for the first page and for
	 * refresh; flag 1 loads the next page.
	 */
	public void loadPosts(final int flag) {  //评论列表的底层获取方法
		new PostDetailLoadThread(Activity_PostDetail.this, flag).start();
	}
	
    
    //初始化好各个视图的监听，就不用写各个控件的点击监听了
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
			case R.id.PostDetail_Btn_Back:
				finish();
				break;
			case R.id.PostDetail_Btn_Up:
				//点赞
				showLoading();
				postApi.performPostAction(uiHandler, postId, prefs.getUserValue(this, "UserCode"), prefs.getUserValue(this, "MacKey"));
				break;
			case R.id.PostDetail_Btn_NewCom:  //回复贴子活评论
				// Integer.parseInt throws NumberFormatException unless replyNum holds an integer
				// string. The count is stored so onResume can show it after the comment screen
				// returns.
				picStore.selectedIndex = Integer.parseInt(replyNum);  //动态更新刷新列表的标识			
				intent = new Intent(Activity_PostDetail.this, Activity_NewCom.class);
				intent.putExtra("PostID", postId); 
				intent.putExtra("CommendID", "0");
				intent.putExtra("ReUserID", "0");
				intent.putExtra("Commend_C_NickName", "");
				intent.putExtra("Commend_C_Content", "");
				intent.putExtra("Replay", "false");
				
				startActivity(intent);
				break;
		}
		
	}
	
	/**
	 * Splits on the ASCII '|' and the full-width '｜' and trims each piece; "a.jpg|b.jpg" gives
	 * [a.jpg, b.jpg]. A trailing separator adds no empty piece, but a leading or doubled one adds
	 * an empty string. The last piece is added when index reaches the string length.
	 */
	private ArrayList<String> splitPhotoUrls(String t) {
		int index = 0;
		ArrayList<String> res = new ArrayList<String>();
		char[] chars = t.toCharArray();
		String temp = "";
		for (char o : chars) {
			index++;
			if (o == '|' || o == '｜') {
				res.add(temp.trim());
				temp = "";
			} else {
				if (index == t.length() && o != '|' && o != '｜') {
					res.add((temp + o).trim());
					break;
				}
				temp += o;
			}
		}
		return res;
	}
	
	/**
	 * Same split as splitPhotoUrls, but inserts "_small" four characters before the end of each
	 * piece of length 4 or more: "u/1.jpg" becomes "u/1_small.jpg". Shorter pieces are kept as
	 * they are.
	 */
	private ArrayList<String> splitSmallPhotoUrls(String t) {
		int index = 0;
		ArrayList<String> res = new ArrayList<String>();
		char[] chars = t.toCharArray();
		String temp = "";
		for (char o : chars) {
			index++;
			if (o == '|' || o == '｜') {
				res.add(temp.trim().length() < 4 ? temp.trim() : new StringBuffer((temp.trim())).insert(temp.trim().length() - 4, "_small").toString());
				temp = "";
			} else {
				if (index == t.length() && o != '|' && o != '｜') {
					temp += o;
					res.add(temp.trim().length() < 4 ? temp.trim() : new StringBuffer((temp.trim())).insert(temp.trim().length() - 4, "_small").toString());
					break;
				}
				temp += o;
			}
		}
		return res;
	}
	
	/**
	 * Created as a field initializer, so the handler exists before initView hands it to the list
	 * adapter.
	 */
	Handler uiHandler = new PostDetailHandler(Activity_PostDetail.this);

	// 删除评论
	final void showDeleteDialog(final String value, final String value2) {
		final AlertDialog cDialog = new AlertDialog.Builder(this).create();
		cDialog.show();
		Window window = cDialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		dialogText = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogText.setText("确定要删除吗?");
		
		Button buttonLeft = (Button)window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button buttonRight = (Button)window.findViewById(R.id.button_dialog_true);
		buttonRight.setText("");
		buttonLeft.setText("");
		buttonLeft.setOnClickListener(new DialogCancelListener2(this, cDialog));
		buttonRight.setOnClickListener(new ReplyConfirmListener(this, value, value2, cDialog));
	}
	/**
	 * Text view of the most recently shown delete dialog, replaced on each call.
	 */
	private TextView dialogText;
	
}
