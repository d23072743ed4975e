/*
 * Hosts the message center as three fragment tabs and keeps the unread counts for the first two in
 * static fields, so list code can change them even when no NoticeActivity is open. Each setter
 * stores the count and, if a badge from the latest onCreate exists, redraws it. The add and
 * subtract helpers go through the setters. onCreate rebinds the static badge references and
 * redraws them from the stored counts.
 */
package com.zalnolia.anchuang.invest.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.function.BaseActivity;
import com.zalnolia.anchuang.invest.fragment.homepage.NoticeGrxxFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.NoticePtdtFragment;
import com.zalnolia.anchuang.invest.fragment.homepage.NoticeZyggFragment;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;
import com.zalnolia.anchuang.invest.view.MyFragmentTabHost;

/**
 * 消息中心：平台动态、资源公告、个人消息三个标签。前两个标签上的未读数由各自的列表和条目通过
 * 下面的静态方法维护。
 */
public class NoticeActivity extends BaseActivity {

    /**
     * Unread counts kept across activity instances. They are not clamped, so subtracting past zero
     * stores a negative value.
     */
    private static int noticeCount;
    private static int messageCount;
    /** 最近创建的消息中心的两个角标，还没打开过时为 null */
    private static TextView noticeBadge;
    private static TextView messageBadge;

    /**
     * Stores the count and updates the first tab's badge if one exists. When there is no badge
     * yet, the value is still kept for the next onCreate.
     */
    public static void setNoticeCount(int count) {
        noticeCount = count;
        showCount(noticeBadge, noticeCount);
    }

    public static void addNoticeCount(int count) {
        // Relative change built on setNoticeCount; for example, a count of 3 plus 2 shows 5.
        setNoticeCount(noticeCount + count);
    }

    public static void subtractNoticeCount(int count) {
        setNoticeCount(noticeCount - count);
    }

    public static void setMessageCount(int count) {
        messageCount = count;
        showCount(messageBadge, messageCount);
    }

    public static void addMessageCount(int count) {
        setMessageCount(messageCount + count);
    }

    public static void subtractMessageCount(int count) {
        setMessageCount(messageCount - count);
    }

    /**
     * Shows counts up to 99 as a number and anything larger as "99+", so 120 displays "99+". A
     * count of 0 or below hides the badge. A null badge means no message center has been created
     * yet, so nothing is drawn.
     */
    private static void showCount(TextView badge, int count) {
        if (badge != null) {
            badge.setText(count > 99 ? "99+" : "" + count);
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        // 首页和我的页面在有新公告、新消息时置上的标记，进入消息中心即清除
        PrefsUtil.put("anc", "notice", false);
        PrefsUtil.put("anc", "message", false);

        findViewById(R.id.notice_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        MyFragmentTabHost tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.notice_content);
        // The first tab's count view becomes the notice badge and the second's the message badge.
        // The third tab's badge is not kept.
        noticeBadge = addTab(tabHost, "平台动态", NoticePtdtFragment.class);
        messageBadge = addTab(tabHost, "资源公告", NoticeZyggFragment.class);
        addTab(tabHost, "个人消息", NoticeGrxxFragment.class);
        // Redraws counts that were set before this activity existed.
        showCount(noticeBadge, noticeCount);
        showCount(messageBadge, messageCount);
    }

    /** 加一个标签，返回它的未读角标 */
    private TextView addTab(MyFragmentTabHost tabHost, String name, Class<?> fragment) {
        View tabView = AppUtil.inflate(R.layout.notice_tab_item);
        ((TextView) tabView.findViewById(R.id.notice_tab_name)).setText(name);
        tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView), fragment, null);
        // Returns the count view from the indicator just inflated, which the caller stores in the
        // static badge fields.
        return (TextView) tabView.findViewById(R.id.notice_tab_count);
    }
}
