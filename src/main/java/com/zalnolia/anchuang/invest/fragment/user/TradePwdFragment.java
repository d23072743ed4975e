/*
 * Screen where the user types a six-character trade password twice and submits it, together with
 * an SMS code, to the server. createContentView inflates and binds the views and reads username
 * and "yzm" from the arguments. It also hooks one TextWatcher to both fields; the watcher toggles
 * the clear icons and enables the next button only while both fields hold six characters. onClick
 * checks the length and equality, disables the button, shows a non-cancelable loading dialog and
 * calls resetPayPassword. The request callback dismisses the dialog, then either records the
 * password and finishes the activity, or re-enables the button.
 */
package com.zalnolia.anchuang.invest.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.MsgBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.view.load_dialog;

import java.util.HashMap;

/**
 * 交易密码设置
 */
public class TradePwdFragment extends BaseFragment {

    @BindView(R.id.trade_first_pwd)
    EditText tradeFirstPwd;
    @BindView(R.id.old_pwd_layout)
    RelativeLayout oldPwdLayout;
    @BindView(R.id.trade_two_pwd)
    EditText tradeTwoPwd;
    @BindView(R.id.trade_two_clean_img)
    ImageView tradeTwoCleanImg;
    @BindView(R.id.trade_next_btn)
    TextView tradeNextBtn;
    @BindView(R.id.trade_first_clean_img)
    ImageView tradeFirstCleanImg;

    private String username;
    private String verifyCode;//短信验证码
    load_dialog loadDialog;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_pwd_fragment, null);
        ButterKnife.bind(this, view);
        tradeFirstPwd.addTextChangedListener(pwdWatcher);
        tradeTwoPwd.addTextChangedListener(pwdWatcher);
        // getArguments() must be set before this runs, or this line throws.
        username = getArguments().getString("username");
        loadDialog = new load_dialog(getActivity()).builder();
        // Non-cancelable, so the dialog stays up until a request callback dismisses it.
        loadDialog.setCancelable(false);
        verifyCode = getArguments().getString("yzm");
        return view;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @OnClick({R.id.trade_next_btn, R.id.trade_two_clean_img, R.id.trade_first_clean_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_next_btn:
                // Checked again here even though the watcher already gates the button; if either
                // field is not exactly six characters, the toast below is shown instead.
                if (tradeFirstPwd.length() == 6 && tradeTwoPwd.length() == 6) {
                    if (tradeFirstPwd.getText().toString().equals(tradeTwoPwd.getText().toString())) {
                        // Disabled for the length of the request; the error and failure callbacks
                        // re-enable it, and on success the activity finishes.
                        tradeNextBtn.setEnabled(false);
                        loadDialog.show();
                        resetPayPassword(username, tradeTwoPwd.getText().toString(), verifyCode);
                    } else {
                        ToastUtil.show("两次输入密码不一致");
                        // Stays disabled until either field changes, when the watcher re-evaluates
                        // the lengths.
                        tradeNextBtn.setEnabled(false);
                    }
                } else {
                    ToastUtil.show("输入不能为空");
                }
                break;
            case R.id.trade_two_clean_img:
                // Setting empty text fires the watcher, which hides this icon and disables the
                // next button.
                tradeTwoPwd.setText("");
                break;
            case R.id.trade_first_clean_img:
                tradeFirstPwd.setText("");
                break;
        }
    }

    //重置交易密码
    private void resetPayPassword(String username, String password, String code) {
        // The body is a JSON object with the keys username, password and code, posted to
        // /User/resetPayPwd.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("code", code);
        String json = AppUtil.toJson(params);
        ApiClient.getInstance().postJson("/User/resetPayPwd", json, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String json) {
                loadDialog.dismiss();
                MsgBean msgBean = JsonUtil.fromJson(json, MsgBean.class);
                // Success is signalled only by end equal to "ok"; any other value shows the
                // server's message and lets the user retry.
                if ("ok".equals(msgBean.getEnd())) {
                    BaseApplication.isPayPwdSet = true;
                    // Stores a hash of the second field's current text, not the plain password,
                    // under the key paypwd in the anc preferences.
                    PrefsUtil.put("anc", "paypwd", AppUtil.hashPayPassword(tradeTwoPwd.getText().toString()));//交易密码摘要存储
                    // The callback may arrive after the fragment is detached, when getActivity
                    // returns null.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.show(msgBean.getMessage());
                    tradeNextBtn.setEnabled(true);
                }
            }

            @Override
            public void onFailure() {
                // A failed request shows no message; it only restores the button so that the user
                // can retry.
                loadDialog.dismiss();
                tradeNextBtn.setEnabled(true);
            }
        });
    }

    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift
            // while typing.
            if (tradeFirstPwd.length() > 0) tradeFirstCleanImg.setVisibility(View.VISIBLE);
            else tradeFirstCleanImg.setVisibility(View.INVISIBLE);
            if (tradeTwoPwd.length() > 0) tradeTwoCleanImg.setVisibility(View.VISIBLE);
            else tradeTwoCleanImg.setVisibility(View.INVISIBLE);
            // For example, 6 and 5 characters leave the button disabled, while 6 and 6 enable it
            // even when the texts differ, since equality is checked on click.
            if (tradeFirstPwd.length() == 6 && tradeTwoPwd.length() == 6) {
                tradeNextBtn.setEnabled(true);
            } else tradeNextBtn.setEnabled(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds again, this time onto the view returned by the base class.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
