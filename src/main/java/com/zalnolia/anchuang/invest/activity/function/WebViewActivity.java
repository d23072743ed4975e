package com.zalnolia.anchuang.invest.activity.function;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnProductDetailActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.activity.user.RegistActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.load_dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebViewActivity extends BaseActivity  implements View.OnClickListener {

    private ProgressBar progressBar;
    public WebView web;
    private String url = "";
    private TextView titleView, shareView, inviteView;
    private ImageView backView, longBackView, shareFriendView, shareHdView;
    private RelativeLayout titleLayout;
    // Storage permissions that gotoRegister requires before opening registration. They are
    // requested with code 10003, which the permission callbacks check.
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    // Shown as non-cancellable in onCreate, so the user is blocked until onPageFinished dismisses
    // it.
    private load_dialog loadDialog;
    // Replaced with a new map on every gotoAct or gotoMark call, then serialised as the request
    // body.
    private HashMap params;

    // Same window-flag logic as StaticWebPageActivity. onCreate uses it only in its fallback
    // branch, for URLs matching none of the known substrings.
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
        }
    }

    // Its methods become callable from page script only after onStart adds an instance under the
    // name NewsBridge, which happens only on API 17 and up.
    public class JsBridge {
        @JavascriptInterface
        public void gotoRegister() {
            boolean success = EasyPermissions.hasPermissions(WebViewActivity.this, permissions);
            if (success){
                Intent i1 = new Intent(WebViewActivity.this, RegistActivity.class);
                WebViewActivity.this.startActivity(i1);
                WebViewActivity.this.finish();
            }else {
                EasyPermissions.requestPermissions(WebViewActivity.this,"必要的权限,用于获取验证所需要的图形验证码",10003,
                                permissions);
            }
        }
        @JavascriptInterface
        public void gotoprolist() {
            Intent i1 = new Intent(WebViewActivity.this, MainActivity.class);
            i1.putExtra("wby","licai");
            WebViewActivity.this.startActivity(i1);
            WebViewActivity.this.finish();
        }
        @JavascriptInterface
        public void gotoWebUrl(String url) {
            LogUtils.debug("YW","新闻被点击了" + web.getOriginalUrl());
        }
        @JavascriptInterface
        public  void gotoInter(String a){
            LogUtils.debug("YW","暖冬加息");
            Intent i1 = new Intent(WebViewActivity.this, MainActivity.class);
            i1.putExtra("wby","licai");
            WebViewActivity.this.startActivity(i1);
        }
        @JavascriptInterface
        public void gotoInvite(String pro) {
            if( BaseApplication.isLoggedIn ) {
                WebViewActivity.this.finish();
                AppUtil.openUrl("www.finance-demo.example/events/new_register/invite-friend.html?u=" + PrefsUtil.getString("anc", "username", "") + "&a="+ PrefsUtil.getString("anc", "authorization", ""));
            }else {
                Intent i1 = new Intent(WebViewActivity.this, LoginActivity.class);
                i1.putExtra("entry", "invite");
                WebViewActivity.this.startActivity(i1);
            }
        }
        @JavascriptInterface
        public void gotoAct(String pro) {
            LogUtils.debug("YW",pro);
            params = new HashMap<>();
            params.put("title", pro);
            params.put("inv_term", "");
            params.put("inv_term_min", "");
            ApiClient.getInstance().postJson("/Views/party/fixedProducts/open.do", AppUtil.toJson(params), new ApiClient.ResultCallback() {
                @Override
                public void onSuccess(String json) { LogUtils.debug("YW",json);
                    // A response shorter than 30 characters is taken to mean no product. For
                    // example, {"product":[]} is 14 characters and leads to the product list in
                    // MainActivity instead of a detail page.
                    if(json.length()<30) {
                        WebViewActivity.this.finish();
                        Intent i1 = new Intent(WebViewActivity.this, MainActivity.class);
                        i1.putExtra("wby","licai");
                        WebViewActivity.this.startActivity(i1);
                    }else {
                        Earnbean earnBean = JsonUtil.fromJson(json, Earnbean.class);
                        List<Earnbean.ProductBean> products = earnBean.getProduct();
                        // A null or empty product list does nothing, so the user stays on this
                        // page.
                        if (products != null && !products.isEmpty()) {
                            Intent i = new Intent();
                            i.putExtra("bean", products.get(0));
                            i.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                            WebViewActivity.this.startActivity(i);
                        }
                    }
                }
                @Override
                public void onFailure() {

                }
            });


        }

        @JavascriptInterface
        public void openNewsDetailPage(String i) {
        }
        @JavascriptInterface
        public void gotoMark(String mark) {
            LogUtils.debug("YW",mark);
            params = new HashMap<>();
            params.put("title", mark);
            params.put("inv_term", "");
            params.put("inv_term_min", "");
            ApiClient.getInstance().postJson("/Views/party/fixedProducts/open.do", AppUtil.toJson(params), new ApiClient.ResultCallback() {
                @Override
                public void onSuccess(String json) { LogUtils.debug("YW",json);
                    if(json.length()<30) {
                        WebViewActivity.this.finish();
                        Intent i1 = new Intent(WebViewActivity.this, MainActivity.class);
                        i1.putExtra("wby","licai");
                        WebViewActivity.this.startActivity(i1);
                    }else {
                        // Expects the response to be a JSON object holding a "product" array.
                        // Parsing assumes that shape for any response of 30 characters or more.
                        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
                        JsonArray array = object.getAsJsonArray("product");
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        List<Earnbean.ProductBean> productList = new ArrayList<>();
                        // Open the first product that parses to a non-null bean
                        for (JsonElement jsonElement : array) {
                            Earnbean.ProductBean productBean = gson.fromJson(jsonElement, new TypeToken<Earnbean.ProductBean>() {
                            }.getType());
                            productList.add(productBean);
                            if (productBean != null ) {
                                Intent i = new Intent();
                                i.putExtra("bean", productBean);
                                i.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                                WebViewActivity.this.startActivity(i);
                                break;
                            }
                        }
                    }



                }
                @Override
                public void onFailure() {

                }
            });

        }

    }


    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        titleLayout = (RelativeLayout) findViewById(R.id.oaa);
        titleView = (TextView) findViewById(R.id.tit);
        backView = (ImageView) findViewById(R.id.back);
        shareView = (TextView) findViewById(R.id.iv_share);
        inviteView = (TextView) findViewById(R.id.tv_invite);
        longBackView = (ImageView) findViewById(R.id.long_back);
        shareHdView = (ImageView) findViewById(R.id.iv_share_hd);
        shareFriendView = (ImageView) findViewById(R.id.share_friend);
        longBackView.setOnClickListener(this);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        shareHdView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        shareFriendView.setOnClickListener(this);
        loadDialog = new load_dialog(this).builder();
        loadDialog.setCancelable(false);
        loadDialog.show();
        LogUtils.debug("YW","WebViewActivity");
        url = getIntent().getStringExtra("url");
        // Branches are tried in order and the first match wins. For example, a URL containing both
        // "question" and "friend" gets the help-center branch with sharing hidden, not the invite
        // layout.
        if (url.contains("noviceraiderslba")) {
            titleView.setText("新手攻略");
            shareHdView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else if (url.contains("question")) {
            titleView.setText("帮助中心");
            shareHdView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else if (url.contains("html5/fix/") || url.contains("html5/exp/")) {
            titleView.setText("电子合同");
            shareHdView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else if (url.contains("friend")) {
            titleView.setText("邀请好友");
            shareHdView.setVisibility(View.GONE);
            shareView.setVisibility(View.VISIBLE);
            inviteView.setVisibility(View.VISIBLE);
        } else if (url.contains("safe")) {
            titleView.setText("安全保障");
            shareHdView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else if (url.contains("servicenote")) {
            titleView.setText("服务协议");
            shareHdView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else if (url.contains("activity/index")) {
            titleView.setText("活动中心");
            shareHdView.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else if (url.contains("http://bnews.giiso.com")) {
            shareHdView.setVisibility(View.GONE);
            url = url.substring("http://".length());
            LogUtils.debug("YW",url + "长度");
            shareHdView.setVisibility(View.VISIBLE);
            longBackView.setVisibility(View.GONE);
            shareFriendView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        } else {
            // Only unrecognised URLs get the transparent status bar and the floating back and
            // share-friend buttons, with the title bar hidden.
            setTransparentStatusBar();
            longBackView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            shareFriendView.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
            inviteView.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        web = (WebView) findViewById(R.id.webview);
        final WebSettings webSettings = web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Below API 17, file access and script-opened windows are also turned off, and onStart
        // does not add the bridge on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        }
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and never shown again, so later navigations inside the
                // page show no progress bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setProgress(newProgress);//设置进度值
                }
                Log.e("wby", "进度：" + newProgress);
            }

        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debug("YW", "加载完成");
                loadDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Non-HTTP schemes are handed to other apps
                if (!url.startsWith("http:") && !url.startsWith("https:")){
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebViewActivity.this.startActivity(intent1);
                    } catch (Exception e) { }
                    return true;
                }else{
                    // For http and https links, returning false lets the WebView load them itself.
                    return  false;
                }



            }

        });

    }

    @Override
    protected void onStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            web.addJavascriptInterface(new JsBridge(), "NewsBridge");
        } else {
            // 4.2以下页面脚本可经注入对象反射调用任意代码，不注入NewsBridge
            web.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        if (BaseApplication.isLoggedIn) {
            web.loadUrl("https://" + url);

        } else {
            web.loadUrl("https://" + url);


        }
        // Logs the address without its query string. A URL with no '?' is logged whole, since
        // split then returns a single element.
        LogUtils.debug("YW","https://" + url.split("\\?")[0]);

        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.long_back:
                onBackPressed();
                break;
            case R.id.tv_invite:
                // Shares the registration page, with the stored usersId as the p parameter (empty
                // if none is saved) and a fixed channel value.
                showShare("注册即送7999元，新手首投再拿6800", "示例平台，注册就送7999元，新手专享高收益16.00%，首投最高还可领取6800元哦！", "https://www.finance-demo.example/events/new_register/regist.html?p=" + PrefsUtil.getString("anc", "usersId", "") + "&channel=6666", "https://img.finance-demo.example/static/imgs/anc_fxanc_img.png");
                LogUtils.debug("yw","https://img.finance-demo.example/static/imgs/anc_fxanc_img.png");
                break;
            case R.id.share_friend:
                // Shares the page's original URL only for a logged-in user. Otherwise it opens
                // login with entry=invite, as gotoInvite does.
                if (BaseApplication.isLoggedIn) {
                    showShare("亲，好玩又赚钱的机会又来啦！", "一大波红包、返现、抽奖无限量送出~", web.getOriginalUrl(), "https://img.finance-demo.example/static/imgs/anc_icon1.png");
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("entry", "invite");
                    startActivity(intent1);
                }
                break;
            case R.id.iv_share_hd:
                // Unlike share_friend, this shares the current page's original URL without
                // checking login.
                showShare("亲，好玩又赚钱的机会又来啦！", "一大波红包、返现、抽奖无限量送出~", web.getOriginalUrl(), "https://img.finance-demo.example/static/imgs/anc_icon1.png");
                break;
            case R.id.iv_share:
                // Passes the same name that StaticWebPageActivity treats as one of its fixed
                // images.
                AppUtil.openUrl("activity-rules.png");
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (10003 == requestCode) {
            Intent i1 = new Intent(WebViewActivity.this, RegistActivity.class);
            WebViewActivity.this.startActivity(i1);
            WebViewActivity.this.finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (10003 == requestCode) {
            ToastUtil.show("权限不足");
        }
    }
}
