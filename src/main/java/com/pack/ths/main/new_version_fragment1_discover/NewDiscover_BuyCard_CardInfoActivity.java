/*
 * Shows one card's detail page and hands the purchase on to the buy screen. initViews reads the
 * card name, code, picture URL and token from the launching intent, sets the title and opens a
 * loading dialog. It then asks ApiRequester.fetchMenu for the card's data, with CardInfoHandler as
 * the callback. Four section headers each toggle their own text and arrow through one slot of
 * arrowState. The buy button copies the received extras into a new intent, starts
 * NewDiscover_BuyCard_BuyActivity and closes this page. hideLoading is not private, so other
 * classes in the package can close the dialog that initViews opened.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewDiscover_BuyCard_CardInfoActivity extends RoboActivity implements View.OnClickListener{
	@InjectView(R.id.textView_BuyCard_CardInfo_title)
	TextView titleView;
	@InjectView(R.id.imageView_BuyCard_Cardpic)
	ImageView cardPicView;
	@InjectView(R.id.relativeLayout_goodsInfo)
	RelativeLayout goodsInfoLayout;
	@Inject
	Context context;
	@InjectView(R.id.imageView_relativeLayout_goodsinf_arrowup)
	ImageView goodsArrow;
	@InjectView(R.id.textView_relativeLayout_goodsinfo_onlySee)
	TextView goodsOnlySeeView;
	@InjectView(R.id.relativeLayout_buyInfo)
	RelativeLayout buyInfoLayout;
	@InjectView(R.id.imageView_relativeLayout_buyinfo_arrowup)
	ImageView buyArrow;
	@InjectView(R.id.textView_relativeLayout_buyinfo_onlySee)
	TextView buyOnlySeeView;
	@InjectView(R.id.relativeLayout_buytype)
	RelativeLayout buyTypeLayout;
	@Inject
	Intent intent;
	@InjectView(R.id.imageView_relativeLayout_gettype_arrowup)
	ImageView buyTypeArrow;
	@InjectView(R.id.textView_relativeLayout_gettype_onlySee)
	TextView buyTypeOnlySeeView;
	@InjectView(R.id.relativeLayout_useinfo)
	RelativeLayout useInfoLayout;
	@InjectView(R.id.imageView_relativeLayout_useinfo_arrowup)
	ImageView useArrow;
	@InjectView(R.id.textView_relativeLayout_useinfo_onlySee)
	TextView useOnlySeeView;
	@InjectView(R.id.button_BuyCardInfo_buy)
	Button buyButton;
	/**
	 * Set up at the end of initViews from the shared ImageLoader instance and the options from
	 * DisplayOptionsFactory.
	 */
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	ApiRequester apiClient = new ApiRequester();
	ArrayList<String> nameList = new ArrayList<String>();
	PreferenceStore prefs = new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	int screenWidth = 0;
	int screenHeight = 0;
	//记录上下拉动箭头的状态, 四栏各一个
	private int[] arrowState = {1, 1, 1, 1};
	private String cardCode = null;
	private String cardName = null;
	/**
	 * Built at field initialisation with this activity and passed to fetchMenu, so the menu
	 * response comes back through it.
	 */
	Handler handler = new CardInfoHandler(this);
	private String upToken;
	private String cardPicUrl;
	@Override
	protected void onPause() {
		// Reports the pause to the Umeng analytics agent before the framework's own pause work;
		// onResume reports the matching resume.
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_version_buycard_cardinfo);
		// Runs after setContentView because RoboGuice fills the @InjectView fields only once a
		// content view is set; before that they are null.
		initViews();
		
	}

	private void initViews() {
		/**
		 * 接收上一个页面传送过来的参数
		 */
		upToken = getIntent().getStringExtra("UPToken");
		// Not shown on this page, only stored so the buy button can pass it on.
		cardPicUrl = getIntent().getStringExtra("CardPicURL");
		cardCode = this.getIntent().getStringExtra("pic_id");
		cardName = this.getIntent().getStringExtra("card_name");
		// An empty card name gives an empty title; any other name is shown as is, and the +""
		// turns it into a String. After this, showLoading opens the dialog and fetchMenu sends the
		// stored MacKey and the card code.
		if(getIntent().getStringExtra("card_name").equals("")){
			titleView.setText("");
		}else{
			titleView.setText(cardName+"");
		}
		/**
		 * 开启loading
		 */
		showLoading();
		/**
		 * 发送请求
		 */
		apiClient.fetchMenu(handler,prefs.getUserValue(this, "MacKey"),cardCode);
		/**
		 * 获取当前屏幕的大小
		 */
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		//动态设置卡片图标的大小
		LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) cardPicView.getLayoutParams();
		// The card image is a quarter of the screen width tall, e.g. 1080 px wide gives 270 px.
		// The cast requires the image's parent to be a LinearLayout.
		params.height = screenWidth/4;
		cardPicView.setLayoutParams(params);
		
		// The four section headers and the buy button all share the onClick below, which tells
		// them apart by view id.
		goodsInfoLayout.setOnClickListener(this);
		buyInfoLayout.setOnClickListener(this);
		buyTypeLayout.setOnClickListener(this);
		useInfoLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		/**
		 * 初始化图片加载器
		 */
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		// Initialised with the library's default configuration against this activity.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		

	}

	@Override
	public void onClick(View v) {
		// arrowState holds 1 when a section's text is visible under an up arrow and 2 when it is
		// hidden under a down arrow. Slots 0 to 3 are goods, buy info, buy type and use info, and
		// each starts at 1. A click flips only its own slot, so the sections open and close
		// independently.
		switch(v.getId()){
		case R.id.relativeLayout_goodsInfo:
			// This branch tests state 2 first, unlike the other three, but the result is the same:
			// 1 becomes 2 and 2 becomes 1.
			if(arrowState[0]==2){
				goodsOnlySeeView.setVisibility(View.VISIBLE);
				goodsArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_up));
				arrowState[0] = 1;
			}else if(arrowState[0]==1){
				goodsOnlySeeView.setVisibility(View.GONE);
				goodsArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_down));
				arrowState[0]=2;
			}
			break;
		case R.id.relativeLayout_buyInfo:
			if(arrowState[1]==1){
				buyOnlySeeView.setVisibility(View.GONE);
				buyArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_down));
				arrowState[1] = 2;
			}else if(arrowState[1]==2){
				buyOnlySeeView.setVisibility(View.VISIBLE);
				buyArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_up));
				arrowState[1]=1;
			}
			
			break;
		case R.id.relativeLayout_buytype:
			if(arrowState[2]==1){
				buyTypeOnlySeeView.setVisibility(View.GONE);
				buyTypeArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_down));
				arrowState[2] = 2;
			}else if(arrowState[2]==2){
				buyTypeOnlySeeView.setVisibility(View.VISIBLE);
				buyTypeArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_up));
				arrowState[2]=1;
			}
			
			break;
		case R.id.relativeLayout_useinfo:
			if(arrowState[3]==1){
				useOnlySeeView.setVisibility(View.GONE);
				useArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_down));
				arrowState[3] = 2;
			}else if(arrowState[3]==2){
				useOnlySeeView.setVisibility(View.VISIBLE);
				useArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_cardinfo_up));
				arrowState[3]=1;
			}
			
			break;
		case R.id.button_BuyCardInfo_buy:
			// Replaces the injected intent field with an explicit intent for the buy screen.
			intent = new Intent(this, NewDiscover_BuyCard_BuyActivity.class);
			intent.putExtra("card_name", cardName);
			intent.putExtra("pic_id", cardCode);
			// Each of these extras is copied unchanged from the incoming intent; one that is
			// absent is forwarded as null.
			intent.putExtra("card_fee", this.getIntent().getStringExtra("card_fee"));
			intent.putExtra("CardTypeNum", this.getIntent().getStringExtra("CardTypeNum"));
			intent.putExtra("CardCardisFreeTrian", this.getIntent().getStringExtra("CardCardisFreeTrian"));
			intent.putExtra("CardCardPayType", this.getIntent().getStringExtra("CardCardPayType"));
			intent.putExtra("CardHSBCost", this.getIntent().getStringExtra("CardHSBCost"));
			intent.putExtra("CardStock", this.getIntent().getStringExtra("CardStock"));
			intent.putExtra("CardMiniAmount", this.getIntent().getStringExtra("CardMiniAmount"));
			intent.putExtra("CardChipNum", this.getIntent().getStringExtra("CardChipNum"));
			intent.putExtra("CardCardisFreeTrian", this.getIntent().getStringExtra("CardCardisFreeTrian"));
			// The outgoing key is "CardPICURL", while the incoming one read in initViews is
			// "CardPicURL".
			intent.putExtra("CardPICURL", cardPicUrl);
			intent.putExtra("UPToken", upToken);
			startActivity(intent);
			// Finishing removes this page from the back stack, so Back on the buy screen does not
			// return here.
			finish();
			
			break;
			
		}
		
	}
	
	/**
	 * @description 显示Loading
	 */
	private void showLoading() {
		// The dialog is created lazily and reused, so calling showLoading again only re-shows it.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");
		}
		loadingDialog.show();
	}

	/**
	 * @description 停止Loading
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field makes the next showLoading build a fresh dialog instead of
			// reusing the dismissed one.
			loadingDialog = null;
		}
	}

}
