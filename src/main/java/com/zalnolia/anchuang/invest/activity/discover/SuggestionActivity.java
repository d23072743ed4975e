/*
 * Sends the user's feedback text, together with the stored username and authorization, to
 * /User/suggestion, and closes the screen when the server answers with end "ok". One click handler
 * serves both the back and submit buttons. The submit button is disabled while a request is in
 * flight and re-enabled by either callback.
 */
package com.zalnolia.anchuang.invest.activity.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.util.HashMap;

/**
 * 意见反馈：把填写的内容连同登录信息发到 /User/suggestion，成功后关闭。
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentText;
    private View submitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_activity);
        contentText = (EditText) findViewById(R.id.suggestion_content);
        submitBtn = findViewById(R.id.suggestion_submit);
        submitBtn.setOnClickListener(this);
        findViewById(R.id.suggestion_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back button is checked first; any other click is treated as submit.
        if (view.getId() == R.id.suggestion_back) {
            finish();
            return;
        }
        String content = contentText.getText().toString().trim();
        // Input that is empty after trimming, such as only spaces, is rejected before any request
        // is made.
        if (content.isEmpty()) {
            ToastUtil.show("请输入您的意见或建议");
            return;
        }
        // Disabling the button keeps a second tap from sending duplicate feedback while the
        // request is pending.
        submitBtn.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        params.put("content", content);
        ApiClient.getInstance().postJson("/User/suggestion", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                submitBtn.setEnabled(true);
                MsgBean bean = JsonUtil.fromJson(result, MsgBean.class);
                // The server's message is shown whether or not the submission succeeded; only end
                // "ok" closes the page.
                ToastUtil.show(bean.getMessage());
                if ("ok".equals(bean.getEnd())) {
                    finish();
                }
            }

            @Override
            public void onFailure() {
                submitBtn.setEnabled(true);
            }
        });
    }
}
