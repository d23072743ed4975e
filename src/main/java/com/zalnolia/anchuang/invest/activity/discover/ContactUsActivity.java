/*
 * Shows a static contact page whose only behavior is the back button, which finishes the activity.
 * All contact details come from the contact_us_activity layout, so changing them means editing
 * that layout, not this class.
 */
package com.zalnolia.anchuang.invest.activity.discover;

import android.os.Bundle;
import android.view.View;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;

/**
 * 联系我们：客服电话、服务时间、邮箱和地址（静态文字）。
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_activity);
        findViewById(R.id.contact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
