/*
 * Counts down on a TextView button: on each tick the button is disabled and shows the whole
 * seconds left, and at the end it is enabled again with retry text.
 */
package com.calnotro.news.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView button;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //倒计时中不可点击
        button.setEnabled(false);
        // Rounds up: 59001 ms shows 60s, and 59000 ms shows 59s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setEnabled(true);
    }
}
