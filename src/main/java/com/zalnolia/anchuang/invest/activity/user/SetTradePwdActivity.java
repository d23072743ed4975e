/*
 * Runs the trade-password setup flow: a phone verification step at index 0 and a password step at
 * index 1 share the trade_fl container and are switched by hiding and showing. When the phone step
 * reports a phone number and code, they are passed to the password step as arguments and that step
 * is shown. Between onCreate and onDestroy the activity is registered on the default EventBus and
 * reacts to messages of type "修改交易密码". Such a message shows a banner with the phone number, which
 * fades out over five seconds and is then hidden. The exit button finishes the activity directly
 * and does not step back.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.fragment.user.TradePhoneFragment;
import com.zalnolia.anchuang.invest.fragment.user.TradePwdFragment;
import com.zalnolia.anchuang.invest.listener.ViewCallbacks;
import com.zalnolia.anchuang.invest.util.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetTradePwdActivity extends BaseActivity {


    @BindView(R.id.trade_exit_btn)
    ImageView tradeExitBtn;
    @BindView(R.id.trade_fl)
    FrameLayout tradeFl;
    /**
     * Positions are fixed: index 0 is the phone step and index 1 the password step, and the verify
     * callback casts index 1 to TradePwdFragment.
     */
    private List<BaseFragment> fragments;

    /**
     * The fragment now on screen; it stays null until showFragment(0) runs in onCreate.
     */
    private Fragment currentFragment;
    @BindView(R.id.trade_send_phone_content)
    TextView tradeSendPhoneContent;
    @BindView(R.id.trade_code_layout)
    RelativeLayout tradeCodeLayout;

    private void initFragments() {
        fragments = new ArrayList<>();

        TradePhoneFragment tradePhoneFragment = new TradePhoneFragment();
        tradePhoneFragment.setVerifyListener(new ViewCallbacks.ViewActionListener() {
            @Override
            public void onViewAction(View view, String phone, String code) {
                // The phone value is stored under "username" and the code under "yzm".
                TradePwdFragment tradePwdFragment = (TradePwdFragment) fragments.get(1);
                Bundle bundle = new Bundle();
                bundle.putString("username", phone);
                bundle.putString("yzm", code);
                tradePwdFragment.setArguments(bundle);
                showFragment(1);
            }
        });
        fragments.add(tradePhoneFragment);
        fragments.add(new TradePwdFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tradepwd_activity);
        ButterKnife.bind(this);
        initFragments();
        showFragment(0);
        // Registration comes after ButterKnife.bind, so by the time an event is delivered, the
        // views it uses are already bound.
        EventBus.getDefault().register(this);
    }

    private void showFragment(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment != null) {
            switchFragment(R.id.trade_fl, fragment);
        }
    }

    public synchronized void switchFragment(int containerId, Fragment toFragment) {
        // Switching to the fragment already shown does nothing; otherwise a fragment is added
        // once, tagged with its class name, and afterwards only shown or hidden.
        if (!toFragment.equals(currentFragment)) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (!toFragment.isAdded()) {
                ft.add(containerId, toFragment,
                        toFragment.getClass().getName());
            }
            if (toFragment.isHidden()) {
                ft.show(toFragment);
            }
            if (currentFragment != null && currentFragment.isVisible()) {
                ft.hide(currentFragment);
            }
            currentFragment = toFragment;
            ft.commit();
        }
    }

    @OnClick(R.id.trade_exit_btn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Messages of any other type are ignored.
        if ("修改交易密码".equals(event.getType())) {
            tradeCodeLayout.setVisibility(View.VISIBLE);
            String phone = event.getContent();
            tradeSendPhoneContent.setText("已发送短信验证码至：" + phone + ",请稍候...");
            // Fades the banner from full opacity to none over 5000 ms. An alpha animation by
            // itself does not change visibility, so the listener sets the layout to GONE when the
            // fade ends; otherwise it would reappear at full opacity.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(5000);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tradeCodeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            tradeCodeLayout.startAnimation(animationSet);
        }
    }
}
