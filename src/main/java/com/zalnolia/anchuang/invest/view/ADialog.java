/*
 * Builds a two-button alert from a custom layout. builder must be called first, because it
 * inflates the views and creates the Dialog that every setter and show use. Setters return this so
 * calls can be chained, and the title and button setters also make their view visible.
 */
package com.zalnolia.anchuang.invest.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;

/**
 * 提示对话框：标题、内容和两个按钮。点按钮先关闭对话框，再执行按钮的监听。
 */
public class ADialog {

    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView messageText;
    private Button positiveButton;
    private Button negativeButton;

    public ADialog(Context context) {
        this.context = context;
    }

    public ADialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        titleText = (TextView) view.findViewById(R.id.alert_title);
        messageText = (TextView) view.findViewById(R.id.alert_message);
        positiveButton = (Button) view.findViewById(R.id.alert_positive);
        negativeButton = (Button) view.findViewById(R.id.alert_negative);
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Dialog rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public ADialog setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ADialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public ADialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    public ADialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    private ADialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or leaves the screen does not leave this one showing. A null
                // listener just closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
