/*
 * Shows the outcome screen of a withdrawal and decides where the user goes on leaving it. The exit
 * image and the finish text both go through onBackPressed, which finishes this activity and then
 * calls redirectAfterResult. That method picks a destination from the static
 * BaseApplication.returnPage, which is set elsewhere, and resets it to -1 afterwards. The
 * trade-record row runs the same redirect and then also opens DealRecordActivity.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.AssetsDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {
    TextView okText;
    ImageView exitImage;
    RelativeLayout earnTradeRecordLayout;
    /**
     * Maps returnPage to a screen: 1 opens PersonalCenterActivity, 3 SnappedActivity, 4
     * MainActivity with an extra "wby"="wode", and 5 AssetsDetailActivity. -1 only finishes this
     * activity, and any other value just logs. Intents are built on AppUtil's context but started
     * from this activity.
     */
    private void redirectAfterResult() {
        LogUtils.debug("jdoe", "kk:" + BaseApplication.returnPage);
        switch (BaseApplication.returnPage) {

            case 1:
                Intent personalIntent = new Intent();
                personalIntent.setClass(AppUtil.getContext(), PersonalCenterActivity.class);
                startActivity(personalIntent);
                break;
            case 3:
                Intent snappedIntent = new Intent();
                snappedIntent.setClass(AppUtil.getContext(), SnappedActivity.class);
                startActivity(snappedIntent);
                break;
            case 4:
                Intent mainIntent = new Intent();
                mainIntent.setClass(AppUtil.getContext(), MainActivity.class);
                mainIntent.putExtra("wby", "wode");
                startActivity(mainIntent);
                break;

            case 5:
                Intent assetsIntent = new Intent();
                assetsIntent.setClass(AppUtil.getContext(), AssetsDetailActivity.class);

                startActivity(assetsIntent);
                break;
            case -1:
                finish();
                break;
            default:
                LogUtils.debug("jdoe", "??");
                break;
        }
        // Resetting after every branch makes the value single-use: a second call falls into the -1
        // case unless another screen sets it again.
        BaseApplication.returnPage = -1;
    }
    @Override
    public void onBackPressed() {
        // finish() does not end the method, so redirectAfterResult still runs and the chosen
        // screen starts while this one is closing, which keeps this screen off the back stack.
        finish();
        redirectAfterResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result_layout);
        exitImage = (ImageView) findViewById(R.id.btn_exit);
        okText = (TextView) findViewById(R.id.btn_finish);
        earnTradeRecordLayout = (RelativeLayout) findViewById(R.id.rl_trade_record);
        exitImage.setOnClickListener(this);
        okText.setOnClickListener(this);
        earnTradeRecordLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                onBackPressed();
                break;
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.rl_trade_record:
                finish();
                redirectAfterResult();
                Intent recordIntent = new Intent(WithdrawResultActivity.this, DealRecordActivity.class);
                // Started after any intent from redirectAfterResult, so when returnPage named a
                // screen this click launches two activities, with this one second.
                recordIntent.putExtra("key", "3");
                startActivity(recordIntent);
                break;
            default:
                break;
        }
    }
}
