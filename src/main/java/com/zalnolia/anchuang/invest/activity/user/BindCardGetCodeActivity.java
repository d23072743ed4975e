/*
 * Second step of binding a card: takes a phone number, has the server send an SMS code for the
 * card details passed in, then confirms the binding with that code. The send button posts a form
 * to /pay/bindUserAccount. A "success" reply saves the returned account id in accountId, starts
 * the timer and shows a fading notice. The confirm button posts accountId and the code as JSON to
 * /pay/bindUserAccountConf, and on "0000" it records the bound state in prefs and opens the screen
 * picked by the "in" extra. textWatcher enables confirm only after accountId is set, so a code
 * must be requested before confirming.
 */
package com.zalnolia.anchuang.invest.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.trade.RechargeActivity;
import com.zalnolia.anchuang.invest.activity.trade.WithdrawActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.BindCardResultBean;
import com.zalnolia.anchuang.invest.bean.BindCardSendSmsBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.SendCodeTimer;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;

/**
 * 绑定银行卡输入验证码页面
 */
public class BindCardGetCodeActivity extends BaseActivity {
    private EditText phoneEdit;
    private TextView cardNumberText;
    private EditText codeEdit;
    /**
     * A fresh one is built on every send tap; it is started only after a "success" reply, and
     * onDestroy cancels whichever one is current.
     */
    private SendCodeTimer countDownTimer;
    private TextView sendCodeBtn;
    private TextView checkBtn;
    private ImageView cleanPhoneBtn;
    private ImageView cleanCodeBtn;
    private ImageView outBtn;
    private AutoRelativeLayout codeSendLayout;
    private TextView sendPhoneText;
    private Intent intent;
    /**
     * Empty until a send-code reply supplies an id; while it is empty textWatcher keeps the
     * confirm button off, and bindBankCard sends it as acc_no.
     */
    private String accountId = "";
    private String bankAccountName;
    private String idCard;
    private String bankAccount;
    private String bankId;
    /**
     * Routing key from the card-details screen; bindBankCard switches on it after a successful
     * bind.
     */
    private String inType;
    private ImageView iconView;
    private String iconUrl;

