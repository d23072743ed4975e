/*
 * Builds a popup from dialog_pay_password, adds six digit boxes and a twelve-key grid, and keeps
 * the typed digits in one StringBuilder. Grid clicks go to addDigit or deleteDigit, which keep the
 * builder and the masked boxes in step. The listener receives the error text and confirm button so
 * it can update them itself.
 */
package com.zalnolia.anchuang.invest.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.adapter.KeyboardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入6位支付密码的弹窗（一个 PopupWindow），带数字键盘。输满6位时把密码、错误提示和确定按钮交给监听；
 * 删掉一位后确定按钮不可点。
 */
public class PasswordInputDialog {

    private static final int PASSWORD_LENGTH = 6;

    public interface PasswordInputListener {
        void onPasswordInput(String password, TextView errorText, TextView confirmButton);
    }

    private PopupWindow popupWindow;
    private PasswordInputListener listener;
    /**
     * One box per position; box k shows a mask while password has more than k characters.
     */
    private TextView[] digitViews = new TextView[PASSWORD_LENGTH];
    private TextView errorText;
    private TextView confirmButton;
    /**
     * Holds the digits typed so far, never more than PASSWORD_LENGTH; dismiss leaves it unchanged,
     * so showing the same instance again shows the previous input.
     */
    private StringBuilder password = new StringBuilder();

    public PasswordInputDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_password, null);
        errorText = (TextView) view.findViewById(R.id.pay_password_error);
        confirmButton = (TextView) view.findViewById(R.id.pay_password_confirm);
        // The disabled state is listed first because the first matching state set wins; the empty
        // set then matches every other state.
        confirmButton.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.parseColor("#cccccc"), Color.parseColor("#ff5a5a")}));
        view.findViewById(R.id.pay_password_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout boxes = (LinearLayout) view.findViewById(R.id.pay_password_boxes);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView digit = new TextView(activity);
            digit.setBackgroundColor(Color.WHITE);
            digit.setGravity(Gravity.CENTER);
            digit.setTextColor(Color.parseColor("#333333"));
            digit.setTextSize(20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // A one-pixel left margin on every box but the first separates the boxes.
            params.leftMargin = i == 0 ? 0 : 1;
            boxes.addView(digit, params);
            digitViews[i] = digit;
        }

        // 12个键：1-9，空白，0，删除（KeyboardAdapter 把第10个画成空白，第12个画成删除）
        final ArrayList<Map<String, String>> keys = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Map<String, String> key = new HashMap<>();
            // Gives names 1-9 at positions 0-8, an empty name at 9, "0" at 10 and an empty name at
            // 11.
            key.put("name", i < 10 ? String.valueOf(i) : (i == 11 ? "0" : ""));
            keys.add(key);
        }
        GridView keyboard = (GridView) view.findViewById(R.id.pay_password_keyboard);
        keyboard.setAdapter(new KeyboardAdapter(activity, keys));
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 11 deletes, position 9 is ignored, and every other position appends its
                // name, e.g. position 10 appends "0".
                if (position == 11) {
                    deleteDigit();
                } else if (position != 9) {
                    addDigit(keys.get(position).get("name"));
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable is set alongside outside-touchable so that a touch outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setPasswordInputListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    private void addDigit(String digit) {
        // Key presses after six digits are dropped, so the listener is not called twice for the
        // same input.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        // The box index is the new length minus one, e.g. the third digit fills box 2.
        digitViews[password.length() - 1].setText("●");
        if (password.length() == PASSWORD_LENGTH && listener != null) {
            listener.onPasswordInput(password.toString(), errorText, confirmButton);
        }
    }

    private void deleteDigit() {
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        // After the delete, the length equals the index of the box just emptied, e.g. going from 6
        // to 5 clears box 5.
        digitViews[password.length()].setText("");
        // The button is only disabled here; enabling it is left to the listener, which is called
        // again once six digits are back.
        confirmButton.setEnabled(false);
    }
}
