/*
 * Full-screen crash notice that shows the text passed in the "exception" intent extra, with a
 * close icon that finishes the screen.
 */
package com.zalnolia.anchuang.invest.activity.function;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;

public class CrashActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash);

        ImageView imageView = (ImageView) this.findViewById(R.id.close);
        TextView textView = (TextView) this.findViewById(R.id.text);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashActivity.this.onBackPressed();
            }
        });

        // The extra is read here for the check and read again below for display.
        String exception = getIntent().getStringExtra("exception");

        // If the text contains the substring "jiagu", a fixed notice replaces it; otherwise the
        // text is shown after a two-line heading.
        if (exception.contains("jiagu")) {
            textView.setText("应用相关加固部分出现了崩溃，希望您可以在360以外的平台重新下载本应用来使用");
        } else {
            textView.setText("应用不小心发生了崩溃\n快通知程序员修复啦~\n" + getIntent().getStringExtra("exception"));
        }
    }
}
