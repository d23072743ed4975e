/*
 * Tests the three-tab message centre, NoticeActivity. It covers the unread counts on the tab
 * indicators and how opening an item records it as read in the AncCache prefs. It also covers
 * paging of personal messages and how a refresh that fails offline ends. Each test logs a user in
 * and seeds read ids and server messages before start(), then switches tabs with open() and reads
 * counts through tab().
 */
package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.NoticeActivity;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class MessageCentreTest extends HomeTestBase {

    /**
     * Tab tags in tab order; tab() and the fragment lookup pick them by index.
     */
    private static final String[] TABS = {"平台动态", "资源公告", "个人消息"};

    /** The tab's indicator (under Robolectric the tab host keeps it apart from its TabWidget). */
    private static View tab(NoticeActivity centre, int i) {
        TabHost host = (TabHost) centre.findViewById(android.R.id.tabhost);
        return shadowOf(shadowOf(host).getSpecByTag(TABS[i])).getIndicatorAsView();
    }

    /**
     * Switches the tab and calls idle() before the caller reads the tab's page.
     */
    private static void open(NoticeActivity centre, int i) {
        ((TabHost) centre.findViewById(android.R.id.tabhost)).setCurrentTab(i);
        idle();
    }

    /** Three tabs; a tab's count is its unread items, lowered as they are opened and kept in AncCache. */
    @Test
    public void tabsCountUnreadAndMarkRead() {
        final BackendServer.User u = logIn("13900018021");
        synchronized (server) {
            // Each message is added at index 0, so the list runs from 消息25, the oldest, to 消息1,
            // the newest, at the end, and that last one is expected in the first row.
            for (int i = 1; i <= 25; i++) {
                BackendServer.Message m = new BackendServer.Message();
                m.id = 18021000 + i;
                m.title = "消息" + i;
                m.description = "内容" + i;
                m.insertTime = System.currentTimeMillis() - i * 60000L;
                u.messages.add(0, m);
            }
        }
        // Push id 1 is already read, and the unread personal count starts at 25, one per seeded
        // message.
        PrefsUtil.put("AncCache", "cacheid2", ",1");
        PrefsUtil.put("anc", "message", true);
        PrefsUtil.put("anc", "userMessageCount", "25");
        NoticeActivity centre = start(NoticeActivity.class);
        // Opening the centre clears the message flag set just before.
        assertTrue(!PrefsUtil.getBoolean("anc", "message"));
        View ptdt = tab(centre, 0);
        waitText(ptdt, R.id.notice_tab_count, "2");
        View page = centre.findViewById(R.id.notice_content);
        rows(page, 2);
        // Opening the first platform row stores its id as ,2 in cacheid and drops the tab count
        // from 2 to 1.
        assertEquals("充值提现到账时间说明", detailTitle(clicked(row(page, 0))));
        assertEquals(",2", PrefsUtil.getString("AncCache", "cacheid"));
        assertEquals("1", text(ptdt, R.id.notice_tab_count));

        // push messages: the id kept as read does not count
        open(centre, 1);
        // The push tab holds two items; id 1, kept in cacheid2, is read, which leaves 1.
        waitText(tab(centre, 1), R.id.notice_tab_count, "1");

        // personal messages: 20 a page, the next page when the list end shows; opening one marks it read
        open(centre, 2);
        // The first page brings 20 of the 25 messages; scrolling to the end brings in the other 5.
        final RecyclerView list = rows(centre.findViewById(R.id.notice_content), 20);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        rows(centre.findViewById(R.id.notice_content), u.messages.size());
        final BackendServer.Message first = u.messages.get(u.messages.size() - 1);
        assertEquals(first.title, text(row(list, 0), R.id.title1));
        assertEquals("MessageDetailActivity", target(clicked(row(list, 0))));
        // Opening one personal message lowers userMessageCount from 25 to 24 and sets the
        // message's server status to 1.
        waitPref("userMessageCount", "24");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(first.status);
            }
        });
    }

    /** A read id marks only that item: with 12 read, the items 1 and 2 of both tabs show unread. */
    @Test
    public void readIdIsMatchedWhole() {
        logIn("13900018023");
        // Read ids are kept as a comma-led list; ,12 must not match item 1 or item 2 as a
        // substring would.
        PrefsUtil.put("AncCache", "cacheid", ",12");
        PrefsUtil.put("AncCache", "cacheid2", ",12");
        NoticeActivity centre = start(NoticeActivity.class);
        for (int i = 0; i < 2; i++) {
            open(centre, i);
            View page = centre.findViewById(R.id.notice_content);
            rows(page, 2);
            for (int r = 0; r < 2; r++) {
                ImageView icon = (ImageView) row(page, r).findViewById(R.id.icon1);
                // Each row must still show its tab's own icon.
                assertEquals(i == 0 ? R.drawable.ptdtai_icon : R.drawable.zygg_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    /** A read id inside a longer one is not counted as read; offline, a pulled refresh of personal messages ends. */
    @Test
    public void unreadCountsMatchWholeIdsAndAFailedRefreshEnds() {
        BackendServer.User u = logIn("13900018022");
        synchronized (server) {
            BackendServer.Message m = new BackendServer.Message();
            m.id = 18022001;
            m.title = "消息";
            m.description = "内容";
            m.insertTime = System.currentTimeMillis();
            u.messages.add(m);
        }
        // With ,12 and ,21 stored, neither tab counts anything as read, so both show 2.
        PrefsUtil.put("AncCache", "cacheid", ",12");
        PrefsUtil.put("AncCache", "cacheid2", ",21");
        NoticeActivity centre = start(NoticeActivity.class);
        waitText(tab(centre, 0), R.id.notice_tab_count, "2");
        open(centre, 1);
        waitText(tab(centre, 1), R.id.notice_tab_count, "2");

        open(centre, 2);
        RecyclerView list = rows(centre.findViewById(R.id.notice_content), 1);
        settle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // With the network off, the personal tab's refresh must end with the network toast and the
        // spinner off.
        refreshOffline(swipe, (SwipeRefreshLayout.OnRefreshListener) centre.getSupportFragmentManager().findFragmentByTag(TABS[2]));
        assertEquals("网络未连接", toast());
        assertFalse(swipe.isRefreshing());
    }
}
