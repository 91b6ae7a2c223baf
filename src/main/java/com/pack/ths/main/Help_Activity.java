/*
 * Shows a help page for one product area in a web view. The "help_type" extra selects both the
 * header title and the page address, which is built from the ServerConfig host and service path.
 * onCreate hides the title bar and inflates the layout, then fills helpUrl through
 * updateTitleAndUrl before loadUrl reads it. The back button and the web view each get a helper
 * object that is given this activity.
 */
package com.pack.ths.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.tool.customViews.ProgressWebView;
import com.pack.tool.http.ServerConfig;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Help_Activity extends RoboActivity {

	@Inject
	Context context;
	@Inject
	Intent intent;

	
	/** 标题 */
	@InjectView(R.id.Help_TextView_Title_Name)
	TextView titleView;
	
	/** 返回 */
	@InjectView(R.id.AuctionHelp_Button_Back)
	ImageButton backButton;
	
	
	@InjectView(R.id.webView_AuctionHelpWeb)
	ProgressWebView webView;
	@InjectExtra("help_type")
	String helpType;
	private String serverHost = ServerConfig.getHost();
	private String  serverPath = ServerConfig.getServicePathA();
	/**
	 * Stays empty when helpType matches none of the cases, because the default branch assigns
	 * nothing, so loadUrl then receives "".
	 */
	private String helpUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 载入这个界面的样式
		setContentView(R.layout.activity_help);
		
		
		// Runs after setContentView because it writes to titleView, which RoboGuice binds only
		// once the layout is set; it must also come before loadUrl, which reads helpUrl.
		updateTitleAndUrl();
		// 设置返回按钮的监听器
		backButton.setOnClickListener(new HelpBackClickListener(this));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);

		webView.loadUrl(helpUrl);
		webView.setWebViewClient(new HelpWebViewClient(this));
	}
	
	
	/** 将类型转换成标题名称和路径 */
	private void updateTitleAndUrl(){
		switch (helpType) {
		
		// 零元购
		case "零元购帮助":
			titleView.setText("零元购帮助指南");
			helpUrl = "http://" + serverHost + serverPath + "/html/lingyuan_help/lingyuan_help.html";
			break;
			
		// 聚合适	
		case "聚合适帮助":
			titleView.setText("聚合适帮助指南");
			helpUrl = "http://" + serverHost + serverPath + "/html/juheshi_help/juheshi_help.html";
			break;
			
		// 充值
		case "充值帮助":
			titleView.setText("充值帮助");
			helpUrl = "http://" + serverHost + serverPath + "/html/hsbkjcz/hsbkjcz.html";
			break;
			
		// 优选超市
		case "优选超市帮助":
			titleView.setText("优选超市帮助指南");
			helpUrl = "http://" + serverHost + serverPath + "/html/vlicai/vlicai.html";
			break;
			
		// 超级币囤
		case "超级币囤帮助":
			titleView.setText("超级币囤帮助指南");
			helpUrl = "http://" + serverHost + serverPath + "/html/cjbt/cjbt.html";
			break;

		// 免费试用
		case "免费试用帮助":
			titleView.setText("免费试用帮助指南");
			helpUrl = "http://" + serverHost + serverPath + "/html/shiyongcenter.html";
			break;
			
		// 开卡
		case "开卡帮助":
			titleView.setText("开卡帮助");
			helpUrl = "http://" + serverHost + serverPath + "/html/mecard/mecardhelp.html";
			break;
			
		// 竞拍
		case "竞拍帮助":
			titleView.setText("竞拍帮助");
			helpUrl = "http://" + serverHost + serverPath + "/html/jingpaihelp.html";
			break;	
		
		// 广告
		case "广告帮助":
			titleView.setText("广告帮助");
			// This case loads the same page as the "竞拍帮助" case above and differs only in its
			// title.
			helpUrl = "http://" + serverHost + serverPath + "/html/jingpaihelp.html";
			break;
					
		// NFC
		case "NFC帮助":
			titleView.setText("NFC圈存帮助");
			helpUrl = "http://" + serverHost + serverPath + "/html/nfc/quancunhelp.html";
			break;
			
		default:
			break;
		}
	} 
	

}
