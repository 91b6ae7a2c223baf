/*
 * Runs a 3x3 picture puzzle and lets the player share a signed link afterwards. On creation it
 * checks the network and requests puzzle data through gameApi; the start button sends a second
 * request. Replies from both requests go to callbackHandler. startGame cuts a centered crop of
 * sourceBitmap into shuffled tiles, draws them onto a mutable board bitmap and attaches a touch
 * listener. swapTiles exchanges two slots, keeps tileOrder, tileBitmaps and wrongCount in step,
 * and repaints the two cells. Share results come back through the PlatformActionListener methods,
 * go to handleMessage, and become short-lived notifications.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.CryptoUtils;
import com.pack.tool.FileUtils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.image.DisplayOptionsFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import m.framework.utils.UIHandler;
import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewSignGameActivity extends RoboActivity implements
		View.OnClickListener,Handler.Callback,PlatformActionListener {
	@InjectView(R.id.play_back_ibtn)
	ImageButton backButton;
	@InjectView(R.id.btn_start)
	Button startButton;
	@InjectView(R.id.time)
	TextView timeText;
	@InjectView(R.id.count_Text)
	TextView countText;
	@InjectView(R.id.img_game)
	ImageView gameImage;
	@InjectView(R.id.lin_image)
	LinearLayout imageLayout;
	@InjectView(R.id.ProgressBar)
	ProgressBar progressBar;
	@InjectView(R.id.pin_webview)
	WebView pinWebView;
	@InjectView(R.id.scrollview)
	ScrollView scrollView;
	protected ImageLoader imageLoader; 
	/**
	 * 1 is the only mode with a case in startGame and gives a 3x3 grid; any other value leaves
	 * rows and columns at 0.
	 */
	private int GameMode=1;
	int rows = 0; //行数
	int columns = 0; //列数
	int viewWidth = 0; //放置图片的矩形框的宽度
	int viewHeight = 0; //放置图片的矩形框的高度
	/**
	 * pieceWidth and pieceHeight hold the size of the whole cropped board, not of one tile; a
	 * single cell is pieceWidth / columns by pieceHeight / rows.
	 */
	int pieceWidth;
	int pieceHeight;
	/**
	 * Kept in step by swapTiles; it reaches 0 once every slot holds its own tile.
	 */
	int wrongCount = 0; //位置错误的图块数
	int pressedIndex = -1;
	/**
	 * tileOrder[slot] is the index of the original tile now shown in that slot, so a solved board
	 * has tileOrder[i] == i for every i.
	 */
	int[] tileOrder = null;
	Bitmap[] tileBitmaps = null;
	Bitmap sourceBitmap = null;
	Bitmap scaledBitmap = null;
	Canvas fourCanvas;
	TextView messageView;
	String sessionId;
	String sessionToken;
	DisplayImageOptions settings;
	private String shareUrl="";
	private String imagePath;
	boolean canStart = true;
	int state = 1;
	int counter = 0;
	AlertDialog keyBackDialog;
	AlertDialog backDialog;
	int screenWidth;
	int screenHeight;
	boolean finished = false;
	boolean isPlaying = false;
	String pieceCode;
	String extraKey;
	PreferenceStore prefs = new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	ApiRequester gameApi = new ApiRequester();
	long elapsedTime;
	Paint mPaint = new Paint();
	private Handler mHandler = new Handler();
	boolean flag=false;
	private boolean mPlaying=true;
    
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the embedded WebView while the activity is in the background and resumes it in
		// onResume.
		pinWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pinWebView.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newsign_game);
		initData();
	}

	private void initData() {
		screenWidth=ScreenSize.get(this).width;
		screenHeight=ScreenSize.get(this).height;
		// Puzzle data is requested only when some network reports CONNECTED; otherwise only the
		// error dialog is shown, and the rest of the setup still runs.
		if (isNetworkConnected(NewSignGameActivity.this)) {
			// 加载拼图信息
			showProgress();
			gameApi.fetchBranch(callbackHandler, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this,"UserCode"));
		}else {
	    	 //网络连接异常,请检查网络连接
	    	 MessageDialogs.show(this,"网络连接异常,请检查网络连接",screenWidth,screenHeight);
		}
		imageLoader = ImageLoader.getInstance();
		settings = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// 生成分享链接
		String timestamp = CryptoUtils.currentTimestamp();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// The signature covers user_code, ts and date, and the URL below carries the same three
		// values. A server can therefore recompute macstr from the query string; changing any
		// value in one place but not the other breaks the match.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_code", prefs.getUserValue(this,"UserCode"));
		param.put("ts", timestamp);
		param.put("date", df.format(curDate));
		String macstr = CryptoUtils.sign(ServerConfig.getKeyHex(), param);
		shareUrl=new ApiUrls().shareUrl
				+ "?user_code="
				+ prefs.getUserValue(this,"UserCode")
				+ "&date="
				+ df.format(curDate)
				+ "&ts="
				+ timestamp
				+ "&macstr="
				+ macstr;
		ShareSDK.initSDK(this);
		imagePath=FileUtils.getSharePicPath(this);
        
		imageLayout.setEnabled(false);
		imageLayout.setClickable(false);
		imageLayout.setFocusable(false);
		gameImage.setFocusable(false);
		gameImage.setEnabled(false);
		gameImage.setClickable(false);
		backButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}

	/**
	 * @return 是否有已连接的网络
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false when the service is missing or reports no networks, and true as soon as
		// any one network is CONNECTED.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_back_ibtn:
			// While a round is in progress, back asks for confirmation; otherwise it returns
			// straight to NewSignMainActivity and closes this screen.
			if (isPlaying) {
				backDialog = new AlertDialog.Builder(this).create();
				backDialog.show();
				backDialog.setCancelable(false);
				Window backDialog_window = backDialog.getWindow();
				// The content is set after show() so the two-button layout replaces the dialog's
				// default content, and the findViewById calls below look inside that layout.
				backDialog_window.setContentView(R.layout.dialog_double_button);
				// 为确认框设置内容
				messageView = (TextView) backDialog_window
						.findViewById(R.id.textView_dialog_message);
				messageView.setText("确定放弃本次拼图机会?");
				// 找到取消和确定按钮
				Button giveupButton = (Button) backDialog_window
						.findViewById(R.id.button_DoubleButton_dialog_dismiss);
				Button loginButton = (Button) backDialog_window
						.findViewById(R.id.button_dialog_true);
				loginButton.setOnClickListener(new ExitToMainClickListener(this));
				giveupButton.setOnClickListener(new DismissResultClickListener(this));
			}else {
				 Intent intent = new Intent(this,NewSignMainActivity.class);
				 startActivity(intent);
				 finish();
			}
			break;
		case R.id.btn_start:
			if (canStart) { // 开始游戏
				isPlaying = true;
				// 发送请求
				showProgress();
				// The reply arrives asynchronously at callbackHandler; isPlaying is already true,
				// so back presses ask for confirmation from this point on.
				gameApi.fetchWithFlag(callbackHandler,
						prefs.getUserValue(this, "MacKey"), 
				        prefs.getUserValue(this,"UserCode"),canStart,sessionId,pieceCode);
			} else {
				isPlaying=false;
				ToastUtil.showToast(this, "重复点击");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 准备游戏控件
	 */
	final void startGame() {
		// Expects sourceBitmap to be loaded and gameImage to be laid out, since its current width
		// and height set the crop. Each call rebuilds the order, tiles and board from scratch.
		switch (this.GameMode) {
		case 1:
			this.columns = 3;
			this.rows = 3;
			break;
		default:
			break;
		}
		// 每次游戏都会重新构建tileOrder、tileBitmaps等数据
		tileOrder = randomPermutation(rows * columns);
		wrongCount = countMisplaced(tileOrder, rows * columns);
		tileBitmaps = new Bitmap[rows * columns];

		viewWidth = gameImage.getWidth();
		viewHeight = gameImage.getHeight();
		scaledBitmap = cropCenter(sourceBitmap, viewWidth, viewHeight);
		pieceHeight = scaledBitmap.getHeight();
		pieceWidth = scaledBitmap.getWidth();
		splitImage();
		// 分割图片完成，将图片划块并显示在界面上
		drawGrid(pieceWidth, pieceHeight, pieceWidth, pieceHeight, mPaint);
		fourCanvas.save(Canvas.ALL_SAVE_FLAG);
		fourCanvas.restore();
		gameImage.setImageBitmap(scaledBitmap);

		// A new listener replaces any earlier one, so repeated rounds do not stack handlers.
		gameImage.setOnTouchListener(new PuzzleTouchListener(this));
	}

	/**
	 * 分割图片函数，并把分割好的图片放置到tileOrder所指定的位置
	 */
	private void splitImage() {
		// 分割图片，并将分割图片准确的放入tileBitmaps数组
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// With the 3x3 grid, slot pos = 3*i + j. Its tile is cut from the original cell
				// tileOrder[pos]: for example, value 5 gives row 1, col 2, so a 300x300 board puts
				// the middle-right 100x100 square into that slot.
				int pos = rows * i + j;
				int row = tileOrder[pos] / rows;
				int col = tileOrder[pos] % columns;
				tileBitmaps[pos] = Bitmap.createBitmap(scaledBitmap, col * (pieceWidth / columns), row * (pieceHeight / rows), pieceWidth / columns, pieceHeight / rows);
			}
		}
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(1);

		// The shuffled tiles are drawn onto a mutable copy that replaces scaledBitmap; drawGrid and
		// swapTiles rely on fourCanvas and scaledBitmap being this same bitmap.
		scaledBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		fourCanvas = new Canvas(scaledBitmap);
		// 在canvas上依次draw已经按照打乱顺序切割好后的各个图块
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Cell (i, j) is painted at x = cellWidth * j, y = cellHeight * i. Because every
				// slot is painted, the board shows the shuffled image rather than the crop.
				fourCanvas.drawBitmap(tileBitmaps[rows * i + j], pieceWidth / columns * j, pieceHeight / rows * i, null);
			}
		}
	}

	/**
	 * 图片划块函数，在图片上画出3*3的分割线和边框
	 */
	final void drawGrid(int pieceWidth, int pieceHeight, int gridWidth, int gridHeight, Paint paint) {
		// Called with the board size for both pairs, it draws four horizontal lines at 0, h/3,
		// 2h/3 and h and four vertical ones at the same fractions of w. For a 300-wide board, the
		// vertical lines sit at x = 0, 100, 200 and 300.
		fourCanvas.drawLine(0, 0, pieceWidth, 0, paint);
		fourCanvas.drawLine(0, pieceHeight / 3, gridWidth, gridHeight / 3, paint);
		fourCanvas.drawLine(0, pieceHeight * 2 / 3, gridWidth, gridHeight * 2 / 3, paint);
		fourCanvas.drawLine(0, pieceHeight, gridWidth, gridHeight, paint);
		fourCanvas.drawLine(0, 0, 0, gridHeight, paint);
		fourCanvas.drawLine(pieceWidth / 3, 0, gridWidth / 3, gridHeight, paint);
		fourCanvas.drawLine(pieceWidth * 2 / 3, 0, gridWidth * 2 / 3, gridHeight, paint);
		fourCanvas.drawLine(pieceWidth, 0, gridWidth, gridHeight, paint);
	}

	/**
	 * 乱序函数，用于打乱图片位置
	 */
	private int[] randomPermutation(int len) {
		int[] arr = new int[len];
		boolean[] tf = new boolean[len];
		Random r = new Random();
		int num = 0;
		// Rejection sampling: a random index is kept only if unused, so the result holds each
		// value 0..len-1 exactly once; len 0 returns an empty array at once.
		while (num < len) {
			int k = r.nextInt(len);
			if (!tf[k]) {
				tf[k] = true;
				arr[num] = k;
				num++;
			}
		}
		return arr;
	}

	/**
	 * Counts the slots whose value differs from their index; for [1, 0, 2] the result is 2.
	 */
	private int countMisplaced(int[] order, int len) {
		int count = 0;
		for (int i = 0; i < len; i++) {
			if (order[i] != i)
				count++;
		}
		return count;
	}

	/**
	 * 截图函数（从图片居中开始，截取符合高宽比的图片）
	 */
	final Bitmap cropCenter(Bitmap b, int newWidth, int newHeight) {
		int sourceWidth = b.getWidth();
		int sourceHeight = b.getHeight();
		float sourceAspect = (float) sourceWidth / sourceHeight;
		float newAspect = (float) newWidth / newHeight;
		// Wider source than target: keep full height and trim the sides. For 800x600 into a
		// 300x300 view, the width kept is 600*1 = 600 and the margin is (800-600)/2 = 100, so
		// columns 100..699 survive. The result keeps source pixels and is not scaled to the view
		// size.
		if (sourceAspect > newAspect) {
			// Crop left and right margins
			int newSourceWidth = (int) ((float) sourceHeight * newAspect);
			int margin = (int) ((sourceWidth - sourceHeight * newAspect) / 2.0F);
			return Bitmap.createBitmap(sourceBitmap, margin, 0, newSourceWidth, sourceHeight);
		} else {
			// Crop top and bottom margins
			int newSourceHeight = (int) ((float) sourceWidth / newAspect);
			int margin = (int) ((sourceHeight - sourceWidth / newAspect) / 2.0F);
			return Bitmap.createBitmap(sourceBitmap, 0, margin, sourceWidth, newSourceHeight);
		}
	}

	/**
	 * index1和index2是tileBitmaps图片数组中的位置，交换两块图片，并重绘
	 */
	final void swapTiles(int index1, int index2) {
		// Equal indices do nothing. wrongCount changes by score minus twice the correct-before
		// count, which equals correct-after minus correct-before. Swapping slots 2 and 5 holding 5
		// and 2 gives score 2 and before 0, so wrongCount drops by 2. Swapping a correct slot 0
		// with slot 4 holding 7 gives score 1 and before 1, so wrongCount rises by 1.
		if(index1!=index2){
			try {
				// 仅统计位置正确的数目
				int score = 0;
				// score counts the two positions that are correct before the swap plus the two
				// that will be correct after it.
				if (tileOrder[index1] == index1)
					score++;
				if (tileOrder[index2] == index2)
					score++;
				if (index1 == tileOrder[index2])
					score++;
				if (index2 == tileOrder[index1])
					score++;
				// 移动后要减少的错误数目，减去移动前的
				wrongCount -= score - 2 * ((tileOrder[index1] == index1 ? 1 : 0) + (tileOrder[index2] == index2 ? 1 : 0));
				// 交换位置信息
				int pos = tileOrder[index1];
				tileOrder[index1] = tileOrder[index2];
				tileOrder[index2] = pos;
				// 交换位图
				Bitmap tmp = tileBitmaps[index1];
				tileBitmaps[index1] = tileBitmaps[index2];
				tileBitmaps[index2] = tmp;
				// 重绘
				Canvas canvas = new Canvas(scaledBitmap);
				// Only the two changed cells are repainted. Slot 5 on a 300x300 board lands at x =
				// 5 % 3 * 100 = 200, y = 5 / 3 * 100 = 100. Any exception ends the method
				// silently.
				canvas.drawBitmap(tileBitmaps[index1],index1 % rows * (scaledBitmap.getWidth() / columns),index1 / rows * (scaledBitmap.getHeight() / rows), null);
				canvas.drawBitmap(tileBitmaps[index2],index2 % rows * (scaledBitmap.getWidth() / columns),index2 / rows * (scaledBitmap.getHeight() / rows), null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				gameImage.setImageBitmap(scaledBitmap);
			}catch (Exception e) {
				return;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the on-screen back button, but leaving when idle also plays the slide-right
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPlaying) {
				keyBackDialog = new AlertDialog.Builder(this).create();
		    	keyBackDialog.show();
		    	keyBackDialog.setCancelable(false);
		    	Window backDialog_window_key = keyBackDialog.getWindow();
		    	backDialog_window_key.setContentView(R.layout.dialog_double_button);
		    	//为确认框设置内容
		    	messageView =(TextView)backDialog_window_key.findViewById(R.id.textView_dialog_message);
		    	messageView.setText("确定放弃本次拼图机会?");
		    	//找到取消和确定按钮
		    	Button giveupButton=(Button)backDialog_window_key.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		    	Button loginButton=(Button)backDialog_window_key.findViewById(R.id.button_dialog_true);
		    	loginButton.setOnClickListener(new ExitWithAnimClickListener(this));
		    	giveupButton.setOnClickListener(new DismissDialogClickListener(this));
			}else{
				startActivity(new Intent(this, NewSignMainActivity.class));
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                finish();
			}
			// 返回键已处理，避免系统再次关闭界面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final void showShareDialog() {
        // The share sheet reports back to this activity's PlatformActionListener methods;
        // ShareContentCallback may adjust content per platform before sending.
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher_showpic, "星点");
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        oks.setTitle("星点");
        oks.setTitleUrl(shareUrl);
        oks.setText("天天签到,轻松赚钱,值在星点。");
        oks.setImagePath(imagePath);
        oks.setUrl(shareUrl);
        oks.setSite("星点");
        oks.setSiteUrl(shareUrl);
        oks.setSilent(false);
        oks.setShareContentCustomizeCallback(new ShareContentCallback(this));
        // 启动分享GUI
        oks.setCallback(this);
        oks.show(this);
	}
	// 以下code为发通知与分享完成或取消有关的消息提示
	private void showNotification(long cntTime, String text) {
		// Cancelling the fixed id first means at most one notification with that id is shown. If
		// cntTime is positive, a 100003 message carrying the manager and id comes back to
		// handleMessage after cntTime ms and removes it. Any failure is only printed.
		try {
			// 获取系统服务来初始化对象
			NotificationManager nm = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			// 若存在id为165191050的消息,则清除掉
			nm.cancel(165191050);
			// 设置消息闪现动画的一些属性
			int icon = R.drawable.ic_launcher_showpic;
			CharSequence tickerText = text;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			// 指定下拉状态栏的显示的内容
			CharSequence contentTitle = "星点";
			CharSequence contentText = text;
			Intent notificationIntent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(this, contentTitle, contentText,
					contentIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 设置消息的id为165191050
			nm.notify(165191050, notification);

			if (cntTime > 0) {
				// 延时取消通知
				Message msg = new Message();
				msg.what = 100003;
				msg.obj = nm;
				msg.arg1 = 165191050;// 消息id
				UIHandler.sendMessageDelayed(msg, cntTime, this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Every share outcome is posted as what 100002, with arg1 1 for success, 2 for error and 3
		// for cancel, so handleMessage handles all three in one place.
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 3;// 取消
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 1;// 成功
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		// Unlike the other two callbacks, obj carries the Throwable instead of the platform.
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 2;// 错误
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Handles 100001 as a toast of obj, 100002 as a share result, and 100003 as the delayed
		// notification removal. Each share notification lasts 2000 ms, and only success also
		// closes the activity. Returning false reports the message as not consumed.
		switch (msg.what) {
		case 100001:
			ToastUtil.showToast(NewSignGameActivity.this, String.valueOf(msg.obj));
			break;
		case 100002:
			int arg1 = msg.arg1;
		    switch (arg1) {
		    case 1: 
		    	// 成功
			    showNotification(2000, "分享完成");
			    Log.i("", "分享完成");
			    finish();
			    break;
		    case 2: {
			    // 失败
			    showNotification(2000, "分享失败");
			    Log.i("", "分享失败");
			    break;
		    }
		    case 3: {
			    // 取消
			    showNotification(2000, "取消分享");
			    Log.i("", "分享被取消");
			    break;
		    }
		}
			break;
		case 100003:
			NotificationManager nm = (NotificationManager) msg.obj;
		    if (nm != null) {
			    nm.cancel(msg.arg1);
		    }
			break;
		}
		return false;
	}

    float touchX = -1;
    float touchY = -1;
    int downIndex = -1;
	int dragIndex = -1;
	int dropIndex = -1;

	final void showProgress() {
		// The dialog is created lazily and reused until dismissProgress clears it; the next call
		// then builds a fresh one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final void dismissProgress() {
		if (loadingDialog != null) {
			// Nulling the reference after dismiss means a second dismissProgress does nothing.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	 
	/**
	 * The initializer runs when the activity is constructed, before onCreate, so the handler
	 * already exists when initData first passes it to gameApi.
	 */
	Handler callbackHandler = new GameMessageHandler(this);
}
