/*
 * Handles the new-password step of a password reset. It checks the password format, then checks
 * that both entries match. It then posts username, the new password and the "yzm" argument as code
 * to /User/resetPwd. The button stays disabled until either callback answers. A success shows the
 * server's message and closes the activity only when end is "ok".
 */
package com.zalnolia.anchuang.invest.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.util.HashMap;

/**
 * 找回登录密码第二步：新密码输两次，连同参数 username 和 yzm 发到 /User/resetPwd。
 * 参数可能在本页已加入后再次设置，所以提交时才读取。
 */
public class ConfirmFragment extends BaseFragment {

    private EditText pwdText, pwdAgainText;
    private TextView confirmBtn;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_fragment, container, false);
        pwdText = (EditText) view.findViewById(R.id.confirm_pwd);
        pwdAgainText = (EditText) view.findViewById(R.id.confirm_pwd_again);
        confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdText.getText().toString();
                // 与注册页相同的密码规则
                if (!pwd.matches("[a-zA-Z\\d+]{6,16}")) {
                    ToastUtil.show("密码格式错误");
                } else if (!pwd.equals(pwdAgainText.getText().toString())) {
                    ToastUtil.show("两次密码输入不一致");
                } else {
                    // Disabling stops a second tap from sending another request until a callback
                    // re-enables the button.
                    confirmBtn.setEnabled(false);
                    resetPassword(pwd);
                }
            }
        });
        return view;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
    }

    private void resetPassword(String password) {
        HashMap<String, Object> params = new HashMap<>();
        // Arguments are read at submit time, not when the view is built.
        params.put("username", getArguments().getString("username"));
        params.put("password", password);
        params.put("code", getArguments().getString("yzm"));
        ApiClient.getInstance().postJson("/User/resetPwd", AppUtil.toJson(params), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                confirmBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                // Re-enabled first, so the user can retry when end is not "ok".
                confirmBtn.setEnabled(true);
                MsgBean bean = JsonUtil.fromJson(data, MsgBean.class);
                ToastUtil.show(bean.getMessage());
                // "ok".equals also copes with a null end, which just leaves the page open.
                if ("ok".equals(bean.getEnd())) {
                    getActivity().finish();
                }
            }
        });
    }
}
