/*
 * Shows one image at full width in a WebView, picked by the "url" extra: three fixed names map to
 * fixed image addresses, and any other value is treated as an image address without a scheme.
 * onCreate finds the views, sets up the WebView, builds a one-image HTML page and loads it. It
 * also records shareUrl, which the share button passes to showShare for a logged-in user and
 * otherwise swaps for a login screen. The back and close buttons both end in onBackPressed, which
 * empties the root layout and finishes, and onDestroy then destroys the WebView.
 */
package com.zalnolia.anchuang.invest.activity.function;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.view.ObservableScrollView;
import com.zhy.autolayout.AutoRelativeLayout;

public class StaticWebPageActivity extends BaseActivity {
    public WebView webView;
    private AutoRelativeLayout headerLayout;
    private ProgressBar progressBar;
    private ObservableScrollView scrollView;
    private ImageView backButton, closeButton, shareButton;
    /**
     * Stays empty until onCreate picks an image. It is read only by the share button, and the
     * three fixed-name cases hide that button, so in practice only the fallback value is ever
     * shared.
     */
    private String shareUrl="";
    private AutoRelativeLayout rootLayout;
    /**
     * On API 21 and up, the translucent flag is swapped for fullscreen-stable layout flags plus a
     * transparent, app-drawn status bar, so content runs under the bar. On API 19 and 20 the
     * translucent flag is used alone, and below 19 nothing changes.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }}
    /**
     * The back and close buttons also route here, so every exit clears rootLayout's children
     * before finish().
     */
    @Override
    public void onBackPressed() {
        rootLayout.removeAllViews();
        finish();
    }

    /**
     * The WebView is destroyed before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.web_no);
        scrollView = (ObservableScrollView) findViewById(R.id.long_sv);
        headerLayout = (AutoRelativeLayout) findViewById(R.id.long_hehe);
        backButton = (ImageView) findViewById(R.id.long_back);
        closeButton = (ImageView) findViewById(R.id.long_img_b1);
        shareButton = (ImageView) findViewById(R.id.share_friend);
        webView = (WebView) findViewById(R.id.webview);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.ww);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        scrollView = (ObservableScrollView) findViewById(R.id.long_sv);
        final WebSettings webSettings = webView.getSettings();

        LogUtils.debug("YW","StaticWebPageActivity");

        // Zoom is fully off, and wide viewport with overview mode scales the page to the screen
        // width, so the 100%-width image fills the view horizontally.
        webSettings.setDefaultTextEncodingName("utf-8"); 
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Once the bar is hidden at 100, nothing shows it again, so later loads in this
                // WebView show no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setProgress(newProgress);//设置进度值
                }
                Log.e("staticweb", "进度条：" + newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // May be null. None of the equals checks below match null, so a missing extra falls
        // through to the final branch.
        final String urlActivity = getIntent().getStringExtra("url");
        LogUtils.debug("YW",urlActivity);

        // Each fixed name hides the share button, loads a page wrapping a fixed image and sets
        // shareUrl to that same image address.
        if ("aboutus.jpg".equals(urlActivity)) {
            shareButton.setVisibility(View.GONE);
            String str = "<HTML><body style=\"margin:0px;padding:0px;\"><IMG src=\"https://img.finance-demo.example/static/imgs/aboutus.png\"  style=\"margin:0px;padding:0px;width:100%;height:?;\"/></body></HTML>";
            // A null base URL means the markup has no origin for relative links, so the image
            // source must be a full https address.
            webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
            shareUrl="https://img.finance-demo.example/static/imgs/aboutus.png";
        } else if ("anc_fklc_img.png".equals(urlActivity)){
            shareButton.setVisibility(View.GONE);
            LogUtils.debug("YW","https://" + urlActivity);
            shareUrl="https://img.finance-demo.example/static/imgs/1080fengkongliucheng.png";

            String str = "<HTML><body style=\"margin:0px;padding:0px;\"><IMG src=\"https://img.finance-demo.example/static/imgs/1080fengkongliucheng.png\"  style=\"margin:0px;padding:0px;width:100%;height:?;\"/></body></HTML>";
            webView.loadDataWithBaseURL(null, str, "text/html","utf-8",null);}
        else  if ("activity-rules.png".equals(urlActivity)){
            shareButton.setVisibility(View.GONE);
            LogUtils.debug("YW","https://" + urlActivity);
            shareUrl="https://www.finance-demo.example/events/new_register/teimg/images/activity-rules.png";

            String str = "<HTML><body style=\"margin:0px;padding:0px;\"><IMG src=\"https://www.finance-demo.example/events/new_register/teimg/images/activity-rules.png\"  style=\"margin:0px;padding:0px;width:100%;height:?;\"/></body></HTML>";
            webView.loadDataWithBaseURL(null, str, "text/html","utf-8",null);}

        else{
            shareUrl="https://" +urlActivity;
            LogUtils.debug("YW","https://" + urlActivity);
            String str = "<HTML><body style=\"margin:0px;padding:0px;\"><IMG src=\"https://" + TextUtils.htmlEncode(String.valueOf(urlActivity)) + "\"  style=\"margin:0px;padding:0px;width:100%;height:?;\"/></body></HTML>";
            webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the button is visible, and the scroll listener is the only place
                // here that sets it visible.
                if (backButton.getVisibility() == View.VISIBLE)
                    onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get the share sheet for shareUrl. Anyone else gets the login
                // screen with entry=invite, and this page stays open underneath.
                if(BaseApplication.isLoggedIn){
                    showShare("亲，好玩又赚钱的机会又来啦！","一大波红包、返现、抽奖无限量送出~",shareUrl,"https://img.finance-demo.example/static/imgs/anc_icon1.png");
                    LogUtils.debug("yw",webView.getUrl()+"      "+webView.getOriginalUrl()+"               "+shareUrl);
                }else{
                    Intent intent1 = new Intent(StaticWebPageActivity.this, LoginActivity.class);
                    intent1.putExtra("entry","invite");
                    StaticWebPageActivity.this.startActivity(intent1);
                }

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the header is visible. The scroll listener hides the header at
                // the top and nothing here shows it again, so after that, taps on the close button
                // do nothing.
                if (headerLayout.getVisibility() == View.VISIBLE)
                    onBackPressed();
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Only a scroll that lands at the very top (y 0) changes anything. Other positions
                // leave both visibilities as they are.
                if (y == 0) {
                    backButton.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
