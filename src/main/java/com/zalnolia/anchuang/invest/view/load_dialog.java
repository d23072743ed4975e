/*
 * Dialog whose builder method must run before setMessage or show. builder drops the title, sets
 * the loading layout on a transparent window, blocks cancelling by an outside touch and looks up
 * the message view.
 */
package com.zalnolia.anchuang.invest.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;

/**
 * 加载中的对话框：一个转圈和一行可选的提示文字。先调用 builder()，再 show() / dismiss()。
 */
public class load_dialog extends Dialog {

    private TextView messageText;

    public load_dialog(Context context) {
        super(context);
    }

    public load_dialog builder() {
        // requestWindowFeature has to precede setContentView, so the title is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        messageText = (TextView) findViewById(R.id.loading_message);
        return this;
    }

    public void setMessage(String message) {
        messageText.setText(message);
        // Null or empty text hides the line instead of leaving an empty gap.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
