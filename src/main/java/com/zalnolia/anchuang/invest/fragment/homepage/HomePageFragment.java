/*
 * Builds the home screen of an investment app: a banner carousel, platform totals, two product
 * cards and four entry tiles. loadHomeData always posts to "/Views/index", and when logged in it
 * also posts to "/Views/indexUser". Those responses go to applyHomeData and applyLoginData, which
 * fill the cards through bindProductView, bindProductList and showNewbieProduct. Shared state is
 * the static BaseApplication flags and the "anc" preference store, which applyLoginData writes and
 * showNewbieProduct and createBirthdayDialog read. Every view field is found in createContentView,
 * so that must run before any loading or binding.
 */
package com.zalnolia.anchuang.invest.fragment.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.earn.EarnProductDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.activity.user.MyCardActivity;
import com.zalnolia.anchuang.invest.adapter.IndexBannerAdapter;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.bean.HomePageNewBean;
import com.zalnolia.anchuang.invest.bean.IndexLoginBean;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.util.ToastUtil;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zalnolia.anchuang.invest.view.ObservableScrollView;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    /**
     * Replaced by each logged-in response in applyLoginData.
     */
    private IndexLoginBean.UsersInfoBean usersInfo;
    /**
     * VIP level text that applyLoginData reads back from preferences after storing it; "0" skips
     * the birthday check entirely.
     */
    private String currentLevel = "";
    /**
     * Rebuilt by createBirthdayDialog before every show; its click handlers dismiss it through
     * this field, so it always points at the dialog being shown.
     */
    private AlertDialog birthdayDialog;
    /**
     * Rebuilt by createGainPassDialog whenever BaseApplication.showGainPassDialog is found set.
     */
    private android.support.v7.app.AlertDialog gainPassDialog;
    private int refreshCount = 0;
    /**
     * JPush alias retries used by setPushAlias; nothing here resets it, so one fragment instance
     * retries at most five times in total.
     */
    private int aliasRetryCount = 0;
    private SwipeRefreshLayout refreshLayout;

    private ObservableScrollView scrollView;
    private RollPagerView rollPager;
    private AutoLinearLayout noviceLayout;//新手攻略
    private AutoLinearLayout inviteLayout;//邀请好友
    private AutoLinearLayout aboutUsLayout;//关于我们
    private AutoLinearLayout helpLayout;//帮助中心
    private LinearLayout firstProductLayout;//第一个产品
    private LinearLayout secondProductLayout;//第二个产品
    private TextView projectTitle;
    private TextView projectContent;
    private TextView totalCashText;
    private TextView totalUserText;
    private TextView bankProgressText;

    private TextView firstProductName;
    private ImageView firstProductIcon;
    private TextView firstProductEarn;
    private TextView firstProductJearn;
    private TextView firstProductDay;
    private ImageView firstBuyButton;

    private TextView secondProductName;
    private ImageView secondProductIcon;
    private TextView secondProductEarn;
    private TextView secondProductJearn;
    private TextView secondProductDay;
    private ImageView secondBuyButton;
    private ImageView double11Button;

    private DisplayMetrics displayMetrics;
    private View rootView;
    /**
     * Replaced by a new adapter on every setBanners call.
     */
    private IndexBannerAdapter bannerAdapter;

    /**
     * Shows amounts in units of 10,000 (万) or of 100,000,000 (亿), using integer division so
     * results are truncated. For 123,456,789: k = 12345, which is over 10000, so the result is 1 +
     * "." + (12345/1000)%10 = 2 + (12345/100)%10 = 3, giving "1.23亿". For 5,000,000 it gives
     * "500万".
     */
    public static String formatAmount(int num,Integer scale){
        int k = num/10000;
        if(k>10000){
            return (num/10000/10000)+"."+((num/10000)/1000)%10+(num/10000)/100%10+"亿";
        }else{
            return (num/10000)+"万";
        }
    }

    /**
     * Truncates to units of 10,000, so 123,456 gives "12万" and anything below 10,000 gives "0万".
     */
    public static String formatWan(int num,Integer scale){
        return (num/10000)+"万";
    }

    /**
     * Registers the JPush alias before building views: the stored username when logged in, the
     * empty string when not. It then caches every view the binding methods touch.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (BaseApplication.isLoggedIn) {
            setPushAlias(PrefsUtil.getString("anc", "username", ""));
        }else if(!BaseApplication.isLoggedIn){
            setPushAlias("");
        }
        displayMetrics = getResources().getDisplayMetrics();
        rootView=inflater.inflate(R.layout.homepage_new,null);
        rollPager = (RollPagerView) rootView.findViewById(R.id.roll_viewpager);
        refreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.content_view);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.sc);
        noviceLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_xsgl);
        inviteLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_yqhy);
        aboutUsLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_aboutus);
        helpLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_bzzx);
        projectContent=(TextView)rootView.findViewById(R.id.tv_project_content);
        projectTitle=(TextView)rootView.findViewById(R.id.tv_project_title);
        totalCashText=(TextView)rootView.findViewById(R.id.tv_leijicash);
        totalUserText=(TextView)rootView.findViewById(R.id.tv_leijiuser);
        bankProgressText=(TextView)rootView.findViewById(R.id.tv_bank_progress);
        double11Button=(ImageView)rootView.findViewById(R.id.double_11_button);

        // Both cards inflate the same sub-layout ids, so each lookup is scoped to its own card
        // container; searching from rootView would return the first card's views for both.
        firstProductLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro_1);
        firstProductName=(TextView)firstProductLayout.findViewById(R.id.tv_index_pro_name);
        firstProductIcon=(ImageView)firstProductLayout.findViewById(R.id.iv_image);
        firstProductEarn=(TextView)firstProductLayout.findViewById(R.id.tv_index_pro_earn);
        firstProductJearn=(TextView)firstProductLayout.findViewById(R.id.tv_index_pro_jearn);
        firstProductDay=(TextView)firstProductLayout.findViewById(R.id.tv_index_pro_day);
        firstBuyButton=(ImageView) firstProductLayout.findViewById(R.id.tv_index_pro_buy);

        secondProductLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro_2);
        secondProductName = (TextView) secondProductLayout.findViewById(R.id.tv_index_pro_name);
        secondProductIcon = (ImageView) secondProductLayout.findViewById(R.id.iv_image);
        secondProductEarn = (TextView) secondProductLayout.findViewById(R.id.tv_index_pro_earn);
        secondProductJearn = (TextView) secondProductLayout.findViewById(R.id.tv_index_pro_jearn);
        secondProductDay = (TextView) secondProductLayout.findViewById(R.id.tv_index_pro_day);
        secondBuyButton = (ImageView) secondProductLayout.findViewById(R.id.tv_index_pro_buy);

        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(this);

        noviceLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        double11Button.setOnClickListener(this);
        // Opaque white marks the current banner page and translucent white marks the others.
        rollPager.setHintView(new ColorPointHintView(AppUtil.getContext(), AppUtil.parseColor("#ffffffff"), AppUtil.parseColor("#4dffffff")));
        // Banner height is half the screen width, which gives a 2:1 banner at any screen size.
        rollPager.setLayoutParams(new AutoLinearLayout.LayoutParams(AppUtil.getScreenWidth(), AppUtil.getScreenWidth()/2));
        rollPager.setHintPadding(0, 0, 0, AppUtil.dp(7));
        // Auto-advances the carousel every 5000 ms.
        rollPager.setPlayDelay(5000);
        return rootView;
    }

    /**
     * A swipe reloads everything; the spinner is stopped by the request callbacks or by the
     * finally block in applyLoginData.
     */
    @Override
    public void onRefresh(){
        loadHomeData();
    }

    /**
     * First load after views exist; onResume also calls loadHomeData, so a fresh fragment can
     * issue the requests twice.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        loadHomeData();
    }

    //设置登陆后首页数据
    private void applyLoginData(String response){
        // Handles the "/Views/indexUser" response. It parses it into IndexLoginBean and saves user
        // flags, money totals, card and address details under "anc" for other screens, then
        // decides the birthday dialog, the unread flags and the two product cards.
        LogUtils.info("HomeDebug","login index data");
        IndexLoginBean data= JsonUtil.fromJson(response,IndexLoginBean.class);
        usersInfo = data.getUsersInfo();
        //保存新手专区标志
        PrefsUtil.put("anc","stz",data.getUsers().getBuyFreshmanProductPaid());
        //保存新手标志
        PrefsUtil.put("anc","st",data.getUsers().getBuyFreshmanProduct());

        PrefsUtil.put("anc","level",data.getUsersInfo().getLevel());
        PrefsUtil.put("anc","signtime",""+data.getUsersInfo().getInsertTime());
        // "MM.dd" for the birthday and "yyyy.MM.dd" for today, so the contains check below matches
        // when today's month and day equal the birthday's.
        SimpleDateFormat birthdayDate = new SimpleDateFormat("MM.dd");
        SimpleDateFormat todayDate = new SimpleDateFormat("yyyy.MM.dd");
        //读取vip等级
        currentLevel=PrefsUtil.getString("anc","level");
        // Both freshman flags being "0" means the user has bought neither freshman product, so the
        // header shows the newbie-zone labels; otherwise it shows the featured-selection labels.
        if("0".equals(data.getUsers().getBuyFreshmanProductPaid())&&"0".equals(data.getUsers().getBuyFreshmanProduct())) {

                projectContent.setText("超高收益");
                projectTitle.setText("新手专区");
            }else{

                projectContent.setText("优质灵活");
                projectTitle.setText("理财精选");
            }
        //vip等级不为0时判断是否为用户生日
        if (!"0".equals(currentLevel)) {
            try{
                String dateTime = todayDate.format(System.currentTimeMillis());
                // The birthday field is epoch milliseconds in text; a non-numeric value throws
                // here and falls to the catch, which still records today.
                String birthday = birthdayDate.format(Long.valueOf(data.getUsersInfo().getBirthday()));
                // "today" holds the date of the last check. Together with the write after the
                // branches, this limits the birthday dialog to one showing per calendar day; an
                // empty value (first run) shows it at once.
                String lastDay=PrefsUtil.getString("anc","today");
                if (dateTime.contains(birthday) && (!BaseApplication.forceBirthdayDialog)) {
                    if (!"".equals(lastDay)){
                        if (!dateTime.equals(lastDay)) {//设置生日卡券弹框
                            createBirthdayDialog();
                            birthdayDialog.show();
                        }
                    }else{
                        createBirthdayDialog();
                        birthdayDialog.show();
                    }
                }else if (BaseApplication.forceBirthdayDialog && dateTime.contains(birthday)) {//设置生日业务设置后弹框
                    BaseApplication.forceBirthdayDialog = false;
                    createBirthdayDialog();
                    birthdayDialog.show();
                }
                // Recorded on every pass, shown or not, so later responses on the same day skip
                // the dialog.
                PrefsUtil.put("anc", "today", dateTime);
            }catch (Exception e){
                PrefsUtil.put("anc","today",todayDate.format(System.currentTimeMillis()));
                LogUtils.info("HomeDebug","没绑卡没生日"+e);
            }
        }
        try{


            //设置公告为已读未读
            LogUtils.debug("HomeDebug","notice");
            // Unread flag for notices. It becomes or stays true when the newest notice's insert
            // time differs from the stored one, or when the flag is already true (default true if
            // unset). It stays false only when the time matches and it was false. An empty or
            // missing list throws inside the try and leaves both keys unchanged.
            if(!PrefsUtil.getString("anc","firstnotice").equals(
                            String.valueOf(data.getPlatNoticeTop().get(0).getInsertTime()))||PrefsUtil.getBoolean("anc","notice",true)){
                PrefsUtil.put("anc","notice",true);
            }else{
                PrefsUtil.put("anc","notice",false);
            }
            // Stores the newest insert time so the next response can tell whether a newer notice
            // arrived.
            PrefsUtil.put("anc", "firstnotice",
                    "" + data.getPlatNoticeTop().get(0).getInsertTime());
        }catch (Exception e){
            LogUtils.debug("HomeDebug","null notice");
        }
        try{
            LogUtils.debug("HomeDebug","message..");
            //设置信息为已读未读
            if(!PrefsUtil.getString("anc","fristmessage").equals(
                    String.valueOf(data.getPushMessageTop().get(0).getInsertTime()))||PrefsUtil.getBoolean("anc","message",true)){
                PrefsUtil.put("anc","message",true);
            }else{
                PrefsUtil.put("anc","message",false);
            }
            PrefsUtil.put("anc", "fristmessage",
                    "" + data.getPushMessageTop().get(0).getInsertTime());
        }catch (Exception e){
            LogUtils.debug("HomeDebug","null message");
        }
        // "isbank" is always written, but the holder name and card prefix and suffix are only
        // refreshed when it is "1", so an unbound user keeps any earlier card values.
        PrefsUtil.put("anc","isbank",data.getUsersInfo().getIsBindBank());
        if("1".equals(data.getUsersInfo().getIsBindBank())) {
            PrefsUtil.put("anc", "bankAccountName", data.getAccounts().getBankAccountName());
            PrefsUtil.put("anc", "cardtop", data.getAccounts().getCardTop());
            PrefsUtil.put("anc", "cardlast", data.getAccounts().getCardLast());

        }
        //累计投资金额
        PrefsUtil.put("anc","totalinvest", String.valueOf(data.getUsersInfo().getTotalInvest()));

        //累计赚币
        PrefsUtil.put("anc","totalinvestwant", String.valueOf(data.getUsersInfo().getTotalInvestWant()));
        //相关金额
        try {
            // Values are stored as text by string concatenation, so a null amount would be saved
            // as the text null; if any getter throws, the keys after it are not written.
            PrefsUtil.put("anc", "leftmoney", "" + data.getUsersInfo().getLeftMoney());
            PrefsUtil.put("anc", "totalinvestwant", "" + data.getUsersInfo().getTotalInvestWant());
            PrefsUtil.put("anc", "totalmoney", "" + data.getUsersInfo().getTotalMoney());
            PrefsUtil.put("anc", "totalinvest", "" + data.getUsersInfo().getTotalInvest());
            PrefsUtil.put("anc", "totalprofit", "" + data.getUsersInfo().getTotalProfit());
            PrefsUtil.put("anc", "totalprofitwant", "" + data.getUsersInfo().getTotalProfitWant());
            PrefsUtil.put("anc", "freezemoney", "" + data.getUsersInfo().getFreezeMoney());
            PrefsUtil.put("anc", "freezemoneywant", "" + data.getUsersInfo().getFreezeMoneyWant());
        }catch (Exception e){
            LogUtils.info("UserDebug","未知"+e);
        }
        try{
            PrefsUtil.put("anc","img",data.getImg());
        }catch (Exception e){
            LogUtils.debug("UserDebug","没头像");
        }
        try{
            // Any missing address part throws before the first put, so either all four keys are
            // refreshed or none are. The street address and its detail are joined with no
            // separator.
            int defaultID=data.getAddress().getId();
            String contractName=data.getAddress().getContractName();
            String phone=data.getAddress().getPhoneOpen();
            String address=data.getAddress().getAddress();
            String addressDetail=data.getAddress().getAddressDetail();
            //保存默认地址
            PrefsUtil.put("anc", "defaultID", defaultID);
            PrefsUtil.put("anc", "contractName", contractName);
            PrefsUtil.put("anc", "phone", phone);
            PrefsUtil.put("anc", "address", address+addressDetail);
        }catch (Exception e){
            LogUtils.debug("HomeDebug","没设置过地址"+e);
        }
        try{
            // Shows the pay-password prompt once per flag set, and the flag is cleared after
            // showing. The window size is set after show(): width is screen width minus 48 px and
            // height is 0.946 of that, so a 1080 px screen gives 1032 by 976.
            if (BaseApplication.showGainPassDialog) {
                createGainPassDialog();
                gainPassDialog.show();
                gainPassDialog.getWindow().setLayout(AppUtil.getScreenWidth() - 48, (int) ((AppUtil.getScreenWidth() - 48) * 0.946));
                BaseApplication.showGainPassDialog=false;
            }
            try{
                if(!TextUtils.isEmpty(data.getUsers().getPayPassword())){
                    // Only a non-empty pay password is stored, and it is kept as the output of
                    // AppUtil.hashPayPassword rather than the value received.
                    PrefsUtil.put("anc", "paypwd", AppUtil.hashPayPassword(data.getUsers().getPayPassword()));
                }
            }catch (Exception e){
                LogUtils.debug("HomeDebug","没设置支付密码"+e);
            }finally {
                // The finally block stops the spinner even if storing the password throws. It is
                // posted to the view so setRefreshing runs on the view's UI thread.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }catch (Exception e){
            LogUtils.debug("HomeDebug",e.toString());
        }


        // Chooses both cards from the purchase flags. If the trial product is not yet bought, card
        // 1 is the fixed trial card and card 2 is the first freshman product (when the paid one is
        // unbought and the list is non-empty), else the first index product, else hidden. If only
        // the paid freshman product is unbought, card 1 is it and card 2 is index product 0.
        // Otherwise index products 0 and 1 fill the cards, and any that are missing are hidden.
        if(BaseApplication.isLoggedIn) {
            if("0".equals(data.getUsers().getBuyFreshmanProduct())){
                showNewbieProduct();
                // The paid-freshman card is only offered while its flag is "0" and the server
                // actually sent freshman products.
                if ("0".equals(data.getUsers().getBuyFreshmanProductPaid())&&data.getFreshPros()!=null&&data.getFreshPros().size()>0){
                    bindProductList(data.getFreshPros(),1);
                }else {
                    if(data.getIndexPros()!=null){
                        if(data.getIndexPros().size()>0){
                            bindProductView(data.getIndexPros().get(0),1);
                        }else{
                            secondProductLayout.setVisibility(View.GONE);
                        }
                    }else{
                        secondProductLayout.setVisibility(View.GONE);
                    }
                }
            } else if("0".equals(data.getUsers().getBuyFreshmanProductPaid())&&data.getFreshPros()!=null&&data.getFreshPros().size()>0) {
                bindProductList(data.getFreshPros(),0);
                if(data.getIndexPros()!=null){
                    if(data.getIndexPros().size()>0){
                        bindProductView(data.getIndexPros().get(0),1);
                    }else{
                        secondProductLayout.setVisibility(View.GONE);
                    }
                }else{
                    secondProductLayout.setVisibility(View.GONE);
                }
            }else {
                // Established users see the general list: one product hides card 2, and none hides
                // both.
                if(data.getIndexPros()!=null){
                    if(data.getIndexPros().size()>0){
                        bindProductView(data.getIndexPros().get(0),0);
                        if(data.getIndexPros().size()>1){
                            bindProductView(data.getIndexPros().get(1),1);
                        }else{
                            secondProductLayout.setVisibility(View.GONE);
                        }
                    }else{
                        firstProductLayout.setVisibility(View.GONE);
                        secondProductLayout.setVisibility(View.GONE);
                    }
                }else{
                    firstProductLayout.setVisibility(View.GONE);
                    secondProductLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Builds a new birthday coupon dialog each time, keyed on the stored VIP level. Levels "1" to
     * "4" set the amount and coupon text to 288, 388, 688 and 888 yuan with 2, 3, 6 and 8 coupons.
     * Any other level matches no case and leaves the layout's own text.
     */
    private void createBirthdayDialog() {
        birthdayDialog = new AlertDialog.Builder(getActivity()).create();
        birthdayDialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background lets the inflated layout draw its own shape.
        birthdayDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        // Outside touches are ignored, so only the close or view-coupons buttons dismiss it.
        birthdayDialog.setCanceledOnTouchOutside(false);
        birthdayDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View birthdayView = AppUtil.inflate(R.layout.birthday_dialog);
        birthdayDialog.setView(birthdayView);
        ImageView close=(ImageView)birthdayView.findViewById(R.id.close);
        TextView money=(TextView)birthdayView.findViewById(R.id.money);
        TextView couponText=(TextView)birthdayView.findViewById(R.id.nom);
        currentLevel = PrefsUtil.getString("anc", "level");
        int level;
        switch(currentLevel)
        {
            case "1":
                level= 0;
                break;
            case "2":
                level= 1;
                break;
            case "3":
                level= 2;
                break;
            case "4":
                level= 3;
                break;
            default:
                level= -1;
                break;
        }
        switch (level) {
            case 0:
                money.setText("288");
                couponText.setText("送288元本金券2张");
                break;
            case 1:
                money.setText("388");
                couponText.setText("送388元本金券3张");
                break;
            case 2:
                money.setText("688");
                couponText.setText("送688元本金券6张");
                break;
            case 3:
                money.setText("888");
                couponText.setText("送888元本金券8张");
                break;
        }

        TextView toSee = (TextView) birthdayView.findViewById(R.id.tosee);
        toSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list and then dismisses the dialog.
                Intent intent = new Intent(AppUtil.getContext(), MyCardActivity.class);
                startActivity(intent);
                birthdayDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
            }
        });
    }

    /**
     * Builds the pay-password prompt shown after a flagged event. Close only dismisses it; the
     * other button dismisses it and then opens MyCardActivity. It is not cancelable by outside
     * touch.
     */
    private void createGainPassDialog() {
        gainPassDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        gainPassDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        gainPassDialog.getWindow().setGravity(Gravity.CENTER);
        gainPassDialog.setCanceledOnTouchOutside(false);
        View gaindView = AppUtil.inflate(R.layout.gainpass_activity);
        gainPassDialog.setView(gaindView);
        ImageView gainClose = (ImageView) gaindView.findViewById(R.id.gain_close_btn);
        TextView gainPass = (TextView) gaindView.findViewById(R.id.gain_pass_btn);
        gainClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gainPassDialog.dismiss();
            }
        });
        gainPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCardActivity.class);
                gainPassDialog.dismiss();
                startActivity(intent);
            }
        });

    }

    /**
     * Fills one card from a single product: slot 0 is the first card and any other value is the
     * second. A null product changes nothing, so the card keeps what it showed before. Each call
     * replaces the buy listener, so clicks always use the latest product.
     */
    public void bindProductView(final Earnbean.ProductBean data,int slot){
        if(data!=null){
            if(slot==0){
                firstProductLayout.setVisibility(View.VISIBLE);
                firstProductName.setText(data.getTitle());
                int cgcpType;
                // cgcpType "1" and "2" pick two different badge images; "0" and any other value
                // hide the badge.
                switch(data.getCgcpType()) {
                    case "0" :
                        cgcpType= 0;
                        break;
                    case "1" :
                        cgcpType= 1;
                        break;
                    case "2":
                        cgcpType= 2;
                        break;
                    default:
                        cgcpType= -1;
                        break;
                }
                switch (cgcpType){
                    case 0:
                        firstProductIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        firstProductIcon.setVisibility(View.VISIBLE);
                        firstProductIcon.setImageDrawable(getResources().getDrawable(R.drawable.anc_bk_button));
                        if (!"0".equals(data.getProductStatus())){
                            LogUtils.debug("HomeDebug","未知状态:"+data.getProductStatus());
                        }
                        break;
                    case 2:
                        firstProductIcon.setVisibility(View.VISIBLE);
                        firstProductIcon.setImageDrawable(getResources().getDrawable(R.drawable.anc_hd_button));
                        if (!"0".equals(data.getProductStatus())){
                            LogUtils.debug("HomeDebug","未知状态"+data.getProductStatus());
                        }
                        break;
                    default:
                        firstProductIcon.setVisibility(View.GONE);
                        break;
                }


                // The base rate is rounded half-up to two places, so 8.125 shows "8.13%" and 9
                // shows "9.00%".
                firstProductEarn.setText(new BigDecimal(data.getBaseEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                if (data.getJiangLiEarnings()>0){
                    firstProductJearn.setVisibility(View.VISIBLE);
                    // The bonus rate is printed with String.valueOf and not rounded here, whereas
                    // bindProductList rounds it to two places.
                    firstProductJearn.setText("+" + String.valueOf(data.getJiangLiEarnings()) + "%");
                }else{
                    firstProductJearn.setVisibility(View.GONE);
                }
                firstProductDay.setText("投资期限" + data.getLcqx() + "天");
                firstBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Status "1" means sold out: it shows a toast instead of opening the
                            // detail. This card does not check login before opening the detail
                            // page.
                            if(("1").equals(data.getProductStatus())){
                                ToastUtil.show("该产品已售罄");
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("bean", data);
                                intent.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                                startActivity(intent);
                            }
                    }
                });

            }else{

                secondProductLayout.setVisibility(View.VISIBLE);
                secondProductName.setText(data.getTitle());
                LogUtils.debug("ProductDebug", data.toString()+"two");
                int cgcpType;
                switch(data.getCgcpType()) {
                    case "0" :
                        cgcpType= 0;
                        break;
                    case "1" :
                        cgcpType= 1;
                        break;
                    case "2":
                        cgcpType= 2;
                        break;
                    default:
                        cgcpType= -1;
                        break;
                }
                switch (cgcpType){
                    case 0:
                        secondProductIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        secondProductIcon.setVisibility(View.VISIBLE);
                        secondProductIcon.setImageDrawable(getResources().getDrawable(R.drawable.anc_bk_button));
                        if (!"0".equals(data.getProductStatus())){
                            LogUtils.debug("UserDebug","未知状态:"+data.getProductStatus());
                        }
                        break;
                    case 2:
                        secondProductIcon.setVisibility(View.VISIBLE);
                        secondProductIcon.setImageDrawable(getResources().getDrawable(R.drawable.anc_hd_button));
                        if (!"0".equals(data.getProductStatus())){
                            LogUtils.debug("HomeDebug","未知状态"+data.getProductStatus());
                        }
                        break;
                    default:
                        secondProductIcon.setVisibility(View.GONE);
                        break;
                }
                secondProductEarn.setText(new BigDecimal(data.getBaseEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                if (data.getJiangLiEarnings()>0){
                    secondProductJearn.setVisibility(View.VISIBLE);
                    secondProductJearn.setText("+" + String.valueOf(data.getJiangLiEarnings()) + "%");
                }else{
                    secondProductJearn.setVisibility(View.GONE);
                }
                secondProductDay.setText("投资期限" + data.getLcqx() + "天");
                LogUtils.debug("ProductDebug","投资期限"+ data.getLcqx()+"天1");
                secondBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the first card, the second card sends logged-out users to login.
                        // That start uses the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (BaseApplication.isLoggedIn) {//已登录
                            if(("1").equals(data.getProductStatus())){
                                ToastUtil.show("该产品已售罄");
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("bean", data);
                                intent.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                                startActivity(intent);
                            }
                        } else {//未登录
                            Intent intent = new Intent(AppUtil.getContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtil.getContext().startActivity(intent);
                        }
                        LogUtils.debug("ProductDebug","第二个");
                    }
                });

            }
        }

    }

    /**
     * Sets the JPush alias and handles the callback code. -996 shows a no-network toast. -994
     * (timeout) and 6002 retry with the same alias while aliasRetryCount is below 5. 0 means
     * success and other codes are only logged.
     */
    public void setPushAlias(final String s){
        JPushInterface.setAlias(AppUtil.getContext(), s,new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch(code) {
                    case -996:
                        ToastUtil.show("网络未连接");
                        break;
                    case -994://超时结果
                    case 6002:
                        if (aliasRetryCount < 5) {
                            // The retry is issued before the counter is incremented, so exactly
                            // five retries happen before the count reaches 5.
                            setPushAlias(s);
                            aliasRetryCount++;
                        }
                        break;
                    case 0:
                        LogUtils.info("HomeDebug", "jpush success");
                        //设置别名成功
                        break;
                    default:
                        LogUtils.info("HomeDebug", "jpushERR:" + code);
                        break;
                }
            }
        });
    }
    /**
     * Builds the banner data from title-image URLs with every ";" removed. The list keeps display
     * order and the map links each title URL to its target URL. A duplicate title appears twice in
     * the list, but the map keeps only the last target. Entries with a null banner or title are
     * skipped.
     */
    public void setBanners(ArrayList<HomePageNewBean.BannerBean> banners){
        HashMap<String, String> bannerMap =new HashMap<>();
        ArrayList<String> bannerTitle = new ArrayList<>();
        for (int i = 0;i< banners.size();i++){
            if(banners!=null&&banners.get(i)!=null&&banners.get(i).getTitleUrl()!=null){
                bannerMap.put(banners.get(i).getTitleUrl().replace(";",""),banners.get(i).getHdUrl());
                bannerTitle.add(banners.get(i).getTitleUrl().replace(";",""));
            }
        }
        // A new adapter replaces the old one on every load; resume restarts auto-play and
        // scrolling is re-enabled.
        bannerAdapter =new IndexBannerAdapter(getActivity(),rollPager,bannerTitle,bannerMap);
        rollPager.setAdapter(bannerAdapter);
        rollPager.resume();
        rollPager.setForbidScroll(false);
    }


    /**
     * Fills one card from only the first element of the list; an empty list changes nothing. Slot
     * 0 fills the first card without touching its badge, and any other slot fills the second card
     * including its badge. Neither buy button checks sold-out status.
     */
    public void bindProductList(final List<Earnbean.ProductBean> data,int slot){
        if (data.size()>0){
            if (slot==0){//新手
                firstProductLayout.setVisibility(View.VISIBLE);
                firstProductName.setText(data.get(0).getTitle());
                firstProductEarn.setText(new BigDecimal(data.get(0).getBaseEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
                if(data.get(0).getJiangLiEarnings()>0){
                    firstProductJearn.setVisibility(View.VISIBLE);
                    // The bonus rate is rounded half-up to two places, so 1.5 shows "+1.50%".
                    firstProductJearn.setText("+"+new BigDecimal(data.get(0).getJiangLiEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
                } else{
                    firstProductJearn.setVisibility(View.GONE);
                }
                firstProductDay.setText("投资期限" + data.get(0).getLcqx() + "天");
                firstBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged in opens the detail page with element 0 as "bean", otherwise
                        // login. Both starts use the application context with
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (BaseApplication.isLoggedIn) {
                            Earnbean.ProductBean bean = data.get(0);
                            Intent intent = new Intent();
                            intent.putExtra("bean", bean);
                            intent.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtil.getContext().startActivity(intent);

                        } else {
                            Intent intent = new Intent(AppUtil.getContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtil.getContext().startActivity(intent);
                        }
                    }
                });
            }else{
                secondProductLayout.setVisibility(View.VISIBLE);
                secondProductName.setText(data.get(0).getTitle());
                LogUtils.debug("ProductDebug", "211111"+secondProductName.getPaddingBottom()+secondProductName.getPaddingTop()+secondProductName.getPaddingLeft()+secondProductName.getPaddingRight());
                switch (data.get(0).getCgcpType()){
                    case "0":
                        secondProductIcon.setVisibility(View.GONE);
                        break;
                    case "1":
                        secondProductIcon.setVisibility(View.VISIBLE);
                        secondProductIcon.setImageDrawable(getResources().getDrawable(R.drawable.anc_bk_button));
                        break;
                    case "2":
                        secondProductIcon.setVisibility(View.VISIBLE);
                        secondProductIcon.setImageDrawable(getResources().getDrawable(R.drawable.anc_hd_button));
                        break;
                    default:
                        secondProductIcon.setVisibility(View.GONE);
                        break;
                }
                secondProductEarn.setText(new BigDecimal(data.get(0).getBaseEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP) + "%");
                if(data.get(0).getJiangLiEarnings()>0){
                    secondProductJearn.setVisibility(View.VISIBLE);
                    secondProductJearn.setText("+"+new BigDecimal(data.get(0).getJiangLiEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
                }else{
                    secondProductJearn.setVisibility(View.GONE);
                }
                secondProductDay.setText("投资期限" + data.get(0).getLcqx() + "天");
                LogUtils.debug("ProductDebug","投资期限"+ data.get(0).getLcqx()+"天2");
                secondBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.debug("ProductDebug","第二个");
                        if (BaseApplication.isLoggedIn) {
                            Earnbean.ProductBean bean = data.get(0);
                            Intent intent = new Intent();
                            intent.putExtra("bean", bean);
                            intent.setClass(AppUtil.getContext(), EarnProductDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtil.getContext().startActivity(intent);

                        } else {

                            Intent intent = new Intent(AppUtil.getContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtil.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the fixed trial card on the first slot: a set name, a 16.00% rate, a 1-day term, and
     * no badge or bonus. Logged-out users get the newbie header. Logged-in users get it only when
     * the "stz" and "st" values last saved by applyLoginData are both "0".
     */
    public void showNewbieProduct(){
        firstProductIcon.setVisibility(View.GONE);
        firstProductLayout.setVisibility(View.VISIBLE);
        firstProductName.setText("新手体验标");
        firstProductEarn.setText("16.00%");
        firstProductJearn.setVisibility(View.GONE);
        firstProductDay.setText("投资期限1天");
        if(BaseApplication.isLoggedIn) {
            if ("0".equals(PrefsUtil.getString("anc", "stz")) && "0".equals(PrefsUtil.getString("anc", "st"))) {
                projectTitle.setText("新手专区");
                projectContent.setText("超高收益");

            } else {
                projectTitle.setText("理财精选");
                projectContent.setText("优质灵活");

            }
        }else {
            projectTitle.setText("新手专区");
            projectContent.setText("超高收益");

        }
        LogUtils.debug("ProductDebug","111111");
        firstBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to MyCardActivity rather than a product page; others go to
                // login.
                if(BaseApplication.isLoggedIn) {
                    Intent intent = new Intent();
                    intent.setClass(AppUtil.getContext(), MyCardActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    public void applyHomeData(String value){
        // homePageBean is static, so the last parsed response is shared by every instance of this
        // fragment.
        homePageBean = JsonUtil.fromJson(value, HomePageNewBean.class);
        // The cast needs the parsed list to be an ArrayList; the parser's list type decides
        // whether it succeeds.
        setBanners((ArrayList<HomePageNewBean.BannerBean>) homePageBean.getNotices());
        bankProgressText.setText(homePageBean.getBankProgress());
        // The invested total is cut to an int before formatting, so fractions are dropped and
        // values beyond the int range do not fit. The user count is narrowed from long to int the
        // same way.
        totalCashText.setText(""+formatAmount(new Double(homePageBean.getSystemInfo().getInMoney().doubleValue()).intValue(),null));
        totalUserText.setText(""+formatWan(new Long(homePageBean.getSystemInfo().getUsernumber().longValue()).intValue(),null));
        // Cards are bound here only when logged out; for logged-in users applyLoginData chooses
        // them from the user-specific response.
        if (!BaseApplication.isLoggedIn) {
            showNewbieProduct();
            if (homePageBean.getFreshPros()!=null&&homePageBean.getFreshPros().size()>0){
                bindProductList(homePageBean.getFreshPros(),1);
            } else {
                if(homePageBean.getIndexPros()!=null){
                    if(homePageBean.getIndexPros().size()>0){
                        bindProductView(homePageBean.getIndexPros().get(0), 1);
                    }else{
                        secondProductLayout.setVisibility(View.GONE);
                    }
                }else{
                    secondProductLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    //----------------加载网络数据区----------------//
    private static HomePageNewBean homePageBean;

    /**
     * Starts the loads for the current login state. Logged in, "/Views/indexUser" (token,
     * username, systemType "1") and "/Views/index" run concurrently, and either may finish first.
     * Logged out, only "/Views/index" runs. Every outcome posts a call to stop the spinner.
     */
    public void loadHomeData(){
        if (BaseApplication.isLoggedIn) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("authorization", PrefsUtil.getString("anc", "authorization", ""));
            params.put("username", PrefsUtil.getString("anc", "username", ""));
            params.put("systemType", "1");
            ApiClient.getInstance().postJson(
                    "/Views/indexUser", AppUtil.toJson(params),
                    new ApiClient.ResultCallback() {

                        @Override
                        public void onFailure() {
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String value) {
                            // Marks the logged-in data as loaded and clears the pending flag
                            // before binding; either request's success clears homeDataPending.
                            BaseApplication.homeLoginDataLoaded = true;
                            BaseApplication.homeDataPending = false;
                            LogUtils.info("HomeDebug", "已登录首页数据返回");
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                            applyLoginData(value);
                        }
                    });

            HashMap<String, Object> indexParams = new HashMap<>();
            indexParams.put("systemType", "1");
            ApiClient.getInstance().postJson(
                    "/Views/index", AppUtil.toJson(indexParams),
                    new ApiClient.ResultCallback() {

                        @Override
                        public void onFailure() {
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String value) {
                            LogUtils.info("HomeDebug", "首页数据返回" + value);
                            BaseApplication.homeDataPending = false;
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                            applyHomeData(value);
                        }
                    });
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("systemType", "1");
            ApiClient.getInstance().postJson(
                    "/Views/index", AppUtil.toJson(params),
                    new ApiClient.ResultCallback() {

                        @Override
                        public void onFailure() {
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String value) {
                            LogUtils.info("HomeDebug", "首页数据返回" + value);
                            BaseApplication.homeDataPending = false;
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                            applyHomeData(value);
                        }
                    });

        }
    }

    //----------------事件监听区----------------//

    @Override
    public void onClick(View v) {
        // Dispatches the tile and event-button clicks by view id. The novice guide page gets a
        // query flag of 1 or 0 depending on login. The invite page needs login: logged in, it
        // opens with the username and token as query parameters; otherwise login opens with entry
        // "invite".
        switch (v.getId()) {
            case R.id.ll_xsgl://新手攻略
                if(BaseApplication.isLoggedIn) {
                    AppUtil.openUrl("www.platform.example/events/noviceraiderslba/index.html?r=1");
                }else if(!BaseApplication.isLoggedIn){
                    AppUtil.openUrl("www.platform.example/events/noviceraiderslba/index.html?r=0");
                }
                break;
            case R.id.ll_yqhy://邀请好友
                if (BaseApplication.isLoggedIn) {
                    AppUtil.openUrl("www.platform.example/events/new_register/invite-friend.html?u="
                            + PrefsUtil.getString("anc", "username", "") + "&a=" + PrefsUtil.getString("anc", "authorization", ""));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("entry","invite");
                    startActivity(intent);
                }
                break;
            case R.id.ll_aboutus://关于我们
                AppUtil.openUrl("www.platform.example/events/safe/index.html");
                break;
            case R.id.ll_bzzx://帮助中心
                AppUtil.openUrl("www.platform.example/events/question/question.html");
                break;
            case R.id.double_11_button:
                AppUtil.openUrl("www.platform.example/events/activities/index.html");

        }
    }
    //---------------事件监听区----------------//

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads on every visibility change, hide or show alike, since hidden is not checked; the
        // spinner is then cleared.
        super.onHiddenChanged(hidden);
        loadHomeData();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
    @Override
    public void onPause() {
        // Clears the spinner so it is not still showing when the fragment comes back.
        super.onPause();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
    @Override
    public void onResume() {
        // Reloads every time the fragment resumes, then shows the pay-password prompt if another
        // screen set the flag. Clearing the flag afterwards keeps it to one showing; sizing
        // matches the prompt in applyLoginData.
        super.onResume();
        loadHomeData();
        if (BaseApplication.showGainPassDialog) {
            createGainPassDialog();
            gainPassDialog.show();
            gainPassDialog.getWindow().setLayout(AppUtil.getScreenWidth() - 48, (int) ((AppUtil.getScreenWidth() - 48) * 0.946));
            BaseApplication.showGainPassDialog=false;
        }

    }
}
