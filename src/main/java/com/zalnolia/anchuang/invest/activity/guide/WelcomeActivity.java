/*
 * Splash screen that decides where the app goes next. On create it shows the logo, starts an
 * asynchronous check of the stored authorization, and fades the view from 0.7 to full opacity over
 * 2 seconds. When the fade ends it requests start-page ad data. A failed request, a short reply,
 * an empty image URL or no network moves on at once; otherwise the ad image is shown with a skip
 * button that counts down on a Timer. The timer ticks are passed to the main thread through the
 * handler. The authorization result is written into a shared field that navigateNext reads, so its
 * value there depends on whether the server reply arrived before navigation.
 */
package com.zalnolia.anchuang.invest.activity.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.function.StaticWebPageActivity;
import com.zalnolia.anchuang.invest.activity.function.WebViewActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.GestureVerifyActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.AdvertisingBean;
import com.zalnolia.anchuang.invest.bean.MesErrBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView welcomeLogo;
    private ImageView adImage;
    private AlphaAnimation fadeAnimation;
    private TextView skipButton;

    /**
     * Decremented on the timer thread before each tick message. The button shows 2, 1 and 0 at 1,
     * 2 and 3 seconds, and at 4 seconds the value -1 triggers navigation.
     */
    private int countdown = 3;
    /**
     * Stays false until the authorization reply says otherwise. It decides whether navigateNext
     * opens gesture verification, and it is copied into BaseApplication.isLoggedIn at several
     * points.
     */
    private Boolean authorized = false;

    /**
     * Holds the launch time in milliseconds, and after the authorization reply holds the elapsed
     * milliseconds instead.
     */
    private long startTime;
    private TimerTask timerTask;
    private Timer timer = new Timer();   //设置定时器
    /**
     * Created during activity construction, so it is bound to the main thread. The TimerTask runs
     * on the Timer's own thread and cannot touch views directly; it sends messages here instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogUtils.debug("YW", countdown + "           ");
                    // Reached only on the fourth tick, when countdown has dropped to -1.
                    if (countdown < 0) {   //倒计时结束，取消定时器任务
                        // Stops further ticks before navigateNext finishes the activity.
                        timerTask.cancel();
                        //结束计时，进入下一页面
                        navigateNext();
                        LogUtils.debug("YW", "我进来了5");
                    } else {
                        skipButton.setText("跳过 " + countdown);  //将计时过程中的数字写入倒计时textview
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        BaseApplication.isLaunched = true;
        startTime = System.currentTimeMillis();
        View view = View.inflate(this, R.layout.welcome, null);
        setContentView(view);
        welcomeLogo = (ImageView) findViewById(R.id.wel);
        adImage = (ImageView) findViewById(R.id.aaaa);
        skipButton = (TextView) findViewById(R.id.skip);
        welcomeLogo.setImageResource(R.drawable.anc);

        // Sent before the animation starts, so the network check overlaps the 2-second fade.
        checkAuthorization();

        //显示透明度从0.7到1变化的动画效果
        fadeAnimation = new AlphaAnimation(0.7f, 1.0f);
        fadeAnimation.setDuration(2000);
        view.startAnimation(fadeAnimation);

        skipButton.setOnClickListener(this);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                BaseApplication.isLoggedIn = authorized;
                //请求广告页数据
                loadStartPage();
            }
        });
    }

    private void loadStartPage(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("systemType", "1");
        ApiClient.getInstance().postJson("/Views/getStartPage", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                navigateNext();
                LogUtils.debug("YW","我进来了1");
            }
            @Override
            public void onSuccess(String json) {
                LogUtils.debug("YW",json + "11111111");
                // Any reply shorter than 30 characters is treated as "no ad" and handled like a
                // failure. For example, a 20-character reply navigates straight on.
                if(json.length()<30){
                    BaseApplication.isLoggedIn = authorized;
                    navigateNext();
                    LogUtils.debug("YW","我进来了4");
                }else {
                    final AdvertisingBean advertisingBean = JsonUtil.fromJson(json, AdvertisingBean.class);
                    BaseApplication.isLoggedIn = authorized;
                    // Replaces the logo with the ad image and shows the skip button.
                    welcomeLogo.setVisibility(View.GONE);
                    skipButton.setVisibility(View.VISIBLE);
                    adImage.setVisibility(View.VISIBLE);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The ad tap does nothing unless HdUrl is non-null and non-empty. When
                            // it is, the countdown stops, the next screen opens, and then the URL
                            // is opened on top of it.
                            if (advertisingBean.getStart_page().getHdUrl()!=null&&!advertisingBean.getStart_page().getHdUrl().isEmpty()) {
                                timerTask.cancel();
                                navigateNext();     //与跳过相同：首次进引导页，设了手势密码则先验证，并关闭本页
                                AppUtil.openUrl(advertisingBean.getStart_page().getHdUrl());
                            }
                        }
                    });
                    // The ad is shown only when the image URL is not the empty string and the
                    // network is available; otherwise the splash moves on immediately.
                    if(!"".equals(advertisingBean.getStart_page().getImgUrl()) && AppUtil.isNetworkAvailable()){
                        ImageLoader.load( advertisingBean.getStart_page().getImgUrl(),adImage);
                        timerTask = new TimerTask() {
                            public void run() {        //复写run方法完成需要的操作
                                // Runs on the timer thread; the new value is displayed or acted on
                                // only when the handler receives what = 1.
                                countdown--;
                                Message message = new Message();  //用于传递状态信息
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        };
                        //schedule参数（执行内容，延迟时间 ms，执行间隔ms）
                        timer.schedule(timerTask, 1000, 1000);   //每隔1s执行一次
                    }else {
                        navigateNext();
                        LogUtils.debug("YW", "我进来了3");
                    }
                }
            }
        });
    }

    private void navigateNext() {
        // An empty "isfrist" value means the guide has never been completed, so the guide opens
        // instead of the main screen.
        if (PrefsUtil.getString("anc","isfrist").equals("")) {  //当首次打开应用时
            Intent guideIntent = new Intent(WelcomeActivity.this, GuideActivity.class);
            startActivity(guideIntent);
        } else {
            Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(mainIntent);
            // MainActivity is started first and any web page after it, so the page ends up on top.
            // "url1" opens StaticWebPageActivity and "url2" opens WebViewActivity. When both are
            // present, only "url1" is used.
            if(getIntent().getStringExtra("url1")!=null&&!getIntent().getStringExtra("url1").isEmpty()) {     // 类型url为外链
                LogUtils.info("yo","lilo1");
                Intent intent = new Intent(AppUtil.getContext(), StaticWebPageActivity.class);
                intent.putExtra("url", getIntent().getStringExtra("url1"));
                startActivity(intent);
            }else if(getIntent().getStringExtra("url2")!=null&&!getIntent().getStringExtra("url2").isEmpty()) {     // 类型url为内链
                LogUtils.info("yo","lilo2");
                Intent intent = new Intent(AppUtil.getContext(), WebViewActivity.class);
                intent.putExtra("url", getIntent().getStringExtra("url2"));
                startActivity(intent);
            }
            // Started last so the gesture check sits above both the main screen and any web page.
            // It requires the "isSet" preference and a successful authorization check.
            if (PrefsUtil.getBoolean("anc","isSet")&&authorized) {      //当设置了手势密码且已登录时，进入手势密码验证
                Intent intent = new Intent(AppUtil.getContext(), GestureVerifyActivity.class);
                startActivity(intent);
            }
        }
        // Every branch ends by closing the splash, so it never stays in the back stack.
        finish();
    }

    //检测是否已经登陆的方法
    public void checkAuthorization(){
        // With no stored authorization there is nothing to check, so the user is marked logged out
        // straight away.
        if (!"".equals(PrefsUtil.getString("anc","authorization"))) {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("authorization", PrefsUtil.getString("anc","authorization"));   //获取存在本地的authorization码
            params.put("username", PrefsUtil.getString("anc","username"));        //获取存在本地的用户名
            ApiClient.getInstance().postJson("/User/checkAuthorization", AppUtil.toJson(params), new ApiClient.ResultCallback() {
                @Override
                public void onFailure() {
                }
                @Override
                public void onSuccess(String json) {
                    MesErrBean mesErrBean = JsonUtil.fromJson(json, MesErrBean.class);
                    // Any reply whose End value is not exactly "error", including a missing one,
                    // counts as authorized.
                    if("error".equals(mesErrBean.getEnd())){
                        authorized = false;     //设置authorized控制是否进行手势密码验证
                    }else{
                        authorized = true;
                    }
                    BaseApplication.isLoggedIn = authorized;     //回复晚于动画、广告或跳过时也生效
                    // Replaces the launch time with the time the check took, in milliseconds.
                    startTime = System.currentTimeMillis() - startTime;
                }
            });
        }else {
            BaseApplication.isLoggedIn = false;
        }
    }

    //设置沉浸式状态栏
    public void setStatusBarTransparent(){
        //5.0 全透明实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Same window setup as in GuideActivity: fully transparent from API 21, translucent on
            // API 19 and 20.
            Window window = getWindow();
            //清除flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //DecorView设置为 LAYOUT_FULLSCREEN | LAYOUT_STABLE
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS，由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置为全透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //4.4 半透明
        else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Back is ignored, so the splash can only be left through navigateNext.
     */
    @Override
    public void onBackPressed() {
        //什么也不做
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.skip:
                // Copies the current authorization state before leaving, since the reply may have
                // changed it after the fade ended.
                BaseApplication.isLoggedIn = authorized;
                // Stops the countdown so the timer cannot call navigateNext a second time after
                // this one.
                timerTask.cancel();
                navigateNext();
                LogUtils.debug("YW","我进来了2");
                break;
            default:
                break;
        }
    }
}