    /**
     * Back just finishes this activity, returning to whatever is below it in the task.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever requested; otherwise the current timer is cancelled before the
        // activity goes away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindcard_getcode);
        intent = getIntent();
        bankAccountName = intent.getStringExtra("bankAccountName");
        idCard = intent.getStringExtra("idcard");
        bankAccount = intent.getStringExtra("bankAccount");
        bankId = intent.getStringExtra("bankId");
        inType = intent.getStringExtra("in");
        iconUrl = intent.getStringExtra("icon");
        phoneEdit = (EditText) findViewById(R.id.phone);
        codeEdit = (EditText) findViewById(R.id.co);
        cleanPhoneBtn = (ImageView) findViewById(R.id.clean_1);
        cleanCodeBtn = (ImageView) findViewById(R.id.clean_2);
        cardNumberText = (TextView) findViewById(R.id.cardnumber);
        sendCodeBtn = (TextView) findViewById(R.id.code);
        checkBtn = (TextView) findViewById(R.id.check);
        outBtn = (ImageView) findViewById(R.id.out);
        codeSendLayout = (AutoRelativeLayout) findViewById(R.id.codesend);
        sendPhoneText = (TextView) findViewById(R.id.send_phone_content);
        iconView = (ImageView) findViewById(R.id.icon);
        outBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardNumberText.setText(bankAccount);
        ImageLoader.load(iconUrl, iconView);
        cleanPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        cleanCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is built with 60000 and 1000 for the send button but not started here;
                // requestSmsCode starts it on success and cancels it on any failure.
                countDownTimer = new SendCodeTimer(60000, 1000, sendCodeBtn);
                requestSmsCode();
                // Focus moves to the code field while the request is still in flight.
                codeEdit.requestFocus();
            }
        });
        // One watcher serves both fields and recomputes every button and clear-icon state on each
        // edit, whichever field changed.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request to block duplicate submits. A failed request or a
                // reply other than "0000" turns it back on.
                checkBtn.setEnabled(false);
                bindBankCard();
            }
        });
    }

    /**
     * 监听手机输入框和验证码输入框的内容变化
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneEdit.length() > 0) {
                cleanPhoneBtn.setVisibility(View.VISIBLE);
                // Sending is enabled only at exactly 11 characters, and only while the button
                // shows the same label the reset paths restore, so typing does not re-enable it
                // while it shows other text.
                if (phoneEdit.length() == 11) {
                    if ("\u83b7\u53d6\u9a8c\u8bc1\u7801".equals(sendCodeBtn.getText().toString())) {
                        sendCodeBtn.setEnabled(true);//激活获取验证码
                    }
                } else {
                    // Any phone length other than 11 turns sending off, including while a
                    // countdown is running.
                    sendCodeBtn.setEnabled(false);
                }
            } else {
                cleanPhoneBtn.setVisibility(View.INVISIBLE);
            }
            if (codeEdit.length() > 0) {
                cleanCodeBtn.setVisibility(View.VISIBLE);
            } else {
                cleanCodeBtn.setVisibility(View.INVISIBLE);
            }
            // Example: 11 phone characters and a typed code, but no successful send yet, leave
            // accountId empty and confirm disabled.
            if (phoneEdit.length() == 11 && codeEdit.length() > 0 && accountId.length() > 0) {
                checkBtn.setEnabled(true);//激活下一步按钮
            } else {
                checkBtn.setEnabled(false);
            }

        }
    };

    /**
     * 验证短信验证码
     */
    private void bindBankCard() {
        HashMap<String, Object> map = new HashMap<>();
        // Credentials are read from prefs at call time, not kept in fields.
        map.put("username", PrefsUtil.getString("anc", "username"));
        map.put("authorization", PrefsUtil.getString("anc", "authorization"));
        map.put("acc_no", accountId);
        map.put("sms_code", codeEdit.getText().toString());
        ApiClient.getInstance().postJson("/pay/bindUserAccountConf", AppUtil.toJson(map), new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                checkBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("wby", "\u7ed1\u5361\u7ed3\u679c\uff1a" + result);
                BindCardResultBean resultBean = JsonUtil.fromJson(result, BindCardResultBean.class);
                // Calling equals on the constant means a missing resp_code takes the failure
                // branch.
                if ("0000".equals(resultBean.getResp_code())) {
                    // The bound flag and holder name are written to the "anc" prefs before any
                    // navigation.
                    PrefsUtil.put("anc", "isbank", "1");
                    PrefsUtil.put("anc", "bankAccountName", bankAccountName);
                    // Both change flags are raised only when BaseApplication.hasBoundCard is false
                    // at this moment.
                    if (!BaseApplication.hasBoundCard) {
                        BaseApplication.cardStateChanged = true;
                        BaseApplication.accountStateChanged = true;
                    }
                    // Each known key opens a different screen; any other value falls to default,
                    // which opens MainActivity with "wode".
                    switch (inType) {
                        case "grzx":
                            Intent intent = new Intent();
                            intent.setClass(AppUtil.getContext(), MyBankActivity.class);
                            startActivity(intent);
                            break;
                        case "cz":
                            Intent intent1 = new Intent();
                            intent1.setClass(AppUtil.getContext(), RechargeActivity.class);
                            startActivity(intent1);
                            break;
                        case "tx":
                            Intent intent2 = new Intent();
                            intent2.setClass(AppUtil.getContext(), WithdrawActivity.class);
                            startActivity(intent2);
                            break;
                        case "zc":
                            // The keyboard is hidden through the phone field's window token before
                            // going to MainActivity.
                            InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                            Intent intent3 = new Intent();
                            intent3.setClass(AppUtil.getContext(), MainActivity.class);
                            intent3.putExtra("wby", "shouye");
                            startActivity(intent3);
                            break;
                        case "bxq":
                            Intent intent4 = new Intent();
                            intent4.setClass(AppUtil.getContext(), MainActivity.class);
                            intent4.putExtra("wby", "licai");
                            startActivity(intent4);
                            break;
                        default:
                            Intent intent5 = new Intent();
                            intent5.setClass(AppUtil.getContext(), MainActivity.class);
                            intent5.putExtra("wby", "wode");
                            startActivity(intent5);
                            break;
                    }
                } else {
                    // On a rejected code, confirm is re-enabled and the send button is reset so a
                    // new code can be requested; the server message follows a fixed prefix in the
                    // toast.
                    checkBtn.setEnabled(true);
                    countDownTimer.cancel();
                    sendCodeBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    sendCodeBtn.setEnabled(true);
                    ToastUtil.show("\u5931\u8d25:" + resultBean.getResp_msg());
                }
            }
        });
    }

    /**
     * 请求发送短信验证码接口
     */
    private void requestSmsCode() {
        HashMap<String, Object> map = new HashMap<>();
        // Credentials and card details go into separate maps, and each is turned into JSON for the
        // "parameters" and "accountInfo" form fields.
        HashMap<String, Object> account = new HashMap<>();
        map.put("username", PrefsUtil.getString("anc", "username"));
        map.put("authorization", PrefsUtil.getString("anc", "authorization"));
        account.put("phone", phoneEdit.getText().toString());
        account.put("bankId", bankId);    //银行id
        account.put("bankAccountName", bankAccountName);
        account.put("idcard", idCard);
        // Spaces are removed from the card number, so "1234 5678" is sent as "12345678".
        account.put("bankAccount", bankAccount.replaceAll(" ", ""));
        String params = AppUtil.toJson(map);
        String accountInfo = AppUtil.toJson(account);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("parameters", params);
        map1.put("accountInfo", accountInfo);

        ApiClient.getInstance().postForm("/pay/bindUserAccount", map1, new ApiClient.ResultCallback() {
            @Override
            public void onFailure() {
                // On a failed request the timer is cancelled and the button gets back its label
                // and enabled state, so the user can retry at once.
                countDownTimer.cancel();
                sendCodeBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                sendCodeBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.info("wby", "\u7ed1\u5361\u7ed3\u679c:" + result);
                BindCardSendSmsBean bindCardSendSmsBean = JsonUtil.fromJson(result, BindCardSendSmsBean.class);
                // Only "success" saves the account id and starts the timer; "err" and any other
                // code take the same reset path and show the server message.
                if (bindCardSendSmsBean.getCode().equals("success")) {
                    // Saving the id is what lets textWatcher enable confirm, but that happens only
                    // on the next edit of either field.
                    accountId = bindCardSendSmsBean.getAccount().getId();
                    countDownTimer.start();
                    showSendingAnimation();
                } else if (bindCardSendSmsBean.getCode().equals("err")) {
                    countDownTimer.cancel();
                    sendCodeBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    sendCodeBtn.setEnabled(true);
                    ToastUtil.show(bindCardSendSmsBean.getMsg());
                } else {
                    countDownTimer.cancel();
                    sendCodeBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    sendCodeBtn.setEnabled(true);
                    ToastUtil.show(bindCardSendSmsBean.getMsg());
                }
            }
        });
    }

    /**
     * 动画效果
     */
    private void showSendingAnimation() {
        codeSendLayout.setVisibility(View.VISIBLE);
        // The number shown is read from the phone field when the reply arrives, so an edit made
        // during the request appears here.
        sendPhoneText.setText("\u5df2\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801\u81f3\uff1a" + phoneEdit.getText().toString() + ",\u8bf7\u7a0d\u5019...");
        AnimationSet animationSet = new AnimationSet(true);
        // Fades from full to zero opacity over 5000 ms; onAnimationEnd then sets the layout to
        // GONE so it stops taking space.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(5000);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                codeSendLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        codeSendLayout.startAnimation(animationSet);
    }
}
