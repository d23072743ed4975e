/*
 * Runs the purchase screen for one product, passed as a Parcelable under "bean" in the launching
 * intent. onCreate derives the term, minimum, remaining and maximum amounts from it, sets the
 * yield from the stored member level, and loads the balance and coupons from /User/getUserInfo. As
 * the user types an amount, a TextWatcher recomputes expected earnings and which matched coupons
 * are usable. A coupon picked in EarnUseCardActivity comes back through onActivityResult and sets
 * couponMode. The pay button checks balance, the multiple of 50, the minimum and the stored pay
 * password, then opens the password dialog, whose confirm button posts /pay/fixpro.
 */
package com.zalnolia.anchuang.invest.activity.trade;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnUseCardActivity;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.activity.user.AssetsDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.activity.user.SetTradePwdActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.bean.TradeResBean;
import com.zalnolia.anchuang.invest.bean.user;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.view.PasswordInputDialog;
import com.zalnolia.anchuang.invest.view.load_dialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 马上抢页面
 */

public class SnappedActivity extends BaseActivity {

    /**
     * Both fields are filled by the generated view binder when ButterKnife.bind runs in onCreate.
     * The binder's unbind nulls them. Every other view is looked up with findViewById.
     */
    @BindView(R.id.snapped_kajuan)
    TextView snappedKajuan;
    @BindView(R.id.lijizhifu_btn)
    TextView lijizhifuBtn;
    // 输入密码的dialog
    private PasswordInputDialog passwordDialog;
    //输入的支付密码
    private String payPassword = "";
    //页面上的文本
    private TextView investmentText, residueText, yieldText, balanceText, amountText, earningsText, vipText;
    //标题
    private TextView titleText;
    //输入金额部分
    private EditText amountEdit;
    //卡券入口，会员加息部分
    private RelativeLayout couponCard, vipLayout;
    //投资天数，年化收益率
    private BigDecimal termDays, yieldRate;
    /**
     * Selects which coupon the payment uses: 0 is none, 1 is a cash coupon (selectedCoupon), 2 is
     * an interest coupon (selectedInterestCoupon) and 3 is a capital coupon
     * (selectedCapitalCoupon). onActivityResult sets it, updateCouponText resets it to 0, and
     * buildPayParams reads it to pick money and couponType.
     */
    private int couponMode = 0;
    //用来接收数据的中间变量
    private Earnbean.ProductBean product;
    /**
     * Holds the parsed /User/getUserInfo response; it stays null until that request succeeds.
     */
    private user userInfo;
    /**
     * Holds the parsed /pay/fixpro response; showErrorDialog reads its message.
     */
    private TradeResBean tradeResult;
    // 符合天数的新卡券列表
    private ArrayList matchedCoupons = new ArrayList();
    //可以使用的卡券数量
    private int couponCount;
    //小于此最小金额不能投资
    private int minAmount = -1;
    /**
     * Sent unchanged as the label extra to PaySuccessActivity; nothing in this class changes it
     * from "0".
     */
    private String label = "0";
    /**
     * Divisor that turns stored amounts in hundredths of a yuan into yuan, e.g. 2000 becomes 20.
     */
    private BigDecimal centRatio = new BigDecimal(100);
    /**
     * Set by the amount watcher: true once text is entered, false when the field is emptied or
     * parsing fails. The coupon row opens the picker only while it is true.
     */
    private Boolean hasAmount = false;
    private user.CouponsBean selectedCoupon;
    private user.CouponInterestsBean selectedInterestCoupon;
    private user.CouponCapitalBean selectedCapitalCoupon;
    /**
     * Reused for several navigations; the watcher also puts the usable-coupon list into it. The
     * coupon row and the dialog buttons replace it with a new Intent before use.
     */
    private Intent resultIntent = new Intent();
    private LinearLayout inputContainer;
    /**
     * Remaining product amount in whole yuan as a string, set once in onCreate. The watcher caps
     * input at this value, and the pay check accepts it even when it is not a multiple of 50.
     */
    private String remainingAmount;
    private AlertDialog errorDialog;
    private load_dialog loadingDialog;
    /**
     * Per-purchase cap in yuan; a value of zero or less means the watcher applies no cap.
     */
    private BigDecimal maxBuyMoney;
    /**
     * Requested with code 10005 before opening SetTradePwdActivity when no pay password is stored.
     */
    String[] storagePermissions = new String[]
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Coupons from matchedCoupons that suit the amount currently typed. The watcher rebuilds it on
     * each edit, and the coupon row hands it to the picker under the key oh.
     */
    private ArrayList usableCoupons = new ArrayList();

