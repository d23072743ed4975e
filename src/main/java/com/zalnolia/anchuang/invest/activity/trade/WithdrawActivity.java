/*
 * Runs the withdrawal screen: onCreate binds the views, limits the amount field to two decimal
 * places and fills in bank and balance details, first from cached preferences and then from the
 * account endpoint. Pressing withdraw checks that the amount is at least 1 and, compared in cents,
 * no more than the cached balance. It then requires the stored 'stz' flag and a trade password,
 * sending the user to set one first if none is stored. A matching password starts a chain of
 * posts: look up the bank account, submit the cash request with its id, and on success refresh the
 * cached balances and open the result screen. Back navigation follows BaseApplication.returnPage.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.AssetsDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.activity.user.SetTradePwdActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.BankInfoBean;
import com.zalnolia.anchuang.invest.bean.ResultBean;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.ADialog;
import com.zalnolia.anchuang.invest.view.PasswordInputDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.tixian_exit_btn)
    ImageView tixianExitBtn;
    @BindView(R.id.record_btn)
    TextView recordBtn;
    @BindView(R.id.bank_img)
    ImageView bankImg;
    @BindView(R.id.bank_text)
    TextView bankText;
    @BindView(R.id.bank_tail_text)
    TextView bankTailText;
    @BindView(R.id.account_balance_text)
    TextView accountBalanceText;
    @BindView(R.id.tixian_jine_text)
    EditText tixianJineText;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.account_time_text)
    TextView accountTimeText;
    @BindView(R.id.tixian_btn)
    Button tixianBtn;

    /**
     * Tapping this area focuses the amount field and toggles the keyboard; its listener is set in
     * onCreate.
     */
    private RelativeLayout txLayout;

    LinearLayout withdrawLayout;
    /**
     * Created by showCreatingDialog and dismissed by the network callbacks; every request path
     * that dismisses it starts only after showCreatingDialog has run.
     */
    AlertDialog loadingDialog;

    /**
     * Holds the last password typed in the dialog; it is hashed for the local comparison with the
     * stored 'paypwd' and then sent unhashed with the cash request.
     */
    private String payPassword = "";
    /**
     * Filled from the account lookup just before the cash request and sent as account_no.
     */
    private String accountNo = "";

    /**
     * Checked and requested together before opening SetTradePwdActivity; request code 10005 ties
     * that request to onPermissionsGranted and onPermissionsDenied.
     */
    String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};

    @OnClick({R.id.tixian_exit_btn, R.id.record_btn, R.id.tixian_btn})
    public void onClick(View v) {
        // Only the exit and record ids are handled here; the withdraw button's bound listener is
        // replaced in onCreate, so its clicks are handled there instead.
        switch (v.getId()) {
            case R.id.tixian_exit_btn:
                // Goes through onBackPressed so the exit button follows the same returnPage
                // routing as the system back key.
                onBackPressed();
                break;
            case R.id.record_btn:
                Intent intent = new Intent();
                // Key '3' is the same extra the failure paths pass when they open
                // DealRecordActivity.
                intent.putExtra("key", "3");
                intent.setClass(AppUtil.getContext(), DealRecordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_activity);
        // Binding must follow setContentView so the ids resolve; the binder attaches its own click
        // listeners, and a later setOnClickListener on the same view replaces them.
        ButterKnife.bind(this);


        txLayout = (RelativeLayout) findViewById(R.id.tx);
        withdrawLayout = (LinearLayout) findViewById(R.id.withdraw_layout);
        // 只能输入两位小数
        tixianJineText.addTextChangedListener(amountWatcher);

        /**
         * 立即提现
         */
        tixianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the whole field as a number; the watcher keeps it to at most two
                // decimals, and afterTextChanged enables the button only when the field is
                // non-empty. Amounts under 1, such as '0.5', go to the else branch and its toast.
                if (Double.valueOf(tixianJineText.getText().toString()) >= 1) {
                    BigDecimal bigDecimal = new BigDecimal(tixianJineText.getText().toString());
                    // Converts the amount to cents to compare it with the cached 'leftmoney',
                    // which loadAccountInfo also treats as cents. For '12.34' the product is
                    // 1234.00 and setScale(0) gives 1234, so a balance of '1000' leads to the
                    // over-balance toast. setScale(0) without a rounding mode relies on the
                    // two-decimal limit leaving no fractional cents.
                    if (bigDecimal.multiply(new BigDecimal(100.0)).setScale(0).doubleValue() > Double.valueOf(PrefsUtil.getString("anc",
                            "leftmoney", "0"))) {
                        ToastUtil.show("填入的提现金额不能大于本人余额");
                    } else if (PrefsUtil.getString("anc", "stz", "0").equals("1")) {
                        verifyTradePassword();
                    } else {
                        new ADialog(WithdrawActivity.this).builder().setTitle("提示")
                                .setMessage("亲，还未投资，不可提现哦~")
                                .setPositiveButton("去投资", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.putExtra("wby", "licai");
                                        intent.setClass(WithdrawActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                    }
                                }).show();
                    }
                } else {
                    ToastUtil.show("提现1元起");
                }
            }
        });

        txLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting focus first makes the keyboard type into the amount field;
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
                tixianJineText.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Runs last, after the views are bound and the watcher is attached.
        loadAccountInfo();
    }


    private void verifyTradePassword() {
        // An empty stored 'paypwd' means no trade password is set, so the user is sent to
        // SetTradePwdActivity, which needs storage permission; if that is missing, the request
        // with code 10005 resumes in onPermissionsGranted.
        if (PrefsUtil.getString("anc", "paypwd").equals("")) {
            // 如果没有设置交易密码
            if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                startActivity(new Intent(this, SetTradePwdActivity.class));
            } else {
                EasyPermissions.requestPermissions(this, "需要提供访问文件的权限来获取图形验证码", 10005, storagePermissions);
            }
        } else {
            // With a password stored, the dialog opens directly and nothing else happens until the
            // user commits.
            showPasswordDialog();
        }

    }

    private void showPasswordDialog() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        PasswordInputDialog passwordDialog = new PasswordInputDialog(this);
        // Anchored at the bottom centre of withdraw_layout, the same view kept in withdrawLayout.
        passwordDialog.showAtLocation(findViewById(R.id.withdraw_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        passwordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
            @Override
            public void onPasswordInput(String password, final TextView errorText, final TextView commitButton) {
                // Called by the dialog with each entered password; storing it in the field lets
                // the commit click read the latest value, and each call re-enables the button and
                // installs a fresh click listener.
                WithdrawActivity.this.payPassword = password;
                commitButton.setEnabled(true);

                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed password is hashed with AppUtil.hashPayPassword and compared
                        // with the stored 'paypwd', so a wrong password never reaches the server.
                        if (AppUtil.hashPayPassword(payPassword).equals(PrefsUtil.getString("anc", "paypwd"))) {

                            // The non-cancelable loading dialog appears before the first request,
                            // so every callback below can dismiss it.
                            showCreatingDialog();
                            HashMap<String, Object> paramsB = new HashMap<>();
                            paramsB.put("username", PrefsUtil.getString("anc", "username"));
                            paramsB.put("authorization", PrefsUtil.getString("anc", "authorization"));
                            // The account lookup comes first because the cash request needs the
                            // account id as account_no.
                            ApiClient.getInstance().postJson("/pay/getUserAccount", AppUtil.toJson(paramsB), new ApiClient
                                    .ResultCallback() {
                                @Override
                                public void onFailure() {
                                    // A failed request leaves the outcome unknown, so the user is
                                    // told to check the transaction details and sent to
                                    // DealRecordActivity with key '3' while this screen finishes.
                                    ToastUtil.show("网络请求超时，请于\"交易明细\"查询该交易情况");
                                    loadingDialog.dismiss();
                                    finish();
                                    Intent intentA = new Intent();
                                    intentA.setClass(AppUtil.getContext(), DealRecordActivity.class);
                                    intentA.putExtra("key", "3");
                                    WithdrawActivity.this.startActivity(intentA);
                                }

                                @Override
                                public void onSuccess(String json) {
                                    LogUtils.debug("wby", "银行卡信息：" + json);
                                    BankInfoBean bankInfoBean = JsonUtil.fromJson(json, BankInfoBean.class);
                                    // 答复里没有银行卡信息（如未绑卡）：关掉加载框，不提交提现
                                    if (bankInfoBean.getInfo() == null) {
                                        loadingDialog.dismiss();
                                        ToastUtil.show("提现失败");
                                        return;
                                    }
                                    accountNo = bankInfoBean.getInfo().getId();

                                    // The cash request converts yuan to cents with ROUND_DOWN, so
                                    // '12.34' is sent as 1234, the same unit as 'leftmoney'.
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("username", PrefsUtil.getString("anc", "username", ""));
                                    params.put("authorization", PrefsUtil.getString("anc", "authorization", ""));
                                    // 金额由元换算为分
                                    params.put("money", new BigDecimal(tixianJineText.getText().toString()).multiply(new BigDecimal(100))
                                            .setScale(0, BigDecimal.ROUND_DOWN));
                                    params.put("paypwd", payPassword);
                                    params.put("account_no", accountNo);

                                    ApiClient.getInstance().postJson("/pay/user/cash", AppUtil.toJson(params), new ApiClient.ResultCallback() {
                                        @Override
                                        public void onFailure() {
                                            // Same handling as the lookup's failure, since the
                                            // cash request may or may not have gone through.
                                            ToastUtil.show("网络请求超时，请于\"交易明细\"查询该交易情况");
                                            loadingDialog.dismiss();
                                            WithdrawActivity.this.finish();
                                            Intent intentA = new Intent();
                                            intentA.setClass(AppUtil.getContext(), DealRecordActivity.class);
                                            intentA.putExtra("key", "3");
                                            WithdrawActivity.this.startActivity(intentA);
                                        }

                                        @Override
                                        public void onSuccess(String json) {
                                            LogUtils.info("wby", "结果：" + json);
                                            ResultBean resultBean = JsonUtil.fromJson(json, ResultBean.class);
                                            // The loading dialog is dismissed before the result is
                                            // read, so it closes on both outcomes.
                                            loadingDialog.dismiss();
                                            // The outer try turns any exception while reading the
                                            // result into a plain failure toast.
                                            try {
                                                // Only the code 'success' counts as done; any other
                                                // code shows the server's message in the password
                                                // dialog's error text, and the dialog stays open for
                                                // another try.
                                                if ("success".equals(resultBean.getCode())) {
                                                    ToastUtil.show(resultBean.getMsg());

                                                    if (!BaseApplication.refreshed) {
                                                        BaseApplication.needRefresh = true;
                                                    }

                                                    HashMap<String, Object> paramsA = new HashMap<String, Object>();
                                                    paramsA.put("username", PrefsUtil.getString("anc", "username"));
                                                    paramsA.put("authorization", PrefsUtil.getString("anc", "authorization"));
                                                    // Refreshes the cached balances in the background; a
                                                    // failure is ignored and the activity finishes
                                                    // without waiting, so the callback only writes
                                                    // preferences.
                                                    ApiClient.getInstance().postJson("/User/getUserInfo", AppUtil.toJson(paramsA), new ApiClient.ResultCallback() {
                                                        @Override
                                                        public void onFailure() {
                                                        }

                                                        @Override
                                                        public void onSuccess(String json) {
                                                            LogUtils.info("wby", "用户信息：" + json);
                                                            user userBean = JsonUtil.fromJson(json, user.class);
                                                            // Values are stored as strings; 'leftmoney' is the
                                                            // balance the withdraw check and loadAccountInfo
                                                            // read the next time the screen opens.
                                                            PrefsUtil.put("anc", "leftmoney", userBean.getUsersInfo().getLeftMoney() + "");
                                                            PrefsUtil.put("anc", "totalinvestwant", userBean.getUsersInfo().getTotalInvestWant() + "");
                                                            PrefsUtil.put("anc", "totalmoney", userBean.getUsersInfo().getTotalMoney() + "");
                                                            PrefsUtil.put("anc", "totalinvest", userBean.getUsersInfo().getTotalInvest() + "");
                                                            PrefsUtil.put("anc", "totalprofit", userBean.getUsersInfo().getTotalProfit() + "");
                                                            PrefsUtil.put("anc", "totalprofitwant", userBean.getUsersInfo().getTotalProfitWant() + "");
                                                            PrefsUtil.put("anc", "freezemoney", userBean.getUsersInfo().getFreezeMoney() + "");
                                                            PrefsUtil.put("anc", "freezemoneywant", userBean.getUsersInfo().getFreezeMoneyWant() + "");
                                                        }
                                                    });

                                                    // Finishing before starting WithdrawResultActivity
                                                    // keeps this screen off the back stack.
                                                    WithdrawActivity.this.finish();
                                                    Intent intent = new Intent();
                                                    intent.setClass(AppUtil.getContext(), WithdrawResultActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    try {
                                                        errorText.setVisibility(View.VISIBLE);
                                                        errorText.setText("提现失败," + resultBean.getMsg());
                                                        Animation animation = AnimationUtils.loadAnimation(
                                                                WithdrawActivity.this, R.anim.text_shake_anim
                                                        );
                                                        errorText.startAnimation(animation);
                                                    } catch (Exception e) {
                                                        ToastUtil.show("提现失败 第一次");
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ToastUtil.show("提现失败");
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            // A wrong password is shown inline with a shake animation; the dialog
                            // stays open, and the next commit re-checks whatever password was
                            // entered last.
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("密码输入错误");
                            Animation shakeAnimation = AnimationUtils.loadAnimation(WithdrawActivity.this, R.anim.text_shake_anim);
                            errorText.startAnimation(shakeAnimation);
                        }
                    }
                });
            }
        });
    }


    /**
     * 正在创建订单
     */
    private void showCreatingDialog() {
        // The empty braces make an anonymous subclass, which lets this class call the AlertDialog
        // constructor, since that constructor is protected.
        loadingDialog = new AlertDialog(WithdrawActivity.this) {
        };
        loadingDialog.setMessage("正在创建提现订单,请稍候");
        // Not cancelable, so only the request callbacks close it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void navigateBack() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(withdrawLayout.getWindowToken(), 0);
        LogUtils.debug("wby", "kk:" + BaseApplication.returnPage);

        // returnPage picks the screen to open: -1 just finishes, while 1, 3, 4 and 5 each start a
        // screen without finishing this one, and any other value only logs.
        switch (BaseApplication.returnPage) {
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
                LogUtils.debug("wby", "??");
        }
        // Reset on every path, so after, say, returnPage 4 opens MainActivity, the next back press
        // from this screen just finishes it.
        BaseApplication.returnPage = -1;
    }


    /**
     * 加载账户信息
     */
    private void loadAccountInfo() {
        // Fills the screen from cached preferences first so it shows values at once; the account
        // request then replaces the bank logo, name and card tail.
        bankText.setText(PrefsUtil.getString("anc", "bank_bank"));
        // 'leftmoney' holds cents. The literal '0' gets fixed text, and other values are divided
        // by 100 and cut to two places, so '12345' shows 123.45元 and '5' shows 0.05元.
        if (PrefsUtil.getString("anc", "leftmoney", "0").equals("0")) {
            accountBalanceText.setText("0.00元");
        } else {
            BigDecimal leftMoney = new BigDecimal(PrefsUtil.getString("anc", "leftmoney", "0"));
            BigDecimal hundred = new BigDecimal(100);
            accountBalanceText.setText(leftMoney.divide(hundred).setScale(2, BigDecimal.ROUND_DOWN) + "元");
        }

        Editable etext = tixianJineText.getText();
        // Puts the cursor at the end of any text already in the amount field.
        Selection.setSelection(etext, etext.length());

        Intent intent = getIntent();
        LogUtils.info("wby", "A");
        if (intent != null) {
            intent.getStringExtra("bank_number");
        }
        // '****' is shown in place of the card's last digits when the cache has no 'cardlast'.
        bankTailText.setText("(尾号" + PrefsUtil.getString("anc", "cardlast", "****") + ")");

        HashMap<String, Object> paramsB = new HashMap<>();
        paramsB.put("username", PrefsUtil.getString("anc", "username"));
        paramsB.put("authorization", PrefsUtil.getString("anc", "authorization"));
        ApiClient.getInstance().postJson("/pay/getUserAccount", AppUtil.toJson(paramsB), new ApiClient
                .ResultCallback() {
            // A failure is ignored, leaving the cached values on screen.
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.info("wby", "银行卡：" + json);
                BankInfoBean bankInfoBean = JsonUtil.fromJson(json, BankInfoBean.class);
                ImageLoader.load(bankInfoBean.getInfo().getBank().getBankUri(), bankImg);
                bankText.setText(bankInfoBean.getInfo().getBank().getBankName());
                bankTailText.setText("(尾号" + bankInfoBean.getInfo().getCardLast() + ")");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Never calls super; navigateBack alone decides whether this activity finishes.
        navigateBack();
    }


    /**
     * Keeps the amount a valid number with at most two decimals and toggles the withdraw button.
     * Each setText inside onTextChanged fires the watcher again, and the corrected text passes
     * every check, so the repeat stops after one round.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Counts the digits after the dot: '12.345' has 3, so it is cut to '12.34' and the
                // cursor moves to the end.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    tixianJineText.setText(s);
                    tixianJineText.setSelection(s.length());
                }
            }
            // substring(0) is the whole trimmed text, so this matches only a lone '.', which
            // becomes '0.' with the cursor after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                tixianJineText.setText(s);
                tixianJineText.setSelection(2);
            }

            // A leading zero may only be followed by a dot: '05' is cut back to '0', while '0.5'
            // is kept.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    tixianJineText.setText(s.subSequence(0, 1));
                    tixianJineText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field disables the withdraw button, so its click cannot parse an empty
            // string.
            if (tixianJineText.length() > 0) {
                tixianBtn.setEnabled(true);
            } else {
                tixianBtn.setEnabled(false);
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Code 10005 is the storage request from verifyTradePassword; once it is granted, the user
        // goes on to set a trade password.
        if (requestCode == 10005) {
            startActivity(new Intent(WithdrawActivity.this, SetTradePwdActivity.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // On denial only a toast is shown, and verifyTradePassword will ask again on the next
        // withdraw attempt while no trade password is stored.
        if (requestCode == 10005) {
            ToastUtil.show("需要权限来获取图形验证码");
        }
    }
}
