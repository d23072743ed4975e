/*
 * Gates return to the app behind the stored gesture password. GestureContentView receives the
 * PARAM_INTENT_CODE value from prefs and reports each drawn gesture through the listener's success
 * or failure callback. Success clears the drawing and finishes this screen. Failure shows a red
 * hint, shakes it, and calls clearDrawlineState(1300) so the user can draw again.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.os.Bundle;
import android.text.Html;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.view.GestureContentView;
import com.zalnolia.anchuang.invest.view.GestureDrawline;

/**
 * 手势密码验证：把绘制的手势和 prefs PARAM_INTENT_CODE 比较，正确时回到应用，错误时提示并可重画。
 */
public class GestureVerifyActivity extends BaseActivity {

    private TextView tipText;
    private GestureContentView gestureContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_verify_activity);
        tipText = (TextView) findViewById(R.id.gesture_verify_tip);
        String phone = PrefsUtil.getString("anc", "username");
        // Only an 11-character name is masked and shown, keeping the first three and last four
        // characters; for example, 13812345678 becomes 138****5678. Other lengths leave the phone
        // view as laid out.
        if (phone.length() == 11) {
            ((TextView) findViewById(R.id.gesture_verify_phone)).setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }
        FrameLayout gestureContainer = (FrameLayout) findViewById(R.id.gesture_verify_container);

        gestureContentView = new GestureContentView(this, true, PrefsUtil.getString("anc", "PARAM_INTENT_CODE"),
                new GestureDrawline.GestureListener() {
                    @Override
                    public void onGestureCodeInput(String code) {
                    }

                    @Override
                    public void checkedSuccess() {
                        gestureContentView.clearDrawlineState(0);
                        finish();
                    }

                    @Override
                    public void checkedFail() {
                        tipText.setText(Html.fromHtml("<font color='#ff5b45'>手势密码错误，请重新绘制</font>"));
                        tipText.startAnimation(AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake));
                        gestureContentView.clearDrawlineState(1300);
                    }
                });
        gestureContentView.setParentView(gestureContainer);
    }

    /** 验证前不能返回应用，返回键把应用退到后台 */
    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) sends the whole task to the background instead of finishing this
        // screen, so this screen is still on top when the app returns.
        moveTaskToBack(true);
    }
}
