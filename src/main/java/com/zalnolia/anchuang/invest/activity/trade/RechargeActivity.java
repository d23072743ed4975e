/*
 * Runs the recharge screen: it shows the card, the limits and the balance cached in preferences,
 * then refreshes the bank data from the account endpoint. The amount field is kept to at most two
 * decimals and no leading zeros, and the charge button is enabled only when that field is not
 * empty. Charging checks the range 1 to 10000, opens an SMS-code dialog and starts a chain of two
 * calls: one fetches the account, the other creates a charge record whose id is stored in
 * czRecordId and which sets codeSent. Confirm sends that record id with the typed code. On success
 * it updates the flags on BaseApplication and the cached amounts, then leaves through
 * navigateAfterRecharge and opens the deal-record screen.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.AssetsDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.BankListActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.BankInfoBean;
import com.zalnolia.anchuang.invest.bean.GetCodeBean;
import com.zalnolia.anchuang.invest.bean.GetCodeErrBean;
import com.zalnolia.anchuang.invest.bean.ResultBean;
import com.zalnolia.anchuang.invest.bean.TradeErrMesBean;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.SendCodeTimer;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面
 */

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.chongzhi_exit_btn)
    ImageView chongzhiExitBtn;
    @BindView(R.id.chongzhi_record_btn)
    TextView chongzhiRecordBtn;
    @BindView(R.id.bank_img)
    ImageView bankImg;
    @BindView(R.id.bank_text)
    TextView bankText;
    @BindView(R.id.bank_tail_text)
    TextView bankTailText;
    @BindView(R.id.interest_text)
    TextView interestText;
    @BindView(R.id.chongzhi_account_balance_text)
    TextView chongzhiAccountBalanceText;
    @BindView(R.id.chongzhi_jine_text)
    EditText chongzhiJineText;
    @BindView(R.id.chongzhi_btn)
    Button chonghiBtn;
    /**
     * This is the root layout; tapping anywhere on it focuses the amount field and toggles the
     * soft keyboard.
     */
    private RelativeLayout rechargeLayout;
    /**
     * This dialog is rebuilt by each showCodeDialog call, and the dialog listeners read the
     * current field values.
     */
    AlertDialog codeDialog;
    private EditText codeEdit;
    private TextView sendCodeBtn;
    private TextView confirmBtn;
    private TextView codeErrorText;
    private SendCodeTimer countDownHelper;
    /**
     * This is the threshold and divisor for the limit text: a limit above 10000 is shown divided
     * by it with a "W" suffix. Dividing by 10000 always ends in a finite decimal, so the divide
     * call without a MathContext cannot throw.
     */
    private BigDecimal limitAmount = new BigDecimal(10000);
    private String phone = "";
    private String accountId = "";
    /**
     * This becomes true only after the latest charge request returns a record id, and confirm
     * depends on it.
     */
    private Boolean codeSent = false;
    /**
     * This is the charge record id from the charge response, and confirm sends it back as
     * czRecord.
     */
    private String czRecordId = "";
    AlertDialog loadingDialog;

    @OnClick({R.id.chongzhi_exit_btn, R.id.chongzhi_record_btn, R.id.chongzhi_btn, R.id.interest_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chongzhi_exit_btn:
                //返回
                onBackPressed();
                break;
            // It opens the deal-record screen with the extra "key" set to "2", the same extra used
            // after a recharge.
            case R.id.chongzhi_record_btn:
                Intent recordIntent = new Intent();
                recordIntent.putExtra("key", "2");
                recordIntent.setClass(AppUtil.getContext(), DealRecordActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.chongzhi_btn:
                // This field cannot be empty here, because afterTextChanged disables the button
                // then; a lone "." has already been rewritten to "0.", which parses as 0.0.
                double chargeMoney = Double.valueOf(chongzhiJineText.getText().toString());
                // The accepted range is 1 to 10000 inclusive. For example, 20000 fails and is
                // above 1, so the toast says it must be under 10000; 0.5 fails and is not above 1,
                // so the toast says it must be over 1.
                if (!(chargeMoney <= 10000 & chargeMoney >= 1)) {
                    if (chargeMoney > 1) {
                        ToastUtil.show("充值金额要小于10000元");
                    } else {
                        ToastUtil.show("充值金额要大于1元");
                    }
                } else {
                    // showCodeDialog must run first: it assigns sendCodeBtn and the dialog fields,
                    // which startCountDown and the request callbacks then use.
                    showCodeDialog();
                    codeDialog.show();
                    codeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    codeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    codeDialog.getWindow().setGravity(Gravity.CENTER);
                    // Opening the dialog starts the countdown and the first code request straight
                    // away, without a tap on the send button.
                    startCountDown();
                }
                break;
        }
    }

    /**
     *  加载银行卡信息
     */
    private void loadBankInfo() {
        // These cached preference values fill the header right away; the account response below
        // overwrites them when it arrives.
        bankText.setText(PrefsUtil.getString("anc", "bank_bank"));
        interestText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // This replaces the debounced listener set during binding, so a tap on the limit text
        // opens the bank list with "hehe" set to "9" instead of reaching onClick.
        interestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RechargeActivity.this, BankListActivity.class);
                i.putExtra("hehe", "9");
                startActivity(i);
            }
        });
        // leftmoney is stored in cents and divided by 100 with the fraction cut to two places. For
        // example, "12345" shows 123.45元, and the exact string "0" skips parsing and shows 0.00元.
        if (PrefsUtil.getString("anc", "leftmoney", "0").equals("0")) {
            chongzhiAccountBalanceText.setText("0.00元");
        } else {
            chongzhiAccountBalanceText.setText(new BigDecimal(PrefsUtil.getString("anc", "leftmoney", "0")).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN) + "元");
        }
        // "****" is shown when no card tail has been cached yet.
        bankTailText.setText("(尾号" + PrefsUtil.getString("anc", "cardlast", "****") + ")");

        Map<String, Object> accountParams = new HashMap<>();
        accountParams.put("username", PrefsUtil.getString("anc", "username"));
        accountParams.put("authorization", PrefsUtil.getString("anc", "authorization"));
        ApiClient.getInstance().postJson(
                "/pay/getUserAccount",
                AppUtil.toJson(accountParams)
                , new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.info("devlog", "银行卡：" + result);
                        BankInfoBean bankInfoBean = JsonUtil.fromJson(result, BankInfoBean.class);
                        ImageLoader.load(bankInfoBean.getInfo().getBank().getBankUri(), bankImg);
                        bankText.setText(bankInfoBean.getInfo().getBank().getBankName());
                        bankTailText.setText("(尾号" + bankInfoBean.getInfo().getCardLast() + ")");
                        String limitSingle;
                        String limitDay;
                        String limitMonth;
                        // Each limit is optional: null gives an empty segment. A value of 50000
                        // compares below-limit as -1 and becomes "单笔限额5W "; a value of 5000 or
                        // 10000 stays in full as "单笔限额5000 ".
                        if (bankInfoBean.getInfo().getBank().getLimitSingle() != null) {
                            if (limitAmount.compareTo(new BigDecimal(bankInfoBean.getInfo().getBank().getLimitSingle())) == -1) {
                                limitSingle = "单笔限额" + new BigDecimal(bankInfoBean.getInfo().getBank().getLimitSingle()).divide(limitAmount).stripTrailingZeros().toPlainString() + "W ";
                            } else {
                                limitSingle = "单笔限额" + new BigDecimal(bankInfoBean.getInfo().getBank().getLimitSingle()).stripTrailingZeros().toPlainString() + " ";
                            }
                        } else {
                            limitSingle = "";
                        }
                        if (bankInfoBean.getInfo().getBank().getLimitDay() != null) {
                            if (limitAmount.compareTo(new BigDecimal(bankInfoBean.getInfo().getBank().getLimitDay())) == -1) {
                                limitDay = "当日" + new BigDecimal(bankInfoBean.getInfo().getBank().getLimitDay()).divide(limitAmount).stripTrailingZeros().toPlainString() + "W ";
                            } else {
                                limitDay = "当日" + new BigDecimal(bankInfoBean.getInfo().getBank().getLimitDay()).stripTrailingZeros().toPlainString() + " ";
                            }
                        } else {
                            limitDay = "";
                        }
                        if (bankInfoBean.getInfo().getBank().getLimitMonth() != null) {
                            if (limitAmount.compareTo(new BigDecimal(bankInfoBean.getInfo().getBank().getLimitMonth())) == -1) {
                                limitMonth = "当月" + new BigDecimal(bankInfoBean.getInfo().getBank().getLimitMonth()).divide(limitAmount).stripTrailingZeros().toPlainString() + "W ";
                            } else {
                                limitMonth = "当月" + new BigDecimal(bankInfoBean.getInfo().getBank().getLimitMonth()).stripTrailingZeros().toPlainString() + " ";
                            }
                        } else {
                            limitMonth = "";
                        }
                        // The three segments join in the order single, day, month; each one ends
                        // with a space. If all three limits are null, the text becomes empty.
                        interestText.setText(limitSingle + limitDay + limitMonth);
                    }

                    // If the request fails, the cached header values stay as they are and the
                    // limit text is left unchanged.
                    @Override
                    public void onFailure() {

                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);//设置视图
        // Binding must follow setContentView so the ids can be found; loadBankInfo at the end
        // needs the bound fields.
        ButterKnife.bind(this);

        rechargeLayout = (RelativeLayout) findViewById(R.id.cz);

        chongzhiJineText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // A result that differs from the input is written back with setText, which runs this
            // watcher again; the second pass then finds nothing to change. For example, "12.345"
            // has three digits after the dot at index 2, so it is cut to index 5, giving "12.34",
            // with the cursor placed at the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        chongzhiJineText.setText(s);
                        chongzhiJineText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot; the leading-zero check
                // below then keeps it because its second character is ".".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    chongzhiJineText.setText(s);
                    chongzhiJineText.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut to "0" with the cursor
                // at 1, while "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        chongzhiJineText.setText(s.subSequence(0, 1));
                        chongzhiJineText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field disables the charge button, so onClick never parses an empty
                // string.
                if (chongzhiJineText.length() > 0) {
                    chonghiBtn.setEnabled(true);
                } else {
                    chonghiBtn.setEnabled(false);
                }
            }
        });

        //给整体根布局添加点击监听器
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With these arguments, toggleSoftInput shows the keyboard when it is hidden and
                // hides it when it is shown.
                chongzhiJineText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) RechargeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // This loads the bank info last, after the views are bound and the watchers are attached.
        loadBankInfo();
    }

    /**
     * Each call builds a new dialog and new views and overwrites the dialog fields; the listeners
     * below read those fields when they fire.
     */
    private void showCodeDialog() {
        codeDialog = new AlertDialog.Builder(this).create();
        // A touch outside the dialog does not close it; only the close image dismisses it.
        codeDialog.setCanceledOnTouchOutside(false);
        View view = AppUtil.inflate(R.layout.sendcode_dialog);
        codeDialog.setView(view);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close_dialog_img);
        codeEdit = (EditText) view.findViewById(R.id.code);

        codeErrorText = (TextView) view.findViewById(R.id.dialog_error_text);

        sendCodeBtn = (TextView) view.findViewById(R.id.buttomm);
        confirmBtn = (TextView) view.findViewById(R.id.positiveButton);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm is disabled to block a repeat submit; submitRecharge turns it back on
                // only when the server rejects the charge or the reply cannot be handled.
                confirmBtn.setEnabled(false);
                confirmBtn.setText("充值中....");
                // It uses an empty anonymous subclass because the AlertDialog constructor that
                // takes only a Context is protected.
                loadingDialog = new AlertDialog(RechargeActivity.this) {
                };
                loadingDialog.setMessage("正在创建充值订单，请稍候");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // submitRecharge reads the code typed at this moment and the czRecordId from the
                // latest charge request.
                submitRecharge();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm needs both a typed code and a charge record (codeSent). codeSent is
                // cleared each time a new record is asked for.
                if (codeEdit.length() > 0 && codeSent) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        });

        // Resend disables its own button and runs startCountDown again, which makes a new timer
        // and a new charge request and clears codeSent until that request answers.
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCodeBtn.setEnabled(false);
                startCountDown();
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeDialog.dismiss();
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The timer is built with 6 * 1000 * 10 = 60000 and 1000 and drives sendCodeBtn; each call
        // replaces the field with a new timer.
        countDownHelper = new SendCodeTimer(6 * 1000 * 10, 1000, sendCodeBtn);
        countDownHelper.start();
        requestSmsCode();
    }

    /**
     * 提交充值申请
     */
    private void submitRecharge() {
        // Confirm is enabled only once codeSent is true, so czRecordId here holds the id from the
        // latest successful charge request.
        Map<String, Object> confirmParams = new HashMap<>();
        confirmParams.put("username", PrefsUtil.getString("anc", "username"));
        confirmParams.put("authorization", PrefsUtil.getString("anc", "authorization"));
        confirmParams.put("czRecord", czRecordId);
        confirmParams.put("sms_code", codeEdit.getText().toString());
        ApiClient.getInstance().postJson(
                "/pay/user/charge/conf",
                AppUtil.toJson(confirmParams)
                , new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.debug("paylog", "充值结果" + result);
                        // The loading dialog is dismissed before parsing, so it closes on every
                        // kind of answer.
                        loadingDialog.dismiss();
                        try {
                            ResultBean resultBean = JsonUtil.fromJson(result, ResultBean.class);
                            // Only the code "success" counts as a completed charge; any other code
                            // goes to the error branch.
                            if ("success".equals(resultBean.getCode())) {
                                // homeNeedsRefresh is raised only while homeLoaded is false;
                                // userInfoChanged and balanceChanged are always raised.
                                if (!BaseApplication.homeLoaded) {
                                    BaseApplication.homeNeedsRefresh = true;
                                }
                                confirmBtn.setText("充值成功");
                                BaseApplication.userInfoChanged = true;
                                BaseApplication.balanceChanged = true;
                                Map<String, Object> userInfoParams = new HashMap<>();
                                userInfoParams.put("username", PrefsUtil.getString("anc", "username"));
                                userInfoParams.put("authorization", PrefsUtil.getString("anc", "authorization"));
                                // This refreshes the cached amounts. The dismiss, finish and
                                // navigation below run right after this request is posted and do
                                // not wait for its reply.
                                ApiClient.getInstance().postJson(
                                        "/User/getUserInfo",
                                        AppUtil.toJson(userInfoParams)
                                        , new ApiClient.ResultCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                LogUtils.info("paylog", "用户信息：" + result);
                                                user userBean = JsonUtil.fromJson(result, user.class);
                                                // These values are stored as strings of whatever the
                                                // server returned; loadBankInfo later reads
                                                // leftmoney as cents.
                                                PrefsUtil.put("anc", "leftmoney", userBean.getUsersInfo().getLeftMoney() + "");//账户余额
                                                PrefsUtil.put("anc", "totalinvestwant", userBean.getUsersInfo().getTotalInvestWant() + "");//待投金额
                                                PrefsUtil.put("anc", "totalmoney", userBean.getUsersInfo().getTotalMoney() + "");//总金额
                                                PrefsUtil.put("anc", "totalinvest", userBean.getUsersInfo().getTotalInvest() + "");//累计投资
                                                PrefsUtil.put("anc", "totalprofit", userBean.getUsersInfo().getTotalProfit() + "");//累计收益
                                                PrefsUtil.put("anc", "totalprofitwant", userBean.getUsersInfo().getTotalProfitWant() + "");//待收收益
                                                PrefsUtil.put("anc", "freezemoney", userBean.getUsersInfo().getFreezeMoney() + "");//冻结资金
                                                PrefsUtil.put("anc", "freezemoneywant", userBean.getUsersInfo().getFreezeMoneyWant() + "");//冻结资金需求


                                            }

                                            @Override
                                            public void onFailure() {
                                                // If the user-info refresh fails, the toast sends
                                                // the user to the transaction list, and the same
                                                // exit steps as the success path run again.
                                                ToastUtil.show("网络请求超时，请于\"交易明细\"查询该交易情况");
                                                loadingDialog.dismiss();
                                                codeDialog.dismiss();
                                                finish();
                                                navigateAfterRecharge();
                                                Intent recordIntent = new Intent();
                                                recordIntent.setClass(AppUtil.getContext(), DealRecordActivity.class);
                                                recordIntent.putExtra("key", "2");
                                                startActivity(recordIntent);
                                            }
                                        }
                                );
                                // The exit order is: close the code dialog, finish, let
                                // navigateAfterRecharge start a screen and reset returnPage, then
                                // start the deal-record screen last with key "2".
                                codeDialog.dismiss();
                                finish();
                                navigateAfterRecharge();
                                Intent recordIntent = new Intent();
                                recordIntent.setClass(AppUtil.getContext(), DealRecordActivity.class);
                                recordIntent.putExtra("key", "2");
                                startActivity(recordIntent);
                            } else {
                                // On a rejected charge, confirm is restored so the user can
                                // correct the code and try again with the same record id.
                                confirmBtn.setEnabled(true);
                                confirmBtn.setText("确认");
                                // The same reply is parsed again as an error bean to get resp_msg
                                // for the toast.
                                TradeErrMesBean tradeErrMesBean = JsonUtil.fromJson(result, TradeErrMesBean.class);
                                ToastUtil.show("充值失败：" + tradeErrMesBean.getResp_msg());
                                // Only the exact SMS-check failure message also turns the dialog's
                                // status line red with a code-error text.
                                if ("短信验证码校验失败".equals(tradeErrMesBean.getResp_msg())) {
                                    codeErrorText.setTextColor(AppUtil.getColor(R.color.red));
                                    codeErrorText.setText("短信验证码错误");
                                }
                            }
                        } catch (Exception e) {
                            confirmBtn.setEnabled(true);
                            confirmBtn.setText("确认");
                            LogUtils.debug("paylog", "失败：" + e);
                            TradeErrMesBean tradeErrMesBean = JsonUtil.fromJson(result, TradeErrMesBean.class);
                            ToastUtil.show("充值失败：" + tradeErrMesBean.getResp_msg());
                            if ("短信验证码校验失败".equals(tradeErrMesBean.getResp_msg())) {
                                codeErrorText.setTextColor(AppUtil.getColor(R.color.red));
                                codeErrorText.setText("短信验证码错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.show("网络请求超时，请于\"交易明细\"查询该交易情况");
                        loadingDialog.dismiss();
                        codeDialog.dismiss();
                        finish();
                        navigateAfterRecharge();
                        Intent recordIntent = new Intent();
                        recordIntent.setClass(AppUtil.getContext(), DealRecordActivity.class);
                        recordIntent.putExtra("key", "2");
                        startActivity(recordIntent);
                    }
                }
        );
    }

    /**
     * 获取银行相关信息，并根据该信息获取验证码
     */
    private void requestSmsCode() {
        // A new charge record is asked for: confirm waits for it, not for an earlier one.
        codeSent = false;
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("username", PrefsUtil.getString("anc", "username"));
        postParams.put("authorization", PrefsUtil.getString("anc", "authorization"));
        // the authorization token is kept out of the log
        LogUtils.debug("paylog", "获取银行卡信息：" + postParams.get("username"));
        // This is a two-step chain: the account reply supplies the phone and account id, and only
        // then is the charge request sent.
        ApiClient.getInstance().postJson(
                "/pay/getUserAccount",
                AppUtil.toJson(postParams)
                , new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.debug("paylog", "银行卡信息：" + result);
                        BankInfoBean bankInfoBean = JsonUtil.fromJson(result, BankInfoBean.class);
                        phone = bankInfoBean.getInfo().getPhone();
                        // The phone goes into the dialog's status line, which the SMS-code failure
                        // message later replaces.
                        codeErrorText.setText("短信验证码已发送至" + phone);
                        accountId = bankInfoBean.getInfo().getId();

                        Map<String, Object> chargeParams = new HashMap<>();
                        chargeParams.put("username", PrefsUtil.getString("anc", "username"));
                        chargeParams.put("authorization", PrefsUtil.getString("anc", "authorization"));
                        chargeParams.put("acc_no", accountId);
                        // The amount is converted to cents with the fraction truncated: "12.34"
                        // becomes 1234 and "100" becomes 10000.
                        chargeParams.put("in_money", new BigDecimal(chongzhiJineText.getText().toString()).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN));
                        LogUtils.debug("paylog", "获取充值相关：" + chargeParams.get("in_money"));
                        ApiClient.getInstance().postJson(
                                "/pay/user/charge",
                                AppUtil.toJson(chargeParams)
                                , new ApiClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        LogUtils.debug("paylog", "充值：" + result);
                                        GetCodeBean getCodeBean = JsonUtil.fromJson(result, GetCodeBean.class);
                                        // A response without czRecord throws here and is reparsed
                                        // as an error message shown as a toast. codeSent then
                                        // stays false.
                                        try {
                                            czRecordId = getCodeBean.getCzRecord().getId();
                                            codeSent = true;
                                            // If a code was typed before this reply,
                                            // afterTextChanged will not fire again, so confirm is
                                            // enabled here.
                                            if (codeEdit.length() > 0) {
                                                confirmBtn.setEnabled(true);
                                            }
                                        } catch (Exception e) {
                                            GetCodeErrBean getCodeErrBean = JsonUtil.fromJson(result, GetCodeErrBean.class);
                                            ToastUtil.show(getCodeErrBean.getResp_msg());
                                        }
                                    }

                                    // If either request fails, codeSent stays false and confirm
                                    // stays disabled until a resend succeeds.
                                    @Override
                                    public void onFailure() {

                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailure() {

                    }
                }
        );
    }

    /**
     * 根据执行充值动作的入口不同进行界面的跳转
     */
    private void navigateAfterRecharge() {
        LogUtils.debug("paylog", "kk:" + BaseApplication.returnPage);
        // Consumes returnPage: it is reset to -1 afterwards, so a later back press or second
        // call only finishes.
        switch (BaseApplication.returnPage) {
            // -1 only finishes the activity. Values 1, 3, 4 and 5 start a screen without finishing
            // it here, and any other value is only logged.
            case -1:
                finish();
                break;
            case 1:
                Intent personalIntent = new Intent();
                personalIntent.setClass(AppUtil.getContext(), PersonalCenterActivity.class);
                startActivity(personalIntent);
                break;
            case 3:
                Intent snappedIntent = new Intent();
                snappedIntent.setClass(AppUtil.getContext(), SnappedActivity.class);
                startActivity(snappedIntent);
                break;
            case 4:
                Intent mainIntent = new Intent();
                mainIntent.setClass(AppUtil.getContext(), MainActivity.class);
                startActivity(mainIntent);
                break;
            case 5:
                Intent assetsIntent = new Intent();
                assetsIntent.setClass(AppUtil.getContext(), AssetsDetailActivity.class);
                startActivity(assetsIntent);
                break;
            default:
                LogUtils.debug("paylog", "??");
        }
        BaseApplication.returnPage = -1;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back always goes through the returnPage switch; with
        // returnPage -1 it simply finishes.
        navigateAfterRecharge();
    }
}