    // 会员等级对应的利率加成
    private void updateYieldByLevel() {
        // yieldRate is the product's base earnings plus JiangLi earnings, plus a bonus of 0.2 to
        // 0.5 points for member levels 1 to 4. Example: 6.5 and 0.5 at level 2 give 7.30%. The
        // bonus uses BigDecimal's double constructor, which carries the double's binary value, so
        // the text is rounded to two places. A level outside "0" to "4" matches no case and leaves
        // yieldRate as it was. It must be set before the watcher or onActivityResult compute
        // earnings.
        switch (PrefsUtil.getString("anc", "level", "")) {
            case "0":
                vipLayout.setVisibility(View.INVISIBLE);
                yieldRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings()));
                yieldText.setText(yieldRate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                break;
            case "1":
                vipLayout.setVisibility(View.VISIBLE);
                vipText.setText("0.2%");
                yieldRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings())).add(new BigDecimal(0.2));
                yieldText.setText(yieldRate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                break;
            case "2":
                vipLayout.setVisibility(View.VISIBLE);
                vipText.setText("0.3%");
                yieldRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings())).add(new BigDecimal(0.3));
                yieldText.setText(yieldRate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                break;
            case "3":
                vipText.setText("0.4%");
                yieldRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings())).add(new BigDecimal(0.4));
                yieldText.setText(yieldRate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                break;
            case "4":
                vipText.setText("0.5%");
                yieldRate = new BigDecimal(product.getBaseEarnings()).add(new BigDecimal(product.getJiangLiEarnings())).add(new BigDecimal(0.5));
                yieldText.setText(yieldRate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                break;
        }
    }


    /**
     * Built once in onCreate as a non-cancelable dialog. It is shown when the pay password matches
     * and dismissed on each purchase outcome and in onPause.
     */
    private void showLoadingDialog() {
        loadingDialog = new load_dialog(this).builder();
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("支付中....");
    }

    /**
     * 存在错误的弹窗
     */
    private void showErrorDialog() {
        // Builds a fresh dialog on each call, so callers must call this before errorDialog.show().
        errorDialog = new AlertDialog.Builder(this).create();
        errorDialog.getWindow().setGravity(Gravity.CENTER);
        errorDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.getWindow().setLayout(AppUtil.dp(280), AppUtil.dp(199));
        View view = AppUtil.inflate(R.layout.nomal_dialog);
        errorDialog.setView(view);
        TextView errorText = view.findViewById(R.id.errortext);
        ImageView closeImage = view.findViewById(R.id.closea);
        TextView knowText = view.findViewById(R.id.know);
        errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallowing the back key-down keeps the dialog open until one of its two buttons
                // is tapped.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        // Both buttons leave the screen the same way: dismiss the dialog, start MainActivity and
        // finish this activity.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                hideKeyboard();
                resultIntent = new Intent();
                resultIntent.setClass(AppUtil.getContext(), MainActivity.class);
                startActivity(resultIntent);
                finish();
            }
        });
        knowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                hideKeyboard();
                resultIntent = new Intent();
                resultIntent.setClass(AppUtil.getContext(), MainActivity.class);
                startActivity(resultIntent);
                finish();
            }
        });

        // Two known server messages get fixed texts; any other message is shown exactly as the
        // server sent it.
        if (tradeResult.getMsg().contains("项目参数错误")) {
            errorText.setText("该产品已下线，请选择其他产品");
        } else if (tradeResult.getMsg().contains("超出可投金额")) {
            errorText.setText("投资金额超过项目当前可投金额");
        } else {
            errorText.setText(tradeResult.getMsg());
        }
    }

    /**
     * 获取用户信息的参数
     */
    private String buildUserParams() {
        // Credentials come from the anc preferences; buildPayParams sends the same two keys.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username"));
        params.put("authorization", PrefsUtil.getString("anc", "authorization"));
        return AppUtil.toJson(params);
    }

    /**
     * 获取用户信息（余额和卡券）
     */
    private void fetchUserInfo() {
        // Runs asynchronously. The callback fills the balance, caches leftmoney and rebuilds
        // matchedCoupons, so coupon counts are right only after it returns.
        ApiClient.getInstance().postJson("/User/getUserInfo", buildUserParams(), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("alice", "用户信息：" + result);
                userInfo = JsonUtil.fromJson(result, user.class);
                // leftMoney is in hundredths of a yuan, so 123456 shows as 1234.56元. The raw value
                // is cached as leftmoney for the pay-button balance check and for onRestart.
                balanceText.setText((new BigDecimal(userInfo.getUsersInfo().getLeftMoney())).divide(centRatio) + "元");
                PrefsUtil.put("anc", "leftmoney", userInfo.getUsersInfo().getLeftMoney() + "");
                // Rebuilt from scratch so a repeated response does not duplicate entries. The list
                // mixes three coupon bean types, which later code tells apart with instanceof.
                matchedCoupons = new ArrayList();
                //比较项目期限与现金卡天数
                for (int i = 0; i < userInfo.getCoupons().size(); i++) {
                    // A cash coupon matches when its invTerm is no longer than the product term
                    // lcqx, e.g. 30 against 90.
                    if (userInfo.getCoupons().get(i).getInvTerm() <= product.getLcqx()) {
                        matchedCoupons.add(userInfo.getCoupons().get(i));
                    }
                }
                LogUtils.info("alice", "符合天数的现金卷有：" + matchedCoupons.size());
                //比较项目期限与加息卡天数
                for (int i = 0; i < userInfo.getCouponInterests().size(); i++) {
                    // An interest coupon matches when its bounds admit lcqx: invTerm is an upper
                    // bound, invTermMin is a lower bound, and 0 means that bound is absent. Both 0
                    // match any term. invTerm 0 with invTermMin 30 matches term 90. invTermMin 0
                    // with invTerm 60 does not match term 90.
                    if ((userInfo.getCouponInterests().get(i).getInvTerm() == 0
                            && userInfo.getCouponInterests().get(i).getInvTermMin() == 0)
                            || (userInfo.getCouponInterests().get(i).getInvTerm() == 0
                            && userInfo.getCouponInterests().get(i).getInvTermMin() <= product.getLcqx())
                            || ((userInfo.getCouponInterests().get(i).getInvTermMin() == 0
                            && userInfo.getCouponInterests().get(i).getInvTerm() >= product.getLcqx()))
                            || (userInfo.getCouponInterests().get(i).getInvTerm() >= product.getLcqx()
                            && userInfo.getCouponInterests().get(i).getInvTermMin() <= product.getLcqx())) {
                        matchedCoupons.add(userInfo.getCouponInterests().get(i));
                    }
                }
                LogUtils.info("alice", "符合天数的现金卷和加息卷有：" + matchedCoupons.size());
                //比较项目期限与本金卡天数
                for (int i = 0; i < userInfo.getCoupon_capital().size(); i++) {
                    // Capital coupons use the same bound rules as the interest coupons above.
                    if ((userInfo.getCoupon_capital().get(i).getInvTerm() == 0
                            && userInfo.getCoupon_capital().get(i).getInvTermMin() == 0)
                            || (userInfo.getCoupon_capital().get(i).getInvTerm() == 0
                            && userInfo.getCoupon_capital().get(i).getInvTermMin() <= product.getLcqx())
                            || ((userInfo.getCoupon_capital().get(i).getInvTermMin() == 0
                            && userInfo.getCoupon_capital().get(i).getInvTerm() >= product.getLcqx()))
                            || (userInfo.getCoupon_capital().get(i).getInvTerm() >= product.getLcqx()
                            && userInfo.getCoupon_capital().get(i).getInvTermMin() <= product.getLcqx())) {
                        matchedCoupons.add(userInfo.getCoupon_capital().get(i));
                    }
                }
                LogUtils.info("alice", "符合天数的所有卷数量：" + matchedCoupons.size());

                //设置卡卷数量
                couponCount = matchedCoupons.size();
                // Here couponCount counts every matched coupon; the watcher later narrows it to
                // those usable for the typed amount.
                updateCouponText();

                //点击现金卷跳转
                couponCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //该产品可以使用卡券
                        if (!"1".equals(product.getIsUseTicket())) {
                            // The picker opens only for products whose isUseTicket is not "1", and
                            // only after an amount was typed, since usableCoupons depends on it.
                            // Request code 90 is what onActivityResult handles.
                            if (hasAmount) {
                                resultIntent = new Intent();
                                resultIntent.putParcelableArrayListExtra("oh", usableCoupons);
                                resultIntent.setClass(AppUtil.getContext(), EarnUseCardActivity.class);
                                startActivityForResult(resultIntent, 90);
                            } else {
                                ToastUtil.show("请输入金额");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 设置卡卷数量
     */
    private void updateCouponText() {
        // 清除现金卷的模式
        couponMode = 0;
        //该产品指定不能用现金卡
        if ("1".equals(product.getIsUseTicket())) {
            // When the product forbids coupons, no count is shown.
            snappedKajuan.setText("不可使用卡券");
            //可以使用现金卡
        } else {
            String number = couponCount + "";
            LogUtils.info("bob", couponCount + "张");
            // Clearing cardid and tempcardid together with resetting the mode to 0 drops any
            // stored coupon choice. The no-coupon branch of onActivityResult checks that cardid is
            // empty.
            PrefsUtil.remove("anc", "cardid");
            PrefsUtil.remove("anc", "tempcardid");
            snappedKajuan.setText(Html.fromHtml("您有<font color='#ffcc53'>" + number + "</font>张可用卡券"));
        }
    }

    // 支付参数
    private String buildPayParams() {
        // Sends the same credentials as buildUserParams, plus the product id, coupon fields chosen
        // by couponMode, and the password typed in the dialog.
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", PrefsUtil.getString("anc", "username", ""));
        params.put("authorization", PrefsUtil.getString("anc", "authorization", ""));
        params.put("proId", product.getId());
        params.put("systemType", "1");
        // money is the typed yuan amount in hundredths as an integer string, so 1000 becomes
        // 100000. Mode 0 sends empty coupon fields.
        if (couponMode == 0) {
            params.put("money", (new BigDecimal(amountEdit.getText().toString())).multiply(new BigDecimal(100)).setScale(0) + "");
            params.put("couponId", "");
            params.put("couponType", "");
        }
        if (couponMode == 1) {
            // Cash coupon: the coupon value in yuan is taken off first, and a negative result is
            // sent as 0. Example: 1000 with money 2000 (20 yuan) sends 98000; 10 with the same
            // coupon sends 0.
            params.put("money", ((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCoupon.getMoney()).
                    divide(centRatio)).compareTo(new BigDecimal(0))) == -1 ? new BigDecimal(0) + "" : ((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCoupon.getMoney()).
                    divide(centRatio)).multiply(new BigDecimal(100))).setScale(0) + "");
            params.put("couponId", selectedCoupon.getId());
            params.put("couponType", "1");
        }
        if (couponMode == 2) {
            // An interest coupon leaves money unchanged; only its id and type are added.
            params.put("money", (new BigDecimal(amountEdit.getText().toString())).multiply(new BigDecimal(100)).setScale(0) + "");
            params.put("couponId", selectedInterestCoupon.getId());
            params.put("couponType", "2");
        }
        if (couponMode == 3) {
            // A capital coupon reduces money the same way as the cash coupon above.
            params.put("money", ((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCapitalCoupon.getMoney()).
                    divide(centRatio)).compareTo(new BigDecimal(0))) == -1 ? new BigDecimal(0) + "" : ((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCapitalCoupon.getMoney()).
                    divide(centRatio)).multiply(new BigDecimal(100))).setScale(0) + "");
            params.put("couponId", selectedCapitalCoupon.getId());
            params.put("couponType", "3");
        }
        // payPassword is set by the password dialog's listener, so this must run after the user
        // has typed it.
        params.put("payPwd", payPassword);
        return AppUtil.toJson(params);
    }

    /**
     * 投资项目
     */
    private void submitPurchase() {
        // Called only from the password dialog after the local hash check, while loadingDialog is
        // shown.
        ApiClient.getInstance().postJson("/pay/fixpro", buildPayParams(), new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("bob", "结果：" + result);
                // A response containing this text is not parsed as JSON and goes straight to the
                // error dialog.
                if (result.contains("应用程序异常")) {
                    hideKeyboard();
                    loadingDialog.dismiss();
                    passwordDialog.dismiss();
                    showErrorDialog();
                    errorDialog.show();
                } else {
                    tradeResult = JsonUtil.fromJson(result, TradeResBean.class);
                    // Only the code "success" counts as a purchase. The amountText after coupon
                    // deduction is passed as money, along with the parsed result.
                    if ("success".equals(tradeResult.getCode())) {
                        ToastUtil.show(tradeResult.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("money", amountText.getText().toString());
                        LogUtils.info("alice", amountEdit.getText().toString());
                        intent.putExtra("result", tradeResult);
                        intent.putExtra("label", label);
                        intent.setClass(AppUtil.getContext(), PaySuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        hideKeyboard();
                        passwordDialog.dismiss();
                        loadingDialog.dismiss();
                        showErrorDialog();
                        errorDialog.show();
                    }
                }
            }

            @Override
            public void onFailure() {
                // On a network failure the outcome is unknown, so the user is sent to MainActivity
                // with a hint to check their investments. This screen is not finished.
                hideKeyboard();
                loadingDialog.dismiss();
                ToastUtil.show("网络请求超时，请稍后于\"我的投资\"查询交易情况");
                Intent intent = new Intent();
                intent.setClass(AppUtil.getContext(), MainActivity.class);
                startActivity(intent);
            }
        });
    }

    // 弹出输入密码的dialog
    private void showPayPasswordDialog() {
        // A new dialog is created on each valid tap of the pay button; payPassword keeps the most
        // recent input.
        passwordDialog = new PasswordInputDialog(SnappedActivity.this);
        // 设置位置
        passwordDialog.showAtLocation(findViewById(R.id.snapped_activity_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Fires when the dialog reports a completed password; it enables the confirm button for
        // that input.
        passwordDialog.setPasswordInputListener(new PasswordInputDialog.PasswordInputListener() {
            @Override
            public void onPasswordInput(String password, final TextView errorText, final TextView passwordFinished) {
                errorText.setVisibility(View.INVISIBLE);
                payPassword = password;
                // 输入密码后可以点击
                passwordFinished.setClickable(true);
                passwordFinished.setEnabled(true);
                passwordFinished.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 校验支付密码，正确则提交投资
                        LogUtils.debug("carol", "checking pay password");

                        // Hashes the typed password with AppUtil.hashPayPassword and compares it
                        // with the stored paypwd. On a match it disables the button, shows the
                        // paying dialog and posts the order; further taps are ignored until new
                        // input re-enables the button.
                        if (PrefsUtil.getString("anc", "paypwd").equals(AppUtil.hashPayPassword(payPassword))) {
                            hideKeyboard();
                            passwordFinished.setEnabled(false);
                            loadingDialog.show();
                            submitPurchase();
                        } else {
                            // On a mismatch the error text shakes and the button stays disabled
                            // until onPasswordInput runs again for a changed password.
                            errorText.setVisibility(View.VISIBLE);
                            Animation shakeAnimation = AnimationUtils.loadAnimation(SnappedActivity.this, R.anim.text_shake_anim);
                            errorText.startAnimation(shakeAnimation);
                            passwordFinished.setEnabled(false);
                        }
                    }
                });
                // 设置背景透明度
                setWindowAlpha(0.5f);
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = manager.isActive();
        if (isOpen) {
        }
    }

    /**
     * 设置背景蒙板
     */
    public void setWindowAlpha(float f) {
        // Sets the activity window's alpha, where 1.0 is opaque and 0.5 half transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    /**
     * 切换键盘的显示状态
     */
    public void toggleKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the soft keyboard if it is hidden and hides it if it is shown, using
        // HIDE_NOT_ALWAYS when hiding.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 返回数据
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The yield text is first reset to the level-based yieldRate, so a boost shown for an
        // earlier interest coupon disappears unless the interest branch adds it back. Only request
        // code 90 from the coupon picker is handled. The result code and the class of extra kk
        // tell the choices apart.
        super.onActivityResult(requestCode, resultCode, data);
        //当前利率
        yieldText.setText(yieldRate.setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
        //选择现金券的情况
        if (requestCode == 90 && resultCode == 50 && data.getParcelableExtra("kk") instanceof user.CouponsBean) {
            // Cash coupon: earnings are the interest plus the coupon value itself, and amountText
            // shows the amount after deduction.
            couponMode = 1;
            selectedCoupon = data.getParcelableExtra("kk");
            snappedKajuan.setTextColor(AppUtil.getColor(R.color.text));
            snappedKajuan.setText("已选" + (new BigDecimal(selectedCoupon.getMoney())).divide(centRatio) + "元" + "现金券");

            BigDecimal inputAmount = new BigDecimal(0);
            try {
                inputAmount = new BigDecimal(amountEdit.getText().toString());
                //输入金额大于优惠卷的情况
                if (Double.valueOf(amountEdit.getText().toString()) >= ((selectedCoupon.getMoney() / 100))) {
                    earningsText.setText(yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                            .multiply(termDays).multiply(inputAmount).setScale(2, BigDecimal.ROUND_DOWN)
                            .add(new BigDecimal(selectedCoupon.getMoney()).divide(centRatio)) + "元");
                } else {
                    //输入金额小于优惠卷的情况，按卡卷金额计算收益
                    earningsText.setText(yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                            .multiply(termDays).multiply(new BigDecimal(selectedCoupon.getMoney())
                                    .divide(centRatio)).setScale(2, BigDecimal.ROUND_DOWN)
                            .add(new BigDecimal(selectedCoupon.getMoney()).divide(centRatio)) + "元");
                }
                // 投资金额减去优惠券部分
                amountText.setText(((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCoupon.getMoney()).
                        divide(centRatio)).compareTo(new BigDecimal(0))) == -1 ? "0" :
                        ((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCoupon.getMoney()).
                                divide(centRatio))) + "");
            } catch (Exception e) {
                // An empty or unparsable amount lands here; both texts are zeroed while the coupon
                // stays chosen.
                LogUtils.debug("alice", "exception：" + e);
                earningsText.setText("0.00元");
                amountText.setText("0");
            }
        }
        if (requestCode == 90 && resultCode == 10 && data.getParcelableExtra("kk") instanceof user.CouponCapitalBean) {
            //本金券模式
            couponMode = 3;
            // Capital coupon: the amount is deducted as for a cash coupon, but the coupon value is
            // not added to earnings. Example: 1000 with money 2000 earns 5.91元 and shows 980.
            selectedCapitalCoupon = data.getParcelableExtra("kk");
            snappedKajuan.setTextColor(AppUtil.getColor(R.color.text));
            snappedKajuan.setText("已选" + (new BigDecimal(selectedCapitalCoupon.getMoney())).divide(centRatio) + "元本金券");

            BigDecimal inputAmount = new BigDecimal(0);
            try {
                inputAmount = new BigDecimal(amountEdit.getText().toString());
                if (Double.valueOf(amountEdit.getText().toString()) >= ((selectedCapitalCoupon.getMoney() / 100))) {
                    earningsText.setText(yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                            .multiply(termDays).multiply(inputAmount).setScale(2, BigDecimal.ROUND_DOWN) + "元");
                } else {
                    earningsText.setText(yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                            .multiply(termDays).multiply(new BigDecimal(selectedCapitalCoupon.getMoney())
                                    .divide(centRatio)).setScale(2, BigDecimal.ROUND_DOWN) + "元");
                }
                amountText.setText(((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCapitalCoupon.getMoney()).
                        divide(centRatio)).compareTo(new BigDecimal(0))) == -1 ? "0" :
                        ((new BigDecimal(amountEdit.getText().toString())).subtract(new BigDecimal(selectedCapitalCoupon.getMoney()).
                                divide(centRatio))) + "");
            } catch (Exception e) {
                earningsText.setText("0.00元");
                amountText.setText("0");
            }
        }
        //选择加息券的情况
        if (requestCode == 90 && resultCode == 40) {
            // Result code 40 acts only when kk is an interest coupon. A parse failure leaves
            // inputAmount at 0, so earnings show 0.00.
            BigDecimal inputAmount = new BigDecimal(0);
            try {
                inputAmount = new BigDecimal(amountEdit.getText().toString());
            } catch (Exception e) {
            }
            //选择加息券的情况
            if (data.getParcelableExtra("kk") instanceof user.CouponInterestsBean) {
                //模式为加息券模式
                couponMode = 2;
                selectedInterestCoupon = data.getParcelableExtra("kk");
                snappedKajuan.setTextColor(AppUtil.getColor(R.color.text));
                snappedKajuan.setText("已选" + (new BigDecimal(selectedInterestCoupon.getInterestrate())).setScale(2, BigDecimal.ROUND_HALF_UP) + "%加息券");
                try {
                    // The coupon rate is added to yieldRate for display and earnings without
                    // changing yieldRate itself. Example: 7.2 plus 1.0 over 30 days on 1000 gives
                    // 8.2/36500*30*1000 = 6.739..., shown as 6.73元.
                    yieldText.setText((yieldRate.add(new BigDecimal(selectedInterestCoupon.getInterestrate()))).setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                    //金额加上利率计算的收益
                    BigDecimal amountEarning = (yieldRate.add(new BigDecimal(selectedInterestCoupon.getInterestrate())))
                            .divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                            .multiply(termDays).multiply(inputAmount);
                    earningsText.setText(amountEarning.setScale(2, BigDecimal.ROUND_DOWN) + "元");
                    // This coupon deducts nothing, so amountText shows the full amount to two
                    // places, e.g. 1000 becomes 1000.00.
                    amountText.setText("" + ((new BigDecimal(amountEdit.getText().toString())).setScale(2, BigDecimal.ROUND_HALF_UP)));
                } catch (Exception e) {
                    earningsText.setText("0.00元");
                    amountText.setText("0");
                }
            }

        }

        //选择了不用卡券的情况
        if (requestCode == 90 && resultCode == 30 && PrefsUtil.getString("anc", "cardid", "").equals("")) {
            // A no-coupon result is honoured only while cardid is empty in the anc preferences.
            // updateCouponText then restores the count text.
            couponMode = 0;
            BigDecimal inputAmount = new BigDecimal(0);
            try {
                inputAmount = new BigDecimal(amountEdit.getText().toString());
                updateCouponText();
                // Base earnings: yieldRate/36500 kept to 30 places and rounded down, times days
                // and amount, then cut to two places.
                earningsText.setText(yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                        .multiply(termDays).multiply(inputAmount).setScale(2, BigDecimal.ROUND_DOWN) + "元");
                amountText.setText("".equals(amountEdit.getText().toString()) ? "¥0.00" : "" + (amountEdit.getText().toString()));
            } catch (Exception e) {
                updateCouponText();
                earningsText.setText("0.00元");
                amountText.setText("0");
            }
        }

    }


    // 当用户返回回去时候
    @Override
    public void onBackPressed() {
        // Leaving by back always drops the stored coupon choice.
        PrefsUtil.remove("anc", "cardid");
        PrefsUtil.remove("anc", "tempcardid");
        // returnPage picks where back leads. -1 only finishes. 1, 3, 4 and 5 start another screen
        // without finishing this one. Other values do nothing. It is reset to -1 afterwards, so
        // each routing applies once; the recharge button sets it to 3.
        switch (BaseApplication.returnPage) {
            case 3:
                Intent snappedIntent = new Intent();
                snappedIntent.setClass(AppUtil.getContext(), SnappedActivity.class);
                startActivity(snappedIntent);
                break;
            case -1:
                finish();
                break;
            case 1:
                Intent personalIntent = new Intent();
                personalIntent.setClass(AppUtil.getContext(), PersonalCenterActivity.class);
                startActivity(personalIntent);
                break;
            case 5:
                Intent assetsIntent = new Intent();
                assetsIntent.setClass(AppUtil.getContext(), AssetsDetailActivity.class);
                startActivity(assetsIntent);
                break;
            case 4:
                Intent mainIntent = new Intent();
                mainIntent.setClass(AppUtil.getContext(), MainActivity.class);
                startActivity(mainIntent);
                break;
            default:
                LogUtils.info("bob", "??");
                break;
        }
        BaseApplication.returnPage = -1;
    }

    /**
     * Also wired by the generated view binder; onClick tells the three ids apart by view id.
     */
    @OnClick({R.id.snapped_exit_btn, R.id.snapped_chongzhi, R.id.lijizhifu_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.snapped_exit_btn:
                // Exit clears the stored coupon choice before closing, as onBackPressed does.
                PrefsUtil.remove("anc", "cardid");
                PrefsUtil.remove("anc", "tempcardid");
                finish();
                break;
            case R.id.snapped_chongzhi:
                BaseApplication.returnPage = 3;
                Intent intent2 = new Intent();
                //该用户没有绑卡
                if (PrefsUtil.getString("anc", "isbank").equals("") || PrefsUtil.getString("anc", "isbank").equals("0")) {
                    intent2.putExtra("ha", "cz");
                    //跳转去绑卡
                    intent2.setClass(AppUtil.getContext(), BindBankCardActivity.class);
                    startActivity(intent2);
                } else {
                    intent2.setClass(AppUtil.getContext(), RechargeActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.lijizhifu_btn:
                // Checks run in this order: logged in, amount entered, balance, multiple of 50,
                // minimum, stored pay password. The first failing check shows a toast and stops.
                if (BaseApplication.isLoggedIn) {
                    if (amountEdit.getText() == null || "".equals(amountEdit.getText().toString())) {
                        ToastUtil.show("请输入金额");
                    } else {
                        //当余额小于投资金额时提示余额不足
                        if (Double.valueOf(PrefsUtil.getString("anc", "leftmoney", "0")) < Double.valueOf(amountText.getText().toString()) * 100) {
                            ToastUtil.show("余额不足");
                        } else {
                            // An amount that is not a multiple of 50 is refused unless it equals
                            // remainingAmount exactly, so the last part of a product can still be
                            // bought. With remaining "1234", 1234 passes and 1230 is refused.
                            if (!(amountEdit.getText().toString().contains(".") && remainingAmount.equals(amountEdit.getText().toString())) &&
                                    Double.valueOf(amountEdit.getText().toString()) % 50 != 0 && !remainingAmount.equals(amountEdit.getText().toString())) {
                                ToastUtil.show("请输入50整数倍的金额");
                            } else if (Double.valueOf(amountEdit.getText().toString()) < product.getAtleastMoney() / 100) {
                                ToastUtil.show("未达到起投金额");
                            } else {
                                //如果没有设置支付密码，先跳转设置支付密码
                                LogUtils.debug("111", "paypwd set: " + !PrefsUtil.getString("anc", "paypwd").equals(""));
                                // An empty paypwd means no pay password is set. Opening
                                // SetTradePwdActivity needs the storage permissions; without them
                                // they are requested with code 10005, and onPermissionsGranted
                                // continues.
                                if (PrefsUtil.getString("anc", "paypwd").equals("")) {
                                    ToastUtil.show("请先设置支付密码");
                                    if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                                        startActivity(new Intent(this, SetTradePwdActivity.class));
                                    } else {
                                        EasyPermissions.requestPermissions(this, "需要提供访问文件的权限来获取图形验证码", 10005, storagePermissions);
                                    }
                                    //如果有设置支付密码，弹出支付密码
                                } else {
                                    //弹出支付密码
                                    showPayPasswordDialog();
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.show("请重新登陆");
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snapped_activity);
        // Binding must come before any use of snappedKajuan or lijizhifuBtn below.
        ButterKnife.bind(this);
        //上一页传入的产品
        product = getIntent().getParcelableExtra("bean");
        // Created here so that the password check, the purchase callbacks and onPause all find it.
        showLoadingDialog();
        // The values derived next convert hundredths into yuan. minAmount is atleastMoney/100, and
        // remainingAmount is leftCopies/100 cut down to whole yuan, e.g. 123456 gives "1234".
        inputContainer = (LinearLayout) findViewById(R.id.tz);
        //天数
        termDays = new BigDecimal(product.getLcqx());
        //最小投资金额
        minAmount = product.getAtleastMoney() / 100;
        //剩余金额，除百取整
        remainingAmount = new BigDecimal(product.getLeftCopies()).divide(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toString();
        titleText = (TextView) findViewById(R.id.text);
        vipLayout = (RelativeLayout) findViewById(R.id.layout);
        vipText = (TextView) findViewById(R.id.snapped_vip);
        //收益率
        yieldText = (TextView) findViewById(R.id.snapped_yield);
        //投资期限
        investmentText = (TextView) findViewById(R.id.snapped_investment);
        //剩余
        residueText = (TextView) findViewById(R.id.snapped_residue);
        //账户余额
        balanceText = (TextView) findViewById(R.id.snapped_yue);
        //总计金额
        amountText = (TextView) findViewById(R.id.snapper_jine_text);
        //获得收益
        earningsText = (TextView) findViewById(R.id.snapped_earnings);
        //输入金额
        amountEdit = (EditText) findViewById(R.id.snapper_investment_edit);
        // maxBuyMoney converts getMaxBuyNum from hundredths to yuan; the watcher applies it only
        // when positive.
        couponCard = (RelativeLayout) findViewById(R.id.ohcard);
        //最大购买金额
        maxBuyMoney = new BigDecimal(product.getMaxBuyNum().longValue()).divide(centRatio);
        //如果项目为已经售罄或下架
        if ("1".equals(product.getProductStatus()) || product.getAtleastMoney() > product.getLeftCopies()) {
            //立即支付禁止点击
            lijizhifuBtn.setEnabled(false);
            // A product with status "1", or with less left than its minimum, has the pay button
            // disabled and unclickable, so none of the pay checks run.
            lijizhifuBtn.setClickable(false);
        }
        // fetchUserInfo returns at once and fills the coupons and balance later; the balance set
        // below from the cached leftmoney is replaced when it arrives. updateYieldByLevel sets
        // yieldRate right away, which the watcher and onActivityResult need.
        fetchUserInfo();
        updateYieldByLevel();

        long minimum = product.getAtleastMoney() / 100;

        // Tapping anywhere on the input row focuses the amount field and toggles the keyboard.
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //让输入框获取焦点
                amountEdit.requestFocus();
                //改变键盘的状态
                toggleKeyboard();
            }
        });
        //从缓存里面获取余额并显示
        balanceText.setText(new BigDecimal(PrefsUtil.getString("anc", "leftmoney", "0"))
                .divide(centRatio) + "元");
        String title = null;
        //当标题中有空格，对空格进行特殊处理
        if (product.getTitle() != null) {
            // Spaces in the title are replaced with a fixed substitute character; a null title
            // shows as empty.
            if (product.getTitle().contains(" ")) {
                title = product.getTitle().replace(" ", "\u4e28");
            } else {
                title = product.getTitle();
            }
        } else {
            title = "";
        }

        titleText.setText(title);
        //投资期限
        investmentText.setText(product.getLcqx() + "天");
        //剩余的钱
        residueText.setText(new BigDecimal(product.getLeftCopies()).divide(new BigDecimal(100)) + "元");

        // The hint states the rules the pay button enforces: the minimum in yuan and a multiple of
        // 50.
        amountEdit.setHint(minimum + "元起投,且为50整数倍的金额");
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit recomputes usable coupons and earnings from scratch. Any exception in
                // this block falls to the catch, which treats the amount as cleared.
                hasAmount = true;
                usableCoupons.clear();
                try {
                    if (editable.length() > 0) {
                        //判定卡卷可用的情况
                        if ("0".equals(product.getIsUseTicket())) {
                            // Coupons are filtered only when isUseTicket is "0"; otherwise
                            // usableCoupons stays empty.
                            for (int i = 0; i < matchedCoupons.size(); i++) {
                                if (matchedCoupons.get(i) instanceof user.CouponsBean) {
                                    // A cash coupon is usable when it has no invMoney threshold
                                    // (0), or the amount minus the coupon value reaches invMoney,
                                    // and the coupon is worth no more than the amount; all values
                                    // are compared in whole yuan. Example: invMoney 100000, money
                                    // 2000, amount 1020 gives 1000 <= 1020-20 and 20 <= 1020, so
                                    // it is usable; 1019 fails.
                                    if (((((user.CouponsBean) matchedCoupons.get(i)).getInvMoney()) == 0
                                            || ((user.CouponsBean) matchedCoupons.get(i)).getInvMoney() / 100 <= Long.valueOf(editable.toString()) - ((user.CouponsBean) matchedCoupons.get(i)).getMoney() / 100) && ((user.CouponsBean) matchedCoupons.get(i)).getMoney() / 100 <= (new BigDecimal(editable.toString())).longValue()
                                            ) {
                                        usableCoupons.add(matchedCoupons.get(i));
                                    }
                                } else if (matchedCoupons.get(i) instanceof user.CouponInterestsBean) {
                                    // Interest coupons have no amount condition.
                                    usableCoupons.add(matchedCoupons.get(i));
                                } else if (matchedCoupons.get(i) instanceof user.CouponCapitalBean) {
                                    // Capital coupons follow the same amount rule as cash coupons.
                                    if (((((user.CouponCapitalBean) matchedCoupons.get(i)).getInvMoney()) == 0
                                            || ((user.CouponCapitalBean) matchedCoupons.get(i)).getInvMoney() / 100 <= Long.valueOf(editable.toString()) - ((user.CouponCapitalBean) matchedCoupons.get(i)).getMoney() / 100) && ((user.CouponCapitalBean) matchedCoupons.get(i)).getMoney() / 100 <= (new BigDecimal(editable.toString())).longValue()
                                            ) {
                                        usableCoupons.add(matchedCoupons.get(i));
                                    }
                                }
                            }
                        }
                        //设置可用卡券的张数
                        couponCount = usableCoupons.size();
                        LogUtils.info("alice", "可用卡券的个数：" + couponCount);
                        // updateCouponText also resets couponMode to 0 and clears the stored card
                        // ids, so an edit made after choosing a coupon falls back to no coupon
                        // until one is picked again.
                        updateCouponText();
                        //传递可用卡券
                        resultIntent.putParcelableArrayListExtra("oh", usableCoupons);
                        //输入金额不为空，且最小投资金额不为-1，且剩余金额不为空
                        if (!"".equals(editable.toString()) && minAmount != -1 && remainingAmount != null) {
                            // amount stays 0.0 if the text is not a number, so it passes both caps
                            // below.
                            Double amount = 0.0;
                            //获取投资金额
                            try {
                                amount = Double.parseDouble(editable.toString());
                            } catch (NumberFormatException formatException) {

                            }
                            // Above the per-purchase cap the field is emptied; setText runs this
                            // watcher again with empty text, which resets the totals.
                            if (maxBuyMoney.doubleValue() > 0 && amount > maxBuyMoney.doubleValue()) {
                                ToastUtil.show("投资金额不能超过项目限投金额", 1);
                                amountEdit.setText("");
                            }
                            //大于剩余金额
                            else if (amount > Double.parseDouble(remainingAmount)) {
                                //输入金额超过所剩金额的情况
                                ToastUtil.show("投资金额不能超过项目剩余金额");
                                // Above the remaining amount, the text is replaced by
                                // remainingAmount and a length filter limits input to its
                                // character count, e.g. remaining "1234" allows at most 4
                                // characters. setText re-enters this watcher with a value no
                                // longer over the limit.
                                amountEdit.setText(remainingAmount);
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(remainingAmount.length());
                                amountEdit.setFilters(filters);
                                hasAmount = true;
                                BigDecimal inputAmount = new BigDecimal(remainingAmount);
                                BigDecimal earning = yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                                        .multiply(termDays).multiply(inputAmount);
                                earningsText.setText(earning.setScale(2, BigDecimal.ROUND_DOWN) + "元");
                                amountText.setText(remainingAmount);
                            } else {
                                BigDecimal inputAmount = new BigDecimal(editable.toString());
                                //没有卡卷
                                if (couponMode == 0) {
                                    // No coupon: 7.2% over 30 days on 1000 gives 216000/36500 =
                                    // 5.917..., rounded down to 5.91元. amountText shows the typed
                                    // text.
                                    BigDecimal amountEarning = yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                                            .multiply(termDays).multiply(inputAmount);
                                    earningsText.setText(amountEarning.setScale(2, BigDecimal.ROUND_DOWN) + "元");
                                    amountText.setText(editable + "");
                                }
                                //选择现金卷的情况
                                if (couponMode == 1) {
                                    BigDecimal cashCouponEarning = yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                                            .multiply(termDays).multiply(inputAmount.add(new BigDecimal(selectedCoupon.getMoney())));
                                    // 投资金额减去优惠券部分
                                    amountText.setText(((new BigDecimal(editable.toString())).subtract(new BigDecimal(selectedCoupon.getMoney()).
                                            divide(centRatio)).compareTo(new BigDecimal(0))) == -1 ? "0.00" + "" :
                                            ((new BigDecimal(editable.toString())).subtract(new BigDecimal(selectedCoupon.getMoney()).
                                                    divide(centRatio))) + "");
                                }
                                //选择加息券的情况
                                if (couponMode == 2) {
                                    BigDecimal amountEarning = (yieldRate.add(new BigDecimal(selectedInterestCoupon.getInterestrate())))
                                            .divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                                            .multiply(termDays).multiply(inputAmount);
                                    earningsText.setText(amountEarning.setScale(2, BigDecimal.ROUND_DOWN) + "元");
                                    amountText.setText(editable + "");

                                }
                                //选择本金券的情况
                                if (couponMode == 3) {
                                    BigDecimal capitalCouponEarning = yieldRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN)
                                            .multiply(termDays).multiply(inputAmount.add(new BigDecimal(selectedCapitalCoupon.getMoney())));
                                    // 投资金额减去优惠券部分
                                    amountText.setText(((new BigDecimal(editable.toString())).subtract(new BigDecimal(selectedCapitalCoupon.getMoney()).
                                            divide(centRatio)).compareTo(new BigDecimal(0))) == -1 ? "0.00" + "" :
                                            ((new BigDecimal(editable.toString())).subtract(new BigDecimal(selectedCapitalCoupon.getMoney()).
                                                    divide(centRatio))) + "");
                                }
                            }
                        }
                    } else {
                        // Empty text means no amount: both totals go to zero and the count falls
                        // back to every matched coupon.
                        hasAmount = false;
                        earningsText.setText("0.00元");
                        amountText.setText("0");
                        couponCount = matchedCoupons.size();
                        updateCouponText();
                    }
                } catch (Exception e) {
                    hasAmount = false;
                    earningsText.setText("0.00元");
                    amountText.setText("0");
                    couponCount = matchedCoupons.size();
                    updateCouponText();
                    LogUtils.debug("bob", "删光了" + e);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the paying dialog whenever the screen goes to the background, e.g. after
        // starting PaySuccessActivity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // 10005 is the code the pay button uses when requesting storage before
        // SetTradePwdActivity.
        if (requestCode == 10005) {
            ToastUtil.show("需要权限来获取图形验证码");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Once the permission is granted, the flow the pay button started continues to
        // SetTradePwdActivity.
        if (requestCode == 10005) {
            startActivity(new Intent(this, SetTradePwdActivity.class));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the shared balanceChanged flag is set, the text is refreshed from the cached
        // leftmoney, in hundredths, and the flag is cleared so the refresh happens once.
        if (BaseApplication.balanceChanged) {
            balanceText.setText((new BigDecimal(PrefsUtil.getString("anc", "leftmoney"))).divide(centRatio) + "元");
            BaseApplication.balanceChanged = false;
        }
    }
}
