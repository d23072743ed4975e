/*
 * Builds the discover screen. createContentView inflates the layout, stores the two news-item
 * slots in static fields and wires pull-to-refresh and click listeners; initViews then flags
 * BaseApplication as refreshing and calls loadDiscover. loadDiscover posts to "/Views/discover",
 * and on success bindDiscoverData parses the body into the static discoverBean and fills the two
 * slots, hiding each slot the list cannot cover. Because views and bean are static, loadDiscover
 * needs no instance but relies on createContentView having run so the views exist. onClick routes
 * taps to web pages, activities, the login screen, or openAdvisory for the two news items.
 */
package com.zalnolia.anchuang.invest.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.discover.ContactUsActivity;
import com.zalnolia.anchuang.invest.activity.discover.FinancingNewsActivity;
import com.zalnolia.anchuang.invest.activity.discover.SuggestionActivity;
import com.zalnolia.anchuang.invest.activity.index.MessageDetailActivity;
import com.zalnolia.anchuang.invest.activity.user.LoginActivity;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.bean.DiscoverBean;
import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.ImageLoader;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.LogUtils;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.fragment.BaseFragment;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 发现
 */
public class DiscoverFragment
        extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private View rootView;                                    //获取布局文件

    private LinearLayout aboutUsLayout;                       //公司简介
    private LinearLayout flowLayout;                          //投资流程
    private LinearLayout contactUsLayout;                     //联系我们
    private LinearLayout feedbackLayout;                      //意见反馈
    private LinearLayout helpCenterLayout;                    //帮助中心

    private RelativeLayout inviteLayout;                      //邀请有礼
    AutoRelativeLayout newsEntryLayout;                       //投资简报

    /**
     * Static so the static bindDiscoverData can fill them; they point at views from the most
     * recent createContentView.
     */
    private static AutoRelativeLayout newsLayout1;            //投资简报小条目1
    private static AutoRelativeLayout newsLayout2;            //投资简报小条目2
    private static ImageView newsImage1;                      //投资简报小条目图片1
    private static ImageView newsImage2;                      //投资简报小条目图片2
    private static TextView newsTitle1;                       //投资简报小条目标题1
    private static TextView newsTitle2;                       //投资简报小条目标题2
    private static TextView newsTime1;                        //投资简报小条目时间1
    private static TextView newsTime2;                        //投资简报小条目时间2

    /**
     * Null until the first successful response; openAdvisory checks this before reading the list.
     */
    private static DiscoverBean discoverBean;                 //发现数据bean
    private static int pageIndex = 0;                         //当前页面
    /**
     * Set to false after the first response, whether it succeeded or failed.
     */
    private static Boolean firstLoad = true;                  //第一次加载

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取布局文件
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.discover, null);
        //下拉刷新控件
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.content_view);
        //投资简报小条目1
        newsLayout1 = (AutoRelativeLayout) rootView.findViewById(R.id.news1);
        //投资简报小条目2
        newsLayout2 = (AutoRelativeLayout) rootView.findViewById(R.id.news2);
        //投资简报小条目图片1
        newsImage1 = (ImageView) rootView.findViewById(R.id.news1).findViewById(R.id.image4);
        //投资简报小条目图片2
        newsImage2 = (ImageView) rootView.findViewById(R.id.news2).findViewById(R.id.image4);
        //投资简报小条目标题1
        newsTitle1 = (TextView) rootView.findViewById(R.id.news1).findViewById(R.id.text1);
        //投资简报小条目标题2
        newsTitle2 = (TextView) rootView.findViewById(R.id.news2).findViewById(R.id.text1);
        //投资简报小条目时间1
        newsTime1 = (TextView) rootView.findViewById(R.id.news1).findViewById(R.id.time);
        //投资简报小条目时间2
        newsTime2 = (TextView) rootView.findViewById(R.id.news2).findViewById(R.id.time);
        //公司简介
        aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_gywm);
        //投资流程
        flowLayout = (LinearLayout) rootView.findViewById(R.id.ll_fklc);
        //联系我们
        contactUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_lxwm);
        //意见反馈
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll_yjfk);
        //帮助中心
        helpCenterLayout = (LinearLayout) rootView.findViewById(R.id.ll_bzzx);
        //邀请有礼
        inviteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more_invite);
        //投资简报
        newsEntryLayout = (AutoRelativeLayout) rootView.findViewById(R.id.rl_news);
        //下拉刷新控件
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        // A pull gesture calls onRefresh, which reloads the whole page. swipeRefresh is
        // BaseFragment's static field, so it holds the view from whichever layout assigned it
        // last.
        swipeRefresh.setOnRefreshListener(this);
        //设置按钮监听
        aboutUsLayout.setOnClickListener(this);
        // All nine views share this fragment as listener; onClick tells them apart by view ID,
        // with news1 and news2 being the two item roots.
        flowLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        newsLayout1.setOnClickListener(this);
        newsLayout2.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        newsEntryLayout.setOnClickListener(this);
        // BaseFragment.onViewCreated passes this view to initViews, which starts the first load.
        return rootView;
    }

    /**
     * Also called directly from initViews for the first load.
     */
    @Override
    public void onRefresh() {
        //获取数据
        loadDiscover();
    }

    /**
     * discoverRefreshing is cleared only in the success callback of loadDiscover, so after a
     * failed load it stays true.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        //标记发现页正在刷新
        BaseApplication.discoverRefreshing = true;
        //加载数据
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 设置投资简报打开的页面
    private void openAdvisory(int pos) {
        // Nothing opens before a response has been parsed. An item is shown only while the list
        // has an entry at its index.
        if (discoverBean != null) {
            // pos is 0 or 1 from onClick; the chosen entry travels under the "bean" extra to the
            // detail screen.
            Intent intent = new Intent();
            intent.putExtra(
                    "bean",
                    discoverBean.getFinancialAdvisorys().get(pos));
            // The target component is set with the application context from AppUtil, while the
            // activity is started through this fragment.
            intent.setClass(AppUtil.getContext(), MessageDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * <p>获取发现页的数据</p>
     */
    public static void loadDiscover() {
        // The request body is built by AppUtil.toJson from this map.
        HashMap<String, Object> wrap = new HashMap<>();
        // EarnProductFragment sends the same systemType value with its product request.
        wrap.put("systemType", "1");
        ApiClient.getInstance().postJson(
                "/Views/discover",
                AppUtil.toJson(wrap),
                new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure() {
                        // A failure only stops the spinner; both BaseApplication flags and the
                        // views keep their previous state.
                        swipeRefresh.setRefreshing(false);
                        firstLoad = false;
                    }

                    // The flags are set before binding, and the spinner stops only after the views
                    // are filled. Each shown item's insertTime is passed to Date as milliseconds
                    // and formatted "MM-dd  HH:mm" with two spaces, e.g. month 3, day 7 at 14:05
                    // shows "03-07  14:05".
                    @Override
                    public void onSuccess(String data) {
                        //发现页刷新结束
                        BaseApplication.discoverRefreshing = false;
                        //发现页数据已刷新
                        BaseApplication.discoverRefreshed = true;
                        LogUtils.debug("dev1", "发现页数据:"+data);
                        //初始化数据
                        firstLoad = false;
                        //填充发现页控件
                        bindDiscoverData(data);
                        //关闭刷新按钮
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * <p>填充发现页控件</p>
     *
     * @param s 联网数据
     */
    private static void bindDiscoverData(String s) {
        //JSON转发现bean
        discoverBean = JsonUtil.fromJson(s, DiscoverBean.class);
        //定义日期格式
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd  HH:mm");
        //第一个投资简报信息

        if (discoverBean.getFinancialAdvisorys().size() > 0) {
            //投资简报小条目的标题
            newsTitle1.setText(discoverBean.getFinancialAdvisorys().get(0).getTitle());
            //投资简报小条目的图片列表
            ImageLoader.load(
                    discoverBean.getFinancialAdvisorys().get(0).getTitleUrl(),
                    newsImage1);
            //投资简报小条目的时间
            Date news1 = new Date(discoverBean.getFinancialAdvisorys().get(0).getInsertTime());
            //投资简报小条目的时间格式化
            newsTime1.setText(sd.format(news1));

            // The first item is made visible only when the list has at least one entry. With an
            // empty list it is hidden, so no tap reaches a missing entry.
            newsLayout1.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the first slot; its earlier title, image and time remain set but
            // are not visible.
            newsLayout1.setVisibility(View.GONE);
        }
        //第二个投资简报信息
        if (discoverBean.getFinancialAdvisorys().size() > 1) {
            //投资简报小条目的标题
            newsTitle2.setText(discoverBean.getFinancialAdvisorys().get(1).getTitle());
            //投资简报小条目的图片列表
            ImageLoader.load(discoverBean.getFinancialAdvisorys().get(1).getTitleUrl(), newsImage2);
            //投资简报小条目的时间
            Date news2 = new Date(discoverBean.getFinancialAdvisorys().get(1).getInsertTime());
            //投资简报小条目的时间格式化
            newsTime2.setText(sd.format(news2));

            // The second item needs at least two entries. With fewer it is hidden, also when an
            // earlier response had filled it.
            newsLayout2.setVisibility(View.VISIBLE);
        } else {
            // With exactly one entry, slot 1 shows it and this slot is hidden, so a tap can only
            // reach index 0.
            newsLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // IDs without a case fall through and the tap does nothing.
        switch (v.getId()) {
            case R.id.ll_gywm:
                //公司简介
                AppUtil.openUrl("aboutus.jpg");
                break;

            case R.id.ll_fklc:
                //投资流程
                AppUtil.openUrl("anc_fklc_img.png");
                break;

            case R.id.ll_lxwm:
                //联系我们
                Intent contactUsIntent = new Intent(getActivity(),ContactUsActivity.class);
                startActivity(contactUsIntent);
                break;

            case R.id.ll_yjfk:
                //意见反馈
                Intent intent = new Intent(getActivity(), SuggestionActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_bzzx:
                //帮助中心
                AppUtil.openUrl("www.platform.example/events/question/question.html");

                break;

            case R.id.rl_more_invite:
                //邀请有礼
                if (BaseApplication.isLoggedIn) {
                    // The stored username and authorization values from the "anc" preferences are
                    // appended as the u and a query parameters; each becomes an empty string when
                    // nothing is stored.
                    AppUtil.openUrl("www.platform.example/events/new_register/invite-friend.html?u="+ PrefsUtil.getString("anc","username","")+"&a="+PrefsUtil.getString("anc","authorization",""));
                }else {
                    // Without a login the invite page is not opened; the login screen is shown
                    // instead.
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                break;

            case R.id.rl_news:
                //投资简报
                Intent discoverIntent = new Intent(getActivity(), FinancingNewsActivity.class);
                //跳转到资讯页面
                startActivity(discoverIntent);
                break;

            case R.id.news1:
                // news1 maps to list index 0, matching what bindDiscoverData put in the first
                // slot.
                openAdvisory(0);
                break;

            case R.id.news2:
                // Reachable only while the second slot is visible, which bindDiscoverData allows
                // only for two or more entries.
                openAdvisory(1);
                break;
        }
    }
}
