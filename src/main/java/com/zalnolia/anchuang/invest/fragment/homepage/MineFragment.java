/*
 * Shows the user's account page: balances, bank-binding state, a message badge and shortcuts to
 * trade and account screens. Whenever the views are set up, the fragment resumes or its hidden
 * state changes, refreshUserState either resets the views to a logged-out look or posts to
 * "/Views/indexUser". The success callback passes the JSON reply to applyUserData, which caches
 * many fields in preferences under "anc", fills the views and finally calls updateMessageBadge.
 * onClick relies on state left by that load, such as the "isbank" preference and the usersInfo
 * field, so those paths act on whatever the last successful load stored. The show/hide state of
 * the amounts is saved under "moneycansee" and read again on every load.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.NoticeActivity;
import com.zalnolia.anchuang.invest.activity.trade.DealRecordActivity;
import com.zalnolia.anchuang.invest.activity.trade.EarnCalendarActivity;
import com.zalnolia.anchuang.invest.activity.trade.RechargeActivity;
import com.zalnolia.anchuang.invest.activity.trade.WithdrawActivity;
import com.zalnolia.anchuang.invest.activity.user.AssetsDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.BindBankCardActivity;
import com.zalnolia.anchuang.invest.activity.user.InvestRecordActivity;
import com.zalnolia.anchuang.invest.activity.user.InviteGetGiftActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.activity.user.MyCardActivity;
import com.zalnolia.anchuang.invest.activity.user.PersonalCenterActivity;
import com.zalnolia.anchuang.invest.activity.user.RegistActivity;
import com.zalnolia.anchuang.invest.activity.user.VipLevelActivity;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.IndexLoginBean;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我，的页面
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Users-info part of the last successful load. It stays null until a load succeeds, and it is
     * sent as the "bean" extra when the assets layout is clicked.
     */
    IndexLoginBean.UsersInfoBean usersInfo;
    //总资产
    private TextView totalCash;
    //使用金
    private TextView userCash;
    //昵称栏位置
    private AutoRelativeLayout settingLayout;
    //头像
    private ImageView avatar;
    //资产详情界面
    private LinearLayout assetsLayout;
    //我的投资界面
    private AutoLinearLayout investLayout;
    //还款日历界面
    private AutoLinearLayout calendarLayout;
    //交易明细布局
    private AutoLinearLayout dealLayout;
    //VIP等级界面
    private AutoLinearLayout vipLayout;
    //提现
    private LinearLayout withdrawLayout;
    //充值
    private LinearLayout rechargeLayout;
    //我的卡券
    private LinearLayout cardLayout;
    // 是否显示金额的开关
    private ImageButton eyeButton;
    /**
     * Whether amounts are shown or masked. applyUserData overwrites it from the "moneycansee"
     * preference, and the eye button flips it.
     */
    private Boolean moneyVisible = true;
    //显示总资产和使用金
    private String totalMoneyText = "0";
    /**
     * Formatted amounts kept so the eye button can restore them without a new request. Both are
     * "0" until the first load replaces them.
     */
    private String leftMoneyText = "0";
    //消息图标
    private AutoRelativeLayout msgLayout;
    private ImageView msgIcon;
    private TextView msgBadge;
    //用户账户状态提升
    private TextView usernameText;
    private TextView identityText;
    private View rootView;
    private RelativeLayout loginMask;
    private TextView loginText;
    private TextView registText;
    /**
     * Storage permissions that must be granted before the registration screen opens. They are
     * checked and requested in onClick and handled again in the permission callbacks.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Runs from the indexUser success callback. getUsers() and getUsersInfo() are read outside any
     * try block, so a reply without them throws here. The address, pay password, notice and
     * message sections each sit in their own try block, so a failure there is only logged and the
     * rest still runs.
     */
    private void applyUserData(String result) {
        LogUtils.debug("yinqm", "indexUser loaded");

        IndexLoginBean indexLoginBean = JsonUtil.fromJson(result, IndexLoginBean.class);
        PrefsUtil.put("anc", "stz", indexLoginBean.getUsers().getBuyFreshmanProductPaid());
        PrefsUtil.put("anc", "level", indexLoginBean.getUsersInfo().getLevel());
        PrefsUtil.put("anc", "signtime", "" + indexLoginBean.getUsersInfo().getInsertTime());
        PrefsUtil.put("anc", "isbank", indexLoginBean.getUsersInfo().getIsBindBank() );
        // Putting the literal first means a null flag goes to the else branch instead of throwing.
        // Card details from getAccounts are cached only when the flag is exactly "1".
        if ("1".equals(indexLoginBean.getUsersInfo().getIsBindBank()) ) {
            PrefsUtil.put("anc", "bankAccountName", indexLoginBean.getAccounts().getBankAccountName());
            PrefsUtil.put("anc", "cardtop", indexLoginBean.getAccounts().getCardTop());
            PrefsUtil.put("anc", "cardlast", indexLoginBean.getAccounts().getCardLast());
            identityText.setBackgroundResource(R.drawable.progress_vip_pro);
            identityText.setTextColor(getResources().getColor(R.color.main_color));
            identityText.setText("账号已认证");
        } else {
            identityText.setBackgroundResource(R.drawable.mine_identity_bg);
            identityText.setTextColor(getResources().getColor(R.color.white));
            identityText.setText("未绑定银行卡");
        }
        // Investment totals are stored as strings through String.valueOf, whatever their numeric
        // type.
        PrefsUtil.put("anc", "totalinvest",String.valueOf( indexLoginBean.getUsersInfo().getTotalInvest()));
        PrefsUtil.put("anc", "totalinvestwant",String.valueOf( indexLoginBean.getUsersInfo().getTotalInvestWant()));
        PrefsUtil.put("anc", "userMessageCount", "" + indexLoginBean.getUserMessageCount());
        // The name shown comes from the cached "username" preference, not from this reply.
        if (BaseApplication.isLoggedIn) {
            //显示用户信息
            usernameText.setText(PrefsUtil.getString("anc", "username", ""));
        } else {
            usernameText.setText("请先登录");
        }
        //显示资金明细
        if (indexLoginBean.getUsersInfo().getTotalMoney() != 0) {
            if (BaseApplication.isLoggedIn) {
                totalMoneyText = "" + new BigDecimal(indexLoginBean.getUsersInfo().getTotalMoney()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
            } else {
                totalMoneyText = "0.00";
            }
        } else {
            totalMoneyText = "0.00";
        }
        if (indexLoginBean.getUsersInfo().getLeftMoney() != 0) {
            if (BaseApplication.isLoggedIn) {
                leftMoneyText = "" + new BigDecimal(indexLoginBean.getUsersInfo().getLeftMoney()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);
            } else {
                leftMoneyText = "0.00";
            }
            // The raw amount, before division by 100, is cached in both branches.
            PrefsUtil.put("anc", "leftmoney", "" + indexLoginBean.getUsersInfo().getLeftMoney());
        } else {
            leftMoneyText = "0.00";
            PrefsUtil.put("anc", "leftmoney", "" + indexLoginBean.getUsersInfo().getLeftMoney());
        }

        // Kept for the assets-detail click in onClick.
        usersInfo = indexLoginBean.getUsersInfo();

        //显示可见？
        moneyVisible = PrefsUtil.getBoolean("anc", "moneycansee", true);
        // The saved visibility is applied so a choice made with the eye button survives reloads. A
        // masked state shows "****" in both amount views.
        if (!moneyVisible) {
            totalCash.setText("****");
            userCash.setText("****");
            eyeButton.setImageResource(R.drawable.dl_eye_2);
        } else {
            totalCash.setText("" + totalMoneyText);
            userCash.setText("" + leftMoneyText);
            eyeButton.setImageResource(R.drawable.dl_eye_1);
        }
        //设置收件地址
        try {
            // Any exception here, for example when the reply has no address, is logged and skips
            // the remaining address writes. The stored address joins address and addressDetail
            // with no separator.
            int defaultID = indexLoginBean.getAddress().getId();
            String contractName = indexLoginBean.getAddress().getContractName();
            String phone = indexLoginBean.getAddress().getPhoneOpen();
            String address = indexLoginBean.getAddress().getAddress();
            String addressDetail = indexLoginBean.getAddress().getAddressDetail();
            PrefsUtil.put("anc", "defaultID", defaultID);
            PrefsUtil.put("anc", "contractName", contractName);
            PrefsUtil.put("anc", "phone", phone);
            PrefsUtil.put("anc", "address", address + addressDetail);
        } catch (Exception e) {
            LogUtils.info("wby", "没设置过地址" + e);
        }

        try {
            // Only the result of AppUtil.hashPayPassword is stored, and only when the pay password
            // is non-empty.
            if (!TextUtils.isEmpty(indexLoginBean.getUsers().getPayPassword())) {
                PrefsUtil.put("anc", "paypwd", AppUtil.hashPayPassword(indexLoginBean.getUsers().getPayPassword()));
            }

        } catch (Exception e) {
            try {
                LogUtils.info("wby", "没设置支付密码" + e);
            } catch (Exception e1) {
                LogUtils.info("wby", "呵呵" + e1);
            }
        }


        //公告
        try {
            LogUtils.info("yinqm", "notice");
            // The "notice" flag stays false only when the newest notice's insertTime equals the
            // one stored last time and the flag was already false. Any new time sets it true. For
            // example, with stored "1000": a new time of 1000 and a false flag keeps it false,
            // while 2000 sets it true. An empty list throws at get(0), which is caught, so both
            // preferences are left unchanged.
            if (PrefsUtil.getString("anc", "firstnotice").equals(String.valueOf(indexLoginBean.getPlatNoticeTop().get(0).getInsertTime())) && !PrefsUtil.getBoolean("anc", "notice", true)) {
                PrefsUtil.put("anc", "notice", false);
            } else {
                PrefsUtil.put("anc", "notice", true);
            }
            PrefsUtil.put("anc", "firstnotice", "" + indexLoginBean.getPlatNoticeTop().get(0).getInsertTime());
        } catch (Exception e) {
            LogUtils.info("yinqm", "null notice");
        }
        //消息
        try {
            LogUtils.info("wby", "message..");
            // Same rule as for notices, applied to push messages with the "message" flag and the
            // "fristmessage" key.
            if (PrefsUtil.getString("anc", "fristmessage").equals(String.valueOf(indexLoginBean.getPushMessageTop().get(0).getInsertTime())) && !PrefsUtil.getBoolean("anc", "message", true)) {
                PrefsUtil.put("anc", "message", false);
            } else {
                PrefsUtil.put("anc", "message", true);
            }
            PrefsUtil.put("anc", "fristmessage", "" + indexLoginBean.getPushMessageTop().get(0).getInsertTime());
        } catch (Exception e) {
            LogUtils.info("yinqm", "null message");
        }


        // This must run after the notice and message flags above are written, because
        // updateMessageBadge reads them when the count is zero.
        updateMessageBadge(indexLoginBean);
    }

    /**
     * Builds the request from the cached authorization and username, with systemType "1". The
     * failure callback is empty, so on failure the views keep whatever they showed before.
     */
    private void loadUserInfo() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("authorization", PrefsUtil.getString("anc", "authorization", ""));
        params.put("username", PrefsUtil.getString("anc", "username", ""));
        params.put("systemType", "1");

        ApiClient.getInstance().postJson("/Views/indexUser",
                AppUtil.toJson(params),
                new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // Marks the user data as loaded and clears the refresh-needed flag in
                        // BaseApplication before applying the reply.
                        BaseApplication.indexUserLoaded = true;
                        BaseApplication.indexUserRefreshNeeded = false;
                        applyUserData(result);
                    }
                });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every field used by refreshUserState and applyUserData is looked up here. initViews,
        // which triggers the first refresh, therefore depends on these fields being set. All
        // clickable views route to onClick; the invite layout is bound by id without a field.
        rootView = inflater.inflate(R.layout.mine_fragment, null);
        //控件们
        totalCash = (TextView) rootView.findViewById(R.id.tv_totalcash);
        userCash = (TextView) rootView.findViewById(R.id.tv_usercash);
        settingLayout = (AutoRelativeLayout) rootView.findViewById(R.id.rl_user_setting);
        avatar = (ImageView) rootView.findViewById(R.id.iv_user_setting);
        assetsLayout = (LinearLayout) rootView.findViewById(R.id.ll_zcmx);
        investLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_wdtz);
        calendarLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_hkrl);
        dealLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_jymx);
        vipLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_vipdj);
        withdrawLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_tixian);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_charge);
        cardLayout = (LinearLayout) rootView.findViewById(R.id.ll_wdkq);
        msgLayout = (AutoRelativeLayout) rootView.findViewById(R.id.rl_index_msg);
        msgIcon = (ImageView) rootView.findViewById(R.id.iv_index_msg);
        msgBadge = (TextView) rootView.findViewById(R.id.tv_index_msg);
        eyeButton = (ImageButton) rootView.findViewById(R.id.ib_moneysee);
        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        identityText = (TextView) rootView.findViewById(R.id.tv_identity);
        loginMask = (RelativeLayout) rootView.findViewById(R.id.rl_mine_forground);
        loginText = (TextView) rootView.findViewById(R.id.tv_mine_login);
        registText = (TextView) rootView.findViewById(R.id.tv_mine_regist);

        assetsLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        investLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        dealLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        registText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        rootView.findViewById(R.id.ll_yqhy).setOnClickListener(this);
        return rootView;
    }

    /**
     * Called from initViews, onResume and onHiddenChanged. A logged-in user gets a new indexUser
     * request on each call. A logged-out user gets a local reset with no request.
     */
    public void refreshUserState() {
        //用户状态显示，并加载信息
        if (BaseApplication.isLoggedIn) {
            // The avatar URL comes from the cached "img" preference.
            ImageLoader.load(PrefsUtil.getString("anc", "img", ""), avatar);
            loginMask.setVisibility(View.GONE);
            loadUserInfo();
        } else {
            // Shows the login mask and resets the name, amounts, identity tag and badge to their
            // logged-out values.
            avatar.setImageResource(R.drawable.home_icon_user);
            loginMask.setVisibility(View.VISIBLE);
            usernameText.setText("请先登录");
            totalCash.setText("0.00");
            userCash.setText("0.00");
            identityText.setBackgroundResource(R.drawable.mine_identity_bg);
            identityText.setTextColor(getResources().getColor(R.color.white));
            identityText.setText("未绑定银行卡");
            msgBadge.setVisibility(View.GONE);
            msgIcon.setBackgroundResource(R.drawable.w_gongg_icon);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        refreshUserState();
    }

    /**
     * 消息数字显示扩展
     *
     * @param indexLoginBean
     */
    public void updateMessageBadge(IndexLoginBean indexLoginBean) {
        PrefsUtil.put("anc", "userMessageCount", "" + indexLoginBean.getUserMessageCount());
        if (indexLoginBean.getUserMessageCount() > 0) {
            msgBadge.setVisibility(View.VISIBLE);
            msgIcon.setBackgroundResource(R.drawable.w_gongg_icon);
            if (indexLoginBean.getUserMessageCount() > 9) {
                ViewGroup.LayoutParams layoutParams = msgBadge.getLayoutParams();
                layoutParams.width = AppUtil.dp(14);
                layoutParams.height = AppUtil.dp(10);
                msgBadge.setLayoutParams(layoutParams);
                msgBadge.setBackgroundResource(R.drawable.msg_tip_rectangle);
            } else {
                ViewGroup.LayoutParams layoutParams = msgBadge.getLayoutParams();
                layoutParams.width = AppUtil.dp(10);
                layoutParams.height = AppUtil.dp(10);
                msgBadge.setLayoutParams(layoutParams);
                msgBadge.setBackgroundResource(R.drawable.msg_tip_circle);
            }
            msgBadge.setText("" + indexLoginBean.getUserMessageCount());
        } else {
            msgBadge.setVisibility(View.GONE);
            // Either flag being true selects gongg_icon; otherwise the icon is w_gongg_icon.
            if (PrefsUtil.getBoolean("anc", "notice") || PrefsUtil.getBoolean("anc", "message")) {
                msgIcon.setBackgroundResource(R.drawable.gongg_icon);
            } else {
                msgIcon.setBackgroundResource(R.drawable.w_gongg_icon);
            }
        }
    }

    //页面点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //邀请好友
            case R.id.ll_yqhy:
                startActivity(new Intent(AppUtil.getContext(), InviteGetGiftActivity.class));
                break;
            //消息气泡图标
            case R.id.rl_index_msg:
                // Opens notices only for a logged-in user; otherwise it opens the login screen.
                if (BaseApplication.isLoggedIn) {
                    startActivity(new Intent(AppUtil.getContext(), NoticeActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //用户设置界面
            case R.id.rl_user_setting:
                startActivity(new Intent(AppUtil.getContext(), PersonalCenterActivity.class));
                break;
            //点击进入资产明细界面
            case R.id.ll_zcmx:
                // Passes usersInfo, which is null if no load has succeeded yet, and starts the
                // detail screen at page 0.
                Intent intent = new Intent();
                intent.setClass(AppUtil.getContext(), AssetsDetailActivity.class);
                intent.putExtra("bean", usersInfo);
                intent.putExtra("currPage", 0);
                startActivity(intent);
                break;
            case R.id.ib_moneysee:
                //显示或者隐藏总资产
                if (moneyVisible) {
                    totalCash.setText("****");
                    userCash.setText("****");
                    eyeButton.setImageResource(R.drawable.dl_eye_2);
                } else {
                    totalCash.setText("" + totalMoneyText);
                    userCash.setText("" + leftMoneyText);
                    eyeButton.setImageResource(R.drawable.dl_eye_1);
                }
                moneyVisible = !moneyVisible;
                PrefsUtil.put("anc", "moneycansee", moneyVisible);
                break;
            case R.id.ll_wdtz:
                startActivity(new Intent(AppUtil.getContext(), InvestRecordActivity.class));
                break;
            case R.id.ll_jymx:
                startActivity(new Intent(AppUtil.getContext(), DealRecordActivity.class));
                break;
            case R.id.ll_hkrl:
                startActivity(new Intent(AppUtil.getContext(), EarnCalendarActivity.class));
                break;
            case R.id.ll_vipdj:
                startActivity(new Intent(AppUtil.getContext(), VipLevelActivity.class));
                break;
            case R.id.ll_wdkq:
                startActivity(new Intent(AppUtil.getContext(), MyCardActivity.class));
                break;
            case R.id.ll_mine_charge://充值
                // Sets BaseApplication.returnPage to 4 before either screen opens.
                BaseApplication.returnPage = 4;
                // An empty or "0" "isbank" value from the last load sends the user to bind a card
                // with extra "ha" set to "cz". Any other value opens recharge directly.
                if (PrefsUtil.getString("anc", "isbank").equals("") || PrefsUtil.getString("anc", "isbank").equals("0")) {
                    Intent bank = new Intent();
                    bank.putExtra("ha", "cz");
                    bank.setClass(AppUtil.getContext(), BindBankCardActivity.class);
                    startActivity(bank);
                } else {
                    Intent bank = new Intent();
                    bank.setClass(AppUtil.getContext(), RechargeActivity.class);
                    startActivity(bank);
                }
                break;
            case R.id.ll_mine_tixian://提现
                BaseApplication.returnPage = 4;
                // Same check as for recharge, but the bind-card screen gets "ha" set to "tx" and a
                // bound user goes to withdraw.
                if (PrefsUtil.getString("anc", "isbank").equals("") || PrefsUtil.getString("anc", "isbank").equals("0")) {
                    Intent bank = new Intent();
                    bank.setClass(AppUtil.getContext(), BindBankCardActivity.class);
                    bank.putExtra("ha", "tx");
                    startActivity(bank);
                } else {
                    Intent bank = new Intent();
                    bank.setClass(AppUtil.getContext(), WithdrawActivity.class);
                    startActivity(bank);
                }
                break;

            case R.id.tv_mine_regist://注册

                // Without the storage permissions, they are requested with code 10006 and
                // registration opens from onPermissionsGranted. When they are already granted,
                // registration opens at once.
                if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
                    //没有权限，进行权限请求
                    EasyPermissions.requestPermissions(this, "必要的权限,用于获取验证所需要的图形验证码", 10006, permissions);
                } else {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }


                break;
            case R.id.tv_mine_login://登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes on both hiding and showing, so a logged-in user triggers a request in either
        // case.
        refreshUserState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so changes made on other screens, such as login or card binding,
        // show here.
        refreshUserState();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        // 10006 matches the request code used in onClick, so only the registration request shows
        // this toast.
        if (10006 == requestCode) {
            ToastUtil.show("权限不足");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);
        // Continues the registration click once the storage permissions for code 10006 are
        // granted.
        if (10006 == requestCode) {
            startActivity(new Intent(getActivity(), RegistActivity.class));
        }
    }
}
