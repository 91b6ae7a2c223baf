/*
 * Displays the page named by the "Link" extra in a ProgressWebView, under the title from the
 * "TitleText" extra, with a back button that closes the screen.
 */
package com.pack.ths.main.shequ;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.tool.customViews.ProgressWebView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * @说明：活动的web展示,请求跳转到该界面
 */
public class Activity_BannerWeb extends RoboActivity implements View.OnClickListener {


    @InjectView(R.id.BannerWeb_WebView)
    ProgressWebView webView;

    @InjectExtra("Link")
    String link;

    @InjectExtra("TitleText")
    String title;

    @InjectView(R.id.BannerWebTitle)
    TextView titleText;


    @InjectView(R.id.BannerWeb_Btn_Back)
    ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before setContentView, because asking for a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);

        // This runs after setContentView because the injected view fields are only filled once the
        // layout is set; before that they would still be null.
        setupWebView();
    }


    private void setupWebView() {


        backButton.setOnClickListener(this);
        titleText.setText(title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        webView.loadUrl(link);
        webView.setWebViewClient(new BannerWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.BannerWeb_Btn_Back:
                finish();
                break;
        }
    }


}
