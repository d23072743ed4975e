/*
 * Lets the user set a gesture unlock pattern by drawing it twice: the first valid drawing is kept
 * and shown on the indicator, and the second must match it. A matching second drawing saves the
 * pattern and an isSet flag to the "anc" preferences and closes the screen. A mismatch shakes the
 * tip text and waits for another try against the same first drawing. Drawings shorter than four
 * characters are rejected and do not count as an attempt. All drawing input arrives in
 * GestureCallBack, which initViews registers with the gesture view.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.GestureContentView;
import com.zalnolia.anchuang.invest.view.GestureDrawline;
import com.zalnolia.anchuang.invest.view.LockIndicator;

public class SetGesturePwdActivity extends BaseActivity implements View.OnClickListener {

    /** 取消 */
    private ImageView cancelButton;
    /**
     * 显示解锁点状态
     */
    private LockIndicator lockIndicator;
    /**
     * 提示信息
     */
    private TextView tipText;
    /**
     * 手势解锁容器
     */
    private FrameLayout gestureContainer;
    /**
     * 手势解锁容器中内容区域
     */
    private GestureContentView gestureContentView;
    private String savedPattern = null;
    /**
     * 是否第一次绘制
     */
    private boolean isFirstAttempt = true;
    /**
     * 备份第一次绘制的手势密码
     */
    private String firstPattern = null;
    private String draftPattern = null;
    /**
     * 密码是否设置成功
     */
    private boolean patternSaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_password_activity);
        initViews();
        bindListeners();
    }

    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.text_cancel);
        lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        tipText = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

        // GestureCallBack receives every finished drawing from this view.
        gestureContentView = new GestureContentView(this, false, "", new GestureCallBack());
        gestureContentView.setParentView(gestureContainer);
        // An empty path starts the indicator with no points marked.
        updateCodeList("");
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel icon uses this listener, and cancelling finishes the screen without
        // saving anything.
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 手势绘制回调
     */
    private class GestureCallBack implements GestureDrawline.GestureListener {

        /**
         * 处理绘制完成的手势
         */
        @Override
        public void onGestureCodeInput(final String password) {
            // 判断连接点数是否足够
            if (!isPatternValid(password)) {
                // A short drawing returns before isFirstAttempt changes, so a three-point drawing
                // on the first try leaves the next drawing still treated as the first.
                tipText.setText(Html.fromHtml("<font color='#ff5b45'>最少连接4个点, 请重新输入</font>"));
                gestureContentView.clearDrawlineState(0);
                return;
            }
            if (isFirstAttempt) {
                // firstPattern is set only here; later mismatches are compared against it and
                // never replace it.
                firstPattern = password;
                // 演示正确的手势，并提示再次绘制
                updateCodeList(password);
                gestureContentView.clearDrawlineState(0);
                tipText.setText(R.string.setup_gesture_pattern_again);
                tipText.setTextColor(Color.parseColor("#ff5a5a"));
            } else {
                if (password.equals(firstPattern)) {
                    ToastUtil.show("设置成功");
                    tipText.setText("设置成功！");
                    tipText.setTextColor(Color.parseColor("#ff5a5a"));
                    // Stores the confirmed pattern under "PARAM_INTENT_CODE" and then "isSet" as
                    // true, both in the "anc" preferences.
                    PrefsUtil.put("anc","PARAM_INTENT_CODE",firstPattern);
                    patternSaved = true;
                    PrefsUtil.put("anc","isSet",patternSaved);
                    gestureContentView.clearDrawlineState(0);
                    finish();
                } else {
                    tipText.setText(Html.fromHtml("<font color='#ff5b45'>设置失败，请重新绘制</font>"));
                    final Animation animation = AnimationUtils.loadAnimation(SetGesturePwdActivity.this,
                            R.anim.shake);
                    tipText.startAnimation(animation);
                    // This is the only clear call here with a nonzero argument, 1300; every other
                    // call passes 0.
                    gestureContentView.clearDrawlineState(1300);
                }
            }
            // Both the first valid drawing and any confirmation attempt reach this line, so from
            // then on every valid drawing is checked against firstPattern.
            isFirstAttempt = false;
        }

        /**
         * Left empty: this screen only reacts to onGestureCodeInput.
         */
        @Override
        public void checkedSuccess() {
        }

        @Override
        public void checkedFail() {
        }
    }

    /**
     * 更新解锁点指示器
     */
    private void updateCodeList(String s) {
        lockIndicator.setPath(s);
    }

    private boolean isPatternValid(String pattern) {
        // Length is counted in characters: "1234" passes, while "123", "" or null fails.
        return !TextUtils.isEmpty(pattern) && pattern.length() >= 4;
    }

}
