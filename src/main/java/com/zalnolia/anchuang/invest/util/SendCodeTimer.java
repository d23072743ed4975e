/*
 * Counts down on a send button. Each tick disables the button and shows the remaining seconds; at
 * the end it restores the default label and enables the button.
 */
package com.zalnolia.anchuang.invest.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：计时中按钮显示剩余秒数且不可点，结束后恢复"获取验证码"并可点。
 */
public class SendCodeTimer extends CountDownTimer {
    private final TextView button;

    public SendCodeTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division floors the value: 59400 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setEnabled(true);
    }
}
